package com.torrimex.externalize.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

/**
 * The XML resource of a Externalize document.
 */
public class ExternalizeResourceImpl extends XMLResourceImpl
{
	public ExternalizeResourceImpl(URI uri)
	{
		super(uri);
	}

} //ExternalizeResourceImpl
