/*
 * The login request body: the account and password posted to /user/login, set once through the
 * constructor.
 */
package com.zallevan.vcall.modules.main.dto.send;

public class Login {
	private String account;
	private String password;

	public Login(String account, String password) {
		this.account = account;
		this.password = password;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}
}
