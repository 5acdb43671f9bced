/*
 * Navigator resource that wraps an authorization user object.
 */
package com.torrimex.ui.navigator.data;

import com.torrimex.app.authorization.User;
import com.torrimex.ui.resource.IResource;

public interface IUser extends IResource {
	public User getUser();
}
