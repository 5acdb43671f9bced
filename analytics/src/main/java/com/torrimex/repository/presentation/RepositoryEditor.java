/*
 * Builds the EMF editing infrastructure in the constructor: a composed adapter factory, and a
 * command stack whose changes refresh the dirty state on the UI thread. init registers the editor
 * as the site's selection provider and loads the repository through the domain's resource set;
 * addPages then hands that repository, the domain and the adapter factory to every page, so init
 * must run first. Three of the pages report their active viewer back through setCurrentViewer,
 * which keeps editorSelection in step with that viewer. isDirty and save both use the command
 * stack's save point.
 */
package com.torrimex.repository.presentation;

import com.torrimex.repository.Conf;
import com.torrimex.repository.DocumentRoot;
import com.torrimex.repository.Repository;
import com.torrimex.repository.page.BuildPage;
import com.torrimex.repository.page.ConfPage;
import com.torrimex.repository.page.MetaDataPage;
import com.torrimex.repository.page.PreSetPage;
import com.torrimex.repository.provider.RepositoryItemProviderAdapterFactory;
import com.zenriza.ui.editor.RepositoryEditorInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.emf.edit.provider.resource.ResourceItemProviderAdapterFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * The editor of a repository file: the build page (packages, metadata, builds, publication), the
 * configurations, the presets (schemes) and the metadata. Edits run as commands of one editing
 * domain; the selection of the page viewer in use is the editor's selection, on which the popup
 * actions act.
 */
public class RepositoryEditor extends FormEditor implements IEditingDomainProvider, ISelectionProvider {

	public static final String ID = "com.torrimex.repository.presentation.RepositoryEditor";

	protected ComposedAdapterFactory adapterFactory;

	protected AdapterFactoryEditingDomain editingDomain;

	/**
	 * The list is copied before notification, so a listener may remove itself while being
	 * notified.
	 */
	protected Collection<ISelectionChangedListener> selectionChangedListeners = new ArrayList<ISelectionChangedListener>();

	/**
	 * Created on the first viewer switch and then reused, so it can be removed from the previous
	 * viewer.
	 */
	protected ISelectionChangedListener selectionChangedListener;

	protected ISelection editorSelection = StructuredSelection.EMPTY;

	protected Viewer currentViewer;

	private Repository repository;

