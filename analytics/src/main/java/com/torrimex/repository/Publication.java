package com.torrimex.repository;

import org.eclipse.emf.ecore.EObject;

/**
 * A Publication of the repository model.
 */
public interface Publication extends EObject
{
}
