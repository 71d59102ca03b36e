package com.bravivia.vyindai.ui.basetwo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravivia.vyindai.view.VYSystemUtils;
import com.bravivia.wysd_library.R;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Test support: a local server of pages whose "data" is RSA-encrypted as decryptRsa reads it. */
public class ListPages extends Dispatcher {
    final MockWebServer server = new MockWebServer();
    /**
     * Appended on server threads and read on the test thread.
     */
    final List<String> pages = new CopyOnWriteArrayList<>();
    /**
     * Written into each encrypted reply. The default of 45 with 20 rows per page ends load-more
     * after page 3.
     */
    volatile int totalRows = 45;
    /**
     * Checked in dispatch's order: failPage first, then body for any other page, then
     * unreadablePage. Null disables each one.
     */
    volatile String body, failPage, unreadablePage;
    private final KeyPair keys;

    ListPages() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key gives 128-byte ciphertext blocks, and PKCS1 padding allows at most 117
        // plaintext bytes per block. That is why dispatch encrypts in 100-byte chunks.
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        // The private key goes over as Base64 of its PKCS#8 encoding. Each new ListPages replaces
        // the key the app decrypts with.
        VYSystemUtils.setRsaPrivateKey(Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
        server.setDispatcher(this);
        // Port 0 takes any free port, which url() reads back.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    String url() {
        return "http://127.0.0.1:" + server.getPort() + "/list";
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        // Requests must carry a page parameter, since it is compared below.
        String page = request.getRequestUrl().queryParameter("page");
        // Recorded before the outcome is chosen, so failed and unreadable requests count in the
        // test sequences too.
        pages.add(page);
        if (page.equals(failPage)) return new MockResponse().setResponseCode(500);
        if (body != null) return new MockResponse().setBody(body);
        // The result code is 0, but the data is not a ciphertext the app's decryption can read.
        if (page.equals(unreadablePage)) return new MockResponse().setBody("{\"result\":0,\"data\":\"x\"}");
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keys.getPublic());
            // Longer than one block, so decryptRsa joins two.
            byte[] data = ("{\"totalrows\":" + totalRows + ",\"page\":" + page + ",\"pad\":\""
                    + new String(new char[120]).replace('\0', 'x') + "\"}").getBytes("UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // For 154 bytes: chunks of 100 and 54 become two 128-byte blocks, 256 bytes in all,
            // concatenated before Base64.
            for (int i = 0; i < data.length; i += 100) out.write(cipher.doFinal(data, i, Math.min(100, data.length - i)));
            return new MockResponse().setBody("{\"result\":0,\"data\":\"" + Base64.getEncoder().encodeToString(out.toByteArray()) + "\"}");
        } catch (Exception e) {
            // Wrapped because dispatch cannot throw checked exceptions.
            throw new RuntimeException(e);
        }
    }

    /**
     * Each round moves the paused main looper 20 ms forward and sleeps 10 ms of real time so
     * network threads can reply. It gives up after 500 rounds and then fails the test if the
     * condition still does not hold.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the replies to settle: no new request for a while. */
    void settle() throws Exception {
        int n;
        do {
            n = pages.size();
            for (int i = 0; i < 30; i++) {
                shadowOf(getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
        } while (n != pages.size());
    }

    /**
     * Depth-first over child views in order, matching the full text exactly. It returns the first
     * match, or null.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Down at y 10, moves to half-way and then to toY, and up, all at x 100, with event times 50
     * ms apart.
     */
    static void drag(View v, int toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** A tab screen whose container is a plain frame, as callers' layouts give it. */
    public static class Host extends BaseFragmentTabActivity {
        @Override
        protected void initViews() {
            FrameLayout frame = new FrameLayout(this);
            // The id matters because showFragment places fragments into R.id.container, as
            // PagerTabTest asserts.
            frame.setId(R.id.container);
            setContentView(frame);
        }
    }
}
