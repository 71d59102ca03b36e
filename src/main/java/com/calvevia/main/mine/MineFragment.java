/*
 * Sets up a fragment with neither a title bar nor title text, taking its content from the
 * fragment_mine layout resource.
 */
package com.calvevia.main.mine;

import com.calvevia.R;
import com.calvevia.base.GYBaseFragment;
import com.bravivia.vyindai.ui.base.BaseFragment;

public class MineFragment extends GYBaseFragment {

    @Override
    protected void onInitAttribute(BaseFragment.BaseAttribute attribute) {
        super.onInitAttribute(attribute);
        attribute.showTitleText = false;
        attribute.hasTitle = false;
        attribute.layoutRes = R.layout.fragment_mine;
    }
}
