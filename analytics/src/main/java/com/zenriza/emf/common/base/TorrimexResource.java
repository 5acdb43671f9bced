/*
 * Adds resource name, resource id and description strings; the model marks it abstract.
 */
package com.zenriza.emf.common.base;

public interface TorrimexResource extends InfoResource
{
  String getResourceName();

  void setResourceName(String value);

  String getResourceId();

  void setResourceId(String value);

  String getDescription();

  void setDescription(String value);

} // TorrimexResource
