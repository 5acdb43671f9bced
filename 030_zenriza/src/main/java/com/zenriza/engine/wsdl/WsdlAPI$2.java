package com.zenriza.engine.wsdl;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.OtherExceptionI;
import com.zenriza.engine.security.Role;
import com.zenriza.engine.security.SecurityConfiguration$User;
import com.sun.net.httpserver.BasicAuthenticator;

/**
 * Basic authentication against the configured users: the user must exist and hold Execute or
 * Admin, and the transformed password must equal the stored value.
 */
class WsdlAPI$2 extends BasicAuthenticator {

	WsdlAPI$2(WsdlAPI api, String realm) {
		super(realm);
	}

	@Override
	public boolean checkCredentials(String username, String password) {
		
		SecurityConfiguration$User user = Global.getUser(username);
		if (user==null)  return false;
		
		boolean hasRole = user.getRoles().contains(Role.Execute) || user.getRoles().contains(Role.Admin);
		if(!hasRole || password==null) return false;
		
		try {
			
			String crypted = Global.applyStringTransform("a.old", password);
			if (user.getPassword().equals(crypted)) return true;
		
		} catch (OtherExceptionI e1) {
			return false;
		}
		
		return false;
	}
}
