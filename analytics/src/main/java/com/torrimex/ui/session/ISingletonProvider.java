/*
 * Declares calls that get, password-initialize or create session objects.
 */
package com.torrimex.ui.session;

public interface ISingletonProvider {

	public Session getInstanceInternal();

	public Session initInstanceInternal(String pwd);

	public TorrimexPushSession createTorrimexPushSession();

}
