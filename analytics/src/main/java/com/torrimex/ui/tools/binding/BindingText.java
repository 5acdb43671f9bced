/*
 * Binds the contents of a Text widget to one value feature of an EMF object through an editing
 * domain, on top of BindingValue. Each constructor sets the target and model observables first,
 * then picks converters, then binds. The first two constructors add integer converters only for
 * int features. The third uses the converters it is given instead.
 */
package com.torrimex.ui.tools.binding;

import com.ibm.icu.text.NumberFormat;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.conversion.text.NumberToStringConverter;
import org.eclipse.core.databinding.conversion.text.StringToNumberConverter;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.emf.databinding.edit.EMFEditProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.databinding.swt.IWidgetValueProperty;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

public class BindingText extends BindingValue {
			
	private Text text;
		
	public BindingText(DataBindingContext ctx, Text text, EObject eObject, EStructuralFeature features, EditingDomain domain) {
		super(ctx,features,domain, eObject);
		 
		this.text = text;		
		init();
		addIntegerConverter();  
		bind(this.eObject);
	}	
		
	public BindingText(DataBindingContext ctx, Text text, EObject eObject, EStructuralFeature features, EditingDomain domain, EMFUpdateValueStrategy targetUpdate, EMFUpdateValueStrategy modelUpdate) {
		super(ctx,features,domain, eObject, targetUpdate, modelUpdate);
		 
		this.text = text;		
		init();
		addIntegerConverter();  
		bind(this.eObject);
	}
	
	/**
	 * The given converters take the place of the automatic int check, so the caller decides every
	 * conversion.
	 */
	public BindingText(DataBindingContext ctx, Text text, EObject eObject, EStructuralFeature features, EditingDomain domain, IConverter targetConverter, IConverter modelConverter) {
		super(ctx,features,domain, eObject);
		 
		this.text = text;		
		init();
		setTargetConverter(targetConverter);
		setModelConverter(modelConverter);
		bind(this.eObject);
	}

	private void addIntegerConverter() {
		// int.class.toString() is "int", so only primitive int features get converters; for
		// example the model value 1234 is shown as "1234", because grouping is turned off.
		if(features.getEType().getInstanceTypeName().equals(int.class.toString())) {
			NumberFormat nf = NumberFormat.getIntegerInstance();
			nf.setGroupingUsed(false);
			NumberToStringConverter.fromInteger(nf, true); 

			setTargetConverter( StringToNumberConverter.toInteger(true));
			setModelConverter( NumberToStringConverter.fromInteger(nf, true));
		}
	}
	
	private void init() {	
		IWidgetValueProperty prop = WidgetProperties.text(SWT.Modify);		
		// The delayed observable reports a new value only after 300 ms pass without another Modify
		// event, so typing "abc" quickly gives one update instead of three.
		setTarget(prop.observeDelayed(300, text)); 
		setModel(EMFEditProperties.value(domain, features).observe(eObject));
	}
	  
	/**
	 * Observes the same feature on whatever eObject the base class holds when this is called.
	 */
	@Override
	protected void updateModel() {
		setModel(EMFEditProperties.value(domain, features).observe(eObject)); 
	}
}
