/*
 * Gives fragments the same request and navigation helpers as the screen base. onCreateView
 * inflates through the parent class, binds ButterKnife and runs initViews and pushEvent; with
 * isCache set it keeps the view, so later calls reattach it instead of rebuilding. When hosted by
 * a VYBaseActivity the fragment adds its request tags to that activity's mlistEvent, so the host
 * cancels them on destroy and its dialog closes only when none remain. Responses first remove
 * their tag, clear isEventRun and the dialog, and pass the invalid-token check before reaching the
 * three-argument onSuccess.
 */
package com.bravivia.vyindai.ui.basetwo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bravivia.vyindai.https.ResponseListener;
import com.bravivia.vyindai.https.VolleyErrorHelper;
import com.bravivia.vyindai.ui.base.BaseActivity;
import com.bravivia.vyindai.ui.base.BaseFragment;
import com.bravivia.vyindai.ui.https.VYHttpData;
import com.bravivia.vyindai.ui.https.VYHttpUtils;
import com.bravivia.vyindai.ui.mode.UserManagerImpl;
import com.bravivia.vyindai.utils.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VYBaseFragment extends BaseFragment implements ResponseListener {
    private Unbinder unbind;
    /**
     * isCache is true by default; set it to false before onCreateView to rebuild the view and
     * reload data every time.
     */
    protected boolean isEventRun = false, isCache = true;
    /**
     * 缓存Fragment view
     */
    protected View view;
    /**
     * Shared with the host when it is a VYBaseActivity, else the fragment's own list. It stays
     * null until onCreateView, so requests must not be pushed before then, since addUrlTag writes
     * to it.
     */
    protected List<String> mlistEvent;
    protected ToastManager mToastManager = ToastManager.getInstance(VYApplication.getInstance());
    public static final int GET = 1;
    public static final int POST = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isCache) {
            // Only the first call builds the view; with isCache false it is rebuilt every time in
            // the else branch below.
            if (view == null) {
                if (mActivity instanceof VYBaseActivity) {
                    mlistEvent = ((VYBaseActivity) mActivity).mlistEvent;
                } else {
                    mlistEvent = new ArrayList<>();
                }
                view = super.onCreateView(inflater, container, savedInstanceState);
                unbind = ButterKnife.bind(this, view);
                initViews();
                pushEvent();
            } else {
                // A cached view may still sit in its old container. It is detached before being
                // returned, or adding it again would throw.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null)
                    parent.removeView(view);
                // initViews and pushEvent run only when the view is first created, so a reused
                // view does not reload its data. The new binding is kept for onDestroyView.
                unbind = ButterKnife.bind(this, view);
            }

        } else {
            if (mActivity instanceof VYBaseActivity) {
                mlistEvent = ((VYBaseActivity) mActivity).mlistEvent;
            } else {
                mlistEvent = new ArrayList<>();
            }
            view = super.onCreateView(inflater, container, savedInstanceState);
            unbind = ButterKnife.bind(this, view);
            initViews();
            pushEvent();
        }
        return view;
    }


    protected void initViews() {

    }

    /**
     * Does nothing by default. Overrides receive only responses that passed onSuccessToken.
     */
    public void onSuccess(String url, String result, String msg) {
    }


    protected void pushEvent() {

    }

    @Override
    protected void dismissXProgressDialog() {
        // isDialogShow belongs to BaseFragment. The host's dialog closes only once the list is
        // empty, and a shared list also holds the host's and other fragments' requests.
        super.dismissXProgressDialog();
        isDialogShow = false;
        if (mActivity instanceof BaseActivity) {
            if (mlistEvent.size() == 0) {
                ((BaseActivity) mActivity).dismissXProgressDialog();
            }
        }
    }

    protected void pushEvent(int method, String url, final String tag,
                             final HashMap<String, String> params,
                             final ResponseListener listener) {

        // The short form always shows the progress dialog.
        pushEvent(method, url, tag, params, listener, true);
    }

    protected void pushEvent(int method, String url, final String mtag,
                             final HashMap<String, String> params,
                             final ResponseListener listener, boolean isShowXProgressDialog) {
        // Unlike the activity, the dialog is shown before the busy check, so it appears even when
        // the call is then dropped.
        if (isShowXProgressDialog) {
            showXProgressDialog();
        }
        if (isEventRun) {
            return;
        }
        isEventRun = true;
        doHttp(method, url, params, mtag, listener, addUrlTag(params, url, mtag));
    }

    protected synchronized void doHttp(int method, String url,
                                       final HashMap<String, String> params, final String mTag,
                                       final ResponseListener listener, String urlTag) {

        switch (method) {
            case GET:
                getHttpResult(getHttpData(url, params, mTag, listener, urlTag));
                break;
            case POST:
                postHttpResult(getHttpData(url, params, mTag, listener, urlTag));
                break;
        }
    }

    protected synchronized VYHttpData getHttpData(String url,
                                                  final HashMap<String, String> params, final String mTag,
                                                  final ResponseListener listener, String urlTag) {
        return new VYHttpData(url, params, mTag, listener, urlTag);
    }

    protected synchronized void getHttpResult(VYHttpData httpData) {
        VYHttpUtils.get(httpData);
    }

    protected synchronized void postHttpResult(VYHttpData httpData) {
        VYHttpUtils.post(httpData);
    }


    /**
     * Same key scheme as the activity, so a shared list mixes the host's and fragments' keys.
     */
    protected synchronized String addUrlTag(HashMap<String, String> params, String url, final String mTag) {
        String urlTag = mTag + System.currentTimeMillis();
        mlistEvent.add(urlTag);
        return urlTag;
    }


    @Override
    public void onSuccess(String result, String url, String msg, String tag) {
        // The response reaches the three-argument onSuccess only when onSuccessToken returns true,
        // so an invalid-token reply stops here.
        mlistEvent.remove(tag);
        if (onSuccessToken(result, msg)) {
            onSuccess(result, url, msg);
        }
    }

    public boolean onSuccessToken(String result, String msg) {
        // Returns false only for code 103 with the invalid-token errorInfo, after clearing the
        // user. Text that is not JSON still returns true.
        isEventRun = false;
        dismissXProgressDialog();
        try {
            JSONObject object = new JSONObject(result);
            int code = object.optInt("result");

            if (code == 103 && object.optString("errorInfo").equals("无效token")) {
                mToastManager.showToast("登录失效，请重新登录");
                //清空用户信息
                UserManagerImpl.getInstance().clearUserInfo();
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }


    @Override
    public void onFailure(String url, String msg, String mTag, String tag) {
        // Failure clears both flags directly instead of calling dismissXProgressDialog; the
        // three-argument form then closes the host's dialog.
        isEventRun = false;
        isDialogShow = false;
        mlistEvent.remove(tag);
        onFailure(url, msg, mTag);
    }

    public void onFailure(String result, String url, String msg) {
        // The cast throws if the host is not a BaseActivity or is null. The catch then only prints
        // it, and no toast is shown.
        try {
            ((BaseActivity) mActivity).dismissXProgressDialog();
            mToastManager.showToast(VolleyErrorHelper.getMessage(result, mActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 启动一个Activity
     *
     * @param activityClz 目标Activity.class
     */
    public void openActivity(Class<?> activityClz) {
        openActivity(activityClz, null, null);
    }

    /**
     * 启动一个Activity
     *
     * @param activityClz 目标Activity.class
     * @param bundle      携带给的目标Activity的参数
     */
    public void openActivity(Class<?> activityClz, Bundle bundle) {
        openActivity(activityClz, bundle, null);
    }

    /**
     * 启动一个Activity
     *
     * @param activityClz 目标Activity.class
     * @param bundle      携带给的目标Activity的参数
     * @param uri         携带给的目标Activity的数据
     */
    public void openActivity(Class<?> activityClz, Bundle bundle, Uri uri) {
        // getActivity is null once the fragment is detached, so call this only while it is
        // attached.
        Intent intent = new Intent(getActivity(), activityClz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (uri != null) {
            intent.setData(uri);
        }
        getActivity().startActivity(intent);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in onCreateView. With isCache the view itself is kept and
        // rebound on the next onCreateView.
        unbind.unbind();
    }

}
