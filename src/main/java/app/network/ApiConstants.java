/*
 * Paths of the platform API, given without a leading slash so that Retrofit resolves them against
 * the base URL from the remote config, keeping any path that URL has. Callers pass them as the
 * @Url argument of ApiService methods, so a path changed here changes the endpoint with no change
 * to the interface. The author endpoint is not among them; its path is fixed in ApiService.
 */
package app.network;

/** The paths of the platform's API, below the base URL that the remote config gives. */
public class ApiConstants {
    /**
     * Passed as the url of checkVersion together with appid, channel and the stored version code.
     */
    public static final String VERSION_CHECK = "sdk/version";
    public static final String LOGIN = "sdk/login";
    public static final String PHONE_LOGIN = "sdk/login/phone";
    public static final String REGISTER = "sdk/register";
    public static final String UID_LOGIN = "sdk/login/uid";
    public static final String GUEST_LOGIN = "sdk/login/guest";
    public static final String COUNTRY_CODES = "sdk/sms/country_codes";
    public static final String SEND_SMS = "sdk/sms/send";
    public static final String NEWS_LIST = "sdk/news/list";
    public static final String NEW_DETAIL = "sdk/news/detail";
    public static final String PAY_HISTORY = "sdk/pay/history";
    /**
     * Both ball paths suit getBallInfo, which takes the path as an argument; the second is the one
     * for quiet refreshes.
     */
    public static final String BALL_INFO = "sdk/ball/info";
    /**
     * Same request shape as BALL_INFO; only the path differs.
     */
    public static final String BALL_INFO_SILENT = "sdk/ball/info_silent";
    public static final String GIFT_LIST = "sdk/gift/list";
    public static final String NOTICE = "sdk/notice";
    public static final String SERVICE = "sdk/service";
    public static final String COUPON_LIST = "sdk/coupon/list";
    public static final String GIFT_DETAIL = "sdk/gift/detail";
    public static final String CLAIM_COUPON = "sdk/coupon/claim";
    public static final String SEND_EMAIL_CODE = "sdk/email/code";
    public static final String VERIFY_REAL_NAME = "sdk/user/real_name";
    public static final String BIND_EMAIL = "sdk/email/bind";
    public static final String CHANGE_PASSWORD = "sdk/user/password";
    public static final String USER_INFO = "sdk/user/info";
    public static final String SUBMIT_ROLE_INFO = "sdk/role/submit";
    public static final String BIND_MOBILE = "sdk/mobile/bind";
    public static final String UNBIND_EMAIL = "sdk/email/unbind";
    public static final String UNBIND_MOBILE = "sdk/mobile/unbind";
}
