/*
 * Maps a multi-valued EMF feature to a set of check buttons, each carrying one value as its widget
 * data. Checking a button adds its value to a writable list and unchecking removes it. That list
 * is bound, in this class's own DataBindingContext, to the feature of the current object. Every
 * change to the list, whether it comes from a button or from the model, sets each button's check
 * mark again from the list's contents.
 */
package com.torrimex.ui.tools.binding;

import java.util.HashSet;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateListStrategy;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.ListDiff;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.emf.databinding.edit.EMFEditProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class BindingEnumeration {

	private HashSet<Button> buttonList;
	private FormToolkit toolkit;
	private Binding binding;
	private DataBindingContext ctx;
	private EStructuralFeature feature;
	private EditingDomain domain;
	/**
	 * The update strategies are passed to bindList as they are; while they are null, the context's
	 * default list strategies apply.
	 */
	private UpdateListStrategy updateStrategyTarget;
	private UpdateListStrategy updateStrategyModel;
	private Composite parent;
	private IObservableList observableList;
	

	public BindingEnumeration(Composite parent, FormToolkit toolkit, EStructuralFeature feature, EditingDomain domain) {
		super();
		this.toolkit = toolkit;
		this.feature = feature;
		this.domain = domain;
		this.parent = parent;
		this.buttonList = new HashSet<Button>();
		ctx = new DataBindingContext();				
		observableList = new WritableList() {
			@Override
			protected void fireListChange(ListDiff diff) {
				super.fireListChange(diff);
				if(observableList != null)
					refreshButtonState();
			}
		};		
	}

	
	public void addBindedCheckButton(String text, Object data) {
		
		Button btn = toolkit.createButton(parent, text, SWT.CHECK);
		btn.setData(data);
		
		btn.addSelectionListener(new SelectionAdapter() {
			private static final long serialVersionUID = 1L;			
					
			public void widgetSelected(SelectionEvent e) {			
				
				Button selected = (Button)e.widget;					
				if(selected.getSelection())
				{
					observableList.add( selected.getData() );
				}
				else
				{
					// Removing only a value that is in the list leaves the list unchanged when a
					// button is unchecked for a value the model does not hold.
					if(observableList.contains(selected.getData()))
						observableList.remove( selected.getData() );
				}
			}	
		});
		
		buttonList.add(btn);
	}
	
	/**
	 * Each button is set on its own from membership of its data, so the unordered HashSet
	 * iteration does not matter.
	 */
	private void refreshButtonState() {
		
		for(Button button : buttonList)
		{
			if(observableList.contains(button.getData()))
				button.setSelection(true);
			else
				button.setSelection(false);
		}
	}
	
	public IObservableList getTargetObservableList() {
		return observableList;
	}


	public void setEObject(EObject eObject) {
		
		// A null object is ignored and the earlier binding stays. The same object passed again is
		// bound a second time.
		if(eObject != null) {
			
			if(binding != null) binding.dispose();
			
			// Binding copies the model list into the observable list, and the resulting list
			// change refreshes the buttons.
			binding = ctx.bindList(observableList,
					EMFEditProperties.list(domain, feature).observe(eObject), updateStrategyTarget, updateStrategyModel);
		}
	}
}
