/*
 * Adds paged loading to a pull-to-refresh list fragment. requestPage marks a request as a refresh
 * and requestPageIfIdle marks one as a load-more, and onSuccess routes each marked reply by its
 * mark. It decrypts the data field and compares totalrows with pageSize times pageNo to decide
 * whether the bottom loader may fetch more and whether pageNo advances. Refresh data goes to
 * onRefreshData and updates the empty view; load-more data goes to onLoadMoreData.
 */
package com.bravivia.vyindai.ui.basetwo;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravivia.vyindai.https.ResponseListener;
import com.bravivia.vyindai.ui.base.BaseFragment;
import com.bravivia.vyindai.ui.pulltorefresh.ScrollBottomLoadListView;
import com.bravivia.vyindai.utils.LogUtils;
import com.bravivia.vyindai.utils.PullDownloadRefreshUtils;
import com.bravivia.vyindai.view.VYSystemUtils;
import com.bravivia.wysd_library.R;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class BottomLoadFragment extends PullDownloadRefreshFragment implements ScrollBottomLoadListView.OnScrollBottomListener {

    protected ScrollBottomLoadListView bottomLoadListView;
    protected LinearLayout emptyView;
    protected ImageView emptyImage;
    protected TextView emptyText;
    /**
     * Page counter starting at 1; reset by the start-run listener and advanced only in onSuccess.
     */
    protected int pageNo = 1;
    /**
     * onSuccess treats every page as holding pageSize rows when it checks for more pages.
     */
    protected int pageSize = 20;
    private PullDownloadRefreshUtils refreshUtils = new PullDownloadRefreshUtils();
    /**
     * Set by showEmptyView and never cleared, so until that call updateEmptyState always shows the
     * list.
     */
    private boolean emptyShown = false;

    @Override
    protected void initViews() {
        super.initViews();
        // Looked up in viewLayout, whose layout must contain emptyview, with empty_iv nested in
        // it, and empty_tv. listView must be a ScrollBottomLoadListView for the cast below.
        emptyView = (LinearLayout) viewLayout.findViewById(R.id.emptyview);
        emptyText = (TextView) viewLayout.findViewById(R.id.empty_tv);
        emptyImage = (ImageView) emptyView.findViewById(R.id.empty_iv);
        bottomLoadListView = (ScrollBottomLoadListView) listView;
        bottomLoadListView.setOnScrollBottomListener(this);
        bottomLoadListView.hideBottomView();
        bottomLoadListView.setOnStartRunListener(new ScrollBottomLoadListView.OnStartRunListener() {
            @Override
            public void onStartRun() {
                pageNo = 1;
            }
        });
    }

    protected void showEmptyView(int imageRes) {
        // getContext must be non-null, so call this only while the fragment is attached.
        showEmptyView(imageRes, getContext().getString(R.string.empty_text));
    }

    /**
     * Sets the image and text only; visibility is decided in updateEmptyState.
     */
    protected void showEmptyView(int imageRes, String text) {
        if (emptyView != null) {
            emptyShown = true;
            emptyImage.setImageResource(imageRes);
            emptyText.setText(text);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    /**
     * 分页请求
     *
     * @param urlTag      请求码
     * @param name        请求接口名字 对应于url
     * @param url         地址
     * @param params      请求参数
     * @param iResponse   回调
     * @param isShowDialog 是否显示对话框
     */
    protected void requestPage(int urlTag, String name, String url, HashMap<String, String> params,
            ResponseListener iResponse, boolean isShowDialog) {
        LogUtils.logError("pageno" + pageNo, "pagesize" + pageSize);
        // Marks the request as a refresh before sending so the reply is recognised; pageNo keeps
        // its current value.
        refreshUtils.markRefresh(name, url);
        if (isShowDialog) {
            showXProgressDialog();
        }
        doHttp(urlTag, name, params, url, iResponse, addUrlTag(params, name, url));
    }

    protected void requestPageIfIdle(int urlTag, String name, String url, HashMap<String, String> params,
            ResponseListener iResponse){
        LogUtils.logError("pageno" + pageNo, "pagesize" + pageSize);
        // Returns without sending anything while a refresh for this name and url is pending; its
        // mark is put back, so the refresh reply is still handled as a refresh.
        if (refreshUtils.consumeRefresh(name, url)) {
            refreshUtils.markRefresh(name, url);
            return;
        }
        // The load-more mark makes onSuccess pass the reply to onLoadMoreData.
        refreshUtils.markDownload(name, url);
        doHttp(urlTag, name, params, url, iResponse, addUrlTag(params, name, url));
    }

    @Override
    public void onSuccess(String result, String url, String tag) {
        super.onSuccess(result, url, tag);
        // Each consume call runs regardless of the other, so both marks are cleared; a reply
        // carrying both counts as a refresh.
        boolean isRefresh = refreshUtils.consumeRefresh(url, tag);
        boolean isLoadMore = refreshUtils.consumeDownload(url, tag);
        if (isRefresh || isLoadMore) {
            try {
                final JSONObject res = new JSONObject(result);
                String data = res.optString("data");
                data = VYSystemUtils.decryptRsa(data);
                LogUtils.logError("data", data);
                final JSONObject json = new JSONObject(data);
                // A missing totalrows reads as 0, so loading stops and a refresh treats the list
                // as empty.
                final int totalrows = json.optInt("totalrows");

                // Example with pageSize 20 and totalrows 45. On page 2, 40 < 45, so more can load
                // and pageNo becomes 3. On page 3, 60 >= 45, so loading stops.
                if (pageSize * pageNo >= totalrows) {
                    bottomLoadListView.hasMoreLoad(false);
                } else {
                    bottomLoadListView.hasMoreLoad(true);
                    // Incremented before the data hooks run: with 45 rows, the reply for page 1
                    // leaves pageNo at 2 when onRefreshData sees it.
                    pageNo++;
                }

                if (isRefresh) {
                    endRefresh();
                    onRefreshData(data, result, url, tag);
                    // The empty check uses totalrows from the reply, not the number of items the
                    // subclass added.
                    updateEmptyState(totalrows);
                } else if(isLoadMore) {
                    bottomLoadListView.endLoad();
                    onLoadMoreData(data, result, url, tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // When the reply cannot be parsed or decrypted, a non-zero "result" shows the
                // server's "msg": onFailure, which runs in every case, toasts it.
                String msg = result;
                try {
                    // When result itself is not JSON, the raw result is passed on as the message.
                    final JSONObject resultJson = new JSONObject(result);
                    final int code = resultJson.optInt("result");
                    if (code != 0) {
                        bottomLoadListView.setLoadFail();
                        msg = resultJson.optString("msg");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                onFailure(msg, url, tag);
            }
        }
    }

    /**
     * Called for load-more replies with the decrypted data and the raw reply.
     */
    protected void onLoadMoreData(String data, String result, String url, String tag) {
    }

    /**
     * Called for refresh replies after the refresh indicator is ended.
     */
    protected void onRefreshData(String data, String result, String url, String tag) {
    }

    protected void updateEmptyState(int totalNum) {
        // For example, with showEmptyView already called and totalNum 0, the empty view replaces
        // the list; any other case shows the list.
        if (emptyShown && totalNum == 0) {
            emptyView.setVisibility(View.VISIBLE);
            bottomLoadListView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            bottomLoadListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(String result, String url, String tag) {
        // Also reached from the catch block in onSuccess; it stops the refresh and marks the
        // bottom load as failed before the base handling runs.
        endRefresh();
        bottomLoadListView.setLoadFail();
        super.onFailure(result, url, tag);
    }

    @Override
    protected void onInitAttribute(BaseFragment.BaseAttribute attribute) {
        super.onInitAttribute(attribute);
        // Provides the views that initViews finds through viewLayout.
        attribute.layoutRes = R.layout.fragment_base_refresh_list;
    }
}
