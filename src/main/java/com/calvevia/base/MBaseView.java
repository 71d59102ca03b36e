/*
 * What a view offers its presenter: registering requests for cancellation, toasts, loading
 * display, a completion callback and a context.
 */
package com.calvevia.base;

import android.content.Context;

import com.zhy.http.okhttp.request.RequestCall;

public interface MBaseView {
    void addRequest(RequestCall call);

    void showToast(String msg);

    void showLoading();

    void hideLoading();

    void onLoadComplete();

    Context getContext();
}
