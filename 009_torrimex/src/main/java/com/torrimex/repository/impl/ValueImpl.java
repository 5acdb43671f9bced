package com.torrimex.repository.impl;

import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.Value;
import com.torrimex.repository.ValueData;
import java.util.List;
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
