/*
 * Holds preference key names, four status code strings and an APK path. The four key names and
 * apkPath are not final and can be reassigned at run time.
 */
package com.calvevia.widget;

/**
 * 常量类
 */

public class Constans {
    public static String appVersionKey = "_app_version";
    public static String osTypeKey = "_os_type";
    public static String tokenKey = "_token";
    public static String deviceIdKey = "_deviceid";


    //状态码
    public static final String statusCodeFirst = "112002";
    public static final String statusCodeSecond = "112009";
    public static final String statusCodeThird = "112001";
    public static final String statusCodeFourth = "112012";

    public static String apkPath = "/gyhtapk";
}
