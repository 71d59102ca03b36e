/*
 * Robolectric tests of StatusCodeInterceptor: through ApiService it must toast only for 404
 * replies on requests it handles, taking error_message from a JSON body or a default text
 * otherwise. Used directly on a plain OkHttpClient, it must leave the error body readable by the
 * caller.
 */
package com.bravivia.okhttp.interceptor;

import static com.calvevia.api.ApiServiceTest.api;
import static com.calvevia.api.ApiServiceTest.base;
import static org.junit.Assert.assertEquals;

import com.calvevia.api.ApiService;
import com.calvevia.api.ApiServiceTest.Rec;
import com.calvevia.entity.VersionSwitchEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** ApiService's client runs this interceptor on every request. */
@RunWith(RobolectricTestRunner.class)
public class StatusCodeInterceptorTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh server, shut down afterwards.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Sends one version-switch call and blocks until its callback runs, so any toast it causes is
     * shown before the next assertion.
     */
    private void versionSwitch(ApiService api) throws Exception {
        Rec<VersionSwitchEntity> rec = new Rec<VersionSwitchEntity>() {};
        api.getVersionSwitch(rec);
        rec.await();
    }

    @Test
    public void toastsFor404ButNotFor401Or5xxOrUnmarkedRequests() throws Exception {
        String json = "{\"error_code\":404,\"error_message\":\"接口已下线\"}";
        // MockWebServer serves queued replies in order, so these five match the five calls below
        // one by one.
        server.enqueue(new MockResponse().setResponseCode(404).setHeader("Content-Type", "application/json").setBody(json));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(401).setHeader("Content-Type", "application/json").setBody(json));
        server.enqueue(new MockResponse().setResponseCode(503).setHeader("Content-Type", "application/json").setBody(json));
        server.enqueue(new MockResponse().setResponseCode(404).setHeader("Content-Type", "application/json").setBody(json));
        server.start();
        ApiService api = api(base(server));

        // A 404 with a JSON body toasts its error_message.
        versionSwitch(api);
        assertEquals("接口已下线", ShadowToast.getTextOfLatestToast());
        // A 404 with no body toasts the default text instead.
        versionSwitch(api);
        assertEquals("访问资源不存在", ShadowToast.getTextOfLatestToast());
        // Exactly one toast per 404 so far.
        assertEquals(2, ShadowToast.shownToastCount());

        // These two take the 401 and the 503, which must not toast.
        versionSwitch(api);
        versionSwitch(api);
        Rec<VersionSwitchEntity> rec = new Rec<VersionSwitchEntity>() {};
        // The last queued 404 goes to this request, made with false as its last argument, the
        // unmarked case of the test name.
        api.request(ApiService.REQUEST_GET, "/x", Collections.<String, String>emptyMap(), rec, false);
        rec.await();
        // Still two: neither the 401, the 503 nor the unmarked 404 toasted.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void callerStillReadsErrorBody() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new StatusCodeInterceptor()).build();
        // One body is JSON with an error_message, the other can't be parsed, and both are sent as
        // text/plain.
        String[] bodies = {"{\"error_message\":\"无\"}", "bad"};
        for (String b : bodies) {
            server.enqueue(new MockResponse().setResponseCode(404).setHeader("Content-Type", "text/plain").setBody(b));
        }
        server.start();
        // The isDealStatusCode header marks the request for the interceptor.
        Request request = new Request.Builder().url(server.url("/")).header("isDealStatusCode", "true").build();
        for (String b : bodies) {
            // Whatever the interceptor does with the 404, the caller still reads the full body
            // unchanged.
            assertEquals(b, client.newCall(request).execute().body().string());
        }
    }
}
