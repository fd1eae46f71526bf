/*
 * Supplies the JS text an object contributes when loaded into a web view.
 */
package com.brinovio.icoachu.jsbridge.module;

/**
 * 实现此接口，用于获取加载到webview时的内容
 */
public interface JsObject {
    String convertJS();
}
