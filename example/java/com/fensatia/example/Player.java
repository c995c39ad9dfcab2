package com.fensatia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cylatix.sdk.wendu.dsbridge.WebActivity;
import com.fensatia.center.config.FloatBallManager;
import com.fensatia.center.views.account.AccountCenterH5;
import com.fensatia.center.views.login.LoginDialog;
import com.fensatia.center.views.other.FloatBallView;
import com.fensatia.proxy.views.GambleAgreementDialog;
import com.fensatia.proxy.views.TradeActivity;
import com.fensatia.stub.GameServerStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What a player does under Robolectric: waits for the screen, taps by id name, looks at it. */
public class Player {

    /**
     * Runs the main looper until the condition holds, its clock moving on with the real one; false
     * after the time is up.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // The deadline is on the wall clock. Each round moves the looper on 20 ms and then sleeps
        // 20 real ms, so work on other threads gets time too. If millis is 0 or less, the
        // condition is never checked.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        return false;
    }

    /** The activity of this type that the app asks to start (waiting for it), started; or null. */
    public static <T extends Activity> T started(Class<T> type) {
        // A one-element array, so the lambda can hand back the intent it found.
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Started intents of other types are taken off the queue and lost. Only the first
            // intent for this type is kept.
            while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            found[0] = intent;
            return intent != null;
        }, 10000);
        // setup() takes the new activity through create, start and resume.
        return found[0] == null ? null : Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /**
     * Does the host's part for a bound service: the system would create it and hand its binder to
     * whoever binds to it; Robolectric is told to do the same.
     */
    public static void hostService(Class<? extends Service> type) {
        // The service is only created, never started. Its binder is what every bindService to this
        // component gets.
        Service service = Robolectric.buildService(type).create().get();
        IBinder binder = service.onBind(new Intent(RuntimeEnvironment.getApplication(), type));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), type), binder);
    }

    public static View find(Activity activity, String idName) {
        return activity.findViewById(id(idName));
    }

    public static void type(Activity activity, String idName, String text) {
        ((EditText) find(activity, idName)).setText(text);
    }

    public static void tap(Activity activity, String idName) {
        find(activity, idName).performClick();
        // Idling after the click runs whatever the click posted before the next step looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the game's init and does what a player does until its result comes: agrees to each
     * agreement, protocol and permission dialog, and grants the permissions asked for.
     */
    public static String init(ExampleActivity game) {
        // The size is counted before the call, so only a callback from this init counts.
        int before = game.results.size();
        game.init();
        agreeUntil(game, () -> game.results.size() > before);
        return game.results.size() > before ? game.results.get(before) : null;
    }

    /**
     * A counter across calls, so each agreement screenshot gets its own file name.
     */
    private static int agreed;

    /** Agrees to each dialog and grants each permission request of the activity until done. */
    public static boolean agreeUntil(Activity activity, BooleanSupplier done) {
        // Remembers the last request answered, so the same request is not answered again on every
        // 20 ms round.
        final Object[] answered = new Object[1];
        return waitFor(() -> {
            Dialog dialog = dialog();
            if (dialog != null && dialog.isShowing()) {
                for (String agree : new String[]{"gamble_dialog_ensure", "hyup_protocol_ok"}) {
                    // The ensure button is tapped only on the agreement dialog, so other SDK
                    // dialogs (such as exit's) are never confirmed here. hyup_protocol_ok is
                    // tapped on any dialog that shows it.
                    if ((agree.startsWith("hyup") || dialog instanceof GambleAgreementDialog) && find(dialog, agree) != null) {
                        shot("agree-" + (++agreed) + "-" + agree, dialog.getWindow().getDecorView());
                        tap(dialog, agree);
                        // After a tap, done is not checked until the next round, which also looks
                        // at any dialog the tap opened.
                        return false;
                    }
                }
            }
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            if (asked != null && asked != answered[0]) {
                answered[0] = asked;
                shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
                // An int array of that length is all zeros, and zero is
                // PackageManager.PERMISSION_GRANTED, so every permission reads as granted.
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            }
            return done.getAsBoolean();
        }, 30000);
    }

    /**
     * Pays through the HYUP platform's H5 cashier and closes it as its page does; the system then
     * hands the game the cashier's result.
     */
    public static String payThroughHyupCashier(ExampleActivity game, int totalPrice, boolean markPaid) throws Exception {
        int before = game.results.size();
        game.pay(totalPrice);
        closeHyupCashier(game, markPaid);
        // The first callback after the pay call is the pay result.
        return result(game, before);
    }

    /** Closes the HYUP cashier that the host activity opened, as its page does (the order paid or not). */
    public static void closeHyupCashier(Activity host, boolean markPaid) throws Exception {
        WebActivity cashier = started(WebActivity.class);
        shot("hyup-cashier", cashier.getWindow().getDecorView());
        if (markPaid) {
            GameServerStub.markPaid(GameServerStub.lastOrderId());
        }
        // The page's bridge object is reached through reflection. Its call method is invoked the
        // way the page's script would call hideWindow, with empty JSON arguments.
        Object bridge = shadowOf((WebView) find(cashier, "webview")).getJavascriptInterface("_dsbridge");
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "hideWindow", "{}");
        // Robolectric does not deliver activity results itself. The cashier's request is answered
        // as cancelled with no data, which is what the SDK then receives.
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(request, Activity.RESULT_CANCELED, null);
    }

    /** The account center's floating ball, as the window shows it, or null. */
    public static FloatBallView floatBall() throws Exception {
        // Private fields are read by name, so renaming either field breaks this. Returns null
        // while the manager holds no service.
        Field service = FloatBallManager.class.getDeclaredField("floatBallService");
        service.setAccessible(true);
        Object running = service.get(FloatBallManager.getInstance());
        if (running == null) {
            return null;
        }
        Field view = running.getClass().getDeclaredField("floatBallView");
        view.setAccessible(true);
        return (FloatBallView) view.get(running);
    }

    /** Taps the floating ball as a player would, and returns the account page it opens. */
    public static AccountCenterH5 tapFloatBall() throws Exception {
        FloatBallView ball = floatBall();
        // DOWN then UP at the same point, 1 ms apart, is what makes this a tap rather than a drag.
        ball.onTouch(ball, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.onTouch(ball, MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 5, 5, 0));
        return started(AccountCenterH5.class);
    }

    /** The game's next callback after the first {@code before} ones, waiting for it; or null. */
    public static String result(ExampleActivity game, int before) {
        // Waits up to 30 s. Index before is the first callback after the first before ones.
        waitFor(() -> game.results.size() > before, 30000);
        return game.results.size() > before ? game.results.get(before) : null;
    }

    /** The account center's login screen, which the game's login opens. */
    public static LoginDialog loginScreen(ExampleActivity game) {
        game.login();
        return started(LoginDialog.class);
    }

    /** Types into the register page and registers, as a player would. */
    public static void register(LoginDialog login, String account, String password) {
        // The register fields are on the page this tap switches to, so it must come before typing.
        tap(login, "gamble_login_account_register_page");
        type(login, "gamble_register_account_username", account);
        type(login, "gamble_register_account_password", password);
        agree(login);
        shot("register", login.getWindow().getDecorView());
        tap(login, "gamble_register_account_register");
    }

    /** Types into the account page and logs in, as a player would. */
    public static void logIn(LoginDialog login, String account, String password) {
        type(login, "gamble_login_account_username", account);
        type(login, "gamble_login_account_password", password);
        agree(login);
        shot("login", login.getWindow().getDecorView());
        tap(login, "gamble_login_account_game_login");
    }

    private static void agree(Activity login) {
        // Tapping an already checked box would uncheck it, hence the check.
        if (!((CheckBox) find(login, "gamble_checkbox_agreement")).isChecked()) {
            tap(login, "gamble_checkbox_agreement");
        }
    }

    /** Opens the H5 cashier the game's pay leads to, and returns from it as its page would. */
    public static String payThroughCashier(ExampleActivity game, int totalPrice, boolean markPaid) throws Exception {
        int before = game.results.size();
        game.pay(totalPrice);
        TradeActivity cashier = started(TradeActivity.class);
        WebView page = (WebView) find(cashier, "gamble_webView");
        // substring(0, 40) needs a URL of at least 40 characters.
        System.out.println("[cashier] " + shadowOf(page).getLastLoadedUrl().substring(0, 40) + "...");
        shot("cashier", cashier.getWindow().getDecorView());
        if (markPaid) {
            GameServerStub.markPaid(GameServerStub.lastOrderId());
        }
        // The page's script reaches the game through the interface named "Gamble". backToGame is
        // called as the page would call it.
        Object bridge = shadowOf(page).getJavascriptInterface("Gamble");
        bridge.getClass().getMethod("backToGame").invoke(bridge);
        return result(game, before);
    }

    /** Thrown in place of the process exit that the code under a {@link #exitCaught} asks for. */
    public static class ExitCaught extends SecurityException {
        ExitCaught(int status) {
            super("System.exit(" + status + ")");
        }
    }

    /**
     * Runs the action; a System.exit it leads to is stopped, as the host would end the process,
     * and reported as true.
     */
    public static boolean exitCaught(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitCaught(status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            action.run();
            return false;
        } catch (RuntimeException e) {
            // The exit may be wrapped by code in between, so the whole cause chain is searched.
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                if (cause instanceof ExitCaught) {
                    return true;
                }
            }
            throw e;
        } finally {
            // The previous manager is put back whether the action ended, exited or threw.
            System.setSecurityManager(previous);
        }
    }

    private static int id(String idName) {
        Context app = RuntimeEnvironment.getApplication();
        // getIdentifier gives 0 for a name the app has no id for, and find then finds no view.
        return app.getResources().getIdentifier(idName, "id", app.getPackageName());
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static View find(Dialog dialog, String idName) {
        return dialog.findViewById(id(idName));
    }

    public static void tap(Dialog dialog, String idName) {
        find(dialog, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves the view as target/screens/NAME.png (Robolectric's native graphics). */
    public static void shot(String name, View root) {
        try {
            // A width of 0 means the view was never laid out. It is measured here to at most
            // 1080×1920 and laid out at its measured size.
            if (root.getWidth() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            }
            // createBitmap rejects zero sizes, hence at least 1×1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            root.draw(canvas);
            // The stub.shots property overrides the target/screens directory.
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
