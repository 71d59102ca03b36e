/*
 * Checks each response, but only when its request carries the header isDealStatusCode set to
 * "true"; without it the response passes through untouched. For HTTP 200 it peeks a text body,
 * reads the JSON "code" field and calls the registered OnStatusCodeCallback for 304, 305 or 713.
 * For the other HTTP codes it shows a toast through showErrorMsg, preferring the body's message
 * and falling back to the fixed texts below. Every branch hands back a response with its body
 * unread, and the callback may be null, given in the constructor or swapped later through the
 * setter.
 */
package com.zhy.http.okhttp.log;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bravivia.okhttp.entity.RequestWrapEntity;
import com.bravivia.vyindai.ui.basetwo.VYApplication;
import com.zhy.http.okhttp.utils.Platform;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 状态码处理
 */
public class StatusCodeInterceptor implements Interceptor {

    /**
     * HTTP请求状态码
     */
    public  static  final int STATUS_CODE200 = 200;
    public static  final int STATUS_CODE400 = 400;// 请求语法错误或参数错误
    public static  final int STATUS_CODE403 = 403;// 服务器理解请求信息，但是拒绝执行访问该资源
    public static  final int STATUS_CODE404 = 404;// 服务器无法找到所请求的资源；请确认请求地址
    public static  final int STATUS_CODE405 = 405;// HTTP请求方法出现错误
    public static  final int STATUS_CODE413 = 413;// 请求的实体过大
    public static  final int STATUS_CODE500 = 500;//  因未知原因导致服务器出错
    public static  final int STATUS_CODE501 = 501;// 服务器无法识别请求或不支持所请求的功能
    public static  final int STATUS_CODE502 = 502;// 服务器应用程序接收来自另一台服务器的错误响应
    public static  final int STATUS_CODE503 = 503;// 目前无法使用服务器（由于维护或过载）

    /**
     * These codes are matched against the JSON "code" of a 200 body, and 304, 305 and 713 also
     * against the HTTP status itself.
     */
    public static final int SERVER_STATUS_CODE_200 = 200; // 请求成功，可使用
    public static final int SERVER_STATUS_CODE_304 = 304;
    public static final int SERVER_STATUS_CODE_305 = 305;// 登录失效
    public static final int SERVER_STATUS_CODE_500 = 500;
    public static final int SERVER_STATUS_CODE_713 = 713;// 账户锁定
    public static final int SERVER_STATUS_CODE_200001 = 200001; // 暂无数据

    public static final String NETWORKBAD_STATUS200001_STR = "暂无数据"; // 暂无数据
    public static final String SERVER_STATUS_CODE200001 = "暂无数据"; // 暂无数据
    public static final String NETWORKBAD_STATUS400_STR =  "拒绝访问，请稍后再试";
    public static final String NETWORKBAD_STATUS401_STR =  "登录失效，请重新登录";
    public static final String NETWORKBAD_STATUS403_STR =  "拒绝访问，请稍后再试";
    public static final String NETWORKBAD_STATUS404_STR = "访问资源不存在";
    public static final String NETWORKBAD_STATUS405_STR = "请求方法未允许";
    public static final String NETWORKBAD_STATUS305_STR = "登录失效，请重新登录";
    public static final String NETWORKBAD_STATUS500_STR = "服务器错误,请稍后再试";
    public static final String NETWORKBAD_STATUS713_STR = "您的账户存在安全风险，已被冻结";
    public static final String NETWORKBAD_STR = "网络信号差，请稍后再试";

    /**
     * Compared with the request header value, so a missing header (null) or any other text skips
     * all handling.
     */
    public static final String DEFAULT_ISDEALSTATUSCODE = "true"; // 是否需要处理默认code
    /**
     * May stay null, for example after the no-argument constructor; dealCode305 and dealCode713
     * then do nothing.
     */
    private OnStatusCodeCallback onStatusCodeCallback;

