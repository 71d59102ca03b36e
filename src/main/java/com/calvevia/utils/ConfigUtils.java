/*
 * Reads and writes app settings and user data in shared preferences through SharePreferencesUtil,
 * with one setter and getter pair per key constant. Each getter passes its own default for an
 * absent key: false for login and car evaluation, true for the toAKey flag and first launch, and
 * an empty string for phone, token, device id, the umengDeviceTokenKey value and user id.
 */
package com.calvevia.utils;

import android.content.Context;

import com.bravivia.vyindai.utils.SharePreferencesUtil;

public class ConfigUtils {

    /**
     * 友盟KEY
     */
    public static final String umengDeviceTokenKey = "umeng_devicetoken";
    /**
     * 是否登陆
     */
    public static final String loginKey = "isLogin";
    /**
     * 手机号码
     */
    public static final String phoneKey = "phone";
    /**
     * 用户Token
     */
    public static final String userTokenKey = "user_token";
    /**
     * 是否为A面
     */
    public static final String toAKey = "to_a";
    /**
     * 设备ID
     */
    public static final String deviceIdKey = "device_id";
    /**
     * 车辆评估信息状态
     */
    public static final String carEvaluateKey = "isCarEvaluate";
    /**
     * 用户ID
     */
    public static final String userIdKey = "userId";
    /**
     * 第一次启动程序
     */
    public static final String firstLaunchKey = "isFirstLanucher";


    /**
     * 设置车辆评估信息状态
     */
    public static void setCarEvaluate(Context context, boolean b) {
        SharePreferencesUtil.putBoolean(context, carEvaluateKey, b);
    }

    public static boolean isCarEvaluate(Context context) {
        // Defaults to false, so a fresh install reads as not evaluated.
        return SharePreferencesUtil.getBoolean(context, carEvaluateKey, false);
    }

    public static void setLogin(Context context, boolean b) {
        SharePreferencesUtil.putBoolean(context, loginKey, b);
    }

    public static boolean isLogin(Context context) {
        // Stays false until setLogin(context, true) has been stored.
        return SharePreferencesUtil.getBoolean(context, loginKey, false);
    }

    public static void setPhone(Context context, String phone) {
        SharePreferencesUtil.putString(context, phoneKey, phone);
    }

    public static String getPhone(Context context) {
        // Passes an empty string as the default, so callers test with isEmpty rather than for
        // null.
        return SharePreferencesUtil.getString(context, phoneKey, "");
    }

    public static void setUserToken(Context context, String userToken) {
        SharePreferencesUtil.putString(context, userTokenKey, userToken);
    }

    public static String getUserToken(Context context) {
        return SharePreferencesUtil.getString(context, userTokenKey, "");
    }

    public static void setToA(Context context, boolean b) {
        SharePreferencesUtil.putBoolean(context, toAKey, b);
    }

    public static boolean isToA(Context context) {
        // Defaults to true: the flag reads true until setToA stores false.
        return SharePreferencesUtil.getBoolean(context, toAKey, true);
    }

    public static void setDeviceId(Context context, String id) {
        SharePreferencesUtil.putString(context, deviceIdKey, id);
    }

    public static String getDeviceId(Context context) {
        // SystemUtil.getDeviceId treats this empty default as meaning no id is saved yet and
        // generates one.
        return SharePreferencesUtil.getString(context, deviceIdKey, "");
    }


    public static void setUmengDeviceToken(Context context, String s) {
        SharePreferencesUtil.putString(context, umengDeviceTokenKey, s);
    }

    public static String getUmengDeviceToken(Context context) {
        return SharePreferencesUtil.getString(context, umengDeviceTokenKey, "");
    }


    public static void setUserId(Context context, String userId) {
        SharePreferencesUtil.putString(context, userIdKey, userId);
    }

    public static String getUserId(Context context) {
        return SharePreferencesUtil.getString(context, userIdKey, "");
    }


    public static void setFirstLaunch(Context context, boolean b) {
        SharePreferencesUtil.putBoolean(context, firstLaunchKey, b);
    }

    public static boolean isFirstLaunch(Context context) {
        // Defaults to true, so every read reports a first launch until setFirstLaunch(context,
        // false) is stored.
        return SharePreferencesUtil.getBoolean(context, firstLaunchKey, true);
    }


}
