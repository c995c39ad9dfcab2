/*
 * A singleton that holds the Activity and listener given to init and runs HTTP calls on a
 * background thread. Init reads hyup_permissions.xml and shows the protocol dialog, then the
 * permission dialog, unless the player already agreed or no protocol URL is set. It then asks for
 * the missing permissions and reports onInitResult(1, ...) in every outcome. Pay stores the order
 * and opens WebActivity for a result; when that result comes back, onActivityResult asks the
 * service about the order and reports code 10 or 11. init must run before pay or the result
 * methods, since they use its activity and listener.
 */
package com.cylatix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.cylatix.sdk.permission.HYUPPermissionDialog;
import com.cylatix.sdk.permission.HYUPPermissionInfo;
import com.cylatix.sdk.permission2.HYUPProtocol2Dialog;
import com.cylatix.sdk.platform.HYUPInitListener;
import com.selvovia.sdk.log.Log;
import com.selvovia.sdk.permission.IPermissionResultListener;
import com.selvovia.sdk.permission.IProtocolListener;
import com.selvovia.sdk.permission.QCPermission;
import com.selvovia.sdk.utils.SDKTools;
import com.selvovia.sdk.utils.StoreUtils;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The HYUP framework's core: the protocol and permission flow of init, the platform's account and
 * payment service (https://api.hyup.example/), and the Activity's results it waits for.
 */
public class HYUPSDK {
    private static final String TAG = "HYUPSDK";
    static final String SERVER_URL = "https://api.hyup.example/";
    /**
     * The request code that lets onActivityResult tell the cashier's result from others.
     */
    public static final int REQUEST_PAY = 30100;
    static final int REQUEST_PERMISSIONS = 30101;
    private static final HYUPSDK instance = new HYUPSDK();

    /**
     * A single thread, so requests run one at a time in the order submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Application application;
    private Activity activity;
    private HYUPInitListener listener;
    /**
     * The order whose cashier is open; it is cleared once its result is handled.
     */
    private String payingOrder;

    /** A reply of the platform's service, null when it could not be reached. */
    public interface Reply {
        void on(JSONObject reply);
    }

    public static HYUPSDK getInstance() {
        return instance;
    }

    /** The listener given to init. */
    public HYUPInitListener getListener() {
        return listener;
    }

    /** The H5 cashier of the platform. */
    public String getHYUPSwitchUrl() {
        // The cashier address is the service base followed by "pay".
        return SERVER_URL + "pay";
    }

    /**
     * Shows the protocol dialog and then the permission dialog (once agreed, they are not shown
     * again), asks for the permissions of the asset hyup_permissions.xml that are not granted, and
     * then reports init success whatever the player granted.
     */
    public void init(final Activity activity, final HYUPInitListener listener) {
        this.activity = activity;
        this.listener = listener;
        final List<HYUPPermissionInfo> permissions = new ArrayList<>();
        // Slots filled by loadPermissions: 0 is the protocol URL, 1 the orientation, 2 the text.
        // All stay null when the XML has no permissions tag.
        final String[] protocol = new String[3];
        loadPermissions(activity, permissions, protocol);
        // The dialogs are skipped when agreement is stored or there is no protocol URL, for
        // example when the asset failed to load.
        if (StoreUtils.getBoolean(activity, "hyup_protocol_agreed", false) || protocol[0] == null) {
            requestPermissions(permissions);
            return;
        }
        HYUPProtocol2Dialog.showDialog(activity, protocol[0], protocol[1], protocol[2], new IProtocolListener() {
            @Override
            public void onAgreed() {
                // Agreement is stored before the permission dialog, so a player who leaves at that
                // dialog skips both dialogs on the next init.
                StoreUtils.putBoolean(activity, "hyup_protocol_agreed", true);
                // protocol[1], the orientation, also sets how the permission dialog shows.
                HYUPPermissionDialog.showDialog(activity, protocol[1], permissions, new IProtocolListener() {
                    @Override
                    public void onAgreed() {
                        requestPermissions(permissions);
                    }
                });
            }
        });
    }

    /** Reads the permissions and the protocol url, orientation and text of hyup_permissions.xml. */
    static void loadPermissions(Context context, List<HYUPPermissionInfo> permissions, String[] protocol) {
        try {
            XmlPullParser parser = android.util.Xml.newPullParser();
            parser.setInput(new StringReader(SDKTools.getAssetConfigs(context, "hyup_permissions.xml")));
            // Walks every parser event, but only start tags are read; attributes that are missing
            // come back as null.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("permissions".equals(parser.getName())) {
                    protocol[0] = parser.getAttributeValue(null, "protocolUrl");
                    protocol[1] = parser.getAttributeValue(null, "protocolOrientation");
                    protocol[2] = parser.getAttributeValue(null, "protocolDesc");
                } else if ("permission".equals(parser.getName())) {
                    // Permission entries are appended in document order, and that is the order in
                    // which their names are later requested.
                    permissions.add(new HYUPPermissionInfo(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "cname"),
                            parser.getAttributeValue(null, "group"), parser.getAttributeValue(null, "desc")));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "failed to load hyup_permissions.xml: " + e);
        }
    }

    private void requestPermissions(List<HYUPPermissionInfo> permissions) {
        String[] names = new String[permissions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = permissions.get(i).getName();
        }
        // Only permissions not yet granted are requested.
        List<String> denied = QCPermission.getInstance().findDeniedPermissions(activity, names);
        if (denied.isEmpty()) {
            // Every branch reports the same code 1, so init succeeds whether the player granted,
            // refused or cancelled.
            listener.onInitResult(1, "init success");
            return;
        }
        QCPermission.getInstance().requestPermissions(activity, REQUEST_PERMISSIONS, denied.toArray(new String[0]), new IPermissionResultListener() {
            @Override
            public void onPermissionCanceled() {
                listener.onInitResult(1, "init success");
            }

            @Override
            public void onPermissionFailed(String[] refused, String[] never) {
                listener.onInitResult(1, "init success");
            }

            @Override
            public void onPermissionSuccess() {
                listener.onInitResult(1, "init success");
            }
        });
    }

    /** Opens the H5 cashier for the order; its state is asked for when the cashier closes. */
    public void pay(Activity activity, String order, String payParamsJson) {
        // Kept for onActivityResult; a second pay before the cashier closes replaces it.
        payingOrder = order;
        Intent intent = new Intent(activity, com.cylatix.sdk.wendu.dsbridge.WebActivity.class);
        intent.putExtra("payParams", payParamsJson);
        activity.startActivityForResult(intent, REQUEST_PAY);
    }

    /** Posts the form to the platform's service in the background and answers on the main thread. */
    public void request(final String path, final Map<String, String> form, final Reply reply) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;
                try {
                    // Keys are joined as they are and values are URL-encoded; for example,
                    // {order_id: H1} becomes "order_id=H1". String.valueOf turns a null value into
                    // "null".
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> field : form.entrySet()) {
                        body.append(body.length() == 0 ? "" : "&").append(field.getKey()).append('=')
                                .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
                    }
                    // The path is appended to the service base; for example, "order" targets the
                    // service's order endpoint.
                    HttpURLConnection connection = (HttpURLConnection) new URL(SERVER_URL + path).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream text = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        // read returns -1 at the end of the stream, which stops the loop.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            text.write(buffer, 0, n);
                        }
                        // The body must be a JSON object; anything else throws and leaves result
                        // null.
                        result = new JSONObject(text.toString("UTF-8"));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "request " + path + " failed: " + e);
                }
                final JSONObject answer = result;
                // The reply runs exactly once on the main thread, including after a failure, when
                // it gets null.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        reply.on(answer);
                    }
                });
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the cashier's result with an order pending counts; resultCode is ignored, since the
        // service and not the Activity decides whether the order was paid.
        if (requestCode == REQUEST_PAY && payingOrder != null) {
            final String order = payingOrder;
            // Cleared before the query so that a repeated result does not ask again.
            payingOrder = null;
            request("order", java.util.Collections.singletonMap("order_id", order), new Reply() {
                @Override
                public void on(JSONObject reply) {
                    // Paid only when a reply came and its boolean field "paid" is true; an
                    // unreachable service is reported as unpaid, code 11.
                    boolean paid = reply != null && reply.optBoolean("paid");
                    listener.onPayResult(paid ? 10 : 11, paid ? "paid" : "unpaid");
                }
            });
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results of this class's own permission request are forwarded.
        if (requestCode == REQUEST_PERMISSIONS) {
            QCPermission.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    /**
     * Both this and onAppCreate set the same field, so deviceId has a context even before init.
     */
    public void onAppAttachBaseContext(Application app, Context base) {
        application = app;
    }

    public void onAppConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onAppConfigurationChanged");
    }

    public void onAppCreate(Application app) {
        application = app;
    }

    public void onTerminate() {
        Log.d(TAG, "onTerminate");
    }

    /** The device's id, for the platform's login. */
    public String deviceId() {
        // The Activity from init is preferred, with the Application as the fallback.
        Context context = activity != null ? activity : application;
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }
}
