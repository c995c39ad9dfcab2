package com.fensatia.example.hyup;

import com.cylatix.sdk.wendu.dsbridge.WebActivity;
import com.fensatia.example.ExampleActivity;
import com.fensatia.example.ExampleApplication;
import com.fensatia.example.Player;
import com.fensatia.stub.GameServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The example game's session through the HuanYuLY channel (the config of example/hyup-assets):
 * init through the HYUP protocol and permission dialogs, login, role, pay (left unpaid), logout
 * and exit. Run with: mvn -q test-compile surefire:test@hyup-test -Dtest=HuanYuLYRun
 */
@RunWith(HyupRunner.class)
@Config(application = ExampleApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HuanYuLYRun {

    @Test
    public void play() throws Exception {
        GameServerStub.start();
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Any init callback, success or failure, lets the session go on.
        if (Player.init(game) != null) {
            // Login is left to the channel; no login screen is driven here.
            game.login();
            if (Player.result(game, 1).startsWith("login onSuccess")) {
                // Callbacks from here on land at fixed indices: role 2, pay 3, logout 4, exit 5.
                game.submitRoleInfo(2, 1);
                Player.result(game, 2);
                // false leaves the order unpaid on the server.
                Player.payThroughHyupCashier(game, 600, false);
                game.logout();
                Player.result(game, 4);
                // No confirm dialog is tapped here, unlike in ExampleRun.
                game.exit();
                Player.result(game, 5);
            }
        }
        System.out.println("[game] results: " + game.results);
    }
}
