package com.fensatia.center.utils.channel;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the channel info that a packer writes into the APK signing block: block id 0x71777777,
 * a JSON object with "channel" and any extra keys.
 */
public class ChannelFileReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;

    /** The channel info of the APK, or null when it carries none. */
    public static ChannelInfo readChannelInfo(File apk) {
        Map<String, String> map = readChannelMap(apk);
        return map == null ? null : new ChannelInfo(map.get("channel"));
    }

    /** Every key of the APK's channel info, or null when it carries none. */
    public static Map<String, String> readChannelMap(File apk) {
        try {
            String json = readBlock(apk, CHANNEL_BLOCK_ID);
            if (json == null) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The value stored under the given id in the APK signing block, or null when there is none.
     */
    public static String readBlock(File apkFile, int blockId) throws Exception {
        if (apkFile == null || !apkFile.isFile()) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkFile, "r")) {
            // End of central directory: no comment is assumed first, then the last 64 KiB searched.
            long length = apk.length();
            // An EOCD record is at least 22 bytes and its comment at most 0xFFFF bytes, so this
            // tail always holds it; files smaller than that are read whole.
            int searchSize = (int) Math.min(length, 0xFFFF + 22);
            ByteBuffer tail = read(apk, length - searchSize, searchSize);
            int eocd = -1;
            // Scanned backwards from the last position where a 22-byte record fits, so the match
            // nearest the end wins.
            for (int i = searchSize - 22; i >= 0; i--) {
                if (tail.getInt(i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            // EOCD offset 16 holds the central directory start as an unsigned 32-bit value.
            long centralDirOffset = tail.getInt(eocd + 16) & 0xFFFFFFFFL;
            if (centralDirOffset < 32) {
                return null;
            }
            // The 24 bytes right before the central directory are an 8-byte block size followed by
            // the 16-byte magic.
            ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
            if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
                return null;
            }
            long blockSize = footer.getLong(0);
            // The size field excludes its own leading 8 bytes, so this lands on the first pair,
            // and the pairs run blockSize - 24 bytes.
            long pairsStart = centralDirOffset - blockSize;
            ByteBuffer pairs = read(apk, pairsStart, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int id = pairs.getInt();
                // Each pair's length counts the 4-byte id plus the value; for example, length 20
                // means a 16-byte value.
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
