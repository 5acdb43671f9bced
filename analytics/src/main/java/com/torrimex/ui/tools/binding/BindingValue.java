/*
 * Holds the parts of one value binding between a target observable and a model observable, with
 * one update strategy for each direction. Subclasses supply both observables through setTarget and
 * setModel inside updateModel. bind stores the new EObject, disposes any earlier binding, calls
 * updateModel and registers a new binding in the context. Converters and validators are placed on
 * the two strategy objects.
 */
package com.torrimex.ui.tools.binding;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;

public abstract class BindingValue {

	protected EStructuralFeature features;
	protected EObject             eObject;
	protected EditingDomain       domain;
	protected DataBindingContext  ctx;
	private Binding              binding;
	private IObservableValue      target;
	private IObservableValue      model;
	private UpdateValueStrategy   targetStrategy;
	private UpdateValueStrategy   modelStrategy;

	public BindingValue(
			final DataBindingContext ctx,
			final EStructuralFeature features,
			final EditingDomain domain,
			final EObject eObject){
		this.features = features;
		this.domain = domain;
		this.eObject = eObject;
		this.ctx = ctx;

		// Default strategies exist from construction, so the converter and validator setters do
		// not find them null.
		this.targetStrategy = new EMFUpdateValueStrategy();
		this.modelStrategy  = new EMFUpdateValueStrategy();
	}

	public BindingValue(
			final DataBindingContext ctx,
			final EStructuralFeature features,
			final EditingDomain domain,
			final EObject eObject,
			final EMFUpdateValueStrategy targetStrategy,
			final EMFUpdateValueStrategy modelStrategy){

		// The chained constructor first creates default strategies, and the given ones then
		// replace them.
		this(ctx,features,domain,eObject);
		this.targetStrategy = targetStrategy;
		this.modelStrategy  = modelStrategy;

	}

	/**
	 * @return the target strategy
	 */
	public UpdateValueStrategy getTargetStrategy() {
		return targetStrategy;
	}

	/**
	 * @return the model strategy
	 */
	public UpdateValueStrategy getModelStrategy() {
		return modelStrategy;
	}

	/**
	 * @param target the target to set
	 */
	protected void setTarget(IObservableValue target) {
		this.target = target;
	}

	/**
	 * @param model the model to set
	 */
	protected void setModel(IObservableValue model) {
		this.model = model;
	}

	protected void setTargetConverter(IConverter converter){
		this.targetStrategy.setConverter(converter);
	}

	protected void setModelConverter(IConverter converter){
		this.modelStrategy.setConverter(converter);
	}

	public void setTargetValidator(IValidator validator ){
		// The validator checks the value read from the target before it is converted for the
		// model.
		this.targetStrategy.setAfterGetValidator(validator);
	}

	public void setModelValidator(IValidator validator ){
		this.modelStrategy.setAfterGetValidator(validator);
	}

	/**
	 * Runs in bind after eObject has been replaced. bindValue receives whatever target and model
	 * hold once this returns, so implementations set them here.
	 */
	protected abstract void updateModel();

	public void dispose(){
		if (binding != null && ! binding.isDisposed()){
			binding.dispose();
		}
	}

	/**
	 * A null EObject is ignored and leaves the current binding in place.
	 */
	public void bind(EObject eObject){
		if (eObject != null){
			this.eObject = eObject;
			if (binding != null)
				binding.dispose();
			if (eObject != null){
				updateModel();
				// Following the argument order of bindValue, targetStrategy governs
				// target-to-model updates and modelStrategy governs model-to-target updates.
				binding = ctx.bindValue(target, model, targetStrategy, modelStrategy);
			}
		}

	}
}
