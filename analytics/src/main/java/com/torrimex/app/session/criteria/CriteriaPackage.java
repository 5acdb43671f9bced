package com.torrimex.app.session.criteria;

import com.torrimex.app.session.criteria.impl.CriteriaPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc --> The <b>Package</b> for the model. It contains
 * accessors for the meta objects to represent
 * <ul>
 * <li>each class,</li>
 * <li>each feature of each class,</li>
 * <li>each enum,</li>
 * <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * 
 * @see com.torrimex.app.session.criteria.CriteriaFactory
 * @generated
 */
public interface CriteriaPackage extends EPackage {
	/**
	 * The package name. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	String eNAME = "criteria";

	/**
	 * The package namespace URI. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	String eNS_URI = "http://www.torrimex.com/app/session/criteria";

	/**
	 * The package namespace name. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	String eNS_PREFIX = "criteria";

	/**
	 * The singleton instance of the package. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 */
	CriteriaPackage eINSTANCE = CriteriaPackageImpl
			.init();

	/**
	 * The meta object id for the '{@link com.torrimex.app.session.criteria.impl.CriteriaImpl <em>Criteria</em>}' class. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @see com.torrimex.app.session.criteria.impl.CriteriaImpl
	 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getCriteria()
	 * @generated
	 */
	int CRITERIA = 0;

	/**
	 * The feature id for the '<em><b>Session Names</b></em>' attribute list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CRITERIA__SESSION_NAMES = 0;

	/**
	 * The feature id for the '<em><b>Status</b></em>' attribute list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CRITERIA__STATUS = 1;

	/**
	 * The feature id for the '<em><b>Group</b></em>' attribute list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CRITERIA__GROUP = 2;

	/**
	 * The feature id for the '<em><b>Configurations</b></em>' attribute list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CRITERIA__CONFIGURATIONS = 3;

	/**
	 * The feature id for the '<em><b>Runtimes</b></em>' attribute list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CRITERIA__RUNTIMES = 4;

	/**
	 * The feature id for the '<em><b>Guest Host</b></em>' attribute list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CRITERIA__GUEST_HOST = 5;

	/**
	 * The feature id for the '<em><b>Packages Id</b></em>' attribute list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CRITERIA__PACKAGES_ID = 6;

	/**
	 * The feature id for the '<em><b>Sessions Id</b></em>' attribute list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CRITERIA__SESSIONS_ID = 7;

	/**
	 * The feature id for the '<em><b>Launch Mode</b></em>' attribute list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CRITERIA__LAUNCH_MODE = 8;

	/**
	 * The feature id for the '<em><b>Execution Mode</b></em>' attribute list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CRITERIA__EXECUTION_MODE = 9;

	/**
	 * The feature id for the '<em><b>Duration</b></em>' containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CRITERIA__DURATION = 10;

	/**
	 * The feature id for the '<em><b>Child Session Display</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CRITERIA__CHILD_SESSION_DISPLAY = 11;

	/**
	 * The feature id for the '<em><b>End Date</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int CRITERIA__END_DATE = 12;

	/**
	 * The feature id for the '<em><b>Session Name</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int CRITERIA__SESSION_NAME = 13;

	/**
	 * The feature id for the '<em><b>Session Names Case Sensitiv</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CRITERIA__SESSION_NAMES_CASE_SENSITIV = 14;

	/**
	 * The feature id for the '<em><b>Session Number Limit</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CRITERIA__SESSION_NUMBER_LIMIT = 15;

	/**
	 * The feature id for the '<em><b>Standalone Child Session</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CRITERIA__STANDALONE_CHILD_SESSION = 16;

	/**
	 * The feature id for the '<em><b>Start Date</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int CRITERIA__START_DATE = 17;

	/**
	 * The number of structural features of the '<em>Criteria</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int CRITERIA_FEATURE_COUNT = 18;

	/**
	 * The meta object id for the '{@link com.torrimex.app.session.criteria.impl.CriteriasImpl <em>Criterias</em>}' class. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see com.torrimex.app.session.criteria.impl.CriteriasImpl
	 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getCriterias()
	 * @generated
	 */
	int CRITERIAS = 1;

	/**
	 * The feature id for the '<em><b>Criteria</b></em>' containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CRITERIAS__CRITERIA = 0;

	/**
	 * The number of structural features of the '<em>Criterias</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int CRITERIAS_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.torrimex.app.session.criteria.impl.DocumentRootImpl
	 * <em>Document Root</em>}' class. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see com.torrimex.app.session.criteria.impl.DocumentRootImpl
	 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getDocumentRoot()
	 * @generated
	 */
	int DOCUMENT_ROOT = 2;

