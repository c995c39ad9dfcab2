/*
 * Reads a whole asset into a string and catches every failure, so a caller only has to check for
 * null.
 */
package com.selvovia.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class SDKTools {
    /** The whole asset as UTF-8 text, or null when it cannot be read. */
    public static String getAssetConfigs(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, and the > 0 test stops the loop there.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Any failure, such as a missing asset, gives null rather than part of the text,
            // because the only return of text comes after the loop finishes.
            return null;
        }
    }
}
