/*
 * Shows one permission's description in a non-cancelable AlertDialog whose content comes from a
 * layout looked up by name through ResourceHelper. The static showDialog creates an instance,
 * stores the text and calls doShow. doShow shows the alert, swaps in the layout, fills the text
 * view and makes the OK button close it. The Dialog superclass instance is never shown itself; the
 * visible window is the wrapped AlertDialog, which the overridden dismiss closes.
 */
package com.cylatix.sdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selvovia.sdk.utils.ResourceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限详情对话框，主要用于展示权限的详情
 */
public class HYUPPermissionDetailDialog extends Dialog {
	private Activity context;
	private final AlertDialog alertDialog;
	private String desc;
	private Map<String,String> defaultDesc = new HashMap<>();
	
    public HYUPPermissionDetailDialog(Activity context, int theme) {
		super(context,theme);
		this.context = context;
		// The AlertDialog is created without a message or buttons because doShow replaces its
		// whole window content.
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		
	}
    
    
    private void doShow() {
    	// Showing first lets the AlertDialog build its window, so the later setContentView
    	// replaces its default content rather than being overwritten by it.
    	alertDialog.show();
         Window window = alertDialog.getWindow();

         // A color of 0 is fully transparent, so only the inflated layout's own background is
         // drawn.
         window.setBackgroundDrawable(new ColorDrawable(0));
         window.setContentView(ResourceHelper.getIdentifier(context, "R.layout.hyup_permission_detail_layout"));
         Button btn = (Button)ResourceHelper.getViewByWindow(window, "R.id.hyup_permission_ok");
         btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls the overridden dismiss, which closes the AlertDialog and not this unshown
				// Dialog.
				dismiss();
			}
		});
         TextView descTxt = (TextView)ResourceHelper.getViewByWindow(window, "R.id.hyup_permission_desc");
         descTxt.setText(desc);
         
    }
        

    
    /**
     * 展示权限说明信息
     * @param context
     * @param desc
     */
    public static void showDialog(Activity context,String desc) {

        HYUPPermissionDetailDialog dialog = new HYUPPermissionDetailDialog(context,ResourceHelper.getIdentifier(context, "R.style.hyup_permission_dialog"));
        dialog.context = context;
        dialog.desc = desc;
        dialog.doShow();
    }
    
    @Override
    public void dismiss() {
        if (alertDialog != null) {
            try {
            	alertDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
}
