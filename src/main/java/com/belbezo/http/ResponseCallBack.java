package com.belbezo.http;

import org.json.JSONObject;

/**
 * Answer of an HttpHelp request, on the thread that sent it.
 */
public abstract class ResponseCallBack {
    /**
     * @param statusCode HTTP status
     * @param response   the JSON body
     */
    public abstract void success(int statusCode, JSONObject response);

    /**
     * @param statusCode HTTP status, 0 without an answer
     * @param error      the cause
     * @param response   the JSON body, or null
     */
    public abstract void failure(int statusCode, Throwable error, JSONObject response);
}
