/*
 * Holds the login reply, whose data part carries the token, user id, user name and function-rights
 * string that LoginActivity saves.
 */
package com.zallevan.vcall.modules.main.dto.result;

import com.zallevan.vcall.base.dto.BaseResultWithAuth;

public class LoginResult extends BaseResultWithAuth {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String token;
		private String userId;
		private String userName;
		/**
		 * Kept as one string and handed whole to FunctionAuthCache.
		 */
		private String functionAuths;

		public String getToken() {
			return token;
		}

		public String getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		public String getFunctionAuths() {
			return functionAuths;
		}
	}
}
