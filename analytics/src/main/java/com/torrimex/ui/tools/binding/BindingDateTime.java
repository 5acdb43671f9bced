/*
 * Keeps a pair of DateTime widgets, one for the date and one for the time, in sync with a date
 * feature of whichever EMF object is currently set. The widget observables are created once in the
 * constructor. setEObject throws away the old binding and binds the combined date-and-time value
 * to the feature of the new object, converting through BindingUtils between a Java date and an XML
 * date.
 */
package com.torrimex.ui.tools.binding;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.value.DateAndTimeObservableValue;
import org.eclipse.emf.databinding.edit.EMFEditProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.widgets.DateTime;

public class BindingDateTime {

	private EStructuralFeature features;	
	private EObject eObject;
	private DataBindingContext ctx;
	private EditingDomain domain;
	private Binding binding;
	private ISWTObservableValue dateObservable;
	private ISWTObservableValue timeObservable;

	public BindingDateTime(DataBindingContext ctx, EditingDomain domain, EStructuralFeature features, DateTime date, DateTime time) {
		super();
		this.domain = domain;
		this.features = features;
		this.ctx = ctx;

		dateObservable = SWTObservables.observeSelection(date);
		timeObservable = SWTObservables.observeSelection(time);
	}

	public void setEObject(EObject eObject) { 
		// Setting the same object again keeps the existing binding; setting null disposes it and
		// leaves the widgets showing their last values.
		if(eObject != this.eObject) {			
			this.eObject = eObject;			
			if(binding != null) binding.dispose();

			if(eObject != null) {
				// DateAndTimeObservableValue takes the date part from the first widget and the
				// time of day from the second, and joins them into one value.
				binding = ctx.bindValue(new DateAndTimeObservableValue(dateObservable, timeObservable ),
						EMFEditProperties.value(domain, features).observe(eObject),
						BindingUtils.dateToXmlDate(), BindingUtils.xmlDateToDate());
			}
		}
	}
}
