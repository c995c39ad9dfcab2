/*
 * Shows a draggable floating ball in its own window on the host activity, docks it to the nearer
 * side edge after a drag, and opens AccountCenterH5 on a tap. Two flags, isOnlyFullBall and
 * isOnlySmall, describe the state, and refreshBall turns them into bitmaps, sizes and window
 * alpha. A java.util.Timer sends messages to a main-looper Handler: after 5 s in the full state
 * the ball switches to its half image, and after 10 s it shrinks to the small edge form. Any touch
 * cancels those tasks, and a release restarts them. The view is added hidden; displayFull shows
 * it, disappear hides it, and destroy removes the window and ends the timer.
 */
package com.fensatia.center.views.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fensatia.center.utils.LogUtils;
import com.fensatia.center.utils.ResourceHelper;
import com.fensatia.center.utils.PrefsUtils;
import com.fensatia.center.views.account.AccountCenterH5;

import java.util.Timer;
import java.util.TimerTask;

public class FloatBallView extends FrameLayout implements View.OnTouchListener {

    private FrameLayout frame;
    private ImageView ballIv;
    private Bitmap touchBitmap, fullBitmap, leftBitmap, rightBitmap, halfBitmap, redDotBitmap,
            transRedDotBitmap;
    private ImageView redDot;
    private RootLinearLayout rootView;
    private RotateAnimation rotateAnimation;
    private int screenWidth;
    private int screenHeight;
    /**
     * True while the ball is docked on the right edge; set only when a touch is released.
     */
    private boolean isRightSide = false;
    /**
     * The side that rootView's gravity was last set for, so the gravity is only refreshed when a
     * drag changes the side.
     */
    private boolean isLastSideRight = false;
    /**
     * Both state flags start false, so until displayFull runs, refreshBall changes nothing and
     * timer messages are ignored.
     */
    private boolean isOnlyFullBall = false;
    private boolean isOnlySmall = false;
    private boolean isMoved = false;
    private WindowManager wm;
    private WindowManager.LayoutParams wlp;
    /**
     * Press point in ballIv's own coordinates; it is subtracted from raw screen coordinates so the
     * ball keeps its offset under the finger while dragged.
     */
    private float touchStartY;
    private float touchStartX;
    private Activity mContext;
    private Timer timer;
    private TimerTask halfTimerTask;
    private TimerTask hideTimerTask;

    private boolean isRedBagMode = false;

    /**
     * Static, but recomputed in every constructor from the display density, so the most recently
     * built instance sets them for all instances.
     */
    private static int BALL_FULL_WIDTH = 0;
    private static int BALL_FULL_HEIGHT = 0;
    private static int BALL_HIDE_WIDTH = 0;
    private static int BALL_HIDE_HEIGHT = 0;
    private static int BALL_HIDE_WIDTH_RED_BAG = 0;
    private static int BALL_HIDE_HEIGHT_RED_BAG = 0;
    private static int RED_DOT_WIDTH = 0;
    private static int RED_DOT_HEIGHT = 0;
    /**
     * The full-ball state uses 0.7 window alpha, and the half and small states use 1.0.
     */
    private static final float HALF_ALPHA = 0.7f;
    private static final float FULL_ALPHA = 1.0f;

    private static final int TO_HALF_FLYING_BALL = 1;
    private static final int TO_SMALL_FLYING_BALL = 2;

