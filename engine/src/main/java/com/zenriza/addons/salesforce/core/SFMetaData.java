/*
 * Caches the schema read through an ISalesForceConnection. Entities are listed once at
 * construction, and each entity's fields are fetched on first request and kept. The single-entity
 * load also records which entities reference each entity. dispose empties every cache and drops
 * the connection.
 */
package com.zenriza.addons.salesforce.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SFMetaData implements ISFMetaData {

	/**
	 * A TreeMap keyed by name, so getEntities and getEntitiesNames return entries in name order.
	 */
	private Map<String, SFEntity> entities = new TreeMap<>();
	/**
	 * Keyed by SFEntity instance. SFEntity defines no equals, so lookups work only with the
	 * objects held in entities.
	 */
	private Map<SFEntity, List<SFField>> fields = new HashMap<>();
	private Map<SFEntity, List<SFEntity>> children = new HashMap<>();
	
	private ISalesForceConnection connection;
	
	public SFMetaData(ISalesForceConnection connection) throws Exception {
		this.connection = connection;
		loadEntities();
	}
	
	private void loadEntities() throws Exception {
		for (SFEntity e : connection.listAvailableObjects(true)) {
			entities.put(e.getName(), e);
		}
	}
	
	public List<SFEntity> getEntities() {
		return new ArrayList<SFEntity>(entities.values());
	}
	
	public List<String> getEntitiesNames() {
		return new ArrayList<String>(entities.keySet());
	}
	
	public SFEntity getEntity(String name) {
		return entities.get(name);
	}
	
	/**
	 * Returns null when the entity exists but has no field of that name. An unknown entity throws
	 * from getFields instead.
	 */
	public SFField getField(String entity, String field) throws Exception {
		for (SFField f : getFields(entity)) {
			if (f.getName().equals(field)) {
				return f;
			}
		}
		return null;
	}
	
	public List<SFField> getFields(String entityName) throws Exception {
		SFEntity entity = entities.get(entityName);
		if (entity == null) {
			throw new Exception("The entity " + entityName + " does not exists.");
		}
		// Loads through the connection only when no list is cached yet. A checked failure is
		// rethrown as IllegalStateException, because the lambda cannot throw it, so callers see
		// that unchecked wrapper.
		List<SFField> toReturn = fields.computeIfAbsent(entity, key -> {
			try {
				List<SFField> currentFields = connection.loadEntityFields(key.getName());
				
				// Load the reverse list
				for (SFField f : currentFields) {
					for (String s : f.getReferences()) {
						SFEntity e = entities.get(s);
						children.computeIfAbsent(e, k -> new ArrayList<>()).add(entity); // Register as a child of the referenced entity
					}
				}
				
		 		return currentFields;            
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		fields.put(entity, toReturn);
		// Returns a copy, so callers may change it without touching the cache.
		return new ArrayList<>(toReturn);
	}
	
	/**
	 * For Account (cached), Foo (unknown) and Contact: Foo is skipped, Account comes from the
	 * cache, and Contact is fetched in one batch call.
	 */
	public Map<String, List<SFField>> getFields(Collection<String> entityNames) throws Exception {
		
		Map<String, List<SFField>> map = new HashMap<>();
		List<String> toLoad = new ArrayList<String>();
		for (String k : entityNames) {
			
			if (!entities.containsKey(k)) {
				continue;
			}

			List<SFField> currentList = fields.get(entities.get(k));
			if (currentList == null) {
				toLoad.add(k);
			} else {
				map.put(k, currentList);
			}
		}
		
		Map<String, List<SFField>> currentMap = connection.loadEntityFields(toLoad);
		for (Map.Entry<String, List<SFField>> e : currentMap.entrySet()) {
			map.put(e.getKey(), e.getValue());
			fields.put(getEntity(e.getKey()), e.getValue());
		}
		return map;
	}

	public void dispose() {
		entities.clear();
		fields.clear();
		children.clear();
		connection = null;
	}
}
