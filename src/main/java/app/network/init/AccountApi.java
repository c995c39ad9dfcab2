/*
 * Static entry points for the SDK's account, content and payment requests. After any input checks,
 * each method builds one call through ApiClient.api() and enqueues it with its own callback class
 * from this package, so the result arrives asynchronously. Each call takes an endpoint constant
 * plus global values from SdkConfig such as appId, channel, uid and appKey. A method that opens a
 * loading dialog with DialogUtils.loadingStart relies on its callback to dismiss it. The account
 * methods put their fields in a map, serialize it to JSON with fastjson and encrypt it with
 * RequestUtils.aesEcb before posting; on empty input they show a toast or report an error instead.
 */
package app.network.init;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.kyzh.sdk2.listener.BallListener;
import com.kyzh.sdk2.listener.EmptyListener;
import com.kyzh.sdk2.listener.GiftListAdapter;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.ListCouponAdapter;
import com.kyzh.sdk2.listener.NewListener;
import com.kyzh.sdk2.listener.NewsListener;
import com.kyzh.sdk2.listener.NoticeListener;
import com.kyzh.sdk2.listener.PayHistoryListener;
import com.kyzh.sdk2.listener.ServiceListener;
import com.kyzh.sdk2.listener.StringListener;
import com.kyzh.sdk2.listener.UserInfoListener;
import com.kyzh.sdk2.utils.DialogUtils;
import com.kyzh.sdk2.utils.RequestUtils;
import com.kyzh.sdk2.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import app.config.SdkConfig;
import app.network.ApiClient;
import app.network.ApiConstants;

/**
 * SDK网络请求API
 * <p>
 * 封装SDK的网络请求方法
 */
public class AccountApi {

    // ========== 新闻相关 ==========

    /**
     * 获取新闻列表
     *
     * @param activity 活动页面
     * @param page     页码
     * @param listener 新闻列表回调
     */
    public static void loadNewsList(Activity activity, int page, NewsListener listener) {
        // NewsListCallback passes the reply's p, max_p and list to the listener. No loading dialog
        // is opened here, and the callback closes none.
        ApiClient.api().getNewsList(
                ApiConstants.NEWS_LIST,
                SdkConfig.appId,
                page,
                SdkConfig.channel
        ).enqueue(new NewsListCallback(activity, listener));
    }

    /**
     * 获取新闻详情
     *
     * @param activity 活动页面
     * @param newId    新闻ID
     * @param listener 新闻详情回调
     */
    public static void loadNewDetail(Activity activity, String newId, NewListener listener) {
        ApiClient.api().getNewDetail(
                ApiConstants.NEW_DETAIL,
                newId,
                SdkConfig.channel
        ).enqueue(new NewDetailCallback(activity, listener));
    }

    /**
     * 获取充值历史
     *
     * @param activity 活动页面
     * @param page     页码
     * @param listener 充值历史回调
     */
    public static void loadPayHistory(Activity activity, int page, PayHistoryListener listener) {
        // The argument order here is channel, appId, page, while loadNewsList uses appId, page,
        // channel. Each call must follow its own interface method's declared parameter order.
        ApiClient.api().getPayHistory(
                ApiConstants.PAY_HISTORY,
                SdkConfig.channel,
                SdkConfig.appId,
                page
        ).enqueue(new PayHistoryCallback(activity, listener));
    }

    /**
     * 获取悬浮球信息
     *
     * @param activity 活动页面
     * @param listener 悬浮球信息回调
     */
    public static void loadBallInfo(Activity activity, BallListener listener) {
        // The three ball-info loaders differ mainly in their callbacks. This one finishes the
        // activity when loading fails and calls the one-argument listener.ball on success.
        ApiClient.api().getBallInfo(
                ApiConstants.BALL_INFO,
                SdkConfig.channel
        ).enqueue(new BallInfoActivityCallback(activity, listener));
    }

