package com.tencent.vasdolly.helper;

import android.content.Context;

import com.fensatia.center.utils.channel.ChannelFileReader;

import java.io.File;

/**
 * Stand-in for Tencent's VasDolly channel reader (outside SDK, not served by a registry): the channel is the
 * text its packer writes into the APK signing block under id 0x881155ff, or null without one.
 */
public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        try {
            return ChannelFileReader.readBlock(new File(context.getApplicationInfo().sourceDir), 0x881155ff);
        } catch (Exception e) {
            return null;
        }
    }
}
