/*
 * Lets a caller give a list its backing objects and resource.
 */
package com.fenrora.emf.common.model.utils;

import java.util.List;

public interface IProxyList {
	public void setWrappedList(List list, TorrimexTexoResource resource);
}
