/*
 * Receives the country dialing-code list requested by SmsApi.loadCountryNumbers, closes the
 * loading dialog and passes the list to a CountryNumListener. When the request does not succeed it
 * shows the server message or an exception dialog instead.
 */
package app.network.init;

import android.app.Activity;

import com.kyzh.sdk2.beans.Codes;
import com.kyzh.sdk2.beans.PhoneCode;
import com.kyzh.sdk2.listener.CountryNumListener;
import com.kyzh.sdk2.utils.DialogUtils;
import com.kyzh.sdk2.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CountryNumCallback implements Callback<Codes<PhoneCode>> {

    private final CountryNumListener listener;
    private final Activity activity;

    public CountryNumCallback(CountryNumListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<Codes<PhoneCode>> call, Throwable t) {
        // On a transport failure the listener is never called. Only an exception dialog with the
        // throwable's text appears.
        DialogUtils.dismissLoadingDialog();
        DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
    }

    @Override
    public void onResponse(Call<Codes<PhoneCode>> call, Response<Codes<PhoneCode>> response) {
        DialogUtils.dismissLoadingDialog();
        // Retrofit gives a null body for a non-2xx status, and that case reports null to the
        // listener, so listeners must accept null. Code 1 passes the data. Any other code only
        // toasts the message and leaves the listener uncalled.
        if (null != response.body()) {
            if (response.body().code == 1) {
                listener.getNumData(response.body().data);
            } else {
                ToastUtils.showL(activity, response.body().message);
            }
        } else {
            listener.getNumData(null);
        }
    }

}
