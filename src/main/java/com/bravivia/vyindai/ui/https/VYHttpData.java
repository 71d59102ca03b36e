/*
 * Has no setters, so it is built once with all five values and passed to VYHttpUtils.get or post,
 * which read url and params to build the request and hand url, mTag and urlTag back to the
 * listener.
 */
package com.bravivia.vyindai.ui.https;

import com.bravivia.vyindai.https.ResponseListener;

import java.util.HashMap;

/**
 * One request of VYHttpUtils: its url, params, the caller's tag, listener and queue tag.
 */
public class VYHttpData {
    private String url;
    /**
     * May be null, and VYHttpUtils then adds no query params and sends an empty form.
     */
    private HashMap<String, String> params;
    private String mTag;
    private ResponseListener listener;
    /**
     * Set as the Volley request's tag, so VolleyUtil.cancelRequest with this value cancels the
     * request.
     */
    private String urlTag;

    public VYHttpData(String url, HashMap<String, String> params, String mTag,
                      ResponseListener listener, String urlTag) {
        this.url = url;
        this.params = params;
        this.mTag = mTag;
        this.listener = listener;
        this.urlTag = urlTag;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getmTag() {
        return mTag;
    }

    public ResponseListener getListener() {
        return listener;
    }

    public String getUrlTag() {
        return urlTag;
    }
}
