/*
 * Reads an old XMI logs file through EMF and copies its preferences, rdbms entries, runtimes,
 * profiles and default profile into JPA entities tied to the first application row. loadEMFLogs
 * parses the file. migratePreference, migrateRdbms, migrateRuntimes and migrateProfil each open a
 * transaction on the manager from EntityManagerProvider, skip old entries whose name is already
 * stored, and commit. The convert methods build the new entities, taking each resource id from the
 * old object's XMI id. logsMigration does the whole job in one transaction with its own parsing,
 * rolls back on failure and closes the manager.
 */
package com.torrimex.app.execution.migration;

import com.torrimex.app.execution.jpa.logs.Application;
import com.torrimex.app.execution.jpa.logs.LogsModelPackage;
import com.torrimex.app.execution.old.logs.DataSourceTypeType;
import com.torrimex.app.execution.old.logs.DocumentRoot;
import com.torrimex.app.execution.old.logs.Log;
import com.torrimex.app.execution.old.logs.Logs;
import com.torrimex.app.execution.old.logs.LogsOldPackage;
import com.torrimex.app.execution.old.logs.Preferences;
import com.torrimex.app.execution.old.logs.Profile;
import com.torrimex.app.execution.old.logs.Rdbms;
import com.torrimex.app.execution.old.logs.util.LogsOldResourceFactoryImpl;
import com.torrimex.ui.resource.ResourcePluginTorrimex;

import jakarta.persistence.EntityManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.texo.server.store.EntityManagerProvider;

public class OldLogsMigration {
	private static final Logger logger = LogManager.getLogger(OldLogsMigration.class);
	/**
	 * Relative name that getTorrimexPath resolves. loadEMFLogs and logsMigration also pass the
	 * same name as a literal in their existence check, so both uses must change together.
	 */
	private static String TORRIMEX_LOGS_FILE_NAME = "torrimex.logs";
	
	/**
	 * Migration des anciennes préférences
	 * 
	 */
	public static void migratePreference() {
		notifyPreferenceWillBeOverwrite();
		// loadEMFLogs throws an unchecked error when the file is missing or unreadable, so that
		// case fails before any transaction is begun.
		Logs logs = loadEMFLogs();
		if (logs.getPreferences() != null) {
			EntityManager mgr = EntityManagerProvider.getInstance().getEntityManager();
			try {
				mgr.getTransaction().begin();
				// Takes the first application row. An empty result makes get(0) throw, and the
				// catch turns that into the migration error.
				Application app = ((List<Application>) mgr.createQuery("SELECT e FROM application e").getResultList()).get(0);
				Preferences pref = logs.getPreferences();
				// Writes onto the application's existing Preferences entity instead of creating
				// one, so app.getPreferences() must not be null. Changes to this managed entity
				// are written at commit without a persist call.
				com.torrimex.app.execution.jpa.logs.Preferences newPref = app.getPreferences();
				newPref.setAutoConnectRuntimes(pref.isAutoConnectRuntimes());
				newPref.setCheckConnectionsOnConfiguration(pref.isCheckConnectionsOnConfiguration());
				newPref.setDisplayBuildUnderPackage(pref.isDisplayBuildUnderPackage());
				newPref.setHideSessionsActions(pref.isHideSessionsActions());
				newPref.setHTTPSessionTimeout(pref.getHTTPSessionTimeout());
				newPref.setRuntimeAutoConnnectRetryInterval(pref.getRuntimeAutoConnnectRetryInterval());
				newPref.setSessionRefreshEnabledByDefault(pref.isSessionRefreshEnabledByDefault());
				newPref.setSessionRefreshFrequency(pref.getSessionRefreshFrequency());
				newPref.setAnalyzeAfterBuild(pref.isAnalyzeAfterBuild());
				mgr.getTransaction().commit();
			} catch (final Exception e) {
				throw new RuntimeException("-MIGRATION ERROR- Failled loading Logs");
			}
		}
		// Also reached when the old file has no preferences, in which case nothing is written.
		logger.debug("-MIGRATION SUCCESS-");
	}

