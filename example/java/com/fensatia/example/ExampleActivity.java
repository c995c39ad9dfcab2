/*
 * Plays a game's Activity on top of the GambleSDK singleton. onCreate registers the logout and
 * exit listeners once. The public init, login, submitRoleInfo, pay, logout and exit methods each
 * hand the SDK fixed sample data and, where the call takes one, a listener. Every listener reports
 * through print, so results grows in the order callbacks arrive. A driver can count entries to
 * find each step's line. The lifecycle and system-event overrides from onStart to
 * onWindowFocusChanged call super first and then the SDK's matching hook; onBackPressed only tells
 * the SDK.
 */
package com.fensatia.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fensatia.proxy.GambleSDK;
import com.fensatia.proxy.beans.GamePayParams;
import com.fensatia.proxy.beans.GameRoleInfo;
import com.fensatia.proxy.callbacks.IExitListener;
import com.fensatia.proxy.callbacks.IInitListener;
import com.fensatia.proxy.callbacks.ILoginListener;
import com.fensatia.proxy.callbacks.ILogoutListener;
import com.fensatia.proxy.callbacks.IPayListener;
import com.fensatia.proxy.callbacks.ISubmitRoleInfoListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game's screen: it calls each SDK job and prints every callback it gets, as a game
 * would log them. {@link #results} keeps them in order.
 */
public class ExampleActivity extends Activity {
    /**
     * Callers compare its size before and after a call to pick out that call's line: with one
     * entry before login(), results.get(1) is login's line.
     */
    public final List<String> results = new ArrayList<>();

    /**
     * Records before echoing with a "[game] " prefix, so the list and the console always hold the
     * same lines in the same order.
     */
    private void print(String line) {
        results.add(line);
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // logout() and exit() pass no listener, so these registrations are the only place this
        // class hears their outcome; they are added once per Activity creation.
        GambleSDK.getInstance().addLogoutListener(new ILogoutListener() {
            @Override
            public void onLogout(Boolean result) {
                print("logout " + result);
            }
        });
        GambleSDK.getInstance().addExitListener(new IExitListener() {
            @Override
            public void onExit() {
                print("exit");
                // The Activity finishes only after the exit callback arrives, not when exit() is
                // called.
                finish();
            }
        });
    }

    public void init() {
        GambleSDK.getInstance().init(this, new IInitListener() {
            @Override
            public void onSuccess(String result) {
                print("init onSuccess " + result);
            }

            @Override
            public void onFail(String message) {
                print("init onFail " + message);
            }
        });
    }

    public void login() {
        GambleSDK.getInstance().login(this, new ILoginListener() {
            @Override
            public void onSuccess(String result) {
                print("login onSuccess " + result);
            }

            @Override
            public void onFail(String message) {
                print("login onFail " + message);
            }
        });
    }

    /**
     * Only submitType and level vary; server 1 "S1" and role "r1"/"Hero" are fixed and match the
     * role fields pay sends, so both calls describe the same role.
     */
    public void submitRoleInfo(int submitType, int level) {
        GameRoleInfo role = new GameRoleInfo();
        role.setSubmitType(submitType);
        role.setServerId(1);
        role.setServerName("S1");
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel(level);
        GambleSDK.getInstance().submitRoleInfo(this, role, new ISubmitRoleInfoListener() {
            @Override
            public void onSuccess() {
                print("submitRoleInfo onSuccess");
            }

            @Override
            public void onFail(String message) {
                print("submitRoleInfo onFail " + message);
            }
        });
    }

    public void pay(int totalPrice) {
        GamePayParams params = new GamePayParams();
        // The order ID is "G" followed by the current epoch millis, e.g. millis 1234 gives
        // "G1234".
        params.setGameOrderID("G" + System.currentTimeMillis());
        params.setProductId("p60");
        params.setProductName("60 gems");
        params.setProductDesc("60 gems");
        // totalPrice goes through unchanged; the run passes 600, while quantity stays 1 and role
        // level stays 10.
        params.setTotalPrice(totalPrice);
        params.setBuyNum(1);
        params.setServerId(1);
        params.setServerName("S1");
        params.setRoleId("r1");
        params.setRoleName("Hero");
        params.setRoleLevel(10);
        params.setExtension("ext");
        params.setCallBackUrl("https://game.example/notify");
        GambleSDK.getInstance().pay(this, params, new IPayListener() {
            @Override
            public void onSuccess(String result) {
                print("pay onSuccess " + result);
            }

            @Override
            public void onFail(String message) {
                print("pay onFail " + message);
            }
        });
    }

    public void logout() {
        // The outcome comes back through the ILogoutListener registered in onCreate, printed as
        // "logout " plus its result.
        GambleSDK.getInstance().logout(this);
    }

    public void exit() {
        GambleSDK.getInstance().exit(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle hook forwards after super, so the SDK sees the event only once the
        // framework has handled it.
        GambleSDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GambleSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GambleSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GambleSDK.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GambleSDK.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GambleSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GambleSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike most hooks, the result and permission hooks also pass this Activity along with
        // the system's arguments.
        GambleSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GambleSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GambleSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GambleSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the framework's default back handling, which would finish the
        // Activity, does not run; back is left to the SDK.
        GambleSDK.getInstance().onBackPressed();
    }
}
