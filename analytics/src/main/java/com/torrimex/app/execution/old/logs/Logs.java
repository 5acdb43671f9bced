/*
 * Root container of the logs model. It holds lists of databases, runtimes, profiles and
 * statistics, two single aggregate entries, a default profile, preferences and a version string.
 * DocumentRoot reaches it through getLogs.
 */
package com.torrimex.app.execution.old.logs;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Logs extends EObject {

	EList<Rdbms> getRdbms();

	/**
	 * Runtime here resolves to this package's Runtime, which shadows java.lang.Runtime.
	 */
	EList<Runtime> getRuntime();

	EList<Profile> getProfiles();

	EList<Statistic> getStatistic();

	AllRuntimes getAllRuntimes();

	void setAllRuntimes(AllRuntimes value);

	AllRdbms getAllRdbms();

	void setAllRdbms(AllRdbms value);

	/**
	 * The default profile uses the same Profile type as the entries in getProfiles.
	 */
	Profile getDefaultProfil();

	void setDefaultProfil(Profile value);

	Preferences getPreferences();

	void setPreferences(Preferences value);

	String getVersion();

	void setVersion(String value);
}
