/*
 * Shows short toasts through one shared instance and drops a request that repeats the last text or
 * resource id within 2000 ms of the last toast shown. Each accepted request cancels the current
 * toast, stores its argument in a field and posts a runnable to a Handler. When it runs, the
 * runnable reads that field, builds a new toast and records the show time. Both kinds of request
 * share the toast and the timestamp, so a text toast also restarts the window that resource
 * requests check.
 */
package com.bravivia.vyindai.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 消息管理类
 * 用来解决toast频繁弹出问题
 */

public class ToastManager {

    private static ToastManager instance;
    private Context context;
    private Toast toast;
    private String message;
    private int resId;
    private long lastShowTime;
    /**
     * Created along with the instance, so it is bound to the looper of the thread that first calls
     * getInstance, and both runnables run on that thread.
     */
    private final Handler handler= new Handler();

    private Runnable showResRunnable = new Runnable() {

        @Override
        public void run() {
            // Reads resId when the post runs, not when it was queued, so the latest id stored by
            // showResToast wins.
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
            toast.show();
            lastShowTime = System.currentTimeMillis();
        }
    };

    private Runnable showTextRunnable = new Runnable() {

        @Override
        public void run() {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();
            lastShowTime = System.currentTimeMillis();
        }
    };

    public static ToastManager getInstance(Context context){
        if(instance == null){
            instance = new ToastManager();
        }
        // Replaced on every call with the application context, so the singleton holds that rather
        // than the caller's activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    private ToastManager(){
    }

    public void showResToast(int resId){
        // Example: the same id 1500 ms after the last show is dropped; 2500 ms after, it is shown
        // again. A different id is never dropped.
        if(resId == this.resId && (System.currentTimeMillis()-lastShowTime<2000)){
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        this.resId = resId;
        // Removing a still-pending post first means several quick calls produce one show, using
        // the last stored id.
        handler.removeCallbacks(showResRunnable);
        handler.post(showResRunnable);
    }

    public void showToast(String message){
        if(TextUtils.isEmpty(message)){
            return;
        }
        // Empty or null text returns above, before this equals check.
        if(message.equals(this.message) && (System.currentTimeMillis()-lastShowTime<2000)){
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        this.message = message;
        handler.removeCallbacks(showTextRunnable);
        handler.post(showTextRunnable);
    }

}
