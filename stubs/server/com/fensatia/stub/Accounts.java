package com.fensatia.stub;

import com.fensatia.proxy.utils.CryptoUtil;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The account center's users, part of the game-server stand-in: accounts kept in memory, text
 * message codes (printed as the message would carry them), real-name checks, VIP cards and role
 * counts. The system property stub.realname.cfg is the login_real_name_cfg it hands out (0 no
 * check, 1 optional, 2 forced).
 */
public class Accounts {
    private static final Map<String, Map<String, String>> accounts = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
    private static final Map<String, String> codes = Collections.synchronizedMap(new HashMap<String, String>());
    private static final Map<String, Integer> roles = Collections.synchronizedMap(new HashMap<String, Integer>());
    static final Set<String> vipUsers = Collections.synchronizedSet(new HashSet<String>());
    private static final AtomicInteger nextUserId = new AtomicInteger(100000);
    private static final SecureRandom random = new SecureRandom();

    /** The last code texted to this phone, or null. */
    public static String lastCode(String phone) {
        return codes.get(phone);
    }

    static void register(Map<String, Object> request, Map<String, Object> reply) {
        String name = String.valueOf(request.get("account"));
        synchronized (accounts) {
            if (accounts.containsKey(name)) {
                reply.put("code", 1002);
                reply.put("msg", "账号已存在");
                return;
            }
            success(create(name, String.valueOf(request.get("password")), ""), request, reply);
        }
    }

    static void login(Map<String, Object> request, Map<String, Object> reply) {
        String name = String.valueOf(request.get("account"));
        String mode = String.valueOf(request.get("mode"));
        synchronized (accounts) {
            Map<String, String> account = accounts.get(name);
            if ("0".equals(mode)) {
                if (account == null || !account.get("password").equals(request.get("password"))) {
                    reply.put("code", 1001);
                    reply.put("msg", "账号或密码错误");
                    return;
                }
            } else if ("1".equals(mode) && (codes.get(name) == null || !codes.get(name).equals(request.get("code")))) {
                reply.put("code", 1003);
                reply.put("msg", "验证码错误");
                return;
            }
            if (account == null) {
                account = create(name, Long.toString(random.nextLong() & Long.MAX_VALUE, 36), name);
            }
            success(account, request, reply);
        }
    }

    static void sendCode(Map<String, Object> request, Map<String, Object> reply) {
        String phone = String.valueOf(request.get("phone"));
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[sms] " + phone + " 验证码 " + code);
        reply.put("code_sign", CryptoUtil.md5(phone + code));
        reply.put("timeout", 300);
    }

    static void realName(Map<String, Object> request, Map<String, Object> reply) {
        String name = String.valueOf(request.get("real_name"));
        String number = String.valueOf(request.get("id_number"));
        Map<String, String> account = byUserId(String.valueOf(request.get("user_id")));
        if (account == null || name.trim().isEmpty() || !number.matches("\\d{17}[0-9Xx]")) {
            reply.put("code", 2001);
            reply.put("msg", "身份信息有误");
            return;
        }
        int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(number.substring(6, 10));
        account.put("real_name", name);
        account.put("real_idcard", number);
        account.put("age", String.valueOf(age));
        reply.put("real_name_status", 1);
        reply.put("age", String.valueOf(age));
    }

    static void vipState(Map<String, Object> request, Map<String, Object> reply) {
        boolean vip = vipUsers.contains(String.valueOf(request.get("user_id")));
        reply.put("is_vipcard", vip ? 1 : 0);
        reply.put("is_vipcard_time", vip ? "2027-12-31" : "");
        reply.put("is_vipcard_money", 30);
        reply.put("is_vipcard_title", "年卡");
        reply.put("is_vipcard_limit", "每日领取福利");
        reply.put("is_vipcard_renew_limit", "续费享优惠");
        reply.put("is_vipcard_show1", "专属客服");
        reply.put("is_vipcard_show2", "专属礼包");
        reply.put("is_vip_privileges", 0);
        reply.put("vip_privileges_url", "https://api.example/vip.png");
    }

    static void addRole(String userId) {
        roles.merge(userId, 1, Integer::sum);
    }

    static int roleCount(String userId) {
        return roles.getOrDefault(userId, 0);
    }

    private static Map<String, String> create(String name, String password, String phone) {
        Map<String, String> account = new HashMap<>();
        account.put("name", name);
        account.put("password", password);
        account.put("phone", phone);
        account.put("user_id", String.valueOf(nextUserId.incrementAndGet()));
        accounts.put(name, account);
        return account;
    }

    private static Map<String, String> byUserId(String userId) {
        synchronized (accounts) {
            for (Map<String, String> account : accounts.values()) {
                if (account.get("user_id").equals(userId)) {
                    return account;
                }
            }
        }
        return null;
    }

    private static void success(Map<String, String> account, Map<String, Object> request, Map<String, Object> reply) {
        long timestamp = System.currentTimeMillis() / 1000;
        int cfg = Integer.getInteger("stub.realname.cfg", 0);
        boolean verified = account.containsKey("real_idcard");
        reply.put("name", account.get("name"));
        reply.put("user_id", account.get("user_id"));
        reply.put("password", account.get("password"));
        reply.put("phone", account.get("phone"));
        reply.put("real_name_status", verified ? 1 : 0);
        reply.put("timestamp", timestamp);
        reply.put("sign", CryptoUtil.md5(account.get("user_id") + timestamp + request.get("game_id")));
        reply.put("login_real_name_cfg", cfg);
        reply.put("eliminate", 0);
        if (cfg != 0) {
            Map<String, String> award = new LinkedHashMap<>();
            award.put("content_front", "完成实名认证即可领取礼包");
            award.put("value", "GIFT" + account.get("user_id"));
            award.put("content_after", "请在游戏内兑换礼包码");
            reply.put("realname_award", new com.google.gson.Gson().toJson(award));
        } else {
            reply.put("realname_award", "");
        }
        if (verified) {
            reply.put("real_name", account.get("real_name"));
            reply.put("real_idcard", account.get("real_idcard"));
            reply.put("age", account.get("age"));
        }
    }
}
