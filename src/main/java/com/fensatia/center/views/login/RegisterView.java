/*
 * Builds the account registration page of a LoginDialog, with the username and password prefilled
 * by generated names. Registering needs a ticked agreement and valid fields, then posts a mode 0
 * register request. On code 0 it fills the static session fields of GambleCenterLogic and saves a
 * screenshot of the screen to the gallery. It then records the typed credentials and reports to
 * LoginDialog.loginListener by the real-name setting before closing the dialog. The other taps
 * switch pages, clear the username or open an agreement.
 */
package com.fensatia.center.views.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatia.center.page.ContentProvider;
import com.fensatia.center.config.GambleCenterLogic;
import com.fensatia.center.beans.LoginResult;
import com.fensatia.center.beans.ResponseBeanCenter;
import com.fensatia.center.callbacks.IConnectionListenerCenter;
import com.fensatia.center.utils.GSONUtil;
import com.fensatia.center.utils.InputValidator;
import com.fensatia.center.utils.LogUtils;
import com.fensatia.center.utils.NetRequestUtils;
import com.fensatia.center.utils.PrefsUtils;
import com.fensatia.center.utils.ResourceHelper;
import com.fensatia.center.utils.ToastUtils;
import com.fensatia.center.views.other.GambleDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One page of the login dialog; getContent returns the inflated root, and onClick handles all of
 * its buttons.
 */
public class RegisterView implements View.OnClickListener, ContentProvider {
    private EditText et_userName;
    private EditText et_password;
    private Button btn_register;
    private TextView btn_jumpLogin;
    private TextView btn_jumpPhoneLogin;
    private ImageView iv_clear;
    private CheckBox cb_agreement;
    private TextView tv_agreementPrivacy;
    private TextView tv_agreementUser;

    private View content;
    private Activity mActivity;
    private LoginDialog loginDialog;

