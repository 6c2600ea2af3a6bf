package com.zallevan.vcall.utils;

import com.google.gson.Gson;

public class JSONUtils {
	private static final Gson gson = new Gson();

	/**
	 * Null when the text is not JSON of that type.
	 */
	public static <T> T fromJson(String json, Class<T> type) {
		try {
			return gson.fromJson(json, type);
		} catch (Exception e) {
			LogUtil.print("json parse error: " + e.getMessage());
			return null;
		}
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}
