package com.torrimex.repository.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

/**
 * The XML resource of a repository file.
 */
public class RepositoryResourceImpl extends XMLResourceImpl
{
	public RepositoryResourceImpl(URI uri)
	{
		super(uri);
	}
} //RepositoryResourceImpl
