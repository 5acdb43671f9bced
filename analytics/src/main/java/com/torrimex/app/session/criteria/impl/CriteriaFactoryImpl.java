/*
 * Creates the criteria model's classes and parses or prints its six enumerations by switching on
 * classifier IDs. init reuses the factory registered for the package's namespace URI and builds a
 * fresh one only when none is registered or the lookup fails. create, createFromString and
 * convertToString each throw IllegalArgumentException for an ID they do not list. Each enumeration
 * has a plain data type and an "Object" data type. The Object methods delegate to the plain ones
 * with the plain type's literal, so both accept and produce the same text.
 */
package com.torrimex.app.session.criteria.impl;

import com.torrimex.app.session.criteria.ChildSessionDisplayMode;
import com.torrimex.app.session.criteria.Criteria;
import com.torrimex.app.session.criteria.CriteriaFactory;
import com.torrimex.app.session.criteria.CriteriaPackage;
import com.torrimex.app.session.criteria.Criterias;
import com.torrimex.app.session.criteria.DocumentRoot;
import com.torrimex.app.session.criteria.Duration;
import com.torrimex.app.session.criteria.DurationUnit;
import com.torrimex.app.session.criteria.ExecutionMode;
import com.torrimex.app.session.criteria.Group;
import com.torrimex.app.session.criteria.LaunchMode;
import com.torrimex.app.session.criteria.Status;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * Creates the criteria model's objects and converts its enumerations to and from their literals.
 */
public class CriteriaFactoryImpl extends EFactoryImpl implements CriteriaFactory {

	public static CriteriaFactory init() {
		try {
			// Reusing the registered factory lets every caller share one instance. If the
			// registered factory is not a CriteriaFactory, the cast throws ClassCastException,
			// which is caught and logged below.
			CriteriaFactory theCriteriaFactory = (CriteriaFactory)EPackage.Registry.INSTANCE.getEFactory(CriteriaPackage.eNS_URI);
			if (theCriteriaFactory != null) {
				return theCriteriaFactory;
			}
		}
		catch (Exception exception) {
			// Failures are logged and not rethrown, so init always returns a factory. The fallback
			// instance is not registered by this method, so repeated calls in that state each
			// build a new one.
			EcorePlugin.INSTANCE.log(exception);
		}
		return new CriteriaFactoryImpl();
	}

