/*
 * Lists entities and fetches the fields of several entities in one call, keyed by entity name,
 * until dispose releases the held state.
 */
package com.zenriza.addons.salesforce.core;

import java.util.Collection;
import java.util.Map;

/**
 * Implemented by SFMetaData.
 */
public interface ISFMetaData {

	public Collection<? extends ISFEntity> getEntities();
	public Map<String, ? extends Collection<? extends ISFField>> getFields(Collection<String> entityNames) throws Exception;
	public void dispose();
}
