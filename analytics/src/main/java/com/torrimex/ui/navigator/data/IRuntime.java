/*
 * Navigator resource that wraps an execution runtime and adds a numeric status and a full name.
 */
package com.torrimex.ui.navigator.data;

import com.torrimex.app.execution.logs.Runtime;
import com.torrimex.ui.resource.IResource;

public interface IRuntime extends IResource {

	public Runtime getRuntime();
	public int getStatus();
	public String getFullName();
}
