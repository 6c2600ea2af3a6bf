package com.lidroid.xutils.http.client;

/** Stand-in for the xUtils 2 library's HttpRequest: just the methods the app sends. */
public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
