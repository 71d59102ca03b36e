/*
 * Fragment version of the paged list screen. initViews finds the EasyRecyclerView inside
 * viewLayout, sets up the divider, the footer states and the error and empty views, then calls the
 * subclass's onRefresh. requestRefresh and requestLoadMore tag each request in refreshUtils by url
 * and action. onSuccess reads and consumes those tags to decide whether to clear the adapter. It
 * then uses totalrows to either advance currentPage or stop load-more, and hands the decrypted
 * data to onRefreshSuccess or onLoadMoreSuccess. onFailure picks the full-screen error for the
 * first page and a paused footer for later pages.
 */
package com.bravivia.vyindai.ui.basetwo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravivia.vyindai.https.ResponseListener;
import com.bravivia.vyindai.ui.base.BaseFragment;
import com.bravivia.vyindai.ui.easyrecyclerview.EasyRecyclerView;
import com.bravivia.vyindai.ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.bravivia.vyindai.ui.easyrecyclerview.decoration.DividerDecoration;
import com.bravivia.vyindai.utils.LogUtils;
import com.bravivia.vyindai.utils.PullDownloadRefreshUtils;
import com.bravivia.vyindai.view.VYSystemUtils;
import com.bravivia.wysd_library.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * recyclerView 基础类
 */

public abstract class EasyRecyclerViewFragment extends VYBaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    protected EasyRecyclerView recyclerView;
    protected RecyclerArrayAdapter adapter;
    /**
     * First page number. requestRefresh resets currentPage to it, and onFailure checks against it.
     */
    protected int startPage = 1;//分页开始页，默认=1
    /**
     * Page the next reply belongs to. It moves forward only when more rows remain after a reply.
     */
    protected int currentPage = startPage;
    /**
     * Rows per page, used with totalrows to decide whether another page follows.
     */
    protected int pageSize = 20;
    /**
     * Pending refresh and load-more marks, kept per url and action pair.
     */
    private PullDownloadRefreshUtils refreshUtils = new PullDownloadRefreshUtils();

    @Override
    protected void onInitAttribute(BaseFragment.BaseAttribute attribute) {
        super.onInitAttribute(attribute);
        // The layout must hold the EasyRecyclerView with id recyclerView.
        attribute.layoutRes = R.layout.activity_easyrecyclerview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is created again, the field still holds the earlier recyclerView. Its
        // refresh spinner is stopped before the new view is built.
        if (recyclerView != null) {
            recyclerView.setRefreshing(false);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();

        /*单行LinearLayout布局*/
        recyclerView = (EasyRecyclerView) viewLayout.findViewById(R.id.recyclerView);
        // Only a one-column list is used here; there is no grid option.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setRefreshingColorResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        /*---------- 上拉加载更多 ----------*/
        adapter = createAdapter();
        /*分割线*/
        DividerDecoration divider = new DividerDecoration(Color.GRAY, 1, 0, 0);
        // The divider is drawn after the last item too, but skips header and footer views.
        divider.setDrawLastItem(true);
        divider.setDrawHeaderFooter(false);
        recyclerView.addItemDecoration(divider);
        // The adapter from createAdapter is attached here, so it must exist by this point.
        recyclerView.setAdapterWithProgress(adapter);
        // Reaching the load-more footer calls this fragment's onLoadMore.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        // Footer error view for a failed later page; clicking it retries with onLoadMore.
        View errorView = getActivity().getLayoutInflater().inflate(R.layout.view_error, null);
        adapter.setError(errorView);
        // Full-screen error view for a failed first page; clicking it shows progress and reloads
        // from the start.
        View errorMaxView = getActivity().getLayoutInflater().inflate(R.layout.view_error_max, null);
        recyclerView.setErrorView(errorMaxView);

        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.view_empty, null);
        recyclerView.setEmptyView(emptyView);

        // 上拉加载更多时，网络异常点击监听
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoadMore();
            }
        });
        // 下拉刷新时，网络异常点击监听
        errorMaxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.showProgress();
                onRefresh();
            }
        });


        //刷新
        recyclerView.setRefreshListener(this);
        // Loading starts right after the views are built, so the subclass's onRefresh must be
        // ready to call requestRefresh here.
        onRefresh();
    }

    /**
     * Resets to startPage and marks the reply as a refresh, so onSuccess clears the adapter.
     * Unlike the activity version, it shows no progress dialog.
     */
    protected void requestRefresh(int type, String url, String action, HashMap<String, String> params, ResponseListener listener) {
        currentPage = startPage;
        refreshUtils.markRefresh(url, action);
        doHttp(type, url, params, action, listener, addUrlTag(params, url, action));
    }

    /**
     * Marks the reply as a load-more, so onSuccess keeps the existing items and calls
     * onLoadMoreSuccess.
     */
    protected void requestLoadMore(int type, String url, String action, HashMap<String, String> params, ResponseListener listener) {
        // While a refresh for this url and action is pending, no load-more request is sent; its
        // mark is put back, so the refresh reply is still handled as a refresh.
        if (refreshUtils.consumeRefresh(url, action)) {
            refreshUtils.markRefresh(url, action);
            return;
        }
        refreshUtils.markDownload(url, action);
        doHttp(type, url, params, action, listener, addUrlTag(params, url, action));
    }

    @Override
    public void onSuccess(String result, String url, String action) {
        super.onSuccess(result, url, action);

        // Consuming both marks means each reply is handled once. A reply with no mark for its url
        // and action goes to onFailure.
        boolean hasRefresh = refreshUtils.consumeRefresh(url, action);
        boolean hasDownload = refreshUtils.consumeDownload(url, action);
        if (!hasRefresh && !hasDownload) {
            onFailure(result, url, action);
            return;
        }

        // Decryption and parse errors land in the catch below, which hands them to onFailure, with
        // the marks already consumed, so a retry needs a new requestRefresh or requestLoadMore.
        try {
            JSONObject jsonObject = new JSONObject(result);
            String _result = jsonObject.optString("data");
            _result = VYSystemUtils.decryptRsa(_result);
            LogUtils.logError("data", _result);

            JSONObject object = new JSONObject(_result);
            // optInt yields 0 when totalrows is absent, which stops load-more right after this
            // page.
            int totalrows = object.optInt("totalrows");

            //重置
            if (hasRefresh) {
                adapter.clear();
            }

            //设置加载下一页标记
            if (currentPage * pageSize >= totalrows) {
                adapter.stopMore();
            } else {
                currentPage++;
            }
            // When both marks were present, the refresh path is taken.
            if (hasRefresh) {
                onRefreshSuccess(_result, result, url, action);
            } else if (hasDownload) {
                onLoadMoreSuccess(_result, result, url, action);
            }
        } catch (Exception e) {
            e.printStackTrace();
            adapter.addAll(new ArrayList());
            onFailure(result, url, action);
        }
    }

    /**
     * Refresh hook, given the decrypted data and the raw reply after the adapter was cleared.
     */
    protected void onRefreshSuccess(String _result, String result, String url, String action) {
        //子类执行
    }

    /**
     * Load-more hook, given the decrypted data and the raw reply, with the earlier items still in
     * the adapter.
     */
    protected void onLoadMoreSuccess(String _result, String result, String url, String action) {
        //子类执行
    }

    @Override
    public void onFailure(String result, String url, String action) {
        super.onFailure(result, url, action);

        // A refresh resets currentPage to startPage, so its failure shows the full-screen error. A
        // failure on any later page only pauses the footer.
        if (currentPage == startPage) {
            recyclerView.showError();
        } else {
            adapter.pauseMore();
        }
    }

    /* Returns the adapter you created, passing in with your data tied to Adapter. */
    public abstract RecyclerArrayAdapter createAdapter();

    /* OnRefreshListener */
    @Override
    public abstract void onRefresh();

    /* OnLoadMoreListener */
    @Override
    public abstract void onLoadMore();


}
