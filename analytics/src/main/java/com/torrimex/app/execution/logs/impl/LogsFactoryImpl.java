/*
 * Creates the objects of the logs model and converts its one enumeration to and from text. init
 * returns the factory registered under the package namespace URI, or a new one if none is found.
 * create maps an EClass to a new implementation instance by its classifier id. createFromString
 * and convertToString handle DataSourceTypeType and its Object form, and both forms share the same
 * conversion code. createLogs is an extra entry point that builds an Application.
 */
package com.torrimex.app.execution.logs.impl;

import com.torrimex.app.execution.logs.AllProfiles;
import com.torrimex.app.execution.logs.AllRdbms;
import com.torrimex.app.execution.logs.AllRuntimes;
import com.torrimex.app.execution.logs.Application;
import com.torrimex.app.execution.logs.DataSourceTypeType;
import com.torrimex.app.execution.logs.DocumentRoot;
import com.torrimex.app.execution.logs.Log;
import com.torrimex.app.execution.logs.LogsFactory;
import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.app.execution.logs.Preferences;
import com.torrimex.app.execution.logs.Profile;
import com.torrimex.app.execution.logs.Rdbms;
import com.torrimex.app.execution.logs.Runtime;
import com.torrimex.app.execution.logs.Statistic;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * Creates the objects of the logs model and converts its enumerations to and from text.
 */
public class LogsFactoryImpl extends EFactoryImpl implements LogsFactory {
	public static LogsFactory init() {
		try {
			// Looks up the factory registered for the package namespace URI. The cast and the
			// lookup are inside the try block.
			LogsFactory theLogsFactory = (LogsFactory)EPackage.Registry.INSTANCE.getEFactory(LogsPackage.eNS_URI);
			if (theLogsFactory != null) {
				return theLogsFactory;
			}
		}
		catch (Exception exception) {
			// Any failure during lookup is logged through EcorePlugin, and init falls back to a
			// fresh factory, so it never returns null.
			EcorePlugin.INSTANCE.log(exception);
		}
		// This line is also reached, with no logging, when nothing is registered under the URI
		// yet.
		return new LogsFactoryImpl();
	}

	public LogsFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// The switch tests only the classifier id, not which package the EClass belongs to, so the
		// ids must be those LogsPackage assigns. Each of the eleven classes maps to its own Impl
		// constructor.
		switch (eClass.getClassifierID()) {
			case LogsPackage.APPLICATION: return createApplication();
			case LogsPackage.ALL_PROFILES: return createAllProfiles();
			case LogsPackage.ALL_RDBMS: return createAllRdbms();
			case LogsPackage.ALL_RUNTIMES: return createAllRuntimes();
			case LogsPackage.DOCUMENT_ROOT: return createDocumentRoot();
			case LogsPackage.LOG: return createLog();
			case LogsPackage.PREFERENCES: return createPreferences();
			case LogsPackage.PROFILE: return createProfile();
			case LogsPackage.RDBMS: return createRdbms();
			case LogsPackage.RUNTIME: return createRuntime();
			case LogsPackage.STATISTIC: return createStatistic();
			default:
				// Classifier ids not listed above end here and raise an exception naming the
				// class; this includes the two data type ids.
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// Only the two DataSourceTypeType data type ids are handled; any other data type raises an
		// exception.
		switch (eDataType.getClassifierID()) {
			case LogsPackage.DATA_SOURCE_TYPE_TYPE:
				return createDataSourceTypeTypeFromString(eDataType, initialValue);
			case LogsPackage.DATA_SOURCE_TYPE_TYPE_OBJECT:
				return createDataSourceTypeTypeObjectFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case LogsPackage.DATA_SOURCE_TYPE_TYPE:
				return convertDataSourceTypeTypeToString(eDataType, instanceValue);
			case LogsPackage.DATA_SOURCE_TYPE_TYPE_OBJECT:
				return convertDataSourceTypeTypeObjectToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public Application createApplication() {
		ApplicationImpl application = new ApplicationImpl();
		return application;
	}

	public AllProfiles createAllProfiles() {
		AllProfilesImpl allProfiles = new AllProfilesImpl();
		return allProfiles;
	}

	public AllRdbms createAllRdbms() {
		AllRdbmsImpl allRdbms = new AllRdbmsImpl();
		return allRdbms;
	}

	public AllRuntimes createAllRuntimes() {
		AllRuntimesImpl allRuntimes = new AllRuntimesImpl();
		return allRuntimes;
	}

	public DocumentRoot createDocumentRoot() {
		DocumentRootImpl documentRoot = new DocumentRootImpl();
		return documentRoot;
	}

	public Log createLog() {
		LogImpl log = new LogImpl();
		return log;
	}

	public Preferences createPreferences() {
		PreferencesImpl preferences = new PreferencesImpl();
		return preferences;
	}

	public Profile createProfile() {
		ProfileImpl profile = new ProfileImpl();
		return profile;
	}

	public Rdbms createRdbms() {
		RdbmsImpl rdbms = new RdbmsImpl();
		return rdbms;
	}

	public Runtime createRuntime() {
		RuntimeImpl runtime = new RuntimeImpl();
		return runtime;
	}

	public Statistic createStatistic() {
		StatisticImpl statistic = new StatisticImpl();
		return statistic;
	}

	public DataSourceTypeType createDataSourceTypeTypeFromString(EDataType eDataType, String initialValue) {
		// get looks up a literal by its text. For example, an unknown text returns null, which is
		// turned into an IllegalArgumentException naming both the value and the data type.
		DataSourceTypeType result = DataSourceTypeType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertDataSourceTypeTypeToString(EDataType eDataType, Object instanceValue) {
		// null stays null; any other value is written as its toString, which for an enumerator is
		// its literal text.
		return instanceValue == null ? null : instanceValue.toString();
	}

	public DataSourceTypeType createDataSourceTypeTypeObjectFromString(EDataType eDataType, String initialValue) {
		// The Object form reuses the enumeration conversion but passes the enumeration's own data
		// type. An error message therefore names DataSourceTypeType and not the Object type.
		return createDataSourceTypeTypeFromString(LogsPackage.Literals.DATA_SOURCE_TYPE_TYPE, initialValue);
	}

	public String convertDataSourceTypeTypeObjectToString(EDataType eDataType, Object instanceValue) {
		return convertDataSourceTypeTypeToString(LogsPackage.Literals.DATA_SOURCE_TYPE_TYPE, instanceValue);
	}

	/**
	 * Logs is the application root under its older name.
	 */
	public com.torrimex.app.execution.logs.Logs createLogs() {
		// Returns a new ApplicationImpl. Because createApplication's result is returned as Logs,
		// Application must be a subtype of Logs.
		return createApplication();
	}


	public LogsPackage getLogsPackage() {
		// Returns the package this factory is attached to, cast to LogsPackage.
		return (LogsPackage)getEPackage();
	}

	@Deprecated
	public static LogsPackage getPackage() {
		return LogsPackage.eINSTANCE;
	}

} //LogsFactoryImpl
