package com.torrimex.repository;

import java.util.Map;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A Deliverable of the repository model.
 */
public interface Deliverable extends EObject
{
	Conf getConf();
	void setConf(Conf value);
	EList<SelectedValue> getSelectedValue();
	String getId();
	void setId(String value);
	DeliverableStatus getStatus();
	void setStatus(DeliverableStatus value);
	/** The main deliverable that holds this one. */
	MainDeliverable getMainDeliverable();
	
	/** The selected values of this deliverable by value id. */
	Map<String, SelectedValue> getCurrentValues();
}
