package com.fensatia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.fensatia.proxy.utils.ResourceUtil;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** What a player does under Robolectric: waits for the screen, taps by id name, looks at it. */
public class Player {

    /** Runs the main looper until the condition holds; false after the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static View find(Dialog dialog, String idName) {
        return dialog.findViewById(ResourceUtil.getInstance().getResIdByName(idName));
    }

    public static void tap(Dialog dialog, String idName) {
        find(dialog, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves the view as target/screens/NAME.png (Robolectric's native graphics). */
    public static void shot(String name, View root) {
        try {
            if (root.getWidth() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            }
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            root.draw(canvas);
            File dir = new File(System.getProperty("stub.shots", "target/screens"));
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[screen] " + new File(dir, name + ".png"));
        } catch (Exception e) {
            System.out.println("[screen] " + name + " not saved: " + e);
        }
    }
}
