package com.fensatia.stub;

import com.google.gson.Gson;
import com.kyzh.sdk2.utils.RequestUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The kyzh platform's servers, part of the game-server stand-in: the remote config
 * (db.gamehub.example) and the API (api.gamehub.example). Requests are read with the platform
 * SDK's protocol (RequestUtils), signs are checked, accounts are kept in memory and text-message
 * codes are printed as the message would carry them. The system property stub.kyzh.appname is the
 * app name the version check answers.
 */
public class KyzhStub {
    private static final Gson GSON = new Gson();
    private static final Map<String, Map<String, String>> accounts = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
    private static final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<String, String>());
    private static final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<String, String>());
    private static final AtomicInteger nextUid = new AtomicInteger(500000);

    /** The code texted for this session, or null. */
    public static String smsCode(String session) {
        return smsCodes.get(session);
    }

    static String answer(String host, String path, Map<String, String> params, String token) {
        Map<String, Object> request = new LinkedHashMap<>(params);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 1);
        reply.put("message", "ok");
        String route = path.replaceFirst("^/", "");
        if (params.containsKey("data")) {
            Map<String, Object> data = GameServerStub.parse(String.valueOf(RequestUtils.aesEcbDecode(String.valueOf(params.get("data")))));
            request.putAll(data);
        }
        request.put("_host", host);
        request.put("_path", route);
        GameServerStub.received.add(request);
        Map<String, String> user = tokens.containsKey(token) ? accounts.get(tokens.get(token)) : null;
        switch (route) {
            case "sdk/author":
                reply.put("code", String.valueOf(params.get("appkey")).isEmpty() ? 0 : 1);
                reply.put("url", "https://api.gamehub.example/");
                reply.put("app_android", "com.fensatia.proxy");
                reply.put("android_log", "https://api.gamehub.example/log");
                return GSON.toJson(reply);
            case "sdk/version":
                Map<String, String> version = new LinkedHashMap<>();
                version.put("app_name", System.getProperty("stub.kyzh.appname", "示例游戏"));
                version.put("aurl_h5", "https://api.gamehub.example/h5/");
                return GSON.toJson(version);
            case "sdk/register":
                if (!signed(request, "user_name", "passwd", "repasswd", "appid", "member_id")) {
                    return fail(reply, "签名错误");
                }
                if (accounts.containsKey(String.valueOf(request.get("user_name")))) {
                    return fail(reply, "账号已存在");
                }
                return login(reply, create(String.valueOf(request.get("user_name")), String.valueOf(request.get("passwd"))));
            case "sdk/login":
                if (!signed(request, "user_name", "passwd", "appid")) {
                    return fail(reply, "签名错误");
                }
                Map<String, String> account = accounts.get(String.valueOf(request.get("user_name")));
                if (account == null || !account.get("passwd").equals(request.get("passwd"))) {
                    return fail(reply, "账号或密码错误");
                }
                return login(reply, account);
            case "sdk/login/phone":
                if (!signed(request, "phone", "sessionid", "code", "appid", "member_id")) {
                    return fail(reply, "签名错误");
                }
                if (!String.valueOf(request.get("code")).equals(smsCodes.get(String.valueOf(request.get("sessionid"))))) {
                    return fail(reply, "验证码错误");
                }
                String phone = String.valueOf(request.get("phone"));
                return login(reply, accounts.containsKey(phone) ? accounts.get(phone) : create(phone, ""));
            case "sdk/login/uid":
                if (!signed(request, "uid", "appid")) {
                    return fail(reply, "签名错误");
                }
                for (Map<String, String> known : accounts.values()) {
                    if (known.get("uid").equals(request.get("uid"))) {
                        return login(reply, known);
                    }
                }
                return fail(reply, "用户不存在");
            case "sdk/login/guest":
                if (!signed(request, "member_id", "appid")) {
                    return fail(reply, "签名错误");
                }
                return login(reply, create("guest" + nextUid.get(), ""));
            case "sdk/sms/country_codes":
                Map<String, String> china = new LinkedHashMap<>();
                china.put("code", "+86");
                china.put("name", "中国");
                reply.put("data", Collections.singletonList(china));
                break;
            case "sdk/sms/send":
                String expected = RequestUtils.md5(params.get("phone") + params.get("type") + params.get("time") + "YOUR_SMS_SIGN_KEY");
                if (!expected.equals(params.get("sign"))) {
                    return fail(reply, "签名错误");
                }
                String session = RequestUtils.md5(params.get("phone") + System.nanoTime());
                String code = String.format("%06d", new java.util.Random().nextInt(1000000));
                smsCodes.put(session, code);
                // Unlike the platform's service, no text message is sent. The six-digit code only
                // reaches the console and smsCodes, so a test that logs in by phone must read it
                // back through smsCode with the session returned here.
                System.out.println("[sms] " + params.get("phone") + " 验证码 " + code);
                reply.put("data", session);
                break;
            case "sdk/news/list":
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("p", Integer.parseInt(String.valueOf(params.get("p"))));
                page.put("max_p", 1);
                page.put("list", Collections.singletonList(news("1")));
                reply.put("data", page);
                break;
            case "sdk/news/detail":
                reply.put("data", news(String.valueOf(params.get("id"))));
                break;
            case "sdk/pay/history":
                Map<String, Object> history = new LinkedHashMap<>();
                history.put("num", "0");
                history.put("money", "0");
                history.put("p", Integer.parseInt(String.valueOf(params.get("p"))));
                history.put("max_p", 1);
                history.put("list", Collections.emptyList());
                reply.put("data", history);
                break;
            case "sdk/ball/info":
            case "sdk/ball/info_silent":
                Map<String, String> ball = new LinkedHashMap<>();
                ball.put("nickname", user == null ? "" : user.get("user_name"));
                ball.put("avatar", "");
                reply.put("data", RequestUtils.aesEcb(GSON.toJson(ball)));
                break;
            case "sdk/gift/list":
                reply.put("data", Collections.singletonList(item("g1", "新手礼包")));
                break;
            case "sdk/notice":
                Map<String, Object> notice = new LinkedHashMap<>();
                notice.put("state", user == null ? 0 : 1);
                notice.put("message", user == null ? "请先登录" : "欢迎回来");
                return GSON.toJson(notice);
            case "sdk/service":
                Map<String, String> service = new LinkedHashMap<>();
                service.put("qq", "10000");
                service.put("phone", "400-000-0000");
                reply.put("data", service);
                break;
            case "sdk/coupon/list":
                reply.put("data", Collections.singletonList(item("c1", "满6减1")));
                break;
            case "sdk/gift/detail":
                reply.put("data", "礼包码 GIFT-" + params.get("id"));
                break;
            case "sdk/coupon/claim":
            case "sdk/email/bind":
            case "sdk/email/unbind":
            case "sdk/mobile/bind":
            case "sdk/mobile/unbind":
            case "sdk/user/password":
                if (user == null) {
                    return fail(reply, "请先登录");
                }
                reply.put("data", "");
                break;
            case "sdk/email/code":
                reply.put("data", RequestUtils.md5("email" + params.get("uid") + System.nanoTime()));
                break;
            case "sdk/user/real_name":
                if (user == null || !String.valueOf(request.get("idcard")).matches("\\d{17}[0-9Xx]")) {
                    return fail(reply, "身份信息有误");
                }
                user.put("verified", "1");
                reply.put("data", "");
                break;
            case "sdk/user/info":
                if (user == null) {
                    return fail(reply, "请先登录");
                }
                reply.put("data", RequestUtils.aesEcb(GSON.toJson(Collections.singletonMap("uid", user.get("uid")))));
                break;
            case "sdk/role/submit":
                String roleSign = RequestUtils.md5("" + request.get("uid") + request.get("charid") + request.get("level") + request.get("power") + appKey());
                if (!roleSign.equals(request.get("sign"))) {
                    return fail(reply, "签名错误");
                }
                reply.put("data", "");
                break;
            default:
                return fail(reply, "unknown call " + route);
        }
        return GSON.toJson(reply);
    }

    /** The app key the game configured for this platform: the one its remote config was asked with. */
    private static String appKey() {
        synchronized (GameServerStub.received) {
            for (int i = GameServerStub.received.size() - 1; i >= 0; i--) {
                Object appKey = GameServerStub.received.get(i).get("appkey");
                if ("sdk/author".equals(GameServerStub.received.get(i).get("_path")) && appKey != null) {
                    return String.valueOf(appKey);
                }
            }
        }
        return "";
    }

    private static boolean signed(Map<String, Object> request, String... fields) {
        String[] parts = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            parts[i] = String.valueOf(request.get(fields[i]));
        }
        return RequestUtils.getHttpSing(parts).equals(request.get("sign"));
    }

    private static Map<String, String> create(String name, String password) {
        Map<String, String> account = new HashMap<>();
        account.put("user_name", name);
        account.put("passwd", password);
        account.put("uid", String.valueOf(nextUid.incrementAndGet()));
        accounts.put(name, account);
        return account;
    }

    private static String login(Map<String, Object> reply, Map<String, String> account) {
        String token = RequestUtils.md5(account.get("uid") + System.nanoTime());
        tokens.put(token, account.get("user_name"));
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("token", token);
        login.put("idcard_verify", "1".equals(account.get("verified")) ? 1 : 0);
        login.put("login_uid", account.get("uid"));
        reply.put("data", login);
        return GSON.toJson(reply);
    }

    private static String fail(Map<String, Object> reply, String message) {
        reply.put("code", 0);
        reply.put("message", message);
        return GSON.toJson(reply);
    }

    private static Map<String, String> news(String id) {
        Map<String, String> news = new LinkedHashMap<>();
        news.put("id", id);
        news.put("title", "开服公告");
        news.put("content", "欢迎来到游戏");
        return news;
    }

    private static Map<String, String> item(String id, String name) {
        Map<String, String> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("name", name);
        return item;
    }
}
