/*
 * Centers the text together with a left or right compound drawable by translating the canvas
 * before the normal TextView drawing.
 */
package com.evsaria.doctor.librarybundle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字与左/右侧图标整体居中显示的控件
 */
public class DrawableCenterTextView extends TextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableL = drawables[0];
            Drawable drawableR = drawables[2];
            if (drawableL != null) {
                // The content width is measured text plus icon intrinsic width plus drawable
                // padding, and half the leftover width is the shift. Example: width 300, text 100,
                // icon 24, padding 8 give a body of 132 and a shift of 84 px.
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                float bodyWidth = textWidth + drawableL.getIntrinsicWidth() + drawablePadding;
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
            if (drawableR != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                float bodyWidth = textWidth + drawableR.getIntrinsicWidth() + drawablePadding;
                // Setting the right padding to the unused width shrinks the content area to the
                // body, which places the right icon directly after the text before the shift.
                setPadding(getPaddingLeft(), getPaddingTop(), (int) (getWidth() - bodyWidth), getPaddingBottom());
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
