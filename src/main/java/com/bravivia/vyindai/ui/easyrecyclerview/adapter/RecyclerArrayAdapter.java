package com.bravivia.vyindai.ui.easyrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView.Adapter over a list; subclasses give the rows. Below the rows, once there are
 * any, a footer shows the "more" view (which asks the OnLoadMoreListener for more when it shows),
 * the "no more" view after stopMore, or the error view after pauseMore.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int TYPE_FOOTER = -0x2fe;

    private static final int STATE_NONE = 0;
    private static final int STATE_MORE = 1;
    private static final int STATE_NOMORE = 2;
    private static final int STATE_ERROR = 3;

    private final List<T> objects = new ArrayList<>();
    private int state = STATE_NONE;
    private boolean loadingMore;
    private int moreLayout;
    private int noMoreLayout;
    private View moreView;
    private View noMoreView;
    private View errorView;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * The row holder for viewType (getViewType's value).
     */
    protected abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType);

    /**
     * Binds the row at position; getItem(position) is its object.
     */
    protected abstract void onBindItemHolder(RecyclerView.ViewHolder holder, int position);

    protected int getViewType(int position) {
        return 0;
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    /**
     * The number of rows, without the footer.
     */
    public int getCount() {
        return objects.size();
    }

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        moreLayout = layoutRes;
        onLoadMoreListener = listener;
        state = STATE_MORE;
    }

    public void setNoMore(int layoutRes) {
        noMoreLayout = layoutRes;
    }

    public void setError(View view) {
        errorView = view;
    }

    /**
     * No more pages: the footer shows the "no more" view.
     */
    public void stopMore() {
        setState(STATE_NOMORE);
    }

    /**
     * Loading more failed: the footer shows the error view.
     */
    public void pauseMore() {
        setState(STATE_ERROR);
    }

    private void setState(int newState) {
        loadingMore = false;
        if (state != STATE_NONE) {
            state = newState;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends the rows; a paused footer asks for more again. No rows (empty or null) stop more.
     */
    public void addAll(Collection<? extends T> collection) {
        if (collection == null || collection.isEmpty()) {
            stopMore();
            return;
        }
        objects.addAll(collection);
        loadingMore = false;
        if (state == STATE_ERROR) {
            state = STATE_MORE;
        }
        notifyDataSetChanged();
    }

    /**
     * Removes all rows; the footer asks for more again.
     */
    public void clear() {
        objects.clear();
        loadingMore = false;
        if (state != STATE_NONE) {
            state = STATE_MORE;
        }
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        return state != STATE_NONE && !objects.isEmpty();
    }

    @Override
    public int getItemCount() {
        return objects.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == objects.size()) {
            return TYPE_FOOTER;
        }
        return getViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout footer = new FrameLayout(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return onCreateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() != TYPE_FOOTER) {
            onBindItemHolder(holder, position);
            return;
        }
        FrameLayout footer = (FrameLayout) holder.itemView;
        View view = null;
        if (state == STATE_MORE) {
            if (moreView == null && moreLayout != 0) {
                moreView = LayoutInflater.from(footer.getContext()).inflate(moreLayout, footer, false);
            }
            view = moreView;
        } else if (state == STATE_NOMORE) {
            if (noMoreView == null && noMoreLayout != 0) {
                noMoreView = LayoutInflater.from(footer.getContext()).inflate(noMoreLayout, footer, false);
            }
            view = noMoreView;
        } else if (state == STATE_ERROR) {
            view = errorView;
        }
        footer.removeAllViews();
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            footer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The "more" footer asks for the next page once, until the rows or the state change.
        if (state == STATE_MORE && !loadingMore && onLoadMoreListener != null) {
            loadingMore = true;
            footer.post(new Runnable() {
                @Override
                public void run() {
                    if (state == STATE_MORE && onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }
}
