/*
 * Builds the account-and-password login page, prefills it from preferences and posts the login
 * form to the account server. The constructor inflates views by resource name, restores the last
 * account and the agreement box, and sends every clickable view to onClick, which dispatches by
 * view id. The login branch checks the agreement box, validates input, shows a waiting dialog, and
 * on success fills the static GambleCenterLogic fields, records the account and picks a real-name
 * path before finishing the dialog. The other branches switch LoginDialog pages, open agreements
 * or drop down the accounts from rememberedAccounts.
 */
package com.fensatia.center.views.login;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fensatia.center.adapter.AccountSelectItemAdapter;
import com.fensatia.center.beans.AccountBean;
import com.fensatia.center.beans.LoginResult;
import com.fensatia.center.beans.ResponseBeanCenter;
import com.fensatia.center.callbacks.IConnectionListenerCenter;
import com.fensatia.center.config.GambleCenterLogic;
import com.fensatia.center.page.ContentProvider;
import com.fensatia.center.utils.GSONUtil;
import com.fensatia.center.utils.InputValidator;
import com.fensatia.center.utils.LogUtils;
import com.fensatia.center.utils.NetRequestUtils;
import com.fensatia.center.utils.PrefsUtils;
import com.fensatia.center.utils.ResourceHelper;
import com.fensatia.center.utils.SerialUtils;
import com.fensatia.center.views.other.GambleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The account and password page of LoginDialog, filled with the last account and offering the
 * remembered ones in a drop-down list.
 */
public class LoginView implements View.OnClickListener, ContentProvider {
    private EditText et_userName;
    private EditText et_password;
    private ImageView iv_select;
    private Button btn_login;
    private TextView btn_jumpPhoneLogin;
    private TextView btn_jumpRegister;
    private CheckBox cb_agreement;
    private TextView tv_agreementPrivacy;
    private TextView tv_agreementUser;
    /**
     * A new popup is built on each showAccounts call, and an item click dismisses the latest one.
     */
    private PopupWindow accountPopup;

    private View content;
    private Activity mActivity;
    private LoginDialog loginDialog;

