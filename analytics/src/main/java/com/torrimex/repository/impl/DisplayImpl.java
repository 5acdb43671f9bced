/*
 * Gives the Display model class an EMF object with no features of its own; it only reports
 * RepositoryPackage.Literals.DISPLAY as its class.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.Display;
import com.torrimex.repository.RepositoryPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An implementation of the model object 'Display'.
 */
public class DisplayImpl extends MinimalEObjectImpl.Container implements Display
{
	protected DisplayImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.DISPLAY;
	}

} //DisplayImpl
