/*
 * Checks GYBaseViewPagerFragment through Tabs, a subclass with two titles. Added fragments become
 * pager pages titled in order, and each page's flag is stored as "hastitle" in its arguments. Once
 * the main looper runs, each page is a child of tabs.
 */
package com.calvevia.base;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.bravivia.vyindai.ui.basetwo.ListPages;
import com.calvevia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GYBaseViewPagerFragmentTest {
    public static class Tabs extends GYBaseViewPagerFragment {
        { titles = new String[] {"首页", "我的"}; }
    }

    @Test
    public void addsPagesWithTitles() {
        Tabs tabs = new Tabs();
        Robolectric.buildActivity(ListPages.Host.class).setup().get().showFragment(tabs);
        Fragment home = new Fragment(), mine = new Fragment();
        tabs.addFragment(home, true);
        tabs.addFragment(mine, false);
        PagerAdapter adapter = ((ViewPager) tabs.getView().findViewById(R.id.viewpager)).getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("我的", adapter.getPageTitle(1));
        assertTrue(home.getArguments().getBoolean("hastitle"));
        assertFalse(mine.getArguments().getBoolean("hastitle"));
        // Running the looper lets the pending fragment transaction commit. Before it does, the
        // page has no parent fragment.
        shadowOf(getMainLooper()).idle();
        assertSame(tabs, home.getParentFragment());
    }
}
