/*
 * Runs a multi-page form editor for a DeliveryEditorInput and acts as the site's selection
 * provider. createPages adds a delivery page unless the input asks for the connection tab only,
 * and a connection page when the session is authorized, then hides the tab strip if only one page
 * remains. Pages report their active viewer through setCurrentViewer, and the editor forwards that
 * viewer's selection to its own listeners. A resource listener, registered in init and removed in
 * dispose, closes the editor when its delivery resource is removed.
 */
package com.torrimex.ui.criteria.sessionRuntime;

import com.torrimex.app.authorization.Action;
import com.torrimex.ui.resource.IResource;
import com.torrimex.ui.resource.IResourceChanged;
import com.torrimex.ui.resource.IResourceListener;
import com.torrimex.ui.resource.IRuntimeChanged;
import com.torrimex.ui.resource.ResourcePluginTorrimex;
import com.torrimex.ui.session.Session;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

public class DeliveryFormEditor extends FormEditor implements
		ISelectionProvider {

	/**
	 * Listeners that each receive every selection passed to setSelection.
	 */
	protected Collection<ISelectionChangedListener> selectionChangedListeners = new ArrayList<ISelectionChangedListener>();
	/**
	 * A single forwarding listener, created on first use and moved between viewers as the current
	 * viewer changes.
	 */
	protected ISelectionChangedListener selectionChangedListener;
	/**
	 * Starts empty and keeps the last selection set, so getSelection has a value before any viewer
	 * is attached.
	 */
	protected ISelection editorSelection = StructuredSelection.EMPTY;
	protected Viewer currentViewer;

	@Override
	protected void createPages() {
		try {
			if (getEditorInput() instanceof DeliveryEditorInput) {
				DeliveryEditorInput editorInput = (DeliveryEditorInput) getEditorInput();
				int index = 0;
				if (!editorInput.isShowOnlyConnectionTab()) {
					DeliveryEditorPage delivEditorPage = new DeliveryEditorPage(
							this) {
						@Override
						public void handleCurrentViewerSelection(Viewer viewer) {
							DeliveryFormEditor.this.setCurrentViewer(viewer);
						}

						@Override
						public void handleRefresh() {
							// Re-sends the current selection so listeners update after the
							// sessions table refreshes.
							DeliveryFormEditor.this
									.setSelection(editorSelection);
						}

						@Override
						public void handledViewerChanged(Viewer viewer) {
							DeliveryFormEditor.this.setCurrentViewer(viewer);
						}
					};
					setPartName(delivEditorPage.getDeliveryName());
					// addPage returns the new page's index, which setPageText needs to label the
					// tab.
					index = addPage(delivEditorPage);
					setPageText(index, "Delivery");
				}
				if (Session
						.getInstance()
						.isAuthorized(
								Action.RUNTIME_DELIVERY_CONNECTION_ACCESS)) {
					ConnectionEditorPage connectionEditor = new ConnectionEditorPage(
							this) {
						@Override
						public void handledViewerChanged(Viewer viewer) {
							DeliveryFormEditor.this.setCurrentViewer(viewer);
						}
					};
					index = addPage(connectionEditor);
					setPageText(index, "Connection");
				}
			}
		} catch (PartInitException e) {
			e.printStackTrace();
		}
		// Runs after all pages are added, because it checks the final page count.
		hideTabs();
	}

	@Override
	protected void addPages() {
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	protected void hideTabs() {
		// With only one page the tab label is cleared, the tab strip shrunk to one pixel, and the
		// container made 6 pixels taller.
		if (getPageCount() == 1) {
			setPageText(0, "");
			if (getContainer() instanceof CTabFolder) {
				((CTabFolder) getContainer()).setTabHeight(1);
				Point point = getContainer().getSize();

				getContainer().setSize(point.x, point.y + 6);

			}
		}
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		selectionChangedListeners.add(listener);
	}

	@Override
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		setSite(site);
		setInput(input);
		// Registering this editor as the site's selection provider lets the workbench see
		// selections forwarded from the current viewer.
		site.setSelectionProvider(this);
		// Must be paired with the removal in dispose so the listener manager does not keep this
		// editor after it closes.
		ResourcePluginTorrimex.getDefault().getResourceListenerManager()
				.addResourceListener(resourceListener);
	}

	@Override
	public ISelection getSelection() {
		return editorSelection;
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		selectionChangedListeners.remove(listener);
	}

	@Override
	public void setSelection(ISelection selection) {
		// The selection is stored before listeners are notified, so getSelection returns the new
		// value inside their callbacks; each listener gets its own event.
		editorSelection = selection;
		for (ISelectionChangedListener listener : selectionChangedListeners) {
			listener.selectionChanged(new SelectionChangedEvent(this, selection));
		}
	}

	public void setCurrentViewer(Viewer viewer) {
		// Passing the viewer that is already current does nothing, so there is no duplicate
		// listener and no extra notification.
		if (currentViewer != viewer) {
			if (selectionChangedListener == null) {
				// Create the listener on demand.
				selectionChangedListener = new ISelectionChangedListener() {
					// This just notifies
					// those things that are
					// listening to this editor.
					@Override
					public void selectionChanged(
							SelectionChangedEvent selectionChangedEvent) {
						DeliveryFormEditor.this.setSelection(selectionChangedEvent
								.getSelection());
					}
				};
			}

			// Stop listening to the old one.
			if (currentViewer != null) {
				// Detaching before attaching keeps the one shared listener on at most one viewer
				// at a time.
				currentViewer.removeSelectionChangedListener(selectionChangedListener);
			}

			// Start listening to the new one.
			if (viewer != null) {
				viewer.addSelectionChangedListener(selectionChangedListener);
			}

			// Remember it.
			currentViewer = viewer;

			// Set the editors selection based on the current viewer's selection.
			setSelection(currentViewer == null ? StructuredSelection.EMPTY
					: currentViewer.getSelection());
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// Removes the listener that init added.
		ResourcePluginTorrimex.getDefault().getResourceListenerManager()
				.removeResourceListener(resourceListener);
	}

	IResourceListener resourceListener = new IResourceListener() {

		@Override
		public void resourceRemoved(IResource iResource) {
			if (iResource instanceof IResource
					&& getEditorInput() instanceof DeliveryEditorInput) {
				String deliveryId = ((DeliveryEditorInput) getEditorInput())
						.getDeliveryEditorId();
				// Example: when the removed resource's id equals this input's editor id, the
				// editor closes without saving; other resources are ignored.
				if (deliveryId.equals(iResource.getResourceId())) {
					// syncExec runs the close on the display thread, since the notification may
					// arrive on another thread.
					getSite().getShell().getDisplay().syncExec(new Runnable() {
						@Override
						public void run() {
							getSite().getPage().closeEditor(
									DeliveryFormEditor.this, false);
						}
					});
				}
			}
		}

		@Override
		public void resourceChanged(IResourceChanged resourceChanged) {
			if (getEditorInput() instanceof DeliveryEditorInput) {
				String deliveryId = ((DeliveryEditorInput) getEditorInput())
						.getDeliveryEditorId();
				if (deliveryId.equals(((IResource) resourceChanged)
						.getResourceId())) {
					// The delivery id is matched, but the change type is only recorded in a local
					// variable, and the editor is left as it is.
					boolean isRuntimeChanged = resourceChanged instanceof IRuntimeChanged;
				}
			}
		}

		@Override
		public void resourceAdded(IResource iResource) {
		}

		@Override
		public void resourceMoved(IResource iResource) {
		}
	};

}
