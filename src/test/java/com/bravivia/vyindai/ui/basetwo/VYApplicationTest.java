/*
 * In a landscape 640x360 dp configuration, checks the app singleton and its cache folder. It also
 * checks that the screen-size getters return the shorter pixel side as width and the longer side
 * as height, whatever the orientation.
 */
package com.bravivia.vyindai.ui.basetwo;

import static org.junit.Assert.*;

import android.util.DisplayMetrics;

import com.bravivia.vyindai.view.VYSystemUtils;
import com.calvevia.application.MainApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class VYApplicationTest {

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void startKeepsInstanceCacheFolderAndShorterSideFirst() {
        VYApplication app = VYApplication.getInstance();
        assertTrue(app instanceof MainApplication);
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertTrue(new File(VYSystemUtils.getCachePath(app)).isDirectory());
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        assertTrue(dm.widthPixels > dm.heightPixels);
        assertEquals(dm.heightPixels, VYApplication.getScreenWidth());
        assertEquals(dm.widthPixels, VYApplication.getScreenHeight());
    }
}
