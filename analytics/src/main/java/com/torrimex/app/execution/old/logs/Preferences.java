/*
 * Global settings from the logs model: eight boolean flags and three int values. Every setting has
 * an unset and an isSet method, following EMF's unsettable convention, so a setting that was never
 * written can be told apart from one set to its default.
 */
package com.torrimex.app.execution.old.logs;

import org.eclipse.emf.ecore.EObject;

public interface Preferences extends EObject
{
  /**
   * The is/get method gives the current value, and the paired isSet method reports whether that
   * value was explicitly set.
   */
  boolean isAnalyzeAfterBuild();

  void setAnalyzeAfterBuild(boolean value);

  /**
   * Per EMF convention, unset returns the setting to its default and makes isSetAnalyzeAfterBuild
   * report false.
   */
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

  /**
   * An int setting with ID 5. Its unit is not given here, so callers must agree on how to read it.
   */
  int getHTTPSessionTimeout();

  void setHTTPSessionTimeout(int value);

  void unsetHTTPSessionTimeout();

  boolean isSetHTTPSessionTimeout();

  boolean isRetrieveRepoFromSessionReports();

  void setRetrieveRepoFromSessionReports(boolean value);

  void unsetRetrieveRepoFromSessionReports();

  boolean isSetRetrieveRepoFromSessionReports();

  /**
   * The spelling "Connnect" with three n's matches the feature name
   * RUNTIME_AUTO_CONNNECT_RETRY_INTERVAL, so rename both together or reflective lookups will
   * diverge.
   */
  int getRuntimeAutoConnnectRetryInterval();

  void setRuntimeAutoConnnectRetryInterval(int value);

  void unsetRuntimeAutoConnnectRetryInterval();

  boolean isSetRuntimeAutoConnnectRetryInterval();

  boolean isSessionRefreshEnabledByDefault();

  void setSessionRefreshEnabledByDefault(boolean value);

  void unsetSessionRefreshEnabledByDefault();

  boolean isSetSessionRefreshEnabledByDefault();

  /**
   * An int setting at feature ID 9, paired with the boolean enabled-by-default flag at ID 8.
   */
  int getSessionRefreshFrequency();

  void setSessionRefreshFrequency(int value);

  void unsetSessionRefreshFrequency();

  boolean isSetSessionRefreshFrequency();

}
