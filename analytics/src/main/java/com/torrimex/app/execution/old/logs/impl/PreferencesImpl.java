/*
 * Holds ten preference values (seven booleans and three ints) as an EMF model object, each tracked
 * by a value field plus a flag recording whether it was explicitly set. Typed getters, setters,
 * unsetters and isSet queries manage each pair, and every change notifies attached adapters with a
 * feature number from 0 to 9. The reflective eGet, eSet, eUnset and eIsSet methods route those
 * same numbers to the typed methods, so the numbering must stay identical across notifications and
 * all four switches. toString reports each value, or a marker when it has not been set.
 */
package com.torrimex.app.execution.old.logs.impl;

import com.torrimex.app.execution.old.logs.LogsOldPackage;
import com.torrimex.app.execution.old.logs.Preferences;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Each preference has three parts: a static EDEFAULT constant, a value field and an ESet flag. The
 * flag, not the value, says whether the preference was given explicitly, so a value equal to its
 * default can still count as set.
 */
public class PreferencesImpl extends EObjectImpl implements Preferences {

	/**
	 * Default for feature 0. unsetAnalyzeAfterBuild restores it, and it must match the field
	 * initialiser below so that a new object and an unset one hold the same value.
	 */
	protected static final boolean ANALYZE_AFTER_BUILD_EDEFAULT = false;
	protected boolean analyzeAfterBuild = false;
	/**
	 * Starts false, so a new object reports every preference as not set even though each field
	 * already holds its default.
	 */
	protected boolean analyzeAfterBuildESet;
	/**
	 * This default is true, so unsetting feature 1 turns the value on rather than off.
	 */
	protected static final boolean AUTO_CONNECT_RUNTIMES_EDEFAULT = true;
	protected boolean autoConnectRuntimes = true;
	protected boolean autoConnectRuntimesESet;
	protected static final boolean CHECK_CONNECTIONS_ON_CONFIGURATION_EDEFAULT = false;
	protected boolean checkConnectionsOnConfiguration = false;
	protected boolean checkConnectionsOnConfigurationESet;
	protected static final boolean DISPLAY_BUILD_UNDER_PACKAGE_EDEFAULT = false;
	protected boolean displayBuildUnderPackage = false;
	protected boolean displayBuildUnderPackageESet;
	protected static final boolean HIDE_SESSIONS_ACTIONS_EDEFAULT = false;
	protected boolean hideSessionsActions = false;
	protected boolean hideSessionsActionsESet;
	/**
	 * Integer default for feature 5. Like the other int preferences, no bounds are checked
	 * anywhere in this class.
	 */
	protected static final int HTTP_SESSION_TIMEOUT_EDEFAULT = 5;
	protected int hTTPSessionTimeout = 5;
	protected boolean hTTPSessionTimeoutESet;
	protected static final boolean RETRIEVE_REPO_FROM_SESSION_REPORTS_EDEFAULT = true;
	protected boolean retrieveRepoFromSessionReports = true;
	protected boolean retrieveRepoFromSessionReportsESet;
	/**
	 * Default for feature 7. The field name is spelled with three n's, and the typed accessors and
	 * toString use that exact spelling.
	 */
	protected static final int RUNTIME_AUTO_CONNNECT_RETRY_INTERVAL_EDEFAULT = 60;
	protected int runtimeAutoConnnectRetryInterval = 60;
	protected boolean runtimeAutoConnnectRetryIntervalESet;
	protected static final boolean SESSION_REFRESH_ENABLED_BY_DEFAULT_EDEFAULT = false;
	protected boolean sessionRefreshEnabledByDefault = false;
	protected boolean sessionRefreshEnabledByDefaultESet;
	protected static final int SESSION_REFRESH_FREQUENCY_EDEFAULT = 60;
	protected int sessionRefreshFrequency = 60;
	protected boolean sessionRefreshFrequencyESet;

	/**
	 * The constructor is protected, so only this package and subclasses can call it directly. All
	 * fields start at their defaults with every ESet flag false.
	 */
	protected PreferencesImpl() {
		super();
	}

	/**
	 * Returns the metaclass that EMF's reflective machinery uses for this object. The super calls
	 * in the reflective methods below depend on it to handle feature numbers outside 0 to 9.
	 */
	@Override
	protected EClass eStaticClass() {
		return LogsOldPackage.Literals.PREFERENCES;
	}

