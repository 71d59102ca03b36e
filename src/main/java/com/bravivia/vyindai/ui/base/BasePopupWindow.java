/*
 * A PopupWindow that dims the host activity's window while it is shown. Each show method and
 * dismiss starts a ValueAnimator that moves the window alpha between 1 and dimAlpha. A background
 * is installed only while outside touches are on, which lets a tap outside close the popup. The
 * content view gets a key listener so Back also dismisses it.
 */
package com.bravivia.vyindai.ui.base;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {
    private Context context;
    private Drawable backgroundDrawable;
    /**
     * The alpha the activity window fades to while the popup is open. 1 means fully opaque.
     */
    private float dimAlpha = 0.88f;


    /**
     * The context must be an Activity, because setWindowAlpha casts it to reach the window.
     */
    public BasePopupWindow(Context context){
        this.context=context;
        init();
    }


    @Override
    public void setOutsideTouchable(boolean touchable) {
        super.setOutsideTouchable(touchable);
        // Turning outside touch on installs the stored background, or a transparent one if none is
        // stored. Turning it off removes the background, but backgroundDrawable keeps its value
        // for later.
        if (touchable) {
            if (backgroundDrawable == null) {
                backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
            }
            super.setBackgroundDrawable(backgroundDrawable);
        } else {
            super.setBackgroundDrawable(null);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The drawable is stored and applied through setOutsideTouchable, so it only shows while
        // outside touch is on.
        backgroundDrawable = background;
        setOutsideTouchable(isOutsideTouchable());
    }

    private void init() {
        setAnimationStyle(android.R.style.Animation_Dialog);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Because init runs from the constructor, this installs a transparent background by
        // default.
        setOutsideTouchable(true);
        setFocusable(true);
    }
    @Override
    public void setContentView(View contentView) {
        if(contentView!=null){
            // Measured with no size limit, so the measured width and height give the content's
            // natural size before showing.
            contentView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
            super.setContentView(contentView);
            attachKeyListener(contentView);
        }

    }
    public Context getContext(){
        return context;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        createShowAnimator().start();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        createShowAnimator().start();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        createShowAnimator().start();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        createShowAnimator().start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The fade starts after the popup is gone, taking the activity from dimAlpha back to 1
        // over 320 ms.
        createDismissAnimator().start();
    }

    private ValueAnimator createShowAnimator() {
        // Over 360 ms the alpha goes from 1 down to dimAlpha, which is 0.88 by default.
        ValueAnimator animator = ValueAnimator.ofFloat(1, dimAlpha);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float dimValue = (float) animator.getAnimatedValue();
                setWindowAlpha(dimValue);
            }
        });
        animator.setDuration(360);
        return animator;
    }

    private ValueAnimator createDismissAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(dimAlpha, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float dimValue = (float) animator.getAnimatedValue();
                setWindowAlpha(dimValue);
            }
        });
        animator.setDuration(320);
        return animator;
    }
    private void attachKeyListener(View contentView) {
        if (contentView != null) {
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Other keys return false and pass on to normal handling. Back is consumed and
                    // closes the popup.
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }

                    dismiss();
                    return true;
                }
            });
        }
    }

    private void setWindowAlpha(float alpha) {
        Window window = ((Activity) getContext()).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

}
