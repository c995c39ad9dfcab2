/*
 * Presents a list of permissions as a single-row icon grid and asks the user to accept before a
 * callback continues. showDialog does one of three things: it skips the window when there is no
 * listener, agrees at once when there are no permissions, or calls doShow. doShow sizes and shows
 * the inner AlertDialog, installs the layout and hands off to initGrid. initGrid wires the
 * buttons, turns each QCPermissionInfo into grid item data, sizes the grid to the item count and
 * attaches the adapter. Taps on an item come back through mHandler and open
 * QCPermissionDetailDialog with that item's description.
 */
package com.selvovia.sdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.selvovia.sdk.permission.utils.PermissionGridAdapter;
import com.selvovia.sdk.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @Description: PermissionDialog
 */
public class QCPermissionDialog extends Dialog {

    private AlertDialog ad;
    private Activity context;
    private IProtocolListener listener;
    private PermissionGridAdapter permissionGridAdapter;
    /**
     * Grid items built by generateData; the list's size sets the grid's column count and width.
     */
    private List<PermissionGridAdapter.PermissionItemData> permissionLst;
    private List<QCPermissionInfo> permissions;
    private String orientation;
    /**
     * The grid adapter receives this handler and posts messages with what == MSG_SHOW_DESC and the
     * description in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // message sent by the grid adapter to show a permission's description
            if (msg.what == PermissionGridAdapter.MSG_SHOW_DESC) {
                showPermissionDetail((String) msg.obj);
            }
        }
    };

    public QCPermissionDialog(Activity context, int theme) {
        super(context, theme);
        this.context = context;
        ad = new AlertDialog.Builder(context).create();
        ad.setCancelable(false);
        ad.setCanceledOnTouchOutside(false);
        Window window = ad.getWindow();
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    private void doRequestPermission() {
        // Closes the window before calling onAgreed, so the callback runs with this dialog already
        // closed.
        dismiss();
        if (listener != null) {
            listener.onAgreed();
        }
    }

    private void doScreenAdaptation(GridView permissionGrid) {
        // adapt to screen
        int permissionSize = permissionLst.size();
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        // One row holds every item, at 84 dp per item converted with density. For example, 3 items
        // at density 2.0 give (int)(84*3*2.0) = 504 px, with 80 dp columns of 160 px each.
        permissionGrid.setLayoutParams(new LinearLayout.LayoutParams((int) ((80 + 4) * permissionSize * density), LinearLayout.LayoutParams.WRAP_CONTENT));
        permissionGrid.setColumnWidth((int) (80 * density));
        // The spacing is 3 raw pixels, not scaled by density.
        permissionGrid.setHorizontalSpacing(3);
        permissionGrid.setStretchMode(GridView.NO_STRETCH);
        permissionGrid.setNumColumns(permissionSize);
    }

    /**
     * show dialog
     */
    private void doShow() {
        ad.show();
        WindowManager.LayoutParams params = ad.getWindow().getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        float ratio = 0.9f;
        if ("landscape".equalsIgnoreCase(orientation)) {
            ratio = 0.6f;
        }
        // Window width is a share of the screen width: 1080 px in portrait gives (int)(1080*0.9) =
        // 972 px, and an orientation of "landscape" in any letter case uses 0.6 instead.
        params.width = (int) (metrics.widthPixels * ratio);
        ad.getWindow().setAttributes(params);
        Window window = ad.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(ResourceHelper.getIdentifier(context, "R.layout.qc_permission_dialog_layout"));
        initGrid(window);
    }

    private void generateData() {
        for (QCPermissionInfo qcPermission : permissions) {
            PermissionGridAdapter.PermissionItemData p = new PermissionGridAdapter.PermissionItemData(
                    "R.drawable.qc_" + qcPermission.getGroup().toLowerCase(Locale.ROOT),
                    qcPermission.getCname(),
                    qcPermission.getDesc());
            permissionLst.add(p);
        }
    }

    private void initGrid(Window window) {
        GridView permissionGrid = (GridView) ResourceHelper.getViewByWindow(window, "R.id.qc_permission_gridview");
        try {
            permissionLst = new ArrayList<>();
            // The adapter receives the list while it is still empty, along with the handler it
            // posts item taps to; generateData fills this same list object later.
            permissionGridAdapter = new PermissionGridAdapter(getContext(), permissionLst, mHandler);

            Button confirmBtn = (Button) ResourceHelper.getViewByWindow(window, "R.id.qc_protocol_ok");
            confirmBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    doRequestPermission();
                }
            });

            Button cancelBtn = (Button) ResourceHelper.getViewByWindow(window, "R.id.qc_protocol_cancel");
            // A layout without a cancel button is tolerated; the user can then only agree.
            if (cancelBtn != null) {
                cancelBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Declining finishes the activity and then ends the whole process;
                        // onAgreed is not called.
                        context.finish();
                        System.exit(0);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run before doScreenAdaptation, which reads the list's size for the column count and
        // width.
        generateData();
        doScreenAdaptation(permissionGrid);
        permissionGrid.setAdapter(permissionGridAdapter);
    }

    /**
     * show permission dialog to user
     *
     * @param activity    current activity
     * @param permissions permission lst
     * @param listener    callback when user decided
     */
    public static void showDialog(Activity activity, String orientation, List<QCPermissionInfo> permissions, IProtocolListener listener) {
        QCPermissionDialog dialog = new QCPermissionDialog(activity, ResourceHelper.getIdentifier(activity, "R.style.qc_permission_dialog"));
        dialog.listener = listener;
        dialog.permissions = permissions;
        dialog.orientation = orientation;
        if (listener == null) {
            return;
        }
        if (permissions == null || permissions.size() == 0) {
            // Having no permissions to explain counts as agreement: the listener is told at once
            // and no window appears.
            listener.onAgreed();
            return;
        }
        dialog.doShow();
    }

    private void showPermissionDetail(String desc) {
        // Null or empty text opens nothing; otherwise the detail window opens on top while this
        // dialog stays open.
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        QCPermissionDetailDialog.showDialog(context, desc);
    }

    @Override
    public void dismiss() {
        if (ad == null) {
            return;
        }
        try {
            ad.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
