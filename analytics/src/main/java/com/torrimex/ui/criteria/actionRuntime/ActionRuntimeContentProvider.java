/*
 * Serves an ActionRuntimeList to a JFace tree viewer and keeps the viewer in step with it. When
 * the viewer's input changes, the provider registers itself as a change listener on the new list
 * and leaves the old one. The list then calls the add, remove, update and refresh methods, which
 * pass each change straight to the stored TreeViewer. Roots, children and parents are all read
 * from the current list.
 */
package com.torrimex.ui.criteria.actionRuntime;

import com.torrimex.ui.sessionruntime.SessionRuntime;
import com.torrimex.ui.sessionruntime.action.ActionRuntime;
import com.torrimex.ui.sessionruntime.action.ActionRuntimeList;
import com.torrimex.ui.sessionruntime.action.IActionRuntimeViewer;
import com.torrimex.ui.sessionruntime.action.LogRuntime;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

public class ActionRuntimeContentProvider implements ITreeContentProvider, IActionRuntimeViewer {

	/**
	 * Set in inputChanged, so the viewer must have been given an input before the list calls back.
	 */
	private TreeViewer tv;
	private ActionRuntimeList actionRuntimeList;

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {

		this.tv = (TreeViewer) viewer;
		if (newInput != null) {
			((ActionRuntimeList) newInput).getChangeListener().add(this);
		}
		if (oldInput != null) {
			((ActionRuntimeList) oldInput).getChangeListener().remove(this);
		}
		this.actionRuntimeList = (ActionRuntimeList) newInput;
	}

	@Override
	public Object[] getElements(final Object inputElement) {
		return this.actionRuntimeList.getRoots().toArray();
	}

	@Override
	public Object[] getChildren(final Object parentElement) {
		return this.actionRuntimeList.getChildren(parentElement).toArray();
	}

	@Override
	public Object getParent(final Object element) {
		return this.actionRuntimeList.getParent(element);
	}

	@Override
	public boolean hasChildren(final Object element) {
		// Answers by building the full child array, so the cost grows with the number of children.
		if (getChildren(element).length > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void addActionRuntime(final Object parent, final ActionRuntime actionRuntime) {
		this.tv.add(parent, actionRuntime);
	}

	@Override
	public void removeActionRuntime(final ActionRuntime actionRuntime) {
		this.tv.remove(actionRuntime);
	}

	@Override
	public void updateActionRuntime(final ActionRuntime actionRuntime) {
		// A null property list makes the viewer refresh every label of that row.
		this.tv.update(actionRuntime, null);
	}

	@Override
	public void addSessionRuntime(final SessionRuntime sessionRuntime) {
		// With no parent known, the viewer input itself is passed as the parent element of the
		// new session.
		if (getParent(sessionRuntime) != null) {
			this.tv.add(getParent(sessionRuntime), sessionRuntime);
		} else {
			this.tv.add(this.actionRuntimeList, sessionRuntime);
		}
	}

	@Override
	public void removeSessionRuntime(final SessionRuntime sessionRuntime) {
		this.tv.remove(sessionRuntime);
	}

	@Override
	public void updateSessionRuntime(final SessionRuntime sessionRuntime) {
		this.tv.update(sessionRuntime, null);
	}

	@Override
	public void addLogRuntime(final LogRuntime logRuntime) {
		// As in addSessionRuntime, a log with no parent in the list is added at the top level
		// under the input itself.
		if (getParent(logRuntime) != null) {
			this.tv.add(getParent(logRuntime), logRuntime);
		} else {
			this.tv.add(this.actionRuntimeList, logRuntime);
		}
	}

	@Override
	public void refresh() {
		this.tv.refresh();
	}

}
