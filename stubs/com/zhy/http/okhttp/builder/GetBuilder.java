// Stand-in for okhttputils' GetBuilder (com.zhy.http.okhttp.builder), which is not served: a GET of
// the url as given (callers put the query in it).
package com.zhy.http.okhttp.builder;

import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    protected Request buildRequest(Request.Builder builder) {
        return builder.get().build();
    }
}
