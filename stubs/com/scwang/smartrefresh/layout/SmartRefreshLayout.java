// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which is
// not served (the served 2.x lives in other packages). A layout around one scrolling child:
// pulling down while the child is at its top starts a refresh, pulling up while it is at its end
// starts a load-more; finishRefresh and finishLoadMore end those states.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private final int touchSlop;
    /** How far (px) the child must be pulled before a release starts a refresh or load-more. */
    private final int triggerDistance;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = STATE_NONE;
    private float downY;
    /** +1 while pulling down at the top, -1 while pulling up at the end, 0 otherwise. */
    private int pullDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == STATE_REFRESHING) {
            state = STATE_NONE;
            moveChild(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == STATE_LOADING) {
            state = STATE_NONE;
            moveChild(0);
        }
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void moveChild(float offset) {
        View child = content();
        if (child != null) {
            child.setTranslationY(offset);
        }
    }

    /** The direction a drag of dy (px) pulls in: 1 down at the top, -1 up at the end, else 0. */
    private int directionOf(float dy) {
        View child = content();
        if (dy > touchSlop && refreshListener != null && !child.canScrollVertically(-1)) {
            return 1;
        } else if (dy < -touchSlop && loadMoreListener != null && !child.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content() == null || state != STATE_NONE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                pullDirection = directionOf(ev.getY() - downY);
                return pullDirection != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content() == null || state != STATE_NONE) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when the child takes no touches (an empty list): the pull is followed here.
                downY = ev.getY();
                pullDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullDirection == 0) {
                    pullDirection = directionOf(dy);
                }
                // The child follows the finger at half speed, only in the pulled direction.
                if (pullDirection != 0) {
                    moveChild(pullDirection > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
                int direction = pullDirection;
                pullDirection = 0;
                if (direction > 0 && dy / 2 >= triggerDistance) {
                    state = STATE_REFRESHING;
                    moveChild(triggerDistance);
                    refreshListener.onRefresh(this);
                } else if (direction < 0 && -dy / 2 >= triggerDistance) {
                    state = STATE_LOADING;
                    moveChild(-triggerDistance);
                    loadMoreListener.onLoadMore(this);
                } else {
                    moveChild(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pullDirection = 0;
                moveChild(0);
                return true;
        }
        return true;
    }
}
