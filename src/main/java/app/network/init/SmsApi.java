/*
 * Issues the two requests behind the SMS code screens. One fetches the list of country dialing
 * codes, answered by CountryNumCallback. The other sends a verification SMS, answered by
 * SmsCallback. The sms type fields hold the values passed as sms_type.
 */
package app.network.init;

import android.app.Activity;
import android.text.TextUtils;

import com.kyzh.sdk2.beans.Code;
import com.kyzh.sdk2.beans.Codes;
import com.kyzh.sdk2.beans.PhoneCode;
import com.kyzh.sdk2.listener.CountryNumListener;
import com.kyzh.sdk2.listener.StringListener;
import com.kyzh.sdk2.utils.DialogUtils;
import com.kyzh.sdk2.utils.RequestUtils;
import com.kyzh.sdk2.utils.ToastUtils;

import app.config.SdkConfig;
import app.network.ApiClient;
import app.network.ApiConstants;
import retrofit2.Call;

public class SmsApi {
    /**
     * These are the values sent as sms_type; login and password reset both hold 2.
     */
    public static int smsTypeRegister = 1;
    public static int smsTypeLogin = 2;
    public static int smsTypeResetPassword = 2;
    public static int smsTypeBind = 3;

    public static void loadCountryNumbers(Activity activity, CountryNumListener listener) {
        // Passes SdkConfig.token as it currently stands and, unlike sendSms, starts no loading
        // dialog.
        Call<Codes<PhoneCode>> request = ApiClient.getService().getCountryCodes(ApiConstants.COUNTRY_CODES, SdkConfig.token);
        request.enqueue(new CountryNumCallback(listener, activity));
    }

    public static void sendSms(Activity context, String phone, String countryCode, int sms_type, StringListener listener) {
        // The phone check comes before the loading dialog, so an empty number leaves no dialog
        // open.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showL(context, "请输入手机号");
            return;
        }
        DialogUtils.loadingStart(context, "正在发送短信,请稍候......");
        // Normalizes the code: "+852" becomes "852", and a null or empty code becomes "86".
        if (!TextUtils.isEmpty(countryCode)) {
            if (countryCode.contains("+")) {
                countryCode = countryCode.replace("+", "");
            }
        } else {
            countryCode = "86";
        }
        // The same time string is both sent and mixed into the sign, so it is read once.
        String time = RequestUtils.getTime();
        // The sign is md5 over phone, sms_type and time joined with a fixed suffix. For phone
        // "13800000000", type 2 and time t, the input is "138000000002", then t, then the suffix.
        // The country code is not signed.
        Call<Code<String>> request = ApiClient.getService().requestSmsCode(ApiConstants.SEND_SMS, phone, countryCode, time, sms_type,
                RequestUtils.md5(phone + sms_type + time + "YOUR_SMS_SIGN_KEY"));
        request.enqueue(new SmsCallback(context, listener));
    }
}
