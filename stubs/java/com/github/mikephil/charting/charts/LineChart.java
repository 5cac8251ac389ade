// Stand-in for the MPAndroidChart library (not served by any registry), written from the app's LineChartManager.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图：横轴为各点标签，纵轴标签第 i 个画在数值 i 处；线下可填充，点按时在最近的点上方显示标记
 */
public class LineChart extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity = getResources().getDisplayMetrics().density;
    private List<String> mXLabels = new ArrayList<>();
    private List<Float> mValues = new ArrayList<>();
    private List<String> mYLabels = new ArrayList<>();
    private String mLabel;
    private int mColor = Color.BLACK;
    private Drawable mFill;
    private TextView mMarker;
    private int mHighlight = -1;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * MPAndroidChart's LineChart gets its points through a LineData object; this stub takes label
     * and value lists directly and draws them itself in onDraw.
     */
    public void setData(List<String> xLabels, List<Float> values, String label, int color) {
        mXLabels = xLabels;
        mValues = values;
        mLabel = label;
        mColor = color;
        mHighlight = -1;
        invalidate();
    }

    public void setYLabels(List<String> yLabels) {
        mYLabels = yLabels == null ? new ArrayList<String>() : yLabels;
        invalidate();
    }

    public void setFill(Drawable fill) {
        mFill = fill;
        invalidate();
    }

    public void setMarker(TextView marker) {
        mMarker = marker;
    }

    private float left() {
        return 40 * mDensity;
    }

    private float xOf(int i) {
        float right = getWidth() - 16 * mDensity;
        return mValues.size() == 1 ? (left() + right) / 2 : left() + (right - left()) * i / (mValues.size() - 1);
    }

    private float yOf(float value, float max) {
        float top = 24 * mDensity, bottom = getHeight() - 24 * mDensity;
        return bottom - (bottom - top) * value / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.max(1, mYLabels.size() - 1);
        for (Float v : mValues) max = Math.max(max, v);
        float textOffset = -(mPaint.ascent() + mPaint.descent()) / 2;
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < mYLabels.size(); i++) {
            mPaint.setColor(Color.parseColor("#EEEEEE"));
            canvas.drawLine(left(), yOf(i, max), getWidth() - 16 * mDensity, yOf(i, max), mPaint);
            mPaint.setColor(Color.parseColor("#999999"));
            canvas.drawText(mYLabels.get(i), left() - 4 * mDensity, yOf(i, max) + textOffset, mPaint);
        }
        if (mLabel != null) {
            mPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(mLabel, left(), 12 * mDensity, mPaint);
        }
        if (mValues.isEmpty()) return;
        // 横轴标签放不下时隔几个画一个
        mPaint.setTextAlign(Paint.Align.CENTER);
        float labelWidth = mPaint.measureText(mXLabels.get(0) == null ? "" : mXLabels.get(0)) + 8 * mDensity;
        int step = Math.max(1, (int) Math.ceil(labelWidth * mValues.size() / (getWidth() - left())));
        for (int i = 0; i < mXLabels.size(); i += step) {
            canvas.drawText(mXLabels.get(i), xOf(i), getHeight() - 8 * mDensity, mPaint);
        }
        Path line = new Path();
        for (int i = 0; i < mValues.size(); i++) {
            if (i == 0) line.moveTo(xOf(i), yOf(mValues.get(i), max));
            else line.lineTo(xOf(i), yOf(mValues.get(i), max));
        }
        if (mFill != null) {
            Path area = new Path(line);
            area.lineTo(xOf(mValues.size() - 1), yOf(0, max));
            area.lineTo(xOf(0), yOf(0, max));
            area.close();
            canvas.save();
            canvas.clipPath(area);
            mFill.setBounds(0, 0, getWidth(), getHeight());
            mFill.draw(canvas);
            canvas.restore();
        }
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(2 * mDensity);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(line, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mValues.size(); i++) {
            canvas.drawCircle(xOf(i), yOf(mValues.get(i), max), 3 * mDensity, mPaint);
        }
        if (mMarker != null && mHighlight >= 0) {
            mMarker.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            mMarker.layout(0, 0, mMarker.getMeasuredWidth(), mMarker.getMeasuredHeight());
            canvas.save();
            canvas.translate(xOf(mHighlight) - mMarker.getMeasuredWidth() / 2f,
                    yOf(mValues.get(mHighlight), max) - mMarker.getMeasuredHeight() - 6 * mDensity);
            mMarker.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMarker == null || mValues.isEmpty()) return super.onTouchEvent(event);
        int nearest = 0;
        for (int i = 1; i < mValues.size(); i++) {
            if (Math.abs(xOf(i) - event.getX()) < Math.abs(xOf(nearest) - event.getX())) nearest = i;
        }
        if (nearest != mHighlight) {
            mHighlight = nearest;
            float value = mValues.get(nearest);
            int index = (int) value;
            String y = index == value && index >= 0 && index < mYLabels.size() ? mYLabels.get(index) : String.valueOf(value);
            mMarker.setText(mXLabels.get(nearest) + "\n" + y);
            invalidate();
        }
        return true;
    }
}
