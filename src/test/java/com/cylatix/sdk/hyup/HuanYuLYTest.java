/*
 * Runs the HuanYuLY channel from ExampleActivity under HyupRunner: init with its protocol dialogs
 * and permission request, then login, payment, logout and exit. GameServerStub records what
 * reaches the server. Player reads back each game call's outcome as a line of text. loggedIn is
 * the shared first step of the later flows. The last test drives DWebView's JavaScript bridge
 * directly by reflection, without loading any page.
 */
package com.cylatix.sdk.hyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.cylatix.sdk.permission2.HYUPProtocol2Dialog;
import com.cylatix.sdk.wendu.dsbridge.DWebView;
import com.fensatia.example.ExampleActivity;
import com.fensatia.example.ExampleApplication;
import com.fensatia.example.Player;
import com.fensatia.example.hyup.HyupRunner;
import com.fensatia.stub.GameServerStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/** The HuanYuLY channel on the HYUP framework, as GambleSDK loads it from its config. */
@RunWith(HyupRunner.class)
@Config(application = ExampleApplication.class)
public class HuanYuLYTest {
    private ExampleActivity game;

    @Before
    public void setUp() throws Exception {
        GameServerStub.start();
        game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    private void loggedIn() {
        assertEquals("init onSuccess {}", Player.init(game));
        game.login();
        String login = Player.result(game, 1);
        // The login must report a user id that begins with "hy".
        assertTrue(login, login.startsWith("login onSuccess {\"user_id\":\"hy"));
    }

    @Test
    public void initPassesBothDialogsAndAsksForTheAssetsPermissions() {
        assertEquals("init onSuccess {}", Player.init(game));
        // Both permissions are requested in a single call, in this order.
        List<String> asked = Arrays.asList(shadowOf(game).getLastRequestedPermission().requestedPermissions);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE), asked);
        // The init request the server saw must name the channel "hyup".
        assertEquals("hyup", GameServerStub.last("init", "index").get("channel"));
    }

    @Test
    public void aCustomProtocolTextLinksTheAgreementWhereverItStands() {
        // The agreement title comes after other text, and the link must still cover exactly the
        // title, brackets included.
        HYUPProtocol2Dialog.showDialog(game, "https://u.example/,https://p.example/", "portrait", "请阅读《隐私政策》", () -> { });
        Spanned text = (Spanned) ((TextView) Player.find(Player.dialog(), "hyup_protocol_desc")).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
    }

    @Test
    public void loginHandsThePlatformsUserAndTokenToTheServer() {
        loggedIn();
        String data = (String) GameServerStub.last("user", "login").get("data");
        // The login data sent to the server must hold the platform's userID, starting with "hy",
        // and a token field.
        assertTrue(data, data.contains("\"userID\":\"hy") && data.contains("\"token\""));
    }

    @Test
    public void anUnpaidOrderFailsAndOneTheTestMarkedPaidSucceeds() throws Exception {
        loggedIn();
        // The first order is left unpaid, so the platform's failure code and message reach the
        // game's onFail. The second order is marked paid and must succeed.
        assertEquals("pay onFail 欢娱SDK 支付失败: code: 11, msg: unpaid", Player.payThroughHyupCashier(game, 600, false));
        String paid = Player.payThroughHyupCashier(game, 600, true);
        assertTrue(paid, paid.startsWith("pay onSuccess"));
    }

    @Test
    public void logoutAndExitReachTheGamesListeners() {
        loggedIn();
        game.logout();
        assertEquals("logout true", Player.result(game, 2));
        game.exit();
        assertEquals("exit", Player.result(game, 3));
    }

    @Test
    public void refusingTheProtocolEndsTheGame() {
        game.init();
        // Waits for the protocol dialog with its cancel button, then expects the tap to end the
        // game, which exitCaught reports as true.
        assertTrue(Player.waitFor(() -> Player.dialog() != null && Player.find(Player.dialog(), "hyup_protocol_cancel") != null, 10000));
        assertTrue(Player.exitCaught(() -> Player.tap(Player.dialog(), "hyup_protocol_cancel")));
    }

    /**
     * An object callable from JavaScript, whose echo method the last test invokes through the
     * bridge's call entry.
     */
    public static class Page {
        @JavascriptInterface
        public String echo(Object msg) {
            return "echo " + msg;
        }
    }

    @Test
    public void aHandlerCalledBeforeThePageIsReadyWaitsAndItsReturnArrives() throws Exception {
        DWebView web = new DWebView(game);
        web.addJavascriptObject(new Page(), null);
        final String[] returned = new String[1];
        // A handler called before the page is ready must not evaluate any script yet, so the call
        // is held back.
        web.callHandler("beginPay", new Object[]{"order"}, value -> returned[0] = (String) value);
        assertNull(shadowOf(web).getLastEvaluatedJavascript());

        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        // dsinit marks the page ready, and that releases the held beginPay call as evaluated
        // JavaScript.
        bridgeCall(bridge, "dsinit");
        Player.waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null, 2000);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"method\":\"beginPay\""));
        // returnValue delivers the page's answer "ok" to the callback that callHandler registered.
        bridgeCall(bridge, "returnValue", 1, "ok");
        Player.waitFor(() -> returned[0] != null, 2000);
        assertEquals("ok", returned[0]);
        // A call from the page to echo with data 5 returns code 0, with the method's result as
        // data.
        assertEquals("{\"code\":0,\"data\":\"echo 5\"}", bridgeCall(bridge, "call", "echo", "{\"data\":5}"));
    }

    /**
     * Finds a public method by name and argument count, and the first match wins. Overloads with
     * the same count are not told apart.
     */
    private static Object bridgeCall(Object bridge, String name, Object... args) throws Exception {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                return method.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
