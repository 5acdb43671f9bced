/*
 * An EMF document root that keeps a document's content in one ordered feature map ("mixed"),
 * beside two string-to-string maps for namespace prefixes and schema locations. Repository has no
 * field of its own: the getRepository and setRepository accessors read and write an entry for
 * DOCUMENT_ROOT__REPOSITORY inside the feature map. The reflective eGet, eSet, eUnset and eIsSet
 * methods route feature IDs to these members, and the three collections are created on first
 * access.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.Repository;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.DocumentRoot;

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
 * An implementation of the model object '<em><b>Document Root</b></em>': the root of a
 * repository XML document, holding its "repository" element.
 */
public class DocumentRootImpl extends EObjectImpl implements DocumentRoot
{
	/**
	 * Holds every content entry in order, each as a feature paired with a value. The repository
	 * element lives here as one of those entries.
	 */
	protected FeatureMap mixed;

	/**
	 * Each entry is an EStringToStringMapEntryImpl object, so the map is backed by a list of
	 * contained entry objects.
	 */
	protected EMap<String, String> xMLNSPrefixMap;

	protected EMap<String, String> xSISchemaLocation;

	protected DocumentRootImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.DOCUMENT_ROOT;
	}

	public FeatureMap getMixed()
	{
		if (mixed == null)
		{
			mixed = new BasicFeatureMap(this, RepositoryPackage.DOCUMENT_ROOT__MIXED);
		}
		return mixed;
	}

	public EMap<String, String> getXMLNSPrefixMap()
	{
		if (xMLNSPrefixMap == null)
		{
			xMLNSPrefixMap = new EcoreEMap<String, String>(EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY,
					EStringToStringMapEntryImpl.class, this, RepositoryPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP);
		}
		return xMLNSPrefixMap;
	}

	public EMap<String, String> getXSISchemaLocation()
	{
		if (xSISchemaLocation == null)
		{
			xSISchemaLocation = new EcoreEMap<String, String>(EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY,
					EStringToStringMapEntryImpl.class, this, RepositoryPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION);
		}
		return xSISchemaLocation;
	}

	public Repository getRepository()
	{
		// get with resolve true resolves a proxied repository. The result is null when the map
		// holds no repository entry.
		return (Repository) getMixed().get(RepositoryPackage.Literals.DOCUMENT_ROOT__REPOSITORY, true);
	}

	public NotificationChain basicSetRepository(Repository newRepository, NotificationChain msgs)
	{
		// Adds the entry without dispatching and returns the chain, so a caller can send all its
		// notifications together.
		return ((FeatureMap.Internal) getMixed()).basicAdd(RepositoryPackage.Literals.DOCUMENT_ROOT__REPOSITORY, newRepository, msgs);
	}

	/**
	 * set on the feature map replaces any existing repository entry rather than adding a second
	 * one.
	 */
	public void setRepository(Repository newRepository)
	{
		((FeatureMap.Internal) getMixed()).set(RepositoryPackage.Literals.DOCUMENT_ROOT__REPOSITORY, newRepository);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case RepositoryPackage.DOCUMENT_ROOT__MIXED:
				// The maps and the feature map are lists of entries, so removal goes through
				// basicRemove on each list.
				return ((InternalEList<?>) getMixed()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
				return ((InternalEList<?>) getXMLNSPrefixMap()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
				return ((InternalEList<?>) getXSISchemaLocation()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.DOCUMENT_ROOT__REPOSITORY:
				return basicSetRepository(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case RepositoryPackage.DOCUMENT_ROOT__MIXED:
				// With coreType true the raw FeatureMap is returned; otherwise the caller gets the
				// map's wrapper view.
				if (coreType) return getMixed();
				return ((FeatureMap.Internal) getMixed()).getWrapper();
			case RepositoryPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
				// With coreType true the EMap of entry objects is returned; otherwise map() gives
				// a java.util.Map view of the same data.
				if (coreType) return getXMLNSPrefixMap();
				else return getXMLNSPrefixMap().map();
			case RepositoryPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
				if (coreType) return getXSISchemaLocation();
				else return getXSISchemaLocation().map();
			case RepositoryPackage.DOCUMENT_ROOT__REPOSITORY:
				return getRepository();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			// The Setting cast lets set replace the whole content with newValue.
			case RepositoryPackage.DOCUMENT_ROOT__MIXED:
				((FeatureMap.Internal) getMixed()).set(newValue);
				return;
			case RepositoryPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
				((EStructuralFeature.Setting) getXMLNSPrefixMap()).set(newValue);
				return;
			case RepositoryPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
				((EStructuralFeature.Setting) getXSISchemaLocation()).set(newValue);
				return;
			case RepositoryPackage.DOCUMENT_ROOT__REPOSITORY:
				setRepository((Repository) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.DOCUMENT_ROOT__MIXED:
				getMixed().clear();
				return;
			case RepositoryPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
				getXMLNSPrefixMap().clear();
				return;
			case RepositoryPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
				getXSISchemaLocation().clear();
				return;
			// Passing null through setRepository removes the repository entry from the feature
			// map.
			case RepositoryPackage.DOCUMENT_ROOT__REPOSITORY:
				setRepository((Repository) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.DOCUMENT_ROOT__MIXED:
				return mixed != null && !mixed.isEmpty();
			case RepositoryPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
				return xMLNSPrefixMap != null && !xMLNSPrefixMap.isEmpty();
			case RepositoryPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
				return xSISchemaLocation != null && !xSISchemaLocation.isEmpty();
			case RepositoryPackage.DOCUMENT_ROOT__REPOSITORY:
				// There is no repository field to test, so this goes through getRepository and
				// therefore through the feature map.
				return getRepository() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		if (eIsProxy()) return super.toString();
		// Only the mixed content is printed; the two maps are left out.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (mixed: ");
		result.append(mixed);
		result.append(')');
		return result.toString();
	}

} //DocumentRootImpl
