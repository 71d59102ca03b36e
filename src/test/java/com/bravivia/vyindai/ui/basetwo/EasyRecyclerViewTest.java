/*
 * Robolectric tests that drive a paged list, as an activity (Screen) and as a fragment (Part),
 * against a local ListPages server. They cover a failing first page and its tap-to-reload, a
 * failing load-more and its retry, the end-of-list footer, pull-to-refresh, and a load-more sent
 * while a refresh is pending. The shared static server is rebuilt before each test with page 1 set
 * to fail, and Screen and Part read it whenever they request a page. Both tests run check first
 * and then pull, because pull starts from the full list that check leaves. Each successful page
 * adds its decrypted data as one row, so the row count tracks the pages received.
 */
package com.bravivia.vyindai.ui.basetwo;

import static org.junit.Assert.*;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravivia.vyindai.ui.easyrecyclerview.EasyRecyclerView;
import com.bravivia.vyindai.ui.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class EasyRecyclerViewTest {
    /**
     * Static because Screen and Part are built by the framework, not by the test, and still need
     * the current server's URL.
     */
    static ListPages server;

    /**
     * ListPages.dispatch reads this "page" query value and records it, so page(3) shows up in
     * server.pages as "3".
     */
    static HashMap<String, String> page(int pageNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + pageNo);
        return params;
    }

    /**
     * Each row is one response string shown in a bare TextView, so no layout resource is needed.
     */
    static class Rows extends RecyclerArrayAdapter<String> {
        @Override
        protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
        }

        @Override
        protected void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position));
        }
    }

    /**
     * Refresh asks for page startPage and load-more asks for currentPage. Each reply is appended
     * as one row, so check's three successful pages leave three rows.
     */
    public static class Screen extends EasyRecyclerViewActivity {
        @Override public RecyclerArrayAdapter createAdapter() { return new Rows(); }
        @Override public void onRefresh() { requestRefresh(GET, server.url(), "list", page(startPage), this, false); }
        @Override public void onLoadMore() { requestLoadMore(GET, server.url(), "list", page(currentPage), this); }
        /**
         * The data passed here is the decrypted JSON text, as check's startsWith assertion on the
         * page-3 row shows.
         */
        @Override protected void onRefreshSuccess(String data, String r, String u, String a) { adapter.addAll(Collections.singletonList(data)); }
        @Override protected void onLoadMoreSuccess(String data, String r, String u, String a) { adapter.addAll(Collections.singletonList(data)); }
    }

    /**
     * The fragment twin of Screen, driven by the same checks once it is shown inside a
     * ListPages.Host.
     */
    public static class Part extends EasyRecyclerViewFragment {
        @Override public RecyclerArrayAdapter createAdapter() { return new Rows(); }
        @Override public void onRefresh() { requestRefresh(GET, server.url(), "list", page(startPage), this); }
        @Override public void onLoadMore() { requestLoadMore(GET, server.url(), "list", page(currentPage), this); }
        @Override protected void onRefreshSuccess(String data, String r, String u, String a) { adapter.addAll(Collections.singletonList(data)); }
        @Override protected void onLoadMoreSuccess(String data, String r, String u, String a) { adapter.addAll(Collections.singletonList(data)); }
    }

    /**
     * A fresh server, and so a fresh RSA key, for each test. Page 1 fails, so the first automatic
     * refresh ends on the full-screen error.
     */
    @Before
    public void setUp() throws Exception {
        server = new ListPages();
        server.failPage = "1";
    }

    @After
    public void tearDown() throws Exception {
        // Releases the local port so the next test's server can bind.
        server.server.shutdown();
    }

    @Test
    public void easyRecyclerViewActivityRefreshesLoadsMoreAndRetries() throws Exception {
        // setup() runs the activity up to resumed, and that already fires the first (failing)
        // page-1 request that check waits on.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        View root = screen.getWindow().getDecorView();
        check(root, screen.adapter);

        // An unreadable page 2 fails: it is asked once and the footer offers a retry.
        server.unreadablePage = "2";
        // After check, server.pages holds 5 entries, so this refresh plus the footer's page-2
        // request bring it to at least 7.
        screen.onRefresh();
        ListPages.waitFor(() -> server.pages.size() >= 7 && screen.adapter.getCount() == 1
                && ListPages.find(root, "加载失败，点击重试") != null && ListPages.find(root, "加载失败，点击重试").isShown());
        // Waits until no new requests arrive, so an automatic retry of page 2 would show up in the
        // sublist below.
        server.settle();
        // Exactly one page-1 and one page-2 request since index 5, so the unreadable page was not
        // retried on its own.
        assertEquals(Arrays.asList("1", "2"), server.pages.subList(5, server.pages.size()));
        pull(screen, screen.recyclerView, screen.adapter);
    }

    @Test
    public void easyRecyclerViewFragmentRefreshesLoadsMoreRetriesAndPulls() throws Exception {
        Part part = new Part();
        ListPages.Host host = Robolectric.buildActivity(ListPages.Host.class).setup().get();
        // Showing the fragment creates its list and fires the first failing page-1 request.
        host.showFragment(part);
        View root = host.getWindow().getDecorView();
        check(root, part.adapter);
        pull(part, part.recyclerView, part.adapter);
    }

    /**
     * s is the screen or fragment itself, passed as its refresh listener and also cast to its
     * load-more listener below.
     */
    private void pull(SwipeRefreshLayout.OnRefreshListener s, EasyRecyclerView list, RecyclerArrayAdapter adapter) throws Exception {
        // Pulling the list down refreshes: page 1 replaces the rows and the indicator stops.
        server.totalRows = 5;
        // The SwipeRefreshLayout is the EasyRecyclerView's first child, as this cast requires.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getChildAt(0);
        // A touch from y 10 down to 900 is the pull that starts the refresh.
        ListPages.drag(swipe, 900);
        assertTrue(swipe.isRefreshing());
        // Robolectric draws no frames, so the spinner's animation is ended by hand.
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // The spinner is whichever of the swipe layout's first two children is not the
        // RecyclerView. Ending its animation lets the refresh go on.
        end.invoke(swipe.getChildAt(swipe.getChildAt(0) instanceof RecyclerView ? 1 : 0));
        ListPages.waitFor(() -> !swipe.isRefreshing());
        // Page 1's reply replaced the three earlier rows with one.
        assertEquals(1, adapter.getCount());
        assertEquals("1", server.pages.get(server.pages.size() - 1));

        // A load-more while a refresh is pending sends nothing; the refresh's reply still shows.
        server.totalRows = 7;
        s.onRefresh();
        ((RecyclerArrayAdapter.OnLoadMoreListener) s).onLoadMore();
        ListPages.waitFor(() -> adapter.getCount() == 1 && ((String) adapter.getItem(0)).startsWith("{\"totalrows\":7"));
    }

    /**
     * Starts from the first failing page-1 request and leaves three rows with the end footer
     * shown. The requests by then are [1, 1, 2, 2, 3].
     */
    private void check(View root, RecyclerArrayAdapter adapter) throws Exception {
        // The first page fails: the full-screen error shows, and a tap on it refreshes.
        ListPages.waitFor(() -> ListPages.find(root, "网络异常，点击重新加载") != null
                && ListPages.find(root, "网络异常，点击重新加载").isShown());
        // Switched before the tap, so the reload of page 1 succeeds and the footer's page-2
        // request fails.
        server.failPage = "2";
        ListPages.find(root, "网络异常，点击重新加载").performClick();
        // Page 1 fills the list, whose "more" footer asks page 2; that failure pauses more.
        ListPages.waitFor(() -> ListPages.find(root, "加载失败，点击重试") != null);
        assertTrue(ListPages.find(root, "加载失败，点击重试").isShown());
        // Only page 1's row is present while page 2 is failing.
        assertEquals(1, adapter.getCount());
        // Cleared before the retry so page 2 succeeds and page 3 follows.
        server.failPage = null;
        ListPages.find(root, "加载失败，点击重试").performClick();
        // Pages 2 and 3 append; 3 * 20 passes 45 rows, so more stops.
        ListPages.waitFor(() -> adapter.getCount() == 3);
        server.settle();
        // In order: failed 1, reloaded 1, failed 2, retried 2, then 3. No page 4 was asked for.
        assertEquals(Arrays.asList("1", "1", "2", "2", "3"), server.pages);
        // The third row is page 3's decrypted plaintext, so both encrypted blocks were joined and
        // read.
        assertTrue(((String) adapter.getItem(2)).startsWith("{\"totalrows\":45,\"page\":3"));
        assertTrue(ListPages.find(root, "没有更多了").isShown());
    }
}
