/*
 * Checks that ConfigUtils returns defaults on a fresh application and that each setter's value
 * reads back. It also checks that SystemUtil.getDeviceId produces a stable 32-character
 * alphanumeric id, which a stored id replaces.
 */
package com.calvevia.utils;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigUtilsTest {
    private final Context c = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsThenStoredValues() {
        // These defaults hold only because Robolectric gives each test a fresh application with
        // empty preferences.
        assertTrue(ConfigUtils.isToA(c));
        assertTrue(ConfigUtils.isFirstLaunch(c));
        assertFalse(ConfigUtils.isLogin(c));
        assertFalse(ConfigUtils.isCarEvaluate(c));
        assertEquals("", ConfigUtils.getPhone(c));
        assertEquals("", ConfigUtils.getUserToken(c));
        assertEquals("", ConfigUtils.getUserId(c));
        assertEquals("", ConfigUtils.getUmengDeviceToken(c));

        ConfigUtils.setToA(c, false);
        ConfigUtils.setFirstLaunch(c, false);
        ConfigUtils.setLogin(c, true);
        ConfigUtils.setCarEvaluate(c, true);
        ConfigUtils.setPhone(c, "13800000000");
        ConfigUtils.setUserToken(c, "tok");
        ConfigUtils.setUserId(c, "42");
        ConfigUtils.setUmengDeviceToken(c, "um");
        assertFalse(ConfigUtils.isToA(c));
        assertFalse(ConfigUtils.isFirstLaunch(c));
        assertTrue(ConfigUtils.isLogin(c));
        assertTrue(ConfigUtils.isCarEvaluate(c));
        assertEquals("13800000000", ConfigUtils.getPhone(c));
        assertEquals("tok", ConfigUtils.getUserToken(c));
        assertEquals("42", ConfigUtils.getUserId(c));
        assertEquals("um", ConfigUtils.getUmengDeviceToken(c));
    }

    @Test
    public void deviceId() {
        // With no stored id, a 32-character letters-and-digits id is generated, and the second
        // call returns the same one.
        String id = SystemUtil.getDeviceId(c);
        assertTrue(id, id.matches("[A-Za-z0-9]{32}"));
        assertEquals(id, SystemUtil.getDeviceId(c));
        // Once an id is stored through ConfigUtils, getDeviceId returns the stored value instead
        // of the generated one.
        ConfigUtils.setDeviceId(c, "stored-id");
        assertEquals("stored-id", SystemUtil.getDeviceId(c));
    }
}
