/*
 * Retrofit interface for the platform API. Most methods take their path as an @Url argument, so
 * callers choose an ApiConstants value per call, while getAuthor alone has a fixed path. GET
 * methods send query parameters, and the FormUrlEncoded POST methods send form fields. Answers
 * come wrapped in the Code, Codes or Code1 beans, which the Gson converter in ApiClient fills from
 * the JSON body.
 */
package app.network;

import com.kyzh.sdk2.beans.AccountLogin;
import com.kyzh.sdk2.beans.Author;
import com.kyzh.sdk2.beans.Code;
import com.kyzh.sdk2.beans.Code1;
import com.kyzh.sdk2.beans.Codes;
import com.kyzh.sdk2.beans.Coupon;
import com.kyzh.sdk2.beans.Gift;
import com.kyzh.sdk2.beans.NewsListItem;
import com.kyzh.sdk2.beans.PayHistory;
import com.kyzh.sdk2.beans.PhoneCode;
import com.kyzh.sdk2.beans.Service;
import com.kyzh.sdk2.beans.UpDataBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/** The platform's API: each call's path is an ApiConstants value. */
public interface ApiService {

    @GET
    Call<UpDataBean> checkVersion(@Url String url, @Query("appid") String appId, @Query("channel") String channel,
                                  @Query("version") String storedVersionCode);

    /**
     * The only fixed path; it is resolved against the base URL like the others.
     */
    @GET("sdk/author")
    Call<Author> getAuthor(@Query("appkey") String appKey);

    /**
     * Account requests send one field, data, which carries the whole payload in whatever encoding
     * the caller built.
     */
    @FormUrlEncoded
    @POST
    Call<Code<AccountLogin>> postAccount(@Url String url, @Field("data") String data);

    /**
     * The token goes as a query parameter here, as well as in the header that ApiClient adds to
     * every request.
     */
    @GET
    Call<Codes<PhoneCode>> getCountryCodes(@Url String url, @Query("token") String token);

    /**
     * Besides the phone and country code, the request carries a time and a sign built from them by
     * the caller; smsType is sent as a number.
     */
    @FormUrlEncoded
    @POST
    Call<Code<String>> requestSmsCode(@Url String url, @Field("phone") String phone, @Field("country_code") String countryCode,
                                      @Field("time") String time, @Field("type") int smsType, @Field("sign") String sign);

    /**
     * Paging uses p; the answer carries the page and the last page, which callers report as
     * "p/maxP".
     */
    @GET
    Call<Code<NewsListItem>> getNewsList(@Url String url, @Query("appid") String appId, @Query("p") int page, @Query("channel") String channel);

    @GET
    Call<Code<NewsListItem.News>> getNewDetail(@Url String url, @Query("id") String newId, @Query("channel") String channel);

    @GET
    Call<Code<PayHistory>> getPayHistory(@Url String url, @Query("channel") String channel, @Query("appid") String appId, @Query("p") int page);

    @GET
    Call<Code<String>> getBallInfo(@Url String url, @Query("channel") String channel);

    @GET
    Call<Codes<Gift>> getGiftList(@Url String url, @Query("appid") String appId, @Query("channel") String channel);

    @GET
    Call<Code1> getNotice(@Url String url, @Query("uid") String userId, @Query("gamekey") String gameKey, @Query("channel") String channel);

    @GET
    Call<Code<Service>> getService(@Url String url, @Query("channel") String channel);

    @GET
    Call<Codes<Coupon>> getCouponList(@Url String url, @Query("channel") String channel, @Query("appid") String appId);

    @GET
    Call<Code<String>> getGiftDetail(@Url String url, @Query("channel") String channel, @Query("id") String giftId);

    @FormUrlEncoded
    @POST
    Call<Code<String>> claimCoupon(@Url String url, @Field("channel") String channel, @Field("id") String couponId, @Field("appid") String appId);

    @FormUrlEncoded
    @POST
    Call<Code<String>> sendEmailCode(@Url String url, @Field("uid") String userId, @Field("channel") String channel);

    /**
     * Unlike postAccount and changePassword, this one also sends channel next to the data field.
     */
    @FormUrlEncoded
    @POST
    Call<Code<String>> postEncrypted(@Url String url, @Field("data") String data, @Field("channel") String channel);

    @FormUrlEncoded
    @POST
    Call<Code<String>> changePassword(@Url String url, @Field("data") String data);

    /**
     * Flag is sent as given; the answer body is a plain string inside Code.
     */
    @GET
    Call<Code<String>> getUserInfo(@Url String url, @Query("channel") String channel, @Query("flag") String flag);
}