    /**
     * 获取悬浮球信息
     *
     * @param activity 活动页面
     * @param listener 悬浮球信息回调
     */
    public static void loadBallInfoPage(Activity activity, BallListener listener) {
        // This uses the BALL_INFO_SILENT endpoint like loadBallInfoSilently, but with an
        // activity-bound callback that shows dialogs and finishes the activity on failure.
        ApiClient.api().getBallInfo(
                ApiConstants.BALL_INFO_SILENT,
                SdkConfig.channel
        ).enqueue(new BallInfoPageCallback(activity, listener));
    }

    /**
     * 获取悬浮球信息（静默）
     *
     * @param context  上下文
     * @param listener 悬浮球信息回调
     */
    public static void loadBallInfoSilently(Context context, BallListener listener) {
        // BallInfoSilentCallback shows no UI. It reports through the two-argument listener.ball,
        // passing false together with an empty BallInfo when the call fails.
        ApiClient.api().getBallInfo(
                ApiConstants.BALL_INFO_SILENT,
                SdkConfig.channel
        ).enqueue(new BallInfoSilentCallback(listener));
    }

    /**
     * 获取礼包列表
     *
     * @param activity 活动页面
     * @param adapter  礼包列表适配器
     */
    public static void loadGiftList(Activity activity, GiftListAdapter adapter) {
        // The dialog is opened before the call is enqueued, so it shows while the request is in
        // flight. GiftListCallback dismisses it in both onFailure and onResponse.
        DialogUtils.loadingStart(activity, "正在获取礼包,请稍后...");
        ApiClient.api().getGiftList(
                ApiConstants.GIFT_LIST,
                SdkConfig.appId,
                SdkConfig.channel
        ).enqueue(new GiftListCallback(activity, adapter));
    }

    /**
     * 获取公告
     *
     * @param activity 活动页面
     * @param listener 公告回调
     */
    public static void loadNotice(Activity activity, NoticeListener listener) {
        // This sends the current SdkConfig.uid, which UserInfoCallback sets. Calling it before
        // user info has loaded sends whatever uid is stored at that moment. The result reaches
        // only the NoticeListener, with no dialog.
        ApiClient.api().getNotice(
                ApiConstants.NOTICE,
                SdkConfig.uid,
                SdkConfig.GAME_KEY,
                SdkConfig.channel
        ).enqueue(new NoticeCallback(listener));
    }

    /**
     * 获取客服信息
     *
     * @param activity 活动页面
     * @param listener 客服信息回调
     */
    public static void loadService(Activity activity, ServiceListener listener) {
        ApiClient.api().getService(
                ApiConstants.SERVICE,
                SdkConfig.channel
        ).enqueue(new ServiceCallback(activity, listener));
    }

    /**
     * 获取优惠券列表
     *
     * @param activity 活动页面
     * @param loading  是否显示加载框
     * @param adapter  优惠券列表适配器
     */
    public static void loadCouponList(Activity activity, Boolean loading, ListCouponAdapter adapter) {
        // The Boolean is unboxed here, so a null loading value throws NullPointerException. When
        // loading is false no dialog opens, but CouponListCallback still calls
        // dismissLoadingDialog.
        if (loading) {
            DialogUtils.loadingStart(activity, "正在查询代金券,请稍后...");
        }
        ApiClient.api().getCouponList(
                ApiConstants.COUPON_LIST,
                SdkConfig.channel,
                SdkConfig.appId
        ).enqueue(new CouponListCallback(activity, adapter));
    }

    /**
     * 获取礼包详情
     *
     * @param activity 活动页面
     * @param giftId   礼包ID
     */
    public static void loadGiftDetail(Activity activity, String giftId) {
        // The detail is never returned to the caller. GiftDetailCallback shows it through
        // DialogUtils.showGiftDialog on success.
        DialogUtils.loadingStart(activity, "正在获取礼包,请稍后...");
        ApiClient.api().getGiftDetail(
                ApiConstants.GIFT_DETAIL,
                SdkConfig.channel,
                giftId
        ).enqueue(new GiftDetailCallback(activity));
    }

