package com.zenriza.ui.common.resource;

/**
 * A runtime (engine) as the UI plugins see it: its login and name.
 */
public interface ITorrimexRuntime {

	public String getHost();

	public String getPassword();

	public int getPort();

	public String getUser();

	public String getName();

	public String getUUID();

	public String getLogLevel();

	public Boolean isNoSessionAccess();
}
