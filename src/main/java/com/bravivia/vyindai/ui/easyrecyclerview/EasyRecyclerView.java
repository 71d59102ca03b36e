/*
 * Stacks four full-size children in this FrameLayout: the SwipeRefreshLayout holding the
 * RecyclerView, then the progress, empty and error frames. It shows exactly one of them at a time,
 * and every visibility change goes through show. The constructor starts on the list.
 * setAdapterWithProgress switches to progress and registers an observer, and each of the
 * observer's callbacks runs update, which stops the refresh spinner and chooses the list or the
 * empty view. Callers fill the empty and error frames with setEmptyView and setErrorView, and
 * showError is the only public way to the error frame.
 */
package com.bravivia.vyindai.ui.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bravivia.vyindai.ui.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * A RecyclerView under a SwipeRefreshLayout, with a progress view, an empty view and an error view
 * in its place. After setAdapterWithProgress the progress view shows until the adapter changes;
 * then the list shows, or the empty view when the adapter holds no rows.
 */
public class EasyRecyclerView extends FrameLayout {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private FrameLayout progressView;
    private FrameLayout emptyView;
    private FrameLayout errorView;

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        // Stays off here, so a pull does nothing until setRefreshListener turns it on.
        swipeRefreshLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, matchParent());

        progressView = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        progressView.addView(progressBar, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Frames added later draw above the refresh layout, but show hides all but one, so the
        // stacking order never decides what is seen.
        addView(progressView, matchParent());
        emptyView = new FrameLayout(context);
        addView(emptyView, matchParent());
        errorView = new FrameLayout(context);
        addView(errorView, matchParent());
        // Starts with the list visible and the progress, empty and error frames gone.
        showRecycler();
    }

    private static LayoutParams matchParent() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setRefreshingColorResources(int... colorRes) {
        swipeRefreshLayout.setColorSchemeResources(colorRes);
    }

    /**
     * Pulling down refreshes only once a listener is set.
     */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setAdapterWithProgress(final RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // Inserts, removals, moves and in-place changes all lead to the same update, so any change
        // to the adapter ends the progress state.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                update(adapter);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                update(adapter);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                update(adapter);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                update(adapter);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                update(adapter);
            }
        });
        // Shown after the observer is registered, so the first change notification replaces the
        // spinner with the list or the empty view.
        showProgress();
    }

    private void update(RecyclerView.Adapter adapter) {
        setRefreshing(false);
        // Counts rows without a RecyclerArrayAdapter's footer, e.g. 3 rows plus a footer give 3,
        // not 4; any other adapter counts all its items.
        int rows = adapter instanceof RecyclerArrayAdapter
                ? ((RecyclerArrayAdapter) adapter).getCount() : adapter.getItemCount();
        // The empty view shows only if one was set; with no rows and no empty view the blank list
        // stays visible.
        if (rows == 0 && emptyView.getChildCount() > 0) {
            showEmpty();
        } else {
            showRecycler();
        }
    }

    public void setEmptyView(View view) {
        // Removes any earlier view first, so the frame holds at most one child.
        emptyView.removeAllViews();
        emptyView.addView(view, matchParent());
    }

    public void setErrorView(View view) {
        errorView.removeAllViews();
        errorView.addView(view, matchParent());
    }

    public void showProgress() {
        show(progressView);
    }

    private void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        // Stops the spinner too, since a refresh may still be running when the error replaces the
        // list.
        setRefreshing(false);
        show(errorView);
    }

    private void showRecycler() {
        show(swipeRefreshLayout);
    }

    /**
     * Sets all four visibilities each time, so the given frame is VISIBLE and the other three are
     * GONE.
     */
    private void show(View view) {
        swipeRefreshLayout.setVisibility(view == swipeRefreshLayout ? VISIBLE : GONE);
        progressView.setVisibility(view == progressView ? VISIBLE : GONE);
        emptyView.setVisibility(view == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(view == errorView ? VISIBLE : GONE);
    }
}
