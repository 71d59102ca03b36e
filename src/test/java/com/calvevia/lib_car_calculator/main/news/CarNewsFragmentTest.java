package com.calvevia.lib_car_calculator.main.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravivia.vyindai.utils.ToastManager;
import com.bumptech.glide.request.Request;
import com.calvevia.base.GYBaseViewPagerActivity;
import com.calvevia.lib_car_calculator.R;
import com.calvevia.lib_car_calculator.main.CarWebViewActivity;
import com.calvevia.api.LocalRoute;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CarNewsFragmentTest {

    private final MockWebServer server = new MockWebServer();
    /** Body served for each "index"; a missing one answers 500. */
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    private final List<HttpUrl> asked = new CopyOnWriteArrayList<>();
    /** Holds back the answer for index 3. */
    private final CountDownLatch hold = new CountDownLatch(1);
    private OkHttpClient saved;
    private RecyclerView list;
    private View refresh;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (!request.getPath().startsWith("/news/v1/list")) return new MockResponse().setResponseCode(404);
                asked.add(request.getRequestUrl());
                if ("3".equals(request.getRequestUrl().queryParameter("index"))) hold.await(5, TimeUnit.SECONDS);
                String body = pages.get(request.getRequestUrl().queryParameter("index"));
                return body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body);
            }
        });
        server.start();
        saved = LocalRoute.to(server);
        // ToastManager is a singleton: another test's last text must not mask this test's toasts.
        ToastManager.getInstance(RuntimeEnvironment.getApplication()).showToast(getClass().getName());
    }

    @After
    public void tearDown() throws Exception {
        OkHttpUtils.initClient(saved);
        server.shutdown();
    }

    /** A page of items named by titles; an item "x:n" has n thumbnails (3 by default). */
    private String page(int code, String... titles) {
        StringBuilder items = new StringBuilder();
        for (String t : titles) {
            String[] p = t.split(":");
            StringBuilder images = new StringBuilder();
            for (int i = 0; i < (p.length > 1 ? Integer.parseInt(p[1]) : 3); i++) {
                images.append(i > 0 ? "," : "").append("{\"ImgPath\":\"").append(server.url("/img/" + p[0] + i)).append("\"}");
            }
            items.append(items.length() > 0 ? "," : "").append("{\"Title\":\"").append(p[0]).append("\",\"Description\":\"d-")
                    .append(p[0]).append("\",\"OriginalUrl\":\"").append(server.url("/article/" + p[0])).append("\",\"ImagesList\":[")
                    .append(images).append("]}");
        }
        return "{\"ReturnCode\":" + code + ",\"NewsList\":[" + items + "]}";
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_title_adapter)).getText() + "/"
                    + ((TextView) row.findViewById(R.id.tv_author_adapter)).getText());
        }
        return rows;
    }

    private void waitForRows(String expected) throws InterruptedException {
        waitFor(() -> rows().toString().equals(expected));
    }

    /** Drags across the refresh layout from y0 to y1 and lets go. */
    private void pull(float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {y0, (y0 + y1) / 2, y1, y1};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0);
            refresh.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private String lastIndex() {
        return asked.get(asked.size() - 1).queryParameter("index");
    }

    private void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pagesRefreshErrorsAndArticle() throws Exception {
        pages.put("1", page(10000, "a1", "a2:1"));
        GYBaseViewPagerActivity host = Robolectric.buildActivity(GYBaseViewPagerActivity.class).setup().get();
        CarNewsFragment fragment = new CarNewsFragment();
        host.addFragment(fragment, false);
        waitFor(() -> fragment.getView() != null);
        list = fragment.getView().findViewById(R.id.recyclerView_news_list);
        refresh = fragment.getView().findViewById(R.id.smartRefresh_news_list);

        waitForRows("[a1/d-a1, a2/d-a2]");
        assertEquals("1", asked.get(0).queryParameter("index"));
        assertEquals("20", asked.get(0).queryParameter("size"));
        // Glide is asked for every thumbnail an item has: three for a1, one for a2.
        int[] ids = {R.id.iv_image_adapter, R.id.iv_image_adapter1, R.id.iv_image_adapter2};
        for (int id : ids) assertTrue(list.getChildAt(0).findViewById(id).getTag() instanceof Request);
        assertTrue(list.getChildAt(1).findViewById(ids[0]).getTag() instanceof Request);
        assertNull(list.getChildAt(1).findViewById(ids[1]).getTag());

        // Load more (pull up at the end) asks index 2 and appends.
        pages.put("2", page(10000, "b1"));
        pull(400, 100);
        waitForRows("[a1/d-a1, a2/d-a2, b1/d-b1]");
        assertEquals("2", lastIndex());

        // Refresh (pull down at the top) asks index 1 again and replaces the rows; a rebound row
        // whose item has no image list loads no thumbnail and keeps none of the earlier item's.
        pages.put("1", "{\"ReturnCode\":10000,\"NewsList\":[{\"Title\":\"c1\",\"Description\":\"d-c1\"}]}");
        pull(100, 400);
        waitForRows("[c1/d-c1]");
        assertEquals("1", lastIndex());
        for (int id : ids) assertNull(list.getChildAt(0).findViewById(id).getTag());

        // An empty page toasts and keeps the rows; so does another ReturnCode.
        pages.put("2", page(10000));
        pull(400, 100);
        waitForToast("暂无数据");
        pages.put("1", page(500, "x1"));
        pull(100, 400);
        waitForToast("网络异常");
        assertEquals("[c1/d-c1]", rows().toString());

        // A failed request (500) ends the running load-more: the list moves back and a new pull works.
        pages.remove("2");
        int before = asked.size();
        pull(400, 100);
        assertTrue(list.getTranslationY() < 0);
        waitFor(() -> asked.size() == before + 1 && list.getTranslationY() == 0);

        // The empty and the failed load-more gave their page back: the next one asks index 2 again.
        pages.put("2", page(10000, "b1"));
        pull(400, 100);
        waitForRows("[c1/d-c1, b1/d-b1]");

        // A refresh while load-more waits for index 3 (finishLoadMore lets the pull start): the late
        // page is dropped, and load-more goes on from page 1.
        pages.put("3", page(10000, "late"));
        pull(400, 100);
        waitFor(() -> "3".equals(lastIndex()));
        ((SmartRefreshLayout) refresh).finishLoadMore();
        pages.put("1", page(10000, "e1"));
        pull(100, 400);
        waitForRows("[e1/d-e1]");
        hold.countDown();
        waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        pull(400, 100);
        waitForRows("[e1/d-e1, b1/d-b1]");
        assertEquals("2", lastIndex());

        // A tap on a row opens the article page, which loads the item's OriginalUrl; back closes it.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CarWebViewActivity.class.getName(), intent.getComponent().getClassName());
        String url = server.url("/article/e1").toString();
        assertEquals(url, intent.getStringExtra("url"));
        CarWebViewActivity article = Robolectric.buildActivity(CarWebViewActivity.class, intent).setup().get();
        WebView web = article.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        article.findViewById(R.id.public_title_back).performClick();
        assertTrue(article.isFinishing());
    }
}
