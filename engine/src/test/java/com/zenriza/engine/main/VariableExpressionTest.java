/*
 * Checks two cases of variable resolution in EngineContextI. A variable with an empty value makes
 * its ${/x}$ expression resolve to an empty string, and a core root containing backslashes is
 * joined to a relative name as written.
 */
package com.zenriza.engine.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.VariableType;

import org.junit.jupiter.api.Test;

class VariableExpressionTest {

	@Test
	void aVariableWithAnEmptyValueIsReplacedByNothing() {
		EngineContextI context = new EngineContextI(null);
		context.addVariable("x", null, "", "String", false, false);
		assertEquals("", Global.transformVariableExpression("", context, "${/x}$"));
	}

	@Test
	void aRootWithBackslashesIsKeptAsWritten() {
		EngineContextI context = new EngineContextI(null);
		context.addSessionVariable(VariableType.CORE_ROOT, "C:\\deliv", false, false);
		assertEquals("C:\\deliv/x", context.resolveVariableName("/*/x", ""));
	}
}
