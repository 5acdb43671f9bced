/*
 * Workbench action that creates a new main deliverable under the selected process, or under the
 * parent process of a selected deployment-spec node, and links it to the repository's default
 * deployment spec preset when one exists. Both model changes go through the editing domain's
 * command stack, so they can be undone.
 */
package com.torrimex.repository.action;

import com.torrimex.repository.MainDeliverable;
import com.torrimex.repository.RepositoryFactory;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.util.VirtualDeploymentSpecNode;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.tools.Utils;

import java.util.Date;
import java.util.UUID;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchPart;

public class CreateDeliverable extends AbstractAction {
	

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}

	@Override
	public void run(IAction action) {
		// For a VirtualDeploymentSpecNode the editing domain and, below, the target process both
		// come from its parent; any other selection must itself be a Process or the cast below
		// throws.
		final EditingDomain ed = (selected instanceof VirtualDeploymentSpecNode ? getEditingDomainFor(((VirtualDeploymentSpecNode)selected).getParent()) : getEditingDomainFor());
		final MainDeliverable deliv = RepositoryFactory.eINSTANCE.createMainDeliverable();
		
		// These attributes are set directly on the new object before it joins the model; only the
		// add and the preset link are recorded as commands.
		deliv.setAuthor(Session.getInstance().getSessionInfo().getUserName());
		deliv.setCreationDate(Utils.dateToXmlDate(new Date()));
		final com.torrimex.repository.Process process = (com.torrimex.repository.Process)(selected instanceof VirtualDeploymentSpecNode ? ((VirtualDeploymentSpecNode)selected).getParent() : selected);
		deliv.setName(process.getName());
		deliv.setId(UUID.randomUUID().toString());
		CompoundCommand cmds = new CompoundCommand();
		cmds.append(new AddCommand(ed, process, RepositoryPackage.eINSTANCE.getProcess_Deliverable(), deliv));
		ed.getCommandStack().execute(cmds);
		
		//link deliverable to deployment spec preset
		if (process.getRepository().getDefaultDeploymentSpecpreset() != null) {
			// The preset is set by a second command executed on its own, so it forms a separate
			// undo step after the add.
			ed.getCommandStack().execute(new SetCommand(ed, deliv, RepositoryPackage.eINSTANCE.getBuild_Preset(), process.getRepository().getDefaultDeploymentSpecpreset()));
		}
	}
}
