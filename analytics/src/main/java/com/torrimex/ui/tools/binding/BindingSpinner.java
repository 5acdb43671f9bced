/*
 * Binds the integer selection of a Spinner to one value feature of an EMF object through an
 * editing domain, on top of BindingValue. The constructor sets the widget selection as the target
 * and the feature on the stored eObject as the model, then binds.
 */
package com.torrimex.ui.tools.binding;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.databinding.edit.EMFEditProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.widgets.Spinner;

public class BindingSpinner extends BindingValue {

	public BindingSpinner(DataBindingContext ctx, Spinner spinner, EObject eObject, EStructuralFeature features, EditingDomain domain) {
		super(ctx,features,domain, eObject);
				
		setTarget(SWTObservables.observeSelection(spinner));
		setModel(EMFEditProperties.value(domain, features).observe(this.eObject));
		bind(eObject);
	}
	
	/**
	 * Rebuilds the model observable for the eObject the base class currently holds.
	 */
	@Override
	protected void updateModel() {
		setModel(EMFEditProperties.value(domain, features).observe(eObject));		
	}
}
