/*
 * Singleton over one private SharedPreferences file, opened by init. While prefs is null, each
 * getter returns "", 0 or false and each setter does nothing, so calls before init are dropped
 * without notice.
 */
package com.iqiyi.qilin.trans.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The module's preferences: the device id, the encrypted cloud config and what the servers and
 * the reports leave for next time. Before init it reads as empty.
 */
public class LocalStorage {
    private static final LocalStorage instance = new LocalStorage();
    private SharedPreferences prefs;

    public static LocalStorage getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Taking the application context keeps the store from holding on to an Activity.
        prefs = context.getApplicationContext().getSharedPreferences("qilin_trans", Context.MODE_PRIVATE);
    }

    private String get(String key) {
        // A missing key also reads as "", so callers can't tell unset from empty.
        return prefs == null ? "" : prefs.getString(key, "");
    }

    private void put(String key, String value) {
        if (prefs != null) {
            // apply updates memory at once and writes to disk in the background, reporting no
            // failure.
            prefs.edit().putString(key, value).apply();
        }
    }

    public String getDeviceId() {
        return get("device_id");
    }

    public void setDeviceId(String id) {
        put("device_id", id);
    }

    /** The cloud config, encrypted with the app key. */
    public String getConfigString() {
        return get("config");
    }

    public void setConfigString(String config) {
        put("config", config);
    }

    public String getCpcValue() {
        return get("cpc");
    }

    public void setCpcValue(String cpc) {
        put("cpc", cpc);
    }

    public String getSdp() {
        return get("sdp");
    }

    public void setSdp(String sdp) {
        put("sdp", sdp);
    }

    public String getEdp() {
        return get("edp");
    }

    public void setEdp(String edp) {
        put("edp", edp);
    }

    /** "1" once active_app has reached the server. */
    public String getActiveFlag() {
        return get("active");
    }

    public void setActiveFlag(String flag) {
        put("active", flag);
    }

    public long getFirstActiveTime() {
        // 0 means never saved, or init not yet run.
        return prefs == null ? 0 : prefs.getLong("first_active", 0);
    }

    public void saveFirstActiveTime(long day) {
        if (prefs != null) {
            prefs.edit().putLong("first_active", day).apply();
        }
    }

    public boolean getRetained() {
        // False until saveRetained(true), and before init.
        return prefs != null && prefs.getBoolean("retained", false);
    }

    public void saveRetained(boolean sent) {
        if (prefs != null) {
            prefs.edit().putBoolean("retained", sent).apply();
        }
    }
}
