/*
 * Activity base that shows fragments as swipeable pages. initViews builds a BasePagerAdapter over
 * the support fragment manager and the titles array, addFragment appends pages to it, and
 * onDestroy clears it. The page-change callbacks are empty so subclasses can override them.
 */
package com.bravivia.vyindai.ui.basetwo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.bravivia.vyindai.ui.adapter.BasePagerAdapter;
import com.bravivia.vyindai.ui.base.BaseActivity;
import com.bravivia.wysd_library.R;

public abstract class BaseViewPagerActivity extends VYBaseActivity implements ViewPager.OnPageChangeListener {

    protected ViewPager viewPager;
    protected BasePagerAdapter pagerAdapter;
    private FragmentManager fragmentManager;

    /**
     * Read in initViews when the adapter is built, so subclasses must assign it before then.
     */
    protected String[] titles;

    @Override
    protected void initViews() {
        super.initViews();
        fragmentManager = getSupportFragmentManager();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new BasePagerAdapter(fragmentManager, fragmentManager, titles);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side of the current one alive instead of recreating them.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
        super.onInitAttribute(attribute);
        attribute.hasTitle = false;
        attribute.layoutRes = R.layout.activity_baseviewpager;
    }

    /**
     * Requires initViews to have run, since pagerAdapter is null before it and again after
     * onDestroy.
     */
    public void addFragment(Fragment fragment, Boolean hasTitle) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("hastitle", hasTitle);
        fragment.setArguments(bundle);
        pagerAdapter.addFragment(fragment);
    }

    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        pagerAdapter.clearFragments();
        pagerAdapter = null;
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