	/**
	 * Migration des anciens rdbms.
	 * 
	 */
	public static void migrateRdbms() {
		EntityManager mgr = EntityManagerProvider.getInstance().getEntityManager();
		try {
			mgr.getTransaction().begin();
			// Old entries are skipped when their name exactly equals a stored name, so a second
			// run adds nothing new.
			List<String> rdbmsNames = mgr.createQuery("SELECT e.resourceName FROM log_rdbms e").getResultList();
			Logs logs = loadEMFLogs();
			Application app = (Application) mgr.createQuery("SELECT e FROM application e").getResultList().get(0);

			List<Rdbms> alreadyExistRdbms = new ArrayList<>();
			List<com.torrimex.app.execution.jpa.logs.Rdbms> migratedRdbms = new ArrayList<>();

			// Example: stored names [A], old entries [A, B]. A goes to alreadyExistRdbms, while B
			// is converted, persisted and recorded in migratedRdbms.
			for (Rdbms rdbms : logs.getRdbms()) {
				if (rdbmsNames.contains(rdbms.getName())) {
					alreadyExistRdbms.add(rdbms);
				} else {
					// The Logs object's own resource is cast to XMLResource so that its
					// object-to-id map yields the XMI id of each old object.
					com.torrimex.app.execution.jpa.logs.Rdbms jpaRdbms = convertEmfRdbms(app, rdbms, (XMLResource) logs.eResource());
					mgr.persist(jpaRdbms);
					migratedRdbms.add(jpaRdbms);
				}
			}
			mgr.getTransaction().commit();
		} catch (Exception e) {
			throw new RuntimeException("-MIGRATION ERROR-");
		}
		logger.debug("-MIGRATION SUCCESS-");
	}
	
	/**
	 * Builds a new, not yet persisted rdbms entity from an old one and adds it to app's rdbms
	 * collection, so the caller only has to persist it. resourceId is the object's XMI id, or null
	 * if the map has none. Only JDBC and JNDI are mapped; any other type leaves the entity's
	 * default. getDataSourceType() must not be null, since equals is called on it.
	 */
	public static com.torrimex.app.execution.jpa.logs.Rdbms convertEmfRdbms(Application app, Rdbms emfRdbms, XMLResource eResource) {
		com.torrimex.app.execution.jpa.logs.Rdbms jpaRdbms = LogsModelPackage.INSTANCE.getModelFactory()
				.createRdbms();
		jpaRdbms.setResourceName(emfRdbms.getName());
		jpaRdbms.setApplication(app);
		jpaRdbms.setResourceId(eResource.getEObjectToIDMap().get(emfRdbms));
		jpaRdbms.setDataSourceName(emfRdbms.getDataSourceName());
		// The creation time is the moment of migration, not a value read from the old file.
		jpaRdbms.setCreateDateTime(new Date());
		if (emfRdbms.getDataSourceType().equals(DataSourceTypeType.JDBC))  {
			jpaRdbms.setDataSourceType(com.torrimex.app.execution.jpa.logs.DataSourceTypeType.JDBC);
		} else if (emfRdbms.getDataSourceType().equals(DataSourceTypeType.JNDI)){
			jpaRdbms.setDataSourceType(com.torrimex.app.execution.jpa.logs.DataSourceTypeType.JNDI);
		}
		jpaRdbms.setDriver(emfRdbms.getDriver());
		jpaRdbms.setPassword(emfRdbms.getPassword());
		jpaRdbms.setPrefix(emfRdbms.getPrefix());
		jpaRdbms.setSchema(emfRdbms.getSchema());
		jpaRdbms.setSettable(emfRdbms.isSettable());
		jpaRdbms.setTimestampQuery(emfRdbms.getTimestampQuery());
		jpaRdbms.setUrl(emfRdbms.getUrl());
		jpaRdbms.setUser(emfRdbms.getUser());
		app.getRdbms().add(jpaRdbms);
		return jpaRdbms;
	}
	/**
	 * Migration des anciens runtimes.
	 * 
	 */
	public static void migrateRuntimes() {
		EntityManager mgr = EntityManagerProvider.getInstance().getEntityManager();
		try {
			mgr.getTransaction().begin();
			// Stored runtime names serve as the skip set, as in migrateRdbms.
			List<String> runtimeNames = mgr.createQuery("SELECT e.resourceName FROM logs_Runtime e").getResultList();
			Logs logs = loadEMFLogs();
			Application app = ((List<Application>) mgr.createQuery("SELECT e FROM application e")
					.getResultList()).get(0);

			List<com.torrimex.app.execution.old.logs.Runtime> alreadyExistRuntimes = new ArrayList<>();
			List<com.torrimex.app.execution.jpa.logs.Runtime> migratedRuntimes = new ArrayList<>();

			for (com.torrimex.app.execution.old.logs.Runtime runtime : logs.getRuntime()) {
				if (runtimeNames.contains(runtime.getName())) {
					alreadyExistRuntimes.add(runtime);
				} else {
					// Unlike convertEmfRdbms, convertEmfRuntime does not add the runtime to app's
					// runtime collection; it only sets the entity's application field.
					com.torrimex.app.execution.jpa.logs.Runtime jpaRuntime = convertEmfRuntime(app, runtime, (XMLResource) logs.eResource());
					mgr.persist(jpaRuntime);
					migratedRuntimes.add(jpaRuntime);
				}
			}
			mgr.getTransaction().commit();
		} catch (Exception e) {
			throw new RuntimeException("-MIGRATION ERROR-");
		}
		logger.debug("-MIGRATION SUCCESS-");
	}

