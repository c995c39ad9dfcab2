/*
 * Shows a full-width dialog whose title and content come from the caller, using a layout and style
 * looked up by name. The close image is the only control wired up: it calls the listener's ensure
 * and then dismisses. isEnableCancel decides whether the dialog can be cancelled with the back
 * key.
 */
package com.fensatia.center.views.other;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatia.center.utils.ResourceHelper;

public class GambleAgreementDialog extends Dialog {
    private GambleDialogListener gambleDialogListener;
    private ImageView btn_Close;
    private Button btn_Ensure;
    private TextView txt_Title;
    private TextView txt_Content;

    private Activity mActivity;

    public GambleAgreementDialog(Activity context, String title, String content, String leftbtn,
            boolean isEnableCancel, GambleDialogListener gambleDialogListener) {
        // The style and layout are resolved by name at runtime through ResourceHelper.
        super(context, ResourceHelper.getInstance().getStyleResId("GambleDialog"));
        mActivity = context;
        setContentView(ResourceHelper.getInstance().getLayoutResId("gamble_dialog_agreement"));
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);
        txt_Title = this.findViewById(ResourceHelper.getInstance().getIdResId("gamble_dialog_title"));
        txt_Content = this.findViewById(ResourceHelper.getInstance().getIdResId("gamble_dialog_content"));
        btn_Close = this.findViewById(ResourceHelper.getInstance().getIdResId("gamble_btn_close"));
        // Closing reports ensure, not cancel, so the caller treats closing as acceptance.
        btn_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GambleAgreementDialog.this.gambleDialogListener != null) {
                    GambleAgreementDialog.this.gambleDialogListener.ensure();
                }
                dismiss();
            }
        });
        txt_Title.setText(title);
        txt_Content.setText(content);
        this.setCancelable(isEnableCancel);
        // Assigned after the click handler is set; this works because the handler reads the field
        // at click time.
        this.gambleDialogListener = gambleDialogListener;
    }

    /**
     * Within this dialog, only ensure is ever called.
     */
    public interface GambleDialogListener {
        public void cancel();

        public void ensure();
    }

}
