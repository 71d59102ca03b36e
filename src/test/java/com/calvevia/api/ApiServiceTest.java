/*
 * Robolectric tests of ApiService against a local MockWebServer and a stub HTTP server. They check
 * what each call sends (method, path, headers, form body) and which callback its answer reaches.
 * Rec captures that answer and pumps the main looper until it arrives. api() points the shared
 * ApiService at a base url and installs its client into OkHttpUtils, so every request passes
 * through ApiService's own client. Tests enqueue responses before starting the server, and
 * tearDown shuts it down.
 */
package com.calvevia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravivia.okhttp.callback.MRequestCallback;
import com.bravivia.okhttp.entity.RequestWrapEntity;
import com.calvevia.entity.VersionSwitchEntity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    /**
     * One server per test instance. In the login test it is started only after the stub server is
     * done.
     */
    private final MockWebServer server = new MockWebServer();

    /** Records the answer; subclass it anonymously with a concrete T, as MRequestCallback needs. */
    public abstract static class Rec<T> extends MRequestCallback<T> {
        /**
         * done is set by either onError or onResponse and is what await waits on. value, error and
         * response keep the details for assertions.
         */
        public boolean done;
        public T value;
        public Exception error;
        public Response response;

        /**
         * Keeps the raw Response so a test can read headers the parsed entity does not carry, then
         * parses as usual.
         */
        @Override public T parseNetworkResponse(Response r, int id) throws Exception {
            response = r;
            return super.parseNetworkResponse(r, id);
        }
        @Override public void onError(Call call, Exception e, int id) { error = e; done = true; }
        @Override public void onResponse(T r, int id) { value = r; done = true; }

        /** Runs the main looper until the answer is delivered there. */
        public Rec<T> await() throws InterruptedException {
            // Waits at most 20 s of wall-clock time, running queued main-looper tasks and then
            // sleeping 10 ms on each pass. A lost answer therefore fails with "no answer" instead
            // of hanging.
            for (long end = System.currentTimeMillis() + 20000; !done && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    /** ApiService is a singleton another test may have made first: point it at base, its client back on OkHttpUtils. */
    public static ApiService api(String base) throws Exception {
        // Both the static default and the private baseUrl field are set. The private httpClient is
        // then handed to OkHttpUtils so requests go through ApiService's configured client.
        BMHttpRequest.apiBaseUrl = base;
        ApiService api = ApiService.getInstance();
        Field url = ApiService.class.getDeclaredField("baseUrl");
        url.setAccessible(true);
        url.set(api, base);
        Field client = ApiService.class.getDeclaredField("httpClient");
        client.setAccessible(true);
        OkHttpUtils.initClient((OkHttpClient) client.get(api));
        return api;
    }

    public static String base(MockWebServer server) {
        return "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void versionSwitchSendsCommonHeadersAndReadsHasVest() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"error_code\":0,\"result\":{\"hasVest\":true}}"));
        server.start();
        Rec<VersionSwitchEntity> rec = new Rec<VersionSwitchEntity>() {};
        api(base(server)).getVersionSwitch(rec);

        // The call must be a GET with clientServer in the query, carrying the common headers. The
        // token header is present but empty because no one is logged in.
        assertTrue(rec.await().value.getResult().isHasVest());
        RecordedRequest req = server.takeRequest();
        assertEquals("GET", req.getMethod());
        assertEquals("/client/user/version/switch?clientServer=101002", req.getPath());
        assertEquals("1.0.0", req.getHeader("_app_version"));
        assertEquals("2", req.getHeader("_os_type"));
        assertTrue(req.getHeader("_deviceid").length() > 0);
        assertEquals("", req.getHeader("_token"));
        assertEquals("true", req.getHeader("isDealStatusCode"));
        // CacheInterceptor, with Robolectric's network up
        assertEquals("public, max-age=0", rec.response.header("Cache-Control"));
    }

    @Test
    public void loginAgainstStandInServer() throws Exception {
        com.sun.net.httpserver.HttpServer stub = StubServer.start(0, false, "alice", "pw1");
        try {
            ApiService api = api("http://127.0.0.1:" + stub.getAddress().getPort());
            Rec<RequestWrapEntity> ok = new Rec<RequestWrapEntity>() {};
            api.login("alice", "pw1", ok);
            assertEquals(0, ok.await().value.getError_code());

            Rec<RequestWrapEntity> wrong = new Rec<RequestWrapEntity>() {};
            api.login("alice", "nope", wrong);
            assertTrue(wrong.await().value.getError_code() != 0);
            assertEquals("用户名或密码错误", wrong.value.getError_message());
        } finally {
            stub.stop(0);
        }

        // An empty body must reach onResponse with a null value, not onError.
        server.enqueue(new MockResponse().setBody(""));
        server.start();
        Rec<RequestWrapEntity> empty = new Rec<RequestWrapEntity>() {};
        api(base(server)).login("alice", "pw1", empty);
        assertNull(empty.await().value);
        assertNull(empty.error);
        RecordedRequest sent = server.takeRequest();
        assertEquals("POST /login", sent.getMethod() + " " + sent.getPath());
        assertTrue(sent.getBody().readUtf8().contains("pwd=pw1"));

        int closed;
        // Binding port 0 lets the system pick a free port. Closing the socket leaves that port
        // with no listener, so the connection is refused and onError receives an IOException.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        Rec<RequestWrapEntity> refused = new Rec<RequestWrapEntity>() {};
        api("http://127.0.0.1:" + closed).login("alice", "pw1", refused);
        assertTrue(refused.await().error instanceof java.io.IOException);
    }

    @Test
    public void postAndDeleteSendFormAndOtherBaseUrlGetsNoCommonHeaders() throws Exception {
        // Four responses for the four requests below, since MockWebServer serves its queue in
        // order.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("{\"error_code\":0}"));
        }
        server.start();
        ApiService api = api(base(server));
        Map<String, String> params = new HashMap<>();
        params.put("a", "1");

        Rec<RequestWrapEntity> rec = new Rec<RequestWrapEntity>() {};
        api.request(ApiService.REQUEST_POST, "/p", params, rec);
        rec.await();
        RecordedRequest post = server.takeRequest();
        assertEquals("POST", post.getMethod());
        // POST sends the params as a form body, here a=1.
        assertTrue(post.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        assertEquals("a=1", post.getBody().readUtf8());

        rec = new Rec<RequestWrapEntity>() {};
        api.request(ApiService.REQUEST_DELETE, "/d", params, rec);
        rec.await();
        RecordedRequest delete = server.takeRequest();
        assertEquals("DELETE /d", delete.getMethod() + " " + delete.getPath());
        // DELETE also carries the form body rather than a query string.
        assertEquals("a=1", delete.getBody().readUtf8());

        rec = new Rec<RequestWrapEntity>() {};
        // "localhost" differs from the configured base url, so this GET must carry the params in
        // the query and omit _token and _app_version. It still sends isDealStatusCode.
        api.request(ApiService.REQUEST_GET, "/g", params, rec, "http://localhost:" + server.getPort());
        assertEquals(0, rec.await().value.getError_code());
        RecordedRequest get = server.takeRequest();
        assertEquals("/g?a=1", get.getPath());
        assertNull(get.getHeader("_token"));
        assertNull(get.getHeader("_app_version"));
        assertEquals("true", get.getHeader("isDealStatusCode"));

        rec = new Rec<RequestWrapEntity>() {};
        api.request(ApiService.REQUEST_DELETE, "/d", params, rec, "http://localhost:" + server.getPort());
        rec.await();
        assertEquals("a=1", server.takeRequest().getBody().readUtf8());
    }
}
