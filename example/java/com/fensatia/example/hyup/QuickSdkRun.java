package com.fensatia.example.hyup;

import com.fensatia.example.Player;
import com.fensatia.stub.GameServerStub;
import com.quicksdk.apiadapter.zhejianghuowu.ChannelApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The QuickSDK adapter's start: a stand-in host loads AdapterFactory with ChannelApplication as
 * the Application and calls the adapters in the host's order, through the channel the config
 * names (HuanYuLY). Run with: mvn -q test-compile surefire:test@hyup-test -Dtest=QuickSdkRun
 */
@RunWith(HyupRunner.class)
@Config(application = ChannelApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickSdkRun {

    @Test
    public void host() throws Exception {
        GameServerStub.start();
        QuickSdkHostActivity host = Robolectric.buildActivity(QuickSdkHostActivity.class).setup().get();
        host.factory.adtSdk().init(host);
        // Each wait counts the host's heard entries, so a callback added or removed earlier shifts
        // every later count.
        Player.agreeUntil(host, () -> host.heard.size() == 1);
        host.factory.adtUser().login(host);
        Player.waitFor(() -> host.heard.size() == 2, 30000);
        host.factory.adtUser().setGameRoleInfo(host, QuickSdkHostActivity.role(), true);
        host.realNameInfo();
        // The clock makes the order id unique for each run.
        host.factory.adtPay().pay(host, "H" + System.currentTimeMillis(), "", QuickSdkHostActivity.order("C1", 6.0), QuickSdkHostActivity.role());
        Player.closeHyupCashier(host, false);
        Player.waitFor(() -> host.heard.size() == 4, 30000);
        host.factory.adtUser().logout(host);
        Player.waitFor(() -> host.heard.size() == 5, 30000);
        // Exit is called, and a sixth entry awaited, only when the adapter says it shows an exit
        // dialog.
        if (host.factory.adtSdk().isShowExitDialog()) {
            host.factory.adtSdk().exit(host);
            Player.waitFor(() -> host.heard.size() == 6, 30000);
        }
        System.out.println("[quicksdk host] heard: " + host.heard);
    }
}
