/*
 * Base type for profiles, runtimes and database entries: an id, name, UUID, a list of profiles and
 * an EMF-unsettable settable flag.
 */
package com.torrimex.app.execution.logs;

import org.eclipse.emf.common.util.EList;
import com.zenriza.emf.common.base.TorrimexResource;

public interface Log extends TorrimexResource {
	/**
	 * No plain id setter is declared here; setIdForce is the only one.
	 */
	String getId();

	boolean isSetId();

	String getName();

	void setName(String value);

	EList<Profile> getProfiles();

	boolean isSettable();

	void setSettable(boolean value);

	void unsetSettable();

	boolean isSetSettable();

	String getUUID();

	void setIdForce(String value);
}
