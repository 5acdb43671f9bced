/*
 * Plain holder for one object type's description. Whoever lists the objects fills its public
 * fields, and callers read them through the ISFEntity getters.
 */
package com.zenriza.addons.salesforce.core;

public class SFEntity implements ISFEntity {

	/**
	 * These fields are public and mutable, so each getter returns whatever was last assigned, or
	 * null or false if nothing was.
	 */
	public String keyprefix;
	public String name;
	public String label;
	public String pluralLabel;
	public boolean updatable;
	public boolean custom;
	public boolean deletable;
	public boolean createable;

	public String getKeyprefix() {
		return keyprefix;
	}
	public String getName() {
		return name;
	}
	public String getLabel() {
		return label;
	}
	public String getPluralLabel() {
		return pluralLabel;
	}
	public boolean isUpdatable() {
		return updatable;
	}
	public boolean isDeletable() {
		return deletable;
	}
	public boolean isCreateable() {
		return createable;
	}
	public boolean isCustom() {
		return custom;
	}
}
