package com.torrimex.repository;


/**
 * A ValueVersion of the repository model.
 */
public interface ValueVersion extends ValueData
{
	String getConfCode();
	void setConfCode(String value);
}
