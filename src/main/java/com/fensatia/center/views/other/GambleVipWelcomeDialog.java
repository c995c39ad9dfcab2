/*
 * Shows a VIP welcome dialog from the gamble_dialog_vip_welcome layout in the GambleDialog style.
 * The close image and the ensure button both only dismiss it, and nothing is reported back to the
 * caller.
 */
package com.fensatia.center.views.other;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fensatia.center.utils.ResourceHelper;

public class GambleVipWelcomeDialog extends Dialog {

    private Activity mActivity;

    private ImageView btn_close;
    private Button btn_ensure;


    public GambleVipWelcomeDialog(Activity context) {
        super(context, ResourceHelper.getInstance().getStyleResId("GambleDialog"));

        mActivity = context;

        setContentView(ResourceHelper.getInstance().getLayoutResId("gamble_dialog_vip_welcome"));

        btn_close = findViewById(ResourceHelper.getInstance().getIdResId("gamble_btn_close"));
        btn_ensure = findViewById(ResourceHelper.getInstance().getIdResId("gamble_btn_ensure"));

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Ensure takes no action beyond dismissal, the same as close.
        btn_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
