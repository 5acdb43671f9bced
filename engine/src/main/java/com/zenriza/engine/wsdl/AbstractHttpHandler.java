package com.zenriza.engine.wsdl;

import com.zenriza.engine.Global;
import com.zenriza.engine.security.SecurityConfiguration;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Define common actions of all service Handlers
 * 
 *
 */
public abstract class AbstractHttpHandler implements HttpHandler {

	/**
	 * Check if the user in exchange has privilege to access that the resource Handled by this instance.
	 * @param exchange
	 * @return 0 if permission is ok, other value otherwise
	 * @throws IOException 
	 */
	protected int checkPermissions(HttpExchange exchange) throws IOException {
		// Stays 0 (allowed) when no users are configured. An empty username is treated as
		// anonymous, and admins pass without canExecute.
		int httpCode = 0;
		if (Global.hasUser()) {
			String username = exchange.getPrincipal().getUsername();
			if (username == null || username.isEmpty()) {
				if (Global.getAnonymousUser() == null || !Global.getAnonymousUser().canExecute()) {
					httpCode = 403;
				}
			} else {
				SecurityConfiguration.User user = Global.getUser(username);
				if (user == null || (!user.isAdmin() && !user.canExecute())) {
					httpCode = 403;
				}
			}
		}
		return httpCode;
	}
}
