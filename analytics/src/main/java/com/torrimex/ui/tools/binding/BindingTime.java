/*
 * Keeps one DateTime widget in sync with a time feature of whichever EMF object is currently set.
 * The widget observable is created once in the constructor. setEObject replaces the binding,
 * converting through BindingUtils between a Java date and an XML date.
 */
package com.torrimex.ui.tools.binding;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.databinding.edit.EMFEditProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.widgets.DateTime;

public class BindingTime {

	private EStructuralFeature features;	
	private EObject eObject;
	private DataBindingContext ctx;
	private EditingDomain domain;
	private Binding binding;
	private ISWTObservableValue timeObservable;

	public BindingTime(DataBindingContext ctx, EditingDomain domain, EStructuralFeature features, DateTime time) {
		super();
		this.domain = domain;
		this.features = features;
		this.ctx = ctx;
		this.timeObservable = SWTObservables.observeSelection(time);
	}

	public void setEObject(EObject eObject) {
		// Setting the same object again keeps the binding. Setting null disposes it and leaves the
		// widget showing its last value.
		if(eObject != this.eObject) {			
			this.eObject = eObject;			
			if(binding != null) binding.dispose();

			if(eObject != null) {
				binding = ctx.bindValue(timeObservable,
						EMFEditProperties.value(domain, features).observe(eObject),
						BindingUtils.dateToXmlDate(), BindingUtils.xmlDateToDate());
			}
		}
	}
}
