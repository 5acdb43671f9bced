/*
 * Holds the content of one externalize element: a containment list of NodeType children and seven
 * single-valued attributes. Two of the attributes are XMLGregorianCalendar dates and the rest are
 * strings. Each setter stores the new value and, only when adapters are listening, sends a SET
 * notification with the old and new values. The reflective eGet, eSet, eUnset and eIsSet switch on
 * the package's feature ids and call the typed accessors, so notifications fire the same way by
 * either path. Every attribute defaults to null and counts as set exactly when it is non-null.
 */
package com.torrimex.externalize.impl;

import com.torrimex.externalize.ExternalizePackage;
import com.torrimex.externalize.ExternalizeType;
import com.torrimex.externalize.NodeType;
import java.util.Collection;
import javax.xml.datatype.XMLGregorianCalendar;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>ExternalizeType</b></em>'.
 */
public class ExternalizeTypeImpl extends EObjectImpl implements ExternalizeType {
	/**
	 * Null until getNode first runs; eIsSet reads this field directly so that asking does not
	 * create an empty list.
	 */
	protected EList<NodeType> node;

	public EList<NodeType> getNode() {
		if (node == null) {
			// Containment list bound to this object and the NODE feature id: an added node gets
			// this object as its container, and one contained elsewhere is taken out of its old
			// container first.
			node = new EObjectContainmentEList<NodeType>(NodeType.class, this, ExternalizePackage.EXTERNALIZE_TYPE__NODE);
		}
		return node;
	}

	/**
	 * Null default shared by eUnset and eIsSet; changing it would change what counts as unset.
	 */
	protected static final String CONFIGURATION_CODE_EDEFAULT = null;

	protected String configurationCode = CONFIGURATION_CODE_EDEFAULT;

	public String getConfigurationCode() {
		return configurationCode;
	}

	public void setConfigurationCode(String newConfigurationCode) {
		String oldConfigurationCode = configurationCode;
		// The old value is kept so the notification can carry both; it is sent even when the new
		// value equals the old one.
		configurationCode = newConfigurationCode;
		// False when no adapter is attached, so no notification object is built then.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ExternalizePackage.EXTERNALIZE_TYPE__CONFIGURATION_CODE, oldConfigurationCode, configurationCode));
	}

	protected static final XMLGregorianCalendar DATE_EDEFAULT = null;

	protected XMLGregorianCalendar date = DATE_EDEFAULT;

	public XMLGregorianCalendar getDate() {
		return date;
	}

