/*
 * Binds the selection state of a Button, for example a check box, to one value feature of an EMF
 * object through an editing domain. Both constructors set the widget selection as the target and
 * the feature on the stored eObject as the model, then bind. The second constructor also passes
 * its two update strategies to the base class.
 */
package com.torrimex.ui.tools.binding;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.emf.databinding.edit.EMFEditProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.widgets.Button;

public class BindingButton extends BindingValue {

	public BindingButton(DataBindingContext ctx, Button button, EObject eObject, EStructuralFeature features, EditingDomain domain) {
		super(ctx,features,domain, eObject);
		
		setTarget( SWTObservables.observeSelection(button) );
		setModel(EMFEditProperties.value(domain, features).observe(this.eObject));
		bind(eObject);
	}

	public BindingButton(DataBindingContext ctx, Button button, EObject eObject, EStructuralFeature features,
			EditingDomain domain, EMFUpdateValueStrategy updateValueStrategy, EMFUpdateValueStrategy updateModelStrategy) {
		super(ctx, features, domain, eObject, updateValueStrategy, updateModelStrategy);

		setTarget(SWTObservables.observeSelection(button));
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
