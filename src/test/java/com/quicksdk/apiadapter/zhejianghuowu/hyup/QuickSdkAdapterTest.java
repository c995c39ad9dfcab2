/*
 * Tests the QuickSDK adapter through QuickSdkHostActivity and its factory, reading every callback
 * from host.heard in arrival order: index 0 init, 1 login, then 2 and 3 for later steps. setUp
 * inits the SDK and agrees through Player until the first message is heard, and loggedIn runs
 * before any pay, role or logout step. Server-side effects are read with GameServerStub.last, and
 * the money, role-default and age helpers are tested directly.
 */
package com.quicksdk.apiadapter.zhejianghuowu.hyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fensatia.example.Player;
import com.fensatia.example.hyup.HyupRunner;
import com.fensatia.example.hyup.QuickSdkHostActivity;
import com.fensatia.stub.GameServerStub;
import com.quicksdk.apiadapter.zhejianghuowu.AgeUtils;
import com.quicksdk.apiadapter.zhejianghuowu.ChannelApplication;
import com.quicksdk.apiadapter.zhejianghuowu.Utils;
import com.quicksdk.entity.GameRoleInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The QuickSDK adapter as its host loads it, through GambleSDK and the channel of the config. */
@RunWith(HyupRunner.class)
@Config(application = ChannelApplication.class)
public class QuickSdkAdapterTest {
    private QuickSdkHostActivity host;

    @Before
    public void setUp() throws Exception {
        GameServerStub.start();
        host = Robolectric.buildActivity(QuickSdkHostActivity.class).setup().get();
        host.factory.adtSdk().init(host);
        Player.agreeUntil(host, () -> !host.heard.isEmpty());
        assertEquals("init onSuccess", host.heard.get(0));
    }

    /**
     * Polls up to 30 s for the entry at index and returns null instead of throwing when it never
     * arrives, so the assertion fails with a message.
     */
    private String heard(int index) {
        Player.waitFor(() -> host.heard.size() > index, 30000);
        return host.heard.size() > index ? host.heard.get(index) : null;
    }

    private void loggedIn() {
        host.factory.adtUser().login(host);
        // Expects a uid of "hy" followed by word characters, with realName and age both reported
        // as 1.
        assertTrue(heard(1), heard(1).matches("login onSuccess uid=hy\\w+ realName=1 age=1"));
    }

    @Test
    public void loginGivesTheUserAndFunction105ItsRealNameAndAge() {
        loggedIn();
        host.realNameInfo();
        assertTrue(heard(2), heard(2).contains("\"age\":18,\"realName\":true"));
    }

    @Test
    public void aCreatedRoleIsReportedToTheServer() {
        loggedIn();
        host.factory.adtUser().setGameRoleInfo(host, QuickSdkHostActivity.role(), true);
        // Waits until the most recent role add request exists and carries level "10" before its
        // role id is checked.
        Player.waitFor(() -> GameServerStub.last("role", "add") != null && "10".equals(GameServerStub.last("role", "add").get("role_level")), 10000);
        assertEquals("r1", GameServerStub.last("role", "add").get("role_id"));
    }

    @Test
    public void anUnpaidOrderFailsAndOneTheTestMarkedPaidSucceeds() throws Exception {
        loggedIn();
        host.factory.adtPay().pay(host, "H1", "", QuickSdkHostActivity.order("C1", 6.0), QuickSdkHostActivity.role());
        Player.closeHyupCashier(host, false);
        assertTrue(heard(2), heard(2).startsWith("pay onFailed C1"));
        // The 6.0 order reaches make_order as "600", the amount in fen (6.0 × 100).
        assertEquals("600", GameServerStub.last("pay", "make_order").get("amount"));
        host.factory.adtPay().pay(host, "H2", "", QuickSdkHostActivity.order("C2", 19.99), QuickSdkHostActivity.role());
        // true closes the cashier as paid and false as unpaid, which is what separates the failed
        // C1 from the successful C2.
        Player.closeHyupCashier(host, true);
        assertEquals("pay onSuccess C2", heard(3));
    }

    @Test
    public void logoutAndExitReachTheirNotifiers() {
        loggedIn();
        host.factory.adtUser().logout(host);
        assertEquals("logout onSuccess", heard(2));
        assertTrue(host.factory.adtSdk().isShowExitDialog());
        host.factory.adtSdk().exit(host);
        assertEquals("exit onSuccess", heard(3));
    }

    @Test
    public void moneyBecomesFenExactly() {
        // 19.99 must become 1999, not 1998; dealMoneyToFen returns text with two decimals, so 0.1
        // gives "10.00"; a non-numeric string falls back to the given default.
        assertEquals(1999, Utils.dealMoneyToFenWithInteger(19.99));
        assertEquals("10.00", Utils.dealMoneyToFen(0.1));
        assertEquals(7, Utils.stringToInt("seven", 7));
    }

    @Test
    public void missingRoleFieldsGetTheDefault() {
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("r1");
        // Fields left unset take the given default "0" while the role id already set is kept.
        Utils.checkRoleInfo(role, "0");
        assertEquals("r1", role.getGameRoleID());
        assertEquals("0", role.getServerID());
        assertEquals("0", role.getGameRoleLevel());
    }

    @Test
    public void theAgeGoesUpOnTheBirthdayAndAFutureDateIsZero() {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -18);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // A birth date exactly 18 years back counts as 18; one day later the birthday has not yet
        // come, giving 17; 30 more years puts it in the future, giving 0.
        assertEquals(18, AgeUtils.getAgeFromBirthTimeWithSplit(format.format(date.getTime())));
        date.add(Calendar.DATE, 1);
        assertEquals(17, AgeUtils.getAgeFromBirthTimeWithSplit(format.format(date.getTime())));
        date.add(Calendar.YEAR, 30);
        assertEquals(0, AgeUtils.getAgeFromBirthTimeWithSplit(format.format(date.getTime())));
    }
}
