/*
 * Makes responses come from the HTTP cache when the device is offline. Connectivity is checked
 * before the request to force the cache. It is checked again after proceeding to rewrite the
 * response's Cache-Control header. The two checks are separate, so the network state can change
 * between them.
 */
package com.bravivia.okhttp.interceptor;

import com.bravivia.okhttp.utils.ApkUtils;
import com.bravivia.vyindai.ui.basetwo.VYApplication;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // 无网络时强制使用缓存
        if (!ApkUtils.isNetworkAvailable(VYApplication.getInstance())) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        // When the network is up, the request is passed on unchanged.
        Response originalResponse = chain.proceed(request);
        Response.Builder responseBuilder = originalResponse.newBuilder();
        // 有网时不缓存，无网时缓存最多可保留28天
        if (ApkUtils.isNetworkAvailable(VYApplication.getInstance())) {
            // max-age=0 makes a cached copy count as stale at once, so online reads go back to the
            // network.
            responseBuilder
                    .header("Cache-Control", "public, max-age=" + 0);
        } else {
            // 60 * 60 * 24 * 28 = 2,419,200 seconds of allowed staleness.
            responseBuilder
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28);
        }
        return responseBuilder.build();
    }
}
