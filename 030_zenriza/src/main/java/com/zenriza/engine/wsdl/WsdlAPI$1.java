package com.zenriza.engine.wsdl;

import com.sun.net.httpserver.BasicAuthenticator;

/**
 * Basic authentication against one fixed login and password. Null credentials count as empty, and
 * both must match exactly, case included.
 */
class WsdlAPI$1 extends BasicAuthenticator {
	private final String username;
	private final String password;

	WsdlAPI$1(WsdlAPI api, String realm, final String finalLogin, final String finalPassword) {
		super(realm);
		username = finalLogin;
		password = finalPassword;
	}

	@Override
	public boolean checkCredentials(String username, String password) {
		if (password == null) {
			password = "";
		}
		if (username == null) {
			username = "";
		}
		if (username.equals(this.username)) {
			return password.equals(this.password);
		}
		return false;
	}
}
