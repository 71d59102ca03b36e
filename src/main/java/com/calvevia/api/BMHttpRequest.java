/*
 * Static, mutable base URLs and the logging flag, read by the API classes.
 */
package com.calvevia.api;

public abstract class BMHttpRequest {

    public static String apiBaseUrl = "https://api.service.example";
    public static String altBaseUrl = "https://b.service.example";
    public static boolean logEnabled = false;
}