    public StatusCodeInterceptor() {
    }


    public StatusCodeInterceptor(OnStatusCodeCallback onStatusCodeCallback) {
        this.onStatusCodeCallback = onStatusCodeCallback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request always goes down the chain first; any IOException from proceed propagates
        // before the header is checked.
        Response response = chain.proceed(request);
        String isDealStatusCode = request.header("isDealStatusCode");
        if (!DEFAULT_ISDEALSTATUSCODE.equals(isDealStatusCode)) { // 自定义code处理
            return response;
        }

        if (response.code() == STATUS_CODE200) { // 请求成功
            try {
                // The rebuilt response shares the original body, so it is only peeked below and
                // the response passed in keeps its body unread.
                Response newResponse = response.newBuilder().build();
                if (newResponse != null) {
                    ResponseBody responseBody = newResponse.body();
                    if (responseBody != null) {
                        MediaType contentType = responseBody.contentType();
                        if (contentType != null && isText(contentType)) {
                            // Peeking copies the whole body, up to Long.MAX_VALUE bytes, without
                            // consuming it, so the caller can still read the returned response.
                            String bodyString = response.peekBody(Long.MAX_VALUE).string();
                            JSONObject jsonObject = new JSONObject(bodyString);
                            // optInt gives 0 when "code" is missing or not a number, which lands
                            // in the default case. A body that is not a JSON object throws here,
                            // and the catch below returns the response unchanged.
                            int code = jsonObject.optInt("code");
                            // Only 304, 305 and 713 cause a side effect here; no 200 response ever
                            // shows a toast.
                            switch (code) {
                                case SERVER_STATUS_CODE_305: // token过期
                                    dealCode305();
                                    break;
                                case SERVER_STATUS_CODE_304:// token过期
                                    dealCode305();
                                    break;
                                case SERVER_STATUS_CODE_713: // 用户锁定
                                    dealCode713();
                                    break;
                                case SERVER_STATUS_CODE_500:
                                    break;
                                case SERVER_STATUS_CODE_200001: // 暂无数据
                                    break;
                                case SERVER_STATUS_CODE_200: // 正常
                                    break;
                                default:
                                    break;
                            }
                            return response;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        } else if (response.code() == SERVER_STATUS_CODE_305 || response.code() == SERVER_STATUS_CODE_304) {// token过期
            showErrorMsg(NETWORKBAD_STATUS305_STR);
            dealCode305();
            return response;
        } else if (response.code() >= STATUS_CODE500 && response.code() <= 600) {// 服务器错误
            showErrorMsg(NETWORKBAD_STR);
            return response;
        } else if (response.code() == SERVER_STATUS_CODE_713) {// 账户冻结
            showErrorMsg(NETWORKBAD_STATUS713_STR);
            dealCode713();
            return response;
        }

        // Every remaining status, for example 400, 401 or 404, reaches this block, which prefers
        // the message sent by the server.
        try {// 优先使用服务端返回的错误信息
            Response newResponse = response.newBuilder().build();
            if (newResponse != null) {
                ResponseBody responseBody = newResponse.body();
                if (responseBody != null) {
                    MediaType contentType = responseBody.contentType();
                    if (contentType != null && isText(contentType)) {
                        String bodyString = response.peekBody(Long.MAX_VALUE).string();
                        // Any failure while parsing or while reading the message is caught below,
                        // and the fixed text for the status is used instead.
                        RequestWrapEntity requestWrapEntity = JSON.parseObject(bodyString, RequestWrapEntity.class);
                        switch (newResponse.code()) {
                            case STATUS_CODE400:// 拒绝访问，请稍后再试
                                // A 400 whose body holds a non-empty message shows that message;
                                // an empty or missing message shows NETWORKBAD_STATUS400_STR.
                                showErrorMsg(TextUtils.isEmpty(requestWrapEntity.getMessage()) ? NETWORKBAD_STATUS400_STR : requestWrapEntity.getMessage());
                                break;
                            case STATUS_CODE403:// 拒绝访问，请稍后再试
                                showErrorMsg(TextUtils.isEmpty(requestWrapEntity.getMessage()) ? NETWORKBAD_STATUS403_STR : requestWrapEntity.getMessage());
                                break;
                            case STATUS_CODE404:// 访问资源不存在
                                showErrorMsg(TextUtils.isEmpty(requestWrapEntity.getMessage()) ? NETWORKBAD_STATUS404_STR : requestWrapEntity.getMessage());
                                break;
                            case STATUS_CODE405:// 请求方法未允许
                                showErrorMsg(TextUtils.isEmpty(requestWrapEntity.getMessage()) ? NETWORKBAD_STATUS405_STR : requestWrapEntity.getMessage());
                                break;
                            case STATUS_CODE413:// 请求的实体过大
                                // 413 always shows the fixed text, even when the body carries a
                                // message.
                                showErrorMsg("Request Entity Too Large!");
                                break;
                            default:
                                // Statuses without their own case, such as 401, show the body
                                // message or else the generic network text.
                                showErrorMsg(TextUtils.isEmpty(requestWrapEntity.getMessage()) ? NETWORKBAD_STR : requestWrapEntity.getMessage());
                                break;
                        }
                        // Returning here skips the fallback switch below, so each response shows
                        // at most one toast.
                        return response.newBuilder().body(responseBody).build();
                    }
                }
            }
        } catch (Exception e) {

        }

        // 无法解析响应体时使用默认提示
        switch (response.code()) {
            // Reached when the body is missing, has no content type, is not text, or could not be
            // parsed.
            case STATUS_CODE400:// 拒绝访问，请稍后再试
                showErrorMsg(NETWORKBAD_STATUS400_STR);
                break;
            case STATUS_CODE403:// 拒绝访问，请稍后再试
                showErrorMsg(NETWORKBAD_STATUS403_STR);
                break;
            case STATUS_CODE404:// 访问资源不存在
                showErrorMsg(NETWORKBAD_STATUS404_STR);
                break;
            case STATUS_CODE405:// 请求方法未允许
                showErrorMsg(NETWORKBAD_STATUS405_STR);
                break;
            case STATUS_CODE413:// 请求的实体过大
                showErrorMsg("Request Entity Too Large!");
                break;
            default:// 网络差
                showErrorMsg(NETWORKBAD_STR);
                break;
        }

        return response;
    }

    private boolean isText(MediaType mediaType) {
        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }
        if (mediaType.subtype() != null) {
            if (mediaType.subtype().equals("json") ||
                    mediaType.subtype().equals("xml") ||
                    mediaType.subtype().equals("html") ||
                    mediaType.subtype().equals("webviewhtml"))
                return true;
        }
        return false;
    }

    /**
     * Both 304 and 305 end up here. The callback runs directly on the thread that runs intercept.
     */
    private void dealCode305() {
        if (onStatusCodeCallback != null) {
            onStatusCodeCallback.onStatusCode305();
        }
    }

    private void dealCode713() {
        if (onStatusCodeCallback != null) {
            onStatusCodeCallback.onStatusCode713();
        }
    }

    /**
     * The toast is handed to Platform's executor instead of being shown on the thread that runs
     * intercept, and it uses the instance returned by VYApplication.getInstance() as its context.
     */
    public void showErrorMsg(final String msg) {
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(VYApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replaces any callback given to the constructor; later responses use the new one.
     */
    public void setOnStatusCodeCallback(OnStatusCodeCallback onStatusCodeCallback) {
        this.onStatusCodeCallback = onStatusCodeCallback;
    }

    /**
     * Neither method receives the response or the status, so an implementation cannot tell 304
     * from 305.
     */
    public interface OnStatusCodeCallback {
        void onStatusCode305();

        void onStatusCode713();
    }

}
