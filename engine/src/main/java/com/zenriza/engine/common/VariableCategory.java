/*
 * Five variable categories, each carrying a number from 1 to 5 in num.
 */
package com.zenriza.engine.common;

public enum VariableCategory {
	CORE(1),
	ACTION_IN(2),
	ACTION_OUT(3),
	USER_GEN(4),
	USER_EXE(5),
	;
	
	int num;
	private VariableCategory(int i) {
		num = i;
	}

}
