/*
 * Unchecked exception for argument errors; toString returns only the message, without the class
 * name.
 */
package com.brinovio.icoachu.jsbridge.common;

/**
 * 参数错误
 */
public class JBArgumentErrorException extends RuntimeException {
    public JBArgumentErrorException(String detailMessage) {
        super(detailMessage);
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
