/*
 * Pull-to-refresh frame that lets a child take over a gesture: once a child asks its parents not
 * to intercept, touches bypass the refresh handling until the gesture ends.
 */
package com.evsaria.doctor.librarybundle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PtrClassicRefreshLayout extends PtrClassicFrameLayout {

    /**
     * Mirrors the last request from a child and is read on every dispatch.
     */
    private boolean disallowInterceptTouchEvent = false;
    public PtrClassicRefreshLayout(Context context) {
        super(context);
    }

    public PtrClassicRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        // These defaults apply only when this three-argument constructor is used. Refresh fires on
        // release (setPullToRefresh false) once the header is pulled to its full height (ratio
        // 1.0).
        super(context, attrs, defStyle);

        // the following are default settings
        setDurationToClose(200);
        setDurationToCloseHeader(400);
        setKeepHeaderWhenRefresh(true);
        setPullToRefresh(false);
        setRatioOfHeaderHeightToRefresh(1.0f);
        setResistance(1.7f);
        disableWhenHorizontalMove(true);
        setLastUpdateTimeRelateObject(this);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        disallowInterceptTouchEvent = disallowIntercept;
        // Still forwarded so the normal view-group interception rules apply as well.
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // 抬起或取消时恢复拦截；子控件禁止拦截期间跳过下拉刷新的处理
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            // Clearing the flag on ACTION_UP or ACTION_CANCEL means each new gesture starts with
            // interception allowed again.
            requestDisallowInterceptTouchEvent(false);
        }
        // The reset above runs first, so the UP or CANCEL event of a taken-over gesture already
        // goes through the refresh handling.
        if(disallowInterceptTouchEvent){
            return dispatchTouchEventSupper(e);
        }
        return super.dispatchTouchEvent(e);
    }
}
