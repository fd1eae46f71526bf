/*
 * Sends GET, POST, PUT and DELETE requests through one shared loopj AsyncHttpClient and turns each
 * reply into an android.os.Handler message for the caller. The constructor, reached through
 * getInstance, fills the static client and CacheUtil fields and sets default headers and timeouts,
 * so getInstance must run before any static request method, since until then those fields are
 * null. Every request method except onDeleteHttp sets the Accept-Language header, the token header
 * or both again, and headers set on the client stay on it for every later request. Most methods
 * parse the reply with fastjson. A code of 0 sends handlerWhat with the JSON text. Other codes go
 * to CacheUtil.errorMessagenum and then message 1000, and a transport failure records code 32 and
 * sends 1000.
 */
package com.brinovio.icoachu.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.application.BaseApplication;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.UnsupportedEncodingException;

/**
 * 异步http请求
 */
public class MyAsyncHttpClient {
    /**
     * The single instance handed out by getInstance, created on the first call.
     */
    public static MyAsyncHttpClient client;
    /**
     * Get token, save token, judge has token etc.
     */
    private static CacheUtil cacheUtilInstance;

    /**
     * Shared by every instance and static method; each run of the constructor replaces it with a
     * fresh client carrying fresh default headers.
     */
    public static AsyncHttpClient asyncHttpClient;
    /**
     * Holds the context from the latest getInstance call and is overwritten on each call; the
     * constructor and the JSON POST/PUT methods use whatever value it holds at that moment.
     */
    private static Context mContext;

