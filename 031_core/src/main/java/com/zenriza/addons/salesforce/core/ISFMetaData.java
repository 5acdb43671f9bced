package com.zenriza.addons.salesforce.core;

import java.util.Collection;
import java.util.Map;

/**
 * SFMetaData offers similar operations but is not declared to implement this interface.
 */
public interface ISFMetaData {

	public Collection<ISFEntity> getEntities();
	public Map<String, Collection<ISFField>> getFields(Collection<String> entityNames);
	public void dispose();
}
