/*
 * Shows a dialog asking the user to bind WeChat, with a close image and a bind image looked up by
 * name. Close only dismisses. Bind calls the caller's listener and then dismisses.
 */
package com.fensatia.center.views.other;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.fensatia.center.utils.ResourceHelper;

public class GambleBindWXDialog extends Dialog {

    private GambleBindWXDialogListener gambleBindWXDialogListener;
    private ImageView btn_close;
    private ImageView btn_bindWX;
    private Activity mActivity;


    public GambleBindWXDialog(Activity context,
                              GambleBindWXDialogListener gambleBindWXDialogListener) {
        super(context, ResourceHelper.getInstance().getStyleResId("GambleDialog"));

        mActivity = context;
        this.gambleBindWXDialogListener = gambleBindWXDialogListener;

        setContentView(ResourceHelper.getInstance().getLayoutResId("gamble_dialog_bind_wx"));

        btn_close = this.findViewById(ResourceHelper.getInstance().getIdResId("gamble_btn_close"));
        btn_bindWX = this.findViewById(ResourceHelper.getInstance().getIdResId("gamble_btn_bind_wx"));

        // Dismisses without telling the listener.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Both the callback and the dismiss depend on a non-null listener, so with no listener the
        // bind image does nothing.
        btn_bindWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GambleBindWXDialog.this.gambleBindWXDialogListener != null) {
                    GambleBindWXDialog.this.gambleBindWXDialogListener.bindWX();
                    dismiss();
                }
            }
        });


    }

    public interface GambleBindWXDialogListener {
        public void bindWX();
    }


}
