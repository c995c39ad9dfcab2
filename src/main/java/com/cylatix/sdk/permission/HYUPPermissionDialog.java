/*
 * Lists the requested permissions in a single-row grid inside a non-cancelable AlertDialog and
 * reports agreement through IProtocolListener. showDialog stores the activity, orientation, list
 * and listener. With no listener it returns without any UI, with an empty or null list it calls
 * onAgreed at once, and otherwise it runs doShow. doShow sizes and fills the window, then initGrid
 * builds the adapter items, wires the buttons and sizes the grid. Tapping an item makes the
 * adapter post MSG_SHOW_DESC to mHandler, which opens HYUPPermissionDetailDialog. OK closes the
 * dialog and calls onAgreed, while cancel finishes the activity and ends the process.
 */
package com.cylatix.sdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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

import com.selvovia.sdk.permission.IProtocolListener;
import com.selvovia.sdk.permission.utils.PermissionGridAdapter;
import com.selvovia.sdk.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class HYUPPermissionDialog extends Dialog {
	private Activity context;
	private final AlertDialog alertDialog;
	private List<PermissionGridAdapter.PermissionItemData> permissionLst;
	private List<HYUPPermissionInfo> permissions;
	private IProtocolListener listener;
	private PermissionGridAdapter permissionGridAdapter;
	private String orientation;
	/**
	 * Handler on the creating thread; the grid adapter posts MSG_SHOW_DESC with the description as obj
	 * to open its detail popup.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == PermissionGridAdapter.MSG_SHOW_DESC) {
				showPermissionDetail(String.valueOf(msg.obj));
			}
		}
	};
	
    public HYUPPermissionDialog(Activity context, int theme) {
		super(context,theme);
		this.context = context;
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		
	}

    private void doRequestPermission() {
    	// Closes the dialog before the callback, so the listener runs with the dialog already
    	// gone.
    	dismiss();
    	if (listener != null) {
    		listener.onAgreed();
    	}
    }

    /**
     * Gives each item its own 80dp column plus 4dp of room, so all items stay in one row. For
     * example, 5 items at density 2.0 give a grid width of 5*84*2 = 840 px with 160 px columns.
     * Spacing is 3 raw pixels. This reads permissionLst.size(), so it must run after generateData.
     */
    private void doScreenAdaptation(GridView gridView) {
    	int databSize = permissionLst.size();
    	DisplayMetrics dm = new DisplayMetrics();
    	context.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	float density  = dm.density;  
    	int  gridviewWidth = (int) (databSize * (80 + 4) * density); 
    	int  itemWidth = (int)(80 * density);
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
    	gridView.setLayoutParams(params);
    	gridView.setColumnWidth(itemWidth);
    	gridView.setHorizontalSpacing(3);
    	gridView.setStretchMode(GridView.NO_STRETCH);
    	gridView.setNumColumns(databSize);
    }
    
    private void doShow() {
    	alertDialog.show();
    	
        // 调节大小
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // 宽度，高度不需要，默认自适应
        float radio = "landscape".equalsIgnoreCase(orientation) ? 0.6f : 0.9f;
        layoutParams.width = (int) (dm.widthPixels * radio);

        // 应用布局属性
        alertDialog.getWindow().setAttributes(layoutParams);
    	
         Window window = alertDialog.getWindow();

         window.setBackgroundDrawable(new ColorDrawable(0));
         window.setContentView(ResourceHelper.getIdentifier(context, "R.layout.hyup_permission_dialog_layout"));
         
        initGrid(window);
    }
    
    private void generateData() {
    	for (HYUPPermissionInfo permission : permissions) {
    		// Derives the icon name from the lowercased group, so a group of "CAMERA" maps to
    		// "R.drawable.hyup_camera".
    		PermissionGridAdapter.PermissionItemData itemData = new PermissionGridAdapter.PermissionItemData("R.drawable.hyup_" + permission.getGroup().toLowerCase(),permission.getCname(),permission.getDesc());
    		permissionLst.add(itemData);
		}
    }
    
    
    private void initGrid(Window window) {
    	GridView gridView = (GridView)ResourceHelper.getViewByWindow(window, "R.id.hyup_permission_gridview");
    	try {
    		// The list is handed to the adapter while still empty and is filled later by
    		// generateData, so it must be created here before both steps.
    		permissionLst = new ArrayList<PermissionGridAdapter.PermissionItemData>();
        	permissionGridAdapter = new PermissionGridAdapter(getContext(),permissionLst, mHandler);
        	Button btn = (Button)ResourceHelper.getViewByWindow(window, "R.id.hyup_protocol_ok");
        	btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doRequestPermission();
				}
			});
        	Button cancel = (Button)ResourceHelper.getViewByWindow(window, "R.id.hyup_protocol_cancel");
        	// The layout may have no cancel button, so the listener is attached only when the view
        	// is found.
        	if (cancel != null) {
        		cancel.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					//不允许 直接退出！！！！！！！！！！！
    					context.finish();
    					// The process ends here, so the listener never receives onAgreed or any
    					// other call for a refusal.
    					System.exit(0);
    				}
    			});
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// Runs outside the try, so the grid is still filled and sized even if wiring the buttons
    	// threw.
    	generateData();
    	// 适配不同的屏幕
    	doScreenAdaptation(gridView);
    	gridView.setAdapter(permissionGridAdapter);
    }
    
    
    /**
     * 展示权限列表
     * @param activity
     * @param orientation
     * @param permissions
     * @param listener
     */
    public static void showDialog(Activity activity, String orientation, List<HYUPPermissionInfo> permissions,IProtocolListener listener) {

        final HYUPPermissionDialog dialog = new HYUPPermissionDialog(activity, ResourceHelper.getIdentifier(activity, "R.style.hyup_permission_dialog"));
        dialog.listener = listener;
        dialog.permissions = permissions;
        dialog.orientation = orientation;
        // Without a listener the dialog is built but never shown, and agreement cannot be
        // reported.
        if (listener == null) {
        	return;
        }
        if (permissions == null || permissions.size() == 0) {
        	listener.onAgreed();
        	return;
        }
        dialog.doShow();
    }
    
    private void showPermissionDetail(String desc) {
    	// A null or empty description opens no detail popup.
    	if (TextUtils.isEmpty(desc)) {
    		return;
    	}
    	HYUPPermissionDetailDialog.showDialog(context,desc);
    }
    
    /**
     * Overrides Dialog.dismiss to close the AlertDialog that is actually on screen. Exceptions are
     * caught and printed so a failed close does not propagate to the caller.
     */
    @Override
    public void dismiss() {
        if (alertDialog == null) {
            return;
        }
        try {
        	alertDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