	/**
	 * The feature id for the '<em><b>Mixed</b></em>' attribute list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int DOCUMENT_ROOT__MIXED = 0;

	/**
	 * The feature id for the '<em><b>XMLNS Prefix Map</b></em>' map. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int DOCUMENT_ROOT__XMLNS_PREFIX_MAP = 1;

	/**
	 * The feature id for the '<em><b>XSI Schema Location</b></em>' map. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int DOCUMENT_ROOT__XSI_SCHEMA_LOCATION = 2;

	/**
	 * The feature id for the '<em><b>Criterias</b></em>' containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DOCUMENT_ROOT__CRITERIAS = 3;

	/**
	 * The number of structural features of the '<em>Document Root</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int DOCUMENT_ROOT_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '{@link com.torrimex.app.session.criteria.impl.DurationImpl <em>Duration</em>}' class. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see com.torrimex.app.session.criteria.impl.DurationImpl
	 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getDuration()
	 * @generated
	 */
	int DURATION = 3;

	/**
	 * The feature id for the '<em><b>From</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int DURATION__FROM = 0;

	/**
	 * The feature id for the '<em><b>From Unit</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int DURATION__FROM_UNIT = 1;

	/**
	 * The feature id for the '<em><b>To</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int DURATION__TO = 2;

	/**
	 * The feature id for the '<em><b>To Unit</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int DURATION__TO_UNIT = 3;

	/**
	 * The number of structural features of the '<em>Duration</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int DURATION_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '{@link com.torrimex.app.session.criteria.ChildSessionDisplayMode
	 * <em>Child Session Display Mode</em>}' enum. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see com.torrimex.app.session.criteria.ChildSessionDisplayMode
	 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getChildSessionDisplayMode()
	 * @generated
	 */
	int CHILD_SESSION_DISPLAY_MODE = 4;

	/**
	 * The meta object id for the '{@link com.torrimex.app.session.criteria.DurationUnit <em>Duration Unit</em>}' enum. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see com.torrimex.app.session.criteria.DurationUnit
	 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getDurationUnit()
	 * @generated
	 */
	int DURATION_UNIT = 5;

	/**
	 * The meta object id for the '{@link com.torrimex.app.session.criteria.ExecutionMode
	 * <em>Execution Mode</em>}' enum. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see com.torrimex.app.session.criteria.ExecutionMode
	 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getExecutionMode()
	 * @generated
	 */
	int EXECUTION_MODE = 6;

	/**
	 * The meta object id for the '{@link com.torrimex.app.session.criteria.Group <em>Group</em>}' enum. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see com.torrimex.app.session.criteria.Group
	 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getGroup()
	 * @generated
	 */
	int GROUP = 7;

	/**
	 * The meta object id for the '{@link com.torrimex.app.session.criteria.LaunchMode <em>Launch Mode</em>}' enum. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see com.torrimex.app.session.criteria.LaunchMode
	 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getLaunchMode()
	 * @generated
	 */
	int LAUNCH_MODE = 8;

	/**
	 * The meta object id for the '{@link com.torrimex.app.session.criteria.Status <em>Status</em>}' enum. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see com.torrimex.app.session.criteria.Status
	 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getStatus()
	 * @generated
	 */
	int STATUS = 9;

	/**
	 * The meta object id for the '<em>Child Session Display Mode Object</em>' data type. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see com.torrimex.app.session.criteria.ChildSessionDisplayMode
	 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getChildSessionDisplayModeObject()
	 * @generated
	 */
	int CHILD_SESSION_DISPLAY_MODE_OBJECT = 10;

	/**
	 * The meta object id for the '<em>Duration Unit Object</em>' data type. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see com.torrimex.app.session.criteria.DurationUnit
	 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getDurationUnitObject()
	 * @generated
	 */
	int DURATION_UNIT_OBJECT = 11;

	/**
	 * The meta object id for the '<em>Execution Mode Object</em>' data type. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see com.torrimex.app.session.criteria.ExecutionMode
	 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getExecutionModeObject()
	 * @generated
	 */
	int EXECUTION_MODE_OBJECT = 12;

	/**
	 * The meta object id for the '<em>Group Object</em>' data type. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see com.torrimex.app.session.criteria.Group
	 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getGroupObject()
	 * @generated
	 */
	int GROUP_OBJECT = 13;

