/*
 * Factory with one create method for each model class, plus access to the package's metadata.
 */
package com.torrimex.app.execution.old.logs;

import com.torrimex.app.execution.old.logs.impl.LogsOldFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface LogsOldFactory extends EFactory {

	/**
	 * Interface fields are implicitly static and final, so LogsOldFactoryImpl.init() runs once,
	 * when this interface is first initialized.
	 */
	LogsOldFactory eINSTANCE = LogsOldFactoryImpl.init();

	AllRdbms createAllRdbms();

	AllRuntimes createAllRuntimes();

	DocumentRoot createDocumentRoot();

	Log createLog();

	Logs createLogs();

	Preferences createPreferences();

	Profile createProfile();

	Rdbms createRdbms();

	Runtime createRuntime();

	Statistic createStatistic();

	/**
	 * Returns the metadata package, whose IDs and Literals describe every type this factory
	 * creates.
	 */
	LogsOldPackage getLogsOldPackage();

}
