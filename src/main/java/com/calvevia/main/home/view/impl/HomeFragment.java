/*
 * Home screen fragment without a title bar, drawn from fragment_home, with one clickable goto1
 * text view bound by ButterKnife. Its loading callbacks do nothing; toasts go to the base class's
 * short toast and requests go to the base fragment's network queue.
 */
package com.calvevia.main.home.view.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvevia.R;
import com.calvevia.base.GYBaseFragment;
import com.calvevia.main.home.view.HomeView;
import com.bravivia.vyindai.ui.base.BaseFragment;
import com.zhy.http.okhttp.request.RequestCall;

public class HomeFragment extends GYBaseFragment implements HomeView {

    @BindView(R.id.goto1)
    TextView goto1;

    @Override
    protected void onInitAttribute(BaseFragment.BaseAttribute attribute) {
        super.onInitAttribute(attribute);
        attribute.hasTitle = false;
        attribute.layoutRes = R.layout.fragment_home;
    }

    @OnClick(R.id.goto1)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goto1:
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void showToast(String text) {
        // Shows through the base fragment's short-toast helper.
        showShortToast(text);
    }

    @Override
    public void addRequest(RequestCall call) {
        // Passes the request on to the base fragment's addToNetworkQueue.
        addToNetworkQueue(call);
    }
}
