/*
 * Stand-in (stubs/): the Common Navigator Framework's tree viewer, as the web UI calls it. No RAP
 * build of the CNF is served by a registry. A TreeViewer that knows the id of its navigator.
 */
package org.eclipse.ui.navigator;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

public class CommonViewer extends TreeViewer {

	private final String viewerId;

	public CommonViewer(String viewerId, Composite parent, int style) {
		super(parent, style);
		this.viewerId = viewerId;
	}

	public String getNavigatorContentServiceId() {
		return viewerId;
	}
}
