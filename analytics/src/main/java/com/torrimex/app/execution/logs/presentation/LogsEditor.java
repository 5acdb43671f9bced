package com.torrimex.app.execution.logs.presentation;

import com.fenrora.emf.common.model.utils.QueryUtils;
import com.torrimex.app.authorization.Action;
import com.torrimex.app.execution.logs.Application;
import com.torrimex.app.execution.logs.provider.LogsItemProviderAdapterFactory;
import com.torrimex.ui.execution.logs.page.PreferencesPage;
import com.torrimex.ui.execution.logs.page.ProfilePage;
import com.torrimex.ui.execution.logs.page.RdbmsPage;
import com.torrimex.ui.execution.logs.page.RuntimePage;
import com.torrimex.ui.execution.logs.page.StatisticPage;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.tools.pages.Page;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.emf.edit.provider.resource.ResourceItemProviderAdapterFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * The parameters editor: one page each for the runtimes, the log databases, the profiles, the
 * statistics and the preferences of the Application that the session loads from the model store.
 * Edits run as commands of one editing domain; saving sends them to the store and has the session
 * reload it.
 */
public class LogsEditor extends FormEditor implements IEditingDomainProvider {

	public static final String ID = "com.torrimex.app.execution.logs.presentation.LogsEditorID";

	protected ComposedAdapterFactory adapterFactory;

	protected AdapterFactoryEditingDomain editingDomain;

	private Application application;

	public LogsEditor() {
		adapterFactory = new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE);
		adapterFactory.addAdapterFactory(new ResourceItemProviderAdapterFactory());
		adapterFactory.addAdapterFactory(new LogsItemProviderAdapterFactory());
		adapterFactory.addAdapterFactory(new ReflectiveItemProviderAdapterFactory());
		BasicCommandStack commandStack = new BasicCommandStack();
		// The dirty mark follows the command stack; a stack changed before the editor has its
		// container (while loading) has nothing to mark.
		commandStack.addCommandStackListener(new CommandStackListener() {
			public void commandStackChanged(final java.util.EventObject event) {
				if (getContainer() != null && !getContainer().isDisposed()) {
					getContainer().getDisplay().asyncExec(new Runnable() {
						public void run() {
							editorDirtyStateChanged();
						}
					});
				}
			}
		});
		editingDomain = new AdapterFactoryEditingDomain(adapterFactory, commandStack, new HashMap<Resource, Boolean>());
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		setPartName(input.getName());
		try {
			application = createModel();
		} catch (RuntimeException e) {
			throw new PartInitException(e.getMessage(), e);
		}
	}

	/**
	 * Loads the Application that the session loads, from the model store, into the editing domain.
	 */
	public Application createModel() {
		return (Application) QueryUtils.getResourceAndLoadFirstApplication(editingDomain.getResourceSet());
	}

	public Application getApplication() {
		return application;
	}

	@Override
	protected void addPages() {
		try {
			// A page shows only for a user whose roles grant its access action.
			if (Session.getInstance().isAuthorized(Action.PARAMETER_RUNTIME_ACCESS)) {
				setPageText(addPage(new RuntimePage(this, application, editingDomain, adapterFactory)), "Runtimes");
			}
			if (Session.getInstance().isAuthorized(Action.PARAMETER_RDBMS_ACCESS)) {
				setPageText(addPage(new RdbmsPage(this, application, editingDomain, adapterFactory)), "Log Databases");
			}
			if (Session.getInstance().isAuthorized(Action.PARAMETER_PROFILE_ACCESS)) {
				setPageText(addPage(new ProfilePage(this, application, editingDomain, adapterFactory)), "Profiles");
			}
			if (Session.getInstance().isAuthorized(Action.PARAMETER_STATISTIC_ACCESS)) {
				setPageText(addPage(new StatisticPage(this, application, editingDomain, adapterFactory)), "Statistics");
			}
			if (Session.getInstance().isAuthorized(Action.PARAMETER_PREFERENCES_ACCESS)) {
				setPageText(addPage(new PreferencesPage(this, application, editingDomain, adapterFactory)), "Preferences");
			}
		} catch (PartInitException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean isDirty() {
		return ((BasicCommandStack) editingDomain.getCommandStack()).isSaveNeeded();
	}

	/**
	 * Nothing is written while a page shows a field in error (a port that is no number).
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {
		for (Object page : pages) {
			if (page instanceof Page && ((Page) page).isOnError()) {
				MessageDialog.openError(getSite().getShell(), "Save", "The parameters hold an error: they are not saved.");
				return;
			}
		}
		try {
			save();
		} catch (IOException e) {
			MessageDialog.openError(getSite().getShell(), "Save", e.getMessage());
			return;
		}
		editorDirtyStateChanged();
		Session.getInstance().logFileChanged();
	}

	/**
	 * Sends the changes of the commands to the model store and marks the command stack saved. A
	 * save may add resources to the set (references it resolves): the loaded ones are saved.
	 */
	public void save() throws IOException {
		for (Resource resource : new ArrayList<Resource>(editingDomain.getResourceSet().getResources())) {
			resource.save(null);
		}
		((BasicCommandStack) editingDomain.getCommandStack()).saveIsDone();
	}

	@Override
	public boolean isSaveAsAllowed() {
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
	public void dispose() {
		super.dispose();
		adapterFactory.dispose();
	}
}