	/**
	 * The meta object id for the '<em>Launch Mode Object</em>' data type. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see com.torrimex.app.session.criteria.LaunchMode
	 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getLaunchModeObject()
	 * @generated
	 */
	int LAUNCH_MODE_OBJECT = 14;

	/**
	 * The meta object id for the '<em>Status Object</em>' data type. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see com.torrimex.app.session.criteria.Status
	 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getStatusObject()
	 * @generated
	 */
	int STATUS_OBJECT = 15;

	/**
	 * Returns the meta object for class '{@link com.torrimex.app.session.criteria.Criteria
	 * <em>Criteria</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for class '<em>Criteria</em>'.
	 * @see com.torrimex.app.session.criteria.Criteria
	 * @generated
	 */
	EClass getCriteria();

	/**
	 * Returns the meta object for the attribute list '{@link com.torrimex.app.session.criteria.Criteria#getSessionNames <em>Session Names</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute list '<em>Session Names</em>'.
	 * @see com.torrimex.app.session.criteria.Criteria#getSessionNames()
	 * @see #getCriteria()
	 * @generated
	 */
	EAttribute getCriteria_SessionNames();

	/**
	 * Returns the meta object for the attribute '{@link com.torrimex.app.session.criteria.Criteria#getSessionName <em>Session Name</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Session Name</em>'.
	 * @see com.torrimex.app.session.criteria.Criteria#getSessionName()
	 * @see #getCriteria()
	 * @generated
	 */
	EAttribute getCriteria_SessionName();

	/**
	 * Returns the meta object for the attribute '{@link com.torrimex.app.session.criteria.Criteria#isSessionNamesCaseSensitiv <em>Session Names Case
	 * Sensitiv</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Session Names Case Sensitiv</em>'.
	 * @see com.torrimex.app.session.criteria.Criteria#isSessionNamesCaseSensitiv()
	 * @see #getCriteria()
	 * @generated
	 */
	EAttribute getCriteria_SessionNamesCaseSensitiv();

	/**
	 * Returns the meta object for the attribute list '{@link com.torrimex.app.session.criteria.Criteria#getStatus <em>Status</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute list '<em>Status</em>'.
	 * @see com.torrimex.app.session.criteria.Criteria#getStatus()
	 * @see #getCriteria()
	 * @generated
	 */
	EAttribute getCriteria_Status();

	/**
	 * Returns the meta object for the attribute list '{@link com.torrimex.app.session.criteria.Criteria#getGroup <em>Group</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute list '<em>Group</em>'.
	 * @see com.torrimex.app.session.criteria.Criteria#getGroup()
	 * @see #getCriteria()
	 * @generated
	 */
	EAttribute getCriteria_Group();

	/**
	 * Returns the meta object for the attribute list '{@link com.torrimex.app.session.criteria.Criteria#getConfigurations <em>Configurations</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute list '<em>Configurations</em>
	 *         '.
	 * @see com.torrimex.app.session.criteria.Criteria#getConfigurations()
	 * @see #getCriteria()
	 * @generated
	 */
	EAttribute getCriteria_Configurations();

	/**
	 * Returns the meta object for the attribute list '{@link com.torrimex.app.session.criteria.Criteria#getRuntimes <em>Runtimes</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute list '<em>Runtimes</em>'.
	 * @see com.torrimex.app.session.criteria.Criteria#getRuntimes()
	 * @see #getCriteria()
	 * @generated
	 */
	EAttribute getCriteria_Runtimes();

	/**
	 * Returns the meta object for the attribute list '{@link com.torrimex.app.session.criteria.Criteria#getGuestHost <em>Guest Host</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute list '<em>Guest Host</em>'.
	 * @see com.torrimex.app.session.criteria.Criteria#getGuestHost()
	 * @see #getCriteria()
	 * @generated
	 */
	EAttribute getCriteria_GuestHost();

	/**
	 * Returns the meta object for the attribute list '{@link com.torrimex.app.session.criteria.Criteria#getPackagesId <em>Packages Id</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute list '<em>Packages Id</em>'.
	 * @see com.torrimex.app.session.criteria.Criteria#getPackagesId()
	 * @see #getCriteria()
	 * @generated
	 */
	EAttribute getCriteria_PackagesId();

	/**
	 * Returns the meta object for the attribute list '{@link com.torrimex.app.session.criteria.Criteria#getSessionsId <em>Sessions Id</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute list '<em>Sessions Id</em>'.
	 * @see com.torrimex.app.session.criteria.Criteria#getSessionsId()
	 * @see #getCriteria()
	 * @generated
	 */
	EAttribute getCriteria_SessionsId();

