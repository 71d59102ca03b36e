/*
 * Application object. On startup it stores itself as a static instance, creates the cache
 * directory, initialises VolleyUtil, and records the screen size with the shorter side as width.
 * Static helpers use that stored height to size views and convert between dp and pixels. It also
 * keeps a list of activities, maintained by addActivity and removeActivity, which
 * finishAllActivities and finishActivityByClass walk to close screens.
 */
package com.bravivia.vyindai.ui.basetwo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bravivia.vyindai.https.VolleyUtil;
import com.bravivia.vyindai.utils.LogUtils;
import com.bravivia.vyindai.view.VYSystemUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 项目名称：Android 应用Application
 */
public class VYApplication extends Application {
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static VYApplication instance;
    /**
     * Stored in portrait terms: screenWidth holds the shorter side and screenHeight the longer,
     * whatever the orientation at startup.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static int densityDpi;
    /**
     * Activities registered through addActivity, each held once.
     */
    private List<Activity> activities = new LinkedList<Activity>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * 函数名称 : getInstance
     * 功能描述 : 获取单例
     */
    public static VYApplication getInstance() {
        return instance;
    }

    /**
     * 开启严格模式 StrictMode
     */
    private void enableStrictMode() {
        // The thread policy checks disk reads, disk writes, network use and custom slow calls.
        // Both policies only log violations.
        StrictMode.ThreadPolicy.Builder threadPolicyBuilder =
                new StrictMode.ThreadPolicy.Builder()
                        .detectDiskReads()
                        .detectDiskWrites()
                        .detectNetwork();
        threadPolicyBuilder.detectCustomSlowCalls();
        threadPolicyBuilder.penaltyLog();
        StrictMode.setThreadPolicy(threadPolicyBuilder.build());
        StrictMode.VmPolicy.Builder vmPolicyBuilder =
                new StrictMode.VmPolicy.Builder()
                        .detectAll()
                        .penaltyLog();
        StrictMode.setVmPolicy(vmPolicyBuilder.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        // Creates the cache directory, including any missing parents, if it is not already there.
        File file = new File(VYSystemUtils.getCachePath(this));
        if (!file.exists()) {
            file.mkdirs();
        }

        //初始化
        VolleyUtil.init(this.getApplicationContext());

        /* 像素 */
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Example: a 1920 by 1080 landscape display stores screenWidth 1080 and screenHeight 1920.
        // When the sides are equal, both branches store the same values.
        if (dm.heightPixels > dm.widthPixels) {
            VYApplication.screenWidth = dm.widthPixels;
            VYApplication.screenHeight = dm.heightPixels;
        } else {
            VYApplication.screenWidth = dm.heightPixels;
            VYApplication.screenHeight = dm.widthPixels;
        }
        VYApplication.densityDpi = dm.densityDpi;
        LogUtils.logError("dp:" + VYApplication.densityDpi + "xx" + dm.ydpi + "." + dm.xdpi, "分辨率:" + VYApplication.screenWidth + "," + VYApplication.screenHeight);
    }

    /**
     * Sets the width to MATCH_PARENT and the height either to v pixels or, with isPercent, to that
     * fraction of screenHeight. For example, v 0.5 on a 1920-pixel screen gives 960. Fractions are
     * truncated, and the view must already have layout params.
     */
    public static void setViewHeight(View view, double v, boolean isPercent) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (isPercent) {
            p.height = (int) (VYApplication.getScreenHeight() * v);
        } else {
            p.height = (int) v;
        }
        view.setLayoutParams(p);
    }

    public static void setViewHeightPercent(View view, double percent) {
        setViewHeight(view, percent, true);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
     * and adding 0.5 gives 28.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding in the other direction: 28 px at density 2.75 is about 10.18, which gives 10.
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * @return the screenWidth
     */
    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * @return the screenHeight
     */
    public static int getScreenHeight() {
        return screenHeight;
    }


    //    -----  版本信息 -------
    public String getVersionName() {
        // Returns an empty string if the package lookup throws.
        try {
            return this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * 添加Activity到容器中
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        // The contains check keeps duplicates out of the list.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }

    }

    /**
     * 从容器中移除Activity
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        // An activity not in the list is ignored.
        if (activities.contains(activity)) {
            activities.remove(activity);
        }

    }

    /**
     * 获取Activity栈
     */
    public List<Activity> getActivities() {
        // Returns the list itself, so changes made by the caller affect this object's list.
        return activities;
    }

    /**
     * 重置Activity栈
     *
     * @param activities
     */
    public void setActivities(List<Activity> activities) {
        // Replaces the list; later add, remove and finish calls use the new one.
        this.activities = activities;
    }

    /**
     * 遍历所有Activity并finish
     */
    public void finishAllActivities() {
        for (Activity activity : activities) {
            // Activities already finishing are skipped. Entries are not removed from the list
            // here.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }

    }


    /**
     * 遍历并finish指定类的Activity
     */
    public void finishActivityByClass(Class clazz) {
        for (Activity activity : activities) {
            // Matching is by exact class name, so subclasses of clazz are not finished.
            if (!activity.isFinishing() && TextUtils.equals(clazz.getName(), activity.getClass().getName())) {
                activity.finish();
            }
        }

    }

}
