/*
 * Tests VYBaseFragment inside a ReqActivity host. The fragment uses the host's request list, so
 * the one-at-a-time queue spans both. A token-expiry reply toasts without reaching onSuccess, a
 * normal reply does reach it, and a 500 toasts. A second test checks that a fragment whose view is
 * destroyed and rebuilt through the back stack can be unbound again without reusing a spent
 * ButterKnife unbinder.
 */
package com.bravivia.vyindai.ui.basetwo;

import static com.bravivia.vyindai.ui.basetwo.VYBaseActivityTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.bravivia.wysd_library.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.ViewBinder;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VYBaseFragmentTest {

    /**
     * Uses an empty layout with no title. onSuccess records the reply without calling super.
     */
    public static class ReqFragment extends VYBaseFragment {
        final List<String> results = new ArrayList<>();

        @Override
        protected void onInitAttribute(BaseAttribute ba) {
            ba.layoutRes = R.layout.activity_empty_view;
            ba.hasTitle = false;
        }

        @Override
        public void onSuccess(String response, String url, String msg) {
            results.add(response);
        }
    }

    @Test
    public void sharesHostListChecksTokenAndToastsFailure() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        VYBaseActivityTest.ReqActivity host = Robolectric.buildActivity(VYBaseActivityTest.ReqActivity.class).setup().get();
        final ReqFragment fragment = new ReqFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The same list object, not a copy.
        assertSame(host.mlistEvent, fragment.mlistEvent);

        String url = server.url("/f").toString();
        server.enqueue(new MockResponse().setBody("{\"result\":103,\"errorInfo\":\"无效token\"}"));
        fragment.pushEvent(VYBaseFragment.GET, url, "f", null, fragment);
        assertEquals(1, host.mlistEvent.size());
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The token-expiry reply never reached onSuccess.
        assertTrue(fragment.results.isEmpty());

        server.enqueue(new MockResponse().setBody("{\"result\":0}"));
        fragment.pushEvent(VYBaseFragment.GET, url, "f", null, fragment);
        await(() -> !fragment.results.isEmpty());
        assertEquals("[{\"result\":0}]", fragment.results.toString());
        assertTrue(host.mlistEvent.isEmpty());

        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        fragment.pushEvent(VYBaseFragment.GET, url, "f", null, fragment);
        // isEventRun drops back to false once the failed request finishes.
        await(() -> !fragment.isEventRun);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("服务器异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The 500 reply was not delivered to onSuccess.
        assertEquals(1, fragment.results.size());
        server.shutdown();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cachedViewKeepsItsNewBinding() throws Exception {
        // A binder as ButterKnife generates them: a second unbind throws.
        java.lang.reflect.Field binders = ButterKnife.class.getDeclaredField("BINDERS");
        binders.setAccessible(true);
        ((Map<Class<?>, ViewBinder<Object>>) binders.get(null)).put(ReqFragment.class, (f, t, s) -> new Unbinder() {
            boolean done;
            public void unbind() { if (done) throw new IllegalStateException("Bindings already cleared."); done = true; }
        });
        FragmentManager fm = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager();
        // Adding the fragment creates its view and binds it for the first time.
        fm.beginTransaction().add(android.R.id.content, new ReqFragment()).commitNow();
        // Replacing onto the back stack destroys the fragment's view but keeps the fragment.
        fm.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        fm.executePendingTransactions();
        // Popping brings the fragment's view back.
        fm.popBackStackImmediate();
        // This replace, without the back stack, unbinds once more. It passes only if this unbind
        // goes to an unbinder not already used by the first teardown.
        fm.beginTransaction().replace(android.R.id.content, new Fragment()).commitNow();
    }
}
