/*
 * Shows a multi-valued string feature as a single comma-separated line in a Text widget and writes
 * edits back as list elements. A WritableList sits between the text and the model and is bound to
 * the EMF list in the caller's context. Changes to that list are joined into the text, and text
 * changes, delayed by 300 ms after typing, are split back into list elements. Two flags stop the
 * list and the text from echoing each other's updates. The binding is made once, for the object
 * given to the constructor, and is not kept for disposal.
 */
package com.torrimex.ui.tools.binding;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateListStrategy;
import org.eclipse.core.databinding.observable.ChangeEvent;
import org.eclipse.core.databinding.observable.IChangeListener;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.databinding.edit.EMFEditProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

public class BindingTextToList {
	
	
	public BindingTextToList(DataBindingContext ctx, EditingDomain domain, EStructuralFeature feature, Text text, EObject eobject) {
		
		// guards against the list and the text updating each other in a loop
		final AtomicBoolean modelUpdate = new AtomicBoolean(false);
		// Set while the list is rebuilt from the text, so the list listener does not write a
		// half-built list back into the text.
		final AtomicBoolean updateList = new AtomicBoolean(false);
		
		final IObservableValue sessionNameValue = WidgetProperties.text(SWT.Modify).observeDelayed(300, text);
		final WritableList list = new WritableList();
		list.addChangeListener(new IChangeListener() {
			
			@Override
			public void handleChange(ChangeEvent event) {
				if(updateList.get() == true) {
					return;
				}
				
				// Elements are cast to String, and empty ones are skipped: ["a", "", "b"] builds
				// ",a,b", which becomes "a,b" below.
				String values = "";				
				for(Object str : list) {
					if(((String)str).isEmpty() == false)
						values += "," + str;
				}
				
				if(values.startsWith(",")) {
					values = values.substring(1, values.length());
				}
				// Setting the text also notifies the value listener below, which rebuilds the list
				// from the text unless modelUpdate is set.
				sessionNameValue.setValue(values);								
			}
		});
		
		sessionNameValue.addValueChangeListener(new IValueChangeListener() {
			
			@Override
			public void handleValueChange(ValueChangeEvent event) {
				
				// modelUpdate is true only while the model-to-target strategy is adding a model
				// element to the list.
				if(modelUpdate.get() == true) {
					return;
				}
				
				updateList.set(true);
				
				String newValues = (String)event.diff.getNewValue();
				// Clearing and re-adding rebuilds the list from scratch, so for example the text
				// "x,y" gives exactly [x, y].
				list.clear();
				// split keeps inner empty parts: "a,,b" gives ["a", "", "b"], and "" gives [""].
				// Those empty parts are not added to the list.
				for(String str : newValues.split(",")) {
					if(str.isEmpty() == false)
						list.add(str);								
				}
				updateList.set(false);
			}
		});
				
		// Only additions coming from the model raise the flag; removals from the model go through
		// the default path.
		UpdateListStrategy modelToTarget = new UpdateListStrategy() {
			@Override
			protected IStatus doAdd(IObservableList observableList, Object element, int index) {
				modelUpdate.set(true);
				IStatus status = super.doAdd(observableList, element, index);
				modelUpdate.set(false);
				return status;
			}		
		};
		
		IObservableList modelList = EMFEditProperties.list(domain, feature).observe(eobject);
    	// A null target-to-model strategy means the default one, so edits to the list are written
    	// to the model, while changes from the model use the flagged strategy.
    	ctx.bindList(list, modelList, null, modelToTarget);			
	}	
}
