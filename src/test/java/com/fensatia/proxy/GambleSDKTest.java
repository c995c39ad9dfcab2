/*
 * Tests the proxy side of the SDK on Robolectric: init and its server-driven stops, encrypted
 * config and HTTP, the privacy dialog, the heartbeat alarm and the permission helper. Most tests
 * call ExampleActivity.init themselves, then steer the dialogs that init shows and read what the
 * game and GameServerStub saw. ConnectionUtil and PermissionRequest are driven directly through
 * small listeners, built at the bottom of the class, that record results into lists or arrays.
 * System properties set the stub into maintenance, update or notice mode, and tearDown clears them
 * so no mode leaks into the next test.
 */
package com.fensatia.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.fensatia.center.service.FloatBallService;
import com.fensatia.example.ExampleActivity;
import com.fensatia.example.ExampleApplication;
import com.fensatia.example.Player;
import com.fensatia.proxy.beans.InitResult;
import com.fensatia.proxy.beans.ResponseBean;
import com.fensatia.proxy.callbacks.IConnectionListener;
import com.fensatia.proxy.proxy.ChannelProxy;
import com.fensatia.proxy.proxy.DetectionReceiver;
import com.fensatia.proxy.utils.ConfigReaderUtil;
import com.fensatia.proxy.utils.ConnectionUtil;
import com.fensatia.proxy.utils.CryptoUtil;
import com.fensatia.proxy.utils.permission.PermissionCallbacks;
import com.fensatia.proxy.utils.permission.PermissionRequest;
import com.fensatia.proxy.views.GambleBubbleProgressView;
import com.fensatia.proxy.views.GambleNoticeDialog;
import com.fensatia.stub.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class GambleSDKTest {
    /**
     * Built fresh in each setUp; unlike the center tests, init is not run here, so each test
     * decides when and how to start it.
     */
    private ExampleActivity game;

    @Before
    public void setUp() throws Exception {
        GameServerStub.start();
        game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.maintenance");
        System.clearProperty("stub.update");
        System.clearProperty("stub.notice");
        game.logout();
    }

    @Test
    public void initLoadsTheChannelNamedInTheConfig() {
        assertEquals("init onSuccess {}", Player.init(game));
        // When no init/index request was recorded the expected "mot" is compared with null, and
        // otherwise with the channel of the proxy's latest init request.
        assertEquals("mot", GameServerStub.last("init", "index") == null ? null : channelOfProxyInit());
        assertEquals(0, GambleSDK.getInstance().getChannelID());
    }

    private static Object channelOfProxyInit() {
        // Locks the stub's shared request list while scanning it, so the list cannot change under
        // the loop.
        synchronized (GameServerStub.received) {
            // Walks from the newest request back, so the most recent proxy init wins.
            for (int i = GameServerStub.received.size() - 1; i >= 0; i--) {
                Map<String, Object> request = GameServerStub.received.get(i);
                // Matches both the ct field and the host, which keeps the center's init requests
                // out.
                if ("init".equals(request.get("ct")) && "api.example".equals(request.get("_host"))) {
                    return request.get("channel");
                }
            }
        }
        return null;
    }

    @Test
    public void aMaintenanceNoticeStopsInitWithTheNotice() {
        System.setProperty("stub.maintenance", "服务器维护中");
        // Init is started without waiting on its result, since with a maintenance notice it never
        // reports one.
        game.init();
        // The first dialog init shows has to be confirmed before the notice can appear.
        Player.tap(Player.dialog(), "gamble_dialog_ensure");
        assertTrue(Player.waitFor(() -> "公告".equals(text(Player.dialog(), "gamble_dialog_title")), 10000));
        assertEquals("服务器维护中", text(Player.dialog(), "gamble_dialog_content"));
        // No init callback was reported, so the notice halts init instead of letting it finish.
        assertTrue(game.results.isEmpty());
    }

    @Test
    public void aForcedUpdateAsksAndDownloadsWithProgress() {
        System.setProperty("stub.update", "https://api.example/game.apk");
        game.init();
        Player.tap(Player.dialog(), "gamble_dialog_ensure");
        // The update prompt arrives after a server round trip, so the test polls for its title.
        assertTrue(Player.waitFor(() -> "发现游戏新版本".equals(text(Player.dialog(), "gamble_dialog_title")), 10000));
        Player.tap(Player.dialog(), "gamble_dialog_ensure");
        assertEquals("游戏更新", text(Player.dialog(), "gamble_dialog_title"));
        assertTrue(Player.find(Player.dialog(), "gamble_dialog_bubbleProgress") instanceof GambleBubbleProgressView);
        // The system DownloadManager got request 0 for the update URL the stub sent.
        DownloadManager.Request download = shadowOf((DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals("https://api.example/game.apk", shadowOf(download).getUri().toString());
        assertTrue(game.results.isEmpty());
        Player.tap(Player.dialog(), "gamble_dialog_cancel");
        // Cancelling the download leaves no receiver registered for the download-complete
        // broadcast.
        assertTrue(shadowOf(game.getApplication()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
    }

    @Test
    public void aLoginNoticeOpensAndTheHeartbeatReportsTheRole() throws Exception {
        Player.hostService(FloatBallService.class);
        System.setProperty("stub.notice", "开服公告");
        Player.init(game);
        // Registers a fresh "n" account so the login notice goes to a new user.
        Player.register(Player.loginScreen(game), "n" + System.nanoTime() % 100000000, "secret123");
        assertTrue(Player.result(game, 1).startsWith("login onSuccess"));
        GambleNoticeDialog notice = Player.started(GambleNoticeDialog.class);
        // The notice screen gets the notice text through the Content extra.
        assertEquals("开服公告", notice.getIntent().getStringExtra("Content"));

        game.submitRoleInfo(2, 1);
        // The alarm's broadcast, as the alarm manager sends it every minute.
        PendingIntent.getBroadcast(game, 1, new Intent(game, DetectionReceiver.class).setAction(ChannelProxy.GAMBLE_DETECTION_ACTION),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE).send();
        // Both checks are re-read on each poll, so the wait ends only once a heartbeat carries the
        // submitted role id r1.
        assertTrue(Player.waitFor(() -> GameServerStub.last("log", "heartbeat") != null
                && "r1".equals(GameServerStub.last("log", "heartbeat").get("role_id")), 10000));
    }

    /**
     * Returns the view's text only if the dialog exists and the id names a TextView, and null
     * otherwise, so polling before a dialog opens does not throw.
     */
    private static String text(Dialog dialog, String idName) {
        View view = dialog == null ? null : Player.find(dialog, idName);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void showPrivacyAsksOnceThenAgreesAtOnce() {
        final List<String> agreed = new ArrayList<>();
        GambleSDK.getInstance().showPrivacy(game, () -> agreed.add("first"));
        // The first callback waits for the user's agreement.
        assertTrue(agreed.isEmpty());
        Player.tap(Player.dialog(), "gamble_dialog_ensure");
        // Once agreed, the second call runs its callback straight away without showing the dialog.
        GambleSDK.getInstance().showPrivacy(game, () -> agreed.add("second"));
        assertEquals(List.of("first", "second"), agreed);
    }

    @Test
    public void agreementLinkFetchesItsTextFromTheServer() {
        GambleSDK.getInstance().showPrivacy(game, () -> { });
        TextView text = (TextView) Player.find(Player.dialog(), "gamble_dialog_content");
        Spanned spanned = (Spanned) text.getText();
        // The first clickable span must cover the privacy agreement link text.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals("隐私协议", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        links[0].onClick(text);
        // The agreement text is fetched from the server, so the test waits until the sub-dialog's
        // close button exists.
        assertTrue(Player.waitFor(() -> Player.find(Player.dialog(), "gamble_btn_close") != null, 5000));
        Dialog sub = Player.dialog();
        assertEquals("隐私协议 (201)", ((TextView) Player.find(sub, "gamble_dialog_content")).getText().toString());
        // The stub saw the agreement/info request with type "1" for this link.
        assertEquals("1", GameServerStub.last("agreement", "info").get("type"));
    }

    @Test
    public void configIsReadFromTheEncryptedAsset() {
        // Keys are read from the encrypted config asset; a key that is not present comes back as
        // null rather than an exception.
        assertEquals("com.fensatia.channel.center.Center", ConfigReaderUtil.getSDKParam("GambleImp"));
        assertEquals("1001", GambleSDK.getInstance().getPackageID());
        assertNull(ConfigReaderUtil.getSDKParam("NoSuchKey"));
    }

    @Test
    public void postIsEncryptedWithCommonFieldsAndTheReplyDecrypted() {
        final ResponseBean[] reply = new ResponseBean[1];
        Map<String, String> params = new HashMap<>();
        params.put("ct", "init");
        params.put("ac", "index");
        // The call goes through the same path init uses; the assertions read reply right after, so
        // the listener has been called by the time post returns.
        ConnectionUtil.post(game, "https://api.example/", params, InitResult.class, listener(reply));
        assertEquals(0, reply[0].getCode());
        assertEquals("ok", reply[0].getMsg());
        Map<String, Object> seen = GameServerStub.last("init", "index");
        // ConnectionUtil adds the common fields game_id, from_id and tf_id on its own, since the
        // test's params only hold ct and ac.
        assertEquals("101", seen.get("game_id"));
        assertEquals("1001", seen.get("from_id"));
        assertEquals("7", seen.get("tf_id"));
        // A text that is no whole number of blocks comes back without the padding.
        assertEquals("{\"a\":1}", CryptoUtil.aesDecrypt(CryptoUtil.aesEncrypt("{\"a\":1}", "1234567890123456"), "1234567890123456"));
    }

    @Test
    public void serverErrorsAndConnectionFailuresReachTheListener() {
        final ResponseBean[] reply = new ResponseBean[1];
        Map<String, String> params = new HashMap<>();
        params.put("ct", "no");
        params.put("ac", "such");
        ConnectionUtil.post(game, "https://api.example/", params, ResponseBean.class, listener(reply));
        // A server error code still arrives through onSuccess, here 404 for an unknown ct and ac
        // pair.
        assertEquals(404, reply[0].getCode());

        final String[] failure = new String[1];
        // Posting to port 4443 fails to connect, and the listener's onFail gets the fixed message
        // below.
        ConnectionUtil.post(game, "https://api.example:4443/", params, ResponseBean.class, new IConnectionListener() {
            @Override
            public void onFail(String message) {
                failure[0] = message;
            }

            @Override
            public <T extends ResponseBean> void onSuccess(T response) {
            }
        });
        assertEquals("Connection exception!", failure[0]);
    }

    @Test
    public void emptyPermissionListReachesItsResultAtOnce() {
        final List<Boolean> results = new ArrayList<>();
        // With no permissions to ask for, the result is reported at once as all granted, before
        // request returns.
        PermissionRequest.with(game).permissions().request(result(results));
        assertEquals(List.of(true), results);
    }

    @Test
    public void askedPermissionResultComesBackThroughTheSdk() {
        final List<Boolean> results = new ArrayList<>();
        PermissionRequest.with(game).permissions(Manifest.permission.READ_PHONE_STATE).request(result(results));
        // Nothing is reported until the activity forwards the system's answer.
        assertTrue(results.isEmpty());
        assertEquals(PermissionRequest.REQUEST_CODE_PERMISSIONS, shadowOf(game).getLastRequestedPermission().requestCode);
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Grant result 0 is PackageManager.PERMISSION_GRANTED, so forwarding it reports true.
        game.onRequestPermissionsResult(PermissionRequest.REQUEST_CODE_PERMISSIONS,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        assertEquals(List.of(true), results);
    }

    @Test
    public void permissionRefusedForGoodGoesToTheRequiredDialog() {
        final List<Boolean> results = new ArrayList<>();
        final List<String> required = new ArrayList<>();
        PermissionRequest.with(game).permissions(Manifest.permission.READ_PHONE_STATE)
                .required((helper, permissions) -> {
                    required.addAll(permissions);
                    helper.showRequiredDialog(permissions, "需要权限", "同意", "拒绝");
                })
                .request(result(results));
        // Grant result -1 is PERMISSION_DENIED, which sends the permission to the required handler
        // instead of reporting at once.
        game.onRequestPermissionsResult(PermissionRequest.REQUEST_CODE_PERMISSIONS,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{-1});
        assertEquals(List.of(Manifest.permission.READ_PHONE_STATE), required);
        // Cancelling the required dialog reports false to the result listener.
        Player.tap(Player.dialog(), "gamble_dialog_cancel");
        assertEquals(List.of(false), results);
    }

    /**
     * Stores the reply in a one-element array the test can read, and turns any onFail into an
     * AssertionError so a failed request fails the test.
     */
    private static IConnectionListener listener(final ResponseBean[] reply) {
        return new IConnectionListener() {
            @Override
            public void onFail(String message) {
                throw new AssertionError(message);
            }

            @Override
            public <T extends ResponseBean> void onSuccess(T response) {
                reply[0] = response;
            }
        };
    }

    /**
     * Records each allGranted value in order, and asserts that all granted never comes with a
     * non-empty denied list.
     */
    private static PermissionCallbacks.ResultListener result(final List<Boolean> results) {
        return new PermissionCallbacks.ResultListener() {
            @Override
            public void onResult(boolean allGranted, List<String> granted, List<String> denied) {
                results.add(allGranted);
                assertFalse(allGranted && !denied.isEmpty());
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            }
        };
    }
}
