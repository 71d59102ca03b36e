/*
 * Base fragment that keeps one inflated root view across view recreations. It rebinds ButterKnife
 * each time onCreateView runs but calls initViews only on the first inflation. Requests registered
 * with addToNetworkQueue are cancelled when the view is destroyed. The host activity is captured
 * on attach and used for toasts and for the window attributes that the dimming helpers change.
 */
package com.calvevia.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvevia.widget.BaseAlertToast;
import com.bravivia.vyindai.ui.base.BaseFragment;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

public class GYBaseFragment extends BaseFragment {
    protected View rootView;
    public Activity activity;
    private WindowManager.LayoutParams windowParams;
    private BaseAlertToast alertToast;
    private Unbinder unbinder;
    private List<RequestCall> pendingRequests = new ArrayList<RequestCall>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is first detached from its old parent. A view can have
        // only one parent, so the container could not add it while it is still attached.
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            // 绑定当前activity到ButterKnife，变量注解的方式ButterKnife.bind(Object, View)
            unbinder = ButterKnife.bind(this, rootView);

            initViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

            //重新绑定
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    /**
     * Runs once per fragment instance, only when the root view is first created.
     */
    protected void initViews() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reads getActivity rather than the context argument, and caches the window attributes for
        // the dimming helpers.
        activity = getActivity();
        windowParams = getActivity().getWindow().getAttributes();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        // cancelRequest skips null entries and swallows exceptions, so one bad entry does not stop
        // the rest from being cancelled.
        for (int i = 0; i < pendingRequests.size(); i++) {
            cancelRequest(pendingRequests.get(i));
        }
    }

    private void cancelRequest(RequestCall requestCall) {
        try {
            if (requestCall != null && requestCall.getCall() != null) {
                requestCall.getCall().cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addToNetworkQueue(RequestCall request) {
        pendingRequests.add(request);
    }

    public void showShortToast(String message) {
        if (alertToast == null) {
            alertToast = BaseAlertToast.create();
        }
        alertToast.show(activity, message);
    }


    public void changeScreenDark() {
        windowParams.alpha = 0.5f;
        getActivity().getWindow().setAttributes(windowParams);
    }

    public void changeScreenLight() {
        windowParams.alpha = 1.0f;
        getActivity().getWindow().setAttributes(windowParams);

    }

}
