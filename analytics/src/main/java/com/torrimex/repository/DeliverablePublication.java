/*
 * A named publication that references a main deliverable and a scheme deliverable, and can be
 * marked remote.
 */
package com.torrimex.repository;


/**
 * A DeliverablePublication of the repository model.
 */
public interface DeliverablePublication extends Publication
{
	String getName();
	void setName(String value);
	boolean isRemote();
	void setRemote(boolean value);
	/**
	 * Remote is unsettable: isSetRemote tells whether a value was set, and unsetRemote returns it
	 * to the unset state.
	 */
	void unsetRemote();
	boolean isSetRemote();
	MainDeliverable getRef();
	void setRef(MainDeliverable value);
	MainDeliverable getSchemeRef();
	void setSchemeRef(MainDeliverable value);
}
