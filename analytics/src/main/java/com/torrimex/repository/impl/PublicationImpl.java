/*
 * Abstract base for publication objects: it declares no features and only binds instances to the
 * PUBLICATION EClass, whose single subclass in this model is DeliverablePublication, as wired in
 * RepositoryPackageImpl.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.Publication;
import com.torrimex.repository.RepositoryPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An implementation of the model object 'Publication'.
 */
public abstract class PublicationImpl extends MinimalEObjectImpl.Container implements Publication
{
	protected PublicationImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.PUBLICATION;
	}

} //PublicationImpl