    /**
     * 领取优惠券
     *
     * @param activity 活动页面
     * @param couponId 优惠券ID
     * @param listener 通知回调
     */
    public static void claimCoupon(Activity activity, String couponId, EmptyListener listener) {
        // On success ClaimCouponCallback calls listener.notice() without a toast. On a failure
        // code it toasts the server message.
        DialogUtils.loadingStart(activity, "正在领取代金券,请稍后...");
        ApiClient.api().claimCoupon(
                ApiConstants.CLAIM_COUPON,
                SdkConfig.channel,
                couponId,
                SdkConfig.appId
        ).enqueue(new ClaimCouponCallback(activity, listener));
    }

    /**
     * 邮箱验证码请求
     *
     * @param activity 活动页面
     * @param userId   用户账号/邮箱
     * @param listener 验证码回调
     */
    public static void sendEmailCode(Activity activity, String userId, StringListener listener) {
        // userId is sent without any check. EmailCodeCallback passes the reply's data string to
        // listener.token on code 1.
        DialogUtils.loadingStart(activity, "正在发送邮箱验证码......");
        ApiClient.api().sendEmailCode(
                ApiConstants.SEND_EMAIL_CODE,
                userId,
                SdkConfig.channel
        ).enqueue(new EmailCodeCallback(activity, listener));
    }

    /**
     * 实名认证
     *
     * @param activity  活动页面
     * @param realName  真实姓名
     * @param idCard    身份证号
     * @param listener  通知回调
     */
    public static void verifyRealName(Activity activity, String realName, String idCard, EmptyListener listener) {
        // The checks run in order and stop at the first failure; each shows a toast and sends
        // nothing. A null realName or idCard throws NullPointerException instead of showing a
        // toast.
        if (realName.isEmpty()) {
            ToastUtils.showL(activity, "姓名不能为空");
            return;
        }
        if (idCard.isEmpty()) {
            ToastUtils.showL(activity, "身份证号不能为空");
            return;
        }
        // Only a minimum length is enforced. A 15-character number is rejected, while a
        // 20-character one is passed on to the server.
        if (idCard.length() < 18) {
            ToastUtils.showL(activity, "身份证号格式不对");
            return;
        }

        // The two fields are serialized to one JSON object and encrypted. Only that ciphertext and
        // the channel are sent.
        Map<String, String> map = new HashMap<>();
        map.put("name", realName);
        map.put("idcard", idCard);
        String s = RequestUtils.aesEcb(JSONObject.toJSONString(map));

        // No loading dialog is opened for this call, and RealNameCallback dismisses none.
        ApiClient.api().postEncrypted(
                ApiConstants.VERIFY_REAL_NAME,
                s,
                SdkConfig.channel
        ).enqueue(new RealNameCallback(activity, listener));
    }

    /**
     * 绑定邮箱
     *
     * @param activity 活动页面
     * @param phone    邮箱/手机号
     * @param code     验证码
     * @param session  会话ID
     * @param listener 通知回调
     */
    public static void bindEmail(Activity activity, String phone, String code, String session, EmptyListener listener) {
        // phone and code are checked together and share one toast text. session, which comes from
        // an earlier code request, is checked next.
        if (phone.isEmpty() || code.isEmpty()) {
            ToastUtils.showL(activity, "手机号不能为空");
            return;
        }
        if (session.isEmpty()) {
            ToastUtils.showL(activity, "请先获取验证码");
            return;
        }
        // The dialog opens only after validation passes, so an early return never leaves it
        // showing. BindEmailCallback dismisses it.
        DialogUtils.loadingStart(activity, "正在绑定邮箱......");
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("sessionid", session);
        // phone, code and sessionid go into one encrypted JSON payload. bindMobile and both unbind
        // methods send the same shape to their own endpoints.
        String s = RequestUtils.aesEcb(JSONObject.toJSONString(map));

        ApiClient.api().postEncrypted(
                ApiConstants.BIND_EMAIL,
                s,
                SdkConfig.channel
        ).enqueue(new BindEmailCallback(activity, listener));
    }

