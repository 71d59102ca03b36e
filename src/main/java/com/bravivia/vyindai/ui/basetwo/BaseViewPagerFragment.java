/*
 * Fragment base that shows child pages in a ViewPager from the shared view-pager layout, using the
 * host activity's support fragment manager for the adapter. addFragment tags each page's arguments
 * with hastitle and appends the page.
 */
package com.bravivia.vyindai.ui.basetwo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.bravivia.vyindai.ui.adapter.BasePagerAdapter;
import com.bravivia.vyindai.ui.base.BaseFragment;
import com.bravivia.wysd_library.R;

public abstract class BaseViewPagerFragment extends VYBaseFragment implements ViewPager.OnPageChangeListener {

    protected ViewPager viewPager;
    protected BasePagerAdapter pagerAdapter;
    private FragmentManager fragmentManager;

    /**
     * Handed to the adapter when initViews builds it, so it must be set before initViews runs.
     */
    protected String[] titles;

    @Override
    protected void initViews() {
        super.initViews();
        // getActivity must be non-null here, so initViews must run while the fragment is attached.
        fragmentManager = getActivity().getSupportFragmentManager();
        viewPager = (ViewPager) viewLayout.findViewById(R.id.viewpager);
        pagerAdapter = new BasePagerAdapter(fragmentManager, fragmentManager, titles);
        viewPager.setAdapter(pagerAdapter);
        // Up to five pages on either side of the current one stay alive.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onInitAttribute(BaseFragment.BaseAttribute attribute) {
        super.onInitAttribute(attribute);
        attribute.hasTitle = false;
        attribute.layoutRes = R.layout.activity_baseviewpager;
    }

    /**
     * Valid only after initViews has created pagerAdapter; a null hasTitle throws when unboxed.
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
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
