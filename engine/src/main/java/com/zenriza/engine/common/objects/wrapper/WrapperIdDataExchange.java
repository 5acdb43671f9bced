/*
 * Adapts an IdDataExchangeI to IIdDataExchange by reading the name live from the wrapped object's
 * public field, and exposes that name through toMap.
 */
package com.zenriza.engine.common.objects.wrapper;

import com.zenriza.engine.common.objects.IdDataExchangeI;
import com.zenriza.engine.common.objects2.IIdDataExchange;

import java.util.HashMap;
import java.util.Map;

/**
 * Exposes an IdDataExchangeI through the IIdDataExchange interface
 */
public class WrapperIdDataExchange implements IIdDataExchange {
	IdDataExchangeI ide=	null;
	
	

	public WrapperIdDataExchange(IdDataExchangeI ide) {
		this.ide=ide;
	}

	@Override
	public String getName() {
		return ide.name;
	}
	
	/**
	 * Returns a fresh map on each call, with the key "name" only when the name is non-null, so the
	 * map can be empty.
	 */
	@Override
	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		
		if (getName() != null) {
			map.put("name", getName());
		}
		return map;
	}

	@Override
	public String getId() {
		return null;
	}

	@Override
	public String getOrigin() {
		return null;
	}

}