	/**
	 * Returns the meta object for the attribute list '{@link com.torrimex.app.session.criteria.Criteria#getLaunchMode <em>Launch Mode</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute list '<em>Launch Mode</em>'.
	 * @see com.torrimex.app.session.criteria.Criteria#getLaunchMode()
	 * @see #getCriteria()
	 * @generated
	 */
	EAttribute getCriteria_LaunchMode();

	/**
	 * Returns the meta object for the attribute list '{@link com.torrimex.app.session.criteria.Criteria#getExecutionMode <em>Execution Mode</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute list '<em>Execution Mode</em>'.
	 * @see com.torrimex.app.session.criteria.Criteria#getExecutionMode()
	 * @see #getCriteria()
	 * @generated
	 */
	EAttribute getCriteria_ExecutionMode();

	/**
	 * Returns the meta object for the containment reference '{@link com.torrimex.app.session.criteria.Criteria#getDuration <em>Duration</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the containment reference '<em>Duration</em>'.
	 * @see com.torrimex.app.session.criteria.Criteria#getDuration()
	 * @see #getCriteria()
	 * @generated
	 */
	EReference getCriteria_Duration();

	/**
	 * Returns the meta object for the attribute '{@link com.torrimex.app.session.criteria.Criteria#getChildSessionDisplay <em>Child Session
	 * Display</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Child Session Display</em>'.
	 * @see com.torrimex.app.session.criteria.Criteria#getChildSessionDisplay()
	 * @see #getCriteria()
	 * @generated
	 */
	EAttribute getCriteria_ChildSessionDisplay();

	/**
	 * Returns the meta object for the attribute '{@link com.torrimex.app.session.criteria.Criteria#getEndDate <em>End Date</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>End Date</em>'.
	 * @see com.torrimex.app.session.criteria.Criteria#getEndDate()
	 * @see #getCriteria()
	 * @generated
	 */
	EAttribute getCriteria_EndDate();

	/**
	 * Returns the meta object for the attribute '{@link com.torrimex.app.session.criteria.Criteria#getSessionNumberLimit <em>Session Number
	 * Limit</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Session Number Limit</em>'.
	 * @see com.torrimex.app.session.criteria.Criteria#getSessionNumberLimit()
	 * @see #getCriteria()
	 * @generated
	 */
	EAttribute getCriteria_SessionNumberLimit();

	/**
	 * Returns the meta object for the attribute '{@link com.torrimex.app.session.criteria.Criteria#isStandaloneChildSession <em>Standalone Child
	 * Session</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Standalone Child Session</em>'.
	 * @see com.torrimex.app.session.criteria.Criteria#isStandaloneChildSession()
	 * @see #getCriteria()
	 * @generated
	 */
	EAttribute getCriteria_StandaloneChildSession();

	/**
	 * Returns the meta object for the attribute '{@link com.torrimex.app.session.criteria.Criteria#getStartDate <em>Start Date</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Start Date</em>'.
	 * @see com.torrimex.app.session.criteria.Criteria#getStartDate()
	 * @see #getCriteria()
	 * @generated
	 */
	EAttribute getCriteria_StartDate();

	/**
	 * Returns the meta object for class '{@link com.torrimex.app.session.criteria.Criterias <em>Criterias</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the meta object for class '<em>Criterias</em>'.
	 * @see com.torrimex.app.session.criteria.Criterias
	 * @generated
	 */
	EClass getCriterias();

	/**
	 * Returns the meta object for the containment reference list '{@link com.torrimex.app.session.criteria.Criterias#getCriteria <em>Criteria</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the containment reference list '
	 *         <em>Criteria</em>'.
	 * @see com.torrimex.app.session.criteria.Criterias#getCriteria()
	 * @see #getCriterias()
	 * @generated
	 */
	EReference getCriterias_Criteria();

	/**
	 * Returns the meta object for class '{@link com.torrimex.app.session.criteria.DocumentRoot <em>Document Root</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the meta object for class '<em>Document Root</em>'.
	 * @see com.torrimex.app.session.criteria.DocumentRoot
	 * @generated
	 */
	EClass getDocumentRoot();

	/**
	 * Returns the meta object for the attribute list '{@link com.torrimex.app.session.criteria.DocumentRoot#getMixed <em>Mixed</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute list '<em>Mixed</em>'.
	 * @see com.torrimex.app.session.criteria.DocumentRoot#getMixed()
	 * @see #getDocumentRoot()
	 * @generated
	 */
	EAttribute getDocumentRoot_Mixed();

