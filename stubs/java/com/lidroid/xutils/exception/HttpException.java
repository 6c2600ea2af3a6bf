package com.lidroid.xutils.exception;

// SKELETON (protocol helper writes the stand-in)
public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(int exceptionCode, Throwable cause) {
        super(cause);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