	private static void notifyPreferenceWillBeOverwrite() {
		logger.debug("Current preference will be overwrite !");
	}

	/**
	 * Copies the old runtime's name, connection fields and flags into a new, unpersisted runtime
	 * entity linked to app. The resource id comes from eResource's id map and is null when the old
	 * object has no XMI id.
	 */
	public static com.torrimex.app.execution.jpa.logs.Runtime convertEmfRuntime(Application app, com.torrimex.app.execution.old.logs.Runtime emfRuntime, XMLResource eResource) {
		com.torrimex.app.execution.jpa.logs.Runtime runtime = LogsModelPackage.INSTANCE.getModelFactory().createRuntime();
		runtime.setResourceName(emfRuntime.getName());
		runtime.setApplication(app);
		runtime.setHost(emfRuntime.getHost());
		runtime.setPassword(emfRuntime.getPassword());
		runtime.setPort(emfRuntime.getPort());
		runtime.setSettable(emfRuntime.isSettable());
		runtime.setHideInNavigator(emfRuntime.isHideInNavigator());
		runtime.setNoSessionAccess(emfRuntime.isNoSessionAccess());
		runtime.setCreateDateTime(new Date());
		runtime.setResourceId(eResource.getEObjectToIDMap().get(emfRuntime));
		return runtime;
	}

	/**
	 * Loads the old file, then reads the stored runtime, rdbms and profile names inside one
	 * transaction. Each top-level old profile whose name is not yet stored goes to convertProfil.
	 * Runtimes and rdbms must be migrated first, or convertProfil fails on the first reference
	 * whose name it cannot find.
	 */
	private static void migrateProfil() {
		Logs logs = loadEMFLogs();
		EntityManager mgr = EntityManagerProvider.getInstance().getEntityManager();
		try {
			mgr.getTransaction().begin();
			Application app = ((List<Application>) mgr.createQuery("SELECT e FROM application e")
					.getResultList()).get(0);
			List<String> runtimeNames = mgr.createQuery("SELECT e.resourceName FROM logs_Runtime e").getResultList();
			List<String> rdbmsNames = mgr.createQuery("SELECT e.resourceName FROM log_rdbms e").getResultList();
			List<String> profilNames = mgr.createQuery("SELECT e.resourceName FROM log_profile e").getResultList();
			
			List<Profile> alreadyExistProfil = new ArrayList<>();
			List<com.torrimex.app.execution.jpa.logs.Profile> migratedProfil = new ArrayList<>();
			
			// Old profiles whose name is already stored are collected and not descended into.
			for (Profile emfProfil : logs.getProfiles()) {
				if (profilNames.contains(emfProfil.getName())) {
					alreadyExistProfil.add(emfProfil);
				} else {
					convertProfil(mgr, app, (XMLResource) logs.eResource(), emfProfil, runtimeNames, rdbmsNames, migratedProfil);
				}
			}
			mgr.getTransaction().commit();
		} catch (Exception e) {
			throw new RuntimeException("-MIGRATION ERROR-");
		}
		logger.debug("-MIGRATION SUCCESS-");
	}
	
