/*
 * Adds create and update timestamps as XMLGregorianCalendar values and create and update user
 * strings to Identifiable; the model makes all four optional.
 */
package com.zenriza.emf.common.base;

import javax.xml.datatype.XMLGregorianCalendar;

public interface InfoResource extends Identifiable
{
  XMLGregorianCalendar getCreateDateTime();

  void setCreateDateTime(XMLGregorianCalendar value);

  XMLGregorianCalendar getUpdateDateTime();

  void setUpdateDateTime(XMLGregorianCalendar value);

  String getUpdateUser();

  void setUpdateUser(String value);

  String getCreateUser();

  void setCreateUser(String value);

} // InfoResource
