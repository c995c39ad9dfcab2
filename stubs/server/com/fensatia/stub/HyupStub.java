package com.fensatia.stub;

import com.fensatia.proxy.utils.CryptoUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The HYUP platform's account and payment service, part of the game-server stand-in: login gives
 * a user for the device, role reports and logout are taken, and an order counts as paid only once
 * a test called {@link GameServerStub#markPaid}. GET /pay is its H5 cashier.
 */
class HyupStub {

    static String answer(String method, String path, Map<String, String> form) {
        Map<String, Object> request = new LinkedHashMap<>(form);
        request.put("_host", "api.hyup.example");
        request.put("_path", path);
        GameServerStub.received.add(request);
        if ("GET".equals(method)) {
            // Any GET gets this page, which has only a back button; a real cashier would take
            // payment here.
            return "<html><body><script>window._dsbridge && _dsbridge.dsinit();</script>"
                    + "<button onclick=\"_dsbridge.call('hideWindow','{}')\">返回游戏</button></body></html>";
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        switch (path) {
            case "/login":
                String userId = "hy" + CryptoUtil.md5(String.valueOf(form.get("device"))).substring(0, 8);
                reply.put("userId", userId);
                reply.put("token", CryptoUtil.md5(userId + System.nanoTime()));
                break;
            case "/order":
                reply.put("paid", GameServerStub.isPaid(form.get("order_id")));
                break;
            case "/role":
            case "/logout":
                break;
            default:
                reply.put("code", 404);
        }
        return new com.google.gson.Gson().toJson(reply);
    }
}
