/*
 * Watches HTTP status codes on requests that opt in, and shows a toast for codes that signal a
 * client-side error. The request always proceeds first, and then the response is sorted. A 200, a
 * 401, or any code from 500 to 600 is returned without a toast. Any other code shows a toast. The
 * toast uses the server's error_message when the body is a readable text type and parses as a
 * RequestWrapEntity; otherwise it uses a fixed message per code. The body is only peeked, so every
 * path returns a response whose body can still be read.
 */
package com.bravivia.okhttp.interceptor;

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

/**
 * 目标：
 * 1.拦截统一处理的状态码
 * 2.状态码对应结果展示
 */

public class StatusCodeInterceptor implements Interceptor {
    //http标准协议状态码
    public static final int CODE_OK = 200;
    public static final int CODE_BAD_REQUEST = 400;
    public static final int CODE_UNAUTHORIZED = 401;
    public static final int CODE_FORBIDDEN = 403;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_METHOD_NOT_ALLOWED = 405;
    public static final int CODE_ENTITY_TOO_LARGE = 413;
    public static final int CODE_INTERNAL_ERROR = 500;
    public static final int CODE_NOT_IMPLEMENTED = 501;
    public static final int CODE_BAD_GATEWAY = 502;
    public static final int CODE_SERVICE_UNAVAILABLE = 503;

    /**
     * A request opts in by sending the header isDealStatusCode with exactly this value.
     */
    public static final String VALUE_TRUE = "true";
    public static final String MESSAGE_ACCESS_DENIED = "拒绝访问，请稍后再试";

    public static final String MESSAGE_SESSION_EXPIRED = "登录失效，请重新登录";
    /**
     * A 400 uses this constant and a 403 uses MESSAGE_ACCESS_DENIED; both hold the same text.
     */
    public static final String MESSAGE_ACCESS_DENIED_ALT = "拒绝访问，请稍后再试";

    public static final String MESSAGE_NOT_FOUND = "访问资源不存在";
    public static final String MESSAGE_METHOD_NOT_ALLOWED = "请求方法未允许";
    public static final String MESSAGE_NETWORK_ERROR = "网络信号差，请稍后再试";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Calling equals on the constant also covers a missing header (null), which counts as not
        // opted in.
        if(!VALUE_TRUE.equals(request.header("isDealStatusCode"))){
            //判断是否要拦截后做处理
            return response;
        }
        if(response.code()==CODE_OK){
            return response;
        }
        if(response.code()==CODE_UNAUTHORIZED){
            // A 401 never shows a toast; the response is returned after the handler runs.
            handleUnauthorized();
            return response;
        }
        // The bounds are inclusive, so 500 through 600 are passed on silently. Codes such as 302,
        // 418 or 601 go on to the toast logic and, lacking their own case, get
        // MESSAGE_NETWORK_ERROR.
        if(response.code()>=CODE_INTERNAL_ERROR&&response.code()<=600){
            return response;
        }
        try {
            // Builders made from this response share its body object, so the body is only peeked
            // here and stays unread for the response that is returned.
            if(null != response.newBuilder().build() && null != response.newBuilder().build().body()){
                ResponseBody body = response.newBuilder().build().body();
                MediaType mediaType = body.contentType();
                // Bodies that are not a readable type, for example image/png, skip parsing and
                // fall to the fixed messages below.
                if (mediaType != null && isReadableType(mediaType)){
                    // peekBody copies the whole body and leaves it unread.
                    String bodyString = response.peekBody(Long.MAX_VALUE).string();
                    // If parsing fails, or reading the parsed entity throws, control jumps to the
                    // catch and the fixed messages below are used.
                    RequestWrapEntity wyRequestEntity = JSON.parseObject(bodyString, RequestWrapEntity.class);
                    switch (response.newBuilder().build().code()) {
                        case CODE_BAD_REQUEST:
                            showToast(TextUtils.isEmpty(wyRequestEntity.getError_message()) ? MESSAGE_ACCESS_DENIED_ALT: wyRequestEntity.getError_message());
                            break;
                        case CODE_FORBIDDEN:
                            showToast(TextUtils.isEmpty(wyRequestEntity.getError_message()) ? MESSAGE_ACCESS_DENIED: wyRequestEntity.getError_message());
                            break;
                        case CODE_NOT_FOUND:
                            showToast(TextUtils.isEmpty(wyRequestEntity.getError_message()) ? MESSAGE_NOT_FOUND: wyRequestEntity.getError_message());
                            break;
                        case CODE_METHOD_NOT_ALLOWED:
                            showToast(TextUtils.isEmpty(wyRequestEntity.getError_message()) ? MESSAGE_METHOD_NOT_ALLOWED: wyRequestEntity.getError_message());
                            break;
                        case CODE_ENTITY_TOO_LARGE:
                            // A 413 ignores any server message.
                            showToast("Request Entity Too Large!");
                            break;
                        default:
                            showToast(TextUtils.isEmpty(wyRequestEntity.getError_message()) ? MESSAGE_NETWORK_ERROR: wyRequestEntity.getError_message());
                            break;
                    }
                    // The response is rebuilt with the same body object; since it was only peeked,
                    // the caller can still read it in full.
                    return response.newBuilder()
                            .body(body)
                            .build();
                }
            }
        }catch (Exception e){
          //解析失败时使用下面的默认提示
        }
        // This is reached when there is no body, the body type is not readable, or parsing threw.
        // For example, a 404 with an image body toasts MESSAGE_NOT_FOUND.
        switch (response.code()) {
            case CODE_BAD_REQUEST:
                showToast(MESSAGE_ACCESS_DENIED_ALT);
                break;
            case CODE_FORBIDDEN:
                showToast(MESSAGE_ACCESS_DENIED);
                break;
            case CODE_NOT_FOUND:
                showToast(MESSAGE_NOT_FOUND);
                break;
            case CODE_METHOD_NOT_ALLOWED:
                showToast(MESSAGE_METHOD_NOT_ALLOWED);
                break;
            case CODE_ENTITY_TOO_LARGE:
                showToast("Request Entity Too Large!");
                break;
            default:
                showToast(MESSAGE_NETWORK_ERROR);
                break;
        }
        return response;
    }

    /**
     * 判断是不是处理拦截的类型
     */
    private boolean isReadableType(MediaType mediaType) {
        if (null != mediaType.type() && mediaType.type().equals("text")) {
            return true;
        }
        if (null != mediaType.subtype() && (mediaType.subtype().equals("json")
                || mediaType.subtype().equals("xml")
                || mediaType.subtype().equals("html")
                || mediaType.subtype().equals("webviewhtml")))
            return true;
        return false;
    }

    /**
     * 登录失效时的处理，目前为空
     */
    private void handleUnauthorized() {

    }

    public void showToast(final String message){
        // The toast is posted through the okhttputils Platform executor rather than made on the
        // OkHttp call thread. It uses the application context, so no Activity is needed.
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(VYApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
