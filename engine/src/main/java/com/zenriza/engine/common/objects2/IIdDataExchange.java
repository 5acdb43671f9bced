/*
 * Serializable contract for objects that expose a name, an id, an origin and a map form.
 */
package com.zenriza.engine.common.objects2;

import java.io.Serializable;
import java.util.Map;

public interface IIdDataExchange extends Serializable {
	public String getName();

	public String getId();

	public String getOrigin();

	public Map<String, Object> toMap();

}
