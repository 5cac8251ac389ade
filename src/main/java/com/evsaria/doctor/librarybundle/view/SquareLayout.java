/*
 * RelativeLayout that ignores the size its parent offers and always measures itself and its
 * children as an exact square of designedDP2px(48) pixels.
 */
package com.evsaria.doctor.librarybundle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Provisional only: super.onMeasure below sets the final measured size from the forced
        // EXACTLY specs, so both sides end up equal.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        //高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(PtrLocalDisplay.designedDP2px(48), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
