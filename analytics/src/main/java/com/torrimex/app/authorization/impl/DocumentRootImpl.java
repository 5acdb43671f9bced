/*
 * Holds the top level of an authorization XML document as an EMF object. Everything under the
 * root, including the auth element, lives in one feature map, mixed; getAuth and setAuth read and
 * write auth as an entry of that map rather than a field. The mixed map and the two string maps
 * for namespace prefixes and schema locations are made on first use. The reflective eGet, eSet,
 * eUnset and eIsSet switch on the feature IDs and route to the same accessors.
 */
package com.torrimex.app.authorization.impl;

import com.torrimex.app.authorization.Auth;
import com.torrimex.app.authorization.AuthorizationPackage;
import com.torrimex.app.authorization.DocumentRoot;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.impl.EStringToStringMapEntryImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Document Root</b></em>': the root of an
 * authorization XML document, holding its "auth" element.
 */
public class DocumentRootImpl extends EObjectImpl implements DocumentRoot
{
	/**
	 * Null until getMixed is first called; eIsSet reads the field directly, so asking does not
	 * create it.
	 */
	protected FeatureMap mixed;

	protected EMap<String, String> xMLNSPrefixMap;

	protected EMap<String, String> xSISchemaLocation;

	protected DocumentRootImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return AuthorizationPackage.Literals.DOCUMENT_ROOT;
	}

	public FeatureMap getMixed()
	{
		if (mixed == null)
		{
			// Ties the feature map to this object and the mixed feature ID so changes are reported
			// against that feature.
			mixed = new BasicFeatureMap(this, AuthorizationPackage.DOCUMENT_ROOT__MIXED);
		}
		return mixed;
	}

	public EMap<String, String> getXMLNSPrefixMap()
	{
		if (xMLNSPrefixMap == null)
		{
			// Entries are Ecore string-to-string map entries owned by this object under the
			// prefix-map feature ID.
			xMLNSPrefixMap = new EcoreEMap<String, String>(EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY,
					EStringToStringMapEntryImpl.class, this, AuthorizationPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP);
		}
		return xMLNSPrefixMap;
	}

	public EMap<String, String> getXSISchemaLocation()
	{
		if (xSISchemaLocation == null)
		{
			xSISchemaLocation = new EcoreEMap<String, String>(EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY,
					EStringToStringMapEntryImpl.class, this, AuthorizationPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION);
		}
		return xSISchemaLocation;
	}

	public Auth getAuth()
	{
		// Reads the auth entry from mixed, resolving a proxy (true); null when no auth entry is
		// present.
		return (Auth) getMixed().get(AuthorizationPackage.Literals.DOCUMENT_ROOT__AUTH, true);
	}

	public NotificationChain basicSetAuth(Auth newAuth, NotificationChain msgs)
	{
		// Adds the value to mixed and collects notifications into msgs instead of sending them,
		// for use inside containment updates.
		return ((FeatureMap.Internal) getMixed()).basicAdd(AuthorizationPackage.Literals.DOCUMENT_ROOT__AUTH, newAuth, msgs);
	}

	/**
	 * Replaces the auth entry in mixed with the given value.
	 */
	public void setAuth(Auth newAuth)
	{
		((FeatureMap.Internal) getMixed()).set(AuthorizationPackage.Literals.DOCUMENT_ROOT__AUTH, newAuth);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case AuthorizationPackage.DOCUMENT_ROOT__MIXED:
				// Removing a contained object from mixed or from either map goes through that
				// list's basicRemove so notifications stay in msgs.
				return ((InternalEList<?>) getMixed()).basicRemove(otherEnd, msgs);
			case AuthorizationPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
				return ((InternalEList<?>) getXMLNSPrefixMap()).basicRemove(otherEnd, msgs);
			case AuthorizationPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
				return ((InternalEList<?>) getXSISchemaLocation()).basicRemove(otherEnd, msgs);
			case AuthorizationPackage.DOCUMENT_ROOT__AUTH:
				// An auth removed from its container is cleared through basicSetAuth.
				return basicSetAuth(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case AuthorizationPackage.DOCUMENT_ROOT__MIXED:
				// Core-type callers get the feature map itself; others get its wrapper view.
				if (coreType) return getMixed();
				return ((FeatureMap.Internal) getMixed()).getWrapper();
			case AuthorizationPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
				// Non-core callers get a java.util.Map view of the entry list.
				if (coreType) return getXMLNSPrefixMap();
				else return getXMLNSPrefixMap().map();
			case AuthorizationPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
				if (coreType) return getXSISchemaLocation();
				else return getXSISchemaLocation().map();
			case AuthorizationPackage.DOCUMENT_ROOT__AUTH:
				return getAuth();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			// Replaces the whole content of mixed with the given value.
			case AuthorizationPackage.DOCUMENT_ROOT__MIXED:
				((FeatureMap.Internal) getMixed()).set(newValue);
				return;
			case AuthorizationPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
				((EStructuralFeature.Setting) getXMLNSPrefixMap()).set(newValue);
				return;
			case AuthorizationPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
				((EStructuralFeature.Setting) getXSISchemaLocation()).set(newValue);
				return;
			case AuthorizationPackage.DOCUMENT_ROOT__AUTH:
				setAuth((Auth) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case AuthorizationPackage.DOCUMENT_ROOT__MIXED:
				getMixed().clear();
				return;
			case AuthorizationPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
				getXMLNSPrefixMap().clear();
				return;
			case AuthorizationPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
				getXSISchemaLocation().clear();
				return;
			case AuthorizationPackage.DOCUMENT_ROOT__AUTH:
				setAuth((Auth) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case AuthorizationPackage.DOCUMENT_ROOT__MIXED:
				// Counts as unset when never created or empty.
				return mixed != null && !mixed.isEmpty();
			case AuthorizationPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
				return xMLNSPrefixMap != null && !xMLNSPrefixMap.isEmpty();
			case AuthorizationPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
				return xSISchemaLocation != null && !xSISchemaLocation.isEmpty();
			case AuthorizationPackage.DOCUMENT_ROOT__AUTH:
				// Set exactly when an auth entry is present in mixed.
				return getAuth() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy prints only the base form.
		if (eIsProxy()) return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (mixed: ");
		result.append(mixed);
		result.append(')');
		return result.toString();
	}

} //DocumentRootImpl
