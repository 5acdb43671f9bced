/*
 * Holds preference values as an EMF model object: ten boolean attributes, three int attributes and
 * one reference to an Application. Typed accessors read and write each value and send change
 * notifications when listeners are attached. Ten of the attributes are unsettable. A companion
 * ...ESet flag records whether the value was set explicitly, so a value equal to its default can
 * still count as set. Unsetting restores the default and clears the flag. The other three booleans
 * count as set only while they differ from their default. The reflective eGet, eSet, eUnset and
 * eIsSet switch on LogsPackage feature ids, route to the typed accessors and pass any other id to
 * the superclass; toString reports the same set/unset distinction.
 */
package com.torrimex.app.execution.logs.impl;

import com.torrimex.app.execution.logs.Application;
import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.app.execution.logs.Preferences;
import com.zenriza.emf.common.base.impl.InfoResourceImpl;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Preferences</b></em>'.
 */
public class PreferencesImpl extends InfoResourceImpl implements Preferences {
	/**
	 * Default for analyzeAfterBuild. It is the field's initial value, the value
	 * unsetAnalyzeAfterBuild restores, and the new value carried by its UNSET notification.
	 */
	protected static final boolean ANALYZE_AFTER_BUILD_EDEFAULT = false;

	protected boolean analyzeAfterBuild = ANALYZE_AFTER_BUILD_EDEFAULT;

	/**
	 * Becomes true once setAnalyzeAfterBuild has run, even with the default value, and false again
	 * after unsetAnalyzeAfterBuild. eIsSet and toString read this flag rather than the value, so a
	 * false flag makes the feature report unset even though analyzeAfterBuild still holds a
	 * readable value.
	 */
	protected boolean analyzeAfterBuildESet;

	public boolean isAnalyzeAfterBuild() {
		return analyzeAfterBuild;
	}

