/*
 * A GridView that ignores the height limit from its parent and lays out every row at full height,
 * so it can sit inside a scrolling container.
 */
package com.calvevia.lib_car_calculator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    private boolean haveScrollbar = true;

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure with an unbounded height so all rows are shown (e.g. inside a ScrollView)
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // The size is shifted right by two because a measure spec keeps its mode in the top two
        // bits, so the size must fit in the remaining 30.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
