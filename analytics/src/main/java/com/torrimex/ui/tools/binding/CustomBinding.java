/*
 * Binds one observable value, typically a widget value, to a feature of whichever EObject is
 * passed to setEObject. The feature is observed through the editing domain, so writes to the model
 * go through it as commands. Each setEObject call disposes the previous binding before making a
 * new one, so one instance can follow a changing selection.
 */
package com.torrimex.ui.tools.binding;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.edit.EMFEditProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;

public class CustomBinding {

	private EStructuralFeature features;
	/**
	 * Each instance owns its own context, separate from any other binding context.
	 */
	private DataBindingContext ctx = new DataBindingContext();
	private Binding             binding;
	private EditingDomain       domain;
	private IObservableValue    observableValue;
	private UpdateValueStrategy updateStrategyTarget;
	private UpdateValueStrategy updateStrategyModel;


	/**
	 * Both strategies stay null, and bindValue then uses default strategies for both directions.
	 */
	public CustomBinding(IObservableValue observableValue,final EStructuralFeature features,final EditingDomain domain){
		this.features = features;
		this.domain = domain;
		this.observableValue = observableValue;
	}

	public CustomBinding(IObservableValue observableValue,final EStructuralFeature features,final EditingDomain domain, UpdateValueStrategy updateStrategyTarget, UpdateValueStrategy updateStrategyModel){
		this.features = features;
		this.domain = domain;
		this.observableValue = observableValue;
		this.updateStrategyTarget = updateStrategyTarget;
		this.updateStrategyModel = updateStrategyModel;
	}

	public void setEObject(EObject eObject){
		// A null EObject is ignored and keeps the old binding.
		if (eObject != null){
			if (binding != null)
				binding.dispose();
			this.binding = ctx.bindValue(observableValue, EMFEditProperties.value(domain, features).observe(eObject),updateStrategyTarget,updateStrategyModel);
		}
	}
}