    LoginView(LoginDialog context) {
        // The LoginDialog serves both as the Activity for inflation and preferences and as the
        // host for page switches, real-name steps and finishing.
        mActivity = context;
        loginDialog = context;
        // Layout and ids are looked up by name through ResourceHelper, so these names must match
        // the resources packed with the app.
        content = LayoutInflater.from(mActivity).inflate(ResourceHelper.getInstance().getLayoutResId("gamble_view_login"), null);
        et_userName = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_login_account_username"));
        et_password = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_login_account_password"));
        iv_select = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_login_account_select"));
        btn_login = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_login_account_game_login"));
        btn_jumpPhoneLogin = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_login_account_phone_login_page"));
        btn_jumpRegister = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_login_account_register_page"));
        cb_agreement = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_checkbox_agreement"));
        tv_agreementPrivacy = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_tv_agreement_privacy"));
        tv_agreementUser = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_tv_agreement_user"));
        // ORs the underline flag into the existing paint flags, keeping the others.
        tv_agreementPrivacy.getPaint().setFlags(tv_agreementPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_agreementUser.getPaint().setFlags(tv_agreementUser.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Both values are stored serialized by SerialUtils, and the fields are filled only when
        // both are non-empty, so a name saved without a password leaves the form blank.
        String lastName = PrefsUtils.getString(mActivity, "LAST_LOGIN_NAME");
        String lastPassword = PrefsUtils.getString(mActivity, "LAST_LOGIN_PASSWORD");
        if (!TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(lastPassword)) {
            et_userName.setText((String) SerialUtils.deserialize(lastName));
            et_password.setText((String) SerialUtils.deserialize(lastPassword));
        }
        // Restored before the listener is attached, so restoring it writes nothing back; later
        // toggles are saved under AGREEMENT.
        cb_agreement.setChecked(PrefsUtils.getBoolean(mActivity, "AGREEMENT"));

        iv_select.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_jumpPhoneLogin.setOnClickListener(this);
        btn_jumpRegister.setOnClickListener(this);
        tv_agreementPrivacy.setOnClickListener(this);
        tv_agreementUser.setOnClickListener(this);
        cb_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsUtils.saveBoolean(mActivity, "AGREEMENT", isChecked);
            }
        });
    }

    /** The remembered accounts, the last one used first. */
    List<AccountBean> rememberedAccounts() {
        // List order follows the insertion order of the saved LinkedHashMap, whose keys are
        // account names and values passwords, so each name appears once; a missing or empty
        // ACCOUNT value yields an empty list.
        List<AccountBean> accounts = new ArrayList<>();
        String saved = PrefsUtils.getString(mActivity, "ACCOUNT");
        if (!TextUtils.isEmpty(saved)) {
            // Assumes ACCOUNT holds a serialized LinkedHashMap of strings.
            LinkedHashMap<String, String> map = (LinkedHashMap<String, String>) SerialUtils.deserialize(saved);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                accounts.add(new AccountBean(entry.getKey(), entry.getValue()));
            }
        }
        return accounts;
    }

    private void showAccounts() {
        final List<AccountBean> accounts = rememberedAccounts();
        // With no remembered accounts no popup is built, so tapping the arrow does nothing.
        if (accounts.isEmpty()) {
            return;
        }
        ListView listView = new ListView(mActivity);
        listView.setAdapter(new AccountSelectItemAdapter(mActivity, accounts));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shows this same list, so the position indexes it directly; both
                // fields are overwritten with that entry.
                et_userName.setText(accounts.get(position).getAccountName());
                et_password.setText(accounts.get(position).getPassword());
                accountPopup.dismiss();
            }
        });
        // Sized to the username field's current width and anchored below that field.
        accountPopup = new PopupWindow(listView, et_userName.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        accountPopup.showAsDropDown(et_userName);
    }

    @Override
    public View getContent() {
        return content;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btn_login.getId()) {
            // Login is blocked until the box is ticked. Confirming the tip ticks it, which also
            // saves AGREEMENT, but does not start the login, so the user taps again.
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
            final String account = et_userName.getText().toString();
            final String password = et_password.getText().toString();
            // Either check failing stops here, before any waiting dialog or request.
            if (!InputValidator.checkUsername(mActivity, account) || !InputValidator.checkPassword(mActivity, password))
                return;
            final GambleDialog waitDialog = new GambleDialog(mActivity).BuildWaiting("正在登录");
            waitDialog.show();
            // mode, ct and ac are fixed values sent with every login from this page, next to the
            // typed credentials.
            Map<String, String> params = new HashMap<>();
            params.put("mode", "0");
            params.put("account", account);
            params.put("password", password);
            params.put("ct", "user");
            params.put("ac", "login");
            // The reply is parsed into LoginResult, which is why onSuccess can cast obj to it.
            NetRequestUtils.postDataAsync(mActivity, "https://api.example/", params, LoginResult.class, new IConnectionListenerCenter() {
                @Override
                public void onFail(String msg) {
                    // On a network failure the listener gets the message and the login page stays
                    // open for another try.
                    LogUtils.error("GambleCenter_Common", "官网SDK发起网络请求失败: " + msg);
                    LoginDialog.loginListener.onFail("官网SDK发起网络请求失败: " + msg);
                    waitDialog.dismiss();
                }

                @Override
                public <T extends ResponseBeanCenter> void onSuccess(T obj) {
                    LoginResult result = (LoginResult) obj;
                    // Only code 0 counts as success; any other code passes the server message to
                    // onFail and keeps the page open.
                    if (result.getCode() == 0) {
                        // Fields are copied as the reply names them: sessionToken from name,
                        // sessionId from password, authType from the real-name status.
                        GambleCenterLogic.sessionToken = result.getName();
                        GambleCenterLogic.userID = result.getUser_id();
                        GambleCenterLogic.sessionId = result.getPassword();
                        GambleCenterLogic.phoneNumber = result.getPhone();
                        GambleCenterLogic.authType = result.getReal_name_status();
                        // A malformed realname_award is only logged; GambleCenterLogic.userInfo
                        // keeps its earlier value and the login goes on.
                        try {
                            if (!TextUtils.isEmpty(result.getRealname_award()))
                                GambleCenterLogic.userInfo = new JSONObject(result.getRealname_award());
                        } catch (Exception e) {
                            LogUtils.error("GambleCenter_Common", "实名奖励内容转化失败: " + e.toString());
                        }
                        // This map becomes the JSON string given to onSuccess, or the data handed
                        // to identifyAccount.
                        Map<String, String> userInfo = new HashMap<>();
                        userInfo.put("uid", result.getUser_id());
                        userInfo.put("time", String.valueOf(result.getTimestamp()));
                        userInfo.put("sign", result.getSign());
                        userInfo.put("eliminate", String.valueOf(result.getEliminate()));
                        userInfo.put("isRegister", "false");
                        // Real-name fields go in only when name, id card and age are all
                        // non-empty.
                        if (!TextUtils.isEmpty(result.getReal_name()) && !TextUtils.isEmpty(result.getReal_idcard()) && !TextUtils.isEmpty(result.getAge())) {
                            userInfo.put("real_name", result.getReal_name());
                            userInfo.put("real_idcard", result.getReal_idcard());
                            userInfo.put("real_age", result.getAge());
                        }

                        // Recorded before the real-name branch, so the account is remembered even
                        // when verification comes next.
                        LoginDialog.recordAccount(mActivity, account, password);
                        // Real-name config 0, or an already verified user (status 1), succeeds at
                        // once. Config 1 calls identifyAccount(false) and reports nothing here.
                        // Config 2 calls identifyAccount(true) and reports success at once. For
                        // example, config 1 with status 0 only opens verification, and any other
                        // config with an unverified user reports nothing.
                        if (result.getLogin_real_name_cfg() == 0 || result.getReal_name_status() == 1) {
                            LoginDialog.loginListener.onSuccess(GSONUtil.convertToString(userInfo));
                        } else if (result.getLogin_real_name_cfg() == 1) {
                            loginDialog.identifyAccount(userInfo, false);
                        } else if (result.getLogin_real_name_cfg() == 2) {
                            loginDialog.identifyAccount(userInfo, true);
                            LoginDialog.loginListener.onSuccess(GSONUtil.convertToString(userInfo));
                        }
                        // Runs for every code-0 reply whatever the branch, then the login dialog
                        // closes.
                        loginDialog.checkIsVip();
                        loginDialog.finish();
                    } else {
                        LoginDialog.loginListener.onFail(obj.getMsg());
                    }
                    // Runs for both outcomes of a parsed reply; the network-failure path dismisses
                    // in onFail.
                    waitDialog.dismiss();
                }
            });
        } else if (v.getId() == iv_select.getId()) {
            showAccounts();
        } else if (v.getId() == btn_jumpPhoneLogin.getId()) {
            // Page switches are done by LoginDialog, which replaces this view.
            loginDialog.renewView(LoginDialog.VIEW_PHONE_LOGIN);
        } else if (v.getId() == btn_jumpRegister.getId()) {
            loginDialog.renewView(LoginDialog.VIEW_REGISTER);
        } else if (v.getId() == tv_agreementPrivacy.getId()) {
            // The number selects the agreement (1 privacy, 2 user), and the title goes with it.
            loginDialog.getAgreement("隐私协议", 1);
        } else if (v.getId() == tv_agreementUser.getId()) {
            loginDialog.getAgreement("用户协议", 2);
        }
    }
}
