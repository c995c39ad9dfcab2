/*
 * Shows a non-cancelable dialog with a key and text read from the shared
 * GambleCenterLogic.userInfo, plus buttons to copy the key to the clipboard and to close. The
 * labels are filled once in the constructor, and the copy handler reads the key label's current
 * text when it is tapped.
 */
package com.fensatia.center.views.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatia.center.config.GambleCenterLogic;
import com.fensatia.center.utils.LogUtils;
import com.fensatia.center.utils.ResourceHelper;
import com.fensatia.center.utils.ToastUtils;

/* GambleIdentificationBonusDialog */
public class GambleIdentificationBonusDialog extends Dialog {
    private Activity mActivity;

    private TextView tv_key;
    private TextView tv_content;
    private ImageView btn_close;
    private Button btn_copy;

    public GambleIdentificationBonusDialog(Activity context) {
        super(context, ResourceHelper.getInstance().getStyleResId("GambleDialog"));
        this.mActivity = context;

        setContentView(ResourceHelper.getInstance().getLayoutResId("gamble_view_identification_bonus"));
        // Back and outside touches do not close it, so the close button is the only way this code
        // dismisses it.
        setCancelable(false);
        tv_key = findViewById(ResourceHelper.getInstance().getIdResId("gamble_identity_real_name_bonus_key"));
        tv_content = findViewById(ResourceHelper.getInstance().getIdResId("gamble_identity_real_name_bonus_content"));
        btn_copy = findViewById(ResourceHelper.getInstance().getIdResId("gamble_identity_copy"));
        btn_close = findViewById(ResourceHelper.getInstance().getIdResId("gamble_identity_close"));


        try {
            // If the "value" lookup throws, the "content_after" lookup is skipped; the error is
            // logged and both labels keep their layout text.
            tv_key.setText(GambleCenterLogic.userInfo.getString("value"));
            tv_content.setText(GambleCenterLogic.userInfo.getString("content_after"));
        } catch (Exception e){
            LogUtils.error("GambleCenter_Common", e.toString());
        }

        btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever tv_key shows at tap time, so after a failed lookup it copies the
                // layout's default text.
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("registerBonusKey", tv_key.getText().toString()));
                // The toast repeats the copied text so the user can see what went to the
                // clipboard.
                ToastUtils.showShort(mActivity, tv_key.getText().toString() + " 复制成功!");
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
