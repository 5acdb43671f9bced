/*
 * Opens a workbench editor for the entity selected in the navigator, choosing the editor input and
 * editor id from the entity's model type. run takes the first selected element and passes it to
 * the static openEditor, which the navigator's open action also calls directly. Runtimes and
 * deliveries get dedicated editors built from connection details. Data files and schedules get an
 * editor only when EMF finds a default editor for their URI, and anything that is not an IResource
 * is ignored.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.zenriza.quartz.cron.editor.editor.input.ScheduleEditorInput;
import com.zenriza.ui.editor.RepositoryEditorInput;
import com.zenriza.ui.runtime.editor.RuntimeEditor;
import com.zenriza.ui.runtime.editor.RuntimeEditorInput;
import com.torrimex.quartz.cron.croneditor.DeliveryScheduleEditor;
import com.torrimex.quartz.cron.util.CronUtils;
import com.torrimex.ui.criteria.sessionRuntime.DeliveryEditorInput;
import com.torrimex.ui.criteria.sessionRuntime.DeliveryFormEditor;
import com.torrimex.ui.navigator.internal.data.DataModel.OwnDataFile;
import com.torrimex.ui.navigator.internal.data.DataModel.OwnDelivery;
import com.torrimex.ui.navigator.internal.data.DataModel.OwnRepository;
import com.torrimex.ui.navigator.internal.data.DataModel.OwnRuntime;
import com.torrimex.ui.navigator.internal.data.DataModel.OwnSchedule;
import com.torrimex.ui.resource.IFile;
import com.torrimex.ui.resource.IResource;

import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.edit.ui.util.EditUIUtil;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionProviderAction;

public class OpenEditorAction extends SelectionProviderAction {
	

	public OpenEditorAction(ISelectionProvider provider, String label) {
		super(provider, label);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	@Override
	public void run() {

		// Only the first element is used, so a multi-selection opens a single editor.
		IStructuredSelection structuredSelection = getStructuredSelection();
		Object firstSelectedElement = structuredSelection.getFirstElement();
		openEditor(firstSelectedElement, true);
	}
	/**
	 * If entity is a runtime, data file, delivery or schedule, this method will open an editor in the Workbench.
	 * Do nothing otherwise.
	 *
	 * @param entity The selected entity in the navigator
	 * @param showMessage Currently unused
	 * @return true if an editor was requested for the entity
	 */
	public static boolean openEditor(Object entity, boolean showMessage) {
		// Stays false for non-resources, for unmatched types, and for data files or schedules with
		// no default editor. It becomes true once an open was requested, including when a
		// PartInitException was caught and printed.
		boolean opened = false;
		// instanceof is false for null, so a null or non-resource entity skips every branch and
		// the method returns false.
		if (entity instanceof IResource) {
			// Open the file
			final IWorkbench workbench = PlatformUI.getWorkbench();
			final IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			final IWorkbenchPage page = window.getActivePage();
			// The branches are tested in this order, so an entity matching several of these types
			// is handled by the first. Runtime and delivery editors are opened with their class
			// name as the editor id.
			if (entity instanceof OwnRuntime) {
				try {
					page.openEditor(
							new RuntimeEditorInput(((OwnRuntime) entity).getHost(), ((OwnRuntime) entity).getPort(),
									((OwnRuntime) entity).getResourceId(), ((OwnRuntime) entity).getName(),
									((OwnRuntime) entity).getUser(), ((OwnRuntime) entity).getPassword()),
							RuntimeEditor.class.getName());
				} catch (PartInitException e) {
					e.printStackTrace();
					opened = false;
				}
				opened = true;
			}
			else if (entity instanceof OwnDataFile) {
				// The cast to IFile assumes every OwnDataFile is also an IFile. Its file-system
				// path is turned into an EMF URI so the default editor can be looked up from it.
				final URI uri = URI.createURI(((IFile) entity).getSystemFile().toURI().toString());
				final IEditorDescriptor descriptor = EditUIUtil.getDefaultEditor(uri, null);
				// If no default editor is registered, nothing opens and the result stays false.
				if (descriptor != null) {
					try {
						// Repository files get a RepositoryEditorInput and other data files a
						// plain URIEditorInput. Both are titled with the resource name minus its
						// extension.
						if (entity instanceof OwnRepository) {
							page.openEditor(new RepositoryEditorInput(uri, ((IResource)entity).getNameWithoutExtension(), null, null), descriptor.getId());
						} else {
							page.openEditor(new URIEditorInput(uri, ((IResource)entity).getNameWithoutExtension()), descriptor.getId());
						}
					} catch (PartInitException e) {
						e.printStackTrace();
					}
					opened = true;
				}
			}
			else if (entity instanceof OwnDelivery) {
				try {
					// The delivery input carries the owning runtime's name, port, host and
					// credentials along with the repository directory, so the delivery editor gets
					// the connection details from here.
					page.openEditor(
						new DeliveryEditorInput(((OwnDelivery)entity).getName(),
								((OwnDelivery) entity).getResourceId(), ((OwnDelivery) entity).getRuntime().getName(), ((OwnDelivery) entity).getRuntime().getPort(), ((OwnDelivery) entity).getRuntime().getHost(), ((OwnDelivery) entity).getRuntime().getUser(), ((OwnDelivery) entity).getRuntime().getPassword(), ((OwnDelivery) entity).getRepoDir()),
						DeliveryFormEditor.class.getName());
				} catch (PartInitException e) {
					e.printStackTrace();
					opened = false;
				}
				opened = true;
			}
			else if (entity instanceof OwnSchedule) {
				// A temporary cron file is built from the parent's name, the trigger name and the
				// runtime's connection details. It is created before the editor lookup, whether or
				// not an editor then opens.
				final URI uri = CronUtils.createTemporaryDeliveryCronFile(((OwnSchedule) entity).getParent().getName(), ((OwnSchedule) entity).getTriggerName(), ((OwnSchedule) entity).getRuntime().getHost(), ((OwnSchedule) entity).getRuntime().getPort(), ((OwnSchedule) entity).getRuntime().getUser(), ((OwnSchedule) entity).getRuntime().getPassword());
				// The descriptor only decides whether to open anything; the editor actually opened
				// is DeliveryScheduleEditor.
				final IEditorDescriptor descriptor = EditUIUtil.getDefaultEditor(uri, null);
				if (descriptor != null) {
					try {
						// Casting the parent to OwnDelivery assumes a schedule sits under a
						// delivery, whose repository directory is passed to the editor.
						page.openEditor(new ScheduleEditorInput(uri, ((OwnSchedule) entity).getTriggerName(), (IResource)entity, ((OwnSchedule) entity).getRuntime().getHost(), ((OwnSchedule) entity).getRuntime().getPort(), ((OwnSchedule) entity).getRuntime().getUser(), ((OwnSchedule) entity).getRuntime().getPassword(), ((OwnSchedule) entity).getDeliveryId(), ((OwnDelivery)((OwnSchedule) entity).getParent()).getRepoDir()), DeliveryScheduleEditor.class.getName());
					} catch (PartInitException e) {
						e.printStackTrace();
					}
					opened = true;
				}
			}
		}

		return opened;
	}

}
