/*
 * Base activity that wires up each screen's shared plumbing. onCreate registers the activity with
 * the application, binds ButterKnife views and prepares a loading dialog, then calls the initViews
 * and initData hooks that subclasses override. onDestroy cancels requests added through
 * addToNetworkQueue and unregisters the activity. The class also offers toast, dimming and
 * status-bar helpers, and a phone-call flow that asks for CALL_PHONE at runtime and retries from
 * onRequestPermissionsResult.
 */
package com.calvevia.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.calvevia.R;
import com.calvevia.application.MainApplication;
import com.calvevia.widget.BaseAlertToast;
import com.calvevia.widget.LoadingView;
import com.bravivia.vyindai.ui.base.BaseActivity;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

public class GYBaseActivity extends BaseActivity {

    private BaseAlertToast alertToast;
    public final static int REQUEST_CODE_CALL_PHONE = 1000;
    /**
     * Set to this in onCreate. setLoadingShow and showShortToast depend on it, so they must not
     * run before onCreate.
     */
    public Context context;
    public LoadingView loadingView;
    /**
     * Cached window attributes shared by changeScreenDark and changeScreenLight, which change only
     * alpha and reapply them.
     */
    WindowManager.LayoutParams windowParams;
    private Unbinder unbinder;
    /**
     * Calls registered by addToNetworkQueue. Entries stay until the activity is destroyed and are
     * never removed one by one.
     */
    private List<RequestCall> pendingRequests = new ArrayList<RequestCall>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this;

        MainApplication.getInstance().addActivity(this);

        // 绑定当前activity到ButterKnife，变量注解的方式ButterKnife.bind(Object, View)
        unbinder = ButterKnife.bind(this);

        // Attributes are captured before the hooks run, so subclasses can call the dimming helpers
        // from initViews or initData.
        windowParams = getWindow().getAttributes();
        loadingView = new LoadingView(context);
        loadingView.setMessage("加载中");
        // The hooks run last, after ButterKnife binding, so bound view fields are ready inside
        // them.
        initViews();
        initData();

    }

    protected void initViews() {
    }

    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        // Views are unbound and the loading dialog dismissed before super.onDestroy. loadingView
        // is set to null so a later setLoadingShow does nothing.
        unbinder.unbind();
        if (loadingView != null)
            loadingView.dismiss();
        loadingView = null;
        super.onDestroy();

        // Null entries, and calls not yet turned into an OkHttp call, are skipped.
        for (int i = 0; i < pendingRequests.size(); i++) {
            RequestCall call = pendingRequests.get(i);
            if (call != null && call.getCall() != null && (!call.getCall().isExecuted()
                    || !call.getCall().isCanceled())) {
                call.cancel();
            }
        }

        // Unregistered last, after queued calls have been cancelled.
        MainApplication.getInstance().removeActivity(this);
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * The toast object is created on first use and reused afterwards.
     */
    public void showShortToast(String message) {
        if (alertToast == null) {
            alertToast = BaseAlertToast.create();
        }
        alertToast.show(context, message);
    }

    /**
     * 显示/隐藏 加载动画
     */
    public void setLoadingShow(boolean isShow) {
        // Does nothing while the activity is finishing or after onDestroy has cleared loadingView.
        // Hiding resets the message to the default text before dismissing, so a custom message
        // from one load does not carry into the next.
        if (!((Activity) context).isFinishing()) {
            if (loadingView != null) {
                if (isShow) {
                    loadingView.show();
                } else {
                    loadingView.setMessage("加载中");

                    loadingView.dismissSuccess();

                }
            }
        }
    }

    public void addToNetworkQueue(final RequestCall request) {
        pendingRequests.add(request);
    }

    public void changeScreenDark() {
        windowParams.alpha = 0.5f;
        getWindow().setAttributes(windowParams);
    }

    public void changeScreenLight() {
        windowParams.alpha = 1.0f;
        getWindow().setAttributes(windowParams);
    }

    /**
     * 修改状态栏背景色为 白色
     */
    public void whiteBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true) // 状态栏字体是深色
                .navigationBarColor(R.color.black)
                .statusBarColor(R.color.white)
                .init();
    }

    /**
     * 修改状态栏背景色透明，字体为亮色
     */
    public void whiteFontTransparentBg() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .statusBarColorInt(Color.TRANSPARENT)
                .init();
    }


    /**
     * Returns true only when the permission is already granted. Otherwise it starts the system
     * request and returns false, and the answer arrives later in onRequestPermissionsResult with
     * permissionId as the request code.
     */
    public boolean checkReadPermission(String permission, int permissionId) {
        boolean granted = false;
        if (ContextCompat.checkSelfPermission(this,
                permission) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{permission}, permissionId);
        } else {
            granted = true;
        }
        return granted;
    }

    /**
     * Holds the last number passed to callPhone, so the call can be retried once permission is
     * granted.
     */
    private String phoneNumber;

    /**
     * Example on Android 6.0 or later without permission: callPhone("123") stores the number,
     * requests CALL_PHONE and returns. If the user grants it, onRequestPermissionsResult calls
     * callPhone("123") again, which now finds the permission and starts the call. Below Android
     * 6.0 the permission is granted at install, so the call starts at once.
     */
    public void callPhone(String phone) {

        this.phoneNumber = phone;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasGrant = checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CODE_CALL_PHONE);
            if (hasGrant) {
                Intent tel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(tel);
            }
        } else {
            Intent tel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            startActivity(tel);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_CALL_PHONE) {
            // An empty result array means the request was interrupted, so it is treated as a
            // denial.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showShortToast("请允许拨打电话权限后再试");
            } else {
                if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CODE_CALL_PHONE)) {
                    callPhone(phoneNumber);
                }
            }
        }
    }
}
