package com.bravivia.vyindai.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * A PulldownableListView that also loads at the bottom: when its last row shows while more can
 * load, the OnScrollBottomListener is told once, until endLoad or setLoadFail. A failed load shows
 * a footer whose tap asks again. The screen may still set itself as the OnScrollListener: the list
 * hands the scroll events on to it.
 */
public class ScrollBottomLoadListView extends PulldownableListView {

    public interface OnScrollBottomListener {
        void onScrollBottom();
    }

    public interface OnStartRunListener {
        void onStartRun();
    }

    private TextView footerText;
    private boolean hasMore;
    private boolean loading;
    private boolean loadFail;
    private OnScrollBottomListener onScrollBottomListener;
    private OnStartRunListener onStartRunListener;
    private OnScrollListener outerScrollListener;

    public ScrollBottomLoadListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ScrollBottomLoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerText = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerText.setPadding(padding, padding, padding, padding);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadFail) {
                    loadFail = false;
                    requestLoad();
                }
            }
        });
        footerView.addView(footerText);
        addFooterView(footerView, null, false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (outerScrollListener != null) {
                    outerScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (outerScrollListener != null) {
                    outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                ListAdapter adapter = getAdapter();
                int rows = adapter == null ? 0 : adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
                if (rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - getFooterViewsCount()
                        && hasMore && !loading && !loadFail && !isRunning()) {
                    requestLoad();
                }
            }
        });
        hideBottomView();
    }

    /**
     * Keeps the screen's listener beside the list's own, which finds the bottom.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outerScrollListener = l;
    }

    public void setOnScrollBottomListener(OnScrollBottomListener listener) {
        onScrollBottomListener = listener;
    }

    public void setOnStartRunListener(OnStartRunListener listener) {
        onStartRunListener = listener;
    }

    @Override
    protected void onStartRun() {
        if (onStartRunListener != null) {
            onStartRunListener.onStartRun();
        }
    }

    private void requestLoad() {
        loading = true;
        showFooter("正在加载...");
        if (onScrollBottomListener != null) {
            onScrollBottomListener.onScrollBottom();
        }
    }

    public void hideBottomView() {
        footerText.setVisibility(View.GONE);
    }

    /**
     * Whether another page can load; the footer tells which.
     */
    public void hasMoreLoad(boolean more) {
        hasMore = more;
        loadFail = false;
        showFooter(more ? "正在加载..." : "没有更多了");
    }

    /**
     * The bottom load has ended; the next bottom may load again.
     */
    public void endLoad() {
        loading = false;
        if (!loadFail) {
            showFooter(hasMore ? "正在加载..." : "没有更多了");
        }
    }

    /**
     * The load failed: the footer says so, and a tap on it asks again.
     */
    public void setLoadFail() {
        loading = false;
        loadFail = true;
        showFooter("加载失败，点击重试");
    }

    private void showFooter(String text) {
        footerText.setText(text);
        footerText.setVisibility(View.VISIBLE);
    }
}
