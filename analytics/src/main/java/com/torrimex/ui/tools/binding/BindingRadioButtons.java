/*
 * Maps a single-valued EMF feature to a group of radio or check buttons, each standing for one
 * option value. Every added button's selection becomes an option of a SelectObservableValue, whose
 * value is the data of the selected button. That value is bound, in this class's own context, to
 * the feature of the current object. On each value change, an SWT.Selection event is sent to the
 * button whose data equals the new value, so listeners added to the buttons also run when the
 * change comes from the model.
 */
package com.torrimex.ui.tools.binding;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.SelectObservableValue;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.databinding.edit.EMFEditProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class BindingRadioButtons {

	private EStructuralFeature feature;
	private EObject eObject;
	private DataBindingContext ctx = new DataBindingContext();
	private Binding binding;
	private Composite buttonsComposite;
	private FormToolkit toolkit;
	private SelectObservableValue select;
	private EditingDomain domain;
	private List<Button> buttons;

	public BindingRadioButtons(Composite parent, FormToolkit toolkit, EStructuralFeature features, EditingDomain domain) {
		this.feature = features;
		this.domain = domain;
		this.buttonsComposite = parent;
		this.toolkit = toolkit;
		this.buttons = new ArrayList<>();
		this.select = new SelectObservableValue( EMFEditProperties.value(domain, features) );
		select.addValueChangeListener(new IValueChangeListener() {			
			@Override
			public void handleValueChange(ValueChangeEvent event) {
				for(Button button : buttons) {
					// A null new value matches no button, so no listener is notified.
					if(button.getData().equals(event.diff.getNewValue())){
						// Passing null makes SWT create an empty Event, so listeners must not rely
						// on any event fields being set.
						button.notifyListeners(SWT.Selection, null);
					}
				}
			}
		});
	}

	public Button addRadioButton(String text, Enumerator data) {

		Button btn = toolkit.createButton(buttonsComposite, text, SWT.RADIO);
		btn.setData(data);

		buttons.add(btn);

		select.addOption(data, SWTObservables.observeSelection(btn));
		return btn;
	}
	
	/**
	 * Check buttons are added as options in the same way as radio buttons, so selecting one of
	 * them sets the bound value to its data.
	 */
	public Button addCheckButton(String text, Object data) {

		Button btn = toolkit.createButton(buttonsComposite, text, SWT.CHECK);
		btn.setData(data);

		buttons.add(btn);

		select.addOption(data, SWTObservables.observeSelection(btn));
		return btn;
	}

	public void setEObject(EObject eObject) {
		// Setting the same object does nothing. null drops the binding and leaves the buttons as
		// they are.
		if(eObject != this.eObject) {			
			this.eObject = eObject;			
			if(this.binding != null) binding.dispose();

			if(eObject != null) {
				// Null strategies let the context use its default update strategies in both
				// directions.
				binding = ctx.bindValue(select, EMFEditProperties.value(domain, feature).observe(eObject), null, null);				
			}
		}
	}
}
