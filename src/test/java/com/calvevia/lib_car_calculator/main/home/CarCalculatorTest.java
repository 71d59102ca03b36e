/*
 * Robolectric tests of MainActivity's car tabs when the version switch answers hasVest. They cover
 * the calculator tab's defaults, pickers and recomputed results, and the mine tab's version label
 * and app-market link. setUp starts a MockWebServer that answers the version switch and every
 * other path with an empty news list. LocalRoute sends every request of the app's client there,
 * and tearDown puts the saved client back. tab() builds the activity and waits for the pager to
 * fill before returning one page's view.
 */
package com.calvevia.lib_car_calculator.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravivia.vyindai.ui.adapter.BasePagerAdapter;
import com.calvevia.lib_car_calculator.R;
import com.calvevia.main.MainActivity;
import com.calvevia.api.LocalRoute;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDisplay;

import java.net.InetAddress;
import java.time.Duration;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The car tabs as MainActivity hosts them when the version switch says hasVest. */
@RunWith(RobolectricTestRunner.class)
public class CarCalculatorTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The client LocalRoute replaced, reinstalled in tearDown so later tests get the original.
     */
    private OkHttpClient client;
    private MainActivity activity;
    /**
     * Display height read before the first simulated keyboard and cached, so hiding the keyboard
     * always restores the original height.
     */
    private int fullHeight;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // The version switch gets hasVest true, and any other path, such as the news feed,
                // gets a success code with no items.
                if (r.getPath().startsWith("/client/user/version/switch"))
                    return new MockResponse().setBody("{\"error_code\":0,\"result\":{\"hasVest\":true}}");
                return new MockResponse().setBody("{\"ReturnCode\":10000,\"NewsList\":[]}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        client = LocalRoute.to(server);
    }

    @After
    public void tearDown() throws Exception {
        OkHttpUtils.initClient(client);
        server.shutdown();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /**
     * The adapter's fragment list fills only after the version switch answer arrives. It is polled
     * for up to 300 rounds of a 10 ms sleep plus an idle, about 3 s, until three tabs exist, and
     * one more idle creates the page view.
     */
    private View tab(int index) throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(com.calvevia.R.id.viewpager);
        List<?> tabs = ((BasePagerAdapter) pager.getAdapter()).fragments;
        for (int i = 0; i < 300 && tabs.size() < 3; i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
        return ((Fragment) tabs.get(index)).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the TextView under root that shows text. */
    private static boolean click(View root, String text) {
        // Searches depth first and clicks the first TextView whose text matches exactly. It
        // returns performClick's result.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root.performClick();
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    /** Opens a picker by its row, taps option (if any), then taps button. */
    private static void pick(View home, int row, String option, String button) {
        // Tapping the row must add exactly one picker to the container, and tapping the button
        // must remove it again.
        ViewGroup pickers = home.findViewById(R.id.relative_containersss);
        home.findViewById(row).performClick();
        assertEquals(1, pickers.getChildCount());
        if (option != null) assertTrue(click(pickers, option));
        assertTrue(click(pickers, button));
        assertEquals(0, pickers.getChildCount());
    }

    /**
     * Joins total money, interest, total refund and monthly payment, in that order, with spaces.
     */
    private static String results(View home) {
        return text(home, R.id.tv_total_money) + " " + text(home, R.id.tv_pay_interest) + " "
                + text(home, R.id.tv_total_refund) + " " + text(home, R.id.tv_month_money);
    }

    /** The keyboard takes (or gives back) the lower half of the window's visible frame. */
    private void keyboard(boolean shown) {
        View decor = activity.getWindow().getDecorView();
        if (fullHeight == 0) fullHeight = ShadowDisplay.getDefaultDisplay().getHeight();
        // Halving the display height and sending a global layout makes the activity's layout
        // listener see a shrunken frame, which it treats as the keyboard opening.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(shown ? fullHeight / 2 : fullHeight);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    @Test
    public void calculator() throws Exception {
        View home = tab(0);
        assertEquals("车贷计算器", text(home, R.id.public_title_name));
        assertEquals(View.GONE, home.findViewById(R.id.public_title_back).getVisibility());
        assertEquals("3成 3年 6.15 1.1-1.6", text(home, R.id.tv_firstpay_ratio) + " " + text(home, R.id.tv_loan_year)
                + " " + text(home, R.id.tv_loan_rate) + " " + text(home, R.id.tv_car_displacement));
        // The results shown with no price, kept to prove a pick alone leaves them unchanged.
        String empty = results(home);

        // With no price a pick changes only its label.
        pick(home, R.id.rl_firstpay_ratio, "5成", "确定");
        assertEquals("5成", text(home, R.id.tv_firstpay_ratio));
        assertEquals(empty, results(home));

        // Price 10 and the default picks.
        ((EditText) home.findViewById(R.id.edt_naked_car_money)).setText("10");
        pick(home, R.id.rl_firstpay_ratio, "3成", "确定");
        // The figures keep total refund equal to interest plus 70000, and monthly equal to total
        // refund divided by the months. For example, 76457.50 ÷ 36 = 2123.82.
        assertEquals("36642.00 6457.50 76457.50 2123.82", results(home));

        // Cancel changes nothing; another loan term and another rate recalculate.
        pick(home, R.id.rl_loan_year, "5年", "取消");
        assertEquals("3年", text(home, R.id.tv_loan_year));
        assertEquals("36642.00 6457.50 76457.50 2123.82", results(home));
        pick(home, R.id.rl_loan_year, "5年", "确定");
        assertEquals("5年", text(home, R.id.tv_loan_year));
        // Over five years, 80762.50 − 10762.50 is again 70000, and 80762.50 ÷ 60 = 1346.04.
        assertEquals("41070.00 10762.50 80762.50 1346.04", results(home));
        pick(home, R.id.rl_loan_rate, "8折", "确定");
        // The 8折 choice multiplies the 6.15 default by 0.8, giving 4.92.
        assertEquals("4.92", text(home, R.id.tv_loan_rate));
        assertEquals("38856.00", text(home, R.id.tv_total_money));

        // Typing alone doesn't recalculate; hiding the keyboard does.
        keyboard(true);
        ((EditText) home.findViewById(R.id.edt_naked_car_money)).setText("20");
        assertEquals("38856.00", text(home, R.id.tv_total_money));
        keyboard(false);
        // Hiding the keyboard recalculates with price 20, doubling 38856.00 to 77712.00.
        assertEquals("77712.00", text(home, R.id.tv_total_money));

        // A lone decimal point counts as no price.
        keyboard(true);
        ((EditText) home.findViewById(R.id.edt_naked_car_money)).setText(".");
        keyboard(false);
        pick(home, R.id.rl_loan_year, "3年", "确定");
        // With "." as the price, the pick leaves the last results in place, as an empty price
        // would.
        assertEquals("77712.00", text(home, R.id.tv_total_money));
    }

    @Test
    public void mine() throws Exception {
        View mine = tab(2);
        assertEquals("我的", text(mine, R.id.public_title_name));
        assertEquals("1.0.0", text(mine, R.id.tv_app_version));

        // No market installed: a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        mine.findViewById(R.id.rl_goto_grade).performClick();
        assertEquals("您的手机没有安装Android应用市场", ShadowToast.getTextOfLatestToast());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.calvevia.lib_car_calculator"));
        // Once a resolver exists for the market intent, the same click starts a VIEW intent with
        // that URI and FLAG_ACTIVITY_NEW_TASK set.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
        mine.findViewById(R.id.rl_goto_grade).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(market.getData(), started.getData());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
