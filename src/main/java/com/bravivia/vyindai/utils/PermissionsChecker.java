/*
 * Reports whether any of the given runtime permissions is denied to the app, checking each one
 * with ContextCompat.checkSelfPermission against the application context.
 */
package com.bravivia.vyindai.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 检查指定的权限
 *
 */
public class PermissionsChecker {

    private final Context context;

    public PermissionsChecker(Context context) {
        // Keeps the application context, so the checker holds no reference to an Activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    /**
     * 判断给定权限中是否有未获取的
     * @return true-至少缺少其中一个权限; false-均已获取
     */
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first denied permission; an empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断单个权限是否未获取
     */
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
