package com.cylatix.sdk.wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView bridged with its page. The page calls the native objects' @JavascriptInterface
 * methods through window._dsbridge.call("namespace.method", argsJson); native code calls the
 * page's registered handlers with callHandler. Calls made before the page says it is ready
 * (window._dsbridge.dsinit()) wait in a queue and go out in order then.
 */
public class DWebView extends WebView {
    /**
     * Keyed by namespace; adding a second object under the same namespace replaces the first.
     */
    private final Map<String, Object> objects = new HashMap<>();
    /**
     * Handlers waiting for the page's returnValue, keyed by callId; each is removed when its value
     * arrives.
     */
    private final Map<Integer, OnReturnValue> returns = new HashMap<>();
    private final List<String> pending = new ArrayList<>();
    /**
     * Bridge methods run off the main thread, so dsinit and returnValue post their work through
     * this handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean pageReady = false;
    /**
     * The counter is pre-incremented, so the first callId is 1.
     */
    private int nextCallId = 0;

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // JavaScript must be enabled, or the page cannot reach _dsbridge at all.
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** Exposes the object's @JavascriptInterface methods to the page, under the namespace ("" if null). */
    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    /** Calls the page's handler with the arguments; its return value goes to the handler given. */
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        JSONObject call = new JSONObject();
        try {
            int callId = ++nextCallId;
            call.put("method", method);
            call.put("callbackId", callId);
            // data is a JSON string, not an array: args {1, "a"} become "[1,\"a\"]".
            call.put("data", new JSONArray(args == null ? new Object[0] : args).toString());
            // Without a handler, any value the page returns for this callId is dropped.
            if (handler != null) {
                returns.put(callId, handler);
            }
        } catch (Exception e) {
            // On a JSON error nothing is sent or queued, and no handler is kept.
            return;
        }
        String script = "window._handleMessageFromNative(" + call + ")";
        if (pageReady) {
            evaluateJavascript(script, null);
        } else {
            pending.add(script);
        }
    }

    private void flush() {
        // The flag is set first, so calls made after this go straight to the page instead of the
        // emptied queue.
        pageReady = true;
        for (String script : pending) {
            evaluateJavascript(script, null);
        }
        pending.clear();
    }

    /** What the page reaches as window._dsbridge. */
    private class Bridge {

        @JavascriptInterface
        public String call(String name, String argsJson) {
            // The last dot splits the name: "a.b.show" means namespace "a.b" and method "show"; a
            // name with no dot uses namespace "".
            int dot = name.lastIndexOf('.');
            Object target = objects.get(dot < 0 ? "" : name.substring(0, dot));
            String methodName = name.substring(dot + 1);
            JSONObject result = new JSONObject();
            try {
                // A missing argsJson or a missing data field passes null as the single argument.
                Object arg = new JSONObject(argsJson == null ? "{}" : argsJson).opt("data");
                // Only methods declared on the object's own class count, and the first one with a
                // matching name, the annotation and one parameter wins.
                for (Method method : target.getClass().getDeclaredMethods()) {
                    if (method.getName().equals(methodName) && method.isAnnotationPresent(JavascriptInterface.class)
                            && method.getParameterTypes().length == 1) {
                        method.setAccessible(true);
                        result.put("code", 0);
                        result.put("data", method.invoke(target, arg));
                        return result.toString();
                    }
                }
                result.put("code", -1);
            } catch (Exception e) {
                // A fresh body is returned because result may already hold code 0 when invoke
                // throws.
                return "{\"code\":-1}";
            }
            return result.toString();
        }

        @JavascriptInterface
        public void dsinit() {
            // evaluateJavascript must run on the main thread, so the flush is posted there.
            main.post(DWebView.this::flush);
        }

        @JavascriptInterface
        public void returnValue(final int callId, final String value) {
            main.post(() -> {
                // remove makes each callId's handler fire at most once.
                OnReturnValue handler = returns.remove(callId);
                if (handler != null) {
                    handler.onValue(value);
                }
            });
        }
    }
}
