/*
 * Callbacks for activity lifecycle stages and touch events; each receives the activity it
 * concerns, so one provider can serve several activities.
 */
package com.bravivia.vyindai.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

public interface LifeCycleProvider {

    public void onCreate(Bundle savedInstanceState, Activity activity);
    public void onSaveInstanceState(Bundle outState, Activity activity);

    public void onTouchEvent(MotionEvent event, Activity activity);
    public void onStart(Activity activity);
    public void onResume(Activity activity);
    public void onPause(Activity activity);
    public void onStop(Activity activity);
    public void onDestroy(Activity activity);
}