	public RepositoryEditor() {
		// The composed factory asks each added factory in turn for an adapter of a given type, and
		// the reflective factory handles whatever the repository factory does not.
		adapterFactory = new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE);
		adapterFactory.addAdapterFactory(new ResourceItemProviderAdapterFactory());
		adapterFactory.addAdapterFactory(new RepositoryItemProviderAdapterFactory());
		adapterFactory.addAdapterFactory(new ReflectiveItemProviderAdapterFactory());
		BasicCommandStack commandStack = new BasicCommandStack();
		// Command stack events may arrive off the UI thread; asyncExec moves the dirty-state
		// refresh onto it, and the guard skips the refresh once the container is disposed.
		commandStack.addCommandStackListener(new CommandStackListener() {
			public void commandStackChanged(final EventObject event) {
				if (getContainer() != null && !getContainer().isDisposed()) {
					getContainer().getDisplay().asyncExec(new Runnable() {
						public void run() {
							editorDirtyStateChanged();
						}
					});
				}
			}
		});
		// The map is where the editing domain records the read-only state of each resource, which
		// save consults.
		editingDomain = new AdapterFactoryEditingDomain(adapterFactory, commandStack, new HashMap<Resource, Boolean>());
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		// Popup actions see editorSelection because the site asks this editor for the selection.
		site.setSelectionProvider(this);
		setPartName(input.getName());
		try {
			// Load errors such as a wrapped IO failure, an empty resource or an unexpected root
			// are runtime exceptions; they become PartInitException, so the workbench reports that
			// the editor failed to open.
			repository = load(getURI(input));
		} catch (RuntimeException e) {
			throw new PartInitException(e.getMessage(), e);
		}
	}

	/**
	 * The file of the input: the navigator and the advisor open a RepositoryEditorInput, the wizard a
	 * URIEditorInput.
	 */
	static URI getURI(IEditorInput input) throws PartInitException {
		if (input instanceof RepositoryEditorInput) {
			return ((RepositoryEditorInput) input).getURI();
		}
		if (input instanceof URIEditorInput) {
			return ((URIEditorInput) input).getURI();
		}
		throw new PartInitException("Not a repository: " + input.getName());
	}

	/**
	 * Loads the repository of the file into the editing domain.
	 */
	public Repository load(URI uri) {
		// Loads the resource on demand; the first root must be a DocumentRoot, otherwise a
		// ClassCastException or IndexOutOfBoundsException reaches init.
		Resource resource = editingDomain.getResourceSet().getResource(uri, true);
		return ((DocumentRoot) resource.getContents().get(0)).getRepository();
	}

	public Repository getRepository() {
		return repository;
	}

	@Override
	protected void addPages() {
		try {
			// handleRefresh re-broadcasts the current selection, and handleCurrentViewerSelection
			// makes the page's viewer the one the editor follows.
			setPageText(addPage(new BuildPage(this, repository, editingDomain, adapterFactory) {
				@Override
				public void handleRefresh() {
					RepositoryEditor.this.setSelection(editorSelection);
				}

				@Override
				public void handleCurrentViewerSelection(Viewer viewer) {
					setCurrentViewer(viewer);
				}
			}), "Build");
			setPageText(addPage(new ConfPage(this, repository, editingDomain, adapterFactory) {
				@Override
				public int compareForTableSorting(Object e1, Object e2) {
					return compareConfCodes(e1, e2);
				}

				@Override
				public void handleRefresh() {
					RepositoryEditor.this.setSelection(editorSelection);
				}

				@Override
				public void handleCurrentViewerSelection(Viewer viewer) {
					setCurrentViewer(viewer);
				}
			}), "Configurations");
			setPageText(addPage(new PreSetPage(this, repository, editingDomain, adapterFactory) {
				@Override
				public void handleRefresh() {
					RepositoryEditor.this.setSelection(editorSelection);
				}

				@Override
				public void handleCurrentViewerSelection(Viewer viewer) {
					setCurrentViewer(viewer);
				}
			}), "Schemes");
			// The metadata page has no overrides, so its viewers do not drive the editor
			// selection.
			setPageText(addPage(new MetaDataPage(this, repository, editingDomain, adapterFactory)), "Metadata");
		} catch (PartInitException e) {
			// addPages cannot throw PartInitException, so it is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The configurations table is sorted by code, ignoring case; a configuration without a code
	 * comes first.
	 */
	static int compareConfCodes(Object e1, Object e2) {
		String c1 = e1 instanceof Conf ? ((Conf) e1).getConfCode() : null;
		String c2 = e2 instanceof Conf ? ((Conf) e2).getConfCode() : null;
		// Null codes sort first: (null, "x") gives -1, ("x", null) gives 1, and two nulls give 0;
		// otherwise "abc" against "ABD" gives a negative result.
		if (c1 == null || c2 == null) {
			return c1 == null ? (c2 == null ? 0 : -1) : 1;
		}
		return c1.compareToIgnoreCase(c2);
	}

	@Override
	public boolean isDirty() {
		// Dirty means a command has run since the last saveIsDone.
		return ((BasicCommandStack) editingDomain.getCommandStack()).isSaveNeeded();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		try {
			save();
		} catch (IOException e) {
			// On failure the save point is not moved, so the editor stays dirty.
			MessageDialog.openError(getSite().getShell(), "Save", e.getMessage());
			return;
		}
		editorDirtyStateChanged();
	}

	/**
	 * Writes the resources that the commands changed and marks the command stack saved.
	 */
	public void save() throws IOException {
		Map<Object, Object> options = new HashMap<Object, Object>();
		// Each resource is serialized into memory and written only when the bytes differ from the
		// stored file.
		options.put(Resource.OPTION_SAVE_ONLY_IF_CHANGED, Resource.OPTION_SAVE_ONLY_IF_CHANGED_MEMORY_BUFFER);
		for (Resource resource : editingDomain.getResourceSet().getResources()) {
			if (!editingDomain.isReadOnly(resource)) {
				resource.save(options);
			}
		}
		((BasicCommandStack) editingDomain.getCommandStack()).saveIsDone();
	}

	@Override
	public boolean isSaveAsAllowed() {
		// Save As is turned off, which is why doSaveAs is empty.
		return false;
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public EditingDomain getEditingDomain() {
		return editingDomain;
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		selectionChangedListeners.add(listener);
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		selectionChangedListeners.remove(listener);
	}

	@Override
	public ISelection getSelection() {
		return editorSelection;
	}

	@Override
	public void setSelection(ISelection selection) {
		editorSelection = selection;
		for (ISelectionChangedListener listener : new ArrayList<ISelectionChangedListener>(selectionChangedListeners)) {
			listener.selectionChanged(new SelectionChangedEvent(this, selection));
		}
	}

	/**
	 * Makes the viewer's selection the editor's, and follows it from now on.
	 */
	public void setCurrentViewer(Viewer viewer) {
		// Passing the viewer already followed does nothing, so no selection event fires.
		if (currentViewer != viewer) {
			if (selectionChangedListener == null) {
				selectionChangedListener = new ISelectionChangedListener() {
					public void selectionChanged(SelectionChangedEvent event) {
						setSelection(event.getSelection());
					}
				};
			}
			if (currentViewer != null) {
				currentViewer.removeSelectionChangedListener(selectionChangedListener);
			}
			if (viewer != null) {
				viewer.addSelectionChangedListener(selectionChangedListener);
			}
			currentViewer = viewer;
			// The new viewer's selection is adopted at once rather than waiting for its next
			// change.
			setSelection(currentViewer == null ? StructuredSelection.EMPTY : currentViewer.getSelection());
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// The adapter factory is disposed after the pages, which use it until then.
		adapterFactory.dispose();
	}
}
