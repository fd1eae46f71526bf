/*
 * Sends POST requests through one shared AsyncHttpClient and reduces the library's six response
 * callbacks to the two of ResponseCallBack. Only a JSON object body counts as success; a JSON
 * array or plain text answer arrives as failure with an IllegalStateException. getInstance creates
 * the client once, so every request shares its 15-second timeout.
 */
package com.belbezo.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;


import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * POST requests of the classroom (form or JSON body) whose answer is a JSON object.
 */
public class HttpHelp {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before the
     * constructor has finished.
     */
    private static volatile HttpHelp mInstance;
    private final AsyncHttpClient mClient;

    private HttpHelp() {
        mClient = new AsyncHttpClient();
        mClient.setTimeout(15 * 1000);
    }

    /**
     * The field is read into a local so the common path reads the volatile only once; the second
     * read inside the lock stops two threads from each building an instance.
     */
    public static HttpHelp getInstance() {
        HttpHelp local = mInstance;
        if (local == null) {
            synchronized (HttpHelp.class) {
                local = mInstance;
                if (local == null) {
                    mInstance = local = new HttpHelp();
                }
            }
        }
        return local;
    }

    /**
     * Form POST.
     */
    public void post(String url, RequestParams params, ResponseCallBack callBack) {
        // A null callBack is allowed: Handler checks it before every call, so the request runs and
        // its answer is dropped.
        mClient.post(url, params, new Handler(callBack));
    }

    /**
     * POST with the JSON object as body.
     */
    public void post(Context context, String url, JSONObject json, ResponseCallBack callBack) {
        // A null JSON object is sent as the empty object "{}" rather than as an empty body.
        StringEntity entity = new StringEntity(json == null ? "{}" : json.toString(), "UTF-8");
        mClient.post(context, url, entity, "application/json", new Handler(callBack));
    }

    private static class Handler extends JsonHttpResponseHandler {
        private final ResponseCallBack callBack;

        Handler(ResponseCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (callBack != null) {
                callBack.success(statusCode, response);
            }
        }

        /**
         * A JSON array passes over success and arrives as failure, keeping the HTTP status but
         * with no body.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
            if (callBack != null) {
                callBack.failure(statusCode, new IllegalStateException("JSON array answer"), null);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            if (callBack != null) {
                callBack.failure(statusCode, new IllegalStateException("no JSON answer"), null);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            if (callBack != null) {
                callBack.failure(statusCode, throwable, errorResponse);
            }
        }

        /**
         * Only an error body that is a JSON object reaches the callback; array and text error
         * bodies become null.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            if (callBack != null) {
                callBack.failure(statusCode, throwable, null);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            if (callBack != null) {
                callBack.failure(statusCode, throwable, null);
            }
        }
    }
}
