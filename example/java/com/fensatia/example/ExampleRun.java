/*
 * Plays one session of the example game. It starts the server stub, hosts FloatBallService, builds
 * ExampleActivity, then walks init, login or register, the float ball and account page, role, pay,
 * logout and exit. Each stage runs only if the callback before it succeeded. Player.result(game,
 * n) waits for results entry n, so the indexes are 0 init, 1 login, 2 role, 3 pay, 4 logout, 5
 * exit. On a failed init or login, heard prints what the SDK showed. The collected results print
 * at the end either way.
 */
package com.fensatia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.fensatia.center.service.FloatBallService;
import com.fensatia.center.views.account.AccountCenterH5;
import com.fensatia.center.views.login.LoginDialog;
import com.fensatia.stub.GameServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the example game played once under Robolectric against the stand-in server, printing
 * each SDK callback and saving each screen under target/screens. The player's account comes from
 * -Daccount and -Dpassword; -Dregister=true registers it first.
 * Run with: mvn -q test -Dtest=ExampleRun -Daccount=player1 -Dpassword=secret123 -Dregister=true
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {

    @Test
    public void play() throws Exception {
        // Started before the Activity exists, so every SDK request from init onward has a server
        // to reach.
        GameServerStub.start();
        // Registered before the Activity is built, so any bind to FloatBallService during setup
        // finds this binder.
        Player.hostService(FloatBallService.class);
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity game = controller.get();
        Player.shot("game", game.getWindow().getDecorView());

        if (heard(Player.init(game), "init onSuccess")) {
            LoginDialog login = Player.loginScreen(game);
            String account = System.getProperty("account", "player1");
            String password = System.getProperty("password", "secret123");
            // Boolean.getBoolean is true only when the property is "true", ignoring case; absent
            // or any other value logs in instead.
            if (Boolean.getBoolean("register")) {
                Player.register(login, account, password);
            } else {
                Player.logIn(login, account, password);
            }
            // Either path's outcome is read as entry 1, the line after init's.
            if (heard(Player.result(game, 1), "login onSuccess")) {
                // Pausing then resuming runs onPause and onResume through the SDK after login; the
                // float ball is read only after that.
                controller.pause().resume();
                Player.shot("float-ball", Player.floatBall());
                AccountCenterH5 page = Player.tapFloatBall();
                Player.shot("account-page", page.getWindow().getDecorView());
                System.out.println("[game] the float ball opened the account page: "
                        + shadowOf((WebView) Player.find(page, "gamble_float_webView")).getLastLoadedUrl().substring(0, 45) + "...");
                page.finish();
                game.submitRoleInfo(2, 1);
                // The role result is waited for but not checked; the run goes on either way.
                Player.result(game, 2);
                // false leaves the order unmarked on the server; the call waits for entry 3.
                Player.payThroughCashier(game, 600, false);
                game.logout();
                Player.result(game, 4);
                game.exit();
                Player.shot("exit", Player.dialog().getWindow().getDecorView());
                // Confirming the exit dialog leads to entry 5, the "exit" line, after which the
                // Activity finishes.
                Player.tap(Player.dialog(), "gamble_dialog_ensure");
                Player.result(game, 5);
            }
        }
        System.out.println("[game] results: " + game.results);
    }

    /** Whether the game heard a callback that starts so; when it heard none, prints what the SDK showed. */
    private static boolean heard(String result, String start) {
        // Null means Player's wait ran out with no new callback.
        if (result != null) {
            return result.startsWith(start);
        }
        Dialog dialog = Player.dialog();
        // A dialog counts only if it is showing and has a content view; otherwise the latest toast
        // text is printed.
        if (dialog != null && dialog.isShowing() && Player.find(dialog, "gamble_dialog_content") != null) {
            System.out.println("[sdk] dialog " + ((TextView) Player.find(dialog, "gamble_dialog_title")).getText()
                    + ": " + ((TextView) Player.find(dialog, "gamble_dialog_content")).getText());
        } else {
            System.out.println("[sdk] toast " + ShadowToast.getTextOfLatestToast());
        }
        return false;
    }
}
