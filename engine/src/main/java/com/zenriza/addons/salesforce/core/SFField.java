/*
 * Mutable record of one field's metadata: the loader assigns the public fields directly, and
 * consumers read them through the ISFField getters. The two collection fields start empty rather
 * than null. Their getters return the stored instances, so a caller's changes show up in this
 * field and in every cache that holds it, such as the per-entity lists in SFMetaData.
 */
package com.zenriza.addons.salesforce.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SFField implements ISFField {
	
	/**
	 * Every scalar field stays false, 0 or null until the loader assigns it.
	 */
	public boolean autoNumber;
    public int byteLength;
    public boolean calculated;
    public String formula;
    public boolean deleteOnCascade;
    public boolean caseSensitive;
    public boolean createable;
    public boolean custom;
    public boolean defaultOnCreate;
    public String defaultValueFormula;
    public boolean dependPickList;
    public int digits;
    public boolean displayLocationInDecimal;
    public boolean externalId;
    public boolean filterable;
    public boolean groupable;
    public boolean htmlFormatted;
    public boolean idLookup;
    public String inlineHelpText;
    public String label;
    /**
     * Like length, the fields precision, scale and digits read 0 when unset, so callers cannot
     * tell an unset size from a real zero.
     */
    public int length;
    public String name;
    public boolean nameField;
    public boolean nillable;
    /**
     * Starts as an empty map, so getAuthorizedValues returns an empty map, not null, for fields
     * with no listed values.
     */
    public HashMap<String, String> authorizedValues = new HashMap<String, String>();
    public int precision;
    public String relationshipName;
    public int relationshipOrder;
    public boolean restrictedDelete;
    public boolean restrictedPicklist;
    public int scale;
    public String soapType;
    public boolean sortable;
    public String type;
    public boolean unique;
    public boolean updateable;
    public boolean writeRequiresMasterRead;
    /**
     * Entity names this field points to. SFMetaData.getFields resolves each one by name and
     * registers the owning entity as its child.
     */
    public List<String> references = new ArrayList<>();
    
	/**
	 * Returns the live list, not a copy, so appending to it changes the field as SFMetaData caches
	 * it.
	 */
	public List<String> getReferences() {
		return references;
	}
	public boolean isAutoNumber() {
		return autoNumber;
	}
	public int getByteLength() {
		return byteLength;
	}
	public boolean isCalculated() {
		return calculated;
	}
	public String getFormula() {
		return formula;
	}
	public boolean isDeleteOnCascade() {
		return deleteOnCascade;
	}
	public boolean isCaseSensitive() {
		return caseSensitive;
	}
	public boolean isCreateable() {
		return createable;
	}
	public boolean isCustom() {
		return custom;
	}
	public boolean isDefaultOnCreate() {
		return defaultOnCreate;
	}
	public String getDefaultValueFormula() {
		return defaultValueFormula;
	}
	public boolean isDependPickList() {
		return dependPickList;
	}
	public int getDigits() {
		return digits;
	}
	public boolean isDisplayLocationInDecimal() {
		return displayLocationInDecimal;
	}
	public boolean isExternalId() {
		return externalId;
	}
	public boolean isFilterable() {
		return filterable;
	}
	public boolean isGroupable() {
		return groupable;
	}
	public boolean isHtmlFormatted() {
		return htmlFormatted;
	}
	public boolean isIdLookup() {
		return idLookup;
	}
	public String getInlineHelpText() {
		return inlineHelpText;
	}
	public String getLabel() {
		return label;
	}
	public int getLength() {
		return length;
	}
	public String getName() {
		return name;
	}
	public boolean isNameField() {
		return nameField;
	}
	public boolean isNillable() {
		return nillable;
	}
	/**
	 * Returns the stored map itself, so a caller's puts change this field.
	 */
	public HashMap<String, String> getAuthorizedValues() {
		return authorizedValues;
	}
	public int getPrecision() {
		return precision;
	}
	public String getRelationshipName() {
		return relationshipName;
	}
	public int getRelationshipOrder() {
		return relationshipOrder;
	}
	public boolean isRestrictedDelete() {
		return restrictedDelete;
	}
	public boolean isRestrictedPicklist() {
		return restrictedPicklist;
	}
	public int getScale() {
		return scale;
	}
	public String getSoapType() {
		return soapType;
	}
	public boolean isSortable() {
		return sortable;
	}
	public String getType() {
		return type;
	}
	public boolean isUnique() {
		return unique;
	}
	public boolean isUpdateable() {
		return updateable;
	}
	public boolean isWriteRequiresMasterRead() {
		return writeRequiresMasterRead;
	}
}
