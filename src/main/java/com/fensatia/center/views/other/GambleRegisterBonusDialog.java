/*
 * Shows the register-bonus dialog. The constructor wires both buttons, so the dialog is ready as
 * soon as it is built. The close image only dismisses it. The bonus button first asks the
 * FloatBallManager singleton to show the red-bag page, then dismisses.
 */
package com.fensatia.center.views.other;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fensatia.center.config.FloatBallManager;
import com.fensatia.center.utils.ResourceHelper;

public class GambleRegisterBonusDialog extends Dialog {

    private Activity mActivity;

    private ImageView btn_close;
    private Button btn_getBonus;

    public GambleRegisterBonusDialog(Activity context) {
        // The style and layout are looked up by name through ResourceHelper, so these names must
        // exist in the host resources.
        super(context, ResourceHelper.getInstance().getStyleResId("GambleDialog"));

        mActivity = context;

        setContentView(ResourceHelper.getInstance().getLayoutResId("gamble_dialog_register_bonus"));

        btn_close = findViewById(ResourceHelper.getInstance().getIdResId("gamble_btn_close"));
        btn_getBonus = findViewById(ResourceHelper.getInstance().getIdResId("gamble_btn_redbag_bonus_get"));

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The red-bag page is requested before dismiss, so both happen within the same click.
        btn_getBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatBallManager.getInstance().showRedBagPage();
                dismiss();
            }
        });

    }
}
