/*
 * Lays out radio buttons in rows that wrap when the next one will not fit, replacing the single
 * row or column that RadioGroup's LinearLayout base gives. onMeasure measures the children, then
 * walks them in order, adding each child's margin-inclusive width to the current row and starting
 * a new row when that row plus the horizontal padding exceeds the width spec size. onLayout
 * repeats the same walk against the real width to place each child. Both passes cast child params
 * to MarginLayoutParams, which RadioGroup's own LayoutParams extend.
 */
package com.fensatia.center.views.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class GambleRadioGroup extends RadioGroup {
    public GambleRadioGroup(Context context) {
        super(context);
    }

    public GambleRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 按行排列子控件，超出宽度时换行
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // super.onLayout is never called, so the group's orientation and gravity have no effect.
        // lineX and lineY are the padding-inclusive position of the next child's margin box, and
        // lineHeight is the tallest margin box in the current row.
        int childs = getChildCount();
        int lineHeight = 0;
        int lineY = getPaddingTop();
        int lineX = getPaddingLeft();

        // 一行的高度等于该行内最高的子控件的高度
        for (int i = 0; i < childs; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cWidth = child.getMeasuredWidth();
            if (lp.leftMargin + lineX + cWidth + lp.rightMargin + getPaddingRight() > r - l) { // r - l 为整个宽度，超出则换行
                // On a wrap the finished row's height is added to lineY, and the new row's height
                // starts from this child alone.
                lineY += lineHeight;
                lineHeight = getChildAt(i).getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                lineX = getPaddingLeft();
            } else {
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            int cl = lp.leftMargin + lineX;
            int ct = lp.topMargin + lineY;
            int cr = cl + child.getMeasuredWidth();
            int cb = ct + child.getMeasuredHeight();
            child.layout(cl, ct, cr, cb);
            lineX += lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
        }
    }

    // 计算换行后的总宽高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Example: width size 300, padding 10 per side, and three children each 100 wide and 40
        // tall including margins. The first two fit (220), but the third makes 320 and wraps, so
        // row one records width 200 and height 40. The last child adds its row, giving 220 by 80
        // plus vertical padding; a dimension whose spec is EXACTLY keeps the spec size instead.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfMode = MeasureSpec.getMode(widthMeasureSpec);
        int selfHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        measureChildren(widthMeasureSpec, heightMeasureSpec);  // 先测量子控件
        int childCount = getChildCount();
        int lineX = 0;   // 当前行的高度
        int summaryWidth = 0;    // 所有行中的最大宽度
        int lineTotalWidth = 0;  // 当前行的总宽度
        int summaryHeight = 0;   // 所有行的高度之和
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            MarginLayoutParams mlLp = (MarginLayoutParams) childView.getLayoutParams();
            int childWidth = childView.getMeasuredWidth() + mlLp.leftMargin + mlLp.rightMargin;
            int childHeight = childView.getMeasuredHeight() + mlLp.topMargin + mlLp.bottomMargin;
            lineTotalWidth += childWidth;

            if (getPaddingLeft() + lineTotalWidth + getPaddingRight() > selfWidth) {
                summaryWidth = Math.max(lineTotalWidth - childWidth, summaryWidth);
                summaryHeight += lineX;
                lineX = childHeight;
                lineTotalWidth = childWidth;
            } else {

                lineX = Math.max(lineX, childHeight);
            }
            if (i == childCount - 1) {
                summaryHeight += lineX;
                summaryWidth = Math.max(lineTotalWidth, summaryWidth);
            }
        }

        summaryWidth += getPaddingLeft() + getPaddingRight();
        summaryHeight += getPaddingTop() + getPaddingBottom();

        setMeasuredDimension((selfMode == MeasureSpec.EXACTLY) ? selfWidth : summaryWidth,
                (selfHeightMode == MeasureSpec.EXACTLY) ? selfHeightSize : summaryHeight);
    }
}
