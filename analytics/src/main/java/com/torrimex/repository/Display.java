package com.torrimex.repository;

import org.eclipse.emf.ecore.EObject;

/**
 * A Display of the repository model.
 */
public interface Display extends EObject
{
}
