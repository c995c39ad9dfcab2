package com.fensatia.example.qc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.fensatia.example.Player;
import com.selvovia.sdk.QCApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The QC framework's start: the example game agrees to the protocol and permission dialogs, the
 * player grants the permissions, and the game runs init, login, role, pay (left unpaid), logout
 * and exit through the BRSdk plug-in. Run with: mvn -q test -Dtest=QCExampleRun
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QCApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QCExampleRun {

    @Test
    public void play() {
        QCExampleActivity game = Robolectric.buildActivity(QCExampleActivity.class).setup().get();
        game.start();
        Player.shot("qc-protocol", Player.dialog().getWindow().getDecorView());
        // Both dialogs are agreed to with the same button id.
        Player.tap(Player.dialog(), "qc_protocol_ok");
        Player.shot("qc-permissions", Player.dialog().getWindow().getDecorView());
        Player.tap(Player.dialog(), "qc_protocol_ok");
        // The permissions come from the game's last request, so both dialogs must be agreed to
        // first.
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        shadowOf(game.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
        // permission reads as granted.
        int[] granted = new int[asked.length];
        game.onRequestPermissionsResult(shadowOf(game).getLastRequestedPermission().requestCode, asked, granted);
        // Two results: the permission line and init's result.
        Player.waitFor(() -> game.results.size() == 2, 5000);

        game.login();
        Player.waitFor(() -> game.results.size() == 3, 5000);
        game.submitRole();
        game.pay("Q" + System.currentTimeMillis(), 6.0f);
        Player.waitFor(() -> game.results.size() == 4, 5000);
        game.logout();
        Player.waitFor(() -> game.results.size() == 5, 5000);
        // Exit ends the process; the half-second wait only gives that time to happen inside
        // exitCaught.
        if (Player.exitCaught(() -> {
            game.exit();
            Player.waitFor(() -> false, 500);
        })) {
            System.out.println("[qc game] exit: the process ends");
        }
        System.out.println("[qc game] results: " + game.results);
    }
}
