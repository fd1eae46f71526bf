/*
 * Base for modules that push events to JavaScript, with two static helpers that forward a method
 * name and arguments to JBUtils.callJsMethod for either a WebView or an IWebView.
 */
package com.brinovio.icoachu.jsbridge.module;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;

import com.brinovio.icoachu.jsbridge.JBUtils;
import com.brinovio.icoachu.jsbridge.common.IWebView;

/**
 * 专门用来监听js的回调
 */
public abstract class JsListenerModule extends JsModule {

    protected final static void callJsListener(@NonNull String methodName, @NonNull WebView webView, @Nullable Object... jsonObjects) {
        // An empty name or a null view turns the call into a silent no-op, so JBUtils is never
        // reached.
        if (TextUtils.isEmpty(methodName) || webView == null) {
            return;
        }
        JBUtils.callJsMethod(methodName, webView, jsonObjects);
    }

    protected final static void callJsListener(@NonNull String methodName, @NonNull IWebView iWebview, @Nullable Object... jsonObjects) {
        if (TextUtils.isEmpty(methodName) || iWebview == null) {
            return;
        }
        JBUtils.callJsMethod(methodName, iWebview, jsonObjects);
    }
}
