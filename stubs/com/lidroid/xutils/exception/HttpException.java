// Stand-in for xUtils 2 (HTTP, not served here): a failed request (no answer, or an HTTP error status).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    /** The HTTP status of the answer, or 0 when no answer came. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
