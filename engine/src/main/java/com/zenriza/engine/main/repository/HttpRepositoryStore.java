/*
 * Configuration of an HTTP repository, bound by JAXB from the attributes of an httpRepository
 * element. It holds the URL, optional credentials, the name used on the server and the tolerance
 * period for an unreachable server. Getters expose each value, and the type is reported as "Http".
 */
package com.zenriza.engine.main.repository;

import javax.xml.bind.annotation.XmlAttribute;

public class HttpRepositoryStore extends DeliveryRepositoryStore
{
	@XmlAttribute(name = "unreachableTolerancePeriod", required = false)
	long unreachableTolerancePeriod = 0L;
	
	@XmlAttribute(name = "default", required = false)
	boolean isDefault = false;
	
	@Override
	public boolean isDefault()
	{
		return isDefault;
	}
	
	@XmlAttribute(name = "name", required = true)
	String name = null;
	
	@Override
	public String getName()
	{
		return name;
	}
	
	@XmlAttribute(name = "url", required = true)
	String url = null;
	
	@XmlAttribute(name = "user", required = false)
	String user = null;
	@XmlAttribute(name = "password", required = false)
	String password = null;
	@XmlAttribute(name = "uncryptedPassword", required = false)
	String uncryptedPassword = null;
	@XmlAttribute(name = "remoteName", required = false)
	String remoteName = null;
	
	/**
	 * Falls back to the local name when no remoteName attribute is given.
	 */
	public String getRemoteName()
	{
		if (remoteName != null)
		{
			return remoteName;
		}
		return name;
	}
	
	/**
	 * Stays 0 when the attribute is absent.
	 */
	public long getUnreachableTolerancePeriod()
	{
		return  unreachableTolerancePeriod;
	}
	
	public String getUrl()
	{
		return url;
	}
	
	public String getUser()
	{
		return user;
	}
	public String getPassword()
	{
		return password;
	}
	public String getUncryptedPassword()
	{
		return uncryptedPassword;
	}
	
	@Override
	public String getType()
	{
		return "Http";
	}
}
