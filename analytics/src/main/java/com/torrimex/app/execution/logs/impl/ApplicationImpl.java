/*
 * Models a logged application as an Ecore object on top of InfoResourceImpl. It owns lists of
 * RDBMS, runtime, profile and statistic entries, plus untyped repository, deployment, conf,
 * metadata, navigator and key objects, and it owns single Preferences, AllRuntimes and AllRdbms
 * children. It refers, without owning them, to a default profile, a ciphering key and user
 * preferences. Reflective eGet, eSet, eUnset and eIsSet switch on the feature ID, route to the
 * typed members and defer unknown IDs to the base class. Owned single children are replaced by
 * detaching the old child, attaching the new one and then dispatching one collected notification
 * chain, while eInverseRemove lets a child that moves away clear its slot here.
 */
package com.torrimex.app.execution.logs.impl;

import com.torrimex.app.execution.logs.AllRdbms;
import com.torrimex.app.execution.logs.AllRuntimes;
import com.torrimex.app.execution.logs.Application;
import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.app.execution.logs.Preferences;
import com.torrimex.app.execution.logs.Profile;
import com.torrimex.app.execution.logs.Rdbms;
import com.torrimex.app.execution.logs.Runtime;
import com.torrimex.app.execution.logs.Statistic;
import com.zenriza.emf.common.base.impl.InfoResourceImpl;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Application</b></em>'.
 */
public class ApplicationImpl extends InfoResourceImpl implements Application {
	/**
	 * Containment list: adding an Rdbms makes this application its container, which removes it
	 * from any container it had before.
	 */
	protected EList<Rdbms> rdbms;

	public EList<Rdbms> getRdbms() {
		// Created lazily; eIsSet reads the field itself, so a list that has never been requested
		// stays unset without being allocated.
		if (rdbms == null) {
			rdbms = new EObjectContainmentEList<Rdbms>(Rdbms.class, this, LogsPackage.APPLICATION__RDBMS);
		}
		return rdbms;
	}

	protected EList<Runtime> runtime;

	public EList<Runtime> getRuntime() {
		if (runtime == null) {
			runtime = new EObjectContainmentEList<Runtime>(Runtime.class, this, LogsPackage.APPLICATION__RUNTIME);
		}
		return runtime;
	}

	/**
	 * Owned profiles. defaultProfil is a separate reference that is not kept in step with this
	 * list: removing a profile here leaves defaultProfil unchanged.
	 */
	protected EList<Profile> profiles;

	public EList<Profile> getProfiles() {
		if (profiles == null) {
			profiles = new EObjectContainmentEList<Profile>(Profile.class, this, LogsPackage.APPLICATION__PROFILES);
		}
		return profiles;
	}

	protected EList<Statistic> statistic;

	public EList<Statistic> getStatistic() {
		if (statistic == null) {
			statistic = new EObjectContainmentEList<Statistic>(Statistic.class, this, LogsPackage.APPLICATION__STATISTIC);
		}
		return statistic;
	}

	/**
	 * Non-containment reference that can hold an unresolved proxy until it is read through
	 * getDefaultProfil.
	 */
	protected Profile defaultProfil;

