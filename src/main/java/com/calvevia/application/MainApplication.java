/*
 * Application entry point: runs the base application setup, then initializes ARouter. Any
 * exception from ARouter is printed and swallowed so startup continues.
 */
package com.calvevia.application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravivia.vyindai.ui.basetwo.VYApplication;

public class MainApplication extends VYApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        initARouter();
    }

    private void initARouter() {
        try {
            ARouter.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
