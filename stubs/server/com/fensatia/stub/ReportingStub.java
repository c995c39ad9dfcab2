package com.fensatia.stub;

import com.fensatia.proxy.utils.CryptoUtil;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The reporting module's servers, part of the game-server stand-in (plain http): the cloud config
 * (control), the conversion uploads and the quality ping-backs. Requests are read as the module
 * encrypts them and kept in {@link GameServerStub#received}. The system property
 * stub.qilin.blocked (comma-separated types) is the block list the cloud config hands out.
 */
public class ReportingStub {
    /** How many of the next uploads get an empty reply, as a server failing mid-way would give. */
    public static final AtomicInteger emptyUploadReplies = new AtomicInteger();
    /** The Content-Type of the replies, or null for none. */
    public static volatile String replyContentType = "application/json; charset=utf-8";

    /** The reply body for one request to a reporting host. */
    static String answer(HttpExchange exchange, String host, String body) throws Exception {
        Map<String, Object> request = new LinkedHashMap<>();
        String reply;
        if (host.startsWith("t7z.")) {
            Map<String, String> query = GameServerStub.form(exchange.getRequestURI().getRawQuery());
            String sid = query.get("sid");
            request.putAll(GameServerStub.form(decrypt(query.get("e"), sid.substring(sid.length() - 20))));
            JSONObject config = new JSONObject();
            config.put("code", 0);
            config.put("msg", "success");
            config.put("ps", 1);
            config.put("u", new JSONObject().put("cc", "http://t7z.cupid.iqiyi.com/qilin_control?"));
            String blocked = System.getProperty("stub.qilin.blocked", "");
            config.put("ebl", blocked.isEmpty() ? new JSONArray() : new JSONArray(blocked.split(",")));
            config.put("hbi", 180);
            config.put("mbi", 30);
            config.put("uli", 60);
            config.put("cpc", CryptoUtil.md5(request.get("a") + "" + request.get("aid")));
            reply = config.toString();
        } else if (host.startsWith("tc.")) {
            Map<String, String> form = GameServerStub.form(body);
            String rid = form.get("rid");
            JSONObject upload = new JSONObject(decrypt(form.get("e"), rid.substring(rid.length() - 20)));
            for (Iterator<String> keys = upload.keys(); keys.hasNext(); ) {
                String key = keys.next();
                request.put(key, upload.get(key) instanceof JSONObject ? upload.get(key).toString() : upload.get(key));
            }
            JSONObject result = new JSONObject();
            result.put("status", "200");
            result.put("message", "success");
            result.put("sdp", CryptoUtil.md5(rid));
            reply = emptyUploadReplies.getAndDecrement() > 0 ? "" : result.toString();
        } else {
            JSONObject pingBack = new JSONObject(body);
            for (Iterator<String> keys = pingBack.keys(); keys.hasNext(); ) {
                String key = keys.next();
                request.put(key, pingBack.get(key));
            }
            request.put("_pingback", "1");
            reply = "";
        }
        request.put("_host", host);
        GameServerStub.received.add(request);
        if (replyContentType != null) {
            exchange.getResponseHeaders().add("Content-Type", replyContentType);
        }
        return reply;
    }

    /** The module's payload cipher: AES-128/CBC, key the first 16 of 20 characters, IV the last 16. */
    private static String decrypt(String urlSafeBase64, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.substring(0, 16).getBytes("UTF-8"), "AES"),
                new IvParameterSpec(key.substring(key.length() - 16).getBytes("UTF-8")));
        return new String(cipher.doFinal(Base64.getUrlDecoder().decode(urlSafeBase64)), "UTF-8");
    }
}
