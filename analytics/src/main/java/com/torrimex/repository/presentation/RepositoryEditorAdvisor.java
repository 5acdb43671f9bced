package com.torrimex.repository.presentation;

import com.zenriza.ui.editor.RepositoryEditorInput;

import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

/**
 * Opens a repository file in the editor registered for its name.
 */
public final class RepositoryEditorAdvisor
{
	private RepositoryEditorAdvisor()
	{
	}

	/**
	 * Opens the file in the active page; false, after telling the user, when no editor is registered
	 * for it or it cannot be opened.
	 */
	public static boolean openEditor(IWorkbench workbench, URI uri)
	{
		IWorkbenchPage page = workbench.getActiveWorkbenchWindow().getActivePage();
		IEditorDescriptor editorDescriptor = workbench.getEditorRegistry().getDefaultEditor(uri.lastSegment());
		if (editorDescriptor == null)
		{
			MessageDialog.openError(workbench.getActiveWorkbenchWindow().getShell(), RepositoryEditorPlugin.INSTANCE.getString("_UI_Error_title"),
					RepositoryEditorPlugin.INSTANCE.getString("_WARN_No_Editor", new Object[] { uri.lastSegment() }));
			return false;
		}
		String name = URI.decode(uri.trimFileExtension().lastSegment());
		try
		{
			page.openEditor(new RepositoryEditorInput(uri, name, null, null), editorDescriptor.getId());
		}
		catch (PartInitException exception)
		{
			MessageDialog.openError(workbench.getActiveWorkbenchWindow().getShell(), RepositoryEditorPlugin.INSTANCE.getString("_UI_OpenEditorError_label"),
					exception.getMessage());
			return false;
		}
		return true;
	}
}
