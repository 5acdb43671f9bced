package com.zenriza.engine.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenriza.engine.Global;

import org.junit.jupiter.api.Test;

class VariableExpressionTest {

	@Test
	void aVariableWithAnEmptyValueIsReplacedByNothing() {
		EngineContextI context = new EngineContextI(null);
		context.addVariable("x", null, "", "String", false, false);
		assertEquals("", Global.transformVariableExpression("", context, "${/x}$"));
	}

}
