/*
 * Starts the app's web view activities from a given activity, passing the page address and title
 * as intent extras named "url" and "title".
 */
package com.calvevia.utils;

import android.app.Activity;
import android.content.Intent;

import com.calvevia.main.BaseWebViewActivity;
import com.calvevia.main.WebViewActivity;

/**
 * 页面管理工具类
 */

public class SwitchActivityManager {

    /**
     * 跳转到基础web类
     */
    public static void startBaseWebView(Activity activity) {
        // Sends no extras, so BaseWebViewActivity gets no url along this path.
        Intent intent = new Intent(activity, BaseWebViewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到普通web
     */
    public static void startWebView(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 跳转并传值给基础的web
     */
    public static void startBaseWebViewWithUrl(Activity activity, String url) {
        // Same target as startBaseWebView, but with a "url" extra attached.
        Intent intent = new Intent(activity, BaseWebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }


}
