/*
 * Declares the shared factory singleton, obtained from BaseFactoryImpl.init, and creators for the
 * two instantiable model classes.
 */
package com.zenriza.emf.common.base;

import com.zenriza.emf.common.base.impl.BaseFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface BaseFactory extends EFactory
{
  BaseFactory eINSTANCE = BaseFactoryImpl.init();

  Identifiable createIdentifiable();

  InfoResource createInfoResource();

  BasePackage getBasePackage();

} // BaseFactory
