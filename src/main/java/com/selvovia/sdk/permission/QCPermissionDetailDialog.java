/*
 * Shows one permission's description text in a modal window that the back key and outside taps
 * cannot close, leaving its OK button as the exit. The static showDialog builds an instance,
 * stores the text and calls doShow. doShow shows the inner AlertDialog first, then swaps in the
 * custom layout and binds its button and text. dismiss closes that same AlertDialog.
 */
package com.selvovia.sdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selvovia.sdk.utils.ResourceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: PermissionDialog
 */
public class QCPermissionDetailDialog extends Dialog {

    /**
     * The window the user actually sees; doShow and dismiss both act on it rather than on this
     * Dialog.
     */
    private AlertDialog ad;
    private Activity context;
    private String desc;
    private Map<String, String> defaultDesc = new HashMap<String, String>();

    public QCPermissionDetailDialog(Activity context, int theme) {
        super(context, theme);
        this.context = context;
        ad = new AlertDialog.Builder(context).create();
        ad.setCancelable(false);
        ad.setCanceledOnTouchOutside(false);
        Window window = ad.getWindow();
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * show dialog
     */
    private void doShow() {
        // Showing comes first because the layout is set on the window afterwards, so it replaces
        // the content AlertDialog sets up when shown.
        ad.show();
        Window window = ad.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(ResourceHelper.getIdentifier(context, "R.layout.qc_permission_detail_layout"));
        Button confirmBtn = (Button) ResourceHelper.getViewByWindow(window, "R.id.qc_permission_ok");
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes through the overridden dismiss below, which closes ad.
                QCPermissionDetailDialog.this.dismiss();
            }
        });
        TextView descTxt = (TextView) ResourceHelper.getViewByWindow(window, "R.id.qc_permission_desc");
        descTxt.setText(desc);
    }

    /**
     * show dialog
     *
     * @param activity
     * @param desc
     */
    public static void showDialog(Activity activity, String desc) {
        // The theme style is looked up by its resource name and passed to the Dialog constructor.
        QCPermissionDetailDialog dialog = new QCPermissionDetailDialog(activity, ResourceHelper.getIdentifier(activity, "R.style.qc_permission_dialog"));
        dialog.context = activity;
        dialog.desc = desc;
        dialog.doShow();
    }

    @Override
    public void dismiss() {
        if (ad != null) {
            try {
                ad.dismiss();
            } catch (Exception e) {
                // A failure while closing is printed and swallowed, so the OK click never throws.
                e.printStackTrace();
            }
        }
    }


}
