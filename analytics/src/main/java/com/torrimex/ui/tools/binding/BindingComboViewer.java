/*
 * Abstract wrapper around a JFace ComboViewer on a CCombo that lists the elements of its input,
 * labelled by the given provider. Each selection change caches the first selected element as an
 * EObject and then calls the subclass hook selectionChanged with it. Input and selection are
 * passed straight through to the viewer.
 */
package com.torrimex.ui.tools.binding;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.custom.CCombo;

public abstract class BindingComboViewer {

	private EObject selecteEObject;
	private ComboViewer cv;
	
	public EObject getSelectEObject() {
		return selecteEObject;
	}
	
	public BindingComboViewer(CCombo combo, ILabelProvider labelProvider) {
		cv = new ComboViewer(combo);		
		cv.setLabelProvider(labelProvider);		
		cv.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// The cast to EObject means every input element must be an EObject; an empty
				// selection has no first element, so the cached value becomes null.
				IStructuredSelection selection = (IStructuredSelection)event.getSelection();
				if(selection != null) {
					selecteEObject = (EObject)selection.getFirstElement();
				}
				// The hook runs on every selection event, including selections set through
				// setSelection, because StructuredViewer.setSelection notifies its listeners.
				BindingComboViewer.this.selectionChanged(selecteEObject);
			}
		});				
		// An ArrayContentProvider accepts arrays and collections, so setInput expects one of
		// those.
		cv.setContentProvider(new ArrayContentProvider());
	}
	
	public void setInput(Object objects) {
		cv.setInput(objects);		
	}
	
	public abstract void selectionChanged(EObject selecteEObject);
		
	public void setSelection(ISelection selection) {
		cv.setSelection(selection);
	}	
}
