/*
 * Answers each authorization check by asking the shared Session instance whether the action is
 * allowed.
 */
package com.torrimex.app.authorization;

import com.torrimex.ui.session.Session;

public class AuthManagerImpl extends AuthManager {

	@Override
	boolean isAuthorizedInternal(Action action) {
		return Session.getInstance().isAuthorized(action);
	}

}
