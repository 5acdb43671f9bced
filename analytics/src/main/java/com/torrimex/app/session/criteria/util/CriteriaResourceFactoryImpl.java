/*
 * Creates a CriteriaResourceImpl for a URI and sets the load and save options that criteria XML is
 * read and written with.
 */
package com.torrimex.app.session.criteria.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;

/**
 * Creates the XML resource of a criteria file, read and written by the model's XML names.
 */
public class CriteriaResourceFactoryImpl extends ResourceFactoryImpl
{
	public CriteriaResourceFactoryImpl()
	{
		super();
	}

	@Override
	public Resource createResource(URI uri)
	{
		XMLResource result = new CriteriaResourceImpl(uri);
		// Extended metadata is set on both save and load, so element and attribute names follow
		// the model's XML names instead of the Java feature names.
		result.getDefaultSaveOptions().put(XMLResource.OPTION_EXTENDED_META_DATA, Boolean.TRUE);
		result.getDefaultLoadOptions().put(XMLResource.OPTION_EXTENDED_META_DATA, Boolean.TRUE);
		result.getDefaultSaveOptions().put(XMLResource.OPTION_SCHEMA_LOCATION, Boolean.TRUE);
		// The encoded attribute style is used in both directions, so references written on save
		// are read back on load.
		result.getDefaultLoadOptions().put(XMLResource.OPTION_USE_ENCODED_ATTRIBUTE_STYLE, Boolean.TRUE);
		result.getDefaultSaveOptions().put(XMLResource.OPTION_USE_ENCODED_ATTRIBUTE_STYLE, Boolean.TRUE);
		// With the lexical handler, parsing also reports CDATA sections and comments.
		result.getDefaultLoadOptions().put(XMLResource.OPTION_USE_LEXICAL_HANDLER, Boolean.TRUE);
		return result;
	}
} //CriteriaResourceFactoryImpl
