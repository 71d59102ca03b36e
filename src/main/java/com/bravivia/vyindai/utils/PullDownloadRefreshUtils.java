/*
 * Keeps one-shot flags keyed by class name plus name. mark stores a flag, and consume returns true
 * once and removes it. Refresh and download flags live in separate maps within one instance.
 */
package com.bravivia.vyindai.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PullDownloadRefreshUtils {

    private Map<String, String> refreshKeys;
    private Map<String, String> downloadKeys;

    public PullDownloadRefreshUtils() {
        refreshKeys = new HashMap<>();
        downloadKeys = new HashMap<>();
    }

    public void markRefresh(String clazzName, String name) {
        // The key is the plain concatenation, so ("Home", "List") gives "HomeList", the same key
        // as ("HomeL", "ist").
        refreshKeys.put(clazzName + name, clazzName + name);
    }

    public boolean consumeRefresh(String clazzName, String name) {

        try {
            String key = refreshKeys.get(clazzName + name);
            // After one mark, the first consume returns true and the second returns false; marking
            // twice before consuming still yields a single true.
            if (!TextUtils.isEmpty(key) && key.equals(clazzName + name)) {
                refreshKeys.remove(clazzName + name);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public void markDownload(String clazzName, String name) {

        // Download flags are independent of refresh flags, even for the same class and name.
        downloadKeys.put(clazzName + name, clazzName + name);
    }

    public boolean consumeDownload(String clazzName, String name) {

        try {
            String key = downloadKeys.get(clazzName + name);
            if (!TextUtils.isEmpty(key) && key.equals(clazzName + name)) {
                downloadKeys.remove(clazzName + name);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
