/*
 * Always builds a multipart body, even for text fields alone, where xUtils 2 sends those
 * urlencoded.
 */
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the xUtils 2 library's RequestParams: headers and a multipart/form-data body. */
public class RequestParams {
	private final List<Header> headers = new ArrayList<>();
	private final MultipartEntityBuilder body = MultipartEntityBuilder.create();

	public void addHeader(String name, String value) {
		headers.add(new BasicHeader(name, value));
	}

	public void addBodyParameter(String name, String value) {
		body.addTextBody(name, value, ContentType.create("text/plain", "UTF-8"));
	}

	public void addBodyParameter(String name, File file) {
		body.addBinaryBody(name, file);
	}

	public List<Header> getHeaders() {
		return headers;
	}

	public HttpEntity getEntity() {
		return body.build();
	}
}
