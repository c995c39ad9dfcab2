/*
 * Opens the account center's dialogs one at a time on a Robolectric-built ExampleActivity and
 * checks what each shows and what its buttons do. Most tests hand the dialog a listener that
 * records into a list, then compare that list after a tap. Only the VIP card test initialises the
 * SDK and sets GambleCenterLogic's static fields, since its purchase goes through the cashier and
 * the stub's order request. The other dialogs are built and shown directly without init.
 */
package com.fensatia.center.views.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fensatia.center.beans.RedBagWithdrawBean;
import com.fensatia.center.config.GambleCenterLogic;
import com.fensatia.center.utils.GSONUtil;
import com.fensatia.example.ExampleActivity;
import com.fensatia.example.ExampleApplication;
import com.fensatia.example.Player;
import com.fensatia.stub.GameServerStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The account center's dialogs that a caller opens, each with its layout and its buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class CenterDialogsTest {
    private ExampleActivity game;

    @Before
    public void setUp() throws Exception {
        // The stub must run before the activity is built, because the VIP purchase and the picture
        // load both go through it.
        GameServerStub.start();
        game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    @Test
    public void theVipCardDialogShowsTheCardAndBuysItThroughTheCashier() {
        assertEquals("init onSuccess {}", Player.init(game));
        // These static fields are read when the dialog is built, so they are set before the
        // constructor; the title the test checks is the value put in roleName.
        GambleCenterLogic.roleName = "年卡";
        GambleCenterLogic.serverId = "每日领取福利";
        GambleCenterLogic.versionType = 30;
        GambleCenterLogic.userID = "100001";
        GambleCenterLogic.roleSubmitted = false;
        GambleBuyVipCardDialog dialog = new GambleBuyVipCardDialog(game);
        dialog.show();
        assertEquals("年卡", ((TextView) Player.find(dialog, "gamble_tv_vip_title")).getText().toString());
        assertEquals("立即购买", ((TextView) Player.find(dialog, "gamble_btn_buy_vip")).getText().toString());
        Player.tap(dialog, "gamble_btn_buy_vip");
        // Tapping buy starts the cashier activity, and the stub records the order with amount 3000
        // sent to that pay host.
        TradeVipCardActivity cashier = Player.started(TradeVipCardActivity.class);
        assertNotNull(cashier);
        assertEquals("3000", GameServerStub.last("pay", "make_order").get("amount"));
        assertEquals("mi.payplatform.example", GameServerStub.last("pay", "make_order").get("_host"));
    }

    @Test
    public void theBindDialogHandsTheTapToItsListener() {
        final List<String> heard = new ArrayList<>();
        // The listener is a lambda that records each call, so the list shows how many times the
        // tap reached it.
        GambleBindWXDialog dialog = new GambleBindWXDialog(game, () -> heard.add("bind"));
        dialog.show();
        Player.tap(dialog, "gamble_btn_bind_wx");
        assertEquals(List.of("bind"), heard);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theWithdrawDialogWarnsOfTooLargeAnAmountAndWithdrawsTheChosenOneInFen() throws Exception {
        final List<String> heard = new ArrayList<>();
        RedBagWithdrawBean data = GSONUtil.convertToModel("{\"exchange\":\"[1,5]\",\"limit\":\"每天一次\"}", RedBagWithdrawBean.class);
        // The balance is 3 and the choices come from the exchange list [1,5], so 5 is above the
        // balance and 1 is within it.
        GambleWithdrawDialog dialog = new GambleWithdrawDialog(game, 3, data, heard::add);
        dialog.show();
        RadioGroup group = (RadioGroup) Player.find(dialog, "gamble_redbag_radio_group");
        // The first option's text size is 5 scaled by screen density; at xhdpi, density 2.0, that
        // is 10 pixels.
        assertEquals(5 * game.getResources().getDisplayMetrics().density, ((RadioButton) group.getChildAt(0)).getTextSize(), 0.01f);
        ((RadioButton) group.getChildAt(1)).performClick();
        // Choosing 5 with a balance of 3 only shows the warning toast.
        assertEquals("您的可领取金额未达要求!", ShadowToast.getTextOfLatestToast());
        ((RadioButton) group.getChildAt(0)).performClick();
        Player.tap(dialog, "gamble_dialog_ensure");
        // The chosen amount of 1 is handed to the listener in fen, 1 times 100, giving "100".
        assertEquals(List.of("100"), heard);
    }

    @Test
    public void theAutoLoginDialogShowsTheAccountAndSwitches() {
        final List<String> heard = new ArrayList<>();
        // BuildLogining returns the dialog it configured; ensure is what the switch-account button
        // calls.
        GambleDialog dialog = new GambleDialog(game).BuildLogining("player1", new GambleDialog.GambleDialogListener() {
            @Override
            public void ensure() {
                heard.add("switch");
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show();
        // The waiting tips show the account name after a fixed label.
        assertEquals("账号: player1", ((TextView) Player.find(dialog, "gamble_dialog_waiting_tips")).getText().toString());
        Player.tap(dialog, "gamble_switch_account");
        assertEquals(List.of("switch"), heard);
    }

    @Test
    public void theSuperVipDialogLoadsItsPicture() {
        GambleSuperVipDialog dialog = new GambleSuperVipDialog(game, "https://api.example/vip.png");
        dialog.show();
        android.widget.ImageView picture = (android.widget.ImageView) Player.find(dialog, "gamble_iv");
        // The picture loads asynchronously, so the test polls for up to 20 seconds until the
        // ImageView has a drawable.
        assertTrue(Player.waitFor(() -> picture.getDrawable() != null, 20000));
    }
}
