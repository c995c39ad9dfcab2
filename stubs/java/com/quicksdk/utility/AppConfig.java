package com.quicksdk.utility;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the QuickSDK host's config (not rebuilt): the asset quicksdk_config.properties
 * that the game ships, loaded by the host with {@link #init}.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private final Properties values = new Properties();

    public static AppConfig getInstance() {
        return instance;
    }

    public static void init(Context context) {
        try (InputStream in = context.getAssets().open("quicksdk_config.properties")) {
            instance.values.clear();
            instance.values.load(new java.io.InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            System.err.println("[quicksdk] no quicksdk_config.properties: " + e);
        }
    }

    public String getConfigValue(String key) {
        return values.getProperty(key);
    }

    public int getChannelType() {
        return Integer.parseInt(values.getProperty("channelType", "0"));
    }

    public String getProductCode() {
        return values.getProperty("productCode");
    }
}