	/**
	 * Walks emfProfil's logs depth first. A nested profile is first converted recursively, then a
	 * profile entity with its name and XMI id is created, linked to app, persisted and recorded in
	 * migratedProfil, so the deepest profiles are persisted first. Rdbms and runtime logs are only
	 * checked: their names must already be stored, otherwise the thrown error skips the caller's
	 * commit. Other log types are ignored. Example: P holds [Q, R], where Q holds [S] and R is
	 * rdbms db1. S is created, then Q, and R passes only if db1 is stored.
	 */
	private static void convertProfil(EntityManager mgr, Application app, XMLResource xmlResource, Profile emfProfil, List<String> runtimeNames, List<String> rdbmsNames, List<com.torrimex.app.execution.jpa.logs.Profile> migratedProfil) {
		for (Log log : emfProfil.getLogs()) {
			if (log instanceof Profile) {
				convertProfil(mgr, app, xmlResource, (Profile) log, runtimeNames, rdbmsNames, migratedProfil);
				com.torrimex.app.execution.jpa.logs.Profile profil = LogsModelPackage.INSTANCE.getModelFactory().createProfile();
				profil.setResourceName(log.getName());
				profil.setApplication(app);
				profil.setResourceId(xmlResource.getEObjectToIDMap().get(log));
				profil.setCreateDateTime(new Date());
				app.getProfiles().add(profil);
				mgr.persist(profil);
				migratedProfil.add(profil);
			} else if (log instanceof Rdbms) {
				if (!rdbmsNames.contains(log.getName())) {
					throw new RuntimeException("-MIGRATION ERROR- " + log.getName() + " not found");
				}
			} else if (log instanceof com.torrimex.app.execution.old.logs.Runtime) {
				if (!runtimeNames.contains(log.getName())) {
					throw new RuntimeException("-MIGRATION ERROR- " + log.getName() + " not found");
				}
			}
		}
	}

