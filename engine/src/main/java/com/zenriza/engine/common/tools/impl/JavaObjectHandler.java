/*
 * Scripted callback turning a list of parsed objects into one result.
 */
package com.zenriza.engine.common.tools.impl;

import java.util.List;

public interface JavaObjectHandler {
	public int batchSize();
	public Object handleObject(List o,Object ctx) throws Exception;
}
