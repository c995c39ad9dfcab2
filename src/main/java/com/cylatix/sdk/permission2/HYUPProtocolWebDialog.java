/*
 * Shows a titled, non-cancelable dialog that loads one URL in a WebView supplied by WebViewHelper.
 * showDialog creates the dialog with the shared permission style and sets the URL, title and
 * orientation before doShow runs. doShow displays the dialog and sizes it by orientation, as the
 * consent dialog does. It loads the layout, makes the back row dismiss the dialog, and moves the
 * WebView into the layout's wrapper before loading the URL.
 */
package com.cylatix.sdk.permission2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvovia.sdk.base.web.WebViewHelper;
import com.selvovia.sdk.utils.ResourceHelper;

public class HYUPProtocolWebDialog {

    private Context context;

    /**
     * Non-cancelable, so only the back row in the layout closes it.
     */
    private Dialog dialog;

    private String url;
    private String title;
    private String orientation;
    private WebView webview;

    public HYUPProtocolWebDialog(Context context, int theme) {
        this.context = context;

        dialog = new Dialog(context, theme);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void doShow() {
        dialog.show();

        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // Example: a 1080 px wide screen gives a 972 px wide dialog, or 648 px in landscape.
        float percentage = 0.9f;
        if("landscape".equalsIgnoreCase(orientation))
            percentage = 0.6f;

        // 设置宽度为屏幕宽度的percentage
        attributes.width = (int) (outMetrics.widthPixels * percentage);
        dialog.getWindow().setAttributes(attributes);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //加载dialog的布局
        int resId = ResourceHelper.getIdentifier(context, "R.layout.hyup_protocol_dialog_view");
        window.setContentView(resId);

        // 设置返回按钮
        LinearLayout backview = (LinearLayout) ResourceHelper.getViewByWindow(window, "R.id.hyup_protocol_detail_back");
        backview.setClickable(true);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HYUPProtocolWebDialog.this.dismiss();
            }
        });

        TextView titleView = (TextView) ResourceHelper.getViewByWindow(window, "R.id.hyup_protocol_detail_title");
        titleView.setText(title);

        // 加载webview
        webview = WebViewHelper.getInstance().getWebView(context);
        // When no WebView is available, the dialog still shows the title and back row with an
        // empty wrapper.
        if(webview != null) {
            ResourceHelper.removeSelfFromParent(webview);
            LinearLayout wrapper = (LinearLayout) ResourceHelper.getViewByWindow(window, "R.id.hyup_webview_wrapper");
            wrapper.addView(webview);
            webview.loadUrl(url);
        }
    }

    public static void showDialog(Context context, String title, String purl, String orientation) {
        int resId = ResourceHelper.getIdentifier(context, "R.style.hyup_permission_dialog");
        HYUPProtocolWebDialog dialog = new HYUPProtocolWebDialog(context, resId);
        // Repeats the assignment already made in the constructor.
        dialog.context = context;
        dialog.url = purl;
        dialog.title = title;
        dialog.orientation = orientation;

        dialog.doShow();
    }

    /**
     * The dialog is closed in place; any exception from dismissing is printed rather than
     * propagated.
     */
    public void dismiss() {
        if (this.dialog == null) {
            return;
        }

        try {
            this.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
