/*
 * Fragment base that nests one child fragment at a time in its container view, replacing it
 * through the child fragment manager and marking each child's arguments with hastitle.
 */
package com.bravivia.vyindai.ui.basetwo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bravivia.vyindai.ui.base.BaseFragment;
import com.bravivia.wysd_library.R;

public abstract class BaseFragmentTabFragment extends VYBaseFragment {

    private FragmentManager fragmentManager;

    @Override
    protected void initViews() {
        // Obtained before super.initViews, so any replaceFragment call reached from it has a
        // manager.
        fragmentManager = getChildFragmentManager();
        super.initViews();
    }

    @Override
    protected void onInitAttribute(BaseFragment.BaseAttribute attribute) {
        super.onInitAttribute(attribute);
        attribute.showTitleText = false;
    }

    public void showFragment(Fragment fragment) {
        // Ignores null; otherwise it shows the fragment with hastitle false.
        if (fragment == null) {
            return;
        }
        replaceFragment(fragment, false);
    }

    public void replaceFragment(Fragment fragment, Boolean hasTitle) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("hastitle", hasTitle);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        // Committed allowing state loss and then executed at once, so the child is attached when
        // this method returns.
        transaction.commitAllowingStateLoss();
        if(null != fragmentManager){
            fragmentManager.executePendingTransactions();
        }
    }
}
