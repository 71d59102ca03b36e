/*
 * Fragment version of the pager base. It nests pages through the child fragment manager, finds the
 * pager in the inherited viewLayout, and offers the same addFragment and setCurrentPage helpers.
 */
package com.calvevia.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.calvevia.R;
import com.bravivia.vyindai.ui.adapter.BasePagerAdapter;
import com.bravivia.vyindai.ui.base.BaseFragment;

public class GYBaseViewPagerFragment extends GYBaseFragment implements ViewPager.OnPageChangeListener {

    protected ViewPager viewPager;
    protected BasePagerAdapter pagerAdapter;
    protected String[] titles;
    private FragmentManager fragmentManager;

    @Override
    protected void initViews() {
        super.initViews();
        // Uses the child fragment manager so the pages belong to this fragment rather than the
        // host activity. GYBaseFragment calls initViews only on first inflation, so the adapter
        // survives view recreation together with the cached root.
        fragmentManager = getChildFragmentManager();
        viewPager = (ViewPager) viewLayout.findViewById(R.id.viewpager);
        pagerAdapter = new BasePagerAdapter(fragmentManager, fragmentManager, titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(5);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onInitAttribute(BaseFragment.BaseAttribute attribute) {
        super.onInitAttribute(attribute);
        attribute.hasTitle = false;
        attribute.layoutRes = R.layout.activity_baseviewpager;
    }


    public void addFragment(Fragment fragment, Boolean hasTitle) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        // Same argument merge as the activity version: existing arguments keep their other keys.
        args.putBoolean("hastitle", hasTitle);
        fragment.setArguments(args);
        this.pagerAdapter.addFragment(fragment);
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

    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position);
    }

}