	/**
	 * Returns the meta object for the map '{@link com.torrimex.app.session.criteria.DocumentRoot#getXMLNSPrefixMap <em>XMLNS Prefix Map</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the map '<em>XMLNS Prefix Map</em>'.
	 * @see com.torrimex.app.session.criteria.DocumentRoot#getXMLNSPrefixMap()
	 * @see #getDocumentRoot()
	 * @generated
	 */
	EReference getDocumentRoot_XMLNSPrefixMap();

	/**
	 * Returns the meta object for the map '{@link com.torrimex.app.session.criteria.DocumentRoot#getXSISchemaLocation <em>XSI Schema Location</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the map '<em>XSI Schema Location</em>'.
	 * @see com.torrimex.app.session.criteria.DocumentRoot#getXSISchemaLocation()
	 * @see #getDocumentRoot()
	 * @generated
	 */
	EReference getDocumentRoot_XSISchemaLocation();

	/**
	 * Returns the meta object for the containment reference '{@link com.torrimex.app.session.criteria.DocumentRoot#getCriterias
	 * <em>Criterias</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the containment reference '<em>Criterias</em>'.
	 * @see com.torrimex.app.session.criteria.DocumentRoot#getCriterias()
	 * @see #getDocumentRoot()
	 * @generated
	 */
	EReference getDocumentRoot_Criterias();

	/**
	 * Returns the meta object for class '{@link com.torrimex.app.session.criteria.Duration <em>Duration</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the meta object for class '<em>Duration</em>'.
	 * @see com.torrimex.app.session.criteria.Duration
	 * @generated
	 */
	EClass getDuration();

	/**
	 * Returns the meta object for the attribute '{@link com.torrimex.app.session.criteria.Duration#getFrom <em>From</em>}'. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>From</em>'.
	 * @see com.torrimex.app.session.criteria.Duration#getFrom()
	 * @see #getDuration()
	 * @generated
	 */
	EAttribute getDuration_From();

	/**
	 * Returns the meta object for the attribute '{@link com.torrimex.app.session.criteria.Duration#getFromUnit <em>From Unit</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>From Unit</em>'.
	 * @see com.torrimex.app.session.criteria.Duration#getFromUnit()
	 * @see #getDuration()
	 * @generated
	 */
	EAttribute getDuration_FromUnit();

	/**
	 * Returns the meta object for the attribute '{@link com.torrimex.app.session.criteria.Duration#getTo <em>To</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>To</em>'.
	 * @see com.torrimex.app.session.criteria.Duration#getTo()
	 * @see #getDuration()
	 * @generated
	 */
	EAttribute getDuration_To();

	/**
	 * Returns the meta object for the attribute '{@link com.torrimex.app.session.criteria.Duration#getToUnit <em>To Unit</em>}'. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>To Unit</em>'.
	 * @see com.torrimex.app.session.criteria.Duration#getToUnit()
	 * @see #getDuration()
	 * @generated
	 */
	EAttribute getDuration_ToUnit();

	/**
	 * Returns the meta object for enum '{@link com.torrimex.app.session.criteria.ChildSessionDisplayMode <em>Child Session Display Mode</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for enum '<em>Child Session Display Mode</em>'.
	 * @see com.torrimex.app.session.criteria.ChildSessionDisplayMode
	 * @generated
	 */
	EEnum getChildSessionDisplayMode();

	/**
	 * Returns the meta object for enum '{@link com.torrimex.app.session.criteria.DurationUnit <em>Duration Unit</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the meta object for enum '<em>Duration Unit</em>'.
	 * @see com.torrimex.app.session.criteria.DurationUnit
	 * @generated
	 */
	EEnum getDurationUnit();

	/**
	 * Returns the meta object for enum '{@link com.torrimex.app.session.criteria.ExecutionMode <em>Execution Mode</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the meta object for enum '<em>Execution Mode</em>'.
	 * @see com.torrimex.app.session.criteria.ExecutionMode
	 * @generated
	 */
	EEnum getExecutionMode();

	/**
	 * Returns the meta object for enum '{@link com.torrimex.app.session.criteria.Group <em>Group</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for enum '<em>Group</em>'.
	 * @see com.torrimex.app.session.criteria.Group
	 * @generated
	 */
	EEnum getGroup();

	/**
	 * Returns the meta object for enum '{@link com.torrimex.app.session.criteria.LaunchMode <em>Launch Mode</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the meta object for enum '<em>Launch Mode</em>'.
	 * @see com.torrimex.app.session.criteria.LaunchMode
	 * @generated
	 */
	EEnum getLaunchMode();

