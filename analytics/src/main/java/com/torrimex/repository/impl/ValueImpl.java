package com.torrimex.repository.impl;

import com.torrimex.repository.AttributeRef;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.SelectedValue;
import com.torrimex.repository.Value;
import com.torrimex.repository.ValueData;
import java.util.List;
import java.util.Map;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object 'Value'.
 */
public class ValueImpl extends ValueDataImpl implements Value
{
	protected ValueImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.VALUE;
	}

	/**
	 * Returns the value held under the given id: the entry itself when it is a value, the value it
	 * selects when it is a selected value; null when there is none.
	 */
	public static ValueData getValue(Map<String, ? extends AttributeRef> values, String id)
	{
		AttributeRef ref = values == null ? null : values.get(id);
		if (ref instanceof SelectedValue) return ((SelectedValue) ref).getValue();
		return ref instanceof ValueData ? (ValueData) ref : null;
	}

	/**
	 * Returns the value of the list whose id is the given one, or null when there is none.
	 */
	public static ValueData getValue(List<? extends ValueData> values, String id)
	{
		if (values == null || id == null) return null;
		for (ValueData value : values)
		{
			if (id.equals(value.getId())) return value;
		}
		return null;
	}

} //ValueImpl
