/*
 * Holds one column's source and target names, positions and JDBC types.
 */
package com.zenriza.runtime.api.impl;

public class CellMapProperties {
	public String sourceName;
	public String targetName;
	public int targetIndex;
	public int targetType;
	public int sourceIndex;
	public int sourceType;
}
