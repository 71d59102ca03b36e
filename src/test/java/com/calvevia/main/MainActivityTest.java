/*
 * Each test starts MainActivity against a local MockWebServer and checks which tabs the
 * version-switch answer produces, along with the screen, toast, phone-call and web-page services
 * and the cancelling of pending calls. setUp routes the app's HTTP through LocalRoute.to, and
 * tearDown gives the client it returned back to OkHttpUtils.initClient. The dispatcher answers the
 * version-switch path with the current hasVest value and every other path with an empty news page.
 * start() waits until the pager's adapter holds its fragments, and the tab and screen tests depend
 * on that wait.
 */
package com.calvevia.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravivia.vyindai.ui.adapter.BasePagerAdapter;
import com.calvevia.R;
import com.calvevia.api.ApiService;
import com.calvevia.api.ApiInterface;
import com.calvevia.application.MainApplication;
import com.calvevia.base.GYBaseActivity;
import com.calvevia.main.home.view.HomeView;
import com.calvevia.main.home.view.impl.HomeFragment;
import com.calvevia.utils.ConfigUtils;
import com.calvevia.utils.SwitchActivityManager;
import com.calvevia.api.LocalRoute;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;
import com.bravivia.okhttp.callback.MRequestCallback;
import com.bravivia.okhttp.entity.RequestWrapEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.time.Duration;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Spliced into the JSON unquoted, so "true" or "false" becomes a JSON boolean. It is volatile
     * because the dispatcher reads it on the server's thread.
     */
    private volatile String hasVest = "false";
    /**
     * When set, every request gets NO_RESPONSE: the connection stays open with no answer, so calls
     * stay pending until they are cancelled.
     */
    private volatile boolean hang;
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // The hang check runs first, so while it is on even the version-switch request
                // never returns.
                if (hang) return new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE);
                if (r.getPath().startsWith("/client/user/version/switch"))
                    return new MockResponse().setBody("{\"error_code\":0,\"result\":{\"hasVest\":" + hasVest + "}}");
                return new MockResponse().setBody("{\"ReturnCode\":10000,\"NewsList\":[]}");
            }
        });
        // Port 0 lets the system pick a free port on the loopback address, and LocalRoute.to
        // learns it from the started server.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        client = LocalRoute.to(server);
    }

    @After
    public void tearDown() throws Exception {
        OkHttpUtils.initClient(client);
        server.shutdown();
    }

    private static void idle(int ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The one-slot array hands the built activity back alongside the fragment list. The poll
     * allows up to 300 rounds of 10 ms sleep plus 10 ms of main-looper time for the switch answer
     * to fill the adapter. The extra 100 ms idle then lets the fragments create their views. An
     * empty list is still returned after a timeout, so the callers' size checks are what catch it.
     */
    private static List<?> start(MainActivity[] out) throws InterruptedException {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        out[0] = a;
        BasePagerAdapter adapter = (BasePagerAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter();
        for (int i = 0; i < 300 && adapter.getCount() == 0; i++) {
            Thread.sleep(10);
            idle(10);
        }
        idle(100);
        return adapter.fragments;
    }

    /**
     * Walks the view tree depth-first and joins every TextView's text, each followed by "|". For
     * example, a group holding TextViews "A" and "B" yields "A|B|". Other leaf views add nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /**
     * Reads the text from the toast's custom layout, so this works only for toasts built with a
     * view holding R.id.toast_text.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void versionSwitchChoosesTabs() throws Exception {
        // Both starts write into the same slot, so a[0] always refers to the most recently built
        // activity.
        MainActivity[] a = new MainActivity[1];
        hasVest = "true";
        List<?> tabs = start(a);
        assertEquals(3, tabs.size());
        assertEquals("CarHomeFragment", tabs.get(0).getClass().getSimpleName());
        assertEquals("CarNewsFragment", tabs.get(1).getClass().getSimpleName());
        assertEquals("CarMineFragment", tabs.get(2).getClass().getSimpleName());
        assertTrue(texts(((android.support.v4.app.Fragment) tabs.get(0)).getView()).contains("车贷计算器"));
        // The switch answer is also stored: with hasVest true the stored isToA flag reads false,
        // and with false it reads true.
        assertFalse(ConfigUtils.isToA(a[0]));

        hasVest = "false";
        tabs = start(a);
        assertEquals(4, tabs.size());
        assertTrue(tabs.get(0) instanceof HomeFragment);
        assertEquals("FindRLoadFragment", tabs.get(1).getClass().getSimpleName());
        assertEquals("OrderFragment", tabs.get(2).getClass().getSimpleName());
        assertEquals("MineFragment", tabs.get(3).getClass().getSimpleName());
        assertTrue(a[0].findViewById(R.id.goto1).isShown());
        assertTrue(ConfigUtils.isToA(a[0]));
    }

    @Test
    public void noServerUsesStoredChoice() throws Exception {
        // With the server gone the switch request fails, so the tab set comes from the stored
        // ConfigUtils choice. With nothing stored that gives four tabs, and after setToA(false) it
        // gives three.
        server.shutdown();
        MainActivity[] a = new MainActivity[1];
        assertEquals(4, start(a).size());
        ConfigUtils.setToA(a[0], false);
        assertEquals(3, start(a).size());
    }

    @Test
    public void homeTab() throws Exception {
        MainActivity[] a = new MainActivity[1];
        HomeFragment home = (HomeFragment) start(a).get(0);
        // The click on goto1 runs before the toast call. It only has to complete without error.
        home.getView().findViewById(R.id.goto1).performClick();
        ((HomeView) home).showToast("home text");
        assertEquals("home text", toastText());
        home.changeScreenDark();
        // A delta of 0 demands exact values: 0.5 while darkened and 1 after lightening.
        assertEquals(0.5f, a[0].getWindow().getAttributes().alpha, 0f);
        home.changeScreenLight();
        assertEquals(1f, a[0].getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void screenServices() throws Exception {
        MainActivity[] out = new MainActivity[1];
        start(out);
        MainActivity a = out[0];
        a.setLoadingShow(true);
        assertTrue(a.loadingView.isShowing());
        assertEquals("加载中", ((TextView) a.loadingView.findViewById(R.id.textview_message)).getText().toString());
        a.setLoadingShow(false);
        assertFalse(a.loadingView.isShowing());

        a.showShortToast("toast text");
        assertEquals("toast text", toastText());

        a.changeScreenDark();
        assertEquals(0.5f, a.getWindow().getAttributes().alpha, 0f);
        a.changeScreenLight();
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0f);

        a.whiteBar();
        assertEquals(Color.WHITE, a.getWindow().getStatusBarColor());
        a.whiteFontTransparentBg();
        assertEquals(Color.TRANSPARENT, a.getWindow().getStatusBarColor());
    }

    @Test
    public void callPhone() throws Exception {
        MainActivity[] out = new MainActivity[1];
        start(out);
        MainActivity a = out[0];
        // Permissions are granted or denied on the application's shadow, which the activity's
        // permission check consults.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.callPhone("10086");
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        a.callPhone("10086");
        // With the permission denied, whatever activity starts next is not a call, and CALL_PHONE
        // is asked for instead.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Feeding back a denied result for the call-phone request code produces the retry toast.
        a.onRequestPermissionsResult(GYBaseActivity.REQUEST_CODE_CALL_PHONE, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请允许拨打电话权限后再试", toastText());
    }

    @Test
    public void destroyCancelsPendingCalls() throws Exception {
        // With every request hanging, both the startup switch call and the login call stay pending
        // until the activity is destroyed.
        hang = true;
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        RequestCall login = ApiService.getInstance().login("n", "p", new MRequestCallback<RequestWrapEntity>() {
            public void onError(Call call, Exception e, int id) {
            }

            public void onResponse(RequestWrapEntity response, int id) {
                fail();
            }
        });
        // Queued on the activity, so the activity's destruction is what must cancel this call.
        a.addToNetworkQueue(login);
        assertTrue(MainApplication.getInstance().getActivities().contains(a));
        c.pause().stop().destroy();
        assertTrue(login.getCall().isCanceled());
        assertFalse(MainApplication.getInstance().getActivities().contains(a));
        // The sleep and idle let the cancelled switch call deliver its callback on the main looper
        // within this test, after the pager is gone.
        Thread.sleep(100);
        idle(100); // the cancelled switch reports after the pager is gone
    }

    @Test
    public void webPages() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SwitchActivityManager.startWebView(a, "http://127.0.0.1/page", "A title");
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("http://127.0.0.1/page", shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
        TextView title = w.findViewById(R.id.title);
        assertEquals("A title", title.getText().toString());
        // A centred title has equal space on both sides, so left plus right equals the parent's
        // width. For example, a 1080-wide parent with a title at 400..680 gives 1080. A delta of 1
        // absorbs rounding.
        assertEquals(((View) title.getParent()).getWidth(), title.getLeft() + title.getRight(), 1);

        SwitchActivityManager.startBaseWebViewWithUrl(a, "http://127.0.0.1/base");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), i.getComponent().getClassName());
        BaseWebViewActivity b = Robolectric.buildActivity(BaseWebViewActivity.class, i).setup().get();
        assertEquals("http://127.0.0.1/base", shadowOf((WebView) b.findViewById(R.id.webView)).getLastLoadedUrl());

        // Started with no URL, BaseWebViewActivity loads ApiInterface.INDEX_URL.
        SwitchActivityManager.startBaseWebView(a);
        b = Robolectric.buildActivity(BaseWebViewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(ApiInterface.INDEX_URL, shadowOf((WebView) b.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
