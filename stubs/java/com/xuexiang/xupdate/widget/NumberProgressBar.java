// Stand-in for the XUpdate library (not served by any registry), written from the app's callers.
package com.xuexiang.xupdate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横条进度，右侧跟着百分比
 */
public class NumberProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMax = 100;
    private int mProgress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = (mMax > 0 ? mProgress * 100 / mMax : 0) + "%";
        float textWidth = mPaint.measureText(text);
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight() - textWidth - 8;
        float reached = left + (right - left) * (mMax > 0 ? Math.min(mProgress, mMax) / (float) mMax : 0);
        float centerY = getHeight() / 2f;
        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.parseColor("#327EFF"));
        canvas.drawLine(left, centerY, reached, centerY, mPaint);
        canvas.drawText(text, reached + 4, centerY - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        mPaint.setColor(Color.parseColor("#CCCCCC"));
        canvas.drawLine(reached + textWidth + 8, centerY, right + textWidth + 8, centerY, mPaint);
    }
}
