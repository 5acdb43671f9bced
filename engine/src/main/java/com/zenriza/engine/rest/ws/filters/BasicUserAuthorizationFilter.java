/*
 * Authenticates each JAX-RS request from an HTTP Basic header against the engine's configured
 * users, or falls back to an anonymous user, then enforces a per-method role. filter decodes the
 * credentials, checks them with userIsValid and installs a SecurityContext backed by the resolved
 * user. It then reads the required role from the matched method's PrivilegeAnnotation. Requests
 * end in 401 for bad credentials or a missing anonymous user, and in 403 for a missing role.
 */
package com.zenriza.engine.rest.ws.filters;

import com.zenriza.engine.Global;
import com.zenriza.engine.security.SecurityConfiguration;
import com.zenriza.engine.security.PrivilegeAnnotation;
import com.zenriza.engine.security.Role;

import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.ext.Provider;

import org.glassfish.jersey.internal.util.Base64;

@Provider
public class BasicUserAuthorizationFilter implements ContainerRequestFilter {

	public static final String REQUEST_PROPERTY_CLIENT_SESSION_ID = "com.zenriza.engine.filters.BasicUserAuthorizationFilter.client.sessionId";
	public static final String REQUEST_PROPERTY_CLIENT_HOST = "com.zenriza.engine.filters.BasicUserAuthorizationFilter.client.host";
	
	@Context 
	private ResourceInfo resinfo;
	
	@Override
	public void filter(ContainerRequestContext context) throws IOException {

		// When no users are configured, every request passes unauthenticated and keeps the
		// container's own security context.
		if(!Global.hasUser()) {
			return;
		}
		
		SecurityConfiguration.User user = null;
		String authHeader = context.getHeaderString(HttpHeaders.AUTHORIZATION);

		if (authHeader != null && !authHeader.isEmpty() && authHeader.startsWith("Basic ")) {

			String decoded = Base64.decodeAsString(authHeader.substring("Basic ".length()).trim());
			// the password itself may contain ':' or be empty
			String[] credentials = decoded.split(":", 2);
			// Example: "alice:a:b" gives username "alice" and password "a:b"; "alice" alone gives
			// an empty password.
			String username = credentials[0];
			String password = credentials.length > 1 ? credentials[1] : "";
			user = Global.getUser(username);

			try {
				if (user == null || !userIsValid(user, password)) {
					context.abortWith(Response.status(Response.Status.UNAUTHORIZED).build());
					return;
				}
			} catch (NoSuchAlgorithmException e) {
				throw new RuntimeException(e);
			}
		} 
		else {
			// A missing header, or any header not starting with the case-sensitive "Basic "
			// prefix, is treated as anonymous access.
			if(Global.getAnonymousUser() == null) {
				context.abortWith(Response.status(Response.Status.UNAUTHORIZED).build());
				return;
			}
			user = Global.getAnonymousUser();
		}
		
		final SecurityConfiguration.User __user = user;
		SecurityContext secuCtx = new SecurityContext() {
			// Read now, from the container's context, before setSecurityContext replaces it.
			boolean secure = context.getSecurityContext().isSecure();
			@Override
			public boolean isUserInRole(String role) {
				for(com.zenriza.engine.core.security.Role r : __user.getRoles()) {
					if (r.name().equals(role)) {
						return true;
					}
				}
				return false;
			}
			@Override
			public boolean isSecure() {
				return secure;
			}
			@Override
			public Principal getUserPrincipal() {
				return new Principal() {
					@Override
					public String getName() {
						return __user.getName();
					}
				};
			}
			@Override
			public String getAuthenticationScheme() {
				return null;
			}
		};
		context.setSecurityContext(secuCtx);
		
		Method method = resinfo.getResourceMethod();
		Role requiredRole = getRequiredRoleFromMethod(method);
		// Admins pass every role check; other users get 403 only when the method names a role they
		// lack.
		if(requiredRole != null) {
			if(!secuCtx.isUserInRole(requiredRole.name())) {
				if(!user.isAdmin()) {
					context.abortWith(Response.status(Response.Status.FORBIDDEN).build());
				}
			}
		}
	}

	private Role getRequiredRoleFromMethod(Method method) {
		Method from_interface = null;
		try {
			// getMethod finds a public method with this signature, inherited ones included; a
			// failed lookup is swallowed and means no role is required.
			from_interface = method.getDeclaringClass().getMethod(method.getName(), method.getParameterTypes());
		} 
		catch (NoSuchMethodException | SecurityException e) { }

		if(from_interface != null) {
			PrivilegeAnnotation annotation = from_interface.getAnnotation(PrivilegeAnnotation.class);
			if(annotation != null) {
				return annotation.role();
			}			
		}
		return null;
	}
	
	private boolean userIsValid(SecurityConfiguration.User user, String password) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		digest.update(password.getBytes());
		String hashedPassword = new String(digest.digest());
		// If the plain SHA-256 hash does not match, a second digest is taken over the string
		// Global.b returns; an exception there keeps the first hash, so the final check fails.
		if(!hashesMatch(user.getHashedPassword(), hashedPassword)) {
			digest.reset();
			try {
				hashedPassword = new String(digest.digest(Global.b("b.old", password, "c.old").getBytes()));
			} catch(Exception e) {
			}
		}
		return hashesMatch(user.getHashedPassword(), hashedPassword);
	}

	private static boolean hashesMatch(String expected, String actual) {
		// Compares byte forms; a null stored hash throws NullPointerException.
		return MessageDigest.isEqual(expected.getBytes(), actual.getBytes());
	}
}
