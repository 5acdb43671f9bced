/*
 * List counterpart of CustomBinding. It binds an observable list to a many-valued feature of the
 * EObject given to setEObject, through the editing domain, and rebinds on each call. Each new
 * binding also gets a control decoration that shows its validation status at the top left of the
 * bound control.
 */
package com.torrimex.ui.tools.binding;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateListStrategy;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.edit.EMFEditProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.databinding.fieldassist.ControlDecorationSupport;
import org.eclipse.swt.SWT;

public class CustomBindingList {

	private EStructuralFeature features;
	private DataBindingContext ctx = new DataBindingContext();
	private Binding             binding;
	private EditingDomain       domain;
	private IObservableList    observableValue;
	private UpdateListStrategy updateStrategyTarget;
	private UpdateListStrategy updateStrategyModel;


	/**
	 * Leaves both strategies null, so bindList falls back to default list strategies.
	 */
	public CustomBindingList(IObservableList observableValue,final EStructuralFeature features,final EditingDomain domain){
		this.features = features;
		this.domain = domain;
		this.observableValue = observableValue;
	}

	public CustomBindingList(IObservableList observableValue,final EStructuralFeature features,final EditingDomain domain, UpdateListStrategy updateStrategyTarget, UpdateListStrategy updateStrategyModel){
		this.features = features;
		this.domain = domain;
		this.observableValue = observableValue;
		this.updateStrategyTarget = updateStrategyTarget;
		this.updateStrategyModel = updateStrategyModel;
	}

	public void setEObject(EObject eObject){
		// A null EObject leaves the current binding and its decoration untouched.
		if (eObject != null){
			if (binding != null)
				binding.dispose();
			this.binding = ctx.bindList(observableValue, EMFEditProperties.list(domain, features).observe(eObject),updateStrategyTarget,updateStrategyModel);
			// Decoration is added per binding, after the old binding was disposed and the new one
			// created.
			ControlDecorationSupport.create(binding,SWT.LEFT | SWT.TOP);
		}
	}

	/**
	 * Returns the target list so callers can read it or change it directly; once setEObject has
	 * run, those changes travel to the model through the binding.
	 */
	public IObservableList getTargetObservableList(){
		return observableValue;
	}
}
