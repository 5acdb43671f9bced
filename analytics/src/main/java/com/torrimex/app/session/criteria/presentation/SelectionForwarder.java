/*
 * Acts as one fixed selection provider for an editor site while the viewer behind it changes.
 * setCurrentViewer moves the forwarder's own listener from the old viewer to the new one and
 * pushes the new viewer's selection at once. Each event the forwarder receives is re-sent to its
 * listeners with itself as the source. getSelection and setSelection act on the current viewer.
 */
package com.torrimex.app.session.criteria.presentation;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.core.runtime.ListenerList;

/**
 * The selection provider of the session editors: the selection of the viewer of the page shown,
 * passed on to the workbench (and so to the Information, Variable and Statistic views).
 */
class SelectionForwarder implements ISelectionProvider, ISelectionChangedListener {

	private final ListenerList<ISelectionChangedListener> listeners = new ListenerList<ISelectionChangedListener>();
	private Viewer currentViewer;

	void setCurrentViewer(Viewer viewer) {
		// Passing the same viewer again returns early, so the listener is not added twice and no
		// repeated event is sent.
		if (currentViewer == viewer) {
			return;
		}
		if (currentViewer != null) {
			currentViewer.removeSelectionChangedListener(this);
		}
		currentViewer = viewer;
		if (currentViewer != null) {
			currentViewer.addSelectionChangedListener(this);
			// The new viewer's selection is sent at once, so listeners do not keep showing the
			// previous viewer's selection until the user clicks.
			selectionChanged(new SelectionChangedEvent(currentViewer, currentViewer.getSelection()));
		}
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// The source is replaced so listeners see the provider registered with the site rather
		// than the inner viewer.
		SelectionChangedEvent forwarded = new SelectionChangedEvent(this, event.getSelection());
		for (ISelectionChangedListener listener : listeners) {
			listener.selectionChanged(forwarded);
		}
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.remove(listener);
	}

	@Override
	public ISelection getSelection() {
		// With no viewer, the empty selection is returned instead of null.
		return currentViewer != null ? currentViewer.getSelection() : StructuredSelection.EMPTY;
	}

	@Override
	public void setSelection(ISelection selection) {
		if (currentViewer != null) {
			currentViewer.setSelection(selection);
		}
	}
}
