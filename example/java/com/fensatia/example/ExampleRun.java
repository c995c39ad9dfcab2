package com.fensatia.example;

import com.fensatia.stub.GameServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the example game played once under Robolectric against the stand-in server, printing
 * each SDK callback and saving each screen under target/screens.
 * Run with: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {

    @Test
    public void play() throws Exception {
        GameServerStub.start();
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        Player.shot("01-game", game.getWindow().getDecorView());

        game.init();
        Player.waitFor(() -> Player.dialog() != null, 2000);
        Player.shot("02-agreement", Player.dialog().getWindow().getDecorView());
        Player.tap(Player.dialog(), "gamble_dialog_ensure");
        Player.waitFor(() -> !game.results.isEmpty(), 30000);
        if (Player.dialog() != null && Player.dialog().isShowing()) {
            Player.shot("03-after-init", Player.dialog().getWindow().getDecorView());
        }

        game.login();
        game.submitRoleInfo(2, 1);
        game.pay(600);
        game.logout();
        game.exit();
        Player.waitFor(() -> false, 500);
        System.out.println("[game] results: " + game.results);
    }
}