    /**
     * 修改密码
     *
     * @param activity 活动页面
     * @param phone    手机号
     * @param psd      新密码
     * @param code     验证码
     * @param session  会话ID
     */
    public static void changePassword(Activity activity, String phone, String psd, String code, String session) {
        // There are four non-empty checks, in the order phone, password, code, session, and each
        // returns after its toast.
        if (phone.isEmpty()) {
            ToastUtils.showL(activity, "手机号不能为空");
            return;
        }
        if (psd.isEmpty()) {
            ToastUtils.showL(activity, "密码不能为空");
            return;
        }
        if (code.isEmpty()) {
            ToastUtils.showL(activity, "验证码不能为空");
            return;
        }
        if (session.isEmpty()) {
            ToastUtils.showL(activity, "请先获取验证码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("passwd", psd);
        map.put("code", code);
        map.put("sessionid", session);
        // The time value is read once and used in both the map and the sign input, so the two
        // always match.
        String time = RequestUtils.getTime();
        map.put("time", time);
        // The sign input joins phone, password, session, code and time in that fixed order, with
        // no separators, and ends with a constant suffix; reordering them changes the MD5. For
        // example, phone "p", password "w", session "s", code "c" and time "t" give "pwsct"
        // followed by the suffix.
        String sign = phone + psd + session + code + time + "YOUR_SIGN_SECRET";
        map.put("sign", RequestUtils.md5(sign));
        // The whole map, sign included, is encrypted. Unlike the postEncrypted calls,
        // changePassword takes no channel argument.
        String s = RequestUtils.aesEcb(JSONObject.toJSONString(map));
        // No loading dialog is opened and no listener is taken. ChangePasswordCallback finishes
        // the activity on code 1.
        ApiClient.api().changePassword(ApiConstants.CHANGE_PASSWORD, s).enqueue(new ChangePasswordCallback(activity));
    }

    /**
     * 获取用户信息
     *
     * @param listener 用户信息回调
     */
    public static void loadUserInfo(UserInfoListener listener) {
        // UserInfoCallback writes the returned uid into SdkConfig.uid before it tells the
        // listener.
        ApiClient.api().getUserInfo(
                ApiConstants.USER_INFO,
                SdkConfig.channel,
                "1"
        ).enqueue(new UserInfoCallback(listener));
    }

    /**
     * 提交角色信息
     *
     * @param uid      用户ID
     * @param roleName 角色名
     * @param roleId   角色ID
     * @param level    等级
     * @param power    战力
     * @param serverId 服务器ID
     * @param server   服务器名称
     * @param listener 提交结果回调
     */
    public static void submitRoleInfo(String uid, String roleName, String roleId, String level, String power, String serverId, String server, GuestLoginListener listener) {
        // Validation reports through listener.error rather than toasts, because this method takes
        // no activity. TextUtils.isEmpty also treats null as empty. power is not checked.
        if (TextUtils.isEmpty(uid)) {
            listener.error("uid不能为空");
            return;
        }
        if (TextUtils.isEmpty(roleName)) {
            listener.error("角色名不能为空");
            return;
        }
        if (TextUtils.isEmpty(roleId)) {
            listener.error("角色Id不能为空");
            return;
        }
        if (TextUtils.isEmpty(level)) {
            listener.error("等级不能为空");
            return;
        }
        if (TextUtils.isEmpty(serverId)) {
            listener.error("区服ID不能为空");
            return;
        }
        if (TextUtils.isEmpty(server)) {
            listener.error("区服名不能为空");
            return;
        }
        // appid comes from SdkConfig and the rest from the arguments. The map keys differ from the
        // parameter names; for example, roleId is sent as charid.
        Map<String, String> map = new HashMap<>();
        map.put("appid", SdkConfig.appId);
        map.put("uid", uid);
        map.put("role_name", roleName);
        map.put("charid", roleId);
        map.put("level", level);
        map.put("power", power);
        map.put("serverid", serverId);
        map.put("servername", server);
        // The sign covers uid, roleId, level and power followed by SdkConfig.appKey, with no
        // separators. For example, uid "u", roleId "r", level "5" and power "9" give "ur59"
        // followed by the key. A null power enters the string as the text "null".
        String sign = uid + roleId + level + power + SdkConfig.appKey;
        map.put("sign", RequestUtils.md5(sign));
        // The signed map is encrypted as a whole. RoleInfoCallback reports back through the same
        // listener used for validation errors.
        String data = RequestUtils.aesEcb(JSONObject.toJSONString(map));

        ApiClient.api().postEncrypted(
                ApiConstants.SUBMIT_ROLE_INFO,
                data,
                SdkConfig.channel
        ).enqueue(new RoleInfoCallback(listener));
    }

    /**
     * 绑定手机号
     *
     * @param activity 活动页面
     * @param mobile   手机号
     * @param code     验证码
     * @param session  会话ID
     * @param listener 通知回调
     */
    public static void bindMobile(Activity activity, String mobile, String code, String session, EmptyListener listener) {
        // Here each empty field gets its own toast, unlike bindEmail's combined phone-and-code
        // check.
        if (mobile.isEmpty()) {
            ToastUtils.showL(activity, "手机号不能为空");
            return;
        }
        if (code.isEmpty()) {
            ToastUtils.showL(activity, "验证码不能为空");
            return;
        }
        if (session.isEmpty()) {
            ToastUtils.showL(activity, "请先获取验证码");
            return;
        }
        // The dialog opens only after all checks pass, and BindMobileCallback dismisses it.
        DialogUtils.loadingStart(activity, "正在绑定手机号.....");
        Map<String, String> map = new HashMap<>();
        map.put("phone", mobile);
        map.put("code", code);
        map.put("sessionid", session);
        String s = RequestUtils.aesEcb(JSONObject.toJSONString(map));

        ApiClient.api().postEncrypted(
                ApiConstants.BIND_MOBILE,
                s,
                SdkConfig.channel
        ).enqueue(new BindMobileCallback(activity, listener));
    }

    /**
     * 解除邮箱绑定
     *
     * @param activity 活动页面
     * @param phone    邮箱/手机号
     * @param code     验证码
     * @param session  会话ID
     * @param listener 通知回调
     */
    public static void unbindEmail(Activity activity, String phone, String code, String session, EmptyListener listener) {
        // Only code and session are checked. phone is sent as given, even when empty.
        if (code.isEmpty()) {
            ToastUtils.showL(activity, "验证码不能为空");
            return;
        }
        if (session.isEmpty()) {
            ToastUtils.showL(activity, "请先获取验证码");
            return;
        }
        // UnbindEmailCallback closes this dialog, toasts the server message and calls
        // listener.notice() on code 1.
        DialogUtils.loadingStart(activity, "正在解除绑定......");
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("sessionid", session);
        String s = RequestUtils.aesEcb(JSONObject.toJSONString(map));

        ApiClient.api().postEncrypted(
                ApiConstants.UNBIND_EMAIL,
                s,
                SdkConfig.channel
        ).enqueue(new UnbindEmailCallback(activity, listener));
    }

    /**
     * 解除手机号绑定
     *
     * @param activity 活动页面
     * @param mobile   手机号
     * @param code     验证码
     * @param session  会话ID
     * @param listener 通知回调
     */
    public static void unbindMobile(Activity activity, String mobile, String code, String session, EmptyListener listener) {
        // These are the same checks as unbindEmail; mobile itself is not validated.
        if (code.isEmpty()) {
            ToastUtils.showL(activity, "验证码不能为空");
            return;
        }
        if (session.isEmpty()) {
            ToastUtils.showL(activity, "请先获取验证码");
            return;
        }
        // UnbindMobileCallback closes this dialog on both a network failure and a reply.
        DialogUtils.loadingStart(activity, "正在解除绑定.....");
        Map<String, String> map = new HashMap<>();
        map.put("phone", mobile);
        map.put("code", code);
        map.put("sessionid", session);
        String s = RequestUtils.aesEcb(JSONObject.toJSONString(map));

        ApiClient.api().postEncrypted(
                ApiConstants.UNBIND_MOBILE,
                s,
                SdkConfig.channel
        ).enqueue(new UnbindMobileCallback(activity, listener));
    }
}
