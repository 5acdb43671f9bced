/*
 * Serializable holder pairing an id with a name and a type string, all public and set by either
 * constructor.
 */
package com.zenriza.engine.common.objects;

import java.io.Serializable;

public class IdDataExchangeI implements Serializable 
{
  public String id;
  public String name;
  public String type;
	
	public IdDataExchangeI()
	{
	}
	
	public IdDataExchangeI(String pId, String pName,String pType)
	{
		id = pId;
		name = pName;
		type = pType;
	}
}
