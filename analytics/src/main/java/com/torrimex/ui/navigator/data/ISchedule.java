/*
 * Simple navigator resource for a schedule that exposes only its name.
 */
package com.torrimex.ui.navigator.data;

import com.torrimex.ui.resource.ISimpleResource;

public interface ISchedule extends ISimpleResource {
	public String getName();
}