	/**
	 * Returns the meta object for enum '{@link com.torrimex.app.session.criteria.Status <em>Status</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the meta object for enum '<em>Status</em>'.
	 * @see com.torrimex.app.session.criteria.Status
	 * @generated
	 */
	EEnum getStatus();

	/**
	 * Returns the meta object for data type '{@link com.torrimex.app.session.criteria.ChildSessionDisplayMode <em>Child Session Display Mode
	 * Object</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for data type '<em>Child Session Display Mode
	 *         Object</em>'.
	 * @see com.torrimex.app.session.criteria.ChildSessionDisplayMode
	 * @generated
	 */
	EDataType getChildSessionDisplayModeObject();

	/**
	 * Returns the meta object for data type '{@link com.torrimex.app.session.criteria.DurationUnit <em>Duration Unit Object</em>}'. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for data type '<em>Duration Unit Object</em>'.
	 * @see com.torrimex.app.session.criteria.DurationUnit
	 * @generated
	 */
	EDataType getDurationUnitObject();

	/**
	 * Returns the meta object for data type '{@link com.torrimex.app.session.criteria.ExecutionMode <em>Execution Mode Object</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for data type '<em>Execution Mode Object</em>'.
	 * @see com.torrimex.app.session.criteria.ExecutionMode
	 * @generated
	 */
	EDataType getExecutionModeObject();

	/**
	 * Returns the meta object for data type '{@link com.torrimex.app.session.criteria.Group <em>Group Object</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the meta object for data type '<em>Group Object</em>'.
	 * @see com.torrimex.app.session.criteria.Group
	 * @generated
	 */
	EDataType getGroupObject();

	/**
	 * Returns the meta object for data type '{@link com.torrimex.app.session.criteria.LaunchMode <em>Launch Mode Object</em>}'. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for data type '<em>Launch Mode Object</em>'.
	 * @see com.torrimex.app.session.criteria.LaunchMode
	 * @generated
	 */
	EDataType getLaunchModeObject();

	/**
	 * Returns the meta object for data type '{@link com.torrimex.app.session.criteria.Status <em>Status Object</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the meta object for data type '<em>Status Object</em>'.
	 * @see com.torrimex.app.session.criteria.Status
	 * @generated
	 */
	EDataType getStatusObject();

	/**
	 * Returns the factory that creates the instances of the model. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	CriteriaFactory getCriteriaFactory();

	/**
	 * <!-- begin-user-doc --> Defines literals for the meta objects that represent
	 * <ul>
	 * <li>each class,</li>
	 * <li>each feature of each class,</li>
	 * <li>each enum,</li>
	 * <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	interface Literals {
		/**
		 * The meta object literal for the '{@link com.torrimex.app.session.criteria.impl.CriteriaImpl <em>Criteria</em>}' class. <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * 
		 * @see com.torrimex.app.session.criteria.impl.CriteriaImpl
		 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getCriteria()
		 * @generated
		 */
		EClass CRITERIA = eINSTANCE.getCriteria();

