/*
 * Moves dragged folders and processes onto a virtual folder, or onto empty space, by setting their
 * parent reference through EMF SetCommand objects on the editing domain's command stack. dragOver
 * limits targets to folders or no item at all. drop first rejects moves that would put a folder
 * inside itself and then executes one command per moved item.
 */
package com.torrimex.repository.util;

import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.VirtualFolder;
import com.torrimex.repository.impl.ProcessImpl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.ui.dnd.EditingDomainViewerDropAdapter;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.widgets.TreeItem;

public class PckTreeDropListener extends EditingDomainViewerDropAdapter {
	
	public PckTreeDropListener(EditingDomain domain, Viewer viewer) {
		super(domain, viewer);
	}

	@Override
	public void dragOver(DropTargetEvent event) {

		// Empty space accepts a move; drop then passes null as the new parent.
		if(event.item == null) {
			event.detail = DND.DROP_MOVE;	
		} else {
			// Any target item whose data is not a folder refuses the drop.
			if(!(((TreeItem)event.item).getData() instanceof VirtualFolder)) {
				event.detail = DND.DROP_NONE;
			} else {
				event.detail = DND.DROP_MOVE;
				super.dragOver(event);
			}
		}
	}
	
	/**
	 * Returns every folder below parent: its direct children first, followed by each child's
	 * descendants in turn. A folder with no children gives an empty list.
	 */
	private List<VirtualFolder> getVirtualFolderRecursifChilds(VirtualFolder parent) {
		final List<VirtualFolder> childs = new ArrayList<VirtualFolder>();
		childs.addAll(parent.getChildren());
		for(final VirtualFolder vf : parent.getChildren()) {
			childs.addAll(this.getVirtualFolderRecursifChilds(vf));
		}
		return childs ;
	}

	@Override
	public void drop(DropTargetEvent event) {
		super.drop(event);
		// The cast relies on the drag data being the TreeSelection that PckTreeDragListener puts
		// in event.data.
		final TreeSelection treeSelection = (TreeSelection) event.data; 
		
		VirtualFolder source = null;
		final TreeItem treeItemSource = (TreeItem) event.item;
		if (treeItemSource != null) {
			// The cast to VirtualFolder relies on dragOver, which only accepts a drop over a
			// folder item.
			source = (VirtualFolder) ((TreeItem) event.item).getData();
		}

		//Test des droits sur la target
		for (final Object selection : treeSelection.toList()) {
			if( selection instanceof VirtualFolder) {
				//Si la target == source
				if(((VirtualFolder) selection).equals(source)) {
					return ;
				}
				
				//Si target est parent de la target
				if(((VirtualFolder) selection).getChildren().contains(source)) {
					return ;
				}
				
				//Si target est grand parent de la target
				for(final VirtualFolder childrens : ((VirtualFolder) selection).getChildren()) {
					if(this.getVirtualFolderRecursifChilds(childrens).contains(source)) {
						return ;
					}
				}
			}
		}
		
		// Move des folder
		for (final Object selection : treeSelection.toList()) {
			if( selection instanceof VirtualFolder) {
				domain.getCommandStack().execute(//
						new SetCommand(domain ,//
														(VirtualFolder) selection , //
														RepositoryPackage.eINSTANCE.getVirtualFolder_Parent() ,//
														source));
			}else if(selection instanceof ProcessImpl) {
				domain.getCommandStack().execute(//
						new SetCommand(domain ,//
														(ProcessImpl) selection , //
														RepositoryPackage.eINSTANCE.getProcess_VirtualFolderRef() ,//
														source));
			}
		}
	}

}