	public Profile getDefaultProfil() {
		// On read, a proxy is resolved and the result is cached in the field so later reads skip
		// resolution. A RESOLVE notification goes out only if resolution produced a different
		// object; if the proxy cannot be resolved, eResolveProxy hands it back unchanged and
		// nothing is sent.
		if (defaultProfil != null && defaultProfil.eIsProxy()) {
			InternalEObject oldDefaultProfil = (InternalEObject)defaultProfil;
			defaultProfil = (Profile)eResolveProxy(oldDefaultProfil);
			if (defaultProfil != oldDefaultProfil) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, LogsPackage.APPLICATION__DEFAULT_PROFIL, oldDefaultProfil, defaultProfil));
			}
		}
		return defaultProfil;
	}

	/**
	 * Returns the stored value, possibly a proxy, without resolving it; eGet uses this when
	 * resolve is false so that reading does not trigger loading.
	 */
	public Profile basicGetDefaultProfil() {
		return defaultProfil;
	}

	/**
	 * Plain reference assignment with no inverse bookkeeping, since the profile is not owned here;
	 * no check for an unchanged value, so setting the same profile still notifies.
	 */
	public void setDefaultProfil(Profile newDefaultProfil) {
		Profile oldDefaultProfil = defaultProfil;
		defaultProfil = newDefaultProfil;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.APPLICATION__DEFAULT_PROFIL, oldDefaultProfil, defaultProfil));
	}

	protected Preferences preferences;

	public Preferences getPreferences() {
		return preferences;
	}

	/**
	 * Low-level half of setPreferences: it swaps the field and appends its SET notification to
	 * msgs instead of sending it, returning the chain so the caller can dispatch everything once.
	 * eInverseRemove calls it with null when the child moves to another container, without
	 * touching the child again.
	 */
	public NotificationChain basicSetPreferences(Preferences newPreferences, NotificationChain msgs) {
		Preferences oldPreferences = preferences;
		preferences = newPreferences;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, LogsPackage.APPLICATION__PREFERENCES, oldPreferences, newPreferences);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setPreferences(Preferences newPreferences) {
		// If the same instance is set again, no containment change happens, but a notification
		// with equal old and new values is still sent to listeners.
		if (newPreferences != preferences) {
			NotificationChain msgs = null;
			// The old child is detached first. EOPPOSITE_FEATURE_BASE minus the feature ID is the
			// negative code Ecore uses for a containment with no declared opposite, telling the
			// child which container feature held it.
			if (preferences != null)
				msgs = ((InternalEObject)preferences).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - LogsPackage.APPLICATION__PREFERENCES, null, msgs);
			// Attaching the new child also detaches it from any former container; those
			// notifications are collected into the same chain.
			if (newPreferences != null)
				msgs = ((InternalEObject)newPreferences).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - LogsPackage.APPLICATION__PREFERENCES, null, msgs);
			// The field is written last, so the notifications from detach, attach and this
			// object's SET all sit in one chain and go out together; listeners never see a
			// half-updated state.
			msgs = basicSetPreferences(newPreferences, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.APPLICATION__PREFERENCES, newPreferences, newPreferences));
	}

	/**
	 * With a null default, version counts as set exactly when it is non-null.
	 */
	protected static final String VERSION_EDEFAULT = null;

	protected String version = VERSION_EDEFAULT;

	public String getVersion() {
		return version;
	}

	public void setVersion(String newVersion) {
		String oldVersion = version;
		version = newVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.APPLICATION__VERSION, oldVersion, version));
	}

	/**
	 * Containment list whose element type is EObject, so it accepts and owns model objects of any
	 * class; the next four lists and key follow the same pattern.
	 */
	protected EList<EObject> repository;

	public EList<EObject> getRepository() {
		if (repository == null) {
			repository = new EObjectContainmentEList<EObject>(EObject.class, this, LogsPackage.APPLICATION__REPOSITORY);
		}
		return repository;
	}

	protected EList<EObject> deployment;

	public EList<EObject> getDeployment() {
		if (deployment == null) {
			deployment = new EObjectContainmentEList<EObject>(EObject.class, this, LogsPackage.APPLICATION__DEPLOYMENT);
		}
		return deployment;
	}

	protected EList<EObject> conf;

	public EList<EObject> getConf() {
		if (conf == null) {
			conf = new EObjectContainmentEList<EObject>(EObject.class, this, LogsPackage.APPLICATION__CONF);
		}
		return conf;
	}

	protected EList<EObject> metadata;

	public EList<EObject> getMetadata() {
		if (metadata == null) {
			metadata = new EObjectContainmentEList<EObject>(EObject.class, this, LogsPackage.APPLICATION__METADATA);
		}
		return metadata;
	}

	protected EList<EObject> navigator;

	public EList<EObject> getNavigator() {
		if (navigator == null) {
			navigator = new EObjectContainmentEList<EObject>(EObject.class, this, LogsPackage.APPLICATION__NAVIGATOR);
		}
		return navigator;
	}

	protected EList<EObject> key;

	public EList<EObject> getKey() {
		if (key == null) {
			key = new EObjectContainmentEList<EObject>(EObject.class, this, LogsPackage.APPLICATION__KEY);
		}
		return key;
	}

	/**
	 * Non-containment reference to any EObject, resolved lazily on read in the same way as
	 * defaultProfil.
	 */
	protected EObject appCipheringKey;

	public EObject getAppCipheringKey() {
		if (appCipheringKey != null && appCipheringKey.eIsProxy()) {
			InternalEObject oldAppCipheringKey = (InternalEObject)appCipheringKey;
			appCipheringKey = (EObject)eResolveProxy(oldAppCipheringKey);
			if (appCipheringKey != oldAppCipheringKey) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, LogsPackage.APPLICATION__APP_CIPHERING_KEY, oldAppCipheringKey, appCipheringKey));
			}
		}
		return appCipheringKey;
	}

	public EObject basicGetAppCipheringKey() {
		return appCipheringKey;
	}

	public void setAppCipheringKey(EObject newAppCipheringKey) {
		EObject oldAppCipheringKey = appCipheringKey;
		appCipheringKey = newAppCipheringKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.APPLICATION__APP_CIPHERING_KEY, oldAppCipheringKey, appCipheringKey));
	}

	/**
	 * Null default, so the Log4j2 configuration string counts as set only when non-null; it is
	 * stored as an opaque string.
	 */
	protected static final String LOG4J2_CONFIGURATION_EDEFAULT = null;

	protected String log4j2Configuration = LOG4J2_CONFIGURATION_EDEFAULT;

	public String getLog4j2Configuration() {
		return log4j2Configuration;
	}

	public void setLog4j2Configuration(String newLog4j2Configuration) {
		String oldLog4j2Configuration = log4j2Configuration;
		log4j2Configuration = newLog4j2Configuration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.APPLICATION__LOG4J2_CONFIGURATION, oldLog4j2Configuration, log4j2Configuration));
	}

	/**
	 * Distinct from the owned preferences child: this is a plain reference to any EObject,
	 * resolved lazily and not contained.
	 */
	protected EObject userPreferences;

	public EObject getUserPreferences() {
		if (userPreferences != null && userPreferences.eIsProxy()) {
			InternalEObject oldUserPreferences = (InternalEObject)userPreferences;
			userPreferences = (EObject)eResolveProxy(oldUserPreferences);
			if (userPreferences != oldUserPreferences) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, LogsPackage.APPLICATION__USER_PREFERENCES, oldUserPreferences, userPreferences));
			}
		}
		return userPreferences;
	}

	public EObject basicGetUserPreferences() {
		return userPreferences;
	}

	public void setUserPreferences(EObject newUserPreferences) {
		EObject oldUserPreferences = userPreferences;
		userPreferences = newUserPreferences;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.APPLICATION__USER_PREFERENCES, oldUserPreferences, userPreferences));
	}

	protected AllRuntimes allRuntimes;

	public AllRuntimes getAllRuntimes() {
		return allRuntimes;
	}

	/**
	 * Same chain-building pattern as basicSetPreferences; eInverseRemove calls it with null when
	 * the AllRuntimes child is moved elsewhere.
	 */
	public NotificationChain basicSetAllRuntimes(AllRuntimes newAllRuntimes, NotificationChain msgs) {
		AllRuntimes oldAllRuntimes = allRuntimes;
		allRuntimes = newAllRuntimes;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, LogsPackage.APPLICATION__ALL_RUNTIMES, oldAllRuntimes, newAllRuntimes);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setAllRuntimes(AllRuntimes newAllRuntimes) {
		// Replacement follows setPreferences: detach the old child, attach the new one, write the
		// field, then dispatch the gathered notifications once.
		if (newAllRuntimes != allRuntimes) {
			NotificationChain msgs = null;
			if (allRuntimes != null)
				msgs = ((InternalEObject)allRuntimes).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - LogsPackage.APPLICATION__ALL_RUNTIMES, null, msgs);
			if (newAllRuntimes != null)
				msgs = ((InternalEObject)newAllRuntimes).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - LogsPackage.APPLICATION__ALL_RUNTIMES, null, msgs);
			msgs = basicSetAllRuntimes(newAllRuntimes, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.APPLICATION__ALL_RUNTIMES, newAllRuntimes, newAllRuntimes));
	}

	protected AllRdbms allRdbms;

	public AllRdbms getAllRdbms() {
		return allRdbms;
	}

	/**
	 * Collects the SET notification for the AllRdbms slot into msgs rather than firing it, leaving
	 * dispatch to the caller.
	 */
	public NotificationChain basicSetAllRdbms(AllRdbms newAllRdbms, NotificationChain msgs) {
		AllRdbms oldAllRdbms = allRdbms;
		allRdbms = newAllRdbms;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, LogsPackage.APPLICATION__ALL_RDBMS, oldAllRdbms, newAllRdbms);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setAllRdbms(AllRdbms newAllRdbms) {
		// An identical value produces only a touch notification; otherwise the old owned child is
		// released and the new one is adopted before the field changes.
		if (newAllRdbms != allRdbms) {
			NotificationChain msgs = null;
			if (allRdbms != null)
				msgs = ((InternalEObject)allRdbms).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - LogsPackage.APPLICATION__ALL_RDBMS, null, msgs);
			if (newAllRdbms != null)
				msgs = ((InternalEObject)newAllRdbms).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - LogsPackage.APPLICATION__ALL_RDBMS, null, msgs);
			msgs = basicSetAllRdbms(newAllRdbms, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.APPLICATION__ALL_RDBMS, newAllRdbms, newAllRdbms));
	}

	protected ApplicationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return LogsPackage.Literals.APPLICATION;
	}


	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case LogsPackage.APPLICATION__RDBMS:
				return ((InternalEList<?>)getRdbms()).basicRemove(otherEnd, msgs);
			case LogsPackage.APPLICATION__RUNTIME:
				return ((InternalEList<?>)getRuntime()).basicRemove(otherEnd, msgs);
			case LogsPackage.APPLICATION__PROFILES:
				return ((InternalEList<?>)getProfiles()).basicRemove(otherEnd, msgs);
			case LogsPackage.APPLICATION__STATISTIC:
				return ((InternalEList<?>)getStatistic()).basicRemove(otherEnd, msgs);
			case LogsPackage.APPLICATION__PREFERENCES:
				return basicSetPreferences(null, msgs);
			case LogsPackage.APPLICATION__REPOSITORY:
				return ((InternalEList<?>)getRepository()).basicRemove(otherEnd, msgs);
			case LogsPackage.APPLICATION__DEPLOYMENT:
				return ((InternalEList<?>)getDeployment()).basicRemove(otherEnd, msgs);
			case LogsPackage.APPLICATION__CONF:
				return ((InternalEList<?>)getConf()).basicRemove(otherEnd, msgs);
			case LogsPackage.APPLICATION__METADATA:
				return ((InternalEList<?>)getMetadata()).basicRemove(otherEnd, msgs);
			case LogsPackage.APPLICATION__NAVIGATOR:
				return ((InternalEList<?>)getNavigator()).basicRemove(otherEnd, msgs);
			case LogsPackage.APPLICATION__KEY:
				return ((InternalEList<?>)getKey()).basicRemove(otherEnd, msgs);
			case LogsPackage.APPLICATION__ALL_RUNTIMES:
				return basicSetAllRuntimes(null, msgs);
			case LogsPackage.APPLICATION__ALL_RDBMS:
				return basicSetAllRdbms(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * For the three non-containment references, resolve chooses between the proxy-resolving getter
	 * and the raw basicGet value; list, attribute and owned single features ignore it. Reading a
	 * list feature creates the list if needed.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case LogsPackage.APPLICATION__RDBMS:
				return getRdbms();
			case LogsPackage.APPLICATION__RUNTIME:
				return getRuntime();
			case LogsPackage.APPLICATION__PROFILES:
				return getProfiles();
			case LogsPackage.APPLICATION__STATISTIC:
				return getStatistic();
			case LogsPackage.APPLICATION__DEFAULT_PROFIL:
				if (resolve) return getDefaultProfil();
				return basicGetDefaultProfil();
			case LogsPackage.APPLICATION__PREFERENCES:
				return getPreferences();
			case LogsPackage.APPLICATION__VERSION:
				return getVersion();
			case LogsPackage.APPLICATION__REPOSITORY:
				return getRepository();
			case LogsPackage.APPLICATION__DEPLOYMENT:
				return getDeployment();
			case LogsPackage.APPLICATION__CONF:
				return getConf();
			case LogsPackage.APPLICATION__METADATA:
				return getMetadata();
			case LogsPackage.APPLICATION__NAVIGATOR:
				return getNavigator();
			case LogsPackage.APPLICATION__KEY:
				return getKey();
			case LogsPackage.APPLICATION__APP_CIPHERING_KEY:
				if (resolve) return getAppCipheringKey();
				return basicGetAppCipheringKey();
			case LogsPackage.APPLICATION__LOG4J2_CONFIGURATION:
				return getLog4j2Configuration();
			case LogsPackage.APPLICATION__USER_PREFERENCES:
				if (resolve) return getUserPreferences();
				return basicGetUserPreferences();
			case LogsPackage.APPLICATION__ALL_RUNTIMES:
				return getAllRuntimes();
			case LogsPackage.APPLICATION__ALL_RDBMS:
				return getAllRdbms();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Each list feature is replaced wholesale: it is cleared, which detaches the old children, and
	 * then refilled from newValue, which must be a Collection. A null newValue throws after the
	 * clear has already happened.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case LogsPackage.APPLICATION__RDBMS:
				getRdbms().clear();
				getRdbms().addAll((Collection<? extends Rdbms>)newValue);
				return;
			case LogsPackage.APPLICATION__RUNTIME:
				getRuntime().clear();
				getRuntime().addAll((Collection<? extends Runtime>)newValue);
				return;
			case LogsPackage.APPLICATION__PROFILES:
				getProfiles().clear();
				getProfiles().addAll((Collection<? extends Profile>)newValue);
				return;
			case LogsPackage.APPLICATION__STATISTIC:
				getStatistic().clear();
				getStatistic().addAll((Collection<? extends Statistic>)newValue);
				return;
			// Single features are cast and passed to their setters, so owned children get the full
			// detach and attach handling.
			case LogsPackage.APPLICATION__DEFAULT_PROFIL:
				setDefaultProfil((Profile)newValue);
				return;
			case LogsPackage.APPLICATION__PREFERENCES:
				setPreferences((Preferences)newValue);
				return;
			case LogsPackage.APPLICATION__VERSION:
				setVersion((String)newValue);
				return;
			case LogsPackage.APPLICATION__REPOSITORY:
				getRepository().clear();
				getRepository().addAll((Collection<? extends EObject>)newValue);
				return;
			case LogsPackage.APPLICATION__DEPLOYMENT:
				getDeployment().clear();
				getDeployment().addAll((Collection<? extends EObject>)newValue);
				return;
			case LogsPackage.APPLICATION__CONF:
				getConf().clear();
				getConf().addAll((Collection<? extends EObject>)newValue);
				return;
			case LogsPackage.APPLICATION__METADATA:
				getMetadata().clear();
				getMetadata().addAll((Collection<? extends EObject>)newValue);
				return;
			case LogsPackage.APPLICATION__NAVIGATOR:
				getNavigator().clear();
				getNavigator().addAll((Collection<? extends EObject>)newValue);
				return;
			case LogsPackage.APPLICATION__KEY:
				getKey().clear();
				getKey().addAll((Collection<? extends EObject>)newValue);
				return;
			case LogsPackage.APPLICATION__APP_CIPHERING_KEY:
				setAppCipheringKey((EObject)newValue);
				return;
			case LogsPackage.APPLICATION__LOG4J2_CONFIGURATION:
				setLog4j2Configuration((String)newValue);
				return;
			case LogsPackage.APPLICATION__USER_PREFERENCES:
				setUserPreferences((EObject)newValue);
				return;
			case LogsPackage.APPLICATION__ALL_RUNTIMES:
				setAllRuntimes((AllRuntimes)newValue);
				return;
			case LogsPackage.APPLICATION__ALL_RDBMS:
				setAllRdbms((AllRdbms)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// List features are emptied; references and owned children are set to null, and strings go
		// back to their null defaults. For preferences, allRuntimes and allRdbms this goes through
		// the setter, so the old child is also released from containment.
		switch (featureID) {
			case LogsPackage.APPLICATION__RDBMS:
				getRdbms().clear();
				return;
			case LogsPackage.APPLICATION__RUNTIME:
				getRuntime().clear();
				return;
			case LogsPackage.APPLICATION__PROFILES:
				getProfiles().clear();
				return;
			case LogsPackage.APPLICATION__STATISTIC:
				getStatistic().clear();
				return;
			case LogsPackage.APPLICATION__DEFAULT_PROFIL:
				setDefaultProfil((Profile)null);
				return;
			case LogsPackage.APPLICATION__PREFERENCES:
				setPreferences((Preferences)null);
				return;
			case LogsPackage.APPLICATION__VERSION:
				setVersion(VERSION_EDEFAULT);
				return;
			case LogsPackage.APPLICATION__REPOSITORY:
				getRepository().clear();
				return;
			case LogsPackage.APPLICATION__DEPLOYMENT:
				getDeployment().clear();
				return;
			case LogsPackage.APPLICATION__CONF:
				getConf().clear();
				return;
			case LogsPackage.APPLICATION__METADATA:
				getMetadata().clear();
				return;
			case LogsPackage.APPLICATION__NAVIGATOR:
				getNavigator().clear();
				return;
			case LogsPackage.APPLICATION__KEY:
				getKey().clear();
				return;
			case LogsPackage.APPLICATION__APP_CIPHERING_KEY:
				setAppCipheringKey((EObject)null);
				return;
			case LogsPackage.APPLICATION__LOG4J2_CONFIGURATION:
				setLog4j2Configuration(LOG4J2_CONFIGURATION_EDEFAULT);
				return;
			case LogsPackage.APPLICATION__USER_PREFERENCES:
				setUserPreferences((EObject)null);
				return;
			case LogsPackage.APPLICATION__ALL_RUNTIMES:
				setAllRuntimes((AllRuntimes)null);
				return;
			case LogsPackage.APPLICATION__ALL_RDBMS:
				setAllRdbms((AllRdbms)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Lists count as set only when they exist and are non-empty; references and owned children
		// when non-null; string attributes when they differ from their null defaults, which means
		// when they are non-null.
		switch (featureID) {
			case LogsPackage.APPLICATION__RDBMS:
				return rdbms != null && !rdbms.isEmpty();
			case LogsPackage.APPLICATION__RUNTIME:
				return runtime != null && !runtime.isEmpty();
			case LogsPackage.APPLICATION__PROFILES:
				return profiles != null && !profiles.isEmpty();
			case LogsPackage.APPLICATION__STATISTIC:
				return statistic != null && !statistic.isEmpty();
			case LogsPackage.APPLICATION__DEFAULT_PROFIL:
				return defaultProfil != null;
			case LogsPackage.APPLICATION__PREFERENCES:
				return preferences != null;
			case LogsPackage.APPLICATION__VERSION:
				return VERSION_EDEFAULT == null ? version != null : !VERSION_EDEFAULT.equals(version);
			case LogsPackage.APPLICATION__REPOSITORY:
				return repository != null && !repository.isEmpty();
			case LogsPackage.APPLICATION__DEPLOYMENT:
				return deployment != null && !deployment.isEmpty();
			case LogsPackage.APPLICATION__CONF:
				return conf != null && !conf.isEmpty();
			case LogsPackage.APPLICATION__METADATA:
				return metadata != null && !metadata.isEmpty();
			case LogsPackage.APPLICATION__NAVIGATOR:
				return navigator != null && !navigator.isEmpty();
			case LogsPackage.APPLICATION__KEY:
				return key != null && !key.isEmpty();
			case LogsPackage.APPLICATION__APP_CIPHERING_KEY:
				return appCipheringKey != null;
			case LogsPackage.APPLICATION__LOG4J2_CONFIGURATION:
				return LOG4J2_CONFIGURATION_EDEFAULT == null ? log4j2Configuration != null : !LOG4J2_CONFIGURATION_EDEFAULT.equals(log4j2Configuration);
			case LogsPackage.APPLICATION__USER_PREFERENCES:
				return userPreferences != null;
			case LogsPackage.APPLICATION__ALL_RUNTIMES:
				return allRuntimes != null;
			case LogsPackage.APPLICATION__ALL_RDBMS:
				return allRdbms != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the base description; otherwise version and log4j2Configuration are
		// appended, with null shown as null, while lists and references are left out.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (version: ");
		result.append(version);
		result.append(", log4j2Configuration: ");
		result.append(log4j2Configuration);
		result.append(')');
		return result.toString();
	}

} //ApplicationImpl
