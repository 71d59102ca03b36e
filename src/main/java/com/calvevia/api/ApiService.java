/*
 * Sends the app's HTTP calls through one shared OkHttp client. The client is built once, inside a
 * lazily created singleton, and registered with OkHttpUtils, so every OkHttpUtils builder uses its
 * cache, interceptors and timeouts. All the request overloads funnel into doRequest, filling in
 * defaults for the status-code flag and the base URL. doRequest picks GET, POST or DELETE,
 * attaches headers, starts the call with the caller's callback and returns the handle so it can be
 * cancelled later. login and getVersionSwitch only fill a parameter map and choose the method and
 * path.
 */
package com.calvevia.api;

import android.text.TextUtils;
import android.util.Log;

import com.calvevia.application.MainApplication;
import com.calvevia.entity.VersionSwitchEntity;
import com.calvevia.utils.ConfigUtils;
import com.calvevia.utils.SystemUtil;
import com.calvevia.widget.Constans;
import com.bravivia.okhttp.callback.MRequestCallback;
import com.bravivia.okhttp.entity.RequestWrapEntity;
import com.bravivia.okhttp.interceptor.CacheInterceptor;
import com.bravivia.okhttp.interceptor.StatusCodeInterceptor;
import com.bravivia.vyindai.ui.basetwo.VYApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.log.LoggerInterceptor;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class ApiService implements ApiInterface {

    /**
     * Sent as the OS-type header on every request that carries the common headers. TYPE_THREE is
     * used inside ApiInterface.INDEX_URL.
     */
    public static final String TYPE_TWO = "2";
    public static final String TYPE_THREE = "3";

    /**
     * Method selectors for doRequest. Only GET, POST and DELETE have branches there, so PUT and
     * PATCH build nothing and return null without calling the callback.
     */
    public static final int REQUEST_GET = 0;
    public static final int REQUEST_POST = 1;
    public static final int REQUEST_DELETE = 2;
    public static final int REQUEST_PUT = 3;
    public static final int REQUEST_PATCH = 4;

    private OkHttpClient httpClient;
    /**
     * The default base URL. doRequest compares the requested base URL against it to decide which
     * header set to attach.
     */
    private String baseUrl = BMHttpRequest.apiBaseUrl;
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Private, so the only instance comes from SingleInstanceHolder.
     */
    private ApiService() {
        init();
    }

    /**
     * The client must exist before it is handed to OkHttpUtils, which is why createClient runs
     * before initOkHttp.
     */
    private void init() {
        createClient();
        initOkHttp();
    }

    private void initOkHttp() {
        OkHttpUtils.initClient(httpClient);
    }

    /**
     * Interceptors run in the order they are added: logging, then the cache interceptor, then
     * status-code handling. The disk cache sits in NetCache under the app cache directory and is
     * capped at 50 * 1024 * 1024 = 52,428,800 bytes. Connect, read and write each time out after
     * 15 seconds.
     */
    private void createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // The logging flag is copied when the client is created, so changing
        // BMHttpRequest.logEnabled later does not affect this client.
        LoggerInterceptor loggerInterceptor = new LoggerInterceptor("http", BMHttpRequest.logEnabled);
        builder.addInterceptor(loggerInterceptor);

        //设置缓存路径
        File httpCacheDirectory = new File(VYApplication.getInstance().getCacheDir(), "/NetCache");

        // 设置缓存 50M
        Cache cache = new Cache(httpCacheDirectory, 50 * 1024 * 1024);

        //设置缓存
        CacheInterceptor cacheInterceptor = new CacheInterceptor();

        builder.cache(cache).addInterceptor(cacheInterceptor);

        builder.addInterceptor(new StatusCodeInterceptor());

        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        //错误重连
        builder.retryOnConnectionFailure(true);
        httpClient = builder.build();
    }

    /**
     * Holder idiom: class initialization of this nested class happens on the first getInstance
     * call, so the instance and its client are built lazily and exactly once.
     */
    private static class SingleInstanceHolder {
        private static ApiService instance = new ApiService();
    }

    public static ApiService getInstance() {
        return SingleInstanceHolder.instance;
    }


    /**
     * Convenience overloads. Omitted arguments default to handling status codes (true) and to the
     * default baseUrl field.
     */
    public RequestCall request(final int type, final String url, final Map<String, String> params,
                               Callback callback) {
        return doRequest(type, url, params, callback, true, baseUrl);
    }

    public RequestCall request(final int type, final String url, final Map<String, String> params,
                               Callback callback, String baseUrl) {
        return doRequest(type, url, params, callback, true, baseUrl);
    }

    public RequestCall request(final int type, final String url, final Map<String, String> params,
                               Callback callback, boolean dealStatusCode) {
        return doRequest(type, url, params, callback, dealStatusCode, baseUrl);
    }

    public RequestCall request(final int type, final String url, final Map<String, String> params,
                               Callback callback, boolean dealStatusCode, String baseUrl) {
        return doRequest(type, url, params, callback, dealStatusCode, baseUrl);
    }

    /**
     * 接口调用
     *
     * @param dealStatusCode 是否处理状态码，通过 isDealStatusCode 请求头传递
     */
    public RequestCall doRequest(final int type, final String url, final Map<String, String> params,
                                 Callback callback, boolean dealStatusCode, String baseUrl) {

        // Stays null if the base URL is null or empty, or if the type has no branch. In those
        // cases the callback is never invoked, so callers must handle a null return.
        RequestCall call = null;

        // 防止URL 为空
        if (TextUtils.isEmpty(baseUrl)) return call;

        // 默认 baseUrl：请求添加公共请求头
        if (this.baseUrl.equals(baseUrl)) {
            // Default base URL: GET and POST carry the app version, OS type, device id and user
            // token headers. Every branch passes the status-code flag in the isDealStatusCode
            // header, as the Javadoc above describes.
            if (type == REQUEST_GET) {////GET请求
                try {
                    // GET parameters go into the query string, not a body; see buildQueryUrl.
                    String queryUrl = buildQueryUrl(url, params);

                    // Tagged with the relative path rather than the full URL, so requests to the
                    // same endpoint share a tag.
                    call = OkHttpUtils.get()
                            .url(baseUrl + queryUrl)
                            .addHeader(Constans.appVersionKey, "" + MainApplication.getInstance().getVersionName())
                            .addHeader(Constans.osTypeKey, TYPE_TWO)
                            .addHeader(Constans.deviceIdKey, SystemUtil.getDeviceId(MainApplication.getInstance()))
                            .addHeader(Constans.tokenKey, ConfigUtils.getUserToken(MainApplication.getInstance()))
                            .addHeader("Content-Type", "application/json;charset=UTF-8")
                            .addHeader("isDealStatusCode", "" + dealStatusCode)
                            .tag(url)
                            .build();
                    // Starts the call with the caller's callback. The built RequestCall is
                    // returned so the caller can queue it for cancellation.
                    call.execute(callback);
                } catch (Exception e) {
                    // Any failure while building or starting the call is printed and reported
                    // through onError with a null call and id 0. For example, a null params map or
                    // a null value fails inside buildQueryUrl.
                    e.printStackTrace();
                    callback.onError(null, e, 0);
                }
            } else if (type == REQUEST_POST) {
                try {
                    // POST hands params to the builder's params and sends the same common headers
                    // as GET.
                    call = OkHttpUtils.post()
                            .url(baseUrl + url)
                            .addHeader(Constans.appVersionKey, "" + MainApplication.getInstance().getVersionName())
                            .addHeader(Constans.osTypeKey, TYPE_TWO)
                            .addHeader(Constans.deviceIdKey, SystemUtil.getDeviceId(MainApplication.getInstance()))
                            .addHeader(Constans.tokenKey, ConfigUtils.getUserToken(MainApplication.getInstance()))
                            .addHeader("Content-Type", "application/json;charset=UTF-8")
                            .addHeader("isDealStatusCode", "" + dealStatusCode)
                            .params(params)
                            .tag(url)
                            .build();
                    call.execute(callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(null, e, 0);
                }
            } else if (type == REQUEST_DELETE) {
                try {
                    // DELETE builds params into a form body first. Of the common headers it sends
                    // only the token, plus Accept-Encoding gzip and X-Device.
                    RequestBody requestBody = buildFormBody(params).build();
                    call = OkHttpUtils.delete()
                            .url(baseUrl + url)
                            .addHeader(Constans.tokenKey, ConfigUtils.getUserToken(MainApplication.getInstance()))
                            .addHeader("Accept-Encoding", "gzip")
                            .requestBody(requestBody)
                            .addHeader("X-Device", "android")
                            .addHeader("isDealStatusCode", "" + dealStatusCode)
                            .tag(url)
                            .build();
                    call.execute(callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(null, e, 0);
                }
            }
        } else {    // 自定义 baseUrl：GET 和 DELETE 请求不添加公共请求头
            // Other base URLs: GET and DELETE carry only the isDealStatusCode header, while POST
            // still carries the full common header set.
            if (type == REQUEST_GET) {////GET请求
                try {
                    call = OkHttpUtils.get()
                            .url(baseUrl + buildQueryUrl(url, params))
                            .addHeader("isDealStatusCode", "" + dealStatusCode)
                            .tag(url)
                            .build();
                    call.execute(callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(null, e, 0);
                }
            } else if (type == REQUEST_POST) {
                try {
                    call = OkHttpUtils.post()
                            .url(baseUrl + url)
                            .addHeader(Constans.appVersionKey, "" + MainApplication.getInstance().getVersionName())
                            .addHeader(Constans.osTypeKey, TYPE_TWO)
                            .addHeader(Constans.deviceIdKey, SystemUtil.getDeviceId(MainApplication.getInstance()))
                            .addHeader(Constans.tokenKey, ConfigUtils.getUserToken(MainApplication.getInstance()))
                            .addHeader("Content-Type", "application/json;charset=UTF-8")
                            .params(params)
                            .addHeader("isDealStatusCode", "" + dealStatusCode)
                            .tag(url)
                            .build();
                    call.execute(callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(null, e, 0);
                }
            } else if (type == REQUEST_DELETE) {
                try {
                    call = OkHttpUtils.delete()
                            .url(baseUrl + url)
                            .requestBody(buildFormBody(params).build())
                            .addHeader("isDealStatusCode", "" + dealStatusCode)
                            .tag(url)
                            .build();
                    call.execute(callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(null, e, 0);
                }
            }
        }
        return call;
    }


    /**
     * 连接url
     */
    private String buildQueryUrl(final String url, final Map<String, String> params) {
        // Example: url "/a" with {k: "a b"} gives "/a?k=a+b&", and dropping the last character
        // leaves "/a?k=a+b". With an empty map the string is "/a?", so the dropped character is
        // the '?' and the result is "/a".
        StringBuilder builder = new StringBuilder(url);
        builder.append("?");
        // 编码
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Only values are URL-encoded; keys are appended as given. The one-argument encode
            // uses the platform default charset.
            String value = URLEncoder.encode(entry.getValue());
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(value);
            builder.append("&");
        }

        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Returns the builder rather than the body, so callers must call build(). Each pair is logged
     * at info level before it is added.
     */
    public FormBody.Builder buildFormBody(final Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.i("info", entry.getKey() + "\t" + entry.getValue());
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    /**
     * 登录
     **/
    @Override
    public RequestCall login(String name, String pwd, MRequestCallback<RequestWrapEntity> callback) {

        // Sent as a POST on the default base URL, so it carries the token header as ConfigUtils
        // returns it at call time.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("pwd", pwd);
        return request(REQUEST_POST, LOGIN_PATH, params, callback);
    }

    /**
     * 新版本开关/client/user/version/switch
     **/
    @Override
    public RequestCall getVersionSwitch(MRequestCallback<VersionSwitchEntity> callback) {

        // A single fixed query parameter, so the request path becomes
        // /client/user/version/switch?clientServer=101002.
        Map<String, String> params = new HashMap<>();
        params.put("clientServer", "101002");
        return request(REQUEST_GET, VERSION_SWITCH_PATH, params, callback);
    }
}
