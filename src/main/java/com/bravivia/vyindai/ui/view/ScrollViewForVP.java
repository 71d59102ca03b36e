/*
 * A vertical ScrollView that leaves sideways drags to its children, such as a ViewPager. On
 * ACTION_DOWN it records the touch point. On each move, if the horizontal distance from that point
 * exceeds the vertical one, it declines to intercept, so the child keeps the gesture. Every other
 * case is left to ScrollView's own interception.
 */
package com.bravivia.vyindai.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewForVP extends ScrollView {


    public ScrollViewForVP(Context context) {
        super(context);
    }

    public ScrollViewForVP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewForVP(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollViewForVP(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Start point of the current gesture; each move is measured against this point, not against
     * the previous move.
     */
    private float mDownPosX = 0;
    private float mDownPosY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN: {
                mDownPosX = x;
                mDownPosY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float dX = Math.abs(x - mDownPosX);
                final float dY = Math.abs(y - mDownPosY);
                // Example: 30 px sideways and 10 px down gives 30 > 10, so the child keeps the
                // events; equal distances go to ScrollView.
                if (dX > dY){
                    return false;
                }
            }
        }
        // Down events also reach ScrollView here, so it can still take over a later vertical drag.
        return super.onInterceptTouchEvent(ev);
    }
}
