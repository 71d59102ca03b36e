/*
 * Shows a paged list of car news fetched from a remote JSON API, with pull-to-refresh and
 * load-more. initViews wires the RecyclerView and adapter, the title and the refresh listeners,
 * then requests page 1. The index field is the shared page cursor: refresh resets it to 1,
 * load-more advances it, and requestData sends it as a query parameter. The callbacks check it
 * against the page they asked for, replace or append the adapter's list, and step the cursor back
 * when a page fails or comes back empty. Tapping an item opens its original URL in
 * CarWebViewActivity.
 */
package com.calvevia.lib_car_calculator.main.news;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.lib_car_calculator.R;
import com.calvevia.lib_car_calculator.adapter.NewsListAdapter;
import com.calvevia.lib_car_calculator.bean.NewListEntity;
import com.calvevia.lib_car_calculator.main.CarWebViewActivity;
import com.calvevia.lib_car_calculator.widget.PublicTitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bravivia.okhttp.callback.MRequestCallback;
import com.bravivia.vyindai.ui.base.BaseFragment;
import com.bravivia.vyindai.ui.basetwo.VYBaseFragment;
import com.bravivia.vyindai.utils.ToastManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * Car news list with pull-to-refresh and paged loading.
 */
public class CarNewsFragment extends VYBaseFragment {

    private PublicTitleView publicTitleView;
    private RecyclerView recyclerViewNewsList;
    /**
     * Current 1-based page number; it never drops below 1, because every step back is guarded by
     * index > 1.
     */
    private int index = 1;
    private SmartRefreshLayout smartRefreshNewsList;
    private NewsListAdapter newsListAdapter;

    @Override
    protected void onInitAttribute(BaseFragment.BaseAttribute attribute) {
        super.onInitAttribute(attribute);
        attribute.hasTitle = false;
        attribute.layoutRes = R.layout.fragment_news_car;
    }

    @Override
    protected void initViews() {
        super.initViews();

        publicTitleView = (PublicTitleView) view.findViewById(R.id.publicTitleView);
        recyclerViewNewsList = (RecyclerView) view.findViewById(R.id.recyclerView_news_list);
        smartRefreshNewsList = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh_news_list);

        recyclerViewNewsList.setLayoutManager(new LinearLayoutManager(mActivity));
        newsListAdapter = new NewsListAdapter(mActivity);
        recyclerViewNewsList.setAdapter(newsListAdapter);
        newsListAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NewListEntity.NewsListBean newsListBean, int position) {
                Intent intent = new Intent(mActivity, CarWebViewActivity.class);
                // Passes the item's original article URL under the "url" extra.
                intent.putExtra("url", newsListBean.getOriginalUrl());
                startActivity(intent);
            }
        });

        initTitle();

        initListener();

        requestData();
    }

    private void initListener() {
        smartRefreshNewsList.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarts from the first page, so the response replaces the list rather than
                // appending to it.
                index = 1;
                requestData();
            }
        });

        smartRefreshNewsList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so the response handler sees the new page
                // number; a failed or empty page gives it back.
                index += 1;
                requestData();
            }
        });
    }


    private void initTitle() {
        publicTitleView.setBackBtnVisibility(View.GONE);
        publicTitleView.setTitleName("汽车头条");
        publicTitleView.setTextNameColor(getResources().getColor(R.color.white));
        publicTitleView.setScoreBG(R.color.pickerview_submit_text_color);
    }


    private void requestData() {
        // A response for another page than index (a load-more overtaken by a refresh) is dropped.
        final int page = index;
        // These parameters go into the query string through changeUrl, not into a request body.
        HashMap<String, String> body = new HashMap<>();
        body.put("apptypeid", "YOUR_APP_TYPE_ID");
        body.put("clientid", "YOUR_CLIENT_ID");
        body.put("ime", "YOUR_DEVICE_ID");
        body.put("newkey", "");
        body.put("type", "qiche");
        body.put("startkey", "");
        body.put("v", "2.5%20HTTP/1.1");
        body.put("index", index + "");
        body.put("size", "20");

        String url = changeUrl("http://api.zq.abreader.com/news/v1/list", body);

        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
                .build()
                .execute(new MRequestCallback<String>() {
                    @Override public void onError(Call call, Exception e, int id) {
                        // A stale failure neither ends the spinners nor touches index, which now
                        // belongs to the newer request.
                        if (page != index) return;
                        smartRefreshNewsList.finishLoadMore();
                        smartRefreshNewsList.finishRefresh();
                        // Gives back the page advanced by load-more; for example, if page 3 fails,
                        // index returns to 2 and the next load-more asks for page 3 again. On page
                        // 1 nothing changes.
                        if (index > 1) index--;
                    }

                    @Override public void onResponse(String response, int id) {
                        if (page != index) return;
                        // Ends both the refresh and load-more indicators, since the callback does
                        // not know which gesture started the request.
                        smartRefreshNewsList.finishLoadMore();
                        smartRefreshNewsList.finishRefresh();
                        NewListEntity newListEntity = JSONObject.parseObject(response, NewListEntity.class);
                        // A return code of 10000 is treated as success; any other code counts as a
                        // failed page.
                        if (newListEntity.getReturnCode() == 10000) {
                            if (newListEntity.getNewsList() != null && newListEntity.getNewsList().size() > 0) {
                                // index is still the page this request asked for.
                                if (index == 1)
                                    newsListAdapter.setListDatas(newListEntity.getNewsList());
                                else
                                    newsListAdapter.addListDatas(newListEntity.getNewsList());
                            } else {
                                // For an empty or missing list the page is stepped back so the
                                // next load-more retries it, and on page 1 the adapter keeps its
                                // old items.
                                if (index > 1) index--;
                                ToastManager.getInstance(mActivity).showToast("暂无数据");
                            }
                        } else {
                            if (index > 1) index--;
                            ToastManager.getInstance(mActivity).showToast("网络异常");
                        }
                    }
                });

    }


    /**
     * Builds url?k1=v1&k2=v2 from the map, URL-encoding each value but not the keys; for example,
     * {"size":"20","type":"qiche"} gives ...list?size=20&type=qiche, in whatever order the HashMap
     * iterates, which is unspecified.
     */
    private String changeUrl(String url, Map<String, String> body) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("?");
        //拼接body
        Set<Map.Entry<String, String>> entries = body.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            // The one-argument encode uses the platform default charset.
            String value = URLEncoder.encode(entry.getValue());
            sb.append(entry.getKey()).append("=");
            sb.append(value);
            sb.append("&");
        }
        // Removes the trailing '&'; with an empty map it removes the '?' instead, so url comes
        // back unchanged.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }


}
