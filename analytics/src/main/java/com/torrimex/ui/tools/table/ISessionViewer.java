/*
 * Declares the refresh and grouping callbacks that a session view provides, covering incremental
 * element changes, whole-tree, header and child-mode refreshes, group rebuilding and node actions.
 */
package com.torrimex.ui.tools.table;

import java.util.List;
import java.util.Set;

/**
 * An interface used to centralize the UI refresh
 *
 */
public interface ISessionViewer {

	void refreshUI(List<Object> added, List<Object> removed, Set<Object> updated);
	
	void refresh();

	void refreshHeader();

	void refreshChildMode();
	
	void buildGroup();

	void refreshElement(Object element);

	void addSessionActions(Object node, Object[] nodes);

}
