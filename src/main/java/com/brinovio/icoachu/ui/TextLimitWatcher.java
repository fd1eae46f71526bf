/*
 * Caps an EditText's content by a weighted length in which each character that encodes to three
 * UTF-8 bytes counts two, characters removed by trim count nothing and the rest count one. After
 * each change it measures the trimmed text and, if that exceeds limitNum, replaces the field with
 * the longest prefix of the trimmed text that fits, cursor at the end. It then posts the length to
 * the handler under the given what code.
 */
package com.brinovio.icoachu.ui;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

/**
 * Edit Text Limit Watcher.
 */
public class TextLimitWatcher implements TextWatcher {
    /**
     * Weighted length from the last check, sent as the message obj; reset to 0 when the trimmed
     * text is empty.
     */
    int resultLen = 0;
    private String temp; // 变化后的字符
    private int editStart; // 光标开始位置
    private int editEnd; // 光标结束位置

    // 汉字为两个字节
    private int limitNum; // 编辑框的最大限制
    private EditText editReadingTitle;
    private Handler handler;
    private int handlerWhat;

    public TextLimitWatcher(EditText editReadingTitle, int num, Handler handler, int what) {
        super();
        this.editReadingTitle = editReadingTitle;
        this.limitNum = num;
        this.handler = handler;
        this.handlerWhat = what;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        temp = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

        // 避免出现重复计数
        if (handler != null) {
            // Drops any count message still queued so only the latest one is delivered.
            handler.removeMessages(handlerWhat);
        }

        String value = temp.trim();
        if(!TextUtils.isEmpty(value)){
            String result = getLimitSubstring(value);
            if(!TextUtils.isEmpty(result) && !result.equals(value)){
                editReadingTitle.setText(result);
                editReadingTitle.setSelection(result.length());
            }
        }else{
            resultLen = 0;
        }

        if (handler != null) {
            Message message = handler.obtainMessage(handlerWhat, resultLen);
            message.sendToTarget();
        }
    }

    /**
     * 截取符合 utf-8编码的 substring
     */
    private String getLimitSubstring(String params) {
        int length = params.length();

        resultLen = 0;

        for (int i = 0; i < length; i++) {
            String value = params.substring(i, i + 1);
            try {
                if(TextUtils.isEmpty(value.trim())){
                    continue;
                }
                if (value.getBytes("utf-8").length == 3) {
                    resultLen += 2;
                } else {
                    resultLen++;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (resultLen > limitNum) {
                // Cuts before the character that crossed the limit: with limit 4, "ab中文" counts 1,
                // 2, 4, 6 and returns "ab中", leaving resultLen at 6.
                return params.substring(0, i);
            }
        }

        return params;
    }
}
