/*
 * Gives model objects a nullable Long database id and Integer version.
 */
package com.zenriza.emf.common.base;

import org.eclipse.emf.ecore.EObject;

public interface Identifiable extends EObject
{
  Long getDb_Id();

  void setDb_Id(Long value);

  Integer getDb_version();

  void setDb_version(Integer value);

} // Identifiable
