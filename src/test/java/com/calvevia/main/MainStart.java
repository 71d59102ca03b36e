/*
 * Launches a separate JVM that runs StubServer.java as a single source file on port 80, and polls
 * that port until it accepts a connection. It then points both BMHttpRequest base URLs at it and
 * builds MainActivity under Robolectric. Once the pager holds its tabs and the main looper has run
 * for a while, it prints the tab classes and the visible texts of the current tab. It then draws
 * the decor view into a PNG. The child process is destroyed in a finally block, so it ends even
 * when a step fails.
 */
package com.calvevia.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravivia.vyindai.ui.adapter.BasePagerAdapter;
import com.calvevia.R;
import com.calvevia.api.BMHttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.time.Duration;

/**
 * The README's start (not part of `mvn test`): starts stubs/stubserver on 127.0.0.1:80 with
 * -DhasVest (default true), runs MainApplication and MainActivity, prints the shown tab's texts,
 * writes target/main-start.png and stops the server. Needs -Djdk.net.hosts.file=stubs/hosts.
 */
@RunWith(MainStart.Runner.class)
public class MainStart {

    /** Draws natively where Robolectric has its native runtime (not on Linux Arm, which draws blank). */
    public static class Runner extends RobolectricTestRunner {
        static {
            // The static block runs when the runner class loads, before Robolectric reads its
            // settings, so the graphics mode takes effect for this run. On aarch64 the property is
            // left unset.
            if (!"aarch64".equals(System.getProperty("os.arch"))) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Runner(Class<?> testClass) throws org.junit.runners.model.InitializationError {
            super(testClass);
        }
    }

    @Test
    public void start() throws Exception {
        String hasVest = System.getProperty("hasVest", "true");
        // The java binary comes from the running JVM's java.home. Merging stderr into stdout lets
        // a single reader thread drain all the child's output, which keeps the child from stalling
        // on a full pipe.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
                "stubs/stubserver/StubServer.java", "80", hasVest).redirectErrorStream(true).start();
        new Thread(() -> new java.io.BufferedReader(new java.io.InputStreamReader(server.getInputStream()))
                .lines().forEach(System.out::println)).start();
        try {
            // Tries to connect every 100 ms. It fails once about 300 attempts have passed or the
            // child process has exited, whichever comes first.
            for (int i = 0; ; i++) {
                try (Socket s = new Socket("127.0.0.1", 80)) {
                    break;
                } catch (java.io.IOException e) {
                    assertTrue("stand-in server did not start", i < 300 && server.isAlive());
                    Thread.sleep(100);
                }
            }
            // Both the main and the alternate base URL point at the local server, so requests go
            // there whichever URL the app uses.
            BMHttpRequest.apiBaseUrl = BMHttpRequest.altBaseUrl = "http://127.0.0.1:80";

            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
            BasePagerAdapter adapter = (BasePagerAdapter) pager.getAdapter();
            // Up to 1500 rounds of 10 ms sleep plus 10 ms of looper time give the version-switch
            // answer roughly 15 seconds to fill the adapter.
            for (int i = 0; i < 1500 && adapter.getCount() == 0; i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            // lets the tabs load their own data (the car news) and lay out
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            StringBuilder tabs = new StringBuilder();
            for (Fragment f : adapter.fragments) tabs.append(f.getClass().getSimpleName()).append(' ');
            System.out.println("hasVest=" + hasVest + " tabs: " + tabs);
            // The tab the pager currently shows is the one whose texts are printed.
            Fragment shown = adapter.fragments.get(pager.getCurrentItem());
            System.out.println("shown: " + shown.getClass().getSimpleName());
            printTexts(shown.getView(), "  ");

            View root = a.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size. A zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/main-start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png.getAbsolutePath());
        } finally {
            server.destroy();
        }
    }

    /**
     * Prints each visible TextView with non-empty text on its own line, descending only into
     * visible groups, so hidden subtrees are skipped. The indent passes down unchanged, so the
     * output is a flat list.
     */
    private static void printTexts(View v, String indent) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        } else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i), indent);
        }
    }
}
