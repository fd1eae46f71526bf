package com.brinovio.icoachu.jsbridge.module;

import android.support.annotation.UiThread;

/**
 * A JS function exposed to Java; apply must be called on the UI thread.
 */
public interface JBCallback {
    /**
     * The return value of callback function
     * @param args This can be used in js, or any type supported by {@link ModuleManager#getConversionList()}
     */
    @UiThread
    void apply(Object... args);
}
