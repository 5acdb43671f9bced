/*
 * Defines one field of a cron schedule as an EMF object: integer end, every and start values,
 * string id, mode and other, and a live list of integers.
 */
package com.torrimex.quartz.cron;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>BasicCronType</b></em>'.
 */
public interface BasicCronType extends EObject {
	int getEnd();

	void setEnd(int value);

	int getEvery();

	void setEvery(int value);

	String getId();

	void setId(String value);

	String getMode();

	void setMode(String value);

	String getOther();

	void setOther(String value);

	int getStart();

	void setStart(int value);

	EList<Integer> getListValues();


} // BasicCronType
