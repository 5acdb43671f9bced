/*
 * Base type that Rdbms, Runtime, Profile, AllRdbms and AllRuntimes extend; it holds an id, a name,
 * linked profiles and a settable flag.
 */
package com.torrimex.app.execution.old.logs;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Log extends EObject {

	/**
	 * There is no setId on this interface; isSetId reports whether an id was ever assigned.
	 */
	String getId();

	boolean isSetId();

	String getName();

	void setName(String value);

	EList<Profile> getProfiles();

	/**
	 * The settable flag follows EMF's unsettable convention, so unsetSettable clears it back to
	 * unset.
	 */
	boolean isSettable();

	void setSettable(boolean value);

	void unsetSettable();

	boolean isSetSettable();

}
