/*
 * Tests StatusCodeInterceptor by putting it on a fresh OkHttp client that talks to a local
 * MockWebServer, with each request carrying the "isDealStatusCode" header. The first test queues
 * three replies and checks, after each, the callback counts and the latest toast; the second
 * checks that the body still reaches the caller unchanged. Before reading a toast, the test idles
 * the main looper so the toast is counted.
 */
package com.zhy.http.okhttp.log;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class StatusCodeInterceptorTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void handlesCode305InBodyStatus713And5xx() throws Exception {
        // calls[0] counts 305 callbacks and calls[1] counts 713 ones; it is an array so the
        // anonymous callback can change it.
        final int[] calls = new int[2];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new StatusCodeInterceptor(new StatusCodeInterceptor.OnStatusCodeCallback() {
                    @Override public void onStatusCode305() { calls[0]++; }
                    @Override public void onStatusCode713() { calls[1]++; }
                })).build();
        StringBuilder body = new StringBuilder("{\"code\":305,\"msg\":\"");
        // 2000 repeats give a 4000-character message, 12000 bytes in UTF-8; the first assert
        // checks the caller still gets the whole body after the interceptor has read its code.
        for (int i = 0; i < 2000; i++) body.append("过期");
        body.append("\"}");
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString()));
        server.enqueue(new MockResponse().setResponseCode(713));
        server.enqueue(new MockResponse().setResponseCode(502));
        // MockWebServer serves the queued replies in order, so the three calls below get 305 in
        // the body, then status 713, then 502.
        server.start();
        Request request = new Request.Builder().url(server.url("/")).header("isDealStatusCode", "true").build();

        assertEquals(body.toString(), client.newCall(request).execute().body().string());
        assertEquals(1, calls[0]);

        client.newCall(request).execute().close();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您的账户存在安全风险，已被冻结", ShadowToast.getTextOfLatestToast());
        assertEquals(1, calls[1]);

        client.newCall(request).execute().close();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络信号差，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The 713 and 502 replies each showed a toast, so a total of two means the 305 reply
        // showed none.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void callerStillReadsBodyOfNonObject200AndOfErrors() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new StatusCodeInterceptor()).build();
        // Each pair is a status and a body; the 200 body is a JSON array, not an object.
        String[][] replies = {{"200", "[1]"}, {"404", "{\"message\":\"无\"}"}, {"400", "bad"}};
        for (String[] r : replies) {
            server.enqueue(new MockResponse().setResponseCode(Integer.parseInt(r[0])).setHeader("Content-Type", "text/plain").setBody(r[1]));
        }
        server.start();
        Request request = new Request.Builder().url(server.url("/")).header("isDealStatusCode", "true").build();
        for (String[] r : replies) {
            assertEquals(r[1], client.newCall(request).execute().body().string());
        }
    }
}
