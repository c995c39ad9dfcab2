/*
 * Gathers a snapshot of device identifiers and traits once per process and exposes them as public
 * fields on a lazily created singleton. getInstance stores the application context first, then the
 * private constructor runs collectPhoneInfo, which fills the fields in sequence. Later steps read
 * earlier results: getOperator reads IMSI, and generateUTMA reads serial. Generated serial and
 * UUID values are saved in shared preferences under the keys SERIAL and UUID, and a generated
 * serial may also be appended to a SERIAL.DAT file. The telephony, resolution, serial and property
 * reads catch their exceptions, log them and fall back to default values.
 */
package com.fensatia.proxy.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.bun.miitmdid.interfaces.IdSupplier;
import com.reyun.tracking.sdk.Tracking;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

public class PhoneInfoUtil {

    /**
     * Carrier classes, each with a numeric code; getOperator returns the code and collectPhoneInfo
     * stores it as text in operatorCodeStr, so UNKNOWN yields "4", matching that field's default.
     */
    enum OperatorType {
        CHINA_MOBILE(1),
        CHINA_UNI(2),
        CHINA_TELECOM(3),
        UNKNOWN(4);

        int code;

        OperatorType(int code) {
            this.code = code;
        }

        /**
         * Looks up a constant by its exact name; Enum.valueOf throws IllegalArgumentException for
         * an unknown name and NullPointerException for null.
         */
        public static OperatorType fromName(String type) {
            return Enum.valueOf(OperatorType.class, type);
        }

        /**
         * Returns a separate array of the constants; writing into it does not change the enum.
         */
        public static OperatorType[] copyValues() {
            return (OperatorType[]) values().clone();
        }

        protected int getCode() {
            return this.code;
        }
    }

    /**
     * Read once when the class loads and shared by all instances.
     */
    public static String brand = Build.BRAND;

    public static String model = Build.MODEL;

    public String language;
    public int androidLevel = android.os.Build.VERSION.SDK_INT;
    public String androidVersion = Build.VERSION.RELEASE;
    /**
     * These defaults remain only if collection skips a field; collectPhoneInfo overwrites IMEI and
     * IMSI, and IMSI becomes null if getSubscriberId returns null.
     */
    public String IMEI = "000000000000000";
    public String IMSI = "ffffffffffffffff";
    public String operatorCodeStr = "4";
    public String android_Id = "";
    public String resolution = "";
    public String mac = "";
    public String isEmulator = "0";
    public String isRoot = "0";
    public String serial = "";
    public String serialNumber = "";
    public String utma = "";
    public String deviceInfo = "";

    public static IdSupplier mIdSupplier = null;
    public String uuidStr;

    private TelephonyManager mTelephonyManager;

    /**
     * Holds the application context, because getInstance stores context.getApplicationContext();
     * every collection method reads it.
     */
    private static Context mContext;

    private static volatile PhoneInfoUtil instance;

    private PhoneInfoUtil() {
        collectPhoneInfo();
    }

