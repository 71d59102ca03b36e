package com.calvevia.lib_car_calculator.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the height of an activity's visible window frame: when it shrinks the soft keyboard
 * has come up, when it grows back the keyboard has gone. The change in height is reported.
 */
public class SoftKeyBoardListener {

    private View rootView;
    /**
     * The visible frame's height at the last layout, 0 before the first one.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (visibleHeight == rootViewVisibleHeight) {
                    return;
                }
                int change = rootViewVisibleHeight - visibleHeight;
                rootViewVisibleHeight = visibleHeight;
                if (onSoftKeyBoardChangeListener == null) {
                    return;
                }
                if (change > 0) {
                    onSoftKeyBoardChangeListener.keyBoardShow(change);
                } else {
                    onSoftKeyBoardChangeListener.keyBoardHide(-change);
                }
            }
        });
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }
}
