/*
 * Guards every call on a remote session proxy. It stamps the session's last-access time and then
 * forwards the call to the real session. When the method carries a PrivilegeAnnotation, it first
 * checks the Role that the annotation names. The RemoteSessionInfo it updates is the same object
 * held in RemoteSessionFactory's registry.
 */
package com.zenriza.engine.rmi;

import com.zenriza.engine.security.PrivilegeAnnotation;
import com.zenriza.engine.security.PrivilegeException;
import com.zenriza.engine.security.Role;
import com.zenriza.engine.security.SecurityConfiguration.User;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

final class PrivilegedInvocationHandler implements InvocationHandler {
	private final RemoteSessionInfo session;
	private final RemoteSession real;
	private final User user;

	PrivilegedInvocationHandler(RemoteSessionFactory sessionMgr,
			final RemoteSessionInfo session, final RemoteSession real,
			final User user) {
		this.session = session;
		this.real = real;
		this.user = user;
	}

	@Override
	public final Object invoke(Object proxy, Method method, Object[] params)
			throws Throwable {
		// The time is set before the privilege check, so a call that is later refused still counts
		// as access.
		session.lastAccess = new Date();
		// The Method passed in is the proxy interface's method, so the annotation is read from the
		// interface declaration.
		PrivilegeAnnotation paa = method
				.getAnnotation(PrivilegeAnnotation.class);
		if (paa == null) {
			try {
				return method.invoke(real, params);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		} else {
			Role role = paa.role();
			// Admins pass every check. Other users need a non-null role set that contains the
			// required role; if they lack it, a PrivilegeException naming that role is thrown.
			if (user.isAdmin() || user.getRoles() != null
					&& user.getRoles().contains(role))
				try {
					return method.invoke(real, params);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			else
				throw new PrivilegeException(role.name());
		}
	}
}
