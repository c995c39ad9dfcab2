/*
 * Supplies one dialog class with several layouts chosen by Build methods: waiting spinner, notice
 * with an optional downloaded image, two-button confirm, one-button tips, and progress text. Each
 * Build method sets the content view, so an instance should use one of them before show.
 * BuildConfirm and BuildTips share initView, whose button handlers read the listener field at
 * click time, so assigning it after initView still works. show and dismiss start and stop the
 * loading animation only when BuildWaiting stored it. A long press on the notice image opens a
 * nested confirm dialog that saves the image to the media store.
 */
package com.fensatia.proxy.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatia.proxy.utils.LogUtil;
import com.fensatia.proxy.utils.ResourceUtil;
import com.fensatia.proxy.utils.ThreadManager;
import com.fensatia.proxy.utils.ToastUtil;

import java.io.OutputStream;
import java.net.URL;

public class GambleDialog extends Dialog {
    private TextView txt_Title;
    private TextView txt_Content;
    private Button btn_Ensure;
    private Button btn_Cancel;
    /**
     * Stays null unless BuildWaiting ran, which makes the animation checks in show and dismiss
     * no-ops for the other layouts.
     */
    private AnimationDrawable animationDrawable;

    private GambleDialogListener gambleDialogListener;
    private Activity mActivity;

    private View view_Middle_Line;

    public interface GambleDialogListener{
        void ensure();
        void cancel();
    }

    public GambleDialog(Activity mActivity) {
        super(mActivity, ResourceUtil.getInstance().getResStyleByName("GambleDialog"));
        this.mActivity = mActivity;
    }

    /**
     * Shared by BuildConfirm and BuildTips; it binds the views of the two-button layout and wires
     * both buttons.
     */
    private void initView(){
        this.setContentView(ResourceUtil.getInstance().getResLayoutByName("gamble_dialog"));

        txt_Title = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_dialog_title"));
        txt_Content = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_dialog_content"));

        view_Middle_Line = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_dialog_middle_line"));
        btn_Ensure = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_dialog_ensure"));
        btn_Cancel = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_dialog_cancel"));

        // Reads the field at click time, so the listener assigned after initView returns is the
        // one called.
        btn_Ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
    }


    /**
     * Not cancelable, so it closes only through dismiss from code.
     */
    public GambleDialog BuildWaiting(String tip){
        this.setContentView(ResourceUtil.getInstance().getResLayoutByName("gamble_waiting"));
        setCancelable(false);
        TextView txt_tip = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_waiting_tips"));
        txt_tip.setText(tip);
        ImageView imageView = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_loading_img"));
        // The layout's loading image must hold an AnimationDrawable or this cast throws; the
        // animation starts in show.
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        return this;
    }


