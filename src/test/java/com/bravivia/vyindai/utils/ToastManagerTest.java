/*
 * Checks ToastManager's duplicate filter, whose state lives in one shared instance. A toast with
 * the same text within two seconds is dropped, different text shows at once, and the same text
 * shows again after a real 2001 ms sleep.
 */
package com.bravivia.vyindai.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ToastManagerTest {

    private void show(String text) {
        ToastManager.getInstance(RuntimeEnvironment.getApplication()).showToast(text);
        // Running the main looper makes each posted toast appear before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sameTextWithinTwoSecondsIsDropped() throws InterruptedException {
        show("carnews one");
        show("carnews one");
        assertEquals(1, ShadowToast.shownToastCount());

        show("carnews two");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("carnews two", ShadowToast.getTextOfLatestToast());

        Thread.sleep(2001); // ToastManager reads the real clock
        show("carnews two");
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
