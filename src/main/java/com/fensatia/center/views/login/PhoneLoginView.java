/*
 * Builds the phone-number login page that a LoginDialog shows, and handles every tap on it through
 * onClick. Tapping the code button checks the phone number and posts a send_code request. When the
 * server answers with code 0, the result is kept in phoneCodeResult and a 60-second countdown
 * locks the button. Tapping login needs a ticked agreement box, a valid phone and a non-empty
 * code. It then posts a login request and, on success, fills the static session fields of
 * GambleCenterLogic. Finally it reports to LoginDialog.loginListener according to the real-name
 * setting and closes the dialog.
 */
package com.fensatia.center.views.login;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fensatia.center.page.ContentProvider;
import com.fensatia.center.beans.LoginResult;
import com.fensatia.center.beans.PhoneCodeResult;
import com.fensatia.center.beans.ResponseBeanCenter;
import com.fensatia.center.callbacks.IConnectionListenerCenter;
import com.fensatia.center.config.GambleCenterLogic;
import com.fensatia.center.utils.GSONUtil;
import com.fensatia.center.utils.InputValidator;
import com.fensatia.center.utils.LogUtils;
import com.fensatia.center.utils.NetRequestUtils;
import com.fensatia.center.utils.PrefsUtils;
import com.fensatia.center.utils.ResourceHelper;
import com.fensatia.center.utils.ToastUtils;
import com.fensatia.center.views.other.GambleDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as one page of the login dialog, and getContent hands out the inflated root view; the page
 * keeps no state beyond its views, the stored code result and the shared countdown.
 */
public class PhoneLoginView implements View.OnClickListener, ContentProvider {
    private EditText et_phoneNumber;
    private EditText et_code;
    private TextView tv_code;
    private TextView btn_jumpLogin;
    private Button btn_phoneLogin;
    private CheckBox cb_agreement;
    private TextView tv_agreementPrivacy;
    private TextView tv_agreementUser;
    /**
     * Static, so the remaining seconds are shared by every instance of this class; only the
     * countdown itself resets it to 60, when it reaches zero.
     */
    private static int coolDown = 60;
    /**
     * Stays null until a send_code request returns code 0; login then sends no code_sign or
     * code_timeout.
     */
    private PhoneCodeResult phoneCodeResult;

    private View content;
    private Activity mActivity;
    private LoginDialog loginDialog;

