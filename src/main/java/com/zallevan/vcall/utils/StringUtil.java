/*
 * String checks that accept null: blank means null or whitespace only, and null2blank maps null to
 * an empty string.
 */
package com.zallevan.vcall.utils;

public class StringUtil {
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	public static String null2blank(String str) {
		return str == null ? "" : str;
	}
}
