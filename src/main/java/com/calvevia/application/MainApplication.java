package com.calvevia.application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravivia.vyindai.ui.basetwo.VYApplication;

public class MainApplication extends VYApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        enableStrictMode();
    }

    private void enableStrictMode() {
        try {
            ARouter.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
