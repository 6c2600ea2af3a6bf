package com.lidroid.xutils.http;

import java.io.File;

// SKELETON (protocol helper writes the stand-in)
public class RequestParams {
    public void addHeader(String name, String value) {
    }

    public void addBodyParameter(String name, String value) {
    }

    public void addBodyParameter(String name, File file) {
    }
}
