/*
 * get and post each work out the request URL and hand it, with the VYHttpData, to send, which
 * builds one StringRequest. On success the body, read as UTF-8 unless the response names a
 * charset, goes to the listener's onSuccess. On failure VolleyErrorHelper turns the VolleyError
 * into user text for onFailure. Both calls also pass back the data's url, mTag and urlTag. The
 * listener is called on success and on failure, so it must not be null. The request joins
 * VolleyUtil's queue, so VolleyUtil.init must have run first.
 */
package com.bravivia.vyindai.ui.https;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.bravivia.vyindai.https.VolleyErrorHelper;
import com.bravivia.vyindai.https.VolleyUtil;
import com.bravivia.vyindai.ui.basetwo.VYApplication;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a VYHttpData as a Volley StringRequest on VolleyUtil's queue, tagged with its urlTag.
 */
public class VYHttpUtils {

    /**
     * GET with the params in the query.
     */
    public static void get(VYHttpData httpData) {
        // Keeps any query already in the url and appends each param, encoded by Uri.Builder; a url
        // ending in ?a=1 with param b=2 ends in ?a=1&b=2, and HashMap order means params come in
        // no fixed order.
        Uri.Builder builder = Uri.parse(httpData.getUrl()).buildUpon();
        if (httpData.getParams() != null) {
            for (Map.Entry<String, String> entry : httpData.getParams().entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        send(Request.Method.GET, builder.build().toString(), httpData);
    }

    /**
     * POST with the params as its form.
     */
    public static void post(VYHttpData httpData) {
        // The url is sent as given; the params reach the body through the request's getParams.
        send(Request.Method.POST, httpData.getUrl(), httpData);
    }

    private static void send(int method, String requestUrl, final VYHttpData httpData) {
        StringRequest request = new StringRequest(method, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Passes the caller's url, not the GET url with the params added.
                        httpData.getListener().onSuccess(response, httpData.getUrl(),
                                httpData.getmTag(), httpData.getUrlTag());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Uses the application instance as the Context for the message strings.
                httpData.getListener().onFailure(
                        VolleyErrorHelper.getMessage(error, VYApplication.getInstance()),
                        httpData.getUrl(), httpData.getmTag(), httpData.getUrlTag());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley encodes this map as the form body of a POST and does not send it for a
                // GET; the empty map stands in when params is null.
                return httpData.getParams() != null ? httpData.getParams() : new HashMap<String, String>();
            }

            // A body without a charset is read as UTF-8 (Volley's default is ISO-8859-1).
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // Falls back to the platform default charset when the named charset is
                    // unsupported.
                    parsed = new String(response.data);
                }
                // The response's cache headers go with the result so Volley's cache can store it.
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Tagged before it is queued, so VolleyUtil.cancelRequest with the same urlTag can find
        // it.
        request.setTag(httpData.getUrlTag());
        // getRequestQueue is null until VolleyUtil.init has run.
        VolleyUtil.getRequestQueue().add(request);
    }
}
