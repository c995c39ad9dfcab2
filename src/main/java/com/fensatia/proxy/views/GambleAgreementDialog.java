/*
 * Builds a full-width agreement dialog whose body text gets two tappable, underlined and colored
 * regions near its end, and a secondary dialog that shows one agreement's title and scrollable
 * text behind a close button. Tapping a region calls getAgreement, which shows a waiting
 * GambleDialog and posts a request with the agreement type (1 or 2) and SDK parameters from
 * ConfigReaderUtil. On success it opens a new instance built with BuildSubDialog to show the
 * returned content. Each instance is meant to be set up by one Build method before show, since
 * each Build method replaces the content view.
 */
package com.fensatia.proxy.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatia.proxy.beans.AgreementResult;
import com.fensatia.proxy.beans.ResponseBean;
import com.fensatia.proxy.callbacks.IConnectionListener;
import com.fensatia.proxy.utils.ConfigReaderUtil;
import com.fensatia.proxy.utils.ConnectionUtil;
import com.fensatia.proxy.utils.LogUtil;
import com.fensatia.proxy.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class GambleAgreementDialog extends Dialog {
     private TextView txt_Title;
     private TextView txt_Content;
     private ImageView btn_Close;
     private Button btn_Ensure;
     private Button btn_Cancel;

     /**
      * Set at the end of either Build method; the click handlers use the Build method's own
      * parameter, which is the same object.
      */
     private GambleDialogListener gambleDialogListener;
     private Activity mActivity;

     public interface GambleDialogListener{
          void ensure();
          void cancel();
     }

     /**
      * The theme is looked up by name through ResourceUtil rather than by a generated R id, so the
      * style must exist under that name at runtime.
      */
     public GambleAgreementDialog(Activity mActivity) {
          super(mActivity, ResourceUtil.getInstance().getResStyleByName("GambleDialog"));
          this.mActivity = mActivity;
     }

     /**
      * Returns this so a caller can chain show(); on the ensure or cancel button, the listener (if
      * non-null) is called before the dialog is dismissed.
      */
     public GambleAgreementDialog BuildDialog(boolean isCancelable, GambleDialogListener gambleDialogListener){
          this.setContentView(ResourceUtil.getInstance().getResLayoutByName("gamble_dialog_authority"));

          //是窗口宽度可控
          WindowManager.LayoutParams lp=getWindow().getAttributes();
          lp.width = WindowManager.LayoutParams.MATCH_PARENT;
          getWindow().setAttributes(lp);

          // Only the body text and the two buttons exist in this layout, so txt_Title and
          // btn_Close stay null for dialogs built this way.
          txt_Content = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_dialog_content"));

          btn_Ensure = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_dialog_ensure"));
          btn_Cancel = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_dialog_cancel"));



          //隐私协议，用户协议增加点击
          txt_Content.setMovementMethod(ScrollingMovementMethod.getInstance());
          // The spans are placed relative to the end of the text already set in the layout, so
          // that text must end with the two link phrases at fixed positions.
          String content = txt_Content.getText().toString();
          SpannableStringBuilder spannableString = new SpannableStringBuilder();
          spannableString.append(content);
          final UnderlineSpan spanLine1 = new UnderlineSpan();
          final UnderlineSpan spanLine2 = new UnderlineSpan();
          final ForegroundColorSpan spanColor1 = new ForegroundColorSpan(Color.parseColor("#dd5a49"));
          final ForegroundColorSpan spanColor2 = new ForegroundColorSpan(Color.parseColor("#dd5a49"));
          ClickableSpan clickableSpan = new ClickableSpan() {
               @Override
               public void onClick(View widget) {
                    getAgreement(mActivity, "隐私协议", 1);
               }
          };


          ClickableSpan clickableSpan2 = new ClickableSpan() {
               @Override
               public void onClick(View widget) {
                    getAgreement(mActivity, "用户协议", 2);
               }
          };


          // Each region is 4 characters long: with a 50-character text, the first covers indices
          // 36 to 39 and the second 43 to 46. A text shorter than 14 characters gives a negative
          // start, which setSpan rejects with an exception.
          spannableString.setSpan(spanLine1, content.length() - 14, content.length() - 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//下划线
          spannableString.setSpan(clickableSpan, content.length() - 14, content.length() - 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
          spannableString.setSpan(spanColor1, content.length() - 14, content.length() - 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
          spannableString.setSpan(spanLine2, content.length() - 7, content.length() - 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//下划线
          spannableString.setSpan(clickableSpan2, content.length() - 7, content.length() - 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
          spannableString.setSpan(spanColor2, content.length() - 7, content.length() - 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

          txt_Content.setText(spannableString);
          // LinkMovementMethod is what routes taps to the ClickableSpans; it extends
          // ScrollingMovementMethod, so the earlier scrolling setup is kept.
          txt_Content.setMovementMethod (LinkMovementMethod.getInstance());
          btn_Ensure.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    // A null listener is allowed; the button then only dismisses.
                    if (gambleDialogListener !=null) {
                         gambleDialogListener.ensure();
                    }
                    dismiss();
               }
          });

          btn_Cancel.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    if (gambleDialogListener !=null) {
                         gambleDialogListener.cancel();
                    }
                    dismiss();
               }
          });

          // When true, back or an outside tap can close the dialog without calling either listener
          // method.
          this.setCancelable(isCancelable);
          this.gambleDialogListener = gambleDialogListener;
          return this;
     }

     /**
      * Used for the agreement text returned by getAgreement; the body scrolls because long
      * agreement text may exceed the view.
      */
     public GambleAgreementDialog BuildSubDialog(String title, String content, String confirm, boolean isCancelable, GambleDialogListener gambleDialogListener){
          this.setContentView(ResourceUtil.getInstance().getResLayoutByName("gamble_dialog_agreement"));

          //是窗口宽度可控
          WindowManager.LayoutParams lp=getWindow().getAttributes();
          lp.width = WindowManager.LayoutParams.MATCH_PARENT;
          getWindow().setAttributes(lp);

          txt_Title = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_dialog_title"));
          txt_Content = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_dialog_content"));
          btn_Close = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_btn_close"));


          txt_Content.setMovementMethod(ScrollingMovementMethod.getInstance());

          // The close button reports ensure, not cancel, to the listener before dismissing.
          btn_Close.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    if (gambleDialogListener !=null) {
                         gambleDialogListener.ensure();
                    }
                    dismiss();
               }
          });

          txt_Title.setText(title);
          txt_Content.setText(content);

          this.setCancelable(isCancelable);
          this.gambleDialogListener = gambleDialogListener;
          return this;
     }

     /**
      * Shows a non-cancelable waiting dialog, then posts the request; both callbacks dismiss it,
      * so it stays up until the request ends.
      */
     public void getAgreement(Activity activity, String title, int type){
          final GambleDialog gambleDialog = new GambleDialog(activity).BuildWaiting("正在获取");
          gambleDialog.show();
          Map<String, String> map = new HashMap<>();
          map.put("ct", "agreement");
          map.put("ac", "info");
          // The type selects which agreement is returned: 1 for the first link, 2 for the second.
          map.put("type", String.valueOf(type));
          map.put("device", "12345678");
          map.put("version", ConfigReaderUtil.sdkVersion);
          // These values come from the SDK configuration by key, so a missing key sends whatever
          // getSDKParam returns for it.
          map.put("game_id", ConfigReaderUtil.getSDKParam("Gamble_AppID"));
          map.put("game_id_proxy", ConfigReaderUtil.getSDKParam("Gamble_GameID"));
          map.put("from_id", ConfigReaderUtil.getSDKParam("Gamble_PackageID"));

          // The request uses mActivity as context, while the dialogs opened from its callbacks use
          // the activity argument.
          ConnectionUtil.postBackgroundWithoutCommonParams(mActivity, "https://api.example/", map, AgreementResult.class, new IConnectionListener() {
               @Override
               public <T extends ResponseBean> void onSuccess(T responseBean) {
                    AgreementResult agreementResult = (AgreementResult) responseBean;
                    // A fresh instance shows the result, so this dialog's own layout and listener
                    // are left as they are; the new dialog's listener does nothing.
                    new GambleAgreementDialog(activity).BuildSubDialog(title, agreementResult.getContent(), "确认", true, new GambleDialogListener() {
                         @Override
                         public void ensure() {

                         }

                         @Override
                         public void cancel() {

                         }
                    }).show();
                    gambleDialog.dismiss();
               }

               @Override
               public void onFail(String msg) {
                    LogUtil.e("Gamble_Common", "融合SDK发起网络请求失败: " + msg);
                    gambleDialog.dismiss();
               }
          });
     }





}
