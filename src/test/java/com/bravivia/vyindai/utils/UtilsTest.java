/*
 * Robolectric tests for the utility classes and VYApplication. They cover AES round trips over
 * strings, files and streams, field-by-field JSON population and pretty-printing, and preferences,
 * permission checks and one-shot refresh and download flags. They also cover the loading dialog,
 * saving an image, the activity registry and dp and screen-size math. Most tests use the
 * Robolectric Application held in app, and build an Activity when a window is needed.
 */
package com.bravivia.vyindai.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravivia.vyindai.ui.basetwo.VYApplication;
import com.bravivia.wysd_library.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aesRoundTrips() throws Exception {
        // Decrypting with a different key is expected to return null rather than throw. The
        // four-argument overloads round-trip with the GBK charset.
        byte[] enc = AESUtils.encrypt("key", "明文 text");
        assertEquals("明文 text", AESUtils.decrypt("key", enc));
        assertNull(AESUtils.decrypt("other", enc));
        assertEquals("x", AESUtils.decrypt("钥", AESUtils.encrypt("钥", "x", "GBK"), "GBK"));
        File dir = app.getCacheDir();
        // Lengths 37 and 32 cover both a partial and an exact multiple of the 16-byte AES block.
        // Each file is filled with its own length as the byte value.
        for (int size : new int[]{37, 32}) {
            byte[] data = new byte[size];
            Arrays.fill(data, (byte) size);
            File src = new File(dir, "src"), e = new File(dir, "enc"), d = new File(dir, "dec");
            Files.write(src.toPath(), data);
            AESUtils.encryptFile("k".getBytes(), src.getPath(), e.getPath());
            AESUtils.decryptFile("k".getBytes(), e.getPath(), d.getPath());
            assertArrayEquals(data, Files.readAllBytes(d.toPath()));
            // This stream hands back at most 5 bytes per read, so decryptStream must keep reading
            // until the end rather than expect full buffers.
            AESUtils.decryptStream("k".getBytes(), new ByteArrayInputStream(Files.readAllBytes(e.toPath())) {
                @Override
                public synchronized int read(byte[] b, int off, int len) {
                    return super.read(b, off, Math.min(len, 5));
                }
            }, d.getPath());
            assertArrayEquals(data, Files.readAllBytes(d.toPath()));
        }
    }

    /**
     * A target for populateObject, which fills these package-private fields from the JSON keys
     * with matching names. JSON keys with no matching field, such as list, are left out.
     */
    public static class Bean {
        String name;
        int age;
        boolean vip;
        long id;
        double rate;
        float f;

        public Bean(JSONObject o) {
            JsonParseUtils.populateObject(o, this);
        }
    }

    @Test
    public void jsonParseAndFormat() throws Exception {
        JSONObject o = new JSONObject("{\"name\":\"n\",\"age\":3,\"vip\":\"1\",\"id\":9000000000,\"rate\":1.5,"
                + "\"f\":2.5,\"list\":[{\"name\":\"a\",\"vip\":true},{\"name\":\"b\"}]}");
        Bean b = new Bean(o);
        // The string "1" must become true for the boolean, and 9000000000, which is too large for
        // an int, must land intact in the long.
        assertEquals("n 3 true 9000000000 1.5 2.5", b.name + " " + b.age + " " + b.vip + " " + b.id + " " + b.rate + " " + b.f);
        List<Bean> list = JsonParseUtils.parseList(o, "list", Bean.class);
        // The second list element has no vip key, so its flag keeps the default false.
        assertEquals("a true b false", list.get(0).name + " " + list.get(0).vip + " " + list.get(1).name + " " + list.get(1).vip);

        DebugUtil.JsonFormatTool tool = new DebugUtil.JsonFormatTool();
        // The formatter puts one key per line, indented three spaces per level, and opens an array
        // on a new line under its key.
        assertEquals("{\n   \"a\":1,\n   \"b\":2\n}", tool.format("{\"a\":1,\"b\":2}"));
        assertTrue(tool.format("{\"a\":[1,2]}").contains("\"a\":\n   [\n      1,\n      2\n   ]"));
    }

    @Test
    public void preferencesAndFlags() {
        PreferencesUtils.putString(app, "s", "v");
        PreferencesUtils.putInt(app, "i", 4);
        PreferencesUtils.putBoolean(app, "b", true);
        assertEquals("v 4 true", PreferencesUtils.getString(app, "s") + " " + PreferencesUtils.getInt(app, "i")
                + " " + PreferencesUtils.getBoolean(app, "b"));
        PreferencesUtils.clearAll(app);
        // After clearAll, a missing string key reads back as "".
        assertEquals("", PreferencesUtils.getString(app, "s"));
        assertTrue(PreferencesUtils.isFirstStart(app));
        // isFirstStart returns true once and then false, so the call itself records that the first
        // start has happened.
        assertFalse(PreferencesUtils.isFirstStart(app));

        // True when at least one of the permissions is not granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionsChecker checker = new PermissionsChecker(app);
        assertTrue(checker.lacksPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA));
        assertTrue(checker.lacksPermissions(Manifest.permission.CALL_PHONE));
        assertFalse(checker.lacksPermissions(Manifest.permission.CAMERA));

        PullDownloadRefreshUtils u = new PullDownloadRefreshUtils();
        // Refresh and download flags are kept apart for the same key pair. Each consume returns
        // true once after its mark and then false.
        u.markRefresh("A", "x");
        assertFalse(u.consumeDownload("A", "x"));
        assertTrue(u.consumeRefresh("A", "x"));
        assertFalse(u.consumeRefresh("A", "x"));
        u.markDownload("A", "x");
        assertTrue(u.consumeDownload("A", "x"));
        assertFalse(u.consumeDownload("A", "x"));
    }

    @Test
    public void loadingDialogAndImage() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A second showLoading dismisses the first dialog before showing its own. With false
        // passed, a back press does not close it, and only dismissLoading does.
        AnimationUtil.showLoading(a, "Old", true);
        Dialog old = ShadowDialog.getLatestDialog();
        AnimationUtil.showLoading(a, "Msg", false);
        assertFalse(old.isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Msg", ((TextView) d.findViewById(R.id.tv_dialogloading_msg)).getText().toString());
        d.onBackPressed();
        assertTrue(d.isShowing());
        AnimationUtil.dismissLoading();
        assertFalse(d.isShowing());

        File f = new File(Environment.getExternalStorageDirectory(), "ind.png");
        // The image is written as ind.png in the external storage root, and only a non-empty file
        // is required.
        new ImageUtil(a).saveDrawable(0, "ind.png", Bitmap.CompressFormat.PNG);
        assertTrue(f.length() > 0);
    }

    /**
     * A distinct Activity subclass, so finishing by class has something to leave alone.
     */
    static class Other extends Activity {
    }

    /**
     * At xxhdpi (3x) and 800 dp high, the screen is 2400 px, so dpToPx(10) is 30. pxToDp(100)
     * truncates 33.3 to 33, half the height is 1200, and 12.7 truncates to 12.
     */
    @Test
    @Config(qualifiers = "w400dp-h800dp-xxhdpi")
    public void applicationActivitiesAndSizes() {
        VYApplication vy = VYApplication.getInstance();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Activity o = Robolectric.buildActivity(Other.class).setup().get();
        Activity a2 = Robolectric.buildActivity(Activity.class).setup().get();
        // VYApplication is a shared instance, so the list is reset first to drop activities
        // registered elsewhere.
        vy.setActivities(new ArrayList<Activity>());
        vy.addActivity(a);
        vy.addActivity(a);
        vy.addActivity(o);
        vy.addActivity(a2);
        // Adding a twice keeps one entry, so the list holds three activities.
        assertEquals(3, vy.getActivities().size());
        // Finishing by Activity.class finishes a and a2 but not o, which means the class must
        // match exactly and a subclass does not count.
        vy.finishActivityByClass(Activity.class);
        assertTrue(a.isFinishing() && a2.isFinishing());
        assertFalse(o.isFinishing());
        vy.removeActivity(a);
        vy.finishAllActivities();
        assertTrue(o.isFinishing());
        // finishAllActivities finishes o but leaves the two remaining entries in the list.
        assertEquals(2, vy.getActivities().size());

        assertEquals(30, VYApplication.dpToPx(app, 10));
        assertEquals(33, VYApplication.pxToDp(app, 100));
        View v = new View(app);
        v.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
        VYApplication.setViewHeightPercent(v, 0.5);
        assertEquals(VYApplication.getScreenHeight() / 2, v.getLayoutParams().height);
        assertEquals(2400, VYApplication.getScreenHeight());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, v.getLayoutParams().width);
        VYApplication.setViewHeight(v, 12.7, false);
        assertEquals(12, v.getLayoutParams().height);
    }
}
