package com.calvevia.api;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockWebServer;

/** Sends every request of the app's client, the car news host's too, to a local server. */
public final class LocalRoute {

    /** Returns the client it replaced, for the test to put back. */
    public static OkHttpClient to(MockWebServer server) {
        BMHttpRequest.apiBaseUrl = "http://127.0.0.1:" + server.getPort();
        // ApiService keeps the first base url it saw and installs its client once.
        ApiService.getInstance();
        OkHttpClient saved = OkHttpUtils.getOkHttpClient();
        OkHttpUtils.initClient(saved.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(server.getPort()).build())
                .build())).build());
        return saved;
    }
}
