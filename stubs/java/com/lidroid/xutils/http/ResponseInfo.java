package com.lidroid.xutils.http;

// SKELETON (protocol helper writes the stand-in)
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
