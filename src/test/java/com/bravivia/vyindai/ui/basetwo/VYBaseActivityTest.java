/*
 * Tests VYBaseActivity against a per-test MockWebServer. pushEvent sends one request at a time
 * with a progress overlay, and drops a second request made while one is pending. GET parameters
 * are encoded in the query and POST parameters in a form body. Token-expiry replies, server errors
 * and refused connections produce toasts, and destroy silences a pending reply. Further tests
 * cover lifecycle providers, the camera, crop and picker round trips, openActivity, and a font
 * scale fixed at 1.
 */
package com.bravivia.vyindai.ui.basetwo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.bravivia.vyindai.ui.base.LifeCycleProducers;
import com.bravivia.vyindai.ui.base.LifeCycleProvider;
import com.bravivia.vyindai.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VYBaseActivityTest {

    /**
     * Records each callback and then calls super, so the base handling (overlay, toasts, queue)
     * still runs.
     */
    public static class ReqActivity extends VYBaseActivity {
        final List<String> calls = new ArrayList<>();
        Bitmap photo;

        @Override
        public void onSuccess(String response, String url, String mTag) {
            calls.add("ok " + mTag + " " + response);
            super.onSuccess(response, url, mTag);
        }

        @Override
        public void onFailure(String errorMessage, String url, String mTag) {
            calls.add("fail " + mTag);
            super.onFailure(errorMessage, url, mTag);
        }

        @Override
        protected void onPhotoResult(Bitmap bitmap) {
            photo = bitmap;
        }

        /**
         * Exposes the base class's protected overlay flag to the test.
         */
        boolean overlayShown() {
            return mIsXProgressDialogShowing;
        }
    }

    /**
     * Polls for up to 5 s of real time, running due main-looper tasks between polls. It does not
     * assert, so callers check the outcome afterwards.
     */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * JUnit makes a new test instance per test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();
    private ActivityController<ReqActivity> controller;
    private ReqActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        controller = Robolectric.buildActivity(ReqActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private HashMap<String, String> params() {
        HashMap<String, String> p = new HashMap<>();
        // The space shows the encoding: %20 in a GET query and + in the POST body.
        p.put("a", "1 2");
        return p;
    }

    @Test
    public void getAndPostReachOnSuccessOneAtATime() throws Exception {
        // The 300 ms delay keeps the first request pending while the second pushEvent arrives.
        server.enqueue(new MockResponse().setBody("hello").setHeadersDelay(300, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setBody("posted"));
        activity.pushEvent(VYBaseActivity.GET, server.url("/g").toString(), "g", params(), activity);
        activity.pushEvent(VYBaseActivity.GET, server.url("/dropped").toString(), "d", params(), activity);
        assertTrue(activity.overlayShown());
        // Only the first request is queued. The second was dropped, and the total of 2 requests
        // below confirms it never reached the server.
        assertEquals(1, activity.mlistEvent.size());
        await(() -> !activity.calls.isEmpty());
        assertEquals("[ok g hello]", activity.calls.toString());
        assertFalse(activity.overlayShown());
        assertTrue(activity.mlistEvent.isEmpty());
        RecordedRequest get = server.takeRequest();
        assertEquals("GET", get.getMethod());
        assertEquals("/g?a=1%202", get.getPath());

        activity.pushEvent(VYBaseActivity.POST, server.url("/p").toString(), "p", params(), activity);
        await(() -> activity.calls.size() == 2);
        assertEquals("ok p posted", activity.calls.get(1));
        RecordedRequest post = server.takeRequest();
        assertEquals("POST /p HTTP/1.1", post.getRequestLine());
        // Each pair is followed by &, including the last one.
        assertEquals("a=1+2&", post.getBody().readUtf8());
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void expiredTokenAndFailuresToast() throws Exception {
        Activity ctx = activity;
        String url = server.url("/t").toString();
        PreferencesUtils.putString(ctx, PreferencesUtils.tokenKey, "tok");
        // Result 103, but the error text is not the token message, so no toast appears and the
        // token is kept.
        server.enqueue(new MockResponse().setBody("{\"result\":103,\"errorInfo\":\"x\"}"));
        activity.pushEvent(VYBaseActivity.GET, url, "t", null, activity);
        await(() -> activity.calls.size() == 1);
        // Runs any posted toast before asserting that none appeared.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertEquals("tok", PreferencesUtils.getString(ctx, PreferencesUtils.tokenKey));

        // With the token message, a re-login toast appears and the stored token is emptied.
        server.enqueue(new MockResponse().setBody("{\"result\":103,\"errorInfo\":\"无效token\"}"));
        activity.pushEvent(VYBaseActivity.GET, url, "t", null, activity);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferencesUtils.getString(ctx, PreferencesUtils.tokenKey));

        // A 500 reaches onFailure, shows the server-error toast and hides the overlay.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        activity.pushEvent(VYBaseActivity.GET, url, "e", null, activity);
        await(() -> activity.calls.contains("fail e"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("服务器异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.overlayShown());

        // The URL is taken before shutdown, so this POST meets a refused connection and the
        // network-error toast.
        String refused = server.url("/r").toString();
        server.shutdown();
        activity.pushEvent(VYBaseActivity.POST, refused, "r", null, activity);
        await(() -> activity.calls.contains("fail r"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.mlistEvent.isEmpty());
    }

    @Test
    public void destroyCancelsPendingRequest() throws Exception {
        server.enqueue(new MockResponse().setBody("late").setHeadersDelay(300, TimeUnit.MILLISECONDS));
        activity.pushEvent(VYBaseActivity.GET, server.url("/c").toString(), "c", null, activity);
        // Waits until the request has reached the server and is in flight before destroying the
        // activity.
        server.takeRequest(2, TimeUnit.SECONDS);
        controller.pause().stop().destroy();
        // Runs the looper for 800 ms, longer than the 300 ms delay, so a late reply would have had
        // time to arrive.
        long end = System.currentTimeMillis() + 800;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(activity.calls.isEmpty());
    }

    @Test
    public void providersHearLifecycleAndTouches() {
        final List<String> heard = new ArrayList<>();
        LifeCycleProvider provider = new LifeCycleProvider() {
            public void onCreate(Bundle s, Activity a) { heard.add("create"); }
            public void onSaveInstanceState(Bundle o, Activity a) { heard.add("save"); }
            public void onTouchEvent(MotionEvent e, Activity a) { heard.add("touch"); }
            public void onStart(Activity a) { heard.add("start"); }
            public void onResume(Activity a) { heard.add("resume"); }
            public void onPause(Activity a) { heard.add("pause"); }
            public void onStop(Activity a) { heard.add("stop"); }
            public void onDestroy(Activity a) { heard.add("destroy"); }
        };
        // The registry is a global singleton, so the provider is removed in finally and cannot
        // hear other tests.
        LifeCycleProducers.getInstance().addLifeCycleProvider(provider);
        try {
            ActivityController<ReqActivity> c = Robolectric.buildActivity(ReqActivity.class).create().start().resume();
            c.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            c.pause().saveInstanceState(new Bundle()).stop().destroy();
            // The order follows the controller's calls, with save after pause.
            assertEquals("[create, start, resume, touch, pause, save, stop, destroy]", heard.toString());
        } finally {
            LifeCycleProducers.getInstance().removeLifeCycleProvider(provider);
        }
    }

    @Test
    public void photoTakingPickingAndCropping() {
        ShadowActivity sa = shadowOf(activity);
        activity.openMediaPhoto();
        Intent capture = sa.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera is told to write to a content URI under the app's authority, ending in .jpg.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        assertEquals("com.bravivia.vyindai", out.getAuthority());
        assertTrue(out.getPath().endsWith(".jpg"));

        // The photo's file outlives the screen's rebuild while the camera is open.
        activity = controller.recreate().get();
        sa = shadowOf(activity);
        sa.receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = sa.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(out, crop.getData());

        Bitmap bitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        // The cropped bitmap comes back in the "data" extra and reaches onPhotoResult unchanged.
        sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        assertSame(bitmap, activity.photo);

        activity.openMediaImages();
        Intent pick = sa.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // A cancelled pick starts nothing further.
        sa.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(sa.getNextStartedActivityForResult());
    }

    @Test
    public void openActivityAndFixedFontScale() {
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        activity.openActivity(ReqActivity.class, extras, Uri.parse("x://y"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReqActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("v", started.getStringExtra("k"));
        assertEquals(Uri.parse("x://y"), started.getData());

        // The system font scale is set to 2, yet the activity's configuration stays at 1.
        RuntimeEnvironment.setFontScale(2f);
        assertEquals(1f, activity.getResources().getConfiguration().fontScale, 0f);
    }
}
