/*
 * One statistic's display settings: a name, a label, and unsettable disable and hidden flags. It
 * extends EObject, not Log.
 */
package com.torrimex.app.execution.old.logs;

import org.eclipse.emf.ecore.EObject;

public interface Statistic extends EObject
{
  boolean isDisable();

  void setDisable(boolean value);

  /**
   * Per EMF convention, unsetting a flag clears it to unset, which differs from explicitly setting
   * it to false.
   */
  void unsetDisable();

  boolean isSetDisable();

  boolean isHidden();

  void setHidden(boolean value);

  void unsetHidden();

  boolean isSetHidden();

  String getLabel();

  void setLabel(String value);

  String getName();

  void setName(String value);

}
