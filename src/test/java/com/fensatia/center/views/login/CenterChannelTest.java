/*
 * Drives the Center channel end to end on Robolectric: an ExampleActivity stands in for the game,
 * Player taps and types into the SDK's screens, and GameServerStub answers and records each
 * request. Each test reads two outputs: the game's ordered callback strings in game.results, and
 * the request fields the stub stored, looked up by the ct and ac pair. Shared static state carries
 * between tests, so tearDown clears the stub's system properties and logs out. Setup starts the
 * stub, hosts FloatBallService and initialises, and it must finish before any test step, because
 * every result index below counts the init entry as 0.
 */
package com.fensatia.center.views.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fensatia.center.GambleCenter;
import com.fensatia.center.adapter.AccountSelectItemAdapter;
import com.fensatia.center.beans.AccountBean;
import com.fensatia.center.config.GambleCenterLogic;
import com.fensatia.center.service.FloatBallService;
import com.fensatia.center.utils.ConfigReader;
import com.fensatia.center.utils.PrefsUtils;
import com.fensatia.center.utils.SerialUtils;
import com.fensatia.center.utils.StorageUtils;
import com.fensatia.center.views.other.GambleIdentificationBonusDialog;
import com.fensatia.center.views.other.IdentificationDialog;
import com.fensatia.example.ExampleActivity;
import com.fensatia.example.ExampleApplication;
import com.fensatia.example.Player;
import com.fensatia.stub.Accounts;
import com.fensatia.stub.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The Center channel as GambleSDK loads it from the config, driven as a player would. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class CenterChannelTest {
    /**
     * The game under test, rebuilt for each test; its results list fills in callback order, with
     * init at index 0 after setUp.
     */
    private ExampleActivity game;

    @Before
    public void setUp() throws Exception {
        // The stub must be running before the activity is built, because init sends its requests
        // during setUp.
        GameServerStub.start();
        Player.hostService(FloatBallService.class);
        game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // A failed init stops setUp here, so a test never runs against a half-initialised SDK.
        assertEquals("init onSuccess {}", Player.init(game));
    }

    @After
    public void tearDown() {
        // These properties switch the stub's behaviour for one test; clearing them keeps a
        // real-name mode or forced failure from reaching the next test.
        System.clearProperty("stub.realname.cfg");
        System.clearProperty("stub.fail");
        game.logout();
    }

    /**
     * Gives a fresh account name for each run so registration never collides with an earlier one;
     * for example a nanoTime of 123456789012 keeps its last eight digits and yields "p56789012".
     */
    private static String newAccount() {
        return "p" + System.nanoTime() % 100000000;
    }

    /** Registers a new account through the login screen and returns the game's login result. */
    private String registerNew(String account) {
        // The result count is taken before registering, so Player.result waits for the entry at
        // that index, the first one the login adds.
        int before = game.results.size();
        Player.register(Player.loginScreen(game), account, "secret123");
        // Returns that new entry rather than the latest one, so a test that has already logged in
        // and out still gets the login result.
        return Player.result(game, before);
    }

    @Test
    public void initReachesTheAccountCenterWithTheConfigReadByItsKey() {
        // Looks up the latest init/index request the stub recorded; the center's request carries
        // _center and its own game_id, separate from the proxy's init.
        Map<String, Object> init = GameServerStub.last("init", "index");
        assertEquals("1", init.get("_center"));
        assertEquals("201", init.get("game_id"));
        assertEquals("201", ConfigReader.getConfig("Gamble_AppID"));
        // The server's is_gamedownload 0 turns hot games off.
        assertTrue(Player.waitFor(() -> !GambleCenter.getInstance().getOpenHotGame(), 10000));
    }

    @Test
    public void registeringLogsInAndAWrongPasswordLaterGetsTheServerError() {
        String account = newAccount();
        String result = registerNew(account);
        // The prefix pins both the success callback and a user_id that starts with 1, and the full
        // result is the failure message.
        assertTrue(result, result.startsWith("login onSuccess {\"user_id\":\"1"));
        game.logout();
        // Index 2 follows init at 0 and the login at 1.
        assertEquals("logout false", Player.result(game, 2));

        Player.logIn(Player.loginScreen(game), account, "wrong123");
        // The stub's rejection text reaches the game unchanged as the onFail message, at index 3.
        assertEquals("login onFail 账号或密码错误", Player.result(game, 3));
    }

    @Test
    public void anEmptyAccountGetsTheCodesOwnMessage() {
        Player.logIn(Player.loginScreen(game), "", "secret123");
        assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());
        // Only the init entry is present, which shows the empty name was caught on the screen with
        // a toast and never reported as a login.
        assertEquals(1, game.results.size());
    }

    @Test
    public void rememberedAccountsAreListedNewestFirst() {
        String first = newAccount();
        String second = newAccount();
        registerNew(first);
        game.logout();
        registerNew(second);
        LoginDialog login = Player.loginScreen(game);
        List<AccountBean> accounts = new LoginView(login).rememberedAccounts();
        // Index 0 is the second account even though it was registered later, so the list runs
        // newest first.
        assertEquals(second, accounts.get(0).getAccountName());
        assertEquals(first, accounts.get(1).getAccountName());
        // The username field starts filled with the newest remembered account.
        assertEquals(second, ((TextView) Player.find(login, "gamble_login_account_username")).getText().toString());
    }

    @Test
    public void rememberedAccountsStayInTheAppsOwnFilesAndAClearedOneIsForgotten() {
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String account = newAccount();
        registerNew(account);
        // Even with the external storage permission granted, the account file is written under the
        // app's own files directory and not the shared storage directory.
        assertTrue(new File(game.getFilesDir(), "USER.DAT").exists());
        assertFalse(new File(StorageUtils.getStorageDir(game), "USER.DAT").exists());

        // Without the storage permission the file is not read, and the account is still forgotten.
        shadowOf(game.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A row is built straight from the adapter for one remembered account, so its clear button
        // can be clicked without opening the account list.
        View row = new AccountSelectItemAdapter(game, new ArrayList<>(Collections.singletonList(new AccountBean(account, "secret123"))))
                .getView(0, null, new FrameLayout(game));
        row.findViewById(game.getResources().getIdentifier("gamble_login_select_account_clear", "id", game.getPackageName())).performClick();
        // The prefs entry ACCOUNT holds a serialized map keyed by account name; after the clear
        // the account is gone from it although storage permission was denied.
        assertFalse(((Map<?, ?>) SerialUtils.deserialize(PrefsUtils.getString(game, "ACCOUNT"))).containsKey(account));
    }

    @Test
    public void aFailedPhoneOneTapLoginClosesItsScreenAndReportsTheFailure() {
        Player.loginScreen(game);
        // From here the stub fails any request to that URL, so the one-tap login call gets a
        // connection failure.
        System.setProperty("stub.fail", "api.example/");
        // The static phone number is set before the LoginDialog is built, which is where the
        // one-tap flow starts.
        GambleCenterLogic.phoneNumber = "13800000000";
        LoginDialog oneTap = Robolectric.buildActivity(LoginDialog.class,
                new Intent(game, LoginDialog.class).putExtra("IsPhoneAutoLogin", true)).setup().get();
        // Index 1 is the first entry after init, so the failure is reported to the game and the
        // activity is finishing as well.
        assertTrue(Player.result(game, 1).startsWith("login onFail"));
        assertTrue(oneTap.isFinishing());
    }

    @Test
    public void roleReportReachesTheGameAndTheServer() {
        registerNew(newAccount());
        game.submitRoleInfo(2, 1);
        // The game gets success at index 2, after init and login, and the stub's role/add request
        // carries the role id the activity submitted.
        assertEquals("submitRoleInfo onSuccess", Player.result(game, 2));
        assertEquals("r1", GameServerStub.last("role", "add").get("role_id"));
    }

    @Test
    public void anUnpaidCashierOrderFailsAndAPaidOneSucceeds() throws Exception {
        registerNew(newAccount());
        // Paying without completing the cashier order reports this failure text to the game.
        assertEquals("pay onFail 支付失败", Player.payThroughCashier(game, 600, false));
        String paid = Player.payThroughCashier(game, 600, true);
        assertTrue(paid, paid.startsWith("pay onSuccess"));
        assertEquals("mot", GameServerStub.last("pay", "make_order").get("channel"));
        // The pay order goes out with channel "mot" and the check with channel_id "0".
        assertEquals("0", GameServerStub.last("order", "check_h5").get("channel_id"));
        System.setProperty("stub.fail", "check_h5");
        // With check_h5 forced to fail, the game receives the connection error text instead of the
        // unpaid failure.
        assertEquals("pay onFail Connection exception!", Player.payThroughCashier(game, 600, false));
    }

    @Test
    public void logoutAndExitReachTheGamesListeners() {
        registerNew(newAccount());
        game.logout();
        assertEquals("logout false", Player.result(game, 2));
        game.exit();
        // The exit call first shows a confirm dialog; the game only gets "exit", at index 3, after
        // its ensure button is tapped.
        Player.tap(Player.dialog(), "gamble_dialog_ensure");
        assertEquals("exit", Player.result(game, 3));
    }

    @Test
    public void optionalRealNameAsksFirstAndReportsTheLoginAfterVerifying() {
        System.setProperty("stub.realname.cfg", "1");
        Player.register(Player.loginScreen(game), newAccount(), "secret123");
        // With real-name mode 1 the identification screen opens before the login is reported to
        // the game.
        IdentificationDialog identify = Player.started(IdentificationDialog.class);
        // Still only the init entry, so the login callback waits on the verification.
        assertEquals(1, game.results.size());
        Player.type(identify, "gamble_identity_number", "110101199001011234");
        Player.tap(identify, "gamble_identity_ensure");
        // Only the id number was typed, so the name check fires first and shows this toast.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        Player.type(identify, "gamble_identity_real_name", "张三");
        Player.type(identify, "gamble_identity_number", "110101199001011234");
        Player.tap(identify, "gamble_identity_ensure");
        // After verification the login is reported at index 1, the first entry after init.
        String result = Player.result(game, 1);
        assertTrue(result, result.startsWith("login onSuccess"));
        assertEquals("张三", GameServerStub.last("user", "real_name").get("real_name"));
        assertTrue(Player.dialog() instanceof GambleIdentificationBonusDialog);
        String key = ((TextView) Player.find(Player.dialog(), "gamble_identity_real_name_bonus_key")).getText().toString();
        // The bonus key shown is "GIFT" followed by the user_id the real-name request sent, so
        // user 100001 would see GIFT100001.
        assertEquals("GIFT" + GameServerStub.last("user", "real_name").get("user_id"), key);
    }

    @Test
    public void forcedRealNameReportsTheLoginAtOnce() {
        System.setProperty("stub.realname.cfg", "2");
        Player.register(Player.loginScreen(game), newAccount(), "secret123");
        // With mode 2 the login is reported at once and the reminder dialog is shown on top of it.
        String result = Player.result(game, 1);
        assertTrue(result, result.startsWith("login onSuccess"));
        assertEquals("实名认证提醒", ((TextView) Player.find(Player.dialog(), "gamble_dialog_title")).getText().toString());
    }

    @Test
    public void forcedRealNameAfterAPhoneCodeLoginReportsTheLoginOnceAtOnce() {
        System.setProperty("stub.realname.cfg", "2");
        // Builds an 11-digit number from 138 and eight zero-padded digits; a remainder of 1234
        // gives 13800001234.
        String phone = "138" + String.format("%08d", System.nanoTime() % 100000000);
        LoginDialog login = Player.loginScreen(game);
        Player.tap(login, "gamble_login_account_phone_login_page");
        Player.type(login, "gamble_login_phone_number", phone);
        Player.tap(login, "gamble_login_phone_get_code");
        // The code is sent asynchronously, so the test polls the stub's Accounts record for up to
        // 10 seconds before typing it.
        Player.waitFor(() -> Accounts.lastCode(phone) != null, 10000);
        Player.type(login, "gamble_login_phone_code", Accounts.lastCode(phone));
        // Tapping toggles the box, so it is only tapped when unchecked; tapping a checked box
        // would untick the agreement.
        if (!((CheckBox) Player.find(login, "gamble_checkbox_agreement")).isChecked()) {
            Player.tap(login, "gamble_checkbox_agreement");
        }
        Player.tap(login, "gamble_login_phone_game_login");
        String result = Player.result(game, 1);
        assertTrue(result, result.startsWith("login onSuccess"));
        assertEquals("实名认证提醒", ((TextView) Player.find(Player.dialog(), "gamble_dialog_title")).getText().toString());
        // Exactly two entries, init and one login, shows the phone path does not report the login
        // a second time.
        assertEquals(2, game.results.size());
    }
}
