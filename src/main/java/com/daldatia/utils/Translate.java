/*
 * Sends a chat line to the room server's translation endpoint, whose address comes from the
 * protocol, host and port held by RoomVariable. A non-empty result is posted to the main thread.
 * The target language is chosen for each text: any ideograph in the checked range sends it to
 * English; otherwise the stored language, or the system one until setLanguage is called, decides.
 * Failures and non-zero result codes are dropped silently.
 */
package com.daldatia.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belbezo.http.HttpHelp;
import com.belbezo.http.ResponseCallBack;
import com.daldatia.common.RoomVariable;
import com.daldatia.interfaces.TranslateCallback;
import com.ixsara.utils.Tools;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Translates a chat line through the room server; the translation comes back to the callback,
 * on the main thread, with the line's list position.
 */
public class Translate {
    private static Translate mInstance;
    /**
     * Static, so the language survives resetInstance and is shared by any later instance.
     */
    private static String mLanguage;
    private TranslateCallback mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static Translate getInstance() {
        synchronized (Translate.class) {
            if (mInstance == null) {
                mInstance = new Translate();
            }
            return mInstance;
        }
    }

    public void setCallback(TranslateCallback callback) {
        mCallback = callback;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public void translate(final int position, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String language = mLanguage != null ? mLanguage : Tools.getSystemLanguage();
        // Chinese text goes into English; anything else into the user's language (Chinese
        // unless the system is English).
        String to;
        if (containsChinese(text)) {
            to = "en";
        } else {
            // e.g. "hello" with language "fr" goes to "zh".
            to = "en".equals(language) ? "en" : "zh";
        }
        String url = RoomVariable.protocol + RoomVariable.host + ":" + RoomVariable.port + "/ClientAPI/translation";
        RequestParams params = new RequestParams();
        params.put("query", text);
        params.put("to", to);
        // Read now, so the answer goes to the callback that was set when this request began, even
        // if setCallback or resetInstance runs later.
        final TranslateCallback callback = mCallback;
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                if (response == null || response.optInt("result", -1) != 0) {
                    return;
                }
                final String result = response.optString("data");
                if (callback != null && !TextUtils.isEmpty(result)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(position, result);
                        }
                    });
                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {
            }
        });
    }

    private static boolean containsChinese(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // U+4E00 to U+9FA5 are CJK unified ideographs. One such character makes the whole text
            // count as Chinese; e.g. "ok 好" goes to English.
            if (c >= 0x4E00 && c <= 0x9FA5) {
                return true;
            }
        }
        return false;
    }

    /**
     * The next getInstance builds a new instance with no callback, while the static language is
     * kept.
     */
    public void resetInstance() {
        synchronized (Translate.class) {
            mCallback = null;
            mInstance = null;
        }
    }
}
