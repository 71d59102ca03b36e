package com.bravivia.vyindai.https;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the app.
 */
public class VolleyUtil {

    private static RequestQueue mRequestQueue;

    /**
     * Makes the request queue; called once from VYApplication.onCreate.
     */
    public static void init(Context context) {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        mRequestQueue = Volley.newRequestQueue(context);
    }

    public static RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * Cancels every queued or running request with this tag; their listeners hear nothing.
     */
    public static void cancelRequest(String tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
