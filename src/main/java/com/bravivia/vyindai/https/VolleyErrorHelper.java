package com.bravivia.vyindai.https;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.bravivia.wysd_library.R;

/**
 * Turns a request failure into the text shown to the user.
 */
public class VolleyErrorHelper {

    /**
     * A Volley error gives the text for its kind (timeout, no connection, server error); a
     * non-empty String is the text itself; anything else gives a general text.
     */
    public static String getMessage(Object error, Context context) {
        if (error instanceof String && !TextUtils.isEmpty((String) error)) {
            return (String) error;
        }
        if (error instanceof TimeoutError) {
            return context.getString(R.string.volley_error_timeout);
        }
        if (error instanceof ServerError || error instanceof AuthFailureError) {
            return context.getString(R.string.volley_error_server);
        }
        if (error instanceof NetworkError) {
            return context.getString(R.string.volley_error_no_connection);
        }
        return context.getString(R.string.volley_error_generic);
    }
}