		/**
		 * The meta object literal for the '<em><b>Session Names</b></em>' attribute list feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute CRITERIA__SESSION_NAMES = eINSTANCE.getCriteria_SessionNames();

		/**
		 * The meta object literal for the '<em><b>Session Name</b></em>' attribute feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute CRITERIA__SESSION_NAME = eINSTANCE.getCriteria_SessionName();

		/**
		 * The meta object literal for the '<em><b>Session Names Case Sensitiv</b></em>' attribute feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute CRITERIA__SESSION_NAMES_CASE_SENSITIV = eINSTANCE.getCriteria_SessionNamesCaseSensitiv();

		/**
		 * The meta object literal for the '<em><b>Status</b></em>' attribute list feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute CRITERIA__STATUS = eINSTANCE.getCriteria_Status();

		/**
		 * The meta object literal for the '<em><b>Group</b></em>' attribute list feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute CRITERIA__GROUP = eINSTANCE.getCriteria_Group();

		/**
		 * The meta object literal for the '<em><b>Configurations</b></em>' attribute list feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute CRITERIA__CONFIGURATIONS = eINSTANCE.getCriteria_Configurations();

		/**
		 * The meta object literal for the '<em><b>Runtimes</b></em>' attribute list feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute CRITERIA__RUNTIMES = eINSTANCE.getCriteria_Runtimes();

		/**
		 * The meta object literal for the '<em><b>Guest Host</b></em>' attribute list feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute CRITERIA__GUEST_HOST = eINSTANCE.getCriteria_GuestHost();

		/**
		 * The meta object literal for the '<em><b>Packages Id</b></em>' attribute list feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute CRITERIA__PACKAGES_ID = eINSTANCE.getCriteria_PackagesId();

		/**
		 * The meta object literal for the '<em><b>Sessions Id</b></em>' attribute list feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute CRITERIA__SESSIONS_ID = eINSTANCE.getCriteria_SessionsId();

		/**
		 * The meta object literal for the '<em><b>Launch Mode</b></em>' attribute list feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute CRITERIA__LAUNCH_MODE = eINSTANCE.getCriteria_LaunchMode();

		/**
		 * The meta object literal for the '<em><b>Execution Mode</b></em>' attribute list feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute CRITERIA__EXECUTION_MODE = eINSTANCE.getCriteria_ExecutionMode();

		/**
		 * The meta object literal for the '<em><b>Duration</b></em>' containment reference feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EReference CRITERIA__DURATION = eINSTANCE.getCriteria_Duration();

		/**
		 * The meta object literal for the '<em><b>Child Session Display</b></em>' attribute feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute CRITERIA__CHILD_SESSION_DISPLAY = eINSTANCE.getCriteria_ChildSessionDisplay();

		/**
		 * The meta object literal for the '<em><b>End Date</b></em>' attribute feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute CRITERIA__END_DATE = eINSTANCE.getCriteria_EndDate();

		/**
		 * The meta object literal for the '<em><b>Session Number Limit</b></em>' attribute feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute CRITERIA__SESSION_NUMBER_LIMIT = eINSTANCE.getCriteria_SessionNumberLimit();

		/**
		 * The meta object literal for the '<em><b>Standalone Child Session</b></em>' attribute feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute CRITERIA__STANDALONE_CHILD_SESSION = eINSTANCE.getCriteria_StandaloneChildSession();

		/**
		 * The meta object literal for the '<em><b>Start Date</b></em>' attribute feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute CRITERIA__START_DATE = eINSTANCE.getCriteria_StartDate();

		/**
		 * The meta object literal for the '{@link com.torrimex.app.session.criteria.impl.CriteriasImpl <em>Criterias</em>}' class. <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * 
		 * @see com.torrimex.app.session.criteria.impl.CriteriasImpl
		 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getCriterias()
		 * @generated
		 */
		EClass CRITERIAS = eINSTANCE.getCriterias();

		/**
		 * The meta object literal for the '<em><b>Criteria</b></em>' containment reference list feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EReference CRITERIAS__CRITERIA = eINSTANCE.getCriterias_Criteria();

		/**
		 * The meta object literal for the '{@link com.torrimex.app.session.criteria.impl.DocumentRootImpl
		 * <em>Document Root</em>}' class. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * @see com.torrimex.app.session.criteria.impl.DocumentRootImpl
		 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getDocumentRoot()
		 * @generated
		 */
		EClass DOCUMENT_ROOT = eINSTANCE.getDocumentRoot();

		/**
		 * The meta object literal for the '<em><b>Mixed</b></em>' attribute list feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute DOCUMENT_ROOT__MIXED = eINSTANCE.getDocumentRoot_Mixed();

		/**
		 * The meta object literal for the '<em><b>XMLNS Prefix Map</b></em>' map feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EReference DOCUMENT_ROOT__XMLNS_PREFIX_MAP = eINSTANCE.getDocumentRoot_XMLNSPrefixMap();

		/**
		 * The meta object literal for the '<em><b>XSI Schema Location</b></em>' map feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EReference DOCUMENT_ROOT__XSI_SCHEMA_LOCATION = eINSTANCE.getDocumentRoot_XSISchemaLocation();

		/**
		 * The meta object literal for the '<em><b>Criterias</b></em>' containment reference feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EReference DOCUMENT_ROOT__CRITERIAS = eINSTANCE.getDocumentRoot_Criterias();

		/**
		 * The meta object literal for the '{@link com.torrimex.app.session.criteria.impl.DurationImpl <em>Duration</em>}' class. <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * 
		 * @see com.torrimex.app.session.criteria.impl.DurationImpl
		 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getDuration()
		 * @generated
		 */
		EClass DURATION = eINSTANCE.getDuration();

