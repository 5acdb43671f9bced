package com.torrimex.ui.session;

import com.zenriza.ui.common.resource.ITorrimexRuntime;

/**
 * Adapts a logs Runtime to ITorrimexRuntime; every getter delegates, so a null runtime fails on
 * first use.
 */
public class LogsRuntime implements ITorrimexRuntime {

	private com.torrimex.app.execution.logs.Runtime runtime;

	public LogsRuntime(com.torrimex.app.execution.logs.Runtime runtime) {
		this.runtime = runtime;
	}

	public String getHost() {
		return runtime.getHost();
	}

	public String getPassword() {
		// The password is computed by the runtime on every call, never cached here.
		return runtime.computePassword();
	}

	public int getPort() {
		return runtime.getPort();
	}

	public String getUser() {
		return runtime.getUser();
	}

	public String getName() {
		return runtime.getResourceName();
	}

	public String getUUID() {
		return runtime.getUUID();
	}

	public String getLogLevel() {
		// The parameters model keeps no log level for a runtime.
		return null;
	}

	public Boolean isNoSessionAccess() {
		return runtime.isNoSessionAccess();
	}

}
