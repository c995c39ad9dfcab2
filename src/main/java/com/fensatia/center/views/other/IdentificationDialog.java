/*
 * Runs real-name verification as an Activity. onCreate reads the CanDismiss extra; when it is
 * false, the screen shows a reward prompt taken from GambleCenterLogic.userInfo, hides cancel and
 * ignores back. The ensure button validates the name and ID number, stores them in the static info
 * map, and posts them asynchronously. A success response with code 0 sets
 * GambleCenterLogic.authType to 1, passes info as JSON to LoginDialog.loginListener, may show the
 * identification bonus dialog, and closes this screen.
 */
package com.fensatia.center.views.other;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fensatia.center.config.GambleCenterLogic;
import com.fensatia.center.beans.RealNameResult;
import com.fensatia.center.beans.ResponseBeanCenter;
import com.fensatia.center.callbacks.IConnectionListenerCenter;
import com.fensatia.center.utils.GSONUtil;
import com.fensatia.center.utils.InputValidator;
import com.fensatia.center.utils.LogUtils;
import com.fensatia.center.utils.NetRequestUtils;
import com.fensatia.center.utils.ResourceHelper;
import com.fensatia.center.utils.ToastUtils;
import com.fensatia.center.views.login.LoginDialog;

import java.util.HashMap;
import java.util.Map;

public class IdentificationDialog extends Activity implements View.OnClickListener {

    private Context mContext;

    private TextView tx_content;
    private EditText et_realName, et_number;
    private Button btn_ensure, btn_cancel;

    /**
     * Read from the CanDismiss extra (default true). False keeps the user here until verification
     * succeeds.
     */
    private Boolean canDismiss = true;

    /**
     * Static shared map. The shown code writes to it but never creates it, so it must be assigned
     * before ensure is pressed.
     */
    public static Map<String, String> info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(ResourceHelper.getInstance().getLayoutResId("gamble_view_identification"));

        tx_content = findViewById(ResourceHelper.getInstance().getIdResId("gamble_identify_content"));
        et_realName = findViewById(ResourceHelper.getInstance().getIdResId("gamble_identity_real_name"));
        et_number = findViewById(ResourceHelper.getInstance().getIdResId("gamble_identity_number"));

        btn_ensure = findViewById(ResourceHelper.getInstance().getIdResId("gamble_identity_ensure"));
        btn_cancel = findViewById(ResourceHelper.getInstance().getIdResId("gamble_identity_cancel"));

        btn_ensure.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        canDismiss = getIntent().getBooleanExtra("CanDismiss", true);

        // Any exception while reading content_front is only logged, and the prompt then keeps its
        // layout state.
        if (!canDismiss) {
            try {
                if (null != GambleCenterLogic.userInfo) {
                    tx_content.setText(GambleCenterLogic.userInfo.getString("content_front"));

                    tx_content.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                LogUtils.error("GambleCenter_Common", "获取实名奖励提示失败: " + ex.toString());
            }

            btn_cancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (canDismiss) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btn_ensure.getId()) {
            String name = et_realName.getText().toString();
            String idCard = et_number.getText().toString();

            // Checks run in order: name present, ID present, then InputValidator's format check.
            // The first failure shows a toast and stops.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort(mContext, "姓名不能为空");
                return;
            }

            if (TextUtils.isEmpty(idCard)) {
                ToastUtils.showShort(mContext, "身份证号不能为空");
                return;
            }

            if (!InputValidator.isValidIdCard(idCard)) {
                ToastUtils.showShort(mContext, "身份证号不正确");
                return;
            }

            // Written before the request is sent, so these values stay in info even if
            // verification fails.
            info.put("real_name", name);
            info.put("real_idcard", idCard);

            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("user_id", GambleCenterLogic.userID);
            requestParams.put("real_name", name);
            requestParams.put("id_number", idCard);
            requestParams.put("pos", "0");
            requestParams.put("ct", "user");
            requestParams.put("ac", "real_name");
            // The callbacks show toasts and the bonus dialog on GambleCenterLogic.getActivity()
            // rather than on this activity.
            NetRequestUtils.postDataAsync(GambleCenterLogic.getActivity(), "https://api.service.example/", requestParams, RealNameResult.class, new IConnectionListenerCenter() {
                @Override
                public void onFail(String msg) {
                    LogUtils.error("GambleCenter_Common", "官网SDK发起网络请求失败: " + msg);

                    ToastUtils.showShort(GambleCenterLogic.getActivity(), "发起网络请求失败: " + msg);
                }

                @Override
                public <T extends ResponseBeanCenter> void onSuccess(T responseBean) {
                    RealNameResult result = (RealNameResult) responseBean;
                    // On code 0, real_age is added to info before it is serialized for the login
                    // listener. Any other code shows the server message and keeps this screen open
                    // for another try.
                    if (result.getCode() == 0) {
                        GambleCenterLogic.authType = 1;
                        ToastUtils.showShort(GambleCenterLogic.getActivity(), "身份证验证成功!");

                        info.put("real_age", result.getAge());

                        LoginDialog.loginListener.onSuccess(GSONUtil.convertToString(info));

                        if (GambleCenterLogic.userInfo != null) {
                            GambleIdentificationBonusDialog dialog = new GambleIdentificationBonusDialog(GambleCenterLogic.getActivity());
                            dialog.show();
                        }

                        IdentificationDialog.this.finish();
                    } else {
                        ToastUtils.showShort(GambleCenterLogic.getActivity(), "身份证验证失败:" + responseBean.getMsg());
                    }
                }
            });
        } else if (v.getId() == btn_cancel.getId()) {
            IdentificationDialog.this.finish();
        }
    }
}