    /**
     * TimerTasks run on the timer's thread, so they only post messages here and the view changes
     * happen on the main thread. Each message acts only while isOnlyFullBall is still true, so
     * messages that arrive after a touch or a shrink do nothing.
     */
    private final Handler mTimerHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TO_SMALL_FLYING_BALL) {
                if (isOnlyFullBall) {
                    // Switching to the small state and then calling refreshBall applies the edge
                    // bitmap and the hide size.
                    resetRootViewStatus(true, false);

                    refreshBall();

                }
            } else if (msg.what == TO_HALF_FLYING_BALL) {
                if (isOnlyFullBall) {
                    // The half look only swaps images at full size and leaves the flags alone, so
                    // the later hide message still finds the full state.
                    redDot.setImageBitmap(transRedDotBitmap);

                    ballIv.setImageBitmap(halfBitmap);

                    wlp.alpha = FULL_ALPHA;
                    wm.updateViewLayout(FloatBallView.this, wlp);

                }
            }
            super.handleMessage(msg);
        }

    };

    /**
     * The order matters: the red-dot size must exist before createViews positions the dot, and wlp
     * must be built before wm.addView. For example, at density 2.0, 42 dp gives (int)(84 + 0.5) =
     * 84 px.
     */
    public FloatBallView(Activity context, boolean isRedBagMode) {
        super(context);
        this.mContext = context;
        BALL_FULL_WIDTH = dip2Px(mContext, 42);
        BALL_FULL_HEIGHT = dip2Px(mContext, 42);

        BALL_HIDE_WIDTH = dip2Px(mContext, 25);
        BALL_HIDE_HEIGHT = dip2Px(mContext, 50);

        BALL_HIDE_WIDTH_RED_BAG = dip2Px(mContext, 32);
        BALL_HIDE_HEIGHT_RED_BAG = dip2Px(mContext, 40);
        RED_DOT_WIDTH = dip2Px(mContext, 8);
        RED_DOT_HEIGHT = dip2Px(mContext, 8);

        this.isRedBagMode = isRedBagMode;

        if (isRedBagMode) {
            resToBitmap_redBag(mContext);
        } else {
            resToBitmap(mContext);
        }
        createWM();
        createViews();
        addView(rootView);
        wm.addView(this, wlp);
        timer = new Timer();

    }

    /**
     * Called once, from the constructor. It builds rootView → frame → ballIv and redDot; the dot
     * is added after the ball, so it draws on top. The dot is visible if either stored flag is
     * true.
     */
    private void createViews() {
        LogUtils.error("GambleCenter_Common", "createViews");
        if (rootView == null) {
            rootView = new RootLinearLayout(mContext);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(BALL_FULL_WIDTH, BALL_FULL_HEIGHT));
        }
        if (frame == null) {
            frame = new FrameLayout(mContext);
            frame.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (ballIv == null) {
            ballIv = new ImageView(mContext);
            ballIv.setLayoutParams(new FrameLayout.LayoutParams(BALL_FULL_WIDTH, BALL_FULL_HEIGHT));
            ballIv.setScaleType(ImageView.ScaleType.FIT_XY);
            ballIv.setClickable(true);
            ballIv.setOnTouchListener(this);

        }
        frame.addView(ballIv);
        if (redDot == null) {
            redDot = new ImageView(mContext);
            refreshFullStateRightRedDot();
            if (PrefsUtils.getBoolean(mContext, "tweet_show") || PrefsUtils
                    .getBoolean(mContext, "package_show")) {
                redDot.setVisibility(VISIBLE);
            } else {
                redDot.setVisibility(View.INVISIBLE);
            }
            redDot.setScaleType(ImageView.ScaleType.FIT_XY);
            redDot.setClickable(false);

        }
        frame.addView(redDot);
        refreshRootViewGravity();
        rootView.addView(frame);

        // The window is already attached but stays hidden until displayFull.
        setVisibility(GONE);
    }

    /**
     * With TOP|LEFT gravity, wlp.x and wlp.y are pixel offsets from the top-left corner, and the
     * ball starts on the left at half the screen height. FLAG_NOT_FOCUSABLE leaves key focus with
     * the activity below.
     */
    private void createWM() {
        wm = mContext.getWindowManager();

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        wlp = new WindowManager.LayoutParams();
        wlp.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        wlp.format = 1;
        wlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wlp.gravity = Gravity.TOP | Gravity.LEFT;
        wlp.x = 0;
        wlp.y = screenHeight / 2;
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 25 dp at density
     * 1.5 gives 37.5 + 0.5 = 38.
     */
    private int dip2Px(Context context, float dpValue) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return (int) (dpValue * dm.density + 0.5f);
    }

    /**
     * Only starts the account page and passes along the mode; the ball's state does not change.
     */
    private void popupShowOrDismiss() {
        Intent intent = new Intent(mContext, AccountCenterH5.class);
        intent.putExtra("IsRedBagMode", isRedBagMode);
        mContext.startActivity(intent);
    }

    /**
     * Small state: the image faces the docked edge, the dot sits on the opposite side at the
     * mode's hide size, and alpha is 1.0. Full state: 42 dp, dot away from the edge, alpha 0.7.
     * With neither flag set, nothing happens.
     */
    private void refreshBall() {

        ViewGroup.LayoutParams layoutParams = ballIv.getLayoutParams();
        if (isOnlySmall) {
            redDot.setImageBitmap(transRedDotBitmap);
            if (isRightSide) {

                ballIv.setImageBitmap(rightBitmap);
                refreshHideStateLeftRedDot();
            } else {
                ballIv.setImageBitmap(leftBitmap);
                refreshHideStateRightRedDot();
            }
            if (isRedBagMode) {
                layoutParams.height = BALL_HIDE_HEIGHT_RED_BAG;
                layoutParams.width = BALL_HIDE_WIDTH_RED_BAG;
            } else {
                layoutParams.height = BALL_HIDE_HEIGHT;
                layoutParams.width = BALL_HIDE_WIDTH;
            }

            ballIv.setLayoutParams(layoutParams);

            wlp.alpha = FULL_ALPHA;
            wm.updateViewLayout(FloatBallView.this, wlp);

        } else if (isOnlyFullBall) {
            redDot.setImageBitmap(redDotBitmap);
            if (isRightSide) {
                refreshFullStateLeftRedDot();
            } else {
                refreshFullStateRightRedDot();
            }
            layoutParams.width = BALL_FULL_WIDTH;
            layoutParams.height = BALL_FULL_HEIGHT;
            ballIv.setLayoutParams(layoutParams);
            ballIv.setImageBitmap(fullBitmap);

            wlp.alpha = HALF_ALPHA;
            wm.updateViewLayout(FloatBallView.this, wlp);

        }

    }

    /**
     * These use FrameLayout params because redDot's parent is frame. The full state puts the dot 3
     * dp from the top, and the hide state 10 dp.
     */
    private void refreshFullStateLeftRedDot() {
        LayoutParams layoutParams = new LayoutParams(RED_DOT_WIDTH, RED_DOT_HEIGHT);
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.topMargin = dip2Px(mContext, 3);
        layoutParams.rightMargin = dip2Px(mContext, 2);
        redDot.setLayoutParams(layoutParams);
    }

    private void refreshFullStateRightRedDot() {
        LayoutParams layoutParams = new LayoutParams(RED_DOT_WIDTH, RED_DOT_HEIGHT);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.topMargin = dip2Px(mContext, 3);
        layoutParams.rightMargin = dip2Px(mContext, 2);
        redDot.setLayoutParams(layoutParams);
    }

    private void refreshHideStateLeftRedDot() {
        LayoutParams layoutParams = new LayoutParams(RED_DOT_WIDTH, RED_DOT_HEIGHT);
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.topMargin = dip2Px(mContext, 10);
        redDot.setLayoutParams(layoutParams);
    }

    private void refreshHideStateRightRedDot() {
        LayoutParams layoutParams = new LayoutParams(RED_DOT_WIDTH, RED_DOT_HEIGHT);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.topMargin = dip2Px(mContext, 10);
        redDot.setLayoutParams(layoutParams);
    }

    /**
     * rootView is fixed at the full ball width, so in the narrower small state this gravity keeps
     * the ball flush with the docked edge.
     */
    private void refreshRootViewGravity() {
        if (isRightSide) {
            rootView.setGravity(Gravity.RIGHT);

        } else {
            rootView.setGravity(Gravity.LEFT);
        }
    }

    /**
     * Any exception from removing the window is logged, not thrown, so destroy still goes on to
     * stop the timer.
     */
    private void removeRootView() {
        try {
            wm.removeView(FloatBallView.this);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    private void resetRootViewStatus(boolean isOnlySmall, boolean isOnlyFullBall) {
        this.isOnlySmall = isOnlySmall;
        this.isOnlyFullBall = isOnlyFullBall;
    }

    /**
     * Cancelled tasks are dropped and new ones made, because a TimerTask can be scheduled only
     * once. Cancelling first keeps repeated calls from stacking tasks.
     */
    private void startTimerTask() {
        if (halfTimerTask != null) {
            try {
                halfTimerTask.cancel();
                halfTimerTask = null;
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        if (hideTimerTask != null) {
            try {
                hideTimerTask.cancel();
                hideTimerTask = null;
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        halfTimerTask = new TimerTask() {
            @Override
            public void run() {

                Message displayHalfMessage = mTimerHandler.obtainMessage();
                displayHalfMessage.what = TO_HALF_FLYING_BALL;
                mTimerHandler.sendMessage(displayHalfMessage);
            }
        };

        hideTimerTask = new TimerTask() {

            @Override
            public void run() {
                Message hideMessage = mTimerHandler.obtainMessage();
                hideMessage.what = TO_SMALL_FLYING_BALL;
                mTimerHandler.sendMessage(hideMessage);
            }
        };

        // Timeline from the call: half at 5 s, 8 s, 11 s…; hide at 10 s, 13 s…. After hide clears
        // isOnlyFullBall, later ticks from both tasks are ignored.
        if (isOnlyFullBall) {
            timer.schedule(halfTimerTask, 5000, 3000);
            timer.schedule(hideTimerTask, 10000, 3000);
        }
    }

    /**
     * Cancels future ticks only. Messages already posted to mTimerHandler still arrive and are
     * filtered by the state flags.
     */
    private void stopTimerTask() {
        if (halfTimerTask != null) {
            halfTimerTask.cancel();
            halfTimerTask = null;
        }
        if (hideTimerTask != null) {
            hideTimerTask.cancel();
            hideTimerTask = null;
        }
    }

    /**
     * After this the timer is null, so it is meant as the last call on the instance.
     */
    public void destroy() {
        removeRootView();
        stopTimerTask();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Hides the view and stops the timers, but keeps the window, position and state flags.
     */
    public void disappear() {
        setVisibility(GONE);
        stopTimerTask();

    }

    /**
     * Always enters the full state and restarts the 5 s/10 s countdown.
     */
    public void displayFull(Activity activity) {


        setVisibility(VISIBLE);
        resetRootViewStatus(false, true);
        refreshBall();
        startTimerTask();

    }

    /**
     * The shrink goes through the handler, so it applies only if the ball is full when the message
     * runs. Stopping the tasks afterwards does not cancel this message.
     */
    public void displaySmall() {
        Message smallMsg = mTimerHandler.obtainMessage();
        smallMsg.what = TO_SMALL_FLYING_BALL;
        mTimerHandler.sendMessage(smallMsg);
        stopTimerTask();
    }

    public boolean isDisappear() {
        return this.getVisibility() == GONE;
    }

    /**
     * Re-reads the screen size because width and height change on rotation. A right-docked ball
     * moves to the new width, for example x = 1920 after portrait 1080 → landscape 1920, while x
     * and y otherwise stay unchanged.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.error("GambleCenter_Common", "onConfigurationChanged");
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        int orientation = newConfig.orientation;
        int wlpX = wlp.x;
        int wlpY = wlp.y;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
            case Configuration.ORIENTATION_PORTRAIT: {
                if (isRightSide) {
                    wlp.x = screenWidth;
                } else {
                    wlp.x = wlpX;
                }
                wlp.y = wlpY;
            }
            break;
        }

        wm.updateViewLayout(FloatBallView.this, wlp);
    }

    /**
     * Every event stops the timers. Returning false lets ballIv's own handling go on.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        stopTimerTask();
        int newX = (int) event.getRawX();
        int newY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // getX/getY are relative to ballIv; for example, pressing 20 px into the ball at
                // raw x 500 later places the window at x 480.
                touchStartX = event.getX();
                touchStartY = event.getY();
                isMoved = false;

                redDot.setImageBitmap(redDotBitmap);
                if (isRightSide) {
                    refreshFullStateLeftRedDot();
                } else {
                    refreshFullStateRightRedDot();
                }
                ViewGroup.LayoutParams layoutParams = ballIv.getLayoutParams();
                layoutParams.width = BALL_FULL_WIDTH;
                layoutParams.height = BALL_FULL_HEIGHT;
                ballIv.setImageBitmap(touchBitmap);

                wlp.alpha = HALF_ALPHA;
                wm.updateViewLayout(FloatBallView.this, wlp);

            }
            break;
            case MotionEvent.ACTION_UP: {
                // Snaps to the nearer edge by the midpoint; with width 1080, x 540 docks right at
                // x 1080 and x 539 docks left at 0.
                if (wlp.x >= screenWidth / 2) {
                    wlp.x = screenWidth;
                    isRightSide = true;
                } else if (wlp.x < screenWidth / 2) {
                    wlp.x = 0;
                    isRightSide = false;
                }
                wm.updateViewLayout(FloatBallView.this, wlp);


                // A tap without movement opens the account page only in the full state, and only
                // while the view is shown.
                if (isOnlyFullBall && !isMoved && !isDisappear()) {
                    popupShowOrDismiss();
                }
                // A tap on the small ball only expands it back to full, because the page check
                // above has already been skipped.
                if (!isMoved && isOnlySmall) {
                    resetRootViewStatus(false, true);
                }
                // Only a full-state drag that changed sides re-applies rootView's gravity. A small
                // ball cannot be dragged, since moves are handled only in the full state.
                if (isOnlyFullBall && isMoved) {
                    if (isRightSide != isLastSideRight) {
                        refreshRootViewGravity();
                         isLastSideRight = isRightSide;
                    }
                }
                // Replaces the touch image from ACTION_DOWN with the state's normal look, then
                // restarts the countdown only if the ball is full.
                refreshBall();
                if (isOnlyFullBall) {
                    startTimerTask();
                }
                touchStartY = 0;
                touchStartX = 0;
            }
            break;
            case MotionEvent.ACTION_MOVE: {

                // While dragging, the window's top-left follows the raw position minus the press
                // offset.
                if (isOnlyFullBall) {
                    float touchCurrentX = event.getX();
                    float touchCurrentY = event.getY();
                    // A drag starts once either axis moves more than 10 px from the press point.
                    if (Math.abs(touchStartX - touchCurrentX) > 10. || Math.abs(touchStartY - touchCurrentY) > 10.) {
                        isMoved = true;
                        wlp.x = (int) (newX - touchStartX);
                        wlp.y = (int) (newY - touchStartY);
                        wm.updateViewLayout(FloatBallView.this, wlp);
                        return false;
                    }
                }
            }

            break;
        }

        return false;
    }


    /**
     * Loads the default image set by resource name through ResourceHelper.
     */
    public void resToBitmap(Context applicationContext) {


        fullBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                ResourceHelper.getInstance().getDrawableResId("gamble_float_view_icon_default"));
        halfBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                ResourceHelper.getInstance().getDrawableResId("gamble_float_view_icon_default_half"));
        touchBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                ResourceHelper.getInstance().getDrawableResId("gamble_float_view_icon_touch"));
        leftBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                ResourceHelper.getInstance().getDrawableResId("gamble_float_view_icon_hide_left"));
        rightBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                ResourceHelper.getInstance().getDrawableResId("gamble_float_view_icon_hide_right"));
        redDotBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                ResourceHelper.getInstance().getDrawableResId("gamble_dot_red"));
        transRedDotBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                ResourceHelper.getInstance().getDrawableResId("gamble_dot_red_trans"));
    }

    /**
     * Uses the same image for full, half and touch, so in this mode those states differ only in
     * size, alpha and dot.
     */
    public void resToBitmap_redBag(Context applicationContext) {


        fullBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                ResourceHelper.getInstance().getDrawableResId("gamble_float_view_icon_redbag"));
        halfBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                ResourceHelper.getInstance().getDrawableResId("gamble_float_view_icon_redbag"));
        touchBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                ResourceHelper.getInstance().getDrawableResId("gamble_float_view_icon_redbag"));
        leftBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                ResourceHelper.getInstance().getDrawableResId("gamble_float_view_icon_hide_left_redbag"));
        rightBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                ResourceHelper.getInstance().getDrawableResId("gamble_float_view_icon_hide_right_redbag"));
        redDotBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                ResourceHelper.getInstance().getDrawableResId("gamble_dot_red"));
        transRedDotBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                ResourceHelper.getInstance().getDrawableResId("gamble_dot_red_trans"));
    }

    /**
     * A LinearLayout with no added behaviour, used as the ball's fixed-size root.
     */
    class RootLinearLayout extends LinearLayout {


        public RootLinearLayout(Context context) {
            super(context);


        }


    }

    /**
     * Opens the same page as a tap, with an extra flag asking it to go straight to the red bag
     * page.
     */
    public void showRedBagPage(Activity activity) {
        Intent intent = new Intent(activity, AccountCenterH5.class);
        intent.putExtra("IsRedBagMode", isRedBagMode);
        intent.putExtra("ToRedBagPage",true);
        mContext.startActivity(intent);
    }

}
