/*
 * Holds the top of an externalize XML document as a mixed feature map plus two string-to-string
 * maps, one for namespace prefixes and one for schema locations. The externalize root element has
 * no field of its own. getExternalize, setExternalize and basicSetExternalize read and write it as
 * an entry in the mixed map, so clearing that map also drops the element. All three collections
 * are created on first access. The reflective eGet, eSet, eUnset, eIsSet and eInverseRemove switch
 * on the package's feature ids and reach the same accessors.
 */
package com.torrimex.externalize.impl;

import com.torrimex.externalize.ExternalizeType;
import com.torrimex.externalize.ExternalizePackage;
import com.torrimex.externalize.DocumentRoot;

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
 * document, holding its root element.
 */
public class DocumentRootImpl extends EObjectImpl implements DocumentRoot
{
	/**
	 * Ordered sequence of feature-map entries for this root; null until getMixed first runs.
	 */
	protected FeatureMap mixed;

	/**
	 * Namespace prefix entries; null until getXMLNSPrefixMap first runs.
	 */
	protected EMap<String, String> xMLNSPrefixMap;

	protected EMap<String, String> xSISchemaLocation;

	/**
	 * Protected: the factory's createDocumentRoot calls it from the same package.
	 */
	protected DocumentRootImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return ExternalizePackage.Literals.DOCUMENT_ROOT;
	}

	public FeatureMap getMixed()
	{
		// Created on first use and bound to this object and the MIXED feature id, so its changes
		// notify as that feature.
		if (mixed == null)
		{
			mixed = new BasicFeatureMap(this, ExternalizePackage.DOCUMENT_ROOT__MIXED);
		}
		return mixed;
	}

	public EMap<String, String> getXMLNSPrefixMap()
	{
		if (xMLNSPrefixMap == null)
		{
			// Each entry is an EStringToStringMapEntryImpl object contained by this root under the
			// XMLNS_PREFIX_MAP feature id.
			xMLNSPrefixMap = new EcoreEMap<String, String>(EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY,
					EStringToStringMapEntryImpl.class, this, ExternalizePackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP);
		}
		return xMLNSPrefixMap;
	}

	public EMap<String, String> getXSISchemaLocation()
	{
		if (xSISchemaLocation == null)
		{
			// Same lazy pattern as the prefix map, bound to the XSI_SCHEMA_LOCATION feature id.
			xSISchemaLocation = new EcoreEMap<String, String>(EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY,
					EStringToStringMapEntryImpl.class, this, ExternalizePackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION);
		}
		return xSISchemaLocation;
	}

	public ExternalizeType getExternalize()
	{
		// Looks the element up inside the mixed map with resolve set to true; calling this
		// allocates the mixed map if it does not yet exist.
		return (ExternalizeType) getMixed().get(ExternalizePackage.Literals.DOCUMENT_ROOT__EXTERNALIZE, true);
	}

	public NotificationChain basicSetExternalize(ExternalizeType newExternalize, NotificationChain msgs)
	{
		// Adds the entry through the internal map view and collects notifications into msgs, for
		// the caller to dispatch, instead of sending them here.
		return ((FeatureMap.Internal) getMixed()).basicAdd(ExternalizePackage.Literals.DOCUMENT_ROOT__EXTERNALIZE, newExternalize, msgs);
	}

	/**
	 * eSet and eUnset both route here; the value goes into the mixed map through its internal set
	 * rather than into a field.
	 */
	public void setExternalize(ExternalizeType newExternalize)
	{
		((FeatureMap.Internal) getMixed()).set(ExternalizePackage.Literals.DOCUMENT_ROOT__EXTERNALIZE, newExternalize);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		// Called when a contained object leaves this root; each case removes it from the
		// collection it sat in without notifying back to that object.
		switch (featureID)
		{
			case ExternalizePackage.DOCUMENT_ROOT__MIXED:
				return ((InternalEList<?>) getMixed()).basicRemove(otherEnd, msgs);
			case ExternalizePackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
				return ((InternalEList<?>) getXMLNSPrefixMap()).basicRemove(otherEnd, msgs);
			case ExternalizePackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
				return ((InternalEList<?>) getXSISchemaLocation()).basicRemove(otherEnd, msgs);
			case ExternalizePackage.DOCUMENT_ROOT__EXTERNALIZE:
				// The externalize element lives in the mixed map, so detaching it routes through
				// basicSetExternalize with null.
				return basicSetExternalize(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case ExternalizePackage.DOCUMENT_ROOT__MIXED:
				// coreType asks for the EMF collection itself; otherwise the mixed map is returned
				// through its wrapper view.
				if (coreType) return getMixed();
				return ((FeatureMap.Internal) getMixed()).getWrapper();
			case ExternalizePackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
				// Non-core callers get a java.util.Map view from map() instead of the entry list.
				if (coreType) return getXMLNSPrefixMap();
				else return getXMLNSPrefixMap().map();
			case ExternalizePackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
				if (coreType) return getXSISchemaLocation();
				else return getXSISchemaLocation().map();
			case ExternalizePackage.DOCUMENT_ROOT__EXTERNALIZE:
				return getExternalize();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			// Replaces the whole mixed sequence with the supplied collection through the internal
			// set.
			case ExternalizePackage.DOCUMENT_ROOT__MIXED:
				((FeatureMap.Internal) getMixed()).set(newValue);
				return;
			case ExternalizePackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
				((EStructuralFeature.Setting) getXMLNSPrefixMap()).set(newValue);
				return;
			case ExternalizePackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
				((EStructuralFeature.Setting) getXSISchemaLocation()).set(newValue);
				return;
			case ExternalizePackage.DOCUMENT_ROOT__EXTERNALIZE:
				setExternalize((ExternalizeType) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case ExternalizePackage.DOCUMENT_ROOT__MIXED:
				// Clearing the mixed map also removes the externalize element, since it is stored
				// there.
				getMixed().clear();
				return;
			case ExternalizePackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
				getXMLNSPrefixMap().clear();
				return;
			case ExternalizePackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
				getXSISchemaLocation().clear();
				return;
			case ExternalizePackage.DOCUMENT_ROOT__EXTERNALIZE:
				setExternalize((ExternalizeType) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case ExternalizePackage.DOCUMENT_ROOT__MIXED:
				// Reads the field directly, so asking does not allocate an empty map; null and
				// empty both count as unset.
				return mixed != null && !mixed.isEmpty();
			case ExternalizePackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
				return xMLNSPrefixMap != null && !xMLNSPrefixMap.isEmpty();
			case ExternalizePackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
				return xSISchemaLocation != null && !xSISchemaLocation.isEmpty();
			case ExternalizePackage.DOCUMENT_ROOT__EXTERNALIZE:
				// Unlike the cases above, this goes through getExternalize and so creates the
				// mixed map if needed.
				return getExternalize() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// Proxies show only the base form; otherwise only the mixed map is appended, not the two
		// string maps.
		if (eIsProxy()) return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (mixed: ");
		result.append(mixed);
		result.append(')');
		return result.toString();
	}

} //DocumentRootImpl
