package com.torrimex.app.authorization;

/**
 * Answers whether the current user may carry out an action; AuthManagerImpl answers from the
 * session.
 */
public abstract class AuthManager {

	abstract boolean isAuthorizedInternal(Action action);

}
