package com.bytedance.hume.readapk;

import android.content.Context;

import com.fensatia.center.utils.channel.ChannelFileReader;

import java.io.File;

/**
 * Stand-in for ByteDance's Hume channel reader (outside SDK, not served by a registry): the channel is the
 * text its packer writes into the APK signing block under id 0x71777778, or null without one.
 */
public class HumeSDK {
    public static String getChannel(Context context) {
        try {
            return ChannelFileReader.readBlock(new File(context.getApplicationInfo().sourceDir), 0x71777778);
        } catch (Exception e) {
            return null;
        }
    }
}
