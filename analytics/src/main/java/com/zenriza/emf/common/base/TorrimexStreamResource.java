/*
 * Adds a required byte payload and type string plus an optional compression string.
 */
package com.zenriza.emf.common.base;

public interface TorrimexStreamResource extends TorrimexResource
{
  byte[] getData();

  void setData(byte[] value);

  String getResourceType();

  void setResourceType(String value);

  String getDataCompression();

  void setDataCompression(String value);

} // TorrimexStreamResource
