/*
 * Plays the QuickSDK host for one channel. onCreate initialises AppConfig, builds the adapter
 * factory named by FACTORY through reflection, and sets init, logout, exit, login and pay
 * notifiers on the QuickSDK singleton. Only then does it call the activity adapter's
 * onApplicationInit and onCreate. Every notifier reports through hear, so heard holds outcomes in
 * arrival order. The remaining lifecycle overrides forward to the same adapter and rely on factory
 * set in onCreate. role() and order() build fixed sample data for callers to pass to the adapters.
 */
package com.fensatia.example.hyup;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.ResultNotifier;
import com.quicksdk.utility.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The QuickSDK host's part for a game, and no more: it loads the channel's AdapterFactory by name,
 * hands it the Activity's events, calls its adapters and prints what each notifier hears.
 */
public class QuickSdkHostActivity extends Activity {
    /**
     * Loaded by name at runtime; if the class is missing, onCreate fails.
     */
    public static final String FACTORY = "com.quicksdk.apiadapter.zhejianghuowu.AdapterFactory";
    /**
     * Read by callers to check what the channel reported, in the order heard wrote it.
     */
    public final List<String> heard = new ArrayList<>();
    /**
     * Null until onCreate; every lifecycle override after it dereferences it.
     */
    public IAdapterFactory factory;

    /**
     * Records before echoing with a "[quicksdk host] " prefix.
     */
    private void hear(String line) {
        heard.add(line);
        System.out.println("[quicksdk host] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // AppConfig is initialised before the factory exists and before any adapter call.
            AppConfig.init(getApplication());
            factory = (IAdapterFactory) Class.forName(FACTORY).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // Any reflection failure becomes an unchecked exception, so creation aborts instead of
            // leaving factory null. The failures include a missing class, no no-arg constructor
            // and a class that is not an IAdapterFactory.
            throw new IllegalStateException(e);
        }
        // Notifiers are set before the adapter's onApplicationInit and onCreate, so a callback
        // fired during those calls already finds a listener.
        QuickSDK.getInstance().setInitNotifier(result("init"));
        QuickSDK.getInstance().setLogoutNotifier(result("logout"));
        QuickSDK.getInstance().setExitNotifier(result("exit"));
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo user) {
                // Prints UID, real name and age from the UserInfo; the failure trace is dropped.
                hear("login onSuccess uid=" + user.getUID() + " realName=" + user.getRealName() + " age=" + user.getAge());
            }

            @Override
            public void onCancel() {
                hear("login onCancel");
            }

            @Override
            public void onFailed(String message, String trace) {
                hear("login onFailed " + message);
            }
        });
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
                // Only the game's own order ID is printed; the SDK order ID and extras are
                // ignored.
                hear("pay onSuccess " + cpOrderId);
            }

            @Override
            public void onFailed(String cpOrderId, String message, String trace) {
                hear("pay onFailed " + cpOrderId + " " + message);
            }

            @Override
            public void onCancel(String cpOrderId) {
                hear("pay onCancel " + cpOrderId);
            }
        });
        // Application init goes before the Activity's onCreate, and both run after every notifier
        // is set.
        factory.adtActivity().onApplicationInit(getApplication());
        factory.adtActivity().onCreate(this);
    }

    /**
     * Builds one notifier per label: result("init") prints "init onSuccess" or "init onFailed "
     * plus the message.
     */
    private ResultNotifier result(final String what) {
        return new ResultNotifier() {
            @Override
            public void onSuccess() {
                hear(what + " onSuccess");
            }

            @Override
            public void onFailed(String message, String trace) {
                hear(what + " onFailed " + message);
            }
        };
    }

    public static GameRoleInfo role() {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("1");
        role.setServerName("S1");
        role.setGameRoleID("r1");
        role.setGameRoleName("Hero");
        // QuickSDK's role entity takes level, VIP level and balance as strings, so 10 is passed as
        // "10".
        role.setGameUserLevel("10");
        role.setVipLevel("2");
        role.setGameBalance("100");
        role.setPartyName("Guild");
        return role;
    }

    /**
     * yuan goes to setAmount as is, e.g. order("G1", 6.0); count is fixed at 1 and goods "p60".
     */
    public static OrderInfo order(String cpOrderId, double yuan) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID(cpOrderId);
        order.setAmount(yuan);
        order.setCount(1);
        order.setGoodsID("p60");
        order.setGoodsName("60 gems");
        order.setGoodsDesc("60 gems");
        order.setExtrasParams("ext");
        return order;
    }

    /** Asks the channel for the player's real-name info (function 105). */
    public void realNameInfo() {
        // Only success is handled, and only args[0] is printed, as "105 " plus its value.
        factory.adtExtend().callFunctionWithParamsCallBack(this, 105, new BaseCallBack() {
            @Override
            public void onSuccess(Object... args) {
                hear("105 " + args[0]);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        factory.adtActivity().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        factory.adtActivity().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        factory.adtActivity().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        factory.adtActivity().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        factory.adtActivity().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        factory.adtActivity().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new-intent and permission hooks hand the adapter only the system's arguments, not
        // this Activity, unlike the other hooks.
        factory.adtActivity().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        factory.adtActivity().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        factory.adtActivity().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        factory.adtActivity().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        factory.adtActivity().onWindowFocusChanged(hasFocus);
    }
}
