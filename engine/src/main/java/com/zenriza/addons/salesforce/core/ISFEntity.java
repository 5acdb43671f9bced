/*
 * Read-only view of one entity's name, labels, key prefix and its custom, create, update and
 * delete flags.
 */
package com.zenriza.addons.salesforce.core;

/**
 * Implemented by SFEntity.
 */
public interface ISFEntity {

	public String getKeyprefix();
	public String getName();
	public String getLabel();
	public String getPluralLabel();
	public boolean isUpdatable();
	public boolean isDeletable();
	public boolean isCreateable();
	public boolean isCustom();
}
