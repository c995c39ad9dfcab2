/*
 * Shows an image-only dialog. The constructor loads imageURL into the gamble_iv view with Glide,
 * tied to the given activity's lifecycle, and makes the gamble_btn_close image dismiss the dialog.
 */
package com.fensatia.center.views.other;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fensatia.center.utils.ResourceHelper;

public class GambleSuperVipDialog extends Dialog {

    public GambleSuperVipDialog(Activity activity, String imageURL) {
        super(activity, ResourceHelper.getInstance().getStyleResId("GambleDialog"));

        setContentView(ResourceHelper.getInstance().getLayoutResId("gamble_dialog_super_vip"));

        ImageView iv = findViewById(ResourceHelper.getInstance().getIdResId("gamble_iv"));

        // Glide loads asynchronously, so the dialog may show before the image has arrived.
        Glide.with(activity)
                .load(imageURL)
                .into(iv);

        ImageView iv_close = findViewById(ResourceHelper.getInstance().getIdResId("gamble_btn_close"));

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
