package com.zenriza.engine.common.objects2;

import com.zenriza.engine.common.objects.VariableI;

import java.io.Serializable;
import java.util.Map;

/**
 * A named, typed variable value as the API exchanges it; toMap gives its map form and toVariableI
 * the legacy value class.
 */
public interface IVariable extends Serializable {
	public String getName();

	public void setName(String name);

	public String getValue();

	public void setValue(String value);

	public String getType();

	public void setType(String type);

	public String getSource();

	public void setSource(String source);

	public Object getCumulativeValue();

	public String getShortName();

	public String getActionName();

	public boolean isCore();

	public boolean isNumeric();

	public void clear() throws Exception;

	public VariableI toVariableI();

	public Map<String, Object> toMap();
}
