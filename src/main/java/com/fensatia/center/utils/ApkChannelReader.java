/*
 * Reads channel data embedded in the installed APK. getApkPath takes the package's sourceDir from
 * ApplicationInfo, and the public methods hand that file to ChannelFileReader for either a
 * ChannelInfo or a raw key-value map. getChannel delegates to getChannelOrDefault, which delegates
 * to getChannelInfo, so a missing path or unreadable data comes back as null or as the caller's
 * default.
 */
package com.fensatia.center.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.fensatia.center.utils.channel.ChannelFileReader;
import com.fensatia.center.utils.channel.ChannelInfo;

import java.io.File;
import java.util.Map;

/**
 * Reads channel data from the installed APK file.
 */
public class ApkChannelReader {

    private ApkChannelReader() {
        // prevent from instantiation
    }

    /**
     * The default is used only when no ChannelInfo comes back; otherwise the result of getChannel
     * is returned unchanged, even if it is null.
     */
    public static String getChannelOrDefault(Context context, String defaultValue) {
    	ChannelInfo info = getChannelInfo(context);
        if (info == null) {
            return defaultValue;
        } else {
            return info.getChannel();
        }
    }

    public static String getChannelValue(Context context, String key) {
    	Map<String, String> map = getChannelMap(context);
        if (map == null) {
            return null;
        } else {
            return map.get(key);
        }
    }

    public static String getChannel(Context context) {
        return getChannelOrDefault(context, null);
    }

    public static ChannelInfo getChannelInfo(Context context) {
        String path = getApkPath(context);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return ChannelFileReader.readChannelInfo(new File(path));
    }

    public static Map<String, String> getChannelMap(Context context) {
        String path = getApkPath(context);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return ChannelFileReader.readChannelMap(new File(path));
    }

    private static String getApkPath(Context context) {
        // Any Throwable, including a NullPointerException from a null context, is swallowed and
        // turns into a null path.
        try {
            ApplicationInfo ai = context.getApplicationInfo();
            if (ai == null) {
                return null;
            }
            return ai.sourceDir;
        } catch (Throwable th) {
        }
        return null;
    }

}
