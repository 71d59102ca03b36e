/*
 * List fragment built on the PulldownableListView with id lv inside viewLayout. initViews hooks up
 * pull-down and item-click callbacks and calls onEndRun. pushEvent then sets this fragment as the
 * scroll listener and calls startRun, either directly through bindScrollListener or, when
 * deferScrollListener is true, in a Runnable posted to the list. endRun is called when a subclass
 * calls endRefresh and when the fragment's view is torn down.
 */
package com.bravivia.vyindai.ui.basetwo;

import android.widget.AbsListView;
import android.widget.AdapterView;

import com.bravivia.vyindai.ui.pulltorefresh.PulldownableListView;
import com.bravivia.wysd_library.R;

/**
 * 带有刷新新头部的ListView
 */
public abstract class PullDownloadRefreshFragment extends VYBaseFragment implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        PulldownableListView.OnPullDownListener {
    protected PulldownableListView listView;
    /**
     * A subclass sets this before pushEvent to defer binding the scroll listener to a posted
     * Runnable.
     */
    protected boolean deferScrollListener = false;//是否延迟设置滚动监听，默认false

    @Override
    protected void initViews() {
        super.initViews();
        
        // Setup the ListView
        listView = (PulldownableListView) viewLayout.findViewById(R.id.lv);
        listView.setDivider(null);
        listView.setOnPullDownListener(this);
        listView.setOnItemClickListener(this);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.onEndRun();
    }

    @Override
    protected void pushEvent() {
        super.pushEvent();
        if (deferScrollListener) {
            // The posted Runnable runs from the list's message queue after pushEvent returns, then
            // binds the listener and starts the run.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setOnScrollListener(PullDownloadRefreshFragment.this);
                    listView.startRun();
                }
            });
        } else {
            bindScrollListener(listView, true);
        }
    }

    @Override
    public void onDestroyView() {
        // endRun runs before super.onDestroyView, each time the view is torn down.
        listView.endRun();
        super.onDestroyView();
    }

    /**
     * Subclasses call this when a refresh is done to end the list's run.
     */
    protected void endRefresh() {
        listView.endRun();
    }

    /**
     * Sets this screen as the list's scroll listener and, when startRun is true, starts a run.
     */
    protected void bindScrollListener(PulldownableListView listView, boolean startRun) {
        listView.setOnScrollListener(this);
        if (startRun) {
            listView.startRun();
        }
    }

}
