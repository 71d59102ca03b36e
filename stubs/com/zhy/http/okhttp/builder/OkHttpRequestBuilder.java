// Stand-in for okhttputils' request builder base (com.zhy.http.okhttp.builder), which is not served:
// collects url, headers and tag; each setter returns the concrete builder type.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected final Request.Builder builder = new Request.Builder();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public T addHeader(String key, String value) {
        builder.addHeader(key, value);
        return self();
    }

    /** Finishes the okhttp3 request (method and body) from what was set. */
    protected abstract Request buildRequest(Request.Builder builder);

    public RequestCall build() {
        builder.url(url).tag(tag);
        return new RequestCall(buildRequest(builder));
    }
}
