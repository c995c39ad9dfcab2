/*
 * Shows a web page with a title bar inside a plain Dialog, which this class wraps rather than
 * extends; a back row is the only way to close it. showDialog fills in the title, url and
 * orientation and calls doShow. doShow sizes the window, installs the layout, then takes the
 * WebView returned by WebViewHelper.getInstance() and loads the url into it.
 */
package com.selvovia.sdk.permission;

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

/**
 * @Description: WebDialog
 */
public class QCProtocolWebDialog {

    private WebView webView;

    private Context context;
    private String title;
    private String url;
    private String orientation;
    private Dialog dialog;

    public QCProtocolWebDialog(Context context, int theme) {
        this.context = context;
        // The back key and outside taps cannot close it; only the back row's click calls dismiss.
        dialog = new Dialog(context, theme);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * show dialog
     */
    private void doShow() {
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        float ratio = 0.9f;
        if ("landscape".equalsIgnoreCase(orientation)) {
            ratio = 0.6f;
        }
        // Width is 0.9 of the screen, or 0.6 for "landscape" in any letter case, so a 1080 px
        // screen gives 972 px or 648 px.
        params.width = (int) (metrics.widthPixels * ratio);
        dialog.getWindow().setAttributes(params);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(ResourceHelper.getIdentifier(context, "R.layout.qc_protocol_dialog_view"));

        LinearLayout commentBack = (LinearLayout) ResourceHelper.getViewByWindow(window, "R.id.qc_protocol_detail_back");
        commentBack.setClickable(true);
        commentBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView titleView = (TextView) ResourceHelper.getViewByWindow(window, "R.id.qc_protocol_detail_title");
        titleView.setText(title);

        //load the webview
        webView = WebViewHelper.getInstance().getWebView(context);
        if (webView != null) {
            // addView throws for a child that already has a parent, so this call comes before
            // adding the WebView to the wrapper.
            ResourceHelper.removeSelfFromParent(webView);
            LinearLayout webViewWrapper = (LinearLayout) ResourceHelper.getViewByWindow(window, "R.id.qc_webview_wrapper");
            webViewWrapper.addView(webView);
            webView.loadUrl(url);
        }
    }

    /**
     * show dialog
     *
     * @param activity    current activity
     * @param title      title of web page
     * @param url        url of web page
     */
    public static void showDialog(Context activity, String title, String url, String orientation) {
        // The theme style is looked up by its resource name and passed to the wrapped Dialog.
        QCProtocolWebDialog dialog = new QCProtocolWebDialog(activity, ResourceHelper.getIdentifier(activity, "R.style.qc_permission_dialog"));
        dialog.context = activity;
        dialog.url = url;
        dialog.title = title;
        dialog.orientation = orientation;
        dialog.doShow();
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                // A failure while closing is printed and swallowed.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
