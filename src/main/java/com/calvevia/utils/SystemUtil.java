/*
 * Reports locale and build details and produces a device identifier. getDeviceId first returns the
 * id saved by ConfigUtils. If none is saved, it tries the telephony id when READ_PHONE_STATE is
 * granted, and otherwise saves a random 32-character string. After the first call, later calls
 * read the saved value back from preferences.
 */
package com.calvevia.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

public class SystemUtil {

    public static String getLanguage(){
        // Language code of the default locale in lowercase, such as "en".
        return Locale.getDefault().getLanguage();
    }

    public static Locale[] getAvailableLocales(){
        return Locale.getAvailableLocales();
    }


    /**
     * 获取Android系统版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }


    /**
     * 获取设备的唯一标识
     */
    public static String getDeviceId(Context context) {
        try {
            // An empty string, the getter's default, means no id has been saved yet.
            if (!TextUtils.isEmpty(ConfigUtils.getDeviceId(context))) {
                return ConfigUtils.getDeviceId(context);
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Checked at run time because the permission can be denied; calling getDeviceId
                // without it throws a SecurityException, which the catch below handles.
                int hasPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
                if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                    // Saved first, so the next call returns it from preferences without querying
                    // telephony again.
                    ConfigUtils.setDeviceId(context, tm.getDeviceId());
                    return tm.getDeviceId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no telephony service, no permission, or an exception. A new
        // 32-character random string is stored, so later calls return it.
        ConfigUtils.setDeviceId(context, randomString(32));
        return ConfigUtils.getDeviceId(context);
    }

    /**
     * 产生长度为length的随机字符串
     */
    public static String randomString(int length) {
        // 62 symbols (26 lowercase, 26 uppercase, 10 digits), each equally likely at every
        // position.
        String chars = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
        int len = chars.length();
        Random random = new Random();
        StringBuffer buf = new StringBuffer();
        // A length of zero or less skips the loop and returns an empty string.
        for (int i = 0; i < length; i++) {
            buf.append(chars.charAt(random.nextInt(len)));
        }
        return buf.toString();
    }


    public static String getAndroidId(Context context){
        // Reads ANDROID_ID through Settings.System using the context's content resolver.
        return Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
    }

}
