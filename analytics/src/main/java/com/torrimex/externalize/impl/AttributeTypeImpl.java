/*
 * Implements AttributeType as an EMF object whose value list is created on first use and whose
 * four string fields default to null. Each setter stores the new value and, when adapters are
 * listening, sends a SET notification that carries the old and new value. The reflective eGet,
 * eSet, eUnset and eIsSet switch on the ExternalizePackage feature ids and map each one to the
 * typed accessors. Unknown ids are passed on to EObjectImpl.
 */
package com.torrimex.externalize.impl;

import com.torrimex.externalize.AttributeType;
import com.torrimex.externalize.ExternalizePackage;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeEList;

/**
 * An implementation of the model object '<em><b>AttributeType</b></em>'.
 */
public class AttributeTypeImpl extends EObjectImpl implements AttributeType {
	/**
	 * Null until getValue creates it; the list then reports its own changes under the
	 * ATTRIBUTE_TYPE__VALUE feature id.
	 */
	protected EList<String> value;

	public EList<String> getValue() {
		// The list is created lazily, and eIsSet reads the field directly, so checking whether
		// values exist never creates an empty list.
		if (value == null) {
			value = new EDataTypeEList<String>(String.class, this, ExternalizePackage.ATTRIBUTE_TYPE__VALUE);
		}
		return value;
	}

	/**
	 * eUnset restores this null default, and eIsSet compares the field against it.
	 */
	protected static final String DISPLAY_NAME_EDEFAULT = null;

	protected String displayName = DISPLAY_NAME_EDEFAULT;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String newDisplayName) {
		String oldDisplayName = displayName;
		displayName = newDisplayName;
		// eNotificationRequired is true only when adapters are attached and delivery is on, so no
		// ENotificationImpl is built otherwise.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ExternalizePackage.ATTRIBUTE_TYPE__DISPLAY_NAME, oldDisplayName, displayName));
	}

	protected static final String TYPE_EDEFAULT = null;

	protected String type = TYPE_EDEFAULT;

	public String getType() {
		return type;
	}

	public void setType(String newType) {
		String oldType = type;
		type = newType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ExternalizePackage.ATTRIBUTE_TYPE__TYPE, oldType, type));
	}

	protected static final String UNBOUNDED_EDEFAULT = null;

	protected String unbounded = UNBOUNDED_EDEFAULT;

	public String getUnbounded() {
		return unbounded;
	}

	public void setUnbounded(String newUnbounded) {
		String oldUnbounded = unbounded;
		unbounded = newUnbounded;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ExternalizePackage.ATTRIBUTE_TYPE__UNBOUNDED, oldUnbounded, unbounded));
	}

	protected static final String XML_NAME_EDEFAULT = null;

	protected String xmlName = XML_NAME_EDEFAULT;

	public String getXmlName() {
		return xmlName;
	}

	public void setXmlName(String newXmlName) {
		String oldXmlName = xmlName;
		xmlName = newXmlName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ExternalizePackage.ATTRIBUTE_TYPE__XML_NAME, oldXmlName, xmlName));
	}

	/**
	 * Protected, so code outside this package and its subclasses obtains instances through
	 * ExternalizeFactory.
	 */
	protected AttributeTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Tells EObjectImpl which EClass this object is, so feature ids resolve against
		// ATTRIBUTE_TYPE.
		return ExternalizePackage.Literals.ATTRIBUTE_TYPE;
	}


	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// resolve and coreType play no part here, because every feature of this class is a plain
		// value.
		switch (featureID) {
			case ExternalizePackage.ATTRIBUTE_TYPE__VALUE:
				return getValue();
			case ExternalizePackage.ATTRIBUTE_TYPE__DISPLAY_NAME:
				return getDisplayName();
			case ExternalizePackage.ATTRIBUTE_TYPE__TYPE:
				return getType();
			case ExternalizePackage.ATTRIBUTE_TYPE__UNBOUNDED:
				return getUnbounded();
			case ExternalizePackage.ATTRIBUTE_TYPE__XML_NAME:
				return getXmlName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ExternalizePackage.ATTRIBUTE_TYPE__VALUE:
				// Setting the list replaces its whole contents, so a list holding [x] set to [a,
				// b] ends as [a, b]. newValue must be a Collection of Strings.
				getValue().clear();
				getValue().addAll((Collection<? extends String>)newValue);
				return;
			case ExternalizePackage.ATTRIBUTE_TYPE__DISPLAY_NAME:
				setDisplayName((String)newValue);
				return;
			case ExternalizePackage.ATTRIBUTE_TYPE__TYPE:
				setType((String)newValue);
				return;
			case ExternalizePackage.ATTRIBUTE_TYPE__UNBOUNDED:
				setUnbounded((String)newValue);
				return;
			case ExternalizePackage.ATTRIBUTE_TYPE__XML_NAME:
				setXmlName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ExternalizePackage.ATTRIBUTE_TYPE__VALUE:
				// After clearing, eIsSet reports the list as unset, because it tests for a
				// non-empty list.
				getValue().clear();
				return;
			case ExternalizePackage.ATTRIBUTE_TYPE__DISPLAY_NAME:
				// The default is restored through the setter, so listeners are notified as for any
				// other set.
				setDisplayName(DISPLAY_NAME_EDEFAULT);
				return;
			case ExternalizePackage.ATTRIBUTE_TYPE__TYPE:
				setType(TYPE_EDEFAULT);
				return;
			case ExternalizePackage.ATTRIBUTE_TYPE__UNBOUNDED:
				setUnbounded(UNBOUNDED_EDEFAULT);
				return;
			case ExternalizePackage.ATTRIBUTE_TYPE__XML_NAME:
				setXmlName(XML_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ExternalizePackage.ATTRIBUTE_TYPE__VALUE:
				// An empty list counts as unset, the same as a list that was never created.
				return value != null && !value.isEmpty();
			case ExternalizePackage.ATTRIBUTE_TYPE__DISPLAY_NAME:
				// With a null default this reduces to displayName != null; the equals branch
				// applies only to a non-null default.
				return DISPLAY_NAME_EDEFAULT == null ? displayName != null : !DISPLAY_NAME_EDEFAULT.equals(displayName);
			case ExternalizePackage.ATTRIBUTE_TYPE__TYPE:
				return TYPE_EDEFAULT == null ? type != null : !TYPE_EDEFAULT.equals(type);
			case ExternalizePackage.ATTRIBUTE_TYPE__UNBOUNDED:
				return UNBOUNDED_EDEFAULT == null ? unbounded != null : !UNBOUNDED_EDEFAULT.equals(unbounded);
			case ExternalizePackage.ATTRIBUTE_TYPE__XML_NAME:
				return XML_NAME_EDEFAULT == null ? xmlName != null : !XML_NAME_EDEFAULT.equals(xmlName);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the base text, without field values.
		if (eIsProxy()) return super.toString();

		// For value [a], displayName X and the other fields null, this appends " (value: [a],
		// displayName: X, type: null, unbounded: null, xmlName: null)"; a value list never created
		// prints as "value: null".
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (value: ");
		result.append(value);
		result.append(", displayName: ");
		result.append(displayName);
		result.append(", type: ");
		result.append(type);
		result.append(", unbounded: ");
		result.append(unbounded);
		result.append(", xmlName: ");
		result.append(xmlName);
		result.append(')');
		return result.toString();
	}

} //AttributeTypeImpl
