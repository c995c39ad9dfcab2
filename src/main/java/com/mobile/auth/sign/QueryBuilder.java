/*
 * Turns a JSON object string into a query-style string of key=value pairs, sorted ascending by key
 * and separated by the caller's joiner. For example, {"b":"2","a":"1"} with "&" gives "a=1&b=2".
 * Parsing errors are logged and produce an empty or partial string. Throwables escaping that
 * handling return null.
 */
package com.mobile.auth.sign;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import com.mobile.auth.gatewayauth.AuthLogger;

public class QueryBuilder {
    /**
     * 将json字串转成升序排序的字串
     */
    public static String buildSortedQuery(String json, String joiner) {
        try {
            StringBuffer ret = new StringBuffer();
            try {
                JSONObject jsonObj = new JSONObject(json);
                // The object is re-serialized and parsed again into a TreeMap, whose natural
                // String ordering gives the ascending key order.
                TreeMap<?, ?> m = parseJsonToTreeMap(jsonObj.toString());

                boolean first = true;
                for (Map.Entry<?, ?> entry : m.entrySet()) {
                    // The joiner goes before every entry except the first, so no leading or
                    // trailing separator appears. A null value is written as an empty string after
                    // "=".
                    ret.append(first ? "" : joiner).append((String) entry.getKey()).append("=")
                            .append(entry.getValue() == null ? "" : entry.getValue());
                    first = false;
                }

            } catch (Exception e) {
                // Entries appended before the failure stay in ret and are still returned.
                ErrorLogger.log(e);
            }

            return ret.toString();
        } catch (Throwable e) {
            try {
                AuthLogger.log(e);
                return null;
            } catch (Throwable e1) {
                AuthLogger.log(e1);
                return null;
            }
        }
    }

    /**
     * 将json字串转成treemap
     */
    private static TreeMap<?, ?> parseJsonToTreeMap(String jsonStr) {
        // Copies every top-level key into a TreeMap<String, String>, reading each value with
        // getString. Returns null on any parse or read error after logging it; the caller then
        // fails on entrySet and falls back to its empty result.
        try {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonStr);
                TreeMap<String, String> reqMap = new TreeMap<>();
                Iterator<String> nameItr = jsonObject.keys();
                String name;
                while (nameItr.hasNext()) {
                    name = nameItr.next();
                    reqMap.put(name, jsonObject.getString(name));
                }
                return reqMap;
            } catch (Exception e) {
                ErrorLogger.log(e);
                return null;
            }
        } catch (Throwable e) {
            try {
                AuthLogger.log(e);
                return null;
            } catch (Throwable e1) {
                AuthLogger.log(e1);
                return null;
            }
        }
    }
}
