// Stand-in for okhttputils' OtherRequestBuilder (com.zhy.http.okhttp.builder), which is not served:
// a request of another method (DELETE here) with the request body it was given, if any.
package com.zhy.http.okhttp.builder;

import okhttp3.Request;
import okhttp3.RequestBody;

public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {
    private final String method;
    private RequestBody requestBody;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        return builder.method(method, requestBody).build();
    }
}
