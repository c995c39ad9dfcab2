/*
 * Draws a grey rounded track, a blue rounded fill for the progress, and the percentage in white at
 * the end of the fill.
 */
package com.fensatia.proxy.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded progress bar with the percentage in a bubble at its end.
 */
public class GambleBubbleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public GambleBubbleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** @param progress from 0 to 1 */
    public void setProgress(float progress) {
        // Clamps to 0..1, so 1.5 is drawn as 100%.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        float radius = height / 2;
        paint.setColor(Color.parseColor("#FFE0E0E0"));
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), height), radius, radius, paint);
        paint.setTextSize(height * 0.6f);
        // The bubble is the width of "100%" plus one height, capped at the view width. The fill
        // never ends before the bubble, so at 10% of a 400px view with an 80px bubble it still
        // reaches 80.
        float bubble = Math.min(getWidth(), paint.measureText("100%") + height);
        float end = Math.max(bubble, getWidth() * progress);
        paint.setColor(Color.parseColor("#FF2F80ED"));
        canvas.drawRoundRect(new RectF(0, 0, end, height), radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The label is centred in the last bubble width of the fill, with its baseline a fifth of
        // the height below the middle.
        canvas.drawText((int) (progress * 100) + "%", end - bubble / 2, radius + height * 0.2f, paint);
    }
}
