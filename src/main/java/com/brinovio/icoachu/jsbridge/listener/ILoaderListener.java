/*
 * Callback with a single, argument-free notification that loading has succeeded.
 */
package com.brinovio.icoachu.jsbridge.listener;

/**
 * 加载回调
 */
public interface ILoaderListener {
    void onSuccess();
}
