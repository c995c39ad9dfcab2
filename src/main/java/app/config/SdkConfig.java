package app.config;

/**
 * The API layer's settings and the session. The game sets appId, channel, appKey, platform and
 * gameKey (and memberId); loadConfig sets baseUrl, appAndroid and androidLog; a login sets token,
 * preToken, uid and realNameVerified.
 */
public class SdkConfig {
    public static String appId = "";
    public static String channel = "";
    public static String appKey = "";
    public static String PLATFORM = "android";
    public static String GAME_KEY = "";
    public static String memberId = "";

    public static String baseUrl = "";
    public static String appAndroid = "";
    public static String androidLog = "";

    public static String token = "";
    public static String preToken = "";
    public static String uid = "";
    public static boolean realNameVerified = false;
}