    /**
     * Takes the LoginDialog both as the Activity for inflation, preferences and screenshots, and
     * as the host for page switching and finishing.
     */
    RegisterView(LoginDialog context) {
        mActivity = context;
        loginDialog = (LoginDialog) context;
        content = LayoutInflater.from(mActivity).inflate(ResourceHelper.getInstance().getLayoutResId("gamble_view_register"), null);
        et_userName = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_register_account_username"));
        et_password = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_register_account_password"));
        btn_register = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_register_account_register"));
        btn_jumpLogin = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_login_account_login_page"));
        btn_jumpPhoneLogin = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_login_account_phone_login_page"));
        iv_clear = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_register_account_clear"));
        cb_agreement = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_checkbox_agreement"));
        tv_agreementPrivacy = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_tv_agreement_privacy"));
        tv_agreementUser = content.findViewById(ResourceHelper.getInstance().getIdResId("gamble_tv_agreement_user"));
        tv_agreementPrivacy.getPaint().setFlags(tv_agreementPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //为TextView添加下划线
        tv_agreementUser.getPaint().setFlags(tv_agreementUser.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//为TextView添加下划线

        // Two separate generateRandomName calls fill the fields, so a user can register without
        // typing anything.
        et_userName.setText(InputValidator.generateRandomName());
        et_password.setText(InputValidator.generateRandomName());
        btn_register.setOnClickListener(this);
        btn_jumpLogin.setOnClickListener(this);
        btn_jumpPhoneLogin.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        tv_agreementPrivacy.setOnClickListener(this);
        tv_agreementUser.setOnClickListener(this);
        // Saves each change under the same "AGREEMENT" key the phone page uses; the initial ticked
        // state is not restored from it here.
        cb_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsUtils.saveBoolean(mActivity, "AGREEMENT", isChecked);
            }
        });
    }

    @Override
    public View getContent() {
        return content;
    }

    /**
     * 对游戏进行屏幕截屏
     */
    private void screenShot(Activity activity) {
        // Any exception during capture, writing or gallery insertion is logged, and then no toast
        // is shown.
        try {
            // 获取屏幕
            View dView = activity.getWindow().getDecorView();
            // The drawing cache must be on and built before getDrawingCache is read; it is
            // destroyed once its pixels are copied into bmp.
            dView.setDrawingCacheEnabled(true);
            dView.buildDrawingCache();
            Rect rect = new Rect();
            // The top of the visible frame serves as the status bar height to crop away. On a
            // 1080x2340 display with top 80, the bitmap starts at y 80 and is 1080 by 2260.
            dView.getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = rect.top;
            WindowManager windowManager = activity.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            Bitmap bmp = Bitmap.createBitmap(dView.getDrawingCache(), 0, statusBarHeight, screenWidth, screenHeight - statusBarHeight);
            dView.destroyDrawingCache();
            dView.setDrawingCacheEnabled(false);

            // Named by the current milliseconds inside the app's external Pictures folder, so
            // successive registrations write separate files.
            File imgFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = null;

            // The stream is closed in the finally block even if compress or flush throws.
            fos = new FileOutputStream(imgFile);
            try {
                // Maximum JPEG quality; the whole cropped screen is stored.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }

            // Copies the file into the system gallery under a second timestamp title, and only
            // then tells the user it was saved.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), imgFile.getAbsolutePath(), System.currentTimeMillis() + ".jpg", null);
            ToastUtils.showShort(activity, "已将账号密码截图保存至手机相册中!");
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        // Register path: the agreement gate comes first, then field checks, then the network
        // request.
        if (v.getId() == btn_register.getId()) {
            if (!cb_agreement.isChecked()) {
                // Confirming the tips dialog only ticks the box; the user must tap register again.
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
            // Both the username and password checks must pass; either failure ends the click with
            // no request.
            if (!InputValidator.checkUsername(mActivity, et_userName.getText().toString()) || !InputValidator.checkPassword(mActivity, et_password.getText().toString()))
                return;
            // Final so both callbacks can close it; every outcome dismisses it.
            final GambleDialog waitDialog = new GambleDialog(mActivity).BuildWaiting("正在登录");
            waitDialog.show();
            Map<String, String> params = new HashMap<>();
            // Mode 0 with account and password tells this request apart from the phone login's
            // mode 1 with a code.
            params.put("mode", "0");
            params.put("account", et_userName.getText().toString());
            params.put("password", et_password.getText().toString());
            params.put("ct", "user");
            params.put("ac", "register");
            NetRequestUtils.postDataAsync(mActivity, "https://api.example/", params, LoginResult.class, new IConnectionListenerCenter() {
                @Override
                public void onFail(String msg) {
                    LogUtils.error("GambleCenter_Common", "官网SDK发起网络请求失败: " + msg);
                    LoginDialog.loginListener.onFail("官网SDK发起网络请求失败: " + msg);
                    waitDialog.dismiss();
                }

                @Override
                public <T extends ResponseBeanCenter> void onSuccess(T obj) {
                    LoginResult result = (LoginResult) obj;
                    if (result.getCode() == 0) {
                        // The same session fill as the phone login: name, password and real-name
                        // status go into sessionToken, sessionId and authType.
                        GambleCenterLogic.sessionToken = result.getName();
                        GambleCenterLogic.userID = result.getUser_id();
                        GambleCenterLogic.sessionId = result.getPassword();
                        GambleCenterLogic.phoneNumber = result.getPhone();
                        GambleCenterLogic.authType = result.getReal_name_status();
                        // An empty award text is skipped and a parse error is only logged, so
                        // registration still succeeds.
                        try {
                            if (!TextUtils.isEmpty(result.getRealname_award()))
                                GambleCenterLogic.userInfo = new JSONObject(result.getRealname_award());
                        } catch (Exception e) {
                            LogUtils.error("GambleCenter_Common", "实名奖励内容转化失败: " + e.toString());
                        }
                        Map<String, String> userInfo = new HashMap<>();
                        userInfo.put("uid", result.getUser_id());
                        userInfo.put("time", String.valueOf(result.getTimestamp()));
                        userInfo.put("sign", result.getSign());
                        userInfo.put("eliminate", String.valueOf(result.getEliminate()));
                        // Unlike the phone login, no real-name fields are added to this map.
                        userInfo.put("isRegister", "true");

                        // Runs before finish, while the activity window still holds the page with
                        // the generated credentials.
                        screenShot(mActivity);
                        // Records the typed username and password from the fields, not values from
                        // the response.
                        loginDialog.recordAccount(mActivity, et_userName.getText().toString(), et_password.getText().toString());
                        // Same branching as the phone login: config 0 or status 1 reports at once,
                        // config 1 only starts identification, config 2 does both, and other
                        // configs report nothing.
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
                        // Runs for every code-0 response, so the dialog closes whichever real-name
                        // branch was taken.
                        loginDialog.checkIsVip();
                        loginDialog.finish();
                    } else {
                        // The server's message is forwarded as-is, and the page stays open for
                        // another try.
                        LoginDialog.loginListener.onFail(obj.getMsg());
                    }
                    waitDialog.dismiss();
                }
            });
        } else if (v.getId() == btn_jumpLogin.getId()) {
            // Index 0 is the same page the phone login's jump button opens.
            loginDialog.renewView(0);
        } else if (v.getId() == btn_jumpPhoneLogin.getId()) {
            // Switches to page index 1, the page this button's layout id names.
            loginDialog.renewView(1);
        } else if (v.getId() == iv_clear.getId()) {
            // Clears only the username; the generated password stays in its field.
            et_userName.setText("");
        } else if (v.getId() == tv_agreementPrivacy.getId()) {
            // Title 隐私协议 with type 1; the user agreement below uses type 2.
            loginDialog.getAgreement("隐私协议", 1);
        } else if (v.getId() == tv_agreementUser.getId()) {
            loginDialog.getAgreement("用户协议", 2);
        }
    }
}
