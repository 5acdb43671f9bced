/*
 * EMF preference attributes covering build analysis, runtime auto-connect, connection checks,
 * navigator display and session refresh, plus an Application reference. For each attribute with an
 * unset and isSet pair, isSet reports whether a value was stored and unset returns it to the
 * default. That lets an explicit value equal to the default be told apart from one never set.
 */
package com.torrimex.app.execution.logs;

import com.zenriza.emf.common.base.InfoResource;

public interface Preferences extends InfoResource {

	boolean isAnalyzeAfterBuild();

	void setAnalyzeAfterBuild(boolean value);

	void unsetAnalyzeAfterBuild();

	boolean isSetAnalyzeAfterBuild();

	boolean isAutoConnectRuntimes();

	void setAutoConnectRuntimes(boolean value);

	void unsetAutoConnectRuntimes();

	boolean isSetAutoConnectRuntimes();

	boolean isCheckConnectionsOnConfiguration();

	void setCheckConnectionsOnConfiguration(boolean value);

	void unsetCheckConnectionsOnConfiguration();

	boolean isSetCheckConnectionsOnConfiguration();

	boolean isDisplayBuildUnderPackage();

	void setDisplayBuildUnderPackage(boolean value);

	void unsetDisplayBuildUnderPackage();

	boolean isSetDisplayBuildUnderPackage();

	boolean isHideSessionsActions();

	void setHideSessionsActions(boolean value);

	void unsetHideSessionsActions();

	boolean isSetHideSessionsActions();

	int getHTTPSessionTimeout();

	void setHTTPSessionTimeout(int value);

	void unsetHTTPSessionTimeout();

	boolean isSetHTTPSessionTimeout();

	boolean isRetrieveRepoFromSessionReports();

	void setRetrieveRepoFromSessionReports(boolean value);

	void unsetRetrieveRepoFromSessionReports();

	boolean isSetRetrieveRepoFromSessionReports();

	int getRuntimeAutoConnnectRetryInterval();

	void setRuntimeAutoConnnectRetryInterval(int value);

	void unsetRuntimeAutoConnnectRetryInterval();

	boolean isSetRuntimeAutoConnnectRetryInterval();

	boolean isSessionRefreshEnabledByDefault();

	void setSessionRefreshEnabledByDefault(boolean value);

	void unsetSessionRefreshEnabledByDefault();

	boolean isSetSessionRefreshEnabledByDefault();

	int getSessionRefreshFrequency();

	void setSessionRefreshFrequency(int value);

	void unsetSessionRefreshFrequency();

	boolean isSetSessionRefreshFrequency();

	/**
	 * Unlike the flags above, this reference has no unset or isSet pair.
	 */
	Application getApplication();

	void setApplication(Application value);

	/**
	 * This flag and the two after it lack unset and isSet, so a stored false cannot be told apart
	 * from the default.
	 */
	boolean isRefreshTreeStatus();

	void setRefreshTreeStatus(boolean value);

	boolean isAutoAnalyzeRuntimes();

	void setAutoAnalyzeRuntimes(boolean value);

	boolean isDisplayVersionPopupOnCreate();

	void setDisplayVersionPopupOnCreate(boolean value);

}
