/*
 * Maps variable data types to codes 0 to 3 and back. Both lookups fall back to String when nothing
 * matches, and the name lookup ignores case, so "LONG" gives Long, while null or 7 gives String.
 */
package com.zenriza.engine.common;

public enum VariableDataType {
	String(0), 
	Integer(1), 	
	Long(2), 
	Boolean(3)
	;	
	
	int num;
	private VariableDataType(int i) {
		num = i;
	}

	@Override
	public String toString() {
		return name();
	}
	public int getNum() {
		return num;
	}
	static public VariableDataType getVariableDataType(int num) {
		for (VariableDataType data : VariableDataType.values()) {
			if (data.num == num) {
				return data;
			}
		}
		return String;
	}
	static public VariableDataType getVariableDataType(java.lang.String string) {
		if (string != null) {
			for (VariableDataType data : values()) {
				if (data.name().toLowerCase().equals(string.toLowerCase())) {
					return data;
				}
			}
		}
		return String;
	}
	
}
