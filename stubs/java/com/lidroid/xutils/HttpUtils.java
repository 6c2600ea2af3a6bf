package com.lidroid.xutils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

// SKELETON (protocol helper writes the stand-in)
public class HttpUtils {
    public HttpUtils(int timeoutMs) {
    }

    public void configCurrentHttpCacheExpiry(long expiryMs) {
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
    }

    public void download(String url, String target, boolean autoResume, RequestCallBack<File> callBack) {
    }
}
