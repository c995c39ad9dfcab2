/*
 * Robolectric tests that run QiLinTrans against local server stubs and check what reaches them.
 * setUp starts GameServerStub, names a blocked type through a system property, initialises with
 * APP_KEY and waits until a cpc value is stored. Each test then triggers uploads and polls
 * GameServerStub.received through uploads and pingBack, which keep only requests whose sid equals
 * Config.getSid() and hold the list's lock while iterating it.
 */
package com.iqiyi.qilin.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fensatia.example.Player;
import com.fensatia.stub.GameServerStub;
import com.fensatia.stub.ReportingStub;
import com.iqiyi.qilin.trans.config.Config;
import com.iqiyi.qilin.trans.config.Endpoints;
import com.iqiyi.qilin.trans.ping.UploadTask;
import com.iqiyi.qilin.trans.ping.crypto.CryptoUtil;
import com.iqiyi.qilin.trans.storage.LocalStorage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QiLinTransTest {
    private static final String APP_KEY = "qilin-app-key";
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        GameServerStub.start();
        // invalidAndBlockedTypesAreRefused expects uploadTrans("blocked_event") to be refused
        // because this property names that type.
        System.setProperty("stub.qilin.blocked", "blocked_event");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        QiLinTrans.setDebug(TransParam.LogLevel.LOG_DEBUG, false, "");
        assertTrue(QiLinTrans.init(activity, APP_KEY, "1001", "oaid"));
        // Waiting up to 10 s for a non-empty cpc value lets
        // cloudConfigIsKeptEncryptedWithTheAppKey read local storage without a wait of its own.
        assertTrue(Player.waitFor(() -> !LocalStorage.getInstance().getCpcValue().isEmpty(), 10000));
    }

    /**
     * Collects recorded requests to the tracking host with the given "t" type; the sid check drops
     * requests in the shared static list that carry another sid.
     */
    private static List<Map<String, Object>> uploads(String type) {
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (GameServerStub.received) {
            for (Map<String, Object> request : GameServerStub.received) {
                if ("tc.cupid.iqiyi.com".equals(request.get("_host")) && type.equals(request.get("t"))
                        && Config.getSid().equals(request.get("sid"))) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    @Test
    public void initThenRegisterAndPurchaseReachTheServer() throws Exception {
        assertTrue(Player.waitFor(() -> uploads("start_app").size() == 1, 10000));
        assertTrue(QiLinTrans.uploadTrans("register"));
        assertTrue(QiLinTrans.uploadTrans("purchase", new JSONObject().put("money", "19.99")));
        assertTrue(Player.waitFor(() -> uploads("purchase").size() == 1 && uploads("register").size() == 1, 10000));
        Map<String, Object> purchase = uploads("purchase").get(0);
        assertEquals(APP_KEY, purchase.get("a"));
        assertEquals("1001", purchase.get("cid"));
        // The extra JSON travels as a string in the "p" field, so it is parsed again to read money
        // back as "19.99".
        assertEquals("19.99", new JSONObject((String) purchase.get("p")).getString("money"));
        assertFalse(((String) purchase.get("uu")).isEmpty());
        assertTrue(Player.waitFor(() -> "1".equals(LocalStorage.getInstance().getActiveFlag()), 10000));
        assertTrue("the upload's result is pinged back", Player.waitFor(() -> pingBack("purchase") != null, 10000));
        assertEquals("0", pingBack("purchase").get("c"));
    }

    /**
     * Returns the first recorded request flagged "_pingback" = "1" for this type and sid, or null
     * while none has arrived, which is why callers poll it through Player.waitFor.
     */
    private static Map<String, Object> pingBack(String type) {
        synchronized (GameServerStub.received) {
            for (Map<String, Object> request : GameServerStub.received) {
                if ("1".equals(request.get("_pingback")) && type.equals(request.get("t"))
                        && Config.getSid().equals(request.get("sid"))) {
                    return request;
                }
            }
        }
        return null;
    }

    @Test
    public void cloudConfigIsKeptEncryptedWithTheAppKey() throws Exception {
        // The stored config string is ciphertext: decrypting it with APP_KEY yields the JSON with
        // hbi 180 and the u.cc control address.
        JSONObject config = new JSONObject(CryptoUtil.decrypt(LocalStorage.getInstance().getConfigString(), APP_KEY));
        assertEquals(180, config.getInt("hbi"));
        assertEquals("http://t7z.cupid.iqiyi.com/qilin_control?", config.getJSONObject("u").getString("cc"));
        assertFalse(LocalStorage.getInstance().getCpcValue().isEmpty());
    }

    @Test
    public void invalidAndBlockedTypesAreRefused() throws Exception {
        assertFalse(QiLinTrans.uploadTrans("Bad-Type"));
        // A money value given as a nested object instead of a string such as "19.99" gets the
        // upload refused.
        assertFalse(QiLinTrans.uploadTrans("purchase", new JSONObject().put("money", new JSONObject())));
        assertFalse(QiLinTrans.uploadTrans("blocked_event"));
        assertTrue(QiLinTrans.uploadTrans("allowed_event"));
    }

    @Test
    public void anEmptyUploadReplyIsTriedOnceMore() throws Exception {
        assertTrue(Player.waitFor(() -> uploads("start_app").size() == 1, 10000));
        // One empty reply is queued; the task sends again, so retry_event is recorded twice and
        // the callback still gets code "0".
        ReportingStub.emptyUploadReplies.set(1);
        final String[] result = new String[1];
        // The one-element array lets the lambda hand the result code out to the polling test
        // thread.
        new UploadTask((code, msg, response, transType, requestId, sid) -> result[0] = code)
                .execute("u1", Endpoints.conversionUrl, "retry_event", "{}", "{}");
        assertTrue(Player.waitFor(() -> result[0] != null, 10000));
        assertEquals("0", result[0]);
        assertEquals(2, uploads("retry_event").size());
    }

    @Test
    public void anUploadReplyWithoutAContentTypeIsReadAsUtf8() throws Exception {
        assertTrue(Player.waitFor(() -> uploads("start_app").size() == 1, 10000));
        ReportingStub.replyContentType = null;
        final String[] result = new String[1];
        try {
            new UploadTask((code, msg, response, transType, requestId, sid) -> result[0] = code)
                    .execute("u1", Endpoints.conversionUrl, "plain_event", "{}", "{}");
            assertTrue(Player.waitFor(() -> result[0] != null, 10000));
        } finally {
            // Restored in finally so later tests see the JSON content type even if the wait above
            // fails.
            ReportingStub.replyContentType = "application/json; charset=utf-8";
        }
        assertEquals("0", result[0]);
    }
}
