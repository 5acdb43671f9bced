/*
 * Lets a drag start only when every selected tree item is a process implementation or a virtual
 * folder, and passes the viewer's whole current selection as the drag data.
 */
package com.torrimex.repository.util;

import com.torrimex.repository.VirtualFolder;
import com.torrimex.repository.impl.ProcessImpl;

import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;

public class PckTreeDragListener implements DragSourceListener {
	
	private final TreeViewer viewer ;

	public PckTreeDragListener(TreeViewer viewer) {
		this.viewer = viewer ;
	}

	@Override
	public void dragStart(DragSourceEvent event) {
		TreeSelection selections = (TreeSelection) viewer.getSelection();
		// One item of any other type cancels the whole drag, and the check stops at that item.
		for (Object selection : selections.toList()) {
			if(!(selection instanceof ProcessImpl) && 
					!(selection instanceof VirtualFolder) ) {
				event.doit = false ;
				break ;
			}
		}

	}

	@Override
	public void dragSetData(DragSourceEvent event) {
		event.data = (TreeSelection) viewer.getSelection();
	}

	@Override
	public void dragFinished(DragSourceEvent event) {	}

}
