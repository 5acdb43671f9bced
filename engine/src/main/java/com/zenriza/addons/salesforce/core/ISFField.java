/*
 * Read-only view of one field's metadata on an entity: its flags, sizes, formulas, picklist values
 * and relationships.
 */
package com.zenriza.addons.salesforce.core;

import java.util.HashMap;
import java.util.List;

/**
 * Implemented by SFField.
 */
public interface ISFField {

	/**
	 * Names of the entities this field points to. SFMetaData looks each one up by name to build
	 * its map of child entities.
	 */
	public List<String> getReferences();
	public boolean isAutoNumber();
	public int getByteLength();
	public boolean isCalculated();
	public String getFormula();
	public boolean isDeleteOnCascade();
	public boolean isCaseSensitive();
	public boolean isCreateable();
	public boolean isCustom();
	public boolean isDefaultOnCreate();
	public String getDefaultValueFormula();
	public boolean isDependPickList();
	public int getDigits();
	public boolean isDisplayLocationInDecimal();
	public boolean isExternalId();
	public boolean isFilterable();
	public boolean isGroupable();
	public boolean isHtmlFormatted();
	public boolean isIdLookup();
	public String getInlineHelpText();
	public String getLabel();
	public int getLength();
	public String getName();
	public boolean isNameField();
	public boolean isNillable();
	/**
	 * The return type is HashMap rather than Map, so implementations must return that concrete
	 * type.
	 */
	public HashMap<String, String> getAuthorizedValues();
	public int getPrecision();
	public String getRelationshipName();
	public int getRelationshipOrder();
	public boolean isRestrictedDelete();
	public boolean isRestrictedPicklist();
	public int getScale();
	public String getSoapType();
	public boolean isSortable();
	public String getType();
	public boolean isUnique();
	public boolean isUpdateable();
	public boolean isWriteRequiresMasterRead();
}
