/*
 * Horizontal layout that draws an underline image next to its inflated children and shows it only
 * while one of its direct EditText children has focus. The two-argument constructor adds the
 * hidden underline, and onFinishInflate then attaches a focus listener to each EditText found
 * among the direct children.
 */
package com.fensatia.center.views.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fensatia.center.utils.ResourceHelper;

/* Gamble EditText布局 */
public class GambleEditLinearLayout extends LinearLayout {
    /**
     * Created only by the two-argument constructor and stays null with the one-argument one.
     */
    private ImageView imageView;

    public GambleEditLinearLayout(Context context) {
        super(context);
    }

    public GambleEditLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 设置横线
        imageView = new ImageView(context);
        imageView.setBackgroundResource(ResourceHelper.getInstance().getDrawableResId("gamble_login_register_org_line"));
        // INVISIBLE rather than GONE keeps the line's space, so showing it on focus does not shift
        // the other children.
        imageView.setVisibility(View.INVISIBLE);
        // LayoutParams
        LayoutParams loginLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loginLp.gravity = Gravity.CENTER_VERTICAL;
        // Added in the constructor, before the inflater adds the XML children, so it becomes the
        // first child.
        this.addView(imageView, loginLp);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 遍历所有子元素
        for (int i = 0; i < this.getChildCount(); i++) {
            // Only direct children are checked; the underline ImageView is skipped by the
            // instanceof test, and nested EditTexts get no listener.
            View childView = this.getChildAt(i);
            // 操作EditText
            if (childView instanceof EditText) {
                // OnFocusChangeListener
                ((EditText) childView).setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // All EditTexts share one line, so it shows whenever any of them has focus
                        // and hides when that one loses it.
                        if (hasFocus) {
                            imageView.setVisibility(View.VISIBLE);
                        } else {
                            imageView.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        }
    }

}
