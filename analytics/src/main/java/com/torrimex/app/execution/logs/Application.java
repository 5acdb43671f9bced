/*
 * Declares the application object of the logs model: lists of RDBMS, runtime, profile and
 * statistic entries, together with a default profile, preferences, a version, a Log4j2
 * configuration string and the AllRuntimes and AllRdbms objects, each behind a getter and setter
 * pair.
 */
package com.torrimex.app.execution.logs;

import com.zenriza.emf.common.base.InfoResource;
import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>Application</b></em>'.
 */
public interface Application extends Logs, InfoResource {
	EList<Rdbms> getRdbms();

	EList<Runtime> getRuntime();

	EList<Profile> getProfiles();

	EList<Statistic> getStatistic();

	Profile getDefaultProfil();

	void setDefaultProfil(Profile value);

	Preferences getPreferences();

	void setPreferences(Preferences value);

	String getVersion();

	void setVersion(String value);

	String getLog4j2Configuration();

	void setLog4j2Configuration(String value);

	AllRuntimes getAllRuntimes();

	void setAllRuntimes(AllRuntimes value);

	AllRdbms getAllRdbms();

	void setAllRdbms(AllRdbms value);


} // Application
