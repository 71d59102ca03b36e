/*
 * Robolectric tests of BottomLoadActivity and BottomLoadFragment against the ListPages fake
 * server. Screen and Part are identical subclasses, so one check method walks both through the
 * same steps: the first page on start, bottom paging to the end, a pull-down refresh, a failed
 * reply retried by a tap, the empty view, and a bottom asked while a refresh is pending.
 */
package com.bravivia.vyindai.ui.basetwo;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bravivia.vyindai.ui.pulltorefresh.PulldownableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottomLoadTest {
    /**
     * Static because Robolectric and the fragment manager create Screen and Part, which reach
     * these directly; setUp resets them for each test.
     */
    static ListPages server;
    static List<String> refreshed = new ArrayList<>(), loaded = new ArrayList<>();

    static HashMap<String, String> page(int pageNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + pageNo);
        return params;
    }

    /**
     * The list has header and footer views, so getAdapter returns a HeaderViewListAdapter, and the
     * rows are added to the adapter it wraps. Each reply's data string becomes one row.
     */
    static void rows(ListView list, String data) {
        if (list.getAdapter() == null) list.setAdapter(new ArrayAdapter<String>(list.getContext(), android.R.layout.simple_list_item_1));
        @SuppressWarnings("unchecked") ArrayAdapter<String> rows = (ArrayAdapter<String>) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        rows.add(data);
    }

    public static class Screen extends BottomLoadActivity {
        /**
         * The refresh always sends; the bottom goes through requestPageIfIdle, which the last step
         * shows sends nothing while a refresh waits.
         */
        @Override public void onRefresh() { requestPage(GET, server.url(), "list", page(pageNo), this, false); }
        @Override public void onScrollBottom() { requestPageIfIdle(GET, server.url(), "list", page(pageNo), this); }
        @Override protected void onRefreshData(String data, String r, String u, String t) { refreshed.add(data); rows(listView, data); }
        @Override protected void onLoadMoreData(String data, String r, String u, String t) { loaded.add(data); rows(listView, data); }
    }

    public static class Part extends BottomLoadFragment {
        @Override public void onRefresh() { requestPage(GET, server.url(), "list", page(pageNo), this, false); }
        @Override public void onScrollBottom() { requestPageIfIdle(GET, server.url(), "list", page(pageNo), this); }
        @Override protected void onRefreshData(String data, String r, String u, String t) { refreshed.add(data); rows(listView, data); }
        @Override protected void onLoadMoreData(String data, String r, String u, String t) { loaded.add(data); rows(listView, data); }
    }

    @Before
    public void setUp() throws Exception {
        refreshed.clear();
        loaded.clear();
        server = new ListPages();
    }

    @After
    public void tearDown() throws Exception {
        server.server.shutdown();
    }

    @Test
    public void bottomLoadActivityPagesRefreshesFailsAndEmpties() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // The msg passed in is put in the failing reply and then expected as the toast.
        check(screen.listView, screen.emptyView, () -> screen.showEmptyView(android.R.drawable.ic_delete), "服务器繁忙",
                () -> { screen.onRefresh(); screen.onScrollBottom(); });
    }

    @Test
    public void bottomLoadFragmentPagesRefreshesFailsAndEmpties() throws Exception {
        Part part = new Part();
        Robolectric.buildActivity(ListPages.Host.class).setup().get().showFragment(part);
        // The fragment shows no title bar.
        assertEquals(View.GONE, part.viewLayout.findViewById(com.bravivia.wysd_library.R.id.viewTitle).getVisibility());
        check(part.listView, part.emptyView, () -> part.showEmptyView(android.R.drawable.ic_delete), "请稍后再试",
                () -> { part.onRefresh(); part.onScrollBottom(); });
    }

    private void check(PulldownableListView list, View empty, Runnable showEmptyView, String msg, Runnable race) throws Exception {
        // The start's run asks page 1; each bottom asks the next until page 3 passes 45 rows.
        ListPages.waitFor(() -> loaded.size() == 2);
        server.settle();
        // Exactly pages 1 to 3 were asked: no fourth page once the 45 rows are in, and the footer
        // says no more.
        assertEquals(Arrays.asList("1", "2", "3"), server.pages);
        assertTrue(refreshed.get(0).startsWith("{\"totalrows\":45,\"page\":1"));
        assertTrue(loaded.get(1).startsWith("{\"totalrows\":45,\"page\":3"));
        assertNotNull(ListPages.find(list, "没有更多了"));
        // The idle pull header takes no room.
        assertEquals(0, list.getChildAt(0).getHeight());

        // A pull-down runs page 1 again; its reply ends the run.
        server.totalRows = 5;
        // A 600-pixel drag is enough to start a run, which calls onRefresh.
        ListPages.drag(list, 600);
        assertTrue(list.isRunning());
        ListPages.waitFor(() -> refreshed.size() == 2);
        assertFalse(list.isRunning());

        // An unreadable reply toasts the server's msg and marks the load failed; a tap retries.
        server.body = "{\"result\":2,\"msg\":\"" + msg + "\"}";
        // startRun refreshes without a drag; even the failed reply ends the run.
        list.startRun();
        ListPages.waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(list.isRunning());
        // Restores normal replies before the retry tap; the tap sends the bottom load again, so
        // loaded grows to 3.
        server.body = null;
        server.settle();
        ListPages.find(list, "加载失败，点击重试").performClick();
        ListPages.waitFor(() -> loaded.size() == 3);

        // After showEmptyView, a page of 0 rows shows the empty view instead of the list.
        assertEquals(View.GONE, empty.getVisibility());
        showEmptyView.run();
        // With showEmptyView called and 0 rows, the empty view takes the list's place.
        server.totalRows = 0;
        list.startRun();
        ListPages.waitFor(() -> refreshed.size() == 3);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // A bottom while a refresh is pending sends nothing; the refresh's reply still shows.
        server.totalRows = 7;
        // Runs onRefresh and then onScrollBottom at once; only the refresh is sent, and its reply
        // with 7 rows arrives as the fourth refresh.
        race.run();
        ListPages.waitFor(() -> refreshed.size() == 4);
        assertTrue(refreshed.get(3).startsWith("{\"totalrows\":7"));
    }
}
