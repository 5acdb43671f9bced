/*
 * Maps objects of the logs model to adapters. isFactoryForType accepts the model package and
 * objects whose class belongs to it. createAdapter sends the target through a LogsSwitch whose
 * case for the object's class calls one create method, and defaultCase calls createEObjectAdapter.
 * Every create method returns null here, so this class produces no adapters until a subclass
 * overrides the ones it needs.
 */
package com.torrimex.app.execution.logs.util;

import com.torrimex.app.execution.logs.AllProfiles;
import com.torrimex.app.execution.logs.AllRdbms;
import com.torrimex.app.execution.logs.AllRuntimes;
import com.torrimex.app.execution.logs.Application;
import com.torrimex.app.execution.logs.DocumentRoot;
import com.torrimex.app.execution.logs.Log;
import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.app.execution.logs.Preferences;
import com.torrimex.app.execution.logs.Profile;
import com.torrimex.app.execution.logs.Rdbms;
import com.torrimex.app.execution.logs.Runtime;
import com.torrimex.app.execution.logs.Statistic;
import com.zenriza.emf.common.base.InfoResource;
import com.zenriza.emf.common.base.TorrimexResource;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * The adapter factory of the logs model: one create method per class, called through the
 * model's switch. Subclasses (the item provider adapter factory) override them.
 */
public class LogsAdapterFactory extends AdapterFactoryImpl {
	/**
	 * This is static, so all instances share it. The first constructor call sets it from the
	 * package singleton.
	 */
	protected static LogsPackage modelPackage;

	public LogsAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = LogsPackage.eINSTANCE;
		}
	}

	@Override
	public boolean isFactoryForType(Object object) {
		// This is an identity check against the package singleton.
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			// An object from another package gives false. So does anything that is neither the
			// package nor an EObject.
			return ((EObject)object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * A subclass changes behaviour by overriding the create methods, not these cases.
	 */
	protected LogsSwitch<Adapter> modelSwitch = new LogsSwitch<Adapter>() {
			@Override
			public Adapter caseApplication(Application object) {
				return createApplicationAdapter();
			}
			@Override
			public Adapter caseAllProfiles(AllProfiles object) {
				return createAllProfilesAdapter();
			}
			@Override
			public Adapter caseAllRdbms(AllRdbms object) {
				return createAllRdbmsAdapter();
			}
			@Override
			public Adapter caseAllRuntimes(AllRuntimes object) {
				return createAllRuntimesAdapter();
			}
			@Override
			public Adapter caseDocumentRoot(DocumentRoot object) {
				return createDocumentRootAdapter();
			}
			@Override
			public Adapter caseLog(Log object) {
				return createLogAdapter();
			}
			@Override
			public Adapter casePreferences(Preferences object) {
				return createPreferencesAdapter();
			}
			@Override
			public Adapter caseProfile(Profile object) {
				return createProfileAdapter();
			}
			@Override
			public Adapter caseRdbms(Rdbms object) {
				return createRdbmsAdapter();
			}
			@Override
			public Adapter caseRuntime(Runtime object) {
				return createRuntimeAdapter();
			}
			@Override
			public Adapter caseStatistic(Statistic object) {
				return createStatisticAdapter();
			}
			@Override
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

	@Override
	public Adapter createAdapter(Notifier target) {
		// The cast requires the target to be an EObject, and any other notifier throws
		// ClassCastException.
		return modelSwitch.doSwitch((EObject)target);
	}

	/**
	 * Returning null means no adapter is created for an Application. The same holds for each
	 * create method below that is not overridden.
	 */
	public Adapter createApplicationAdapter() {
		return null;
	}

	public Adapter createAllProfilesAdapter() {
		return null;
	}

	public Adapter createAllRdbmsAdapter() {
		return null;
	}

	public Adapter createAllRuntimesAdapter() {
		return null;
	}

	public Adapter createDocumentRootAdapter() {
		return null;
	}

	public Adapter createLogAdapter() {
		return null;
	}

	public Adapter createPreferencesAdapter() {
		return null;
	}

	public Adapter createProfileAdapter() {
		return null;
	}

	public Adapter createRdbmsAdapter() {
		return null;
	}

	public Adapter createRuntimeAdapter() {
		return null;
	}

	public Adapter createStatisticAdapter() {
		return null;
	}

	/**
	 * This is reached through defaultCase, for objects that have no class-specific case.
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

} //LogsAdapterFactory
