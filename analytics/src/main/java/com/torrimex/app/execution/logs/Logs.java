/*
 * Root model object reached through DocumentRoot.getLogs. It holds lists of databases, runtimes,
 * profiles and statistics, plus single references to the all-runtimes and all-databases groups,
 * default profile, preferences and version.
 */
package com.torrimex.app.execution.logs;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Logs extends EObject {

	EList<Rdbms> getRdbms();

	EList<Runtime> getRuntime();

	EList<Profile> getProfiles();

	EList<Statistic> getStatistic();

	AllRuntimes getAllRuntimes();

	void setAllRuntimes(AllRuntimes value);

	AllRdbms getAllRdbms();

	void setAllRdbms(AllRdbms value);

	Profile getDefaultProfil();

	void setDefaultProfil(Profile value);

	Preferences getPreferences();

	void setPreferences(Preferences value);

	String getVersion();

	void setVersion(String value);

}
