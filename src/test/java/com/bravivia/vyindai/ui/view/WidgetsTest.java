/*
 * Robolectric tests that drive the app's custom widgets and view helpers, each built against one
 * Activity, and check the state those widgets expose. Tests feed in touch events, text, clicks, a
 * back key or draw calls on Canvas subclasses that record instead of painting. The paused main
 * looper's clock is moved forward with idle, so animations and countdowns run without waiting.
 * Real sleeps are used only where a widget's timing has to pass in wall-clock time. The helpers
 * ev, typed and fullHeight build the inputs and reference measurements that several tests share.
 */
package com.bravivia.vyindai.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.bravivia.vyindai.ui.base.BasePopupWindow;
import com.bravivia.vyindai.utils.AnimUtils;
import com.bravivia.vyindai.utils.MyWatcherEditUtil;
import com.bravivia.vyindai.utils.NoDoubleClickListener;
import com.calvevia.R;
import com.calvevia.lib_car_calculator.widget.MyGridView;
import com.calvevia.widget.LoadingView;
import com.calvevia.widget.NestedExpandaleListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets a fresh, fully
     * set-up Activity to host its views.
     */
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Advances the main looper's clock by ms and runs every task that falls due in that span,
     * which lets timers and animations finish at once.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds a one-pointer event at x, with y fixed at 5 and meta state 0. down is the gesture's
     * start time and at is this event's time, so all events of one gesture must share the same
     * down.
     */
    private static MotionEvent ev(long down, long at, int action, float x) {
        return MotionEvent.obtain(down, at, action, x, 5, 0);
    }

    /**
     * The listener flips any uncheck straight back to checked, so while it is attached the button
     * can be told false but cannot stay unchecked.
     */
    @Test
    public void switchButton() {
        UISwitchButton b = new UISwitchButton(act);
        act.setContentView(b);
        final List<Boolean> told = new ArrayList<>();
        b.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean checked) {
                told.add(checked);
                if (!checked) v.setChecked(true);
            }
        });
        // A tap at one spot with down and up 10 ms apart counts as a click and turns the unchecked
        // button on. Idling 2000 ms lets any switch animation settle before the state is read.
        long t = SystemClock.uptimeMillis();
        b.onTouchEvent(ev(t, t, MotionEvent.ACTION_DOWN, 2));
        b.onTouchEvent(ev(t, t + 10, MotionEvent.ACTION_UP, 2));
        idle(2000);
        assertTrue(b.isChecked());
        assertEquals("[true]", told.toString());

        // setChecked(false) reports false, and the listener's nested setChecked(true) leaves the
        // button on. The expected list shows that the nested call adds no second entry.
        b.setChecked(false);
        assertTrue(b.isChecked());
        assertEquals("[true, false]", told.toString());
        // With the listener gone, false now sticks, so the drag below starts from the off
        // position.
        b.setOnCheckedChangeListener(null);
        b.setChecked(false);

        // A drag from x=1 to x=40 over 400 ms must also end checked, so a slide is accepted as
        // well as a tap.
        t = SystemClock.uptimeMillis();
        b.onTouchEvent(ev(t, t, MotionEvent.ACTION_DOWN, 1));
        b.onTouchEvent(ev(t, t + 50, MotionEvent.ACTION_MOVE, 40));
        b.onTouchEvent(ev(t, t + 400, MotionEvent.ACTION_UP, 40));
        idle(2000);
        assertTrue(b.isChecked());

        // The Canvas override keeps the alpha passed to saveLayerAlpha. Disabled draws at 85, a
        // third of 255, and enabled draws at full 255.
        final int[] alpha = new int[1];
        Canvas c = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public int saveLayerAlpha(RectF r, int a, int flags) {
                alpha[0] = a;
                return 1;
            }
        };
        b.setEnabled(false);
        b.draw(c);
        assertEquals(85, alpha[0]);
        b.setEnabled(true);
        b.draw(c);
        assertEquals(255, alpha[0]);
        // An attribute set with android:checked "true" must make a newly inflated button start
        // checked.
        assertTrue(new UISwitchButton(act, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.checked, "true").build()).isChecked());
    }

    @Test
    public void textInputs() {
        TextView code = new TextView(act);
        // After the first tick the timer shows 59s and disables the view. After 61 s it restores
        // the prompt text and enables the view again.
        new MyCountTimer(code).start();
        idle(0);
        assertEquals("59s", code.getText().toString());
        assertFalse(code.isEnabled());
        idle(61000);
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isEnabled());

        // Letters and digits pass the password field's filter, but '#' is dropped.
        EditText pwd = new VYPassWordEditText(act);
        pwd.append("aZ9");
        pwd.append("#");
        assertEquals("aZ9", pwd.getText().toString());

        EditText sum = new EditText(act);
        // Read the pairs as input then result: "1.234" is cut to two decimals, a lone "." gains a
        // leading 0, and a 0 followed by more digits is cut back to "0".
        MyEditViewSum.addDecimalLimit(sum);
        typed(sum, "1.234", "1.23", ".", "0.", "05", "0", "01.234", "0");
        EditText num = new EditText(act);
        // With these arguments, input is held to 3 integer digits and 2 decimals. ".5" becomes
        // "0.5", "00" becomes "0", and a leading zero before digits is dropped, so "012" becomes
        // "12".
        num.addTextChangedListener(new MyWatcherEditUtil(3, 2));
        typed(num, "1234", "123", "1.234", "1.23", ".5", "0.5", "00", "0", "012", "12");
        // Each row holds a value at the limit, which must stay, a value one above it, which must
        // be cleared, and the toast text expected for the over-limit value. "2." is kept, while
        // eleven digits are wiped to "".
        String[][] limits = {{"30", "31", "输入期限不能超过30年"}, {"360", "361", "输入期限不能超过360个月"}};
        for (int i = 0; i < 2; i++) {
            EditText e = new EditText(act);
            e.addTextChangedListener(new MyWatcherEditUtil(-1, -1).setLimitType(i + 1).setContext(act));
            typed(e, limits[i][0], limits[i][0], "2.", "2.", "12345678901", "", limits[i][1], "");
            assertEquals(limits[i][2], ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Takes input and expected-output pairs. Watchers and filters run inside setText, so the text
     * can be checked straight after.
     */
    private static void typed(EditText e, String... inOut) {
        for (int i = 0; i < inOut.length; i += 2) {
            e.setText(inOut[i]);
            assertEquals(inOut[i + 1], e.getText().toString());
        }
    }

    /**
     * A second click at once is swallowed. The clicks are then separated by Thread.sleep, not
     * idle, because the window has to expire in real time; 1100 ms is taken to be past it.
     */
    @Test
    public void noDoubleClick() throws Exception {
        final int[] n = new int[1];
        View v = new View(act);
        v.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onViewClick(View v) {
                n[0]++;
            }
        });
        v.performClick();
        v.performClick();
        assertEquals(1, n[0]);
        Thread.sleep(1100);
        v.performClick();
        assertEquals(2, n[0]);
    }

    /**
     * Once shown and idled, the popup dims the host window to alpha 0.88. A back key sent to its
     * content view closes it, and after another idle the alpha is back to 1.
     */
    @Test
    public void popupDimsAndBackDismisses() {
        BasePopupWindow p = new BasePopupWindow(act);
        TextView content = new TextView(act);
        p.setContentView(content);
        p.showAtLocation(act.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        idle(1000);
        assertEquals(0.88f, act.getWindow().getAttributes().alpha, 0.001f);
        assertTrue(p.isShowing());
        content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(p.isShowing());
        idle(1000);
        assertEquals(1f, act.getWindow().getAttributes().alpha, 0.001f);
    }

    @Test
    public void circularImageMasksItsImage() {
        // The Canvas subclass records layer, bitmap and restore calls instead of painting. The
        // order and arguments of the masking steps can then be compared as text.
        final List<String> ops = new ArrayList<>();
        Canvas c = new Canvas(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)) {
            @Override
            public int saveLayer(float l, float t, float r, float b, Paint p, int f) {
                ops.add("layer");
                return 1;
            }

            @Override
            public void drawBitmap(Bitmap bm, float l, float t, Paint p) {
                ops.add("mask " + bm.getWidth() + "x" + bm.getHeight() + " " + (p.getXfermode() != null));
            }

            @Override
            public void restoreToCount(int count) {
                ops.add("restore");
            }
        };
        CircularImage img = new CircularImage(act);
        img.layout(0, 0, 40, 20);
        img.draw(c);
        // With no drawable set, drawing must make none of the recorded calls.
        assertTrue(ops.isEmpty());
        img.setImageDrawable(new ColorDrawable(0xFFFF0000));
        img.draw(c);
        // With a drawable set, drawing opens a layer, then draws a mask bitmap the size of the
        // 40x20 view with a Paint that carries a transfer mode, then restores.
        assertEquals("[layer, mask 40x20 true, restore]", ops.toString());
    }

    @Test
    public void scrollViewLeavesHorizontalDrag() {
        ScrollViewForVP s = new ScrollViewForVP(act);
        View child = new View(act);
        // A 1000 px child inside a 100 px viewport makes the view scrollable, so it has a reason
        // to claim vertical drags.
        child.setMinimumHeight(1000);
        s.addView(child);
        s.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        s.layout(0, 0, 100, 100);
        long t = SystemClock.uptimeMillis();
        s.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // From the down point at (10,10), a move to (80,20) is 70 across and 10 down. That mostly
        // horizontal move must not be intercepted, so a parent pager keeps it.
        assertFalse(s.onInterceptTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 80, 20, 0)));
        // The next move, to (20,90), is mostly vertical from either earlier point, so the scroll
        // view takes the gesture.
        assertTrue(s.onInterceptTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 20, 90, 0)));
    }

    /**
     * Twenty one-letter rows, enough that their full height clearly exceeds the 100 px bound used
     * below.
     */
    private final String[] rows = "a b c d e f g h i j k l m n o p q r s t".split(" ");

    /**
     * Measures plain with an AT_MOST height of Integer.MAX_VALUE >> 2, the largest size that fits
     * in a MeasureSpec, so it sizes to every row. nested is measured under a 100 px bound, and its
     * adapter must already be set by the caller. The >500 check ensures the bound would clip a
     * normal list.
     */
    private int fullHeight(AbsListView nested, AbsListView plain) {
        int w = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        plain.setAdapter(new ArrayAdapter<>(act, android.R.layout.simple_list_item_1, rows));
        plain.measure(w, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
        nested.measure(w, View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        assertTrue(plain.getMeasuredHeight() > 500);
        return plain.getMeasuredHeight();
    }

    @Test
    public void nestedListsMeasureAllRows() {
        GridView grid = new MyGridView(act);
        grid.setNumColumns(1);
        GridView plainGrid = new GridView(act);
        plainGrid.setNumColumns(1);
        grid.setAdapter(new ArrayAdapter<>(act, android.R.layout.simple_list_item_1, rows));
        // MyGridView must report the whole content height despite the 100 px limit, matching an
        // unbounded plain one-column GridView.
        assertEquals(fullHeight(grid, plainGrid), grid.getMeasuredHeight());

        NestedExpandaleListView list = new NestedExpandaleListView(act);
        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> kids = new ArrayList<>();
        for (String r : rows) {
            groups.add(Collections.singletonMap("n", r));
            // Each group gets an empty child list, so only the twenty collapsed group rows count
            // toward the height.
            kids.add(new ArrayList<Map<String, String>>());
        }
        int item = android.R.layout.simple_list_item_1;
        String[] from = {"n"};
        int[] to = {android.R.id.text1};
        list.setAdapter(new SimpleExpandableListAdapter(act, groups, item, from, to, kids, item, from, to));
        assertEquals(fullHeight(list, new ListView(act)), list.getMeasuredHeight());
    }

    @Test
    public void loadingViewAndSlides() {
        LoadingView lv = new LoadingView(act);
        // dismissSuccessWithMessage hides the view and keeps the given message. Afterwards the
        // spinner is visible again and the success icon is gone, ready for the next show.
        lv.show();
        assertTrue(lv.isShowing());
        TextView msg = lv.findViewById(R.id.textview_message);
        lv.dismissSuccessWithMessage("Done");
        assertFalse(lv.isShowing());
        assertEquals("Done", msg.getText().toString());
        assertEquals(View.VISIBLE, lv.findViewById(R.id.imageview_progress_spinner).getVisibility());
        assertEquals(View.GONE, lv.findViewById(R.id.imageview_success).getVisibility());
        lv.show();
        lv.dismissFailure();
        // dismissFailure falls back to the default failure text and leaves the failure icon
        // hidden.
        assertEquals("加载失败", msg.getText().toString());
        assertEquals(View.GONE, lv.findViewById(R.id.imageview_failure).getVisibility());

        View v = new View(act);
        // slideIn sets an AnimationSet on the view whose first member is a 300 ms
        // TranslateAnimation.
        AnimUtils.slideIn(v);
        TranslateAnimation in = (TranslateAnimation) ((AnimationSet) v.getAnimation()).getAnimations().get(0);
        assertEquals(300, in.getDuration());
    }
}
