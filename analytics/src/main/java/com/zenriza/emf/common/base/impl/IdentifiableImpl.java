/*
 * Stores two optional features, a database id and a version, in an EMF object, and both are null
 * by default. Each setter keeps the old value, assigns the new one and, when eNotificationRequired
 * is true, sends a SET notification carrying old and new value. The reflective eGet, eSet, eUnset
 * and eIsSet switch on feature ids from BasePackage and pass any other id to the superclass, so a
 * subclass adds its own features the same way.
 */
package com.zenriza.emf.common.base.impl;

import com.zenriza.emf.common.base.BasePackage;
import com.zenriza.emf.common.base.Identifiable;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object 'Identifiable': the database id and version that every
 * stored object carries.
 */
public class IdentifiableImpl extends EObjectImpl implements Identifiable {
	protected static final Long DB_ID_EDEFAULT = null;

	protected Long db_Id = DB_ID_EDEFAULT;

	protected static final Integer DB_VERSION_EDEFAULT = null;

	protected Integer db_version = DB_VERSION_EDEFAULT;

	protected IdentifiableImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BasePackage.Literals.IDENTIFIABLE;
	}

	@Override
	public Long getDb_Id() {
		return db_Id;
	}

	@Override
	public void setDb_Id(Long newDb_Id) {
		// The old value is read before the assignment so the notification carries both; it is sent
		// even when old and new are equal.
		Long oldDb_Id = db_Id;
		db_Id = newDb_Id;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, BasePackage.IDENTIFIABLE__DB_ID, oldDb_Id, db_Id));
	}

	@Override
	public Integer getDb_version() {
		return db_version;
	}

	@Override
	public void setDb_version(Integer newDb_version) {
		Integer oldDb_version = db_version;
		db_version = newDb_version;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, BasePackage.IDENTIFIABLE__DB_VERSION, oldDb_version, db_version));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case BasePackage.IDENTIFIABLE__DB_ID:
				return getDb_Id();
			case BasePackage.IDENTIFIABLE__DB_VERSION:
				return getDb_version();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case BasePackage.IDENTIFIABLE__DB_ID:
				// The cast throws ClassCastException for anything but a Long; null passes and
				// clears the id.
				setDb_Id((Long)newValue);
				return;
			case BasePackage.IDENTIFIABLE__DB_VERSION:
				setDb_version((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case BasePackage.IDENTIFIABLE__DB_ID:
				// Unsetting goes through the setter, so listeners get a SET notification back to
				// null.
				setDb_Id(DB_ID_EDEFAULT);
				return;
			case BasePackage.IDENTIFIABLE__DB_VERSION:
				setDb_version(DB_VERSION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case BasePackage.IDENTIFIABLE__DB_ID:
				// With a null default this is just a null check: the feature counts as set
				// whenever it holds any value, including 0.
				return DB_ID_EDEFAULT == null ? db_Id != null : !DB_ID_EDEFAULT.equals(db_Id);
			case BasePackage.IDENTIFIABLE__DB_VERSION:
				return DB_VERSION_EDEFAULT == null ? db_version != null : !DB_VERSION_EDEFAULT.equals(db_version);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		// The superclass text stays as the prefix, then the two values follow, e.g. "(db_Id: 5,
		// db_version: 2)".
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (db_Id: ");
		result.append(db_Id);
		result.append(", db_version: ");
		result.append(db_version);
		result.append(')');
		return result.toString();
	}

} //IdentifiableImpl