	@Override
	public boolean isAnalyzeAfterBuild() {
		return analyzeAfterBuild;
	}

	/**
	 * Stores the value and marks it set, then notifies if any adapter is listening. The last
	 * notification argument is true only when the preference was previously unset. For example,
	 * the first setAnalyzeAfterBuild(true) on a new object sends SET with old false, new true and
	 * true as the last argument. A second call with true sends old true, new true and false,
	 * because a notification goes out even when the value does not change.
	 */
	@Override
	public void setAnalyzeAfterBuild(boolean newAnalyzeAfterBuild) {
		boolean oldAnalyzeAfterBuild = analyzeAfterBuild;
		analyzeAfterBuild = newAnalyzeAfterBuild;
		boolean oldAnalyzeAfterBuildESet = analyzeAfterBuildESet;
		analyzeAfterBuildESet = true;
		// The old value and flag are captured before this check, so both are correct even when no
		// notification is built.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldAnalyzeAfterBuild, analyzeAfterBuild, !oldAnalyzeAfterBuildESet));
	}

	/**
	 * Restores the default and clears the flag. The last notification argument is the previous
	 * flag. Unsetting after setAnalyzeAfterBuild(true) sends UNSET with old true, new false and
	 * true. Unsetting a new object still sends UNSET, but with false as the last argument.
	 */
	@Override
	public void unsetAnalyzeAfterBuild() {
		boolean oldAnalyzeAfterBuild = analyzeAfterBuild;
		boolean oldAnalyzeAfterBuildESet = analyzeAfterBuildESet;
		analyzeAfterBuild = ANALYZE_AFTER_BUILD_EDEFAULT;
		analyzeAfterBuildESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 0, oldAnalyzeAfterBuild, ANALYZE_AFTER_BUILD_EDEFAULT, oldAnalyzeAfterBuildESet));
	}

	/**
	 * Reports the flag only. After setAnalyzeAfterBuild(false) this returns true even though the
	 * value equals the default.
	 */
	@Override
	public boolean isSetAnalyzeAfterBuild() {
		return analyzeAfterBuildESet;
	}

	@Override
	public boolean isAutoConnectRuntimes() {
		return autoConnectRuntimes;
	}

	/**
	 * Same pattern as feature 0, under feature number 1.
	 */
	@Override
	public void setAutoConnectRuntimes(boolean newAutoConnectRuntimes) {
		boolean oldAutoConnectRuntimes = autoConnectRuntimes;
		autoConnectRuntimes = newAutoConnectRuntimes;
		boolean oldAutoConnectRuntimesESet = autoConnectRuntimesESet;
		autoConnectRuntimesESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldAutoConnectRuntimes, autoConnectRuntimes, !oldAutoConnectRuntimesESet));
	}

	/**
	 * Unsetting always leaves the value true here, because the default for this feature is true.
	 */
	@Override
	public void unsetAutoConnectRuntimes() {
		boolean oldAutoConnectRuntimes = autoConnectRuntimes;
		boolean oldAutoConnectRuntimesESet = autoConnectRuntimesESet;
		autoConnectRuntimes = AUTO_CONNECT_RUNTIMES_EDEFAULT;
		autoConnectRuntimesESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 1, oldAutoConnectRuntimes, AUTO_CONNECT_RUNTIMES_EDEFAULT, oldAutoConnectRuntimesESet));
	}

	@Override
	public boolean isSetAutoConnectRuntimes() {
		return autoConnectRuntimesESet;
	}

	@Override
	public boolean isCheckConnectionsOnConfiguration() {
		return checkConnectionsOnConfiguration;
	}

	/**
	 * Feature number 2, following the same set-and-notify pattern.
	 */
	@Override
	public void setCheckConnectionsOnConfiguration(boolean newCheckConnectionsOnConfiguration) {
		boolean oldCheckConnectionsOnConfiguration = checkConnectionsOnConfiguration;
		checkConnectionsOnConfiguration = newCheckConnectionsOnConfiguration;
		boolean oldCheckConnectionsOnConfigurationESet = checkConnectionsOnConfigurationESet;
		checkConnectionsOnConfigurationESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldCheckConnectionsOnConfiguration, checkConnectionsOnConfiguration, !oldCheckConnectionsOnConfigurationESet));
	}

	/**
	 * Restores false and clears the flag for feature 2.
	 */
	@Override
	public void unsetCheckConnectionsOnConfiguration() {
		boolean oldCheckConnectionsOnConfiguration = checkConnectionsOnConfiguration;
		boolean oldCheckConnectionsOnConfigurationESet = checkConnectionsOnConfigurationESet;
		checkConnectionsOnConfiguration = CHECK_CONNECTIONS_ON_CONFIGURATION_EDEFAULT;
		checkConnectionsOnConfigurationESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 2, oldCheckConnectionsOnConfiguration, CHECK_CONNECTIONS_ON_CONFIGURATION_EDEFAULT, oldCheckConnectionsOnConfigurationESet));
	}

	@Override
	public boolean isSetCheckConnectionsOnConfiguration() {
		return checkConnectionsOnConfigurationESet;
	}

	@Override
	public boolean isDisplayBuildUnderPackage() {
		return displayBuildUnderPackage;
	}

	/**
	 * Feature number 3, following the same set-and-notify pattern.
	 */
	@Override
	public void setDisplayBuildUnderPackage(boolean newDisplayBuildUnderPackage) {
		boolean oldDisplayBuildUnderPackage = displayBuildUnderPackage;
		displayBuildUnderPackage = newDisplayBuildUnderPackage;
		boolean oldDisplayBuildUnderPackageESet = displayBuildUnderPackageESet;
		displayBuildUnderPackageESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldDisplayBuildUnderPackage, displayBuildUnderPackage, !oldDisplayBuildUnderPackageESet));
	}

	/**
	 * Restores false and clears the flag for feature 3.
	 */
	@Override
	public void unsetDisplayBuildUnderPackage() {
		boolean oldDisplayBuildUnderPackage = displayBuildUnderPackage;
		boolean oldDisplayBuildUnderPackageESet = displayBuildUnderPackageESet;
		displayBuildUnderPackage = DISPLAY_BUILD_UNDER_PACKAGE_EDEFAULT;
		displayBuildUnderPackageESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 3, oldDisplayBuildUnderPackage, DISPLAY_BUILD_UNDER_PACKAGE_EDEFAULT, oldDisplayBuildUnderPackageESet));
	}

	@Override
	public boolean isSetDisplayBuildUnderPackage() {
		return displayBuildUnderPackageESet;
	}

	@Override
	public boolean isHideSessionsActions() {
		return hideSessionsActions;
	}

	/**
	 * Feature number 4, following the same set-and-notify pattern.
	 */
	@Override
	public void setHideSessionsActions(boolean newHideSessionsActions) {
		boolean oldHideSessionsActions = hideSessionsActions;
		hideSessionsActions = newHideSessionsActions;
		boolean oldHideSessionsActionsESet = hideSessionsActionsESet;
		hideSessionsActionsESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldHideSessionsActions, hideSessionsActions, !oldHideSessionsActionsESet));
	}

	/**
	 * Restores false and clears the flag for feature 4.
	 */
	@Override
	public void unsetHideSessionsActions() {
		boolean oldHideSessionsActions = hideSessionsActions;
		boolean oldHideSessionsActionsESet = hideSessionsActionsESet;
		hideSessionsActions = HIDE_SESSIONS_ACTIONS_EDEFAULT;
		hideSessionsActionsESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 4, oldHideSessionsActions, HIDE_SESSIONS_ACTIONS_EDEFAULT, oldHideSessionsActionsESet));
	}

	@Override
	public boolean isSetHideSessionsActions() {
		return hideSessionsActionsESet;
	}

	@Override
	public int getHTTPSessionTimeout() {
		return hTTPSessionTimeout;
	}

	/**
	 * Any int is stored as given, including zero or negative values. The notification carries the
	 * old and new ints for feature 5.
	 */
	@Override
	public void setHTTPSessionTimeout(int newHTTPSessionTimeout) {
		int oldHTTPSessionTimeout = hTTPSessionTimeout;
		hTTPSessionTimeout = newHTTPSessionTimeout;
		boolean oldHTTPSessionTimeoutESet = hTTPSessionTimeoutESet;
		hTTPSessionTimeoutESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldHTTPSessionTimeout, hTTPSessionTimeout, !oldHTTPSessionTimeoutESet));
	}

	/**
	 * Restores 5 and clears the flag. If the value was already 5 but set, the value stays the same
	 * while isSet changes, and the notification's last argument is true.
	 */
	@Override
	public void unsetHTTPSessionTimeout() {
		int oldHTTPSessionTimeout = hTTPSessionTimeout;
		boolean oldHTTPSessionTimeoutESet = hTTPSessionTimeoutESet;
		hTTPSessionTimeout = HTTP_SESSION_TIMEOUT_EDEFAULT;
		hTTPSessionTimeoutESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 5, oldHTTPSessionTimeout, HTTP_SESSION_TIMEOUT_EDEFAULT, oldHTTPSessionTimeoutESet));
	}

	@Override
	public boolean isSetHTTPSessionTimeout() {
		return hTTPSessionTimeoutESet;
	}

	@Override
	public boolean isRetrieveRepoFromSessionReports() {
		return retrieveRepoFromSessionReports;
	}

	/**
	 * Feature number 6. Its default is true, like feature 1.
	 */
	@Override
	public void setRetrieveRepoFromSessionReports(boolean newRetrieveRepoFromSessionReports) {
		boolean oldRetrieveRepoFromSessionReports = retrieveRepoFromSessionReports;
		retrieveRepoFromSessionReports = newRetrieveRepoFromSessionReports;
		boolean oldRetrieveRepoFromSessionReportsESet = retrieveRepoFromSessionReportsESet;
		retrieveRepoFromSessionReportsESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldRetrieveRepoFromSessionReports, retrieveRepoFromSessionReports, !oldRetrieveRepoFromSessionReportsESet));
	}

	/**
	 * Restores true and clears the flag for feature 6.
	 */
	@Override
	public void unsetRetrieveRepoFromSessionReports() {
		boolean oldRetrieveRepoFromSessionReports = retrieveRepoFromSessionReports;
		boolean oldRetrieveRepoFromSessionReportsESet = retrieveRepoFromSessionReportsESet;
		retrieveRepoFromSessionReports = RETRIEVE_REPO_FROM_SESSION_REPORTS_EDEFAULT;
		retrieveRepoFromSessionReportsESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 6, oldRetrieveRepoFromSessionReports, RETRIEVE_REPO_FROM_SESSION_REPORTS_EDEFAULT, oldRetrieveRepoFromSessionReportsESet));
	}

	@Override
	public boolean isSetRetrieveRepoFromSessionReports() {
		return retrieveRepoFromSessionReportsESet;
	}

	@Override
	public int getRuntimeAutoConnnectRetryInterval() {
		return runtimeAutoConnnectRetryInterval;
	}

	/**
	 * Feature number 7. It stores any int with no range check.
	 */
	@Override
	public void setRuntimeAutoConnnectRetryInterval(int newRuntimeAutoConnnectRetryInterval) {
		int oldRuntimeAutoConnnectRetryInterval = runtimeAutoConnnectRetryInterval;
		runtimeAutoConnnectRetryInterval = newRuntimeAutoConnnectRetryInterval;
		boolean oldRuntimeAutoConnnectRetryIntervalESet = runtimeAutoConnnectRetryIntervalESet;
		runtimeAutoConnnectRetryIntervalESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldRuntimeAutoConnnectRetryInterval, runtimeAutoConnnectRetryInterval, !oldRuntimeAutoConnnectRetryIntervalESet));
	}

	/**
	 * Restores 60 and clears the flag for feature 7.
	 */
	@Override
	public void unsetRuntimeAutoConnnectRetryInterval() {
		int oldRuntimeAutoConnnectRetryInterval = runtimeAutoConnnectRetryInterval;
		boolean oldRuntimeAutoConnnectRetryIntervalESet = runtimeAutoConnnectRetryIntervalESet;
		runtimeAutoConnnectRetryInterval = RUNTIME_AUTO_CONNNECT_RETRY_INTERVAL_EDEFAULT;
		runtimeAutoConnnectRetryIntervalESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 7, oldRuntimeAutoConnnectRetryInterval, RUNTIME_AUTO_CONNNECT_RETRY_INTERVAL_EDEFAULT, oldRuntimeAutoConnnectRetryIntervalESet));
	}

	@Override
	public boolean isSetRuntimeAutoConnnectRetryInterval() {
		return runtimeAutoConnnectRetryIntervalESet;
	}

	@Override
	public boolean isSessionRefreshEnabledByDefault() {
		return sessionRefreshEnabledByDefault;
	}

	/**
	 * Feature number 8, following the boolean set-and-notify pattern.
	 */
	@Override
	public void setSessionRefreshEnabledByDefault(boolean newSessionRefreshEnabledByDefault) {
		boolean oldSessionRefreshEnabledByDefault = sessionRefreshEnabledByDefault;
		sessionRefreshEnabledByDefault = newSessionRefreshEnabledByDefault;
		boolean oldSessionRefreshEnabledByDefaultESet = sessionRefreshEnabledByDefaultESet;
		sessionRefreshEnabledByDefaultESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldSessionRefreshEnabledByDefault, sessionRefreshEnabledByDefault, !oldSessionRefreshEnabledByDefaultESet));
	}

	/**
	 * Restores false and clears the flag for feature 8.
	 */
	@Override
	public void unsetSessionRefreshEnabledByDefault() {
		boolean oldSessionRefreshEnabledByDefault = sessionRefreshEnabledByDefault;
		boolean oldSessionRefreshEnabledByDefaultESet = sessionRefreshEnabledByDefaultESet;
		sessionRefreshEnabledByDefault = SESSION_REFRESH_ENABLED_BY_DEFAULT_EDEFAULT;
		sessionRefreshEnabledByDefaultESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 8, oldSessionRefreshEnabledByDefault, SESSION_REFRESH_ENABLED_BY_DEFAULT_EDEFAULT, oldSessionRefreshEnabledByDefaultESet));
	}

	@Override
	public boolean isSetSessionRefreshEnabledByDefault() {
		return sessionRefreshEnabledByDefaultESet;
	}

	@Override
	public int getSessionRefreshFrequency() {
		return sessionRefreshFrequency;
	}

	/**
	 * Feature number 9, the last feature handled here. It stores any int with no range check.
	 */
	@Override
	public void setSessionRefreshFrequency(int newSessionRefreshFrequency) {
		int oldSessionRefreshFrequency = sessionRefreshFrequency;
		sessionRefreshFrequency = newSessionRefreshFrequency;
		boolean oldSessionRefreshFrequencyESet = sessionRefreshFrequencyESet;
		sessionRefreshFrequencyESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldSessionRefreshFrequency, sessionRefreshFrequency, !oldSessionRefreshFrequencyESet));
	}

	/**
	 * Restores 60 and clears the flag for feature 9.
	 */
	@Override
	public void unsetSessionRefreshFrequency() {
		int oldSessionRefreshFrequency = sessionRefreshFrequency;
		boolean oldSessionRefreshFrequencyESet = sessionRefreshFrequencyESet;
		sessionRefreshFrequency = SESSION_REFRESH_FREQUENCY_EDEFAULT;
		sessionRefreshFrequencyESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 9, oldSessionRefreshFrequency, SESSION_REFRESH_FREQUENCY_EDEFAULT, oldSessionRefreshFrequencyESet));
	}

	@Override
	public boolean isSetSessionRefreshFrequency() {
		return sessionRefreshFrequencyESet;
	}

	/**
	 * Reflective read by feature number. Primitive results are autoboxed into Boolean or Integer.
	 * The resolve and coreType arguments are not used for these ten features and are only passed
	 * on to super for other numbers.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return isAnalyzeAfterBuild();
			case 1:
				return isAutoConnectRuntimes();
			case 2:
				return isCheckConnectionsOnConfiguration();
			case 3:
				return isDisplayBuildUnderPackage();
			case 4:
				return isHideSessionsActions();
			case 5:
				return getHTTPSessionTimeout();
			case 6:
				return isRetrieveRepoFromSessionReports();
			case 7:
				return getRuntimeAutoConnnectRetryInterval();
			case 8:
				return isSessionRefreshEnabledByDefault();
			case 9:
				return getSessionRefreshFrequency();
		}
		// Numbers outside 0 to 9 go to the inherited implementation, which resolves them against
		// the metaclass from eStaticClass.
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Reflective write. Each case casts and unboxes newValue, so a null argument throws
	 * NullPointerException, and a value of the wrong wrapper type, such as an Integer for a
	 * boolean feature, throws ClassCastException. Either exception happens before any field
	 * changes.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// Going through the typed setter rather than writing the field directly keeps the
				// ESet flag and the notification consistent with direct calls.
				setAnalyzeAfterBuild((Boolean)newValue);
				return;
			case 1:
				setAutoConnectRuntimes((Boolean)newValue);
				return;
			case 2:
				setCheckConnectionsOnConfiguration((Boolean)newValue);
				return;
			case 3:
				setDisplayBuildUnderPackage((Boolean)newValue);
				return;
			case 4:
				setHideSessionsActions((Boolean)newValue);
				return;
			case 5:
				setHTTPSessionTimeout((Integer)newValue);
				return;
			case 6:
				setRetrieveRepoFromSessionReports((Boolean)newValue);
				return;
			case 7:
				setRuntimeAutoConnnectRetryInterval((Integer)newValue);
				return;
			case 8:
				setSessionRefreshEnabledByDefault((Boolean)newValue);
				return;
			case 9:
				setSessionRefreshFrequency((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Reflective unset, routed to the typed unsetters so that defaults, flags and notifications
	 * behave the same as when those methods are called directly.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				unsetAnalyzeAfterBuild();
				return;
			case 1:
				unsetAutoConnectRuntimes();
				return;
			case 2:
				unsetCheckConnectionsOnConfiguration();
				return;
			case 3:
				unsetDisplayBuildUnderPackage();
				return;
			case 4:
				unsetHideSessionsActions();
				return;
			case 5:
				unsetHTTPSessionTimeout();
				return;
			case 6:
				unsetRetrieveRepoFromSessionReports();
				return;
			case 7:
				unsetRuntimeAutoConnnectRetryInterval();
				return;
			case 8:
				unsetSessionRefreshEnabledByDefault();
				return;
			case 9:
				unsetSessionRefreshFrequency();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Reflective isSet. It answers from the ESet flags, not by comparing values with their
	 * defaults.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return isSetAnalyzeAfterBuild();
			case 1:
				return isSetAutoConnectRuntimes();
			case 2:
				return isSetCheckConnectionsOnConfiguration();
			case 3:
				return isSetDisplayBuildUnderPackage();
			case 4:
				return isSetHideSessionsActions();
			case 5:
				return isSetHTTPSessionTimeout();
			case 6:
				return isSetRetrieveRepoFromSessionReports();
			case 7:
				return isSetRuntimeAutoConnnectRetryInterval();
			case 8:
				return isSetSessionRefreshEnabledByDefault();
			case 9:
				return isSetSessionRefreshFrequency();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Builds a one-line description that follows the base text with each preference name. For a
	 * new object every entry reads "<unset>". After setHTTPSessionTimeout(5), that entry reads 5
	 * even though 5 is its default, because the flag decides what is printed.
	 */
	@Override
	public String toString() {
		// A proxy object gets only the inherited description, without the preference list.
		if (eIsProxy()) return super.toString();

		// Starts from the inherited description, so the preference list is appended in parentheses
		// after it.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (analyzeAfterBuild: ");
		if (analyzeAfterBuildESet) result.append(analyzeAfterBuild); else result.append("<unset>");
		result.append(", autoConnectRuntimes: ");
		if (autoConnectRuntimesESet) result.append(autoConnectRuntimes); else result.append("<unset>");
		result.append(", checkConnectionsOnConfiguration: ");
		if (checkConnectionsOnConfigurationESet) result.append(checkConnectionsOnConfiguration); else result.append("<unset>");
		result.append(", displayBuildUnderPackage: ");
		if (displayBuildUnderPackageESet) result.append(displayBuildUnderPackage); else result.append("<unset>");
		result.append(", hideSessionsActions: ");
		if (hideSessionsActionsESet) result.append(hideSessionsActions); else result.append("<unset>");
		result.append(", hTTPSessionTimeout: ");
		if (hTTPSessionTimeoutESet) result.append(hTTPSessionTimeout); else result.append("<unset>");
		result.append(", retrieveRepoFromSessionReports: ");
		if (retrieveRepoFromSessionReportsESet) result.append(retrieveRepoFromSessionReports); else result.append("<unset>");
		result.append(", runtimeAutoConnnectRetryInterval: ");
		if (runtimeAutoConnnectRetryIntervalESet) result.append(runtimeAutoConnnectRetryInterval); else result.append("<unset>");
		result.append(", sessionRefreshEnabledByDefault: ");
		if (sessionRefreshEnabledByDefaultESet) result.append(sessionRefreshEnabledByDefault); else result.append("<unset>");
		result.append(", sessionRefreshFrequency: ");
		if (sessionRefreshFrequencyESet) result.append(sessionRefreshFrequency); else result.append("<unset>");
		// Closes the parenthesis opened before the first preference name.
		result.append(')');
		return result.toString();
	}

}
