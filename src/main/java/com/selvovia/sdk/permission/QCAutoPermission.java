/*
 * Runs a config-driven permission flow for an Activity. The permission list and flags are parsed
 * from an asset XML, then an optional protocol page and permission explanation dialog are shown.
 * The permissions still denied are then requested through QCPermission, with this object
 * registered as the result listener. A success continues to an optional write-settings check, and
 * the outcome reaches the IAutoPermissionListener stored by the latest request. The singleton
 * holds the Activity, listener and config as shared state, so init or requestDangerousPermissions
 * must run before any result callback arrives.
 */
package com.selvovia.sdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Xml;

import com.selvovia.sdk.QCSDK;
import com.selvovia.sdk.base.web.WebViewHelper;
import com.selvovia.sdk.log.Log;
import com.selvovia.sdk.permission.utils.PermissionPageUtils;
import com.selvovia.sdk.utils.SDKTools;
import com.selvovia.sdk.utils.StoreUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QCAutoPermission implements IPermissionResultListener {
    private static final String QC_PERMISSIONS_TAG = "permissions";
    private static final String QC_PERMISSION_TAG = "permission";
    /**
     * Request code passed to QCPermission and matched in onRequestPermissionsResult; results
     * carrying any other code are ignored by this class.
     */
    private static final int CODE_QC_PERMISSION = 20240503;
    private static QCAutoPermission instance = null;
    /**
     * Keyed by the permission name attribute, so a name repeated in the XML keeps only its last
     * entry. Stays null when the asset cannot be read.
     */
    private Map<String, QCPermissionInfo> permissions;
    /**
     * Set by init even when loading returned null, so a missing asset is not read again on later
     * calls.
     */
    private boolean loaded = false;
    private boolean autoPermission = false;
    /**
     * 自动获取权限是否已经执行完毕
     */
    private boolean alreadyDone = false;

    /**
     * 是否需要写设置权限
     */
    private boolean needWriteSetting = false;

    /**
     * 是否显示权限申请弹框
     */
    private boolean showPermissionDialog = true;

    /**
     * 是否直接调用权限申请
     */
    private boolean directPermission = true;
    /**
     * 是否在申请权限中, 即跳转设置页中
     */
    private boolean jumpingPermission = false;
    /**
     * 是否在修改设置中, 即跳转设置页中
     */
    private boolean jumpingWriteSettings = false;

    /**
     * Saved by doRequestDangerousPermissions and read later by the result callbacks; each new
     * request replaces the previous listener and Activity.
     */
    private IAutoPermissionListener listener;
    private Activity context;
    /**
     * Filled from attributes of the permissions root tag, and each may be null. An empty
     * protocolUrl makes requestDangerousPermissions skip the protocol dialog. setProtocolUrl can
     * also change protocolUrl after loading.
     */
    private String protocolUrl, protocolOrientation, customProtocolDesc;
    private IPermissionLifeCycle permissionLifeCycle;

    private QCAutoPermission() {
    }

    /**
     * Requests only the configured permissions that are still denied, and at most once per 48
     * hours. 172800000 ms is 48 × 3600 × 1000. A request stored at time T makes any call before T
     * + 172800000 report success straight to the listener, without asking and without the
     * write-settings step.
     */
    private void doRequestDangerousPermissions(Activity context, final IAutoPermissionListener listener) {
        List<String> requestPermissions = getRequestPermissions(context);
        // Stored before the empty check because onPermissionSuccess reads context and listener
        // when nothing is denied.
        this.context = context;
        this.listener = listener;
        // When nothing is denied the flow goes on as after granted permissions, to the
        // write-settings step where the config asks for it.
        if (requestPermissions.size() == 0) {
            Log.d("QCSDK", "there is no dangerous permission");
            onPermissionSuccess();
            return;
        }

        // Clears the settings-page markers left by an earlier round before a new request starts.
        this.jumpingPermission = false;
        this.jumpingWriteSettings = false;

        // check request time
        long lastRequestedTime = StoreUtils.getLong(context, "qc_permission_last_request_time", 0);
        // The default 0 means no request has been stored yet, so the time window is skipped.
        if (lastRequestedTime > 0) {
            long now = System.currentTimeMillis();
            long gap = now - lastRequestedTime;
            // A clock set backwards gives a negative gap, which also counts as inside the window.
            if (gap < 172800000L) {
                Log.d("QCSDK", "permission last request time in 48h. do not request again");
                listener.onAutoPermissionSuccess();
                return;
            }
        }

        // set last request time
        StoreUtils.putLong(context, "qc_permission_last_request_time", System.currentTimeMillis());

        requestPermissions(requestPermissions.toArray(new String[requestPermissions.size()]));
    }

    /**
     * Returns every configured permission name, or an empty list before a successful load. The
     * order follows HashMap iteration, not the order in the XML file.
     */
    private List<String> getDangerousPermissions() {
        if (this.permissions == null) {
            return new ArrayList<>();
        }
        List<String> permissionList = new ArrayList<>();
        Iterator<QCPermissionInfo> iterator = this.permissions.values().iterator();
        while (iterator.hasNext()) {
            QCPermissionInfo permissionInfo = iterator.next();
            permissionList.add(permissionInfo.getName());
        }
        return permissionList;
    }

    /**
     * Concatenates the display name of each denied permission inside 【】 brackets and skips names
     * that are not in the config. For example, two known names give "【A】【B】", and none gives an
     * empty string.
     */
    private String getFailedPermissionNames(String[] deniedPermissions) {
        String desc = "";
        for (String name : deniedPermissions) {
            QCPermissionInfo permissionInfo = this.permissions.get(name);
            if (permissionInfo == null) {
                continue;
            }
            String temp = desc + "【" + permissionInfo.getCname() + "】";
            desc = temp;
        }
        return desc;
    }

    /**
     * Created lazily on the first call; later calls return the same object and its stored state.
     */
    public static QCAutoPermission getInstance() {
        if (instance == null) {
            instance = new QCAutoPermission();
        }
        return instance;
    }

    private List<String> getRequestPermissions(Activity context) {
        List<String> dangerousPermissions = getDangerousPermissions();
        // Narrows the configured names to those QCPermission currently reports as not granted.
        List<String> denied = QCPermission.getInstance().findDeniedPermissions(context, dangerousPermissions.toArray(new String[dangerousPermissions.size()]));
        List<String> requestList = new ArrayList<>();
        for (String s : denied) {
            requestList.add(s);
        }
        return requestList;
    }

    /**
     * 加载安卓配置中需要检测的危险权限
     *
     * @param context
     */
    private Map<String, QCPermissionInfo> loadPermissions(Context context) {
        // A null read makes this method return null, which init stores, so getDangerousPermissions
        // later yields an empty list.
        String permissionXmlContent = SDKTools.getAssetConfigs(context, "qc_permissions.xml");
        if (permissionXmlContent == null) {
            Log.e("QCSDK", "failed to load qc_permissions.xml");
            return null;
        }

        XmlPullParser xmlPullParser = android.util.Xml.newPullParser();
        Map<String, QCPermissionInfo> permissionInfoList = new HashMap<>();
        try {
            xmlPullParser.setInput(new StringReader(permissionXmlContent));
            int eventType = xmlPullParser.getEventType();
            // Walks the XML events once. Each permission tag adds a map entry, and the permissions
            // tag sets the flow flags and protocol fields.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = xmlPullParser.getName();
                        if (QC_PERMISSION_TAG.equals(name)) {
                            String permissionName = xmlPullParser.getAttributeValue(null, "name");
                            String permissionCName = xmlPullParser.getAttributeValue(null, "cname");
                            String permissionGroup = xmlPullParser.getAttributeValue(null, "group");
                            String permissionDesc = xmlPullParser.getAttributeValue(null, "desc");
                            permissionInfoList.put(permissionName, new QCPermissionInfo(permissionName, permissionCName, permissionGroup, permissionDesc));
                            Log.d("QCSDK", "load a dangerous permission: " + permissionName + "; group: " + permissionGroup);
                        } else if (QC_PERMISSIONS_TAG.equals(name)) {
                            String jWriteSettings = xmlPullParser.getAttributeValue(null, "writeSettings");
                            if (!TextUtils.isEmpty(jWriteSettings)) {
                                try {
                                    Log.d("QCSDK", "sdk current need write settings permission:" + jWriteSettings);
                                    // Boolean.valueOf gives true only for "true" ignoring case. An
                                    // absent or empty attribute leaves needWriteSetting unchanged.
                                    needWriteSetting = Boolean.valueOf(jWriteSettings);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            String jPermissionDialog = xmlPullParser.getAttributeValue(null, "showPermissionDialog");
                            // Any value other than "true", including a missing attribute, sets
                            // false and overrides the field default of true. The same rule applies
                            // to directPermission below.
                            if (!TextUtils.isEmpty(jPermissionDialog) && "true".equalsIgnoreCase(jPermissionDialog)) {
                                showPermissionDialog = true;
                            } else {
                                showPermissionDialog = false;
                            }

                            String jDirect = xmlPullParser.getAttributeValue(null, "directPermission");
                            if (!TextUtils.isEmpty(jDirect) && "true".equalsIgnoreCase(jDirect)) {
                                directPermission = true;
                            } else {
                                directPermission = false;
                            }

                            protocolUrl = xmlPullParser.getAttributeValue(null, "protocolUrl");
                            protocolOrientation = xmlPullParser.getAttributeValue(null, "protocolOrientation");
                            customProtocolDesc = xmlPullParser.getAttributeValue(null, "protocolDesc");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return permissionInfoList;
    }

    /**
     * 申请权限
     *
     * @param permissions
     */
    private void requestPermissions(String[] permissions) {
        // Passing this as the listener routes the outcome back to onPermissionSuccess or
        // onPermissionFailed.
        QCPermission.getInstance().requestPermissions(context, CODE_QC_PERMISSION, permissions, this);
    }

    /**
     * Lists the failed permissions and offers two choices. Exiting closes the app. The other
     * button either opens the system permission page, marking jumpingPermission, or requests the
     * same permissions again.
     */
    private void showPermissionTipDialog(final String[] failedPermissions, final boolean gotoPermissionSettings) {
        try {
            String desc = getFailedPermissionNames(failedPermissions);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("权限申请失败");
            builder.setMessage("为了游戏能正常进行，我们需要访问您的 " + desc + " 权限");
            builder.setCancelable(true);
            builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.d("QCSDK", "user cancel to open permission. so app kill self.");
                    // Finishes the SDK's Activity before ending the process, so the app closes
                    // instead of staying open without the needed permissions.
                    QCSDK.getInstance().getContext().finish();
                    System.exit(0);
                }
            });
            String showText = "确  定";
            // The button text follows the action: a settings jump when the user chose never to be
            // asked, otherwise a plain retry.
            if (gotoPermissionSettings) {
                showText = "开启权限";
            }
            builder.setNeutralButton(showText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (gotoPermissionSettings) {
                        jumpingPermission = true;
                        PermissionPageUtils.jumpPermissionPageDefault(QCSDK.getInstance().getApplication());
                    } else {
                        // request failed permission again
                        requestPermissions(failedPermissions);
                    }
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when write-settings access is denied. The choices are to exit the app or open the
     * write-settings page, and neither choice notifies the listener.
     */
    private void showWriteSettingTipDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("权限申请");
            builder.setMessage("为了游戏能正常进行，我们需要访问您的 【修改设置】 权限，请前往系统设置中进行开启");
            builder.setCancelable(true);
            builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.d("QCSDK", "user cancel to open permission. so app kill self.");
                    QCSDK.getInstance().getContext().finish();
                    System.exit(0);
                }
            });
            String showText = "开启权限";
            builder.setNeutralButton(showText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Set before leaving, so isJumpingWriteSettings reports that the user was sent
                    // to the settings page.
                    jumpingWriteSettings = true;
                    PermissionPageUtils.jumpWriteSettingPage(QCSDK.getInstance().getApplication());
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IPermissionLifeCycle getPermissionLifeCycle() {
        return permissionLifeCycle;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    /**
     * Loads the config once. Later calls do nothing even with a different context, because loaded
     * is already true.
     */
    public void init(Context context) {
        if (!loaded) {
            this.permissions = loadPermissions(context);
            loaded = true;
        }
    }

    public boolean isAlreadyDone() {
        return alreadyDone;
    }

    public boolean isAutoPermission() {
        return autoPermission;
    }

    public boolean isDirectPermission() {
        return directPermission;
    }

    public boolean isJumpingPermission() {
        return jumpingPermission;
    }

    public boolean isJumpingWriteSettings() {
        return jumpingWriteSettings;
    }

    @Override
    public void onPermissionCanceled() {

    }

    @Override
    public void onPermissionFailed(String[] denied, String[] never) {
        // the tip dialog is disabled; failures always go to the listener
        if (false) {
            showPermissionTipDialog(denied, never != null && never.length > 0);
        } else {
            if (listener != null) {
                listener.onAutoPermissionFailed(denied, never);
            }
        }
    }

    @Override
    public void onPermissionSuccess() {
        jumpingPermission = false;
        if (this.needWriteSetting) {
            this.requestWriteSettings(context);
        } else if (listener != null) {
            listener.onAutoPermissionSuccess();
        }
    }

    /**
     * Hands this class's own request code to QCPermission, which then calls back
     * onPermissionSuccess or onPermissionFailed.
     */
    public void onRequestPermissionsResult(Activity activity, final int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CODE_QC_PERMISSION:
                Log.d("QCSDK", "QCAutoPermission: onRequestPermissionsResult called.");
                QCPermission.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Loads the config if needed, then decides whether to show the protocol page first. The
     * protocol dialog appears only when protocolUrl is set and the stored agreement flag is still
     * false. Otherwise permissions are requested right away.
     */
    public void requestDangerousPermissions(final Activity context, final IAutoPermissionListener listener) {
        if (!loaded) {
            init(context);
        }

        Log.d("QCSDK", "begin to check protocol and permission:");
        if (TextUtils.isEmpty(protocolUrl) || StoreUtils.getBoolean(context, "qc_permission_dialog_showed", false)) {
            Log.d("QCSDK", "qc protocol url not config or already agree. don't show protocol dialog.");
            doRequestDangerousPermissions(context, listener);
        } else {
            Log.d("QCSDK", "qc protocol url config. now to show protocol dialog.");
            // Prepares a WebView instance for the context before the protocol dialog is shown.
            WebViewHelper.getInstance().instanceWebView(context);
            QCProtocolDialog.showDialog(context, protocolUrl, protocolOrientation, customProtocolDesc, new IProtocolListener() {
                @Override
                public void onAgreed() {
                    // Saving agreement makes every later call skip the protocol dialog.
                    StoreUtils.putBoolean(context, "qc_permission_dialog_showed", true);
                    List<String> requestList = getRequestPermissions(context);
                    // The explanation dialog is skipped when the config turns it off or when
                    // nothing is left to request.
                    if (!showPermissionDialog || requestList.size() <= 0) {
                        doRequestDangerousPermissions(context, listener);
                        return;
                    }
                    // show permission request dialog
                    Log.d("QCSDK", "begin show permission request dialog...");
                    // Shows every configured permission, not only the denied ones. permissions is
                    // non-null here, because a non-empty requestList can only come from a loaded
                    // config.
                    List<QCPermissionInfo> permissionInfos = new ArrayList<>(permissions.values());
                    QCPermissionDialog.showDialog(context, protocolOrientation, permissionInfos, new IProtocolListener() {
                        @Override
                        public void onAgreed() {
                            doRequestDangerousPermissions(context, listener);
                        }
                    });
                }
            });
        }
    }

    /**
     * Checks write-settings access with QCPermission. Granted access reports success to the stored
     * listener. Denied access shows the tip dialog, and no failure callback is made.
     */
    public void requestWriteSettings(Activity activity) {
        // Clears the settings-page marker from an earlier attempt before checking again.
        jumpingWriteSettings = false;
        QCPermission.getInstance().requestWriteSetting(activity, new IPermissionWriteSettingListener() {
            @Override
            public void onPermissionDenied() {
                Log.d("QCSDK", "write settings permission was denied.");
                showWriteSettingTipDialog();
            }

            @Override
            public void onPermissionGranted() {
                Log.d("QCSDK", "write settings permission already granted.");
                if (listener != null) {
                    listener.onAutoPermissionSuccess();
                }
            }
        });
    }

    /**
     * Only changed through this setter; nothing in this class sets or reads alreadyDone apart from
     * the accessor.
     */
    public void setAlreadyDone(boolean alreadyDone) {
        this.alreadyDone = alreadyDone;
    }

    public void setAutoPermission(boolean autoPermission) {
        this.autoPermission = autoPermission;
    }

    public void setDirectPermission(boolean directPermission) {
        this.directPermission = directPermission;
    }

    public void setPermissionLifeCycle(IPermissionLifeCycle permissionLifeCycle) {
        this.permissionLifeCycle = permissionLifeCycle;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }
}