	public void setDate(XMLGregorianCalendar newDate) {
		XMLGregorianCalendar oldDate = date;
		date = newDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ExternalizePackage.EXTERNALIZE_TYPE__DATE, oldDate, date));
	}

	protected static final XMLGregorianCalendar IMPORT_DATE_EDEFAULT = null;

	protected XMLGregorianCalendar importDate = IMPORT_DATE_EDEFAULT;

	public XMLGregorianCalendar getImportDate() {
		return importDate;
	}

	public void setImportDate(XMLGregorianCalendar newImportDate) {
		XMLGregorianCalendar oldImportDate = importDate;
		importDate = newImportDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ExternalizePackage.EXTERNALIZE_TYPE__IMPORT_DATE, oldImportDate, importDate));
	}

	protected static final String IMPORT_USER_EDEFAULT = null;

	protected String importUser = IMPORT_USER_EDEFAULT;

	public String getImportUser() {
		return importUser;
	}

	public void setImportUser(String newImportUser) {
		String oldImportUser = importUser;
		importUser = newImportUser;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ExternalizePackage.EXTERNALIZE_TYPE__IMPORT_USER, oldImportUser, importUser));
	}

	protected static final String PACKAGE_ID_EDEFAULT = null;

	protected String packageId = PACKAGE_ID_EDEFAULT;

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String newPackageId) {
		String oldPackageId = packageId;
		packageId = newPackageId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ExternalizePackage.EXTERNALIZE_TYPE__PACKAGE_ID, oldPackageId, packageId));
	}

	protected static final String PROCESS_ID_EDEFAULT = null;

	protected String processId = PROCESS_ID_EDEFAULT;

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String newProcessId) {
		String oldProcessId = processId;
		processId = newProcessId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ExternalizePackage.EXTERNALIZE_TYPE__PROCESS_ID, oldProcessId, processId));
	}

	protected static final String USER_NAME_EDEFAULT = null;

	protected String userName = USER_NAME_EDEFAULT;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String newUserName) {
		String oldUserName = userName;
		userName = newUserName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ExternalizePackage.EXTERNALIZE_TYPE__USER_NAME, oldUserName, userName));
	}

	/**
	 * Protected: ExternalizeFactoryImpl.createExternalizeType builds instances from the same
	 * package.
	 */
	protected ExternalizeTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Links instances to the EXTERNALIZE_TYPE class built by ExternalizePackageImpl, whose
		// feature ids the reflective methods switch on.
		return ExternalizePackage.Literals.EXTERNALIZE_TYPE;
	}


	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Only the node list holds contained objects, so it is the one feature handled here;
		// removal does not notify back to the removed node.
		switch (featureID) {
			case ExternalizePackage.EXTERNALIZE_TYPE__NODE:
				return ((InternalEList<?>)getNode()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// The resolve and coreType flags are ignored for this class's own features; unknown ids go
		// to the superclass.
		switch (featureID) {
			case ExternalizePackage.EXTERNALIZE_TYPE__NODE:
				return getNode();
			case ExternalizePackage.EXTERNALIZE_TYPE__CONFIGURATION_CODE:
				return getConfigurationCode();
			case ExternalizePackage.EXTERNALIZE_TYPE__DATE:
				return getDate();
			case ExternalizePackage.EXTERNALIZE_TYPE__IMPORT_DATE:
				return getImportDate();
			case ExternalizePackage.EXTERNALIZE_TYPE__IMPORT_USER:
				return getImportUser();
			case ExternalizePackage.EXTERNALIZE_TYPE__PACKAGE_ID:
				return getPackageId();
			case ExternalizePackage.EXTERNALIZE_TYPE__PROCESS_ID:
				return getProcessId();
			case ExternalizePackage.EXTERNALIZE_TYPE__USER_NAME:
				return getUserName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ExternalizePackage.EXTERNALIZE_TYPE__NODE:
				// Replaces the whole list: it is cleared first, then every element of the given
				// collection is added in order, so an empty collection leaves no nodes.
				getNode().clear();
				getNode().addAll((Collection<? extends NodeType>)newValue);
				return;
			case ExternalizePackage.EXTERNALIZE_TYPE__CONFIGURATION_CODE:
				// Each case casts to the feature's type, so a value of another type throws
				// ClassCastException.
				setConfigurationCode((String)newValue);
				return;
			case ExternalizePackage.EXTERNALIZE_TYPE__DATE:
				setDate((XMLGregorianCalendar)newValue);
				return;
			case ExternalizePackage.EXTERNALIZE_TYPE__IMPORT_DATE:
				setImportDate((XMLGregorianCalendar)newValue);
				return;
			case ExternalizePackage.EXTERNALIZE_TYPE__IMPORT_USER:
				setImportUser((String)newValue);
				return;
			case ExternalizePackage.EXTERNALIZE_TYPE__PACKAGE_ID:
				setPackageId((String)newValue);
				return;
			case ExternalizePackage.EXTERNALIZE_TYPE__PROCESS_ID:
				setProcessId((String)newValue);
				return;
			case ExternalizePackage.EXTERNALIZE_TYPE__USER_NAME:
				setUserName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ExternalizePackage.EXTERNALIZE_TYPE__NODE:
				// Unsetting nodes empties the list but keeps the list object.
				getNode().clear();
				return;
			case ExternalizePackage.EXTERNALIZE_TYPE__CONFIGURATION_CODE:
				// Resets go through the setters, so listeners see a SET to null.
				setConfigurationCode(CONFIGURATION_CODE_EDEFAULT);
				return;
			case ExternalizePackage.EXTERNALIZE_TYPE__DATE:
				setDate(DATE_EDEFAULT);
				return;
			case ExternalizePackage.EXTERNALIZE_TYPE__IMPORT_DATE:
				setImportDate(IMPORT_DATE_EDEFAULT);
				return;
			case ExternalizePackage.EXTERNALIZE_TYPE__IMPORT_USER:
				setImportUser(IMPORT_USER_EDEFAULT);
				return;
			case ExternalizePackage.EXTERNALIZE_TYPE__PACKAGE_ID:
				setPackageId(PACKAGE_ID_EDEFAULT);
				return;
			case ExternalizePackage.EXTERNALIZE_TYPE__PROCESS_ID:
				setProcessId(PROCESS_ID_EDEFAULT);
				return;
			case ExternalizePackage.EXTERNALIZE_TYPE__USER_NAME:
				setUserName(USER_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ExternalizePackage.EXTERNALIZE_TYPE__NODE:
				// Empty and never-created lists both count as unset.
				return node != null && !node.isEmpty();
			case ExternalizePackage.EXTERNALIZE_TYPE__CONFIGURATION_CODE:
				// With a null default this reduces to a null check: an empty string counts as set,
				// null does not.
				return CONFIGURATION_CODE_EDEFAULT == null ? configurationCode != null : !CONFIGURATION_CODE_EDEFAULT.equals(configurationCode);
			case ExternalizePackage.EXTERNALIZE_TYPE__DATE:
				return DATE_EDEFAULT == null ? date != null : !DATE_EDEFAULT.equals(date);
			case ExternalizePackage.EXTERNALIZE_TYPE__IMPORT_DATE:
				return IMPORT_DATE_EDEFAULT == null ? importDate != null : !IMPORT_DATE_EDEFAULT.equals(importDate);
			case ExternalizePackage.EXTERNALIZE_TYPE__IMPORT_USER:
				return IMPORT_USER_EDEFAULT == null ? importUser != null : !IMPORT_USER_EDEFAULT.equals(importUser);
			case ExternalizePackage.EXTERNALIZE_TYPE__PACKAGE_ID:
				return PACKAGE_ID_EDEFAULT == null ? packageId != null : !PACKAGE_ID_EDEFAULT.equals(packageId);
			case ExternalizePackage.EXTERNALIZE_TYPE__PROCESS_ID:
				return PROCESS_ID_EDEFAULT == null ? processId != null : !PROCESS_ID_EDEFAULT.equals(processId);
			case ExternalizePackage.EXTERNALIZE_TYPE__USER_NAME:
				return USER_NAME_EDEFAULT == null ? userName != null : !USER_NAME_EDEFAULT.equals(userName);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies show only the base form.
		if (eIsProxy()) return super.toString();

		// Appends the seven attributes in order; the node list is not printed.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (configurationCode: ");
		result.append(configurationCode);
		result.append(", date: ");
		result.append(date);
		result.append(", importDate: ");
		result.append(importDate);
		result.append(", importUser: ");
		result.append(importUser);
		result.append(", packageId: ");
		result.append(packageId);
		result.append(", processId: ");
		result.append(processId);
		result.append(", userName: ");
		result.append(userName);
		result.append(')');
		return result.toString();
	}

} //ExternalizeTypeImpl