	public CriteriaFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Only Criteria, Criterias, DocumentRoot and Duration can be created. Any other classifier
		// ID, including one that belongs to this package, throws, and the message carries the
		// class's name.
		switch (eClass.getClassifierID()) {
			case CriteriaPackage.CRITERIA: return createCriteria();
			case CriteriaPackage.CRITERIAS: return createCriterias();
			case CriteriaPackage.DOCUMENT_ROOT: return createDocumentRoot();
			case CriteriaPackage.DURATION: return createDuration();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// Text-to-value conversion used when values are loaded from text. Each of the twelve IDs
		// routes to its enumeration parser, and a text that matches no literal throws.
		switch (eDataType.getClassifierID()) {
			case CriteriaPackage.CHILD_SESSION_DISPLAY_MODE:
				return createChildSessionDisplayModeFromString(eDataType, initialValue);
			case CriteriaPackage.CHILD_SESSION_DISPLAY_MODE_OBJECT:
				return createChildSessionDisplayModeObjectFromString(eDataType, initialValue);
			case CriteriaPackage.DURATION_UNIT:
				return createDurationUnitFromString(eDataType, initialValue);
			case CriteriaPackage.DURATION_UNIT_OBJECT:
				return createDurationUnitObjectFromString(eDataType, initialValue);
			case CriteriaPackage.EXECUTION_MODE:
				return createExecutionModeFromString(eDataType, initialValue);
			case CriteriaPackage.EXECUTION_MODE_OBJECT:
				return createExecutionModeObjectFromString(eDataType, initialValue);
			case CriteriaPackage.GROUP:
				return createGroupFromString(eDataType, initialValue);
			case CriteriaPackage.GROUP_OBJECT:
				return createGroupObjectFromString(eDataType, initialValue);
			case CriteriaPackage.LAUNCH_MODE:
				return createLaunchModeFromString(eDataType, initialValue);
			case CriteriaPackage.LAUNCH_MODE_OBJECT:
				return createLaunchModeObjectFromString(eDataType, initialValue);
			case CriteriaPackage.STATUS:
				return createStatusFromString(eDataType, initialValue);
			case CriteriaPackage.STATUS_OBJECT:
				return createStatusObjectFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		// Reverse of createFromString. Every enumeration case writes the value's toString, so a
		// value that is saved and loaded again goes through the same literal.
		switch (eDataType.getClassifierID()) {
			case CriteriaPackage.CHILD_SESSION_DISPLAY_MODE:
				return convertChildSessionDisplayModeToString(eDataType, instanceValue);
			case CriteriaPackage.CHILD_SESSION_DISPLAY_MODE_OBJECT:
				return convertChildSessionDisplayModeObjectToString(eDataType, instanceValue);
			case CriteriaPackage.DURATION_UNIT:
				return convertDurationUnitToString(eDataType, instanceValue);
			case CriteriaPackage.DURATION_UNIT_OBJECT:
				return convertDurationUnitObjectToString(eDataType, instanceValue);
			case CriteriaPackage.EXECUTION_MODE:
				return convertExecutionModeToString(eDataType, instanceValue);
			case CriteriaPackage.EXECUTION_MODE_OBJECT:
				return convertExecutionModeObjectToString(eDataType, instanceValue);
			case CriteriaPackage.GROUP:
				return convertGroupToString(eDataType, instanceValue);
			case CriteriaPackage.GROUP_OBJECT:
				return convertGroupObjectToString(eDataType, instanceValue);
			case CriteriaPackage.LAUNCH_MODE:
				return convertLaunchModeToString(eDataType, instanceValue);
			case CriteriaPackage.LAUNCH_MODE_OBJECT:
				return convertLaunchModeObjectToString(eDataType, instanceValue);
			case CriteriaPackage.STATUS:
				return convertStatusToString(eDataType, instanceValue);
			case CriteriaPackage.STATUS_OBJECT:
				return convertStatusObjectToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * The result is new and not yet contained in any resource or parent. DocumentRootImpl and
	 * DurationImpl have protected constructors, so code outside their package creates them through
	 * this factory.
	 */
	public Criteria createCriteria() {
		CriteriaImpl criteria = new CriteriaImpl();
		return criteria;
	}

	public Criterias createCriterias() {
		CriteriasImpl criterias = new CriteriasImpl();
		return criterias;
	}

	public DocumentRoot createDocumentRoot() {
		DocumentRootImpl documentRoot = new DocumentRootImpl();
		return documentRoot;
	}

	public Duration createDuration() {
		DurationImpl duration = new DurationImpl();
		return duration;
	}

	public ChildSessionDisplayMode createChildSessionDisplayModeFromString(EDataType eDataType, String initialValue) {
		ChildSessionDisplayMode result = ChildSessionDisplayMode.get(initialValue);
		// A null from the enumeration's lookup means no literal matched. The exception quotes both
		// the rejected text and the data type's name, so the failing attribute can be told apart.
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertChildSessionDisplayModeToString(EDataType eDataType, Object instanceValue) {
		// Null passes through as null. Any other value is written as its toString, which for
		// ExecutionMode is the literal, for example "Memory".
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ChildSessionDisplayMode createChildSessionDisplayModeObjectFromString(EDataType eDataType, String initialValue) {
		// The Object data type shares the plain type's literals. Passing the plain type's literal
		// here means a parse error names the plain type, not the Object type.
		return createChildSessionDisplayModeFromString(CriteriaPackage.Literals.CHILD_SESSION_DISPLAY_MODE, initialValue);
	}

	public String convertChildSessionDisplayModeObjectToString(EDataType eDataType, Object instanceValue) {
		return convertChildSessionDisplayModeToString(CriteriaPackage.Literals.CHILD_SESSION_DISPLAY_MODE, instanceValue);
	}

	public DurationUnit createDurationUnitFromString(EDataType eDataType, String initialValue) {
		DurationUnit result = DurationUnit.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertDurationUnitToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public DurationUnit createDurationUnitObjectFromString(EDataType eDataType, String initialValue) {
		return createDurationUnitFromString(CriteriaPackage.Literals.DURATION_UNIT, initialValue);
	}

	public String convertDurationUnitObjectToString(EDataType eDataType, Object instanceValue) {
		return convertDurationUnitToString(CriteriaPackage.Literals.DURATION_UNIT, instanceValue);
	}

	public ExecutionMode createExecutionModeFromString(EDataType eDataType, String initialValue) {
		// ExecutionMode.get matches literals exactly, so "Memory" parses to MEMORY, while "MEMORY"
		// or " Memory" throws IllegalArgumentException here.
		ExecutionMode result = ExecutionMode.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertExecutionModeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ExecutionMode createExecutionModeObjectFromString(EDataType eDataType, String initialValue) {
		return createExecutionModeFromString(CriteriaPackage.Literals.EXECUTION_MODE, initialValue);
	}

	public String convertExecutionModeObjectToString(EDataType eDataType, Object instanceValue) {
		return convertExecutionModeToString(CriteriaPackage.Literals.EXECUTION_MODE, instanceValue);
	}

	public Group createGroupFromString(EDataType eDataType, String initialValue) {
		Group result = Group.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertGroupToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public Group createGroupObjectFromString(EDataType eDataType, String initialValue) {
		return createGroupFromString(CriteriaPackage.Literals.GROUP, initialValue);
	}

	public String convertGroupObjectToString(EDataType eDataType, Object instanceValue) {
		return convertGroupToString(CriteriaPackage.Literals.GROUP, instanceValue);
	}

	public LaunchMode createLaunchModeFromString(EDataType eDataType, String initialValue) {
		LaunchMode result = LaunchMode.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertLaunchModeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public LaunchMode createLaunchModeObjectFromString(EDataType eDataType, String initialValue) {
		return createLaunchModeFromString(CriteriaPackage.Literals.LAUNCH_MODE, initialValue);
	}

	public String convertLaunchModeObjectToString(EDataType eDataType, Object instanceValue) {
		return convertLaunchModeToString(CriteriaPackage.Literals.LAUNCH_MODE, instanceValue);
	}

	public Status createStatusFromString(EDataType eDataType, String initialValue) {
		Status result = Status.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertStatusToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public Status createStatusObjectFromString(EDataType eDataType, String initialValue) {
		return createStatusFromString(CriteriaPackage.Literals.STATUS, initialValue);
	}

	public String convertStatusObjectToString(EDataType eDataType, Object instanceValue) {
		return convertStatusToString(CriteriaPackage.Literals.STATUS, instanceValue);
	}

	/**
	 * Casts the package this factory is attached to. If no package has been set on the factory,
	 * the cast of null returns null.
	 */
	public CriteriaPackage getCriteriaPackage() {
		return (CriteriaPackage)getEPackage();
	}

	@Deprecated
	public static CriteriaPackage getPackage() {
		// Returns the package singleton directly instead of this factory's own package.
		return CriteriaPackage.eINSTANCE;
	}

} //CriteriaFactoryImpl