    /**
     * The LoginDialog is used both as the Activity (for inflation, preferences, toasts and
     * dialogs) and as the page host (renewView, recordAccount, finish).
     */
    PhoneLoginView(LoginDialog context) {
        mActivity = context;
        loginDialog = (LoginDialog) context;
        // Inflated with a null parent, so the root's layout parameters apply only once the dialog
        // attaches the view.
        content = LayoutInflater.from(mActivity).inflate(ResourceHelper.getInstance().getLayoutResId("gamble_view_phone_login"), null);
        et_phoneNumber = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_login_phone_number"));
        et_code = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_login_phone_code"));
        tv_code = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_login_phone_get_code"));
        btn_jumpLogin = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_login_account_login_page"));
        btn_phoneLogin = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_login_phone_game_login"));
        cb_agreement = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_checkbox_agreement"));
        tv_agreementPrivacy = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_tv_agreement_privacy"));
        tv_agreementUser = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_tv_agreement_user"));
        tv_agreementPrivacy.getPaint().setFlags(tv_agreementPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //为TextView添加下划线
        tv_agreementUser.getPaint().setFlags(tv_agreementUser.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//为TextView添加下划线

        tv_code.setOnClickListener(this);
        btn_jumpLogin.setOnClickListener(this);
        btn_phoneLogin.setOnClickListener(this);
        tv_agreementPrivacy.setOnClickListener(this);
        tv_agreementUser.setOnClickListener(this);
        // Each change of the box is saved under the "AGREEMENT" key; the constructor does not read
        // that value back to set the initial state.
        cb_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsUtils.saveBoolean(mActivity, "AGREEMENT", isChecked);
            }
        });

    }

    /**
     * Greys out and disables the code button, then posts a Runnable that re-posts itself once a
     * second. With coolDown at 60 the label reads 等待60s, then 59s one second later, and so on.
     * After the sixtieth tick the counter is back at 60 and the label, clickability, colour and
     * background are restored.
     */
    private void coolDownGetCode() {
        tv_code.setTextColor(Color.parseColor("#a9aba9"));
        tv_code.setBackgroundResource(ResourceHelper.getInstance().getDrawableResId("gamble_gray_shape"));
        // Turning off clicks keeps a second send_code request from starting while the countdown
        // runs.
        tv_code.setClickable(false);
        tv_code.setText("等待" + coolDown + "s");
        tv_code.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The counter drops before the check, so the first tick already shows 59 and the
                // button unlocks when the counter reaches 0.
                coolDown--;
                if (coolDown <= 0) {
                    coolDown = 60;
                    tv_code.setText("获取验证码");
                    tv_code.setClickable(true);
                    tv_code.setTextColor(tv_code.getResources().getColorStateList(ResourceHelper.getInstance().getDrawableResId("gamble_text_color_5_selector")));
                    tv_code.setBackgroundResource(ResourceHelper.getInstance().getDrawableResId("gamble_org_gray_shape"));

                } else {
                    tv_code.setText("等待" + coolDown + "s");
                    tv_code.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    @Override
    public View getContent() {
        return content;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing the tapped view's id with each field's id, so every branch
        // relies on the layout ids being distinct.
        if (v.getId() == tv_code.getId()) {
            // 获取验证码
            if (!InputValidator.checkPhone(mActivity, et_phoneNumber.getText().toString()))
                return;
            // This is reached only after checkPhone accepts the typed number; the same text is
            // read again to build the request.
            Map<String, String> params = new HashMap<>();
            params.put("pos", "1");
            params.put("phone", et_phoneNumber.getText().toString());
            params.put("ct", "send_code");
            params.put("ac", "index");
            // Asynchronous post: the callbacks run later, and a failure only logs and shows a
            // toast, so the button stays clickable and the user can try again.
            NetRequestUtils.postDataAsync(mActivity, "https://api.example/", params, PhoneCodeResult.class, new IConnectionListenerCenter() {
                @Override
                public void onFail(String msg) {
                    LogUtils.error("GambleCenter_Common", "发送验证码失败!: " + msg);
                    ToastUtils.showShort(mActivity, "发送验证码失败!");
                }

                @Override
                public <T extends ResponseBeanCenter> void onSuccess(T obj) {
                    // Only code 0 counts as sent. Any other code shows the failure toast without
                    // starting the countdown and leaves any earlier phoneCodeResult in place.
                    if (obj.getCode() == 0) {
                        ToastUtils.showLong(mActivity, "验证码已发送,请注意查收!");
                        phoneCodeResult = (PhoneCodeResult) obj;
                        coolDownGetCode();
                    } else {
                        ToastUtils.showShort(mActivity, "发送验证码失败!");
                    }
                }
            });
        } else if (v.getId() == btn_jumpLogin.getId()) {
            // Switches the dialog to page index 0; the register page sends its login-page button
            // to the same index.
            loginDialog.renewView(0);
        } else if (v.getId() == btn_phoneLogin.getId()) {
            // Without a ticked agreement a tips dialog opens. Confirming ticks the box, which also
            // saves the preference, but it does not resume the login, so the user must tap again.
            if (!cb_agreement.isChecked()) {
                GambleDialog gambleDialog = new GambleDialog(mActivity).BuildTips("温馨提示", "请阅读并同意隐私协议与用户协议", "确认"
                        , true, new GambleDialog.GambleDialogListener() {
                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void ensure() {
                                cb_agreement.setChecked(true);
                            }
                        });
                gambleDialog.show();
                return;
            }
            // An empty code field ends the click here with no request and no message from this
            // method.
            if (!InputValidator.checkPhone(mActivity, et_phoneNumber.getText().toString()) || TextUtils.isEmpty(et_code.getText().toString()))
                return;
            // Final so both callbacks can close it; each path of onFail and onSuccess dismisses
            // it.
            final GambleDialog waitDialog = new GambleDialog(mActivity).BuildWaiting("正在登录");
            waitDialog.show();
            Map<String, String> params = new HashMap<>();
            params.put("mode", "1");
            params.put("account", et_phoneNumber.getText().toString());
            params.put("code", et_code.getText().toString());
            // The signature and timeout from the last successful send_code go along with the typed
            // code; with no stored result only the account and code are sent.
            if (phoneCodeResult != null) {
                params.put("code_sign", phoneCodeResult.getCode_sign());
                params.put("code_timeout", String.valueOf(phoneCodeResult.getTimeout()));
            }
            params.put("ct", "user");
            params.put("ac", "login");
            NetRequestUtils.postDataAsync(mActivity, "https://api.example/", params, LoginResult.class, new IConnectionListenerCenter() {
                @Override
                public void onFail(String msg) {
                    LogUtils.error("GambleCenter_Common", "官网SDK发起网络请求失败: " + msg);
                    // Network failures go to the static listener with a prefix, and the dialog
                    // stays open.
                    LoginDialog.loginListener.onFail("官网SDK发起网络请求失败: " + msg);
                    waitDialog.dismiss();
                }

                @Override
                public <T extends ResponseBeanCenter> void onSuccess(T obj) {
                    LoginResult result = (LoginResult) obj;
                    if (result.getCode() == 0) {
                        // The response's name, password and real-name status fill sessionToken,
                        // sessionId and authType, alongside the user id and phone.
                        GambleCenterLogic.sessionToken = result.getName();
                        GambleCenterLogic.userID = result.getUser_id();
                        GambleCenterLogic.sessionId = result.getPassword();
                        GambleCenterLogic.phoneNumber = result.getPhone();
                        GambleCenterLogic.authType = result.getReal_name_status();
                        // The award text is parsed as JSON only when non-empty. A parse error is
                        // logged, the login carries on, and GambleCenterLogic.userInfo keeps its
                        // previous value.
                        try {
                            if (!TextUtils.isEmpty(result.getRealname_award()))
                                GambleCenterLogic.userInfo = new JSONObject(result.getRealname_award());
                        } catch (Exception e) {
                            LogUtils.error("GambleCenter_Common", "实名奖励内容转化失败: " + e.toString());
                        }
                        // Serialized to a JSON string for the listener; isRegister is set to
                        // "true" on this phone-login path as well.
                        Map<String, String> userInfo = new HashMap<>();
                        userInfo.put("uid", result.getUser_id());
                        userInfo.put("time", String.valueOf(result.getTimestamp()));
                        userInfo.put("sign", result.getSign());
                        userInfo.put("eliminate", String.valueOf(result.getEliminate()));
                        userInfo.put("isRegister", "true");
                        // Real-name fields are added only when the name, id card and age are all
                        // non-empty; if any one is empty, none are sent.
                        if (!TextUtils.isEmpty(result.getReal_name()) && !TextUtils.isEmpty(result.getReal_idcard()) && !TextUtils.isEmpty(result.getAge())) {
                            userInfo.put("real_name", result.getReal_name());
                            userInfo.put("real_idcard", result.getReal_idcard());
                            userInfo.put("real_age", result.getAge());
                        }

                        // Stores the phone number and password from the server response, not the
                        // typed values.
                        loginDialog.recordAccount(mActivity, result.getPhone(), result.getPassword());
                        // With config 0 or status 1, success is reported at once. Config 1 starts
                        // identification with false and reports no success here, while config 2
                        // starts it with true and reports success straight away. For example,
                        // config 3 with status 0 reports nothing.
                        if (result.getLogin_real_name_cfg() == 0 || result.getReal_name_status() == 1) {
                            LoginDialog.loginListener.onSuccess(GSONUtil.convertToString(userInfo));
                        } else {
                            if (result.getLogin_real_name_cfg() == 1) {
                                loginDialog.identifyAccount(userInfo, false);
                            } else if (result.getLogin_real_name_cfg() == 2) {
                                loginDialog.identifyAccount(userInfo, true);
                                LoginDialog.loginListener.onSuccess(GSONUtil.convertToString(userInfo));
                            }
                        }
                        // Runs for every code-0 response whatever the real-name branch, so the
                        // dialog closes even while identification is pending.
                        loginDialog.checkIsVip();
                        loginDialog.finish();
                    } else {
                        // A non-zero code passes the server's message straight to the listener,
                        // and the page stays open.
                        LoginDialog.loginListener.onFail(obj.getMsg());
                    }
                    // Dismissed after both branches.
                    waitDialog.dismiss();
                }
            });
        } else if (v.getId() == tv_agreementPrivacy.getId()) {
            // Opens the agreement with title 隐私协议 and type 1; the user agreement below uses type
            // 2.
            loginDialog.getAgreement("隐私协议", 1);
        } else if (v.getId() == tv_agreementUser.getId()) {
            loginDialog.getAgreement("用户协议", 2);
        }
    }
}
