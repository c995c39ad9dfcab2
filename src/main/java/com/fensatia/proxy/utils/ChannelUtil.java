package com.fensatia.proxy.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Reads the per-APK channel info that a packer writes into the APK signing block (block id
 * 0x71777777, a JSON object with "channel" and any extra keys), and gives the main thread.
 */
public class ChannelUtil implements Executor {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final ChannelUtil instance = new ChannelUtil();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Map<String, String> channelInfo;

    public static ChannelUtil getInstance() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void execute(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static String getWalleChannel(Context context) {
        return getChannelInfo(context).get("channel");
    }

    /**
     * Every key of the APK's channel info; empty when the APK carries none.
     */
    static synchronized Map<String, String> getChannelInfo(Context context) {
        if (channelInfo == null) {
            channelInfo = new HashMap<>();
            try {
                String json = readApkBlock(context.getApplicationInfo().sourceDir, CHANNEL_BLOCK_ID);
                if (json != null) {
                    JSONObject object = new JSONObject(json);
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        channelInfo.put(key, object.optString(key));
                    }
                }
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }
        return channelInfo;
    }

    /**
     * The value stored under the given id in the APK signing block, or null when there is none.
     */
    public static String readApkBlock(String apkPath, int blockId) throws Exception {
        if (apkPath == null || !new java.io.File(apkPath).isFile()) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            // End of central directory: no comment is assumed first, then the last 64 KiB searched.
            long length = apk.length();
            int searchSize = (int) Math.min(length, 0xFFFF + 22);
            ByteBuffer tail = read(apk, length - searchSize, searchSize);
            int eocd = -1;
            for (int i = searchSize - 22; i >= 0; i--) {
                if (tail.getInt(i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            long centralDirOffset = tail.getInt(eocd + 16) & 0xFFFFFFFFL;
            if (centralDirOffset < 32) {
                return null;
            }
            ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
            if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
                return null;
            }
            long blockSize = footer.getLong(0);
            long pairsStart = centralDirOffset - blockSize;
            ByteBuffer pairs = read(apk, pairsStart, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int id = pairs.getInt();
                int valueLength = (int) (pairLength - 4);
                if (id == blockId) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new String(value, "UTF-8");
                }
                pairs.position(pairs.position() + valueLength);
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
