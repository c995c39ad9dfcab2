/*
 * Logs a player in through the Center channel of ExampleActivity and then drives the account
 * center: the floating ball, the H5 account page and its JavaScript bridge, the download and
 * cashier screens, red-bag mode and the WeChat entry activity. The page's bridge is reached from
 * the WebView's Robolectric shadow and called by reflection, as the page's script would call it.
 * Several results live in static fields of GambleCenterLogic and of the GambleSDK singleton, and
 * these outlive a test. So tearDown logs out and turns red-bag mode off in both places.
 */
package com.fensatia.center.views.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatia.center.config.FloatBallManager;
import com.fensatia.center.config.GambleCenterLogic;
import com.fensatia.center.service.FloatBallService;
import com.fensatia.center.utils.CipherUtils;
import com.fensatia.center.views.login.LoginDialog;
import com.fensatia.center.views.other.FloatBallView;
import com.fensatia.center.views.other.GambleBubbleProgressView;
import com.fensatia.center.views.other.GambleRegisterBonusDialog;
import com.fensatia.center.views.other.GambleVipWelcomeDialog;
import com.fensatia.center.views.other.TradeActivity;
import com.fensatia.center.views.other.TradeVipCardActivity;
import com.fensatia.center.wxapi.WxEntryActivity;
import com.fensatia.example.ExampleActivity;
import com.fensatia.proxy.GambleSDK;
import com.fensatia.proxy.proxy.ChannelProxy;
import com.fensatia.example.ExampleApplication;
import com.fensatia.example.Player;
import com.fensatia.stub.GameServerStub;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The account center's own screens after a login through the Center channel, driven as the player or the page would. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class CenterScreensTest {
    /**
     * Kept so that tests can pause and resume the game, which the ball's visibility follows.
     */
    private ActivityController<ExampleActivity> controller;
    private ExampleActivity game;

    @Before
    public void setUp() throws Exception {
        GameServerStub.start();
        Player.hostService(FloatBallService.class);
        controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        game = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("stub.redbag");
        System.clearProperty("stub.fail");
        // Logging out keeps one test's session out of the next test's login.
        game.logout();
        // A new process starts out of red-bag mode, which these singletons would keep.
        GambleCenterLogic.isRedBagMode = false;
        // ChannelProxy keeps its own copy of the flag, in the private channelProxy field of the
        // GambleSDK singleton, so that copy is cleared by reflection as well.
        Field redBag = ChannelProxy.class.getDeclaredField("isRedBagMode");
        redBag.setAccessible(true);
        redBag.set(field(GambleSDK.getInstance(), "channelProxy"), false);
    }

    private void loggedIn() {
        assertEquals("init onSuccess {}", Player.init(game));
        // Each test registers a fresh account named from nanoTime, so it is unlikely to meet an
        // existing name.
        Player.register(Player.loginScreen(game), "s" + System.nanoTime() % 100000000, "secret123");
        assertTrue(Player.result(game, 1).startsWith("login onSuccess"));
        controller.pause().resume();
    }

    /**
     * Reads a private field declared on the object's own class. A field declared only on a
     * superclass throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static FloatBallView ball() throws Exception {
        return Player.floatBall();
    }

    /** The colour at the middle of the ball's image. */
    private static int ballColour(View view) {
        // Only a visible ImageView whose bitmap is wider than 40 pixels counts, and narrower
        // bitmaps are skipped.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable && view.getVisibility() == View.VISIBLE) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            if (bitmap.getWidth() > 40) {
                return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            }
        }
        // Otherwise the children are searched depth first, and the first colour that is not 0 is
        // returned. 0 means nothing was found, so a fully transparent black pixel looks the same
        // as no image.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                int colour = ballColour(((ViewGroup) view).getChildAt(i));
                if (colour != 0) {
                    return colour;
                }
            }
        }
        return 0;
    }

    private static Object bridge(AccountCenterH5 page) {
        // Returns null while the WebView has no GambleCommonAndroidBridge interface, and the first
        // test relies on that.
        return shadowOf((WebView) Player.find(page, "gamble_float_webView")).getJavascriptInterface("GambleCommonAndroidBridge");
    }

    private static void call(Object bridge, String name, String... args) throws Exception {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                // The String array is passed as the argument array itself, one per parameter. The
                // 100 ms wait afterwards lets work posted by the call run before the test checks
                // anything.
                method.invoke(bridge, (Object[]) args);
                Player.waitFor(() -> false, 100);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void theBallShowsHidesOnPauseAndOpensTheAccountPageWithItsEncryptedParameters() throws Exception {
        loggedIn();
        assertFalse(ball().isDisappear());
        // OR-ing 0xFF000000 forces the sampled pixel's alpha to full, so only red, green and blue
        // are compared with the opaque expected colour.
        assertEquals(Color.rgb(47, 128, 237), ballColour(ball()) | 0xFF000000);
        // Pausing the game hides the ball, and resuming shows it again.
        controller.pause();
        assertTrue(ball().isDisappear());
        controller.resume();
        assertFalse(ball().isDisappear());

        AccountCenterH5 page = Player.tapFloatBall();
        WebView web = (WebView) Player.find(page, "gamble_float_webView");
        // A weixin: URL is handed to the system as an activity intent instead of being loaded in
        // the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1");
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(game.getApplication()).getNextStartedActivity().getDataString());
        Uri url = Uri.parse(shadowOf((WebView) Player.find(page, "gamble_float_webView")).getLastLoadedUrl());
        assertEquals("aiweb.sdkhost.example", url.getHost());
        // The page URL carries its parameters encrypted in data, and they are decrypted with
        // protocol_id. trim removes surrounding whitespace before the JSON is parsed.
        JSONObject params = new JSONObject(CipherUtils.decryptData(url.getQueryParameter("data"), url.getQueryParameter("protocol_id")).trim());
        assertEquals(GambleCenterLogic.userID, params.getString("UserID"));

        // The bridge goes with the account center's own pages only; a missing WeChat app is passed over.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/"));
        // false from shouldOverrideUrlLoading leaves the WebView to load the URL itself. After the
        // other host the interface is gone, and the account center's own host brings it back.
        assertEquals(null, bridge(page));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://aiweb.sdkhost.example/gift"));
        assertNotNull(bridge(page));
        // true means the URL is handled outside the WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
    }

    @Test
    public void theBallFollowsAStraightSidewaysDrag() throws Exception {
        loggedIn();
        FloatBallView ball = ball();
        // A down at (5,5) followed by a move to (105,5) is a 100-pixel drag with no vertical
        // change, so the window's x must move by exactly 100.
        ball.onTouch(ball, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.onTouch(ball, MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 105, 5, 0));
        assertEquals(100, ((WindowManager.LayoutParams) ball.getLayoutParams()).x);
        ball.onTouch(ball, MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 105, 5, 0));
    }

    @Test
    public void closingThePageChecksRedBagModeAndTheBallTurnsRed() throws Exception {
        loggedIn();
        AccountCenterH5 page = Player.tapFloatBall();
        // Red-bag mode is switched on at the server only after the page has opened, so the close
        // call is what must pick it up.
        System.setProperty("stub.redbag", "1");
        call(bridge(page), "closeFloatBall");
        assertTrue(Player.waitFor(() -> GambleCenterLogic.isRedBagMode, 10000));
        assertTrue(page.isFinishing());
        // In red-bag mode the ball's image takes on the red colour, compared as opaque as before.
        assertEquals(Color.rgb(220, 50, 50), ballColour(ball()) | 0xFF000000);
    }

    @Test
    public void thePagesSimpleCallsDoWhatTheySay() throws Exception {
        loggedIn();
        Object bridge = bridge(Player.tapFloatBall());
        // Each bridge call takes its argument as a JSON string, except showTips, which takes plain
        // text.
        call(bridge, "toastTips", "{\"msg\":\"你好\"}");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        call(bridge, "copyStr", "{\"label\":\"礼包码\",\"msg\":\"GIFT1\"}");
        assertEquals("GIFT1", ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        call(bridge, "openUrl", "{\"url\":\"https://help.example/\"}");
        Intent browser = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://help.example/", browser.getDataString());
        call(bridge, "showTips", "维护通知");
        assertEquals("维护通知", ((TextView) Player.find(Player.dialog(), "gamble_dialog_content")).getText().toString());
        // Changes the stored phone and password. After the logout, the login screen must fill in
        // the new password, which is checked below.
        call(bridge, "updateUserInfo", "{\"phone\":\"13700000000\",\"password\":\"newpass123\",\"identify\":1}");
        call(bridge, "logout");
        assertEquals("logout true", Player.result(game, 2));

        LoginDialog login = Player.loginScreen(game);
        assertEquals("newpass123", ((TextView) Player.find(login, "gamble_login_account_password")).getText().toString());
    }

    @Test
    public void downloadingAGameAsksThenDownloadsWithProgress() throws Exception {
        loggedIn();
        // downloadAPK first asks for confirmation. The ensure button starts a DownloadManager
        // request for gameurl and turns the dialog into a progress view.
        call(bridge(Player.tapFloatBall()), "downloadAPK", "{\"id\":7,\"gamename\":\"新游戏\",\"gameurl\":\"https://api.example/game7.apk\"}");
        Player.tap(Player.dialog(), "gamble_dialog_ensure");
        assertTrue(Player.find(Player.dialog(), "gamble_dialog_bubbleProgress") instanceof GambleBubbleProgressView);
        DownloadManager.Request request = shadowOf((DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals("https://api.example/game7.apk", shadowOf(request).getUri().toString());
        // Cancelling must leave no receiver registered for the download-complete broadcast.
        Player.tap(Player.dialog(), "gamble_dialog_cancel");
        assertTrue(shadowOf(game.getApplication()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
    }

    @Test
    public void buyingGoesToTheCashierPageWhichClosesOnItsButton() throws Exception {
        loggedIn();
        call(bridge(Player.tapFloatBall()), "doBuy", "{\"PayUrl\":\"https://my.gamepay.example/?order=1\"}");
        TradeActivity cashier = Player.started(TradeActivity.class);
        assertEquals("https://my.gamepay.example/?order=1", shadowOf((WebView) Player.find(cashier, "gamble_webView")).getLastLoadedUrl());
        Player.tap(cashier, "gamble_btn_close");
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void theVipCardStaysUnboughtUntilItsOrderIsPaid() throws Exception {
        loggedIn();
        Object bridge = bridge(Player.tapFloatBall());
        // Closing this cashier checks the order at the server. Only a paid order brings the VIP
        // welcome dialog and sets roleSubmitted.
        call(bridge, "buyVipNew", "{\"money\":30}");
        TradeVipCardActivity cashier = Player.started(TradeVipCardActivity.class);
        // A certificate error stops the page and lets no plain-http content in.
        WebView page = (WebView) Player.find(cashier, "gamble_webView");
        final boolean[] cancelled = new boolean[1];
        // Only cancel is overridden, so the flag shows whether the client cancelled the load on a
        // certificate error.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        Player.tap(cashier, "gamble_btn_close");
        assertTrue(Player.waitFor(cashier::isFinishing, 10000));
        assertFalse(GambleCenterLogic.roleSubmitted);

        call(bridge, "buyVipNew", "{\"money\":30}");
        cashier = Player.started(TradeVipCardActivity.class);
        // The last order is marked paid at the server before the close, so this close finds it
        // paid.
        GameServerStub.markPaid(GameServerStub.lastOrderId());
        Player.tap(cashier, "gamble_btn_close");
        assertTrue(Player.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GambleVipWelcomeDialog, 10000));
        assertTrue(GambleCenterLogic.roleSubmitted);
        assertEquals("2027-12-31", GambleCenterLogic.roleId);

        // A failed order check closes the cashier all the same.
        System.setProperty("stub.fail", "check_h5");
        call(bridge, "buyVipNew", "{\"money\":30}");
        TradeVipCardActivity failing = Player.started(TradeVipCardActivity.class);
        Player.tap(failing, "gamble_btn_close");
        assertTrue(Player.waitFor(failing::isFinishing, 10000));
    }

    @Test
    public void theFirstRoleInRedBagModeGetsTheRegisterBonusLater() throws Exception {
        // Red-bag mode is on from the server's first answers, so it is already set right after
        // login.
        System.setProperty("stub.redbag", "1");
        loggedIn();
        assertTrue(GambleCenterLogic.isRedBagMode);
        game.submitRoleInfo(2, 1);
        assertEquals("submitRoleInfo onSuccess", Player.result(game, 2));
        // Submitting the first role makes the center ask the server, in the background, for the
        // role count status under the player's user id.
        assertTrue(Player.waitFor(() -> GameServerStub.last("red_packet", "get_role_num_status") != null, 10000));
        assertEquals(GambleCenterLogic.userID, GameServerStub.last("red_packet", "get_role_num_status").get("user_id"));
        // The dialog comes five real minutes later, from a timer; here it is opened as that timer would.
        new GambleRegisterBonusDialog(game).show();
        Player.tap(ShadowDialog.getLatestDialog(), "gamble_btn_redbag_bonus_get");
        AccountCenterH5 page = Player.started(AccountCenterH5.class);
        // The bonus button opens the account page with ToRedBagPage set to true.
        assertTrue(page.getIntent().getBooleanExtra("ToRedBagPage", false));
    }

    @Test
    public void weChatsAnswerIsShownWithItsOwnText() {
        WxEntryActivity entry = Robolectric.buildActivity(WxEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        // The toast reports the type of the SendAuth response it was given.
        entry.onResp(resp);
        assertEquals("微信返回结果, type=1", ShadowToast.getTextOfLatestToast());
        assertNotNull(GambleCenterLogic.getWxApi());

        ActivityController<WxEntryActivity> running = Robolectric.buildActivity(WxEntryActivity.class).setup();
        Intent next = new Intent(Intent.ACTION_VIEW);
        // newIntent must replace the activity's intent with the new one, and the check is by
        // identity.
        running.newIntent(next);
        assertTrue(next == running.get().getIntent());
    }
}