    /**
     * The close icon dismisses without calling the listener, while the main button calls ensure
     * first.
     */
    public GambleDialog BuildNotice(String title, final String codeUrl, String content, String buttonText, final GambleDialogListener gambleDialogListener){
        this.setContentView(ResourceUtil.getInstance().getResLayoutByName("gamble_notice"));
        setCancelable(false);
        TextView txt_title = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_dialog_title"));
        txt_title.setText(title);
        final TextView txt_tip = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_dialog_content"));
        txt_tip.setText(content);
        // With an empty or null image address the image view is hidden and no download or
        // long-press handler is set up.
        if (TextUtils.isEmpty(codeUrl)){
            final ImageView imageView = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_img_notice"));
            imageView.setVisibility(View.GONE);
        }else{
            final ImageView imageView = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_img_notice"));
            // The download runs off the main thread and only setImageBitmap is posted back to the
            // main thread; any failure is logged and the image keeps its layout default.
            ThreadManager.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        final URL picUrl = new URL(codeUrl);
                        final Bitmap pngBM = BitmapFactory.decodeStream(picUrl.openStream());
                        ThreadManager.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(pngBM);
                            }
                        });
                    } catch (Exception e) {
                        LogUtil.e("Gamble_Common", "获取客服二维码失败: " + e.toString());
                    }

                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new GambleDialog(mActivity).BuildConfirm("温馨提示", "将二维码保存到手机本地", "确定", "取消", true, new GambleDialogListener() {
                        @Override
                        public void ensure() {
                            // Saves whatever drawable the image holds at confirm time, so a press
                            // before the download finishes saves the layout default, or nothing if
                            // it has none.
                            try {
                                Drawable drawable = imageView.getDrawable();
                                if (drawable == null){
                                    return;
                                }
                                // Inserting a row with only a MIME type lets the media store
                                // assign the file, and the returned Uri is where the JPEG, quality
                                // 100, is written.
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                Uri url = imageView.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                if (url == null) {
                                    return;
                                }
                                OutputStream outputStream = imageView.getContext().getContentResolver().openOutputStream(url);
                                ((BitmapDrawable)drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                outputStream.flush();
                                outputStream.close();
                                // Broadcasts the new picture's Uri after the stream is closed; the
                                // toast is shown only when no step threw.
                                imageView.getContext().sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", url));
                                ToastUtil.show(mActivity, "保存二维码到相册完毕...");
                            } catch (Exception e) {
                                LogUtil.e("Gamble_Common", e.toString());
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    }).show();
                    // Returning true consumes the long press so no click follows.
                    return true;
                }
            });
        }



        Button button = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_dialog_ensure"));
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gambleDialogListener != null){
                    gambleDialogListener.ensure();
                }
                dismiss();
            }
        });

        findViewById(ResourceUtil.getInstance().getResIdByName("gamble_dialog_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        return this;
    }


    /**
     * Both buttons are shown; confirm and cancel set their labels.
     */
    public GambleDialog BuildConfirm(String title, String content, String confirm, String cancel, boolean isCancelable, GambleDialogListener gambleDialogListener){
        initView();

        txt_Title.setText(title);
        txt_Content.setText(content);
        btn_Ensure.setText(confirm);
        btn_Cancel.setText(cancel);

        this.setCancelable(isCancelable);
        this.gambleDialogListener = gambleDialogListener;
        return this;
    }

    /**
     * Hides the cancel button and the divider between the buttons so only the ensure button
     * remains.
     */
    public GambleDialog BuildTips(String title, String content, String confirm, boolean isCancelable, GambleDialogListener gambleDialogListener){
        initView();

        txt_Title.setText(title);
        txt_Content.setText(content);
        btn_Ensure.setText(confirm);

        this.setCancelable(isCancelable);
        this.gambleDialogListener = gambleDialogListener;
        btn_Cancel.setVisibility(View.GONE);
        view_Middle_Line.setVisibility(View.GONE);

        return this;
    }


    /**
     * No buttons or listener are wired, so unless cancelable it closes only through dismiss from
     * code.
     */
    public GambleDialog BuildProgress(String title, String content, boolean isCancelable){
        this.setContentView(ResourceUtil.getInstance().getResLayoutByName("gamble_dialog_progress"));
        this.setCancelable(isCancelable);
        TextView txt_title = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_dialog_title"));
        TextView txt_content = findViewById(ResourceUtil.getInstance().getResIdByName("gamble_dialog_content"));

        txt_title.setText(title);
        txt_content.setText(content);

        return this;
    }



    @Override
    public void dismiss() {
        super.dismiss();

        if (animationDrawable == null || !animationDrawable.isRunning()){
            return;
        }
        animationDrawable.stop();

    }

    /**
     * Replaces the ensure handler so the dialog stays open after ensure; it works only after
     * BuildConfirm or BuildTips, because btn_Ensure is null otherwise, and a later Build call that
     * runs initView restores dismissing.
     */
    public void setEnsureWithoutDismiss(){
        if (btn_Ensure != null){
            btn_Ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gambleDialogListener !=null) {
                        gambleDialogListener.ensure();
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
        if (animationDrawable == null || animationDrawable.isRunning()){
            return;
        }
        animationDrawable.start();
    }
}
