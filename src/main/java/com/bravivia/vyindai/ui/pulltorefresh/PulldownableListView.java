package com.bravivia.vyindai.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down header. Pulling down at the top past the header's height and letting
 * go starts a run: the header stays shown as refreshing and the listeners are told. endRun and
 * onEndRun bring it back to idle.
 */
public class PulldownableListView extends ListView {

    /**
     * Told when a run starts, by a pull-down or by startRun.
     */
    public interface OnPullDownListener {
        void onRefresh();
    }

    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PULL = 1;
    protected static final int STATE_RELEASE = 2;
    protected static final int STATE_RUNNING = 3;

    private LinearLayout headerView;
    private TextView headerText;
    private int headerHeight;
    private int state = STATE_IDLE;
    private boolean tracking;
    private float startY;
    private OnPullDownListener onPullDownListener;

    public PulldownableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PulldownableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerText = new TextView(context);
        headerText.setVisibility(GONE);
        headerView.addView(headerText);
        addHeaderView(headerView, null, false);
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        onPullDownListener = listener;
    }

    public boolean isRunning() {
        return state == STATE_RUNNING;
    }

    /**
     * Shows the refreshing header and tells the listeners.
     */
    public void startRun() {
        state = STATE_RUNNING;
        headerText.setText("正在刷新...");
        setHeaderHeight(headerHeight);
        setSelection(0);
        onStartRun();
        if (onPullDownListener != null) {
            onPullDownListener.onRefresh();
        }
    }

    /**
     * Called when a run starts, before the OnPullDownListener.
     */
    protected void onStartRun() {
    }

    public void endRun() {
        onEndRun();
    }

    /**
     * Back to idle: the header is hidden.
     */
    public void onEndRun() {
        state = STATE_IDLE;
        tracking = false;
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.height = height;
        // A height of 0 is measured as unspecified: the idle header takes no room once its text is gone.
        headerText.setVisibility(height > 0 ? VISIBLE : GONE);
        headerView.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = getFirstVisiblePosition() == 0;
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!tracking && getFirstVisiblePosition() == 0) {
                    tracking = true;
                    startY = ev.getY();
                }
                if (tracking && state != STATE_RUNNING) {
                    int pulled = (int) ((ev.getY() - startY) / 2);
                    if (pulled > 0) {
                        state = pulled >= headerHeight ? STATE_RELEASE : STATE_PULL;
                        headerText.setText(state == STATE_RELEASE ? "松开刷新" : "下拉刷新");
                        setHeaderHeight(pulled);
                        setSelection(0);
                        return true;
                    } else if (state != STATE_IDLE) {
                        onEndRun();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (state == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRun();
                    return true;
                } else if (state == STATE_PULL || state == STATE_RELEASE) {
                    onEndRun();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
