/*
 * STAND-IN (not product code): the servlet container's sign-in, which the web UI's host (Equinox,
 * Jetty, RAP) does not have. The UI takes the user's name from HttpServletRequest.getUserPrincipal()
 * (SessionImpl); this filter names that user from the system property torrimex.user and checks
 * nothing else (no password, no roles: those come from torrimex.roles). When the property is
 * unset it leaves the request alone, so there is no user, as without a sign-in.
 * Registered for the RAP application's http context in analytics' plugin.xml
 * (org.eclipse.equinox.http.registry.filters). Start: JAVA_OPTS="-Dtorrimex.user=alice".
 */
package com.zenriza.stubs.signin;

import java.io.IOException;
import java.security.Principal;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class SignInFilter implements Filter {

	public void init(FilterConfig config) {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		final String user = System.getProperty("torrimex.user");
		if (user != null && !user.isEmpty() && request instanceof HttpServletRequest) {
			final Principal principal = () -> user;
			request = new HttpServletRequestWrapper((HttpServletRequest) request) {
				public Principal getUserPrincipal() {
					return principal;
				}
			};
		}
		chain.doFilter(request, response);
	}

	public void destroy() {
	}
}
