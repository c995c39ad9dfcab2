/*
 * Shows the agreement prompt that must be accepted before a callback continues: a text with links
 * to a user agreement and a privacy policy, plus agree and decline buttons. showDialog stores the
 * settings and calls doShow only when a listener is given. doShow sizes and shows the inner
 * AlertDialog and installs the layout, then initWebView wires it up. initWebView splits
 * protocolUrl into the two page addresses and builds the description with clickable, colored link
 * words; a tap opens QCProtocolWebDialog with the matching address. Agreeing closes the window and
 * calls onAgreed, while declining finishes the activity and exits the process.
 */
package com.selvovia.sdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.selvovia.sdk.utils.ResourceHelper;

/**
 * @Description: ProtocolDialog
 */
public class QCProtocolDialog extends Dialog {

    private AlertDialog ad;
    private Activity context;
    private IProtocolListener listener;
    /**
     * Comma-separated page addresses; initWebView derives userUrl and privateUrl from it.
     */
    private String protocolUrl;
    private String userUrl;
    private String privateUrl;
    private String orientation;
    /**
     * Text appended after the base description; when it is null or empty, a default string
     * resource is used instead.
     */
    private String customProtocolDesc;

    public QCProtocolDialog(Activity context, int theme) {
        super(context, theme);
        this.context = context;
        ad = new AlertDialog.Builder(context).create();
        ad.setCancelable(false);
        ad.setCanceledOnTouchOutside(false);
        Window window = ad.getWindow();
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    private void doRequestPermission () {
        dismiss();
        if (listener != null) {
            listener.onAgreed();
        }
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
        // The width is 0.9 of the screen width, or 0.6 when the orientation is "landscape" in any
        // letter case, so a 2400 px landscape screen gives 1440 px.
        params.width = (int) (metrics.widthPixels * ratio);
        ad.getWindow().setAttributes(params);
        Window window = ad.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(ResourceHelper.getIdentifier(context, "R.layout.qc_protocol2_dialog_layout"));
        initWebView(window);
    }

    private void initWebView(Window window) {
        Button confirmBtn = (Button) ResourceHelper.getViewByWindow(window, "R.id.qc_protocol_ok");
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doRequestPermission();
            }
        });

        Button cancelBtn = (Button) ResourceHelper.getViewByWindow(window, "R.id.qc_protocol_cancel");
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Declining closes the activity and ends the process without calling onAgreed.
                context.finish();
                System.exit(0);
            }
        });

        // With two or more pieces, the first is the user agreement and the second the privacy
        // policy, and any extra pieces are ignored. For example, "a,b" gives user a and privacy b,
        // while a single "a" sets only privateUrl and leaves userUrl null.
        String[] urls = protocolUrl.split(",");
        if (urls.length >= 2) {
            userUrl=urls[0];
            privateUrl=urls[1];
        }else if(urls.length == 1){
            privateUrl=urls[0];
        }

        TextView tv = (TextView) ResourceHelper.getViewByWindow(window, "R.id.qc_protocol_desc");
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The clickable ranges below are the 《》-quoted link words wherever the text places them.
        ssb.append(ResourceHelper.getString(window.getContext(), "R.string.qc_protocol_desc"));
        Log.d("QCSDK", "the custom protocol desc is: " + customProtocolDesc);
        if (!TextUtils.isEmpty(customProtocolDesc)) {
            ssb.append(customProtocolDesc);
        } else {
            ssb.append(ResourceHelper.getString(window.getContext(), "R.string.qc_protocol_desc_custom"));
        }
        // Link words include the 《》 brackets, so each clickable range covers the brackets too.
        // indexOf finds only the first occurrence and gives -1 when the word is absent.
        String userWord = "《" + ResourceHelper.getString(context, "R.string.qc_protocol_user_simple") + "》";
        String privateWord = "《" + ResourceHelper.getString(context, "R.string.qc_protocol_private_simple") + "》";
        int userStart = ssb.toString().indexOf(userWord);
        // For example, a 4-char word, brackets included, found at index 10 gives the range 10 to
        // 14 with the end exclusive.
        int userEnd = userStart + userWord.length();
        int privateStart = ssb.toString().indexOf(privateWord);
        int privateEnd = privateStart + privateWord.length();

        ClickableSpan userClick = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                QCProtocolWebDialog.showDialog(
                        context,
                        ResourceHelper.getString(context, "R.string.qc_protocol_user_simple"), userUrl, orientation);
            }
        };
        // The user agreement's words open its page; a text without them gets no link.
        if (userStart >= 0) ssb.setSpan(userClick, userStart, userEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privateClick = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                QCProtocolWebDialog.showDialog(
                        context,
                        ResourceHelper.getString(context, "R.string.qc_protocol_private_simple"), privateUrl, orientation);
            }
        };
        // The privacy policy's words open its page.
        if (privateStart >= 0) ssb.setSpan(privateClick, privateStart, privateEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(ssb);

        // Link words are colored with the qc_title_orange color resource, over the same ranges as
        // the click spans.
        if (userStart >= 0) ssb.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(context, "R.color.qc_title_orange")), userStart, userEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (privateStart >= 0) ssb.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(context, "R.color.qc_title_orange")), privateStart, privateEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the links
        // would not react.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is set again now that the color spans and movement method are in place, so the
        // shown text carries every span added above.
        tv.setText(ssb);
    }

    /**
     * show dialog
     *
     * @param activity      current activity.
     * @param protocolUrl   the url of protocol.
     * @param listener      callback when user agreed.
     */
    public static void showDialog(Activity activity, String protocolUrl, String orientation, String customProtocolDesc, IProtocolListener listener) {
        Log.d("QCSDK", "show permission dialog. the protocol url is: " + protocolUrl + "; customProtocolDesc is: " + customProtocolDesc);
        QCProtocolDialog dialog = new QCProtocolDialog(activity, ResourceHelper.getIdentifier(activity, "R.style.qc_permission_dialog"));
        dialog.listener = listener;
        dialog.protocolUrl = protocolUrl;
        dialog.orientation = orientation;
        dialog.customProtocolDesc = customProtocolDesc;
        // Without a listener the dialog is built but never shown.
        if (listener == null) {
            return;
        }
        dialog.doShow();
    }

    @Override
    public void dismiss() {
        if (ad == null) {
            return;
        }
        try {
            // A failure while closing is printed and swallowed.
            ad.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