	public static Logs loadEMFLogs() {
		File file = new File(ResourcePluginTorrimex.getDefault().getTorrimexPath("torrimex.logs"));
		if (file.exists()) {
			ResourceSet resourceSet = new ResourceSetImpl();
			// The "*" key makes this factory handle the file whatever its extension.
			resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new LogsOldResourceFactoryImpl());
			// Maps the old package's namespace URI to its EMF package so that the loader can
			// resolve the file's elements.
			resourceSet.getPackageRegistry().put("http://www.torrimex.com/app/execution/logs", LogsOldPackage.eINSTANCE);

			Resource resource = resourceSet.createResource(URI.createURI("file:///"
					+ ResourcePluginTorrimex.getDefault().getTorrimexPath(TORRIMEX_LOGS_FILE_NAME)));

			try {
				resource.load(Collections.emptyMap());
			} catch (final IOException e) {
				// The IOException is replaced by the same message as the missing-file case, so the
				// two cannot be told apart.
				throw new RuntimeException("-MIGRATION ERROR- Failled loading Logs");
			}

			// Expects the first content object to be a DocumentRoot; any other root type throws a
			// ClassCastException.
			Logs logs = ((DocumentRoot) resource.getContents().get(0)).getLogs();
			return logs;
		}
		throw new RuntimeException("-MIGRATION ERROR- Failled loading Logs");
	}

	/**
	 * Migre en une transaction les profils, rdbms, runtimes, profil par défaut
	 * et préférences de l'ancien fichier de logs.
	 */
	public static void logsMigration() throws Exception {
		// Covers profiles, rdbms, runtimes, default profile and preferences in a single
		// transaction. When the file is absent, an empty transaction is committed and the method
		// returns normally.
		EntityManager mgr = EntityManagerProvider.getInstance().getEntityManager();

		try {
			mgr.getTransaction().begin();
			Application app = ((List<Application>) mgr.createQuery("SELECT e FROM application e")
					.getResultList()).get(0);

			File file = new File(ResourcePluginTorrimex.getDefault().getTorrimexPath("torrimex.logs"));

			if (file.exists()) {
				ResourceSet resourceSet = new ResourceSetImpl();

				resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new LogsOldResourceFactoryImpl());

				resourceSet.getPackageRegistry().put("http://www.torrimex.com/app/execution/logs", LogsOldPackage.eINSTANCE);

				Resource resource = resourceSet.createResource(URI.createURI("file:///"
						+ ResourcePluginTorrimex.getDefault().getTorrimexPath(TORRIMEX_LOGS_FILE_NAME)));

				// An IOException here goes unchanged to the catch, which rolls back and rethrows
				// it.
				resource.load(Collections.emptyMap());

				Logs logs = ((DocumentRoot) resource.getContents().get(0)).getLogs();

				
				// Read before any insert, so this list holds only profiles stored before this run;
				// the default profile lookup below relies on that.
				List<com.torrimex.app.execution.jpa.logs.Profile> profiles = mgr.createQuery("SELECT e FROM log_profile e")
						.getResultList();

				// profilesMap is keyed by stored name for the skip test. addedProfil is keyed by
				// XMI id because the old default profile is identified by id. If two stored
				// profiles share a name, the later one in the list wins in profilesMap.
				Map<String, com.torrimex.app.execution.jpa.logs.Profile> profilesMap = new HashMap<String, com.torrimex.app.execution.jpa.logs.Profile>();
				Map<String, com.torrimex.app.execution.jpa.logs.Profile> addedProfil = new HashMap<String, com.torrimex.app.execution.jpa.logs.Profile>();
				for (final com.torrimex.app.execution.jpa.logs.Profile existingProfil : profiles) {
					profilesMap.put(existingProfil.getResourceName(), existingProfil);
				}
				com.torrimex.app.execution.jpa.logs.Profile jpaProfil;
				// Only top-level old profiles are handled here; profiles nested inside them are
				// not visited.
				for (Profile emfProfil : logs.getProfiles()) {
					jpaProfil = profilesMap.get(emfProfil.getName());
					if (jpaProfil == null) {
						jpaProfil = LogsModelPackage.INSTANCE.getModelFactory().createProfile();
						jpaProfil.setResourceName(emfProfil.getName());
						jpaProfil.setApplication(app);
						
						jpaProfil.setResourceId(((XMLResource) resource).getEObjectToIDMap().get(emfProfil));
						jpaProfil.setCreateDateTime(new Date());
						app.getProfiles().add(jpaProfil);
						mgr.persist(jpaProfil);
						// A new profile without an XMI id is stored under the null key, which
						// HashMap accepts.
						addedProfil.put(jpaProfil.getResourceId(), jpaProfil);
					}
				}

				List<com.torrimex.app.execution.jpa.logs.Rdbms> rdbms = mgr.createQuery("SELECT e FROM log_rdbms e")
						.getResultList();

				com.torrimex.app.execution.jpa.logs.Rdbms jpaRdbms;
				Map<String, com.torrimex.app.execution.jpa.logs.Rdbms> rdbmsMap = new HashMap<String, com.torrimex.app.execution.jpa.logs.Rdbms>();
				for (final com.torrimex.app.execution.jpa.logs.Rdbms existingRdbms : rdbms) {
					rdbmsMap.put(existingRdbms.getResourceName(), existingRdbms);
				}
				// Uses the same field mapping as convertEmfRdbms, written inline, so changes to
				// one mapping belong in the other too.
				for (Rdbms emfRdbms : logs.getRdbms()) {
					jpaRdbms = rdbmsMap.get(emfRdbms.getName());
					if (jpaRdbms == null) {

						jpaRdbms = LogsModelPackage.INSTANCE.getModelFactory().createRdbms();
						jpaRdbms.setResourceName(emfRdbms.getName());
						jpaRdbms.setApplication(app);
						jpaRdbms.setResourceId(((XMLResource) resource).getEObjectToIDMap().get(emfRdbms));
						jpaRdbms.setDataSourceName(emfRdbms.getDataSourceName());
						jpaRdbms.setCreateDateTime(new Date());
						if (emfRdbms.getDataSourceType().equals(DataSourceTypeType.JDBC))  {
							jpaRdbms.setDataSourceType(com.torrimex.app.execution.jpa.logs.DataSourceTypeType.JDBC);
						} else if (emfRdbms.getDataSourceType().equals(DataSourceTypeType.JNDI)){
							jpaRdbms.setDataSourceType(com.torrimex.app.execution.jpa.logs.DataSourceTypeType.JNDI);
						}
						jpaRdbms.setDriver(emfRdbms.getDriver());
						jpaRdbms.setPassword(emfRdbms.getPassword());
						jpaRdbms.setPrefix(emfRdbms.getPrefix());
						jpaRdbms.setSchema(emfRdbms.getSchema());
						jpaRdbms.setSettable(emfRdbms.isSettable());
						jpaRdbms.setTimestampQuery(emfRdbms.getTimestampQuery());
						jpaRdbms.setUrl(emfRdbms.getUrl());
						jpaRdbms.setUser(emfRdbms.getUser());
						app.getRdbms().add(jpaRdbms);
						mgr.persist(jpaRdbms);
					}
				}

				List<com.torrimex.app.execution.jpa.logs.Runtime> runtimes = mgr.createQuery("SELECT e FROM logs_Runtime e")
						.getResultList();

				com.torrimex.app.execution.jpa.logs.Runtime jpaRuntime;

				Map<String, com.torrimex.app.execution.jpa.logs.Runtime> runtimeMap = new HashMap<String, com.torrimex.app.execution.jpa.logs.Runtime>();
				for (final com.torrimex.app.execution.jpa.logs.Runtime existingRuntime : runtimes) {
					runtimeMap.put(existingRuntime.getResourceName(), existingRuntime);
				}

				// Same mapping as convertEmfRuntime, except that here the runtime is also added to
				// app's runtime collection.
				for (com.torrimex.app.execution.old.logs.Runtime emfRuntime : logs.getRuntime()) {
					jpaRuntime = runtimeMap.get(emfRuntime.getName());
					if (jpaRuntime == null) {
						jpaRuntime = LogsModelPackage.INSTANCE.getModelFactory().createRuntime();
						jpaRuntime.setResourceName(emfRuntime.getName());
						jpaRuntime.setApplication(app);
						jpaRuntime.setHost(emfRuntime.getHost());
						jpaRuntime.setPassword(emfRuntime.getPassword());
						jpaRuntime.setPort(emfRuntime.getPort());
						jpaRuntime.setSettable(emfRuntime.isSettable());
						jpaRuntime.setHideInNavigator(emfRuntime.isHideInNavigator());
						jpaRuntime.setNoSessionAccess(emfRuntime.isNoSessionAccess());
						jpaRuntime.setCreateDateTime(new Date());
						jpaRuntime.setResourceId(((XMLResource) resource).getEObjectToIDMap().get(emfRuntime));
						app.getRuntime().add(jpaRuntime);
						mgr.persist(jpaRuntime);
					}
				}

				// Prefer a profile created in this run. Otherwise search the profiles loaded
				// before the inserts, comparing their stored resource id with the old default
				// profile's XMI id. If nothing matches, the current default is left unchanged.
				if (logs.getDefaultProfil() != null) {
					// When the old default profile has no XMI id, id is null. It then matches only
					// a new profile stored under the null key, since the scan below skips stored
					// profiles with a null resource id.
					String id = ((XMLResource) resource).getEObjectToIDMap().get(logs.getDefaultProfil());
					if (!addedProfil.containsKey(id)) {
						for (com.torrimex.app.execution.jpa.logs.Profile bddProfil : profiles) {
							if (bddProfil.getResourceId() != null && bddProfil.getResourceId().equals(id)) {
								app.setDefaultProfil(bddProfil);
								break;
							}
						}
					} else {
						app.setDefaultProfil(addedProfil.get(id));
					}
				}
				// Same copy as in migratePreference, onto the application's existing Preferences
				// entity.
				if (logs.getPreferences() != null) {
					Preferences pref = logs.getPreferences();
					com.torrimex.app.execution.jpa.logs.Preferences newPref = app.getPreferences();
					newPref.setAutoConnectRuntimes(pref.isAutoConnectRuntimes());
					newPref.setCheckConnectionsOnConfiguration(pref.isCheckConnectionsOnConfiguration());
					newPref.setDisplayBuildUnderPackage(pref.isDisplayBuildUnderPackage());
					newPref.setHideSessionsActions(pref.isHideSessionsActions());
					newPref.setHTTPSessionTimeout(pref.getHTTPSessionTimeout());
					newPref.setRuntimeAutoConnnectRetryInterval(pref.getRuntimeAutoConnnectRetryInterval());
					newPref.setSessionRefreshEnabledByDefault(pref.isSessionRefreshEnabledByDefault());
					newPref.setSessionRefreshFrequency(pref.getSessionRefreshFrequency());
					newPref.setAnalyzeAfterBuild(pref.isAnalyzeAfterBuild());
				}
			}
			// The commit writes the new entities together with the changes to app, its default
			// profile and its preferences.
			mgr.getTransaction().commit();
		} catch (Exception e) {
			// After the rollback the original exception is rethrown unchanged. The separate
			// migrations instead replace it with a message-only RuntimeException.
			mgr.getTransaction().rollback();
			throw e;
		} finally {
			// Runs after both success and failure, so the manager obtained from
			// EntityManagerProvider is closed after every call.
			mgr.close();
		}
	}
}
