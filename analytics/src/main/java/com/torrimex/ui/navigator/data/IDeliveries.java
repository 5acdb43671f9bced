/*
 * Navigator resource that stands for deliveries and exposes their display name.
 */
package com.torrimex.ui.navigator.data;

import com.torrimex.ui.resource.IResource;

public interface IDeliveries extends IResource {
	public String getName();

}