    /**
     * Through getInstance this runs after mContext is set, so CacheUtil gets that context. An
     * exception while setting headers is only printed, and any headers and timeouts after the
     * failing line are then left unset.
     */
    public MyAsyncHttpClient() {
        asyncHttpClient = new AsyncHttpClient();
        cacheUtilInstance = CacheUtil.getInstance(mContext);
        try {
            asyncHttpClient.addHeader("version", BaseApplication.version);
            asyncHttpClient.addHeader("equipType", "android");//设备类型
            //设备ID
            asyncHttpClient.addHeader("equipId", UIUtils.getSerialNumberID());
            // A missing token is sent as an empty header value instead of leaving the header out.
            asyncHttpClient.addHeader("token", cacheUtilInstance.getTokenKey() == null ? "" : cacheUtilInstance.getTokenKey());
            // Tools.isZh chooses zh_CN; any other result falls back to en_US. The request methods
            // repeat this choice so a language change is picked up without recreating the client.
            String lan_string = "en_US";
            if (Tools.isZh(null))
                lan_string = "zh_CN";
            asyncHttpClient.addHeader("Accept-Language", lan_string);
            // 设置超时
            asyncHttpClient.setTimeout(30000);
            asyncHttpClient.setConnectTimeout(30000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MyAsyncHttpClient getInstance(Context context) {
        // On later calls the device ID header is set again on the existing client; on the first
        // call the client is still null and the constructor adds the header instead.
        if (asyncHttpClient != null) {
            // 设备ID
            asyncHttpClient.addHeader("equipId", UIUtils.getSerialNumberID());
        }
        // Assigned before the creation check so that a first-time construction sees this context.
        mContext = context;
        // Only creation is guarded; the header refresh and the mContext assignment above run
        // outside the lock.
        synchronized (MyAsyncHttpClient.class) {
            if (null == client) {
                client = new MyAsyncHttpClient();
            }
        }
        return client;
    }

    // A body that is not JSON gives null, like an empty one, instead of throwing in the callback.
    private static JSONObject parseBody(byte[] binaryData) {
        // Decodes with the platform default charset. A null byte array makes the String
        // constructor throw, so that case also ends up as null here.
        try {
            return JSON.parseObject(new String(binaryData));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 发送Get请求
     *
     * @param url 要发送请求的URL
     */
    public static void onGetHttp(final String url, final Handler handler, final int handlerWhat) {
        // Logs only whether a token exists, not the token itself.
        Log.d("token_to", String.valueOf(!TextUtils.isEmpty(cacheUtilInstance.getTokenKey())));
        // Set before get() so this request carries the token currently cached.
        asyncHttpClient.addHeader("token", cacheUtilInstance.getTokenKey() + "");
        String lan_string = "en_US";
        if (Tools.isZh(null))
            lan_string = "zh_CN";
        asyncHttpClient.addHeader("Accept-Language", lan_string);
        asyncHttpClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headerArrays, byte[] binaryData) {
                // A null result ends the callback with no message, so the handler hears nothing at
                // all for an unparseable body.
                final JSONObject jsonObject = parseBody(binaryData);
                if (null == jsonObject) {
                    return;
                } else {
                    Log.d("token_url", jsonObject.toString() + "======" + url);
                    // fastjson getIntValue yields 0 when code is absent, so a body such as
                    // {"msg":"x"} is handled as success.
                    int tocode = jsonObject.getIntValue("code");
                    String msg = jsonObject.getString("msg");
                    if (tocode == 0) {
                        // Success puts the JSON as a String in obj under the caller's what value.
                        // Codes 101 and 102 are posted with the code itself as what and never
                        // reach errorMessagenum.
                        handler.obtainMessage(handlerWhat, jsonObject.toString()).sendToTarget();
                    } else if (tocode == 101 || tocode == 102) {
                        handler.obtainMessage(tocode, jsonObject.toString()).sendToTarget();
                    } else {
                        // Code 44 gets its own empty message first and then still falls through to
                        // errorMessagenum and message 1000, so the handler receives two messages.
                        if (44 == tocode) {
                            handler.sendEmptyMessage(44);
                        }
                        // Each other nonzero code is stored through CacheUtil together with the
                        // server message before the generic 1000 message is sent.
                        cacheUtilInstance.errorMessagenum(tocode, msg);
                        handler.sendEmptyMessage(1000);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headerArrays, byte[] binaryData, Throwable error) {
                // HTTP-status or network failures ignore the body and record the fixed code 32
                // with an empty message.
                cacheUtilInstance.errorMessagenum(32, "");
                handler.sendEmptyMessage(1000);
            }
        });
    }

    /**
     * 发送Post请求
     *
     * @param url 要发送请求的URL
     */
    public static void onPostHttp(final String url, RequestParams params, final Handler handler, final int handlerWhat) {
        // Unlike onGetHttp, only code 0 is handled specially here; every other code, including
        // 101, 102 and 44, goes to errorMessagenum and 1000.
        String lan_string = "en_US";
        if (Tools.isZh(null))
            lan_string = "zh_CN";
        asyncHttpClient.addHeader("Accept-Language", lan_string);

        asyncHttpClient.addHeader("token", cacheUtilInstance.getTokenKey() + "");
        // With no params the request is sent with no form body; both branches handle the reply the
        // same way.
        if (null == params) {
            asyncHttpClient.post(url,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headerArrays, byte[] binaryData) {
                            final JSONObject jsonObject = parseBody(binaryData);
                            if (null == jsonObject) {
                                return;
                            } else {
                                int tocode = jsonObject.getIntValue("code");
                                String msg = jsonObject.getString("msg");
                                if (tocode == 0) {
                                    handler.obtainMessage(handlerWhat, jsonObject.toString()).sendToTarget();
                                } else {
                                    cacheUtilInstance.errorMessagenum(tocode, msg);
                                    handler.sendEmptyMessage(1000);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headerArrays, byte[] binaryData, Throwable error) {
                            cacheUtilInstance.errorMessagenum(32, "");
                            handler.sendEmptyMessage(1000);
                        }
                    });
        } else {
            asyncHttpClient.post(url, params,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headerArrays, byte[] binaryData) {
                            final JSONObject jsonObject = parseBody(binaryData);
                            if (null == jsonObject) {
                                return;
                            } else {
                                int tocode = jsonObject.getIntValue("code");
                                String msg = jsonObject.getString("msg");
                                if (tocode == 0) {
                                    handler.obtainMessage(handlerWhat, jsonObject.toString()).sendToTarget();
                                } else {
                                    cacheUtilInstance.errorMessagenum(tocode, msg);
                                    handler.sendEmptyMessage(1000);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headerArrays, byte[] binaryData, Throwable error) {
                            cacheUtilInstance.errorMessagenum(32, "");
                            handler.sendEmptyMessage(1000);
                        }
                    });
        }
    }

    /**
     * 发送Post请求
     *
     * @param url 要发送请求的URL
     */
    public static void onPostHttpJson(String url, final org.json.JSONObject params, final Handler handler, final int handlerWhat) {
        // params must be non-null, since its toString() output becomes the request body.
        String lan_string = "en_US";
        if (Tools.isZh(null))
            lan_string = "zh_CN";
        asyncHttpClient.addHeader("Accept-Language", lan_string);

        // The catch could leave entity null only if UTF-8 were unsupported, and the Java platform
        // requires UTF-8 support.
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(params.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type",
                    "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //  设置请求头
        asyncHttpClient.addHeader("token", cacheUtilInstance.getTokenKey() + "");
        // The context passed here is the one from the latest getInstance call, which loopj uses to
        // tag the request.
        asyncHttpClient.post(mContext, url, entity, "application/json",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headerArrays, byte[] binaryData) {
                        final JSONObject jsonObject = parseBody(binaryData);
                        if (null == jsonObject) {
                            return;
                        } else {
                            int tocode = jsonObject.getIntValue("code");
                            String msg = jsonObject.getString("msg");
                            if (tocode == 0) {
                                handler.obtainMessage(handlerWhat, jsonObject.toString()).sendToTarget();
                            } else if (46 == tocode) {
                                // Code 46 is posted as its own empty message and skips
                                // errorMessagenum, unlike the other nonzero codes.
                                handler.sendEmptyMessage(tocode);
                            } else {
                                cacheUtilInstance.errorMessagenum(tocode, msg);
                                handler.sendEmptyMessage(1000);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headerArrays, byte[] binaryData, Throwable error) {
                        cacheUtilInstance.errorMessagenum(32, "");
                        handler.sendEmptyMessage(1000);
                    }
                });
    }

    /**
     * 发送Delete请求
     *
     * @param url     要发送请求的URL
     * @param handler 消息处理的handler
     */
    public static void onDeleteHttp(String url, final Handler handler, final int handlerWhat) {
        // No headers are set here; the request carries whatever token and language the last call
        // left on the shared client.
        asyncHttpClient.delete(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headerArrays, byte[] binaryData) {
                final JSONObject jsonObject = parseBody(binaryData);
                if (null == jsonObject) {
                    return;
                } else {
                    int tocode = jsonObject.getIntValue("code");
                    String msg = jsonObject.getString("msg");
                    if (tocode == 0) {
                        handler.obtainMessage(handlerWhat, jsonObject.toString()).sendToTarget();
                    } else {
                        cacheUtilInstance.errorMessagenum(tocode, msg);
                        handler.sendEmptyMessage(1000);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headerArrays, byte[] binaryData, Throwable error) {
                cacheUtilInstance.errorMessagenum(32, "");
                handler.sendEmptyMessage(1000);
            }
        });
    }

    /**
     * Same body encoding and reply handling as onPostHttpJson, sent as PUT, but code 46 gets no
     * separate message and goes to errorMessagenum and 1000 like other codes.
     */
    public static void onPutHttpJson(String url, final org.json.JSONObject params, final Handler handler, final int handlerWhat) {
        String lan_string = "en_US";
        if (Tools.isZh(null))
            lan_string = "zh_CN";
        asyncHttpClient.addHeader("Accept-Language", lan_string);

        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(params.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type",
                    "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //  设置请求头
        asyncHttpClient.addHeader("token", cacheUtilInstance.getTokenKey() + "");
        asyncHttpClient.put(mContext, url, entity, "application/json",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headerArrays, byte[] binaryData) {
                        final JSONObject jsonObject = parseBody(binaryData);
                        if (null == jsonObject) {
                            return;
                        } else {
                            int tocode = jsonObject.getIntValue("code");
                            String msg = jsonObject.getString("msg");
                            if (tocode == 0) {
                                handler.obtainMessage(handlerWhat, jsonObject.toString()).sendToTarget();
                            } else {
                                cacheUtilInstance.errorMessagenum(tocode, msg);
                                handler.sendEmptyMessage(1000);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headerArrays, byte[] binaryData, Throwable error) {
                        cacheUtilInstance.errorMessagenum(32, "");
                        handler.sendEmptyMessage(1000);
                    }
                });
    }

    /**
     * Sends a PUT with no body; the language header is refreshed, but the token is whatever an
     * earlier call left on the client.
     */
    public static void onPutHttp(String url, final Handler handler, final int handlerWhat) {
        String lan_string = "en_US";
        if (Tools.isZh(null))
            lan_string = "zh_CN";
        asyncHttpClient.addHeader("Accept-Language", lan_string);

        asyncHttpClient.put(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headerArrays, byte[] binaryData) {
                final JSONObject jsonObject = parseBody(binaryData);
                if (null == jsonObject) {
                    return;
                } else {
                    int tocode = jsonObject.getIntValue("code");
                    String msg = jsonObject.getString("msg");
                    if (tocode == 0) {
                        handler.obtainMessage(handlerWhat, jsonObject.toString()).sendToTarget();
                    } else {
                        cacheUtilInstance.errorMessagenum(tocode, msg);
                        handler.sendEmptyMessage(1000);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headerArrays, byte[] binaryData, Throwable error) {
                cacheUtilInstance.errorMessagenum(32, "");
                handler.sendEmptyMessage(1000);
            }
        });
    }

    /**
     * JSON格式请求
     *
     * @param url     要发送请求的URL
     * @param handler 消息处理的handler
     */
    public static void onGetHttpAli(String url, final Handler handler, final int handlerWhat) {

        // Only the token is set here; Accept-Language keeps its last value.
        asyncHttpClient.addHeader("token", cacheUtilInstance.getTokenKey() + "");

        // JsonHttpResponseHandler parses the body into org.json types itself, so no fastjson
        // parsing or code check takes place in this method.
        asyncHttpClient.get(url, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                // The String and JSONObject overloads are overridden; failures the library reports
                // through its JSONArray onFailure overload do not reach this handler.
                super.onFailure(statusCode, headers, responseString, throwable);

                cacheUtilInstance.errorMessagenum(32, "");
                handler.sendEmptyMessage(1000);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {

                super.onFailure(statusCode, headers, throwable, errorResponse);

                cacheUtilInstance.errorMessagenum(32, "");
                handler.sendEmptyMessage(1000);
            }

            // Called for replies whose body parses as a JSON object.
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {

                super.onSuccess(statusCode, headers, response);
                // Only status 200 forwards the response, so another success status such as 204
                // sends no message at all. obj receives the org.json.JSONObject itself, not its
                // String form as in the other methods.
                if (statusCode == 200) {
                    try {
                        // If posting the message throws, the exception is printed and message 1000
                        // is sent instead, without recording an error code.
                        handler.obtainMessage(handlerWhat, response).sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(1000);
                    }
                }
            }

        });
    }

    /**
     * Cancel request
     */
    public void requestCancel() {
        // Passing true lets running requests be interrupted. Because the client is shared,
        // requests started by every caller are cancelled.
        asyncHttpClient.cancelAllRequests(true);
    }

    /**
     * Add request header
     */
    public void addHeader(String header, String content) {
        // Changes the shared static client, so the header applies to all later requests from any
        // caller, not only to this instance.
        asyncHttpClient.addHeader(header, content);
    }

    /**
     * Most request methods set the token header again from CacheUtil before sending, so this value
     * lasts only until the next such call unless CacheUtil holds the same token.
     */
    public void updateToken(String token) {
        asyncHttpClient.addHeader("token", token);
    }
}