	/**
	 * Stores the value and marks the feature as set whether or not the value changed. A SET
	 * notification goes out only when eNotificationRequired reports listeners, and its last
	 * argument is true only when this call moved the feature from unset to set. Example: on a
	 * fresh object, setAnalyzeAfterBuild(false) leaves the value false but flips the flag, so the
	 * notification carries old false, new false and a set-state change of true.
	 */
	public void setAnalyzeAfterBuild(boolean newAnalyzeAfterBuild) {
		boolean oldAnalyzeAfterBuild = analyzeAfterBuild;
		analyzeAfterBuild = newAnalyzeAfterBuild;
		// The old flag is read before it is overwritten so the notification can tell a first set
		// from a repeated one.
		boolean oldAnalyzeAfterBuildESet = analyzeAfterBuildESet;
		analyzeAfterBuildESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.PREFERENCES__ANALYZE_AFTER_BUILD, oldAnalyzeAfterBuild, analyzeAfterBuild, !oldAnalyzeAfterBuildESet));
	}

	/**
	 * Restores the default and clears the flag. The UNSET notification's last argument is the
	 * previous flag, so it is true only when this call really moved the feature from set to unset.
	 * Calling it on a feature that is already unset still notifies listeners, with false there.
	 */
	public void unsetAnalyzeAfterBuild() {
		boolean oldAnalyzeAfterBuild = analyzeAfterBuild;
		boolean oldAnalyzeAfterBuildESet = analyzeAfterBuildESet;
		analyzeAfterBuild = ANALYZE_AFTER_BUILD_EDEFAULT;
		analyzeAfterBuildESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, LogsPackage.PREFERENCES__ANALYZE_AFTER_BUILD, oldAnalyzeAfterBuild, ANALYZE_AFTER_BUILD_EDEFAULT, oldAnalyzeAfterBuildESet));
	}

	/**
	 * Reports whether the value was set explicitly, not whether it differs from the default.
	 */
	public boolean isSetAnalyzeAfterBuild() {
		return analyzeAfterBuildESet;
	}

	/**
	 * This default is true, so a fresh object returns true from isAutoConnectRuntimes, and
	 * unsetAutoConnectRuntimes returns the value to true, not false.
	 */
	protected static final boolean AUTO_CONNECT_RUNTIMES_EDEFAULT = true;

	protected boolean autoConnectRuntimes = AUTO_CONNECT_RUNTIMES_EDEFAULT;

	/**
	 * Same role as analyzeAfterBuildESet: it tracks explicit setting independently of the value.
	 */
	protected boolean autoConnectRuntimesESet;

	public boolean isAutoConnectRuntimes() {
		return autoConnectRuntimes;
	}

	/**
	 * Follows the same set-and-flag steps as setAnalyzeAfterBuild. Setting true on a fresh object
	 * changes no value but makes isSetAutoConnectRuntimes return true.
	 */
	public void setAutoConnectRuntimes(boolean newAutoConnectRuntimes) {
		boolean oldAutoConnectRuntimes = autoConnectRuntimes;
		autoConnectRuntimes = newAutoConnectRuntimes;
		boolean oldAutoConnectRuntimesESet = autoConnectRuntimesESet;
		autoConnectRuntimesESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.PREFERENCES__AUTO_CONNECT_RUNTIMES, oldAutoConnectRuntimes, autoConnectRuntimes, !oldAutoConnectRuntimesESet));
	}

	/**
	 * Resets the value to true and clears the flag; the notification reports the previous flag as
	 * the set-state change.
	 */
	public void unsetAutoConnectRuntimes() {
		boolean oldAutoConnectRuntimes = autoConnectRuntimes;
		boolean oldAutoConnectRuntimesESet = autoConnectRuntimesESet;
		autoConnectRuntimes = AUTO_CONNECT_RUNTIMES_EDEFAULT;
		autoConnectRuntimesESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, LogsPackage.PREFERENCES__AUTO_CONNECT_RUNTIMES, oldAutoConnectRuntimes, AUTO_CONNECT_RUNTIMES_EDEFAULT, oldAutoConnectRuntimesESet));
	}

	public boolean isSetAutoConnectRuntimes() {
		return autoConnectRuntimesESet;
	}

	protected static final boolean CHECK_CONNECTIONS_ON_CONFIGURATION_EDEFAULT = false;

	protected boolean checkConnectionsOnConfiguration = CHECK_CONNECTIONS_ON_CONFIGURATION_EDEFAULT;

	/**
	 * Explicit-set flag for checkConnectionsOnConfiguration, cleared only by
	 * unsetCheckConnectionsOnConfiguration.
	 */
	protected boolean checkConnectionsOnConfigurationESet;

	public boolean isCheckConnectionsOnConfiguration() {
		return checkConnectionsOnConfiguration;
	}

	/**
	 * Stores the value, marks it set, and notifies with a set-state change of true only on the
	 * first set since creation or the last unset.
	 */
	public void setCheckConnectionsOnConfiguration(boolean newCheckConnectionsOnConfiguration) {
		boolean oldCheckConnectionsOnConfiguration = checkConnectionsOnConfiguration;
		checkConnectionsOnConfiguration = newCheckConnectionsOnConfiguration;
		boolean oldCheckConnectionsOnConfigurationESet = checkConnectionsOnConfigurationESet;
		checkConnectionsOnConfigurationESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.PREFERENCES__CHECK_CONNECTIONS_ON_CONFIGURATION, oldCheckConnectionsOnConfiguration, checkConnectionsOnConfiguration, !oldCheckConnectionsOnConfigurationESet));
	}

	/**
	 * Returns the value to false and clears the flag, so eIsSet reports false even when the value
	 * was already false.
	 */
	public void unsetCheckConnectionsOnConfiguration() {
		boolean oldCheckConnectionsOnConfiguration = checkConnectionsOnConfiguration;
		boolean oldCheckConnectionsOnConfigurationESet = checkConnectionsOnConfigurationESet;
		checkConnectionsOnConfiguration = CHECK_CONNECTIONS_ON_CONFIGURATION_EDEFAULT;
		checkConnectionsOnConfigurationESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, LogsPackage.PREFERENCES__CHECK_CONNECTIONS_ON_CONFIGURATION, oldCheckConnectionsOnConfiguration, CHECK_CONNECTIONS_ON_CONFIGURATION_EDEFAULT, oldCheckConnectionsOnConfigurationESet));
	}

	public boolean isSetCheckConnectionsOnConfiguration() {
		return checkConnectionsOnConfigurationESet;
	}

	protected static final boolean DISPLAY_BUILD_UNDER_PACKAGE_EDEFAULT = false;

	protected boolean displayBuildUnderPackage = DISPLAY_BUILD_UNDER_PACKAGE_EDEFAULT;

	/**
	 * Explicit-set flag for displayBuildUnderPackage; toString prints <unset> while it is false.
	 */
	protected boolean displayBuildUnderPackageESet;

	public boolean isDisplayBuildUnderPackage() {
		return displayBuildUnderPackage;
	}

	/**
	 * Same set-and-flag steps as the other unsettable setters; the flag is set before notifying,
	 * so listeners already see isSetDisplayBuildUnderPackage as true.
	 */
	public void setDisplayBuildUnderPackage(boolean newDisplayBuildUnderPackage) {
		boolean oldDisplayBuildUnderPackage = displayBuildUnderPackage;
		displayBuildUnderPackage = newDisplayBuildUnderPackage;
		boolean oldDisplayBuildUnderPackageESet = displayBuildUnderPackageESet;
		displayBuildUnderPackageESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.PREFERENCES__DISPLAY_BUILD_UNDER_PACKAGE, oldDisplayBuildUnderPackage, displayBuildUnderPackage, !oldDisplayBuildUnderPackageESet));
	}

	/**
	 * Resets to false and clears the flag before notifying, so listeners see the feature as unset.
	 */
	public void unsetDisplayBuildUnderPackage() {
		boolean oldDisplayBuildUnderPackage = displayBuildUnderPackage;
		boolean oldDisplayBuildUnderPackageESet = displayBuildUnderPackageESet;
		displayBuildUnderPackage = DISPLAY_BUILD_UNDER_PACKAGE_EDEFAULT;
		displayBuildUnderPackageESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, LogsPackage.PREFERENCES__DISPLAY_BUILD_UNDER_PACKAGE, oldDisplayBuildUnderPackage, DISPLAY_BUILD_UNDER_PACKAGE_EDEFAULT, oldDisplayBuildUnderPackageESet));
	}

	public boolean isSetDisplayBuildUnderPackage() {
		return displayBuildUnderPackageESet;
	}

	protected static final boolean HIDE_SESSIONS_ACTIONS_EDEFAULT = false;

	protected boolean hideSessionsActions = HIDE_SESSIONS_ACTIONS_EDEFAULT;

	/**
	 * Explicit-set flag for hideSessionsActions.
	 */
	protected boolean hideSessionsActionsESet;

	public boolean isHideSessionsActions() {
		return hideSessionsActions;
	}

	/**
	 * Stores the value and marks the feature set; a repeated call with the same value still
	 * notifies, but with a set-state change of false.
	 */
	public void setHideSessionsActions(boolean newHideSessionsActions) {
		boolean oldHideSessionsActions = hideSessionsActions;
		hideSessionsActions = newHideSessionsActions;
		boolean oldHideSessionsActionsESet = hideSessionsActionsESet;
		hideSessionsActionsESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.PREFERENCES__HIDE_SESSIONS_ACTIONS, oldHideSessionsActions, hideSessionsActions, !oldHideSessionsActionsESet));
	}

	/**
	 * Returns hideSessionsActions to false and clears its flag.
	 */
	public void unsetHideSessionsActions() {
		boolean oldHideSessionsActions = hideSessionsActions;
		boolean oldHideSessionsActionsESet = hideSessionsActionsESet;
		hideSessionsActions = HIDE_SESSIONS_ACTIONS_EDEFAULT;
		hideSessionsActionsESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, LogsPackage.PREFERENCES__HIDE_SESSIONS_ACTIONS, oldHideSessionsActions, HIDE_SESSIONS_ACTIONS_EDEFAULT, oldHideSessionsActionsESet));
	}

	public boolean isSetHideSessionsActions() {
		return hideSessionsActionsESet;
	}

	/**
	 * Default for HTTPSessionTimeout. Example: setHTTPSessionTimeout(5) on a fresh object keeps
	 * the value 5 but makes isSetHTTPSessionTimeout true, and toString then prints 5 instead of
	 * <unset>.
	 */
	protected static final int HTTP_SESSION_TIMEOUT_EDEFAULT = 5;

	protected int HTTPSessionTimeout = HTTP_SESSION_TIMEOUT_EDEFAULT;

	/**
	 * Explicit-set flag for HTTPSessionTimeout; the value alone cannot tell an explicit 5 from the
	 * default 5.
	 */
	protected boolean HTTPSessionTimeoutESet;

	public int getHTTPSessionTimeout() {
		return HTTPSessionTimeout;
	}

	/**
	 * Stores any int as given, including zero or negative values, since no range is checked here;
	 * it marks the feature set and notifies with old and new ints.
	 */
	public void setHTTPSessionTimeout(int newHTTPSessionTimeout) {
		int oldHTTPSessionTimeout = HTTPSessionTimeout;
		HTTPSessionTimeout = newHTTPSessionTimeout;
		boolean oldHTTPSessionTimeoutESet = HTTPSessionTimeoutESet;
		HTTPSessionTimeoutESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.PREFERENCES__HTTP_SESSION_TIMEOUT, oldHTTPSessionTimeout, HTTPSessionTimeout, !oldHTTPSessionTimeoutESet));
	}

	/**
	 * Puts back 5 and clears the flag; the notification carries the previous int and 5 as the new
	 * value.
	 */
	public void unsetHTTPSessionTimeout() {
		int oldHTTPSessionTimeout = HTTPSessionTimeout;
		boolean oldHTTPSessionTimeoutESet = HTTPSessionTimeoutESet;
		HTTPSessionTimeout = HTTP_SESSION_TIMEOUT_EDEFAULT;
		HTTPSessionTimeoutESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, LogsPackage.PREFERENCES__HTTP_SESSION_TIMEOUT, oldHTTPSessionTimeout, HTTP_SESSION_TIMEOUT_EDEFAULT, oldHTTPSessionTimeoutESet));
	}

	public boolean isSetHTTPSessionTimeout() {
		return HTTPSessionTimeoutESet;
	}

	/**
	 * Default used for runtimeAutoConnnectRetryInterval; the spelling matches the LogsPackage
	 * feature id and the accessor names, so any rename must change all of them together.
	 */
	protected static final int RUNTIME_AUTO_CONNNECT_RETRY_INTERVAL_EDEFAULT = 60;

	protected int runtimeAutoConnnectRetryInterval = RUNTIME_AUTO_CONNNECT_RETRY_INTERVAL_EDEFAULT;

	protected boolean runtimeAutoConnnectRetryIntervalESet;

	public int getRuntimeAutoConnnectRetryInterval() {
		return runtimeAutoConnnectRetryInterval;
	}

	/**
	 * Stores the int unchecked, marks the feature set, and notifies as the other unsettable
	 * setters do.
	 */
	public void setRuntimeAutoConnnectRetryInterval(int newRuntimeAutoConnnectRetryInterval) {
		int oldRuntimeAutoConnnectRetryInterval = runtimeAutoConnnectRetryInterval;
		runtimeAutoConnnectRetryInterval = newRuntimeAutoConnnectRetryInterval;
		boolean oldRuntimeAutoConnnectRetryIntervalESet = runtimeAutoConnnectRetryIntervalESet;
		runtimeAutoConnnectRetryIntervalESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.PREFERENCES__RUNTIME_AUTO_CONNNECT_RETRY_INTERVAL, oldRuntimeAutoConnnectRetryInterval, runtimeAutoConnnectRetryInterval, !oldRuntimeAutoConnnectRetryIntervalESet));
	}

	/**
	 * Puts back 60 and clears the flag.
	 */
	public void unsetRuntimeAutoConnnectRetryInterval() {
		int oldRuntimeAutoConnnectRetryInterval = runtimeAutoConnnectRetryInterval;
		boolean oldRuntimeAutoConnnectRetryIntervalESet = runtimeAutoConnnectRetryIntervalESet;
		runtimeAutoConnnectRetryInterval = RUNTIME_AUTO_CONNNECT_RETRY_INTERVAL_EDEFAULT;
		runtimeAutoConnnectRetryIntervalESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, LogsPackage.PREFERENCES__RUNTIME_AUTO_CONNNECT_RETRY_INTERVAL, oldRuntimeAutoConnnectRetryInterval, RUNTIME_AUTO_CONNNECT_RETRY_INTERVAL_EDEFAULT, oldRuntimeAutoConnnectRetryIntervalESet));
	}

	public boolean isSetRuntimeAutoConnnectRetryInterval() {
		return runtimeAutoConnnectRetryIntervalESet;
	}

	protected static final boolean SESSION_REFRESH_ENABLED_BY_DEFAULT_EDEFAULT = false;

	protected boolean sessionRefreshEnabledByDefault = SESSION_REFRESH_ENABLED_BY_DEFAULT_EDEFAULT;

	/**
	 * Explicit-set flag for sessionRefreshEnabledByDefault.
	 */
	protected boolean sessionRefreshEnabledByDefaultESet;

	public boolean isSessionRefreshEnabledByDefault() {
		return sessionRefreshEnabledByDefault;
	}

	/**
	 * Same set-and-flag steps as the other boolean setters.
	 */
	public void setSessionRefreshEnabledByDefault(boolean newSessionRefreshEnabledByDefault) {
		boolean oldSessionRefreshEnabledByDefault = sessionRefreshEnabledByDefault;
		sessionRefreshEnabledByDefault = newSessionRefreshEnabledByDefault;
		boolean oldSessionRefreshEnabledByDefaultESet = sessionRefreshEnabledByDefaultESet;
		sessionRefreshEnabledByDefaultESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.PREFERENCES__SESSION_REFRESH_ENABLED_BY_DEFAULT, oldSessionRefreshEnabledByDefault, sessionRefreshEnabledByDefault, !oldSessionRefreshEnabledByDefaultESet));
	}

	/**
	 * Returns the value to false and clears its flag.
	 */
	public void unsetSessionRefreshEnabledByDefault() {
		boolean oldSessionRefreshEnabledByDefault = sessionRefreshEnabledByDefault;
		boolean oldSessionRefreshEnabledByDefaultESet = sessionRefreshEnabledByDefaultESet;
		sessionRefreshEnabledByDefault = SESSION_REFRESH_ENABLED_BY_DEFAULT_EDEFAULT;
		sessionRefreshEnabledByDefaultESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, LogsPackage.PREFERENCES__SESSION_REFRESH_ENABLED_BY_DEFAULT, oldSessionRefreshEnabledByDefault, SESSION_REFRESH_ENABLED_BY_DEFAULT_EDEFAULT, oldSessionRefreshEnabledByDefaultESet));
	}

	public boolean isSetSessionRefreshEnabledByDefault() {
		return sessionRefreshEnabledByDefaultESet;
	}

	/**
	 * Default for sessionRefreshFrequency. It shares the value 60 with the retry interval, but the
	 * two are separate fields with separate flags.
	 */
	protected static final int SESSION_REFRESH_FREQUENCY_EDEFAULT = 60;

	protected int sessionRefreshFrequency = SESSION_REFRESH_FREQUENCY_EDEFAULT;

	protected boolean sessionRefreshFrequencyESet;

	public int getSessionRefreshFrequency() {
		return sessionRefreshFrequency;
	}

	/**
	 * Stores the int unchecked and marks the feature set; a later unsetSessionRefreshFrequency
	 * puts back 60.
	 */
	public void setSessionRefreshFrequency(int newSessionRefreshFrequency) {
		int oldSessionRefreshFrequency = sessionRefreshFrequency;
		sessionRefreshFrequency = newSessionRefreshFrequency;
		boolean oldSessionRefreshFrequencyESet = sessionRefreshFrequencyESet;
		sessionRefreshFrequencyESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.PREFERENCES__SESSION_REFRESH_FREQUENCY, oldSessionRefreshFrequency, sessionRefreshFrequency, !oldSessionRefreshFrequencyESet));
	}

	public void unsetSessionRefreshFrequency() {
		int oldSessionRefreshFrequency = sessionRefreshFrequency;
		boolean oldSessionRefreshFrequencyESet = sessionRefreshFrequencyESet;
		sessionRefreshFrequency = SESSION_REFRESH_FREQUENCY_EDEFAULT;
		sessionRefreshFrequencyESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, LogsPackage.PREFERENCES__SESSION_REFRESH_FREQUENCY, oldSessionRefreshFrequency, SESSION_REFRESH_FREQUENCY_EDEFAULT, oldSessionRefreshFrequencyESet));
	}

	public boolean isSetSessionRefreshFrequency() {
		return sessionRefreshFrequencyESet;
	}

	/**
	 * Non-containment reference that may hold an unresolved proxy until getApplication resolves
	 * it. It has no ESet flag: eIsSet treats any non-null value as set.
	 */
	protected Application application;

	/**
	 * When the stored object is a proxy, eResolveProxy looks up the real object, and the result is
	 * written back into the field so later calls skip resolution. A RESOLVE notification fires
	 * only when resolution returned a different object. If the proxy cannot be resolved,
	 * eResolveProxy returns the proxy itself, so the field keeps it and no notification is sent.
	 */
	public Application getApplication() {
		if (application != null && application.eIsProxy()) {
			InternalEObject oldApplication = (InternalEObject)application;
			application = (Application)eResolveProxy(oldApplication);
			if (application != oldApplication) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, LogsPackage.PREFERENCES__APPLICATION, oldApplication, application));
			}
		}
		return application;
	}

	/**
	 * Returns the field as stored, possibly still a proxy. eGet uses it when resolve is false, so
	 * a reflective read can avoid loading the target.
	 */
	public Application basicGetApplication() {
		return application;
	}

	/**
	 * Accepts null, which is how eUnset clears the reference. It notifies even when the same
	 * object is set again.
	 */
	public void setApplication(Application newApplication) {
		Application oldApplication = application;
		application = newApplication;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.PREFERENCES__APPLICATION, oldApplication, application));
	}

	protected static final boolean RETRIEVE_REPO_FROM_SESSION_REPORTS_EDEFAULT = true;

	protected boolean retrieveRepoFromSessionReports = RETRIEVE_REPO_FROM_SESSION_REPORTS_EDEFAULT;

	protected boolean retrieveRepoFromSessionReportsESet;

	public boolean isRetrieveRepoFromSessionReports() {
		return retrieveRepoFromSessionReports;
	}

	public void setRetrieveRepoFromSessionReports(boolean newRetrieveRepoFromSessionReports) {
		boolean oldRetrieveRepoFromSessionReports = retrieveRepoFromSessionReports;
		retrieveRepoFromSessionReports = newRetrieveRepoFromSessionReports;
		boolean oldRetrieveRepoFromSessionReportsESet = retrieveRepoFromSessionReportsESet;
		retrieveRepoFromSessionReportsESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.PREFERENCES__RETRIEVE_REPO_FROM_SESSION_REPORTS, oldRetrieveRepoFromSessionReports, retrieveRepoFromSessionReports, !oldRetrieveRepoFromSessionReportsESet));
	}

	public void unsetRetrieveRepoFromSessionReports() {
		boolean oldRetrieveRepoFromSessionReports = retrieveRepoFromSessionReports;
		boolean oldRetrieveRepoFromSessionReportsESet = retrieveRepoFromSessionReportsESet;
		retrieveRepoFromSessionReports = RETRIEVE_REPO_FROM_SESSION_REPORTS_EDEFAULT;
		retrieveRepoFromSessionReportsESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, LogsPackage.PREFERENCES__RETRIEVE_REPO_FROM_SESSION_REPORTS, oldRetrieveRepoFromSessionReports, RETRIEVE_REPO_FROM_SESSION_REPORTS_EDEFAULT, oldRetrieveRepoFromSessionReportsESet));
	}

	public boolean isSetRetrieveRepoFromSessionReports() {
		return retrieveRepoFromSessionReportsESet;
	}

	protected static final boolean REFRESH_TREE_STATUS_EDEFAULT = false;

	/**
	 * Has no ESet flag: setting it to its default false makes eIsSet report it as unset.
	 */
	protected boolean refreshTreeStatus = REFRESH_TREE_STATUS_EDEFAULT;

	public boolean isRefreshTreeStatus() {
		return refreshTreeStatus;
	}

	/**
	 * Plain setter: the notification has no set-state argument, because set state here is derived
	 * by comparing with the default.
	 */
	public void setRefreshTreeStatus(boolean newRefreshTreeStatus) {
		boolean oldRefreshTreeStatus = refreshTreeStatus;
		refreshTreeStatus = newRefreshTreeStatus;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.PREFERENCES__REFRESH_TREE_STATUS, oldRefreshTreeStatus, refreshTreeStatus));
	}

	protected static final boolean AUTO_ANALYZE_RUNTIMES_EDEFAULT = false;

	/**
	 * Flagless like refreshTreeStatus; eIsSet is true only while it holds true.
	 */
	protected boolean autoAnalyzeRuntimes = AUTO_ANALYZE_RUNTIMES_EDEFAULT;

	public boolean isAutoAnalyzeRuntimes() {
		return autoAnalyzeRuntimes;
	}

	/**
	 * Same plain steps as setRefreshTreeStatus.
	 */
	public void setAutoAnalyzeRuntimes(boolean newAutoAnalyzeRuntimes) {
		boolean oldAutoAnalyzeRuntimes = autoAnalyzeRuntimes;
		autoAnalyzeRuntimes = newAutoAnalyzeRuntimes;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.PREFERENCES__AUTO_ANALYZE_RUNTIMES, oldAutoAnalyzeRuntimes, autoAnalyzeRuntimes));
	}

	protected static final boolean DISPLAY_VERSION_POPUP_ON_CREATE_EDEFAULT = false;

	/**
	 * Flagless like refreshTreeStatus; eIsSet is true only while it holds true.
	 */
	protected boolean displayVersionPopupOnCreate = DISPLAY_VERSION_POPUP_ON_CREATE_EDEFAULT;

	public boolean isDisplayVersionPopupOnCreate() {
		return displayVersionPopupOnCreate;
	}

	/**
	 * Same plain steps as setRefreshTreeStatus.
	 */
	public void setDisplayVersionPopupOnCreate(boolean newDisplayVersionPopupOnCreate) {
		boolean oldDisplayVersionPopupOnCreate = displayVersionPopupOnCreate;
		displayVersionPopupOnCreate = newDisplayVersionPopupOnCreate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.PREFERENCES__DISPLAY_VERSION_POPUP_ON_CREATE, oldDisplayVersionPopupOnCreate, displayVersionPopupOnCreate));
	}

	protected PreferencesImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// The metaclass whose feature ids the reflective switches below match against.
		return LogsPackage.Literals.PREFERENCES;
	}


	/**
	 * The boolean and int results are autoboxed. Only the application case reads the resolve flag,
	 * choosing between the resolving and the non-resolving getter; coreType goes only to the
	 * superclass for ids not listed here.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case LogsPackage.PREFERENCES__ANALYZE_AFTER_BUILD:
				return isAnalyzeAfterBuild();
			case LogsPackage.PREFERENCES__AUTO_CONNECT_RUNTIMES:
				return isAutoConnectRuntimes();
			case LogsPackage.PREFERENCES__CHECK_CONNECTIONS_ON_CONFIGURATION:
				return isCheckConnectionsOnConfiguration();
			case LogsPackage.PREFERENCES__DISPLAY_BUILD_UNDER_PACKAGE:
				return isDisplayBuildUnderPackage();
			case LogsPackage.PREFERENCES__HIDE_SESSIONS_ACTIONS:
				return isHideSessionsActions();
			case LogsPackage.PREFERENCES__HTTP_SESSION_TIMEOUT:
				return getHTTPSessionTimeout();
			case LogsPackage.PREFERENCES__RUNTIME_AUTO_CONNNECT_RETRY_INTERVAL:
				return getRuntimeAutoConnnectRetryInterval();
			case LogsPackage.PREFERENCES__SESSION_REFRESH_ENABLED_BY_DEFAULT:
				return isSessionRefreshEnabledByDefault();
			case LogsPackage.PREFERENCES__SESSION_REFRESH_FREQUENCY:
				return getSessionRefreshFrequency();
			case LogsPackage.PREFERENCES__APPLICATION:
				if (resolve) return getApplication();
				return basicGetApplication();
			case LogsPackage.PREFERENCES__RETRIEVE_REPO_FROM_SESSION_REPORTS:
				return isRetrieveRepoFromSessionReports();
			case LogsPackage.PREFERENCES__REFRESH_TREE_STATUS:
				return isRefreshTreeStatus();
			case LogsPackage.PREFERENCES__AUTO_ANALYZE_RUNTIMES:
				return isAutoAnalyzeRuntimes();
			case LogsPackage.PREFERENCES__DISPLAY_VERSION_POPUP_ON_CREATE:
				return isDisplayVersionPopupOnCreate();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Casts newValue to the feature's type and unboxes it. A null value for a boolean or int
	 * feature throws NullPointerException on unboxing, and a value of the wrong type throws
	 * ClassCastException. Only the application case accepts null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case LogsPackage.PREFERENCES__ANALYZE_AFTER_BUILD:
				setAnalyzeAfterBuild((Boolean)newValue);
				return;
			case LogsPackage.PREFERENCES__AUTO_CONNECT_RUNTIMES:
				setAutoConnectRuntimes((Boolean)newValue);
				return;
			case LogsPackage.PREFERENCES__CHECK_CONNECTIONS_ON_CONFIGURATION:
				setCheckConnectionsOnConfiguration((Boolean)newValue);
				return;
			case LogsPackage.PREFERENCES__DISPLAY_BUILD_UNDER_PACKAGE:
				setDisplayBuildUnderPackage((Boolean)newValue);
				return;
			case LogsPackage.PREFERENCES__HIDE_SESSIONS_ACTIONS:
				setHideSessionsActions((Boolean)newValue);
				return;
			case LogsPackage.PREFERENCES__HTTP_SESSION_TIMEOUT:
				setHTTPSessionTimeout((Integer)newValue);
				return;
			case LogsPackage.PREFERENCES__RUNTIME_AUTO_CONNNECT_RETRY_INTERVAL:
				setRuntimeAutoConnnectRetryInterval((Integer)newValue);
				return;
			case LogsPackage.PREFERENCES__SESSION_REFRESH_ENABLED_BY_DEFAULT:
				setSessionRefreshEnabledByDefault((Boolean)newValue);
				return;
			case LogsPackage.PREFERENCES__SESSION_REFRESH_FREQUENCY:
				setSessionRefreshFrequency((Integer)newValue);
				return;
			case LogsPackage.PREFERENCES__APPLICATION:
				setApplication((Application)newValue);
				return;
			case LogsPackage.PREFERENCES__RETRIEVE_REPO_FROM_SESSION_REPORTS:
				setRetrieveRepoFromSessionReports((Boolean)newValue);
				return;
			case LogsPackage.PREFERENCES__REFRESH_TREE_STATUS:
				setRefreshTreeStatus((Boolean)newValue);
				return;
			case LogsPackage.PREFERENCES__AUTO_ANALYZE_RUNTIMES:
				setAutoAnalyzeRuntimes((Boolean)newValue);
				return;
			case LogsPackage.PREFERENCES__DISPLAY_VERSION_POPUP_ON_CREATE:
				setDisplayVersionPopupOnCreate((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * The ten flagged features go through their unset methods, which clear the flag and send
	 * UNSET. The application is set to null. The three flagless booleans are reset through their
	 * setters, so their listeners get a SET notification carrying the default, not an UNSET.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case LogsPackage.PREFERENCES__ANALYZE_AFTER_BUILD:
				unsetAnalyzeAfterBuild();
				return;
			case LogsPackage.PREFERENCES__AUTO_CONNECT_RUNTIMES:
				unsetAutoConnectRuntimes();
				return;
			case LogsPackage.PREFERENCES__CHECK_CONNECTIONS_ON_CONFIGURATION:
				unsetCheckConnectionsOnConfiguration();
				return;
			case LogsPackage.PREFERENCES__DISPLAY_BUILD_UNDER_PACKAGE:
				unsetDisplayBuildUnderPackage();
				return;
			case LogsPackage.PREFERENCES__HIDE_SESSIONS_ACTIONS:
				unsetHideSessionsActions();
				return;
			case LogsPackage.PREFERENCES__HTTP_SESSION_TIMEOUT:
				unsetHTTPSessionTimeout();
				return;
			case LogsPackage.PREFERENCES__RUNTIME_AUTO_CONNNECT_RETRY_INTERVAL:
				unsetRuntimeAutoConnnectRetryInterval();
				return;
			case LogsPackage.PREFERENCES__SESSION_REFRESH_ENABLED_BY_DEFAULT:
				unsetSessionRefreshEnabledByDefault();
				return;
			case LogsPackage.PREFERENCES__SESSION_REFRESH_FREQUENCY:
				unsetSessionRefreshFrequency();
				return;
			case LogsPackage.PREFERENCES__APPLICATION:
				setApplication((Application)null);
				return;
			case LogsPackage.PREFERENCES__RETRIEVE_REPO_FROM_SESSION_REPORTS:
				unsetRetrieveRepoFromSessionReports();
				return;
			case LogsPackage.PREFERENCES__REFRESH_TREE_STATUS:
				setRefreshTreeStatus(REFRESH_TREE_STATUS_EDEFAULT);
				return;
			case LogsPackage.PREFERENCES__AUTO_ANALYZE_RUNTIMES:
				setAutoAnalyzeRuntimes(AUTO_ANALYZE_RUNTIMES_EDEFAULT);
				return;
			case LogsPackage.PREFERENCES__DISPLAY_VERSION_POPUP_ON_CREATE:
				setDisplayVersionPopupOnCreate(DISPLAY_VERSION_POPUP_ON_CREATE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Uses three rules: the ESet flag for unsettable features, non-null for application (read from
	 * the field, so no proxy is resolved), and difference from the default for the flagless
	 * booleans. Example: an explicit setAutoConnectRuntimes(true) reports true here though the
	 * value equals its default, while setRefreshTreeStatus(false) reports false.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case LogsPackage.PREFERENCES__ANALYZE_AFTER_BUILD:
				return isSetAnalyzeAfterBuild();
			case LogsPackage.PREFERENCES__AUTO_CONNECT_RUNTIMES:
				return isSetAutoConnectRuntimes();
			case LogsPackage.PREFERENCES__CHECK_CONNECTIONS_ON_CONFIGURATION:
				return isSetCheckConnectionsOnConfiguration();
			case LogsPackage.PREFERENCES__DISPLAY_BUILD_UNDER_PACKAGE:
				return isSetDisplayBuildUnderPackage();
			case LogsPackage.PREFERENCES__HIDE_SESSIONS_ACTIONS:
				return isSetHideSessionsActions();
			case LogsPackage.PREFERENCES__HTTP_SESSION_TIMEOUT:
				return isSetHTTPSessionTimeout();
			case LogsPackage.PREFERENCES__RUNTIME_AUTO_CONNNECT_RETRY_INTERVAL:
				return isSetRuntimeAutoConnnectRetryInterval();
			case LogsPackage.PREFERENCES__SESSION_REFRESH_ENABLED_BY_DEFAULT:
				return isSetSessionRefreshEnabledByDefault();
			case LogsPackage.PREFERENCES__SESSION_REFRESH_FREQUENCY:
				return isSetSessionRefreshFrequency();
			case LogsPackage.PREFERENCES__APPLICATION:
				return application != null;
			case LogsPackage.PREFERENCES__RETRIEVE_REPO_FROM_SESSION_REPORTS:
				return isSetRetrieveRepoFromSessionReports();
			case LogsPackage.PREFERENCES__REFRESH_TREE_STATUS:
				return refreshTreeStatus != REFRESH_TREE_STATUS_EDEFAULT;
			case LogsPackage.PREFERENCES__AUTO_ANALYZE_RUNTIMES:
				return autoAnalyzeRuntimes != AUTO_ANALYZE_RUNTIMES_EDEFAULT;
			case LogsPackage.PREFERENCES__DISPLAY_VERSION_POPUP_ON_CREATE:
				return displayVersionPopupOnCreate != DISPLAY_VERSION_POPUP_ON_CREATE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass text, without attribute values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (analyzeAfterBuild: ");
		// Each unsettable feature prints <unset> while its flag is false, even though the field
		// holds the default; an explicitly set default value prints as the value.
		if (analyzeAfterBuildESet) result.append(analyzeAfterBuild); else result.append("<unset>");
		result.append(", autoConnectRuntimes: ");
		if (autoConnectRuntimesESet) result.append(autoConnectRuntimes); else result.append("<unset>");
		result.append(", checkConnectionsOnConfiguration: ");
		if (checkConnectionsOnConfigurationESet) result.append(checkConnectionsOnConfiguration); else result.append("<unset>");
		result.append(", displayBuildUnderPackage: ");
		if (displayBuildUnderPackageESet) result.append(displayBuildUnderPackage); else result.append("<unset>");
		result.append(", hideSessionsActions: ");
		if (hideSessionsActionsESet) result.append(hideSessionsActions); else result.append("<unset>");
		result.append(", HTTPSessionTimeout: ");
		if (HTTPSessionTimeoutESet) result.append(HTTPSessionTimeout); else result.append("<unset>");
		result.append(", runtimeAutoConnnectRetryInterval: ");
		if (runtimeAutoConnnectRetryIntervalESet) result.append(runtimeAutoConnnectRetryInterval); else result.append("<unset>");
		result.append(", sessionRefreshEnabledByDefault: ");
		if (sessionRefreshEnabledByDefaultESet) result.append(sessionRefreshEnabledByDefault); else result.append("<unset>");
		result.append(", sessionRefreshFrequency: ");
		if (sessionRefreshFrequencyESet) result.append(sessionRefreshFrequency); else result.append("<unset>");
		result.append(", retrieveRepoFromSessionReports: ");
		if (retrieveRepoFromSessionReportsESet) result.append(retrieveRepoFromSessionReports); else result.append("<unset>");
		// The three flagless booleans always print their value. The application reference is not
		// printed.
		result.append(", refreshTreeStatus: ");
		result.append(refreshTreeStatus);
		result.append(", autoAnalyzeRuntimes: ");
		result.append(autoAnalyzeRuntimes);
		result.append(", displayVersionPopupOnCreate: ");
		result.append(displayVersionPopupOnCreate);
		result.append(')');
		return result.toString();
	}

} //PreferencesImpl
