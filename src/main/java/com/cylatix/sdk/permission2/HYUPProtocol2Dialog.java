/*
 * Shows a consent dialog for the user agreement and privacy policy. The static showDialog stores
 * the listener, URLs, orientation and custom text, and doShow then displays a wrapped AlertDialog,
 * sizes it and loads the layout. initWebView wires the two buttons and builds the description
 * text. In that text, the quoted link words open HYUPProtocolWebDialog. Agreeing closes the
 * wrapped dialog and calls onAgreed. Refusing finishes the activity and ends the process. The
 * class extends Dialog, but only the wrapped AlertDialog is ever shown, and its dismiss override
 * closes that inner dialog.
 */
package com.cylatix.sdk.permission2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selvovia.sdk.log.Log;
import com.selvovia.sdk.permission.IProtocolListener;
import com.selvovia.sdk.utils.ResourceHelper;

/**
 * 隐私协议同意弹窗，同意后回调监听，拒绝则退出应用
 */
public class HYUPProtocol2Dialog extends Dialog {

    /**
     * The dialog actually on screen; being non-cancelable, neither the back key nor an outside tap
     * closes it, so only the two buttons can.
     */
    private AlertDialog ad;

    private Activity context;

    private IProtocolListener listener;
    /**
     * Comma-separated list that initWebView splits into userUrl and privateUrl.
     */
    private String protocolUrl;
    private String userUrl;
    private String privateUrl;

    /**
     * "landscape" in any case narrows the dialog to 60% of screen width instead of 90%.
     */
    private String orientation;
    private String customProtocolDesc;

    public HYUPProtocol2Dialog(Activity context, int theme) {
        super(context, theme);
        this.context = context;

        ad = new AlertDialog.Builder(context).create();
        ad.setCancelable(false);
        ad.setCanceledOnTouchOutside(false);
        ad.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * Runs the overridden dismiss, which closes the AlertDialog, then reports agreement.
     */
    private void doRequestPermission(){
        this.dismiss();
        if(listener != null)
            listener.onAgreed();
    }

    private void doShow() {
        // The dialog is shown before its width and layout are set, so the custom content set below
        // replaces what the AlertDialog builds when it first shows.
        ad.show();

        WindowManager.LayoutParams attributes = ad.getWindow().getAttributes();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // Example: a 1080 px wide screen gives 972 px in portrait mode, or 648 px when orientation
        // is "landscape".
        float percentage = 0.9f;
        if("landscape".equalsIgnoreCase(orientation))
            percentage = 0.6f;

        // 设置宽度为屏幕宽度的percentage
        attributes.width = (int) (outMetrics.widthPixels * percentage);
        ad.getWindow().setAttributes(attributes);

        Window window = ad.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //加载dialog的布局
        int resId = ResourceHelper.getIdentifier(context, "R.layout.hyup_protocol2_dialog_layout");
        window.setContentView(resId);

        initWebView(window);
    }

    @SuppressLint("NewApi")
    private void initWebView(Window window) {
        Button okView = (Button) ResourceHelper.getViewByWindow(window, "R.id.hyup_protocol_ok");
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HYUPProtocol2Dialog.this.doRequestPermission();
            }
        });
        Button cancelView = (Button) ResourceHelper.getViewByWindow(window, "R.id.hyup_protocol_cancel");
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusal never reaches the listener; the process exits right after the activity
                // finishes.
                context.finish();
                System.exit(0);
            }
        });

        // Example: "a,b" sets userUrl to a and privateUrl to b, and entries past the second are
        // ignored. For "a" or "a," (split drops trailing empties), only privateUrl is set to a,
        // and userUrl keeps its earlier value.
        String []tUrl = protocolUrl.split(",");
        if(tUrl.length >= 2){
            userUrl = tUrl[0];
            privateUrl = tUrl[1];
        }
        else if(tUrl.length == 1){
            privateUrl = tUrl[0];
        }

        final TextView descView = (TextView)ResourceHelper.getViewByWindow(window, "R.id.hyup_protocol_desc");
        // The text is the fixed description followed by either the caller's custom text or the
        // default custom string.
        SpannableStringBuilder msp = new SpannableStringBuilder();
        msp.append(ResourceHelper.getString(window.getContext(), "R.string.hyup_protocol_desc")) ;
        Log.d("HYUPSDK", "the custom protocol desc is :"+customProtocolDesc);
        if(!TextUtils.isEmpty(customProtocolDesc)) {
            msp.append(customProtocolDesc);
        } else {
            msp.append(ResourceHelper.getString(window.getContext(), "R.string.hyup_protocol_desc_custom"));
        }
        // The click ranges are the 《》-quoted link words wherever the description places them; a
        // link word the text lacks gets no link.
        String userWord = "《" + ResourceHelper.getString(context, "R.string.hyup_protocol_user_simple") + "》";
        String privateWord = "《" + ResourceHelper.getString(context, "R.string.hyup_protocol_private_simple") + "》";
        // indexOf finds only the first occurrence, so a repeated link word is linked once. It
        // returns -1 when the word is absent, which the >= 0 checks use to skip that span.
        int userStart = msp.toString().indexOf(userWord);
        int userEnd = userStart + userWord.length();
        int privateStart = msp.toString().indexOf(privateWord);
        int privateEnd = privateStart + privateWord.length();
        if (userStart >= 0) msp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // userUrl is read when the link is tapped, so it reflects the split above.
                HYUPProtocolWebDialog.showDialog(HYUPProtocol2Dialog.this.context, ResourceHelper.getString(context, "R.string.hyup_protocol_user_simple"), userUrl, orientation);
            }
        }, userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (privateStart >= 0) msp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                HYUPProtocolWebDialog.showDialog(HYUPProtocol2Dialog.this.context, ResourceHelper.getString(context, "R.string.hyup_protocol_private_simple"), privateUrl, orientation);
            }
        }, privateStart, privateEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descView.setText(msp);
        // The blue color spans cover the same ranges as the click spans.
        if (userStart >= 0) msp.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(context, "R.color.hyup_title_blue")), userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (privateStart >= 0) msp.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(context, "R.color.hyup_title_blue")), privateStart, privateEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod makes the ClickableSpans respond to taps; the final setText puts the
        // text with both click and color spans into the view.
        descView.setMovementMethod(LinkMovementMethod.getInstance());
        descView.setText(msp);
    }

    public static void showDialog(Activity context, String purl, String orientation, String pCustomProtocolDes, IProtocolListener listener) {
        Log.d("HYUPSDK", "show permission dialog. the protocol url is :" + purl + ";customProtocolDesc is:"+pCustomProtocolDes);
        int resId = ResourceHelper.getIdentifier(context, "R.style.hyup_permission_dialog");
        HYUPProtocol2Dialog dialog = new HYUPProtocol2Dialog(context, resId);
        dialog.listener = listener;
        dialog.protocolUrl = purl;
        dialog.orientation = orientation;
        dialog.customProtocolDesc = pCustomProtocolDes;
        // Without a listener the dialog is built but never shown, so no consent can be collected.
        if(dialog.listener == null)
            return;
        dialog.doShow();
    }

    /**
     * Closes the wrapped AlertDialog rather than this Dialog; any exception from dismissing is
     * printed instead of thrown.
     */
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
