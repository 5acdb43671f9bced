package com.torrimex.ui.session;

/**
 * A Torrimex specific push session.
 */
public interface TorrimexPushSession {

	/**
	 * Starts the push session.
	 */
	public void pushSessionStart();

	/**
	 * Stops the push session.
	 */
	public void pushSessionStop();

}
