package com.bravivia.vyindai.https;

/**
 * Callback of one request sent through VYHttpUtils. url and mTag are the caller's, urlTag the tag
 * the request was queued under.
 */
public interface ResponseListener {

    void onSuccess(String response, String url, String mTag, String urlTag);

    void onFailure(String errorMessage, String url, String mTag, String urlTag);
}
