/*
 * Drives the LoginApi, AccountApi, SmsApi and SdkInit wrappers around the kyzh platform SDK under
 * Robolectric, with GameServerStub answering the requests. Every callback under test appends a
 * line of text to the shared heard queue. Each test then takes the lines off in order with await,
 * so its asserts read as a sequence of events. setUp sets the SdkConfig statics and the platform's
 * global account listener before it loads the config. tearDown clears the system properties the
 * tests use to change the server's app name, fail a path or drop a request.
 */
package app.network.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.alibaba.fastjson.JSONObject;
import com.fensatia.example.Player;
import com.fensatia.stub.GameServerStub;
import com.fensatia.stub.KyzhStub;
import com.kyzh.sdk2.beans.AccountLogin;
import com.kyzh.sdk2.beans.Code;
import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.UserInfoListener;
import com.kyzh.sdk2.utils.DialogUtils;
import com.kyzh.sdk2.utils.RequestUtils;
import com.kyzh.sdk2.utils.SPUtils;
import com.mobile.auth.sign.QueryBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.SdkConfig;
import app.network.ApiClient;
import app.network.ApiConstants;
import retrofit2.Response;

/** The API layer over the kyzh platform SDK, called as a caller would, against the stand-in platform. */
@RunWith(RobolectricTestRunner.class)
public class PlatformApiTest {
    /**
     * A first-in, first-out queue of event lines: callbacks add to the end and await removes from
     * the front. One line left over would shift every later assertion by one.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        GameServerStub.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.appKey = "kyzh-app-key";
        SdkConfig.appId = "3001";
        SdkConfig.channel = "test";
        SdkConfig.memberId = "m1";
        // This listener must be set before any login call, because register and phone login report
        // their outcome only through it. That includes the 需要实名认证 error, which they do not pass to
        // a callback of their own.
        KyzhLib.accountListener = new AccountListener() {
            @Override
            public void success(String token, String uid) {
                heard.add("account " + uid);
            }

            @Override
            public void error(String message) {
                heard.add("account error " + message);
            }
        };
        // The config result goes into heard and is taken off here, so every test starts with an
        // empty queue.
        SdkInit.loadConfig(ok -> heard.add("config " + ok));
        assertEquals("config true", await());
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.kyzh.appname");
        System.clearProperty("stub.fail");
        System.clearProperty("stub.drop");
    }

    private String await() {
        // Polls for up to 30 seconds. On timeout it returns null, so the caller's assertEquals
        // fails on null instead of hanging.
        Player.waitFor(() -> !heard.isEmpty(), 30000);
        return heard.isEmpty() ? null : heard.remove(0);
    }

    private String versionCheck() {
        SdkInit.initSdk(activity, new InitListener() {
            @Override
            public void success() {
                // Records SdkInit.h5Url with the success, so a test can check which URL the
                // version check settled on.
                heard.add("success " + SdkInit.h5Url);
            }

            @Override
            public void error() {
                heard.add("error");
            }
        });
        return await();
    }

    /** Taps the button that leads on in the platform's dialog that shows next. */
    private static void tapPositive() {
        // ProgressDialog is a subclass of AlertDialog, so it is excluded by name. Otherwise a
        // loading dialog could be taken for the one to tap.
        Player.waitFor(() -> Player.dialog() instanceof AlertDialog && !(Player.dialog() instanceof ProgressDialog)
                && Player.dialog().isShowing(), 30000);
        ((AlertDialog) Player.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** A new account, registered and verified, logged in by password. */
    private String loggedIn() {
        // nanoTime modulo 100000000 gives up to eight digits, for example "k12345678". This makes
        // a name clash with an earlier registration in the run unlikely.
        String account = "k" + System.nanoTime() % 100000000;
        LoginApi.register(activity, account, "secret123", "secret123");
        tapPositive();
        // Registration goes through, but the server then asks for real-name verification. That
        // comes back as an account error, so the account is verified before the password login.
        assertEquals("account error 需要实名认证", await());
        AccountApi.verifyRealName(activity, "张三", "110101199001011234", () -> heard.add("verified " + SdkConfig.realNameVerified));
        assertEquals("verified true", await());
        LoginApi.loginByPassword(activity, account, "secret123", ok -> heard.add("login " + ok));
        assertEquals("login true", await());
        return account;
    }

    @Test
    public void theAppNameChangeSwitchesToH5AlsoAfterAnUpdate() {
        // The check fails while the app name is unchanged and passes with the H5 URL once the name
        // changes.
        assertEquals("error", versionCheck());
        System.setProperty("stub.kyzh.appname", "新名字");
        assertEquals("success https://api.gamehub.example/h5/", versionCheck());
        // Raising the stored KYZH_VERSION to "999" makes the earlier rename stop counting. The
        // check fails again until a further rename.
        new SPUtils(activity).putString(SPUtils.KYZH_VERSION, "999");
        assertEquals("error", versionCheck());
        System.setProperty("stub.kyzh.appname", "再一个名字");
        assertEquals("success https://api.gamehub.example/h5/", versionCheck());
    }

    @Test
    public void registerVerifyAndLoginByPasswordOrUidAndAWrongPasswordGetsTheServersMessage() {
        String account = loggedIn();
        String uid = SdkConfig.uid;
        LoginApi.loginByPassword(activity, account, "wrong", ok -> heard.add("login " + ok));
        assertEquals("login false", await());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        LoginApi.loginByUid(activity, uid, ok -> heard.add("uid login " + ok));
        assertEquals("uid login true", await());
        // From here the server fails the uid login path, so the same call that just succeeded must
        // now report false.
        System.setProperty("stub.fail", "sdk/login/uid");
        LoginApi.loginByUid(activity, uid, ok -> heard.add("uid login " + ok));
        assertEquals("uid login false", await());
    }

    @Test
    public void guestAndPhoneLoginsGoThroughTheirScreens() {
        LoginApi.guestLogin(activity, new GuestLoginListener() {
            @Override
            public void success() {
                heard.add("guest");
            }

            @Override
            public void error(String message) {
                heard.add("guest error " + message);
            }
        });
        tapPositive();
        assertEquals("guest", await());

        SmsApi.sendSms(activity, "13900000000", "+86", SmsApi.smsTypeLogin, session -> heard.add(session));
        String session = await();
        // The code is looked up for the session that sendSms handed back, so the phone login uses
        // the code that was issued.
        LoginApi.loginByPhone(activity, "13900000000", KyzhStub.smsCode(session), session);
        tapPositive();
        assertEquals("account error 需要实名认证", await());
        assertTrue(SdkConfig.uid.matches("\\d+"));
        // The last request the server received must carry the phone number, which shows the login
        // went out under that phone.
        assertEquals("13900000000", GameServerStub.received.get(GameServerStub.received.size() - 1).get("phone"));
    }

    @Test
    public void countryCodesAndAnEmptyPhone() {
        SmsApi.loadCountryNumbers(activity, list -> heard.add(list.size() + " " + list.get(0).code));
        // Exactly one country entry is expected, and its code is +86.
        assertEquals("1 +86", await());
        SmsApi.sendSms(activity, "", "+86", SmsApi.smsTypeLogin, session -> heard.add(session));
        // An empty phone is refused with a toast. The test checks only the toast and awaits
        // nothing.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAccountCallsReturnTheirData() {
        loggedIn();
        AccountApi.loadNewsList(activity, 1, (p, maxP, list) -> heard.add("news " + p + "/" + maxP + " " + list.get(0).title));
        assertEquals("news 1/1 开服公告", await());
        AccountApi.loadService(activity, service -> heard.add("qq " + service.qq));
        assertEquals("qq 10000", await());
        AccountApi.loadGiftList(activity, gifts -> heard.add("gifts " + gifts.size()));
        assertEquals("gifts 1", await());
        AccountApi.loadCouponList(activity, false, coupons -> heard.add("coupons " + coupons.size()));
        assertEquals("coupons 1", await());
        // BallListener has two ball overloads, and only the one with the success flag records
        // anything. The nickname is expected to start with "k", the prefix every account from
        // loggedIn has.
        AccountApi.loadBallInfoSilently(activity, new com.kyzh.sdk2.listener.BallListener() {
            @Override
            public void ball(com.kyzh.sdk2.beans.BallInfo info) {
            }

            @Override
            public void ball(com.kyzh.sdk2.beans.BallInfo info, boolean ok) {
                heard.add("ball " + ok + " " + info.nickname);
            }
        });
        assertTrue(await().startsWith("ball true k"));
        // The ball info request is the last one received, and it must carry the channel set in
        // setUp.
        assertEquals("test", GameServerStub.received.get(GameServerStub.received.size() - 1).get("channel"));
        AccountApi.loadUserInfo(new UserInfoListener() {
            @Override
            public void success(String uid) {
                heard.add("uid " + uid);
            }

            @Override
            public void error(String message) {
                heard.add(message);
            }
        });
        assertEquals("uid " + SdkConfig.uid, await());
        AccountApi.claimCoupon(activity, "c1", () -> heard.add("claimed"));
        assertEquals("claimed", await());
    }

    @Test
    public void aBallInfoLoadThatCannotReachTheServerClosesItsLoadingDialog() {
        // With stub.drop naming the ball info path, neither load gets a reply. Each must still
        // close the loading dialog that was open before it was called.
        System.setProperty("stub.drop", "sdk/ball/info");
        com.kyzh.sdk2.listener.BallListener ignored = new com.kyzh.sdk2.listener.BallListener() {
            @Override
            public void ball(com.kyzh.sdk2.beans.BallInfo info) {
            }

            @Override
            public void ball(com.kyzh.sdk2.beans.BallInfo info, boolean ok) {
            }
        };
        DialogUtils.loadingStart(activity, "加载中");
        // The dialog is captured before the load call, so the wait watches this exact dialog and
        // not whichever one shows latest.
        Dialog loading = ShadowDialog.getLatestDialog();
        AccountApi.loadBallInfo(activity, ignored);
        assertTrue(Player.waitFor(() -> !loading.isShowing(), 30000));
        DialogUtils.loadingStart(activity, "加载中");
        Dialog again = ShadowDialog.getLatestDialog();
        AccountApi.loadBallInfoPage(activity, ignored);
        assertTrue(Player.waitFor(() -> !again.isShowing(), 30000));
    }

    @Test
    public void theRoleReportIsSignedAndChecked() {
        loggedIn();
        GuestLoginListener listener = new GuestLoginListener() {
            @Override
            public void success() {
                heard.add("role reported");
            }

            @Override
            public void error(String message) {
                heard.add("role error " + message);
            }
        };
        AccountApi.submitRoleInfo(SdkConfig.uid, "Hero", "r1", "10", "100", "1", "S1", listener);
        assertEquals("role reported", await());
        // An empty role name is rejected with its own message instead of being reported.
        AccountApi.submitRoleInfo(SdkConfig.uid, "", "r1", "10", "100", "1", "S1", listener);
        assertEquals("role error 角色名不能为空", await());
    }

    @Test
    public void aRequestWithAWrongSignIsRefused() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", "someone");
        params.put("passwd", "secret123");
        params.put("appid", "3001");
        // The sign is built over "other", not the password "secret123" that is sent, so it cannot
        // match. The server answers code 0 with its sign error.
        params.put("sign", RequestUtils.getHttpSing("someone", "other", "3001"));
        // Calls the Retrofit service synchronously and goes round the SDK wrappers, with the JSON
        // body encrypted by aesEcb.
        Response<Code<AccountLogin>> reply = ApiClient.getService()
                .postAccount(ApiConstants.LOGIN, RequestUtils.aesEcb(JSONObject.toJSONString(params))).execute();
        assertEquals(0, reply.body().code);
        assertEquals("签名错误", reply.body().message);
    }

    @Test
    public void theSortedQueryOrdersTheKeysAndABadJsonGivesNothing() {
        // Keys come out in alphabetical order whatever their order in the JSON, and an empty value
        // keeps its key with nothing after "=". So {"c":"","a":1,"b":"x"} gives a=1&b=x&c=, and
        // text that is not JSON gives "" instead of an exception.
        assertEquals("a=1&b=x&c=", QueryBuilder.buildSortedQuery("{\"c\":\"\",\"a\":1,\"b\":\"x\"}", "&"));
        assertEquals("", QueryBuilder.buildSortedQuery("not json", "&"));
    }
}
