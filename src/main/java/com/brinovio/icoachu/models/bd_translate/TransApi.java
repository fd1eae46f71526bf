package com.brinovio.icoachu.models.bd_translate;

import android.content.Context;
import android.os.Handler;

import com.brinovio.icoachu.application.AppNetConfig;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.MD5;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * Client of the outside translate service (AppNetConfig.TRANS_API_HOST): translates a text into
 * the app's language (Chinese, or English otherwise) and hands the raw JSON reply
 * ({"from","to","trans_result":[{"src","dst"}]} or an error object) to the caller's handler.
 */
public class TransApi {

    /** The account of the translate service; set for a build that has one. */
    public static String APP_ID = "";
    /**
     * Paired with APP_ID in the sign.
     */
    public static String SECURITY_KEY = "";

    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        // Timeout in milliseconds, applied to every request on the shared client.
        client.setTimeout(20000);
    }

    /** Sends query for translation; the reply body goes to handler as message what (a String). */
    public static void getTransResult(Context context, String query, final Handler handler, final int what) {
        // A fresh salt per request makes each sign differ; the current time in milliseconds serves
        // as the salt.
        String salt = String.valueOf(System.currentTimeMillis());
        // A null query is sent as empty text and signed the same way.
        String text = query == null ? "" : query;
        RequestParams params = new RequestParams();
        params.put("q", text);
        params.put("from", "auto");
        params.put("to", Tools.isZh(context) ? "zh" : "en");
        params.put("appid", APP_ID);
        params.put("salt", salt);
        // The sign is the MD5 of appid, text, salt and key joined in that order, over the same
        // text sent as q. Changing either side alone breaks the match.
        params.put("sign", MD5.getMD5(APP_ID + text + salt + SECURITY_KEY));
        client.post(context, AppNetConfig.TRANS_API_HOST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String body;
                try {
                    // A body that cannot be decoded is handed on as an empty JSON object.
                    body = new String(responseBody, "UTF-8");
                } catch (Exception e) {
                    body = "{}";
                }
                handler.obtainMessage(what, body).sendToTarget();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request still yields exactly one message, carrying the HTTP status as
                // error_code.
                handler.obtainMessage(what, "{\"error_code\":\"" + statusCode + "\"}").sendToTarget();
            }
        });
    }
}
