/*
 * Receives the single string result that answers a JavaScript prompt.
 */
package com.brinovio.icoachu.jsbridge.common;

/**
 * JsPrompt 回调
 */
public interface IPromptResult {
    void confirm(String result);
}
