/*
 * Exposes the SDK's public entry points through one lazily created shared instance and forwards
 * the calls to a GambleCenterLogic that is built with that instance. Two methods add a rule before
 * or after forwarding: the hot-game flag is inverted from the logic's disabled state, and red-bag
 * mode is switched on only when the packaged config also allows it. Debug mode goes to LogUtils
 * and never reaches the logic object.
 */
package com.fensatia.center;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.fensatia.center.beans.GameRoleInfoCenter;
import com.fensatia.center.callbacks.IExitListenerCenter;
import com.fensatia.center.callbacks.IInitListenerCenter;
import com.fensatia.center.callbacks.ILoginListenerCenter;
import com.fensatia.center.callbacks.ILogoutListenerCenter;
import com.fensatia.center.config.GambleCenterLogic;
import com.fensatia.center.utils.ConfigReader;
import com.fensatia.center.utils.LogUtils;

public class GambleCenter {

    /**
     * Set by the first getInstance call and never replaced, so every caller shares one
     * GambleCenterLogic.
     */
    private static GambleCenter instance;

    /**
     * Holds the SDK state behind this facade; created once in the private constructor and never
     * reassigned.
     */
    private GambleCenterLogic gambleLogic;


    private GambleCenter() {
        gambleLogic = new GambleCenterLogic();
    }

    public static GambleCenter getInstance() {
        // Creation runs under the class lock, so two threads making the first call at once still
        // get the same object.
        synchronized (GambleCenter.class) {
            synchronized (GambleCenter.class) {
                if (null == instance)
                    instance = new GambleCenter();
            }
            return instance;
        }
    }

    public void addLogoutListener(Activity activity, ILogoutListenerCenter logoutListener) {
        gambleLogic.addLogoutListener(activity, logoutListener);
    }

    public void exit(Activity activity, IExitListenerCenter exitListener) {
        gambleLogic.exit(activity, exitListener);
    }

    public boolean getOpenHotGame() {
        // Inverts the logic's disabled flag: a disabled hot-game feature returns false here.
        return !gambleLogic.isHotGameDisabled();
    }

    public void hideFloatBall() {
        gambleLogic.hideFloatBall();
    }

    public void init(Activity activity, IInitListenerCenter initListener) {
        gambleLogic.init(activity, initListener);
    }

    public void login(Activity activity, final String title, ILoginListenerCenter loginListener) {
        gambleLogic.login(activity, title, loginListener);
    }

    public void onApplicationAttachBaseContext(Application application, Context base) {
        gambleLogic.onApplicationAttachBaseContext(application, base);
    }

    public void setDebugMode(boolean enabled) {
        // Written with android.util.Log directly rather than LogUtils, so this line is printed
        // even when debug mode is being turned off.
        Log.e("GambleCenter_Life", "DebugMode: " + enabled);
        LogUtils.setDebugMode(enabled);
    }

    public void setDeviceID(String deviceID) {
        gambleLogic.setDeviceID(deviceID);
    }

    public void setRedBagMode(boolean enable) {
        // Both sides must agree, using Boolean.parseBoolean, which is true only for "true" in any
        // case. Example: enable true and config "TRUE" turns the mode on. Enable true and config
        // "1" or null turns it off, and enable false always turns it off.
        gambleLogic.setRedBagMode(enable && Boolean.parseBoolean(ConfigReader.getConfig("Gamble_RedBagMode")));
    }

    public void showFloatBall(Activity activity) {
        gambleLogic.showFloatBall(activity);
    }

    public void submitRoleInfo(Activity activity, GameRoleInfoCenter gameRoleInfo) {
        gambleLogic.submitRoleInfo(activity, gameRoleInfo);
    }

    public void logout(Activity activity, boolean isNoCallBack) {
        gambleLogic.logout(activity, isNoCallBack);
    }
}
