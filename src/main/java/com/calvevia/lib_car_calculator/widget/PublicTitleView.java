/*
 * A reusable title bar that inflates view_public_title into itself, with a back text on the left
 * and a title text. A tap on the back text finishes whatever activity the view's context leads to;
 * the setters only restyle the two texts and the bar's background, and each can be called at any
 * time after construction.
 */
package com.calvevia.lib_car_calculator.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevia.lib_car_calculator.R;

/**
 * The car module's title bar: a back button on the left, which finishes the activity, and a
 * centred title.
 */
public class PublicTitleView extends RelativeLayout {

    private TextView tvBack;
    private TextView tvTitleName;

    public PublicTitleView(Context context) {
        this(context, null);
    }

    public PublicTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_public_title, this, true);
        tvBack = (TextView) findViewById(R.id.public_title_back);
        tvTitleName = (TextView) findViewById(R.id.public_title_name);
        // The context given at inflation may be a ContextWrapper around the activity rather than
        // the activity itself.
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context c = getContext();
                // Unwraps base contexts until an Activity turns up; if the chain ends without one,
                // the tap does nothing.
                while (!(c instanceof Activity) && c instanceof ContextWrapper) {
                    c = ((ContextWrapper) c).getBaseContext();
                }
                if (c instanceof Activity) {
                    ((Activity) c).finish();
                }
            }
        });
    }

    public void setBackBtnVisibility(int visibility) {
        tvBack.setVisibility(visibility);
    }

    public void setTitleName(String name) {
        tvTitleName.setText(name);
    }

    /**
     * Takes a colour value, not a resource id, and paints the back text as well as the title.
     */
    public void setTextNameColor(int color) {
        tvTitleName.setTextColor(color);
        tvBack.setTextColor(color);
    }

    /**
     * Takes a resource id (CarWebViewActivity passes a colour resource) and sets it as the whole
     * bar's background.
     */
    public void setScoreBG(int colorRes) {
        setBackgroundResource(colorRes);
    }
}
