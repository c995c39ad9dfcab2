package com.kwai.monitor.payload;

import android.content.Context;

import com.fensatia.center.utils.channel.ChannelFileReader;

import java.io.File;

/**
 * Stand-in for Kuaishou's Turbo channel reader (outside SDK, not served by a registry): the channel is the
 * text its packer writes into the APK signing block under id 0x4b574149, or null without one.
 */
public class TurboHelper {
    public static String getChannel(Context context) {
        try {
            return ChannelFileReader.readBlock(new File(context.getApplicationInfo().sourceDir), 0x4b574149);
        } catch (Exception e) {
            return null;
        }
    }
}
