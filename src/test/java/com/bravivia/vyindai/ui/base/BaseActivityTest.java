/*
 * Robolectric tests of BaseActivity and BaseFragment. They check the title bar built from extras
 * and string resources, the right title button, back finishing the screen, and the progress
 * overlay with its default text. They also check which dialog class showYesNoDialog picks from
 * empty title and negative texts, and a factory swapped in through BaseUIProvider.
 * WebviewActivity, declared after the test class, sets no layoutRes so the layout comes from its
 * class name.
 */
package com.bravivia.vyindai.ui.base;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravivia.vyindai.dialog.VYDialog;
import com.bravivia.vyindai.dialog.VYSDialog;
import com.bravivia.vyindai.dialog.VYYNDialog;
import com.bravivia.wysd_library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so its views exist before the
     * asserts.
     */
    private WebviewActivity start(Intent i) {
        return Robolectric.buildActivity(WebviewActivity.class, i).setup().get();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void titleBarProgressAndAutoLayout() {
        WebviewActivity a = start(new Intent().putExtra("t", "Hello"));
        // No layoutRes: activity_webview is found from the class name.
        assertNotNull(a.findViewById(R.id.webView));
        assertEquals("Hello", a.mTextViewTitle.getText().toString());
        // The added right button reports its click through onTitleRightButtonClicked with the same
        // view.
        View right = a.addTextButtonInTitleRight(R.string.account_btn_code);
        right.performClick();
        assertSame(right, a.clicked);
        a.mButtonBack.performClick();
        assertTrue(a.isFinishing());

        // With no "t" extra titleText is null, and the title falls back to the titleResId string.
        a = start(new Intent());
        assertEquals("获取验证码", a.mTextViewTitle.getText().toString());
        a.showXProgressDialog("Wait");
        View overlay = a.mViewXProgressDialog;
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Wait", text(overlay, R.id.tv));
        a.dismissXProgressDialog();
        assertEquals(View.GONE, overlay.getVisibility());
        // A blank message shows the default "正在加载", and the overlay view is reused rather than
        // made again.
        a.showXProgressDialog(" ");
        assertSame(overlay, a.mViewXProgressDialog);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("正在加载", text(overlay, R.id.tv));

        // The notitle extra makes hasTitle false: the bar is hidden and the title fields stay
        // null.
        a = start(new Intent().putExtra("notitle", true));
        assertEquals(View.GONE, a.findViewById(R.id.viewTitle).getVisibility());
        assertNull(a.mTextViewTitle);
        // With hastitle also set, the bar shows and its back button exists, although hasTitle was
        // set false first.
        a = start(new Intent().putExtra("notitle", true).putExtra("hastitle", true));
        assertEquals(View.VISIBLE, a.findViewById(R.id.viewTitle).getVisibility());
        assertNotNull(a.mButtonBack);
    }

    public static class TitleFragment extends BaseFragment {
        @Override
        protected void onInitAttribute(BaseAttribute ba) {
            super.onInitAttribute(ba);
            // A fragment needs its own layoutRes and titleText; its title is centred by a
            // CENTER_IN_PARENT rule.
            ba.layoutRes = R.layout.activity_webview;
            ba.titleText = "Frag";
        }
    }

    @Test
    public void fragmentTitleAndBack() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TitleFragment f = new TitleFragment();
        // commitNow creates the fragment's views at once, so the fields can be read on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        assertEquals("Frag", f.mTextViewTitle.getText().toString());
        assertNotEquals(0, ((RelativeLayout.LayoutParams) f.mTextViewTitle.getLayoutParams()).getRule(RelativeLayout.CENTER_IN_PARENT));
        // Back in a fragment finishes the host activity.
        f.mButtonBack.performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void yesNoDialogs() {
        WebviewActivity a = start(new Intent());
        final List<Integer> which = new ArrayList<>();
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int w) {
                which.add(w);
            }
        };
        // A null title with an empty negative text gives a VYDialog whose negative button is
        // hidden; a positive tap dismisses it.
        Dialog d = a.showYesNoDialog(null, "Msg", "OK", "", l);
        assertEquals(VYDialog.class, d.getClass());
        assertEquals("Msg", text(d.getWindow().getDecorView(), R.id.vy_dialog_message));
        assertEquals(View.GONE, d.findViewById(R.id.vy_dialog_negative).getVisibility());
        d.findViewById(R.id.vy_dialog_positive).performClick();
        assertFalse(d.isShowing());

        // An empty title with a negative text gives a VYYNDialog.
        d = a.showYesNoDialog("", "Msg", "OK", "No", l);
        assertEquals(VYYNDialog.class, d.getClass());
        assertEquals("No", text(d.getWindow().getDecorView(), R.id.vy_dialog_negative));
        d.findViewById(R.id.vy_dialog_negative).performClick();
        assertFalse(d.isShowing());

        // A title and a negative text give a VYSDialog or a subclass, showing title, buttons and
        // both texts.
        d = a.showYesNoDialog("Title", "Msg", "OK", "No", l);
        View root = d.getWindow().getDecorView();
        assertTrue(d instanceof VYSDialog);
        assertEquals("Title", text(root, R.id.vy_dialog_title));
        assertEquals("OK", text(root, R.id.vy_dialog_positive));
        assertEquals(View.VISIBLE, root.findViewById(R.id.vy_dialog_negative).getVisibility());
        d.findViewById(R.id.vy_dialog_positive).performClick();

        // With a title but an empty negative, the negative hides while the title still shows.
        d = a.showYesNoDialog("Title", "Msg", "OK", "", l);
        assertEquals(View.GONE, d.findViewById(R.id.vy_dialog_negative).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.vy_dialog_title).getVisibility());
        // The three taps reached the listener as BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) and
        // BUTTON_POSITIVE; the fourth dialog was never tapped.
        assertEquals("[-1, -2, -1]", which.toString());

        // The factory is reset in finally so later tests get the default one even if an assert
        // fails.
        BaseUIProvider.setFactoryClass(OwnFactory.class);
        try {
            start(new Intent()).showYesNoDialog("T", "M", "OK", "No", l);
            // showYesNoDialog passes its four texts to the factory unchanged.
            assertEquals("T|M|OK|No", OwnFactory.args);
        } finally {
            BaseUIProvider.setFactoryClass(null);
        }
    }

    public static class OwnFactory extends SimpleBaseUIFactory {
        /**
         * Static so the test can read what the factory instance received.
         */
        static String args;

        public OwnFactory(Context context) {
            super(context);
        }

        @Override
        public Dialog createYesNoDialog(Context c, String title, String message, String pos, String neg,
                                        DialogInterface.OnClickListener l) {
            args = title + "|" + message + "|" + pos + "|" + neg;
            return new Dialog(c);
        }
    }
}

/** Named so that BaseActivity's class-name rule finds activity_webview. */
class WebviewActivity extends BaseActivity {
    View clicked;

    @Override
    protected void onInitAttribute(BaseAttribute ba) {
        // Set before super.onInitAttribute, which still lets the hastitle extra show the bar.
        ba.hasTitle = !getIntent().getBooleanExtra("notitle", false);
        super.onInitAttribute(ba);
        // Both a text and a resource id are set; the text wins when present, the id when it is
        // null.
        ba.titleText = getIntent().getStringExtra("t");
        ba.titleResId = R.string.account_btn_code;
    }

    @Override
    protected void onTitleRightButtonClicked(View btn) {
        // Kept for the test to compare with the view that addTextButtonInTitleRight returned.
        clicked = btn;
    }
}
