/*
 * An abstract EMF base holding two import attributes, importDate and importPackageId, for the
 * model classes that extend it. Its setters store a value and notify listeners. The reflective
 * eGet, eSet, eUnset and eIsSet methods handle the two ELEMENT_ feature IDs and pass any other ID
 * to the superclass. A subclass therefore handles its own IDs first and calls super to reach
 * these.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.Element;
import com.torrimex.repository.RepositoryPackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An implementation of the model object 'Element'.
 */
public abstract class ElementImpl extends MinimalEObjectImpl.Container implements Element
{
	/**
	 * Both attributes default to null, so eUnset clears them and eIsSet is true only while they
	 * are non-null.
	 */
	protected static final javax.xml.datatype.XMLGregorianCalendar IMPORT_DATE_EDEFAULT = null;

	protected javax.xml.datatype.XMLGregorianCalendar importDate = IMPORT_DATE_EDEFAULT;

	protected static final String IMPORT_PACKAGE_ID_EDEFAULT = null;

	protected String importPackageId = IMPORT_PACKAGE_ID_EDEFAULT;

	protected ElementImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.ELEMENT;
	}

	public javax.xml.datatype.XMLGregorianCalendar getImportDate()
	{
		return importDate;
	}

	public void setImportDate(javax.xml.datatype.XMLGregorianCalendar newImportDate)
	{
		javax.xml.datatype.XMLGregorianCalendar oldImportDate = importDate;
		importDate = newImportDate;
		// A notification is built only when listeners are attached and delivery is on.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.ELEMENT__IMPORT_DATE, oldImportDate, importDate));
	}

	public String getImportPackageId()
	{
		return importPackageId;
	}

	public void setImportPackageId(String newImportPackageId)
	{
		String oldImportPackageId = importPackageId;
		importPackageId = newImportPackageId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.ELEMENT__IMPORT_PACKAGE_ID, oldImportPackageId, importPackageId));
	}

	/**
	 * Only the two import features are answered here; any other ID goes up the chain.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case RepositoryPackage.ELEMENT__IMPORT_DATE:
				return getImportDate();
			case RepositoryPackage.ELEMENT__IMPORT_PACKAGE_ID:
				return getImportPackageId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RepositoryPackage.ELEMENT__IMPORT_DATE:
				// A non-XMLGregorianCalendar newValue fails this cast.
				setImportDate((javax.xml.datatype.XMLGregorianCalendar) newValue);
				return;
			case RepositoryPackage.ELEMENT__IMPORT_PACKAGE_ID:
				setImportPackageId((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.ELEMENT__IMPORT_DATE:
				setImportDate(IMPORT_DATE_EDEFAULT);
				return;
			case RepositoryPackage.ELEMENT__IMPORT_PACKAGE_ID:
				setImportPackageId(IMPORT_PACKAGE_ID_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.ELEMENT__IMPORT_DATE:
				// This reduces to a non-null check because the default is null.
				return IMPORT_DATE_EDEFAULT == null ? importDate != null : !IMPORT_DATE_EDEFAULT.equals(importDate);
			case RepositoryPackage.ELEMENT__IMPORT_PACKAGE_ID:
				return IMPORT_PACKAGE_ID_EDEFAULT == null ? importPackageId != null : !IMPORT_PACKAGE_ID_EDEFAULT.equals(importPackageId);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy prints only the superclass form, without the import fields.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (importDate: ");
		result.append(importDate);
		result.append(", importPackageId: ");
		result.append(importPackageId);
		result.append(')');
		return result.toString();
	}

} //ElementImpl
