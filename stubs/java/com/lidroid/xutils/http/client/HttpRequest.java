package com.lidroid.xutils.http.client;

// SKELETON (protocol helper writes the stand-in)
public class HttpRequest {
    public enum HttpMethod {
        GET, POST
    }
}
