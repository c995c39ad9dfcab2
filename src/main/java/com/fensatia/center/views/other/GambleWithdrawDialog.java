/*
 * Shows a withdrawal picker. The constructor turns the bean's exchange list into radio buttons and
 * shows its limit text; the ensure button hands the chosen amount to the listener. The choice is
 * kept in withdrawAmount, which each button's own click listener sets. The group's checked-change
 * listener only warns when the balance is too low. Options above the balance are greyed but stay
 * selectable, and ensure clicks are throttled by isFastDoubleClick.
 */
package com.fensatia.center.views.other;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fensatia.center.beans.RedBagWithdrawBean;
import com.fensatia.center.utils.LogUtils;
import com.fensatia.center.utils.ResourceHelper;
import com.fensatia.center.utils.ToastUtils;

public class GambleWithdrawDialog extends Dialog {

    public interface GambleWithdrawDialogListener {
        void doWithdraw(String money);
    }

    private Activity mActivity;

    /**
     * Compared directly with each option string parsed as an int, both when greying buttons and
     * when warning on selection.
     */
    private int balance = 0;

    private EditText et_withdraw_amount;
    private RadioGroup radioGroup_money;
    private TextView tv_withdraw_limit;
    private Button btn_ensure;

    private GambleWithdrawDialogListener gambleWithdrawDialogListener;

    //连击阻止部分开始
    private final int TIME = 3000;
    /**
     * Time of the last accepted ensure click; a rejected click leaves it unchanged.
     */
    private long lastClickTime = 0;
    //连击阻止部分结束

    public GambleWithdrawDialog(Activity context, int balance, RedBagWithdrawBean data, GambleWithdrawDialogListener listener) {
        super(context, ResourceHelper.getInstance().getStyleResId("GambleDialog"));

        mActivity = context;

        this.balance = balance;
        this.gambleWithdrawDialogListener = listener;

        setContentView(ResourceHelper.getInstance().getLayoutResId("gamble_dialog_withdraw"));

        et_withdraw_amount = findViewById(ResourceHelper.getInstance().getIdResId("gamble_et_withdraw_amount"));
        radioGroup_money = findViewById(ResourceHelper.getInstance().getIdResId("gamble_redbag_radio_group"));
        tv_withdraw_limit = findViewById(ResourceHelper.getInstance().getIdResId("gamble_redbag_withdraw_limit"));
        btn_ensure = findViewById(ResourceHelper.getInstance().getIdResId("gamble_dialog_ensure"));

        LogUtils.error("GambleCenter_Common", data.getExchange());

        // Brackets are stripped and the rest is split on commas, so "[10,50]" yields buttons for
        // "10" and "50".
        String[] arrayMoneyList = data.getExchange().replace("[", "").replace("]", "").split(",");
        for (String str : arrayMoneyList) {
            addRadioButton(radioGroup_money, str);
        }

        tv_withdraw_limit.setText(data.getLimit());

        radioGroup_money.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The tag holds the option string and is parsed back to an int here. The selection
                // stays checked even when the balance is too low.
                int base = Integer.parseInt(String.valueOf(((RadioButton) radioGroup.findViewById(i)).getTag()));
                if (GambleWithdrawDialog.this.balance < base) {
                    ToastUtils.showShort(mActivity, "您的可领取金额未达要求!");
                }
            }
        });

        btn_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no listener the click does nothing, and the double-click timer is not
                // touched.
                if (null == gambleWithdrawDialogListener) {
                    return;
                }

                if (isFastDoubleClick()) {
                    return;
                } else {
                    if (TextUtils.isEmpty(withdrawAmount)) {
                        ToastUtils.showShort(mActivity, "请先选择金额!");
                    } else {
                        // Two zeros are appended to the chosen string, so option "10" is passed as
                        // "1000".
                        gambleWithdrawDialogListener.doWithdraw(withdrawAmount + "00");

                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * Empty until an option is clicked, then holds the last clicked option's string.
     */
    private String withdrawAmount = "";

    private void addRadioButton(RadioGroup radioGroup, final String money) {
        final RadioButton rb = new RadioButton(mActivity);

        rb.setTag(money);

        rb.setText(money + "红包");

        rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelsFromDp(5));
        rb.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        rb.setTextColor(Color.BLACK);
        rb.setButtonDrawable(android.R.color.transparent);

        rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdrawAmount = money;
            }
        });

        Drawable rbImg = mActivity.getResources().getDrawable(ResourceHelper.getInstance().getDrawableResId("gamble_redbag_radio_button_selector"));
        rbImg.setBounds(0, 0, getPixelsFromDp(18), getPixelsFromDp(18));
        rb.setCompoundDrawables(rbImg, null, null, null);

        radioGroup.addView(rb);

        // RadioGroup accepts LinearLayout params, giving each option a 100 dp width with 5 dp
        // above and below.
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(getPixelsFromDp(100), ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.setMargins(0, getPixelsFromDp(5), 0, getPixelsFromDp(5));
        rb.setLayoutParams(rlp);

        if (balance < Integer.parseInt(money)) {
            rb.setTextColor(Color.GRAY);
        }
    }

    private int getPixelsFromDp(int size) {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Integer math against the 160 dpi baseline: 18 dp at 480 dpi gives 18 * 480 / 160 = 54
        // px.
        return size * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    // 判断是否为快速双击
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long s = time - lastClickTime;
        // Example: after an accepted click at time t, a click at t+1000 is rejected and one at
        // t+3500 is accepted. A click in the same millisecond (s == 0) is also accepted.
        if (0 < s && s < TIME) {// TIME 毫秒以内算作双击
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
