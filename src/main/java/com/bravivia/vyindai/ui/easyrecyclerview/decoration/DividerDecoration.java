/*
 * Reserves a strip of the given height under each row that should have a divider in
 * getItemOffsets, and paints the colour into that strip in onDraw. Both methods ask hasDivider, so
 * the space and the paint always agree. hasDivider gives no divider to views with no adapter
 * position or lists with no adapter. It treats positions past a RecyclerArrayAdapter's rows as its
 * footer, and otherwise skips only the last row, and only when drawLastItem is off.
 */
package com.bravivia.vyindai.ui.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravivia.vyindai.ui.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * A line of the given colour and height below each row, inset by the left and right padding. The
 * last row gets one when setDrawLastItem(true); a RecyclerArrayAdapter's footer only when
 * setDrawHeaderFooter(true).
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final ColorDrawable drawable;
    private final int height;
    private final int paddingLeft;
    private final int paddingRight;
    private boolean drawLastItem = true;
    private boolean drawHeaderFooter = false;

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        this.drawable = new ColorDrawable(color);
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    public void setDrawLastItem(boolean drawLastItem) {
        this.drawLastItem = drawLastItem;
    }

    public void setDrawHeaderFooter(boolean drawHeaderFooter) {
        this.drawHeaderFooter = drawHeaderFooter;
    }

    private boolean hasDivider(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return false;
        }
        // A plain adapter counts every item as a row; for a RecyclerArrayAdapter this is replaced
        // by its list rows, which leave out the footer.
        int rows = adapter.getItemCount();
        if (adapter instanceof RecyclerArrayAdapter) {
            rows = ((RecyclerArrayAdapter) adapter).getCount();
            if (position >= rows) {
                return drawHeaderFooter;
            }
        }
        // Example: with 5 rows and drawLastItem false, positions 0 to 3 pass and position 4 does
        // not.
        return drawLastItem || position < rows - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(parent, parent.getChildAdapterPosition(view))) {
            // Only the bottom inset is set, so the strip sits below the row and the row is not
            // shifted sideways.
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line spans the RecyclerView's inner width, narrowed further by this decoration's own
        // left and right padding.
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent, parent.getChildAdapterPosition(child))) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Adds the bottom margin and the rounded translation so the line follows a row
                // while it animates; e.g. bottom 200, margin 8 and translationY 10.4 give top 218.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                drawable.setBounds(left, top, right, top + height);
                drawable.draw(c);
            }
        }
    }
}
