/*
 * Minimal web view abstraction that loads a URL and exposes its Context.
 */
package com.brinovio.icoachu.jsbridge.common;

import android.content.Context;

public interface IWebView {
    void loadUrl(String url);

    Context getContext();
}
