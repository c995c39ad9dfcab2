/*
 * Builds one of several dialog layouts on a single Dialog instance through Build* methods that
 * each call setContentView and return this for chaining before show(). BuildConfirm and BuildTips
 * share one two-button layout set up by initView and report clicks through GambleDialogListener.
 * BuildProgress, BuildWaiting and BuildLogining look up their own views locally. The waiting and
 * logining layouts hold a frame animation that show() starts and dismiss() stops.
 */
package com.fensatia.center.views.other;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatia.center.utils.ResourceHelper;

/* Gamble Dialog */
public class GambleDialog extends Dialog {

    private Activity mActivity;
    private TextView txt_Title;
    private TextView txt_Content;
    private Button btn_Ensure;  // 确定
    private Button btn_Cancel;  // 取消
    /**
     * Set only by BuildWaiting and BuildLogining; it stays null for the other builders, so show()
     * and dismiss() skip it.
     */
    private AnimationDrawable animationDrawable;

    private View view_Middle_Line;

    public interface GambleDialogListener {
        void ensure();
        void cancel();
    }

    /**
     * Assigned only by BuildConfirm and BuildTips; it may be null, in which case the buttons just
     * dismiss.
     */
    private GambleDialogListener gambleDialogListener;

    /* 构造方法 */
    public GambleDialog(Activity context) {
        super(context, ResourceHelper.getInstance().getStyleResId("GambleDialog"));
        this.mActivity = context;
    }

    /* 初始化页面 */
    private void initView() {
        // Only BuildConfirm and BuildTips call this, so the view fields stay null after any other
        // builder.
        setContentView(ResourceHelper.getInstance().getLayoutResId("gamble_dialog"));

        txt_Title = findViewById(ResourceHelper.getInstance().getIdResId("gamble_dialog_title"));
        txt_Content = findViewById(ResourceHelper.getInstance().getIdResId("gamble_dialog_content"));
        view_Middle_Line = findViewById(ResourceHelper.getInstance().getIdResId("gamble_dialog_middle_line"));
        btn_Ensure = findViewById(ResourceHelper.getInstance().getIdResId("gamble_dialog_ensure"));
        btn_Cancel = findViewById(ResourceHelper.getInstance().getIdResId("gamble_dialog_cancel"));


        // The listener is called before dismiss, so it runs while the dialog is still showing.
        btn_Ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gambleDialogListener != null) {
                    gambleDialogListener.ensure();
                }
                dismiss();
            }
        });

        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gambleDialogListener != null) {
                    gambleDialogListener.cancel();
                }
                dismiss();
            }
        });
    }

    /* 确定对话框 */
    public GambleDialog BuildConfirm(String title, String content, String ensureStr, String cancelStr, boolean canBeCancel, GambleDialogListener listener) {
        // Must run first because it assigns the view fields that the setText calls below use.
        initView();

        txt_Title.setText(title);
        txt_Content.setText(content);
        btn_Ensure.setText(ensureStr);
        btn_Cancel.setText(cancelStr);
        // If canBeCancel is true, closing with back dismisses without calling the listener,
        // because only the two buttons call it.
        setCancelable(canBeCancel);
        this.gambleDialogListener = listener;
        return this;
    }

    /* 进度对话框 */
    public GambleDialog BuildProgress(String title, String content, boolean canBeCancel) {
        // Uses its own layout, looks up the title and content views locally, and sets no listener.
        setContentView(ResourceHelper.getInstance().getLayoutResId("gamble_dialog_progress_center"));

        setCancelable(canBeCancel);
        TextView tv_title = findViewById(ResourceHelper.getInstance().getIdResId("gamble_dialog_title"));
        TextView tv_content = findViewById(ResourceHelper.getInstance().getIdResId("gamble_dialog_content"));
        tv_title.setText(title);
        tv_content.setText(content);
        return this;
    }

    /* Other 仅一个小按钮 */
    public GambleDialog BuildTips(String title, String content, String ensureStr, boolean canBeCancel, GambleDialogListener listener) {
        initView();

        txt_Title.setText(title);
        txt_Content.setText(content);
        btn_Ensure.setText(ensureStr);
        setCancelable(canBeCancel);
        this.gambleDialogListener = listener;

        // Hiding the cancel button and the divider leaves a single ensure button; GONE also frees
        // their space.
        btn_Cancel.setVisibility(View.GONE);
        view_Middle_Line.setVisibility(View.GONE);
        return this;
    }

    /* 游戏等待对话框 */
    public GambleDialog BuildWaiting(String tips) {
        setContentView(ResourceHelper.getInstance().getLayoutResId("gamble_waiting"));

        // Always non-cancelable, so the caller must dismiss it when the waiting work ends.
        setCancelable(false);
        TextView tv_dialog_waiting_tips = findViewById(ResourceHelper.getInstance().getIdResId("gamble_waiting_tips"));
        tv_dialog_waiting_tips.setText(tips);
        ImageView loadding = (findViewById(ResourceHelper.getInstance().getIdResId("gamble_loading_img")));
        // The cast requires the ImageView's drawable to be an AnimationDrawable; the animation is
        // not started here but in show().
        animationDrawable = (AnimationDrawable) loadding.getDrawable();
        return this;
    }

    /* Logining 登录等待对话框 */
    public GambleDialog BuildLogining(String account, final GambleDialogListener withdrawListener) {
        setContentView(ResourceHelper.getInstance().getLayoutResId("gamble_dialog_logining"));
        setCancelable(false);

        ImageView pandaAnim = (findViewById(ResourceHelper.getInstance().getIdResId("gamble_loading_img")));
        animationDrawable = (AnimationDrawable) pandaAnim.getDrawable();

        TextView txtAccount = findViewById(ResourceHelper.getInstance().getIdResId("gamble_dialog_waiting_tips"));
        txtAccount.setText("账号: " + account);

        Button btnBack = findViewById(ResourceHelper.getInstance().getIdResId("gamble_switch_account"));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only ensure is called, with no null check on the listener, and the dialog is not
                // dismissed here, so the listener must handle that.
                withdrawListener.ensure();
            }
        });

        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stopping after super.dismiss halts the frame animation for the waiting and logining
        // layouts; the other builders leave it null.
        if(animationDrawable != null && animationDrawable.isRunning()){
            animationDrawable.stop();
        }
    }

    @Override
    public void show() {
        super.show();
        // The animation starts only after the window is shown, and only if it is not already
        // running.
        if(animationDrawable != null && !animationDrawable.isRunning()){
            animationDrawable.start();
        }
    }

}