		/**
		 * The meta object literal for the '<em><b>From</b></em>' attribute feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute DURATION__FROM = eINSTANCE.getDuration_From();

		/**
		 * The meta object literal for the '<em><b>From Unit</b></em>' attribute feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute DURATION__FROM_UNIT = eINSTANCE.getDuration_FromUnit();

		/**
		 * The meta object literal for the '<em><b>To</b></em>' attribute feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute DURATION__TO = eINSTANCE.getDuration_To();

		/**
		 * The meta object literal for the '<em><b>To Unit</b></em>' attribute feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute DURATION__TO_UNIT = eINSTANCE.getDuration_ToUnit();

		/**
		 * The meta object literal for the '{@link com.torrimex.app.session.criteria.ChildSessionDisplayMode
		 * <em>Child Session Display Mode</em>}' enum. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @see com.torrimex.app.session.criteria.ChildSessionDisplayMode
		 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getChildSessionDisplayMode()
		 * @generated
		 */
		EEnum CHILD_SESSION_DISPLAY_MODE = eINSTANCE.getChildSessionDisplayMode();

		/**
		 * The meta object literal for the '{@link com.torrimex.app.session.criteria.DurationUnit <em>Duration Unit</em>}' enum. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * @see com.torrimex.app.session.criteria.DurationUnit
		 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getDurationUnit()
		 * @generated
		 */
		EEnum DURATION_UNIT = eINSTANCE.getDurationUnit();

		/**
		 * The meta object literal for the '{@link com.torrimex.app.session.criteria.ExecutionMode <em>Execution Mode</em>}' enum. <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * 
		 * @see com.torrimex.app.session.criteria.ExecutionMode
		 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getExecutionMode()
		 * @generated
		 */
		EEnum EXECUTION_MODE = eINSTANCE.getExecutionMode();

		/**
		 * The meta object literal for the '{@link com.torrimex.app.session.criteria.Group <em>Group</em>}' enum. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * @see com.torrimex.app.session.criteria.Group
		 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getGroup()
		 * @generated
		 */
		EEnum GROUP = eINSTANCE.getGroup();

		/**
		 * The meta object literal for the '{@link com.torrimex.app.session.criteria.LaunchMode <em>Launch Mode</em>}' enum. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * @see com.torrimex.app.session.criteria.LaunchMode
		 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getLaunchMode()
		 * @generated
		 */
		EEnum LAUNCH_MODE = eINSTANCE.getLaunchMode();

		/**
		 * The meta object literal for the '{@link com.torrimex.app.session.criteria.Status <em>Status</em>}' enum. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @see com.torrimex.app.session.criteria.Status
		 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getStatus()
		 * @generated
		 */
		EEnum STATUS = eINSTANCE.getStatus();

		/**
		 * The meta object literal for the '<em>Child Session Display Mode Object</em>' data type. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @see com.torrimex.app.session.criteria.ChildSessionDisplayMode
		 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getChildSessionDisplayModeObject()
		 * @generated
		 */
		EDataType CHILD_SESSION_DISPLAY_MODE_OBJECT = eINSTANCE.getChildSessionDisplayModeObject();

		/**
		 * The meta object literal for the '<em>Duration Unit Object</em>'
		 * data type. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @see com.torrimex.app.session.criteria.DurationUnit
		 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getDurationUnitObject()
		 * @generated
		 */
		EDataType DURATION_UNIT_OBJECT = eINSTANCE.getDurationUnitObject();

		/**
		 * The meta object literal for the '<em>Execution Mode Object</em>' data type. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @see com.torrimex.app.session.criteria.ExecutionMode
		 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getExecutionModeObject()
		 * @generated
		 */
		EDataType EXECUTION_MODE_OBJECT = eINSTANCE.getExecutionModeObject();

		/**
		 * The meta object literal for the '<em>Group Object</em>' data type. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @see com.torrimex.app.session.criteria.Group
		 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getGroupObject()
		 * @generated
		 */
		EDataType GROUP_OBJECT = eINSTANCE.getGroupObject();

		/**
		 * The meta object literal for the '<em>Launch Mode Object</em>' data
		 * type. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @see com.torrimex.app.session.criteria.LaunchMode
		 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getLaunchModeObject()
		 * @generated
		 */
		EDataType LAUNCH_MODE_OBJECT = eINSTANCE.getLaunchModeObject();

		/**
		 * The meta object literal for the '<em>Status Object</em>' data type. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @see com.torrimex.app.session.criteria.Status
		 * @see com.torrimex.app.session.criteria.impl.CriteriaPackageImpl#getStatusObject()
		 * @generated
		 */
		EDataType STATUS_OBJECT = eINSTANCE.getStatusObject();

	}

} // CriteriaPackage