    /**
     * Order matters: IMSI must be set before getOperator and serial before generateUTMA, because
     * those read the fields. A SecurityException from the telephony reads skips the rest of that
     * try block, so android_Id can stay empty while the later steps still run.
     */
    private void collectPhoneInfo() {
        try {
            mTelephonyManager = (TelephonyManager) PhoneInfoUtil.mContext.getSystemService(Context.TELEPHONY_SERVICE);

            IMEI = getIMEI();
            IMSI = getIMSI();
            android_Id = Settings.Secure.getString(PhoneInfoUtil.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (SecurityException e) {
            LogUtil.exception(e);
        }

        // Turns the enum code into text; for example CHINA_UNI's code 2 becomes "2".
        operatorCodeStr = getOperator() + "";
        resolution = getResolution();
        serial = getSerial();
        serialNumber = getSerial();
        mac = NetworkUtil.getMacAddress(mContext);
        isEmulator = getEmulatorNum();
        isRoot = getRootNum();
        deviceInfo = getDeviceInfo();
        utma = generateUTMA();
        uuidStr = generateUUID();
        language = getLanguage();
    }

    /**
     * Returns the serial saved in shared preferences. Otherwise it builds a 32-character hex
     * string from a random UUID with its four dashes removed and saves it, so later calls return
     * the same value.
     */
    private static String generateSerial() {
        String serial = SharedPrefUtil.getString(mContext, "SERIAL");
        if (TextUtils.isEmpty(serial)) {
            serial = UUID.randomUUID().toString().replace("-", "");
            LogUtil.e("Gamble_Common", "本地没有保存IMEI,重新生成保存：" + serial);
            SharedPrefUtil.putString(mContext, "SERIAL", serial);
        } else {
            LogUtil.e("Gamble_Common", "本地已保存有IMEI:" + serial);
        }
        return serial;
    }

    /**
     * The hashCodes of the device info string and the serial become the two halves of a UUID,
     * whose text CryptoUtil MD5-hashes; the same device info and serial always give the same
     * result.
     */
    private String generateUTMA() {
        return CryptoUtil.md5(new UUID(getDeviceInfo().hashCode(), serial.hashCode()).toString());
    }

    /**
     * Works like generateSerial but uses the UUID key, so this value is independent of the serial.
     */
    private String generateUUID() {
        String device_uuid = SharedPrefUtil.getString(mContext, "UUID");
        if (TextUtils.isEmpty(device_uuid)) {
            device_uuid = UUID.randomUUID().toString().replace("-", "");
            LogUtil.e("Gamble_Common", "本地没有保存UUID,重新生成保存：" + device_uuid);
            SharedPrefUtil.putString(mContext, "UUID", device_uuid);
        } else {
            LogUtil.e("Gamble_Common", "本地已保存有UUID:" + device_uuid);
        }
        return device_uuid;
    }

    /**
     * Concatenates the last decimal digit of each of twelve Build string lengths, plus one digit
     * for the ABI list, giving 13 digits. Because the expression starts with "", the digits are
     * joined rather than summed: a BRAND of length 7 adds "7", and a MODEL of length 12 adds "2".
     * A failure while building the twelve digits leaves the default "11".
     */
    @SuppressLint("NewApi")
    private static String getDeviceInfo() {
        String m_szDevIDShort = "11";
        try {
            m_szDevIDShort = "" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
            // Above Lollipop the digit comes from the length of the Arrays.toString form of
            // SUPPORTED_ABIS, brackets and commas included; otherwise it comes from CPU_ABI.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                m_szDevIDShort += Arrays.toString(Build.SUPPORTED_ABIS).length() % 10;
            } else {
                m_szDevIDShort += Build.CPU_ABI.length() % 10;
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        return m_szDevIDShort;
    }

    private String getEmulatorNum() {
        if (isEmulator()) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * Prefers Tracking.getDeviceId() when it is non-empty and is neither "unknown" nor
     * "_default_". Next it tries the telephony device id, with a missing manager or denied access
     * caught, and finally falls back to getSerial.
     */
    private String getIMEI() {
        LogUtil.i("Gamble_Common", "getIMEI...");
        if (!TextUtils.isEmpty(Tracking.getDeviceId()) && !Tracking.getDeviceId().equals("unknown") && !Tracking.getDeviceId().equals("_default_")) {
            LogUtil.i("Gamble_Common", "获取 Tracking.getDeviceId = " + Tracking.getDeviceId());
            return Tracking.getDeviceId();
        }

        try {
            if (mTelephonyManager.getDeviceId() != null) {
                return mTelephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }

        return getSerial();
    }

    /**
     * The default survives only when the telephony manager is null; otherwise getSubscriberId's
     * result, null included, replaces it.
     */
    private String getIMSI() {
        String IMSI = "ffffffffffffffff";
        try {
            if (null != mTelephonyManager) {
                IMSI = mTelephonyManager.getSubscriberId();
            }
        } catch (SecurityException e) {
            LogUtil.exception(e);
        }
        return IMSI;
    }

    /**
     * Stores the context only on the first call, so contexts passed later are ignored. Creation
     * runs under the class lock, so the constructor and its collection run once.
     */
    public static PhoneInfoUtil getInstance(Context context) {
        if (null == mContext) {
            mContext = context.getApplicationContext();
        }
        synchronized (PhoneInfoUtil.class) {
            if (instance == null) {
                instance = new PhoneInfoUtil();
            }
        }
        return instance;
    }

    /**
     * Matches IMSI by its first five digits against fixed prefix lists. For example, "46001…"
     * gives CHINA_UNI and code 2, while a null or empty IMSI or an unmatched prefix gives UNKNOWN
     * and code 4.
     */
    private int getOperator() {
        OperatorType operatorType = OperatorType.UNKNOWN;
        if (!TextUtils.isEmpty(IMSI)) {
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46004") || IMSI.startsWith("46007") || IMSI.startsWith("46020")) {
                operatorType = OperatorType.CHINA_MOBILE;
            } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006") || IMSI.startsWith("46009")) {
                operatorType = OperatorType.CHINA_UNI;
            } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005") || IMSI.startsWith("46011") || IMSI.startsWith("46012")) {
                operatorType = OperatorType.CHINA_TELECOM;
            }
        }
        return operatorType.getCode();
    }

    /**
     * Always puts the larger dimension first, so the text does not depend on orientation; for
     * example, a portrait 1080 by 2340 screen yields "2340x1080". Any failure yields "0x0".
     */
    private String getResolution() {
        try {
            Point point = PhoneInfoUtil.getScreenSize(mContext);
            int width = point.x;
            int height = point.y;
            if (width > height) {
                return width + "x" + height;
            } else {
                return height + "x" + width;
            }
        } catch (Exception e) {
            LogUtil.exception(e);
            return "0x0";
        }
    }

    private String getRootNum() {
        if (isRoot()) {
            return "1";
        } else {
            return "0";
        }
    }

    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point pointSize = new Point();
        display.getSize(pointSize);
        return pointSize;
    }

    /**
     * Without write-storage permission it uses generateSerial. With permission, if SERIAL.DAT
     * exists and preferences already hold a serial, the saved value wins; if preferences are
     * empty, the file's lines are joined and returned. If the file is absent, the platform serial
     * is read. When that serial is empty or "unknown", or when a saved serial exists,
     * generateSerial's value is written to SERIAL.DAT and returned. Any exception falls back to
     * generateSerial.
     */
    private String getSerial() {
        String serial = "";
        // The permission is checked only above Marshmallow; the result is compared with 0, the
        // value of PackageManager.PERMISSION_GRANTED.
        boolean isPermission = Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? mContext.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0 : true;

        if (isPermission) {
            try {
                File file = new File(StorageUtil.getTargetStorageDir(mContext) + "/SERIAL.DAT");
                if (file.exists()) {
                    if (!TextUtils.isEmpty(SharedPrefUtil.getString(mContext, "SERIAL"))) {
                        return generateSerial();
                    }
                    InputStream instream = new FileInputStream(file);
                    if (instream != null) {
                        InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
                        BufferedReader buffreader = new BufferedReader(inputreader);
                        String line;
                        while ((line = buffreader.readLine()) != null) {
                            serial += line;
                        }
                        buffreader.close();
                        // 关闭输入流
                        instream.close();
                    }
                } else {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            serial = Build.getSerial();
                        } else {
                            // Before Oreo, the SERIAL field is read by reflection instead of
                            // through Build.getSerial.
                            serial = Build.class.getField("SERIAL").get(null).toString();
                        }
                    } catch (Exception e) {
                        LogUtil.exception(e);
                        serial = "unknown";
                    }

                    if (!TextUtils.isEmpty(SharedPrefUtil.getString(mContext, "SERIAL")) || TextUtils.isEmpty(serial) || serial.equals("unknown")) {
                        // The stream opens in append mode, so the serial is added after any bytes
                        // already in the file.
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(StorageUtil.getTargetStorageDir(mContext) + "/SERIAL.DAT", true));
                        serial = generateSerial();
                        bos.write(serial.getBytes());
                        bos.close();
                    }
                }
            } catch (Exception e) {
                LogUtil.exception(e);
                serial = generateSerial();
            }
        } else {
            serial = generateSerial();
        }
        LogUtil.e("Gamble_Common", "serial:" + serial);

        return serial;
    }

    /**
     * Calls android.os.SystemProperties.get(String) through reflection and returns null if the
     * class or method cannot be reached or the call fails.
     */
    private String getSystemProperty(String key) {
        String value = null;

        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            value = (String) get.invoke(c, key);
        } catch (Exception e) {
            LogUtil.exception(e);
        }

        return value;
    }

    /**
     * Reports an emulator when ro.hardware contains "goldfish", ro.kernel.qemu is non-empty, or
     * ro.product.model equals "sdk". All three are read first; a null property makes its check
     * throw, and the catch then returns false.
     */
    private boolean isEmulator() {
        try {
            boolean goldfishHardware = getSystemProperty("ro.hardware").contains("goldfish");
            boolean qemuEnv = (getSystemProperty("ro.kernel.qemu").length() > 0);
            // 获取手机型号
            boolean mobileKernel = getSystemProperty("ro.product.model").equals("sdk");

            if (qemuEnv || goldfishHardware || mobileKernel) {
                return true;
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        return false;
    }

    /**
     * The file check runs only when the Build.TAGS check finds no "test-keys".
     */
    private boolean isRoot() {
        // 第一种方式
        if (checkRootMethod1()) {
            return true;
        }
        // 第二种方式
        if (checkRootMethod2()) {
            return true;
        }
        return false;
    }

    public boolean checkRootMethod1() {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    public boolean checkRootMethod2() {
        try {
            File file = new File("/system/app/Superuser.apk");
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        return false;
    }

    /**
     * Returns only the language code of the default locale, such as "en", without the region;
     * "zh_CN" is used only if the lookup throws.
     */
    public String getLanguage() {
        String language = "";
        try {
            Locale locale = Locale.getDefault();
            language = locale.getLanguage();
        } catch (Exception e) {
            language = "zh_CN";
            LogUtil.exception(e);
        }
        return language;
    }

    /**
     * Returns the fixed text "0,0" without reading any location.
     */
    public String getLocation() {
        return "0" + "," + "0";
    }

    // 获取连接方式
    public String getNetWorkType() {
        // Converts NetworkUtil's result to text by string concatenation, read at call time.
        return "" + NetworkUtil.getNetworkType(mContext);
    }

    @Override
    public String toString() {
        // getLocation and getNetWorkType are called while formatting, so those parts reflect the
        // moment of the call, while the other fields reflect collection time.
        return "PhoneInfo [ androidLevel=" + androidLevel + ", androidVersion=" + androidVersion + ", IMEI=" + IMEI
                + ", IMSI=" + IMSI + ", operatorCodeStr=" + operatorCodeStr + ", android_Id=" + android_Id + ", resolution=" + resolution + ", mac=" + mac + ", isEmulator=" + isEmulator + ", isRoot=" + isRoot
                + ", serial=" + serial + ", serialNumber=" + serialNumber + " Location:" + getLocation()
                + " NetWorkType:" + getNetWorkType() + " uuid:" + uuidStr + " brand=" + brand + " model:" + model + "]";
    }
}
