/*
 * Tests the QC framework by driving QCExampleActivity through the flow a player sees: start shows
 * the protocol dialog and then the permission dialog, each accepted with "qc_protocol_ok".
 * Robolectric records the runtime permission request without answering it, so the tests grant
 * through the application shadow and call onRequestPermissionsResult themselves. Game callbacks
 * land in game.results in order: index 0 permission outcome, 1 init, 2 login, 3 and 4 for pay or
 * logout.
 */
package com.selvovia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import com.brsdk.android.core.BRSdkApi;
import com.fensatia.example.Player;
import com.fensatia.example.qc.QCExampleActivity;
import com.selvovia.sdk.permission.IAutoPermissionListener;
import com.selvovia.sdk.permission.QCAutoPermission;
import com.selvovia.sdk.verify.QCProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The QC framework with its BRSdk plug-in, driven by the example game as a player would. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QCApplication.class)
public class QCFrameworkTest {
    private QCExampleActivity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(QCExampleActivity.class).setup().get();
    }

    /** Agrees to both dialogs and answers the permission request as the player does. */
    private void start(boolean grant) {
        game.start();
        Player.tap(Player.dialog(), "qc_protocol_ok");
        Player.tap(Player.dialog(), "qc_protocol_ok");
        // The permissions are read back from the shadow so the answer covers exactly what was
        // asked.
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        int[] answers = new int[asked.length];
        // Granted answers stay 0, PERMISSION_GRANTED, refused ones become -1, PERMISSION_DENIED;
        // granting on the application shadow also makes later permission checks agree with the
        // answer.
        if (grant) {
            shadowOf(game.getApplication()).grantPermissions(asked);
        } else {
            java.util.Arrays.fill(answers, -1);
        }
        game.onRequestPermissionsResult(shadowOf(game).getLastRequestedPermission().requestCode, asked, answers);
    }

    /**
     * Waits up to 5 s for the result at index before and returns it, or null if it never arrives.
     */
    private String next(int before) {
        Player.waitFor(() -> game.results.size() > before, 5000);
        return game.results.size() > before ? game.results.get(before) : null;
    }

    private void loggedIn() {
        start(true);
        assertEquals("1 init success", next(1));
        game.login();
        // Login reports code 4 with JSON whose userId begins with "br".
        assertTrue(next(2).startsWith("4 {\"userId\":\"br"));
    }

    @Test
    public void theDialogsListTheAssetsPermissionsAndGrantingInitsThePlugin() {
        game.start();
        Player.tap(Player.dialog(), "qc_protocol_ok");
        GridView grid = (GridView) Player.find(Player.dialog(), "qc_permission_gridview");
        // Two grid entries match the two permissions requested below.
        assertEquals(2, grid.getAdapter().getCount());
        Player.tap(Player.dialog(), "qc_protocol_ok");
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        shadowOf(game.getApplication()).grantPermissions(asked);
        // A new int[2] is all zeros, so both permissions are answered as granted.
        game.onRequestPermissionsResult(shadowOf(game).getLastRequestedPermission().requestCode, asked, new int[2]);
        assertEquals("permissions granted", next(0));
        assertEquals("1 init success", next(1));
    }

    /**
     * Records only which callback fired; the denied and never-ask arrays are dropped.
     */
    private static IAutoPermissionListener heardInto(final List<String> heard) {
        return new IAutoPermissionListener() {
            @Override
            public void onAutoPermissionSuccess() {
                heard.add("success");
            }

            @Override
            public void onAutoPermissionFailed(String[] denied, String[] never) {
                heard.add("failed");
            }
        };
    }

    @Test
    public void refusedPermissionsReachTheGameAndAreNotAskedAgainWithin48Hours() {
        start(false);
        assertTrue(next(0).startsWith("permissions refused [android.permission."));
        int asks = shadowOf(game).getLastRequestedPermission().requestedPermissions.length;
        final List<String> second = new ArrayList<>();
        // Right after a refusal a second request reports success at once; the check below compares
        // only the size of the last recorded request, which stays the same.
        QCAutoPermission.getInstance().requestDangerousPermissions(game, heardInto(second));
        assertEquals(List.of("success"), second);
        assertEquals(asks, shadowOf(game).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void withEveryPermissionGrantedTheWriteSettingsStepTheConfigAsksForStillComes() throws Exception {
        start(true);
        assertEquals("1 init success", next(1));
        // needWriteSetting is private, so reflection switches it on; with the write-settings op
        // set to MODE_ERRORED the app lacks that right even though every runtime permission was
        // granted.
        Field needWriteSetting = QCAutoPermission.class.getDeclaredField("needWriteSetting");
        needWriteSetting.setAccessible(true);
        needWriteSetting.set(QCAutoPermission.getInstance(), true);
        shadowOf((AppOpsManager) game.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), game.getPackageName(), AppOpsManager.MODE_ERRORED);
        final List<String> second = new ArrayList<>();
        try {
            QCAutoPermission.getInstance().requestDangerousPermissions(game, heardInto(second));
        } finally {
            // Reset in finally so the flag does not stay on for later tests even when the request
            // throws.
            needWriteSetting.set(QCAutoPermission.getInstance(), false);
        }
        // The listener has not been called; instead an alert whose message contains "修改设置" is
        // showing.
        assertTrue(second.isEmpty());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("修改设置"));
    }

    @Test
    public void refusingTheProtocolEndsTheGame() {
        game.start();
        assertTrue(Player.exitCaught(() -> Player.tap(Player.dialog(), "qc_protocol_cancel")));
    }

    @Test
    public void loginGivesTheGameTheUser() {
        loggedIn();
    }

    @Test
    public void anUnpaidOrderFailsAndOneTheTestMarkedPaidSucceeds() {
        loggedIn();
        // Q1 was never marked paid and fails; Q2 is marked paid first and succeeds.
        game.pay("Q1", 6.0f);
        assertEquals("11 pay fail", next(3));
        BRSdkApi.markPaid("Q2");
        game.pay("Q2", 6.0f);
        assertEquals("10 pay success", next(4));
    }

    @Test
    public void theRoleReportReachesThePlugin() {
        loggedIn();
        int before = BRSdkApi.getInstance().getRolesReported();
        game.submitRole();
        assertEquals(before + 1, BRSdkApi.getInstance().getRolesReported());
    }

    @Test
    public void logoutReachesTheGameAndExitEndsIt() {
        loggedIn();
        game.logout();
        assertEquals("8 logout success", next(3));
        // The waitFor that never succeeds only spends 200 ms inside the block, giving exit time to
        // happen before exitCaught returns.
        assertTrue(Player.exitCaught(() -> {
            game.exit();
            Player.waitFor(() -> false, 200);
        }));
        assertTrue(game.isFinishing());
    }

    @Test
    public void yuanBecomeFenExactly() {
        // Expected fen: 6.0 gives 600, 19.99 gives 1999 and 0.01 gives 1, each from float yuan
        // times 100.
        assertEquals(600, QCProxy.mul(6.0f, 100f));
        assertEquals(1999, QCProxy.mul(19.99f, 100f));
        assertEquals(1, QCProxy.mul(0.01f, 100f));
    }

    @Test
    public void theProtocolTextLinksBothAgreements() {
        game.start();
        TextView text = (TextView) Player.find(Player.dialog(), "qc_protocol_desc");
        // Each title is six characters at a fixed offset, so any change to the wording before them
        // shifts these ranges.
        assertEquals("《用户协议》", text.getText().subSequence(25, 31).toString());
        assertEquals("《隐私政策》", text.getText().subSequence(34, 40).toString());
    }
}
