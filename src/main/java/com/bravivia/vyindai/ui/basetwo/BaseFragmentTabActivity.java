/*
 * Activity base that hosts one fragment at a time in the container view, swapping it with replace
 * and writing a hastitle flag into each fragment's arguments; the title text is switched off.
 */
package com.bravivia.vyindai.ui.basetwo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bravivia.vyindai.ui.base.BaseActivity;
import com.bravivia.wysd_library.R;

public abstract class BaseFragmentTabActivity extends VYBaseActivity {

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so any replaceFragment call made during that call finds the
        // manager ready.
        fragmentManager = getSupportFragmentManager();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
        super.onInitAttribute(attribute);
        attribute.showTitleText = false;
    }

    public void showFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        replaceFragment(fragment, false);
    }

    /**
     * Reuses the fragment's existing arguments or creates a bundle; putBoolean unboxes hasTitle,
     * so a null value throws NullPointerException.
     */
    public void replaceFragment(Fragment fragment, Boolean hasTitle) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("hastitle", hasTitle);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        if (null != fragmentManager) {
            // Commits even after state is saved, then runs pending transactions so the new
            // fragment is in place when this method returns.
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }
}
