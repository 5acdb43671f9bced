package com.torrimex.app.session.criteria.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

/**
 * The XML resource of a criteria file.
 */
public class CriteriaResourceImpl extends XMLResourceImpl
{
	public CriteriaResourceImpl(URI uri)
	{
		super(uri);
	}
} //CriteriaResourceImpl
