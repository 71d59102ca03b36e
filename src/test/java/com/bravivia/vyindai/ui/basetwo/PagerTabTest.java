/*
 * Tests of the tab and pager base screens. The tab activity and tab fragment show fragments in
 * R.id.container, replacing the one shown before, and pass hastitle=false in their arguments. A
 * tab fragment puts its inner fragments in its own child manager. The pager activity and pager
 * fragment add pages with titles taken from their titles array and keep each page's hastitle flag.
 * The shared check then exercises the adapter's insert, set and clear.
 */
package com.bravivia.vyindai.ui.basetwo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bravivia.vyindai.ui.adapter.BasePagerAdapter;
import com.bravivia.vyindai.ui.base.BaseFragment;
import com.bravivia.wysd_library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.function.BiConsumer;

@RunWith(RobolectricTestRunner.class)
public class PagerTabTest {
    /**
     * inflateLayout returns a bare frame with the container id, which the inner showFragment call
     * below targets.
     */
    public static class Tabs extends BaseFragmentTabFragment {
        @Override
        protected void onInitAttribute(BaseFragment.BaseAttribute attribute) {
            super.onInitAttribute(attribute);
            attribute.layoutRes = R.layout.activity_baseviewpager;
        }

        @Override
        protected View inflateLayout(LayoutInflater inflater, ViewGroup container) {
            FrameLayout frame = new FrameLayout(getActivity());
            frame.setId(R.id.container);
            return frame;
        }
    }

    public static class Pages extends BaseViewPagerActivity {
        { titles = new String[] {"一", "二", "三"}; }
    }

    public static class PagesPart extends BaseViewPagerFragment {
        { titles = new String[] {"一", "二", "三"}; }
    }

    @Test
    public void showFragmentPutsItIntoContainerWithoutTitle() {
        ListPages.Host host = Robolectric.buildActivity(ListPages.Host.class).setup().get();
        Fragment page = new Fragment();
        host.showFragment(page);
        // The fragment's id is the container it was placed in.
        assertEquals(R.id.container, page.getId());
        // The default passed is true, so false means the argument was set to false.
        assertFalse(page.getArguments().getBoolean("hastitle", true));

        Tabs tabs = new Tabs();
        host.showFragment(tabs);
        // Showing the second fragment removed the first.
        assertFalse(page.isAdded());
        Fragment inner = new Fragment();
        tabs.showFragment(inner);
        // The inner fragment went into the tab fragment's child manager.
        assertSame(tabs, inner.getParentFragment());
        assertEquals(R.id.container, inner.getId());
        assertFalse(inner.getArguments().getBoolean("hastitle", true));
    }

    @Test
    public void viewPagersAddPagesWithTitlesAndChangeThem() {
        Pages pages = Robolectric.buildActivity(Pages.class).setup().get();
        check(pages.viewPager, pages::addFragment);

        PagesPart part = new PagesPart();
        Robolectric.buildActivity(ListPages.Host.class).setup().get().showFragment(part);
        check(part.viewPager, part::addFragment);
    }

    /**
     * add takes a fragment and its hastitle flag.
     */
    static void check(ViewPager pager, BiConsumer<Fragment, Boolean> add) {
        Fragment a = new Fragment(), b = new Fragment(), c = new Fragment();
        add.accept(a, true);
        add.accept(b, false);
        // Runs the pending fragment transactions and pager updates before the counts are read.
        shadowOf(getMainLooper()).idle();
        BasePagerAdapter adapter = (BasePagerAdapter) pager.getAdapter();
        assertEquals(2, adapter.getCount());
        assertTrue(a.isAdded());
        assertTrue(a.getArguments().getBoolean("hastitle"));
        assertFalse(b.getArguments().getBoolean("hastitle"));
        // The title for position 1 is titles[1].
        assertEquals("二", adapter.getPageTitle(1));

        // Inserting c at index 1 gives [a, c, b].
        adapter.insertFragments(Arrays.asList(c), 1);
        assertEquals(Arrays.asList(a, c, b), adapter.fragments);
        adapter.setFragments(Arrays.asList(b), 0);
        assertEquals(1, adapter.getCount());
        assertSame(b, adapter.getItem(0));
        adapter.clearFragments();
        // The pager picks up the cleared adapter only after the looper runs.
        shadowOf(getMainLooper()).idle();
        assertEquals(0, pager.getAdapter().getCount());
    }
}
