package com.zenriza.addons.salesforce.core;

/**
 * Has the same getters as SFEntity, which does not declare that it implements this.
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
