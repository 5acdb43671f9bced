/*
 * Binds the text of a Label to one value feature of an EMF object through an editing domain, on
 * top of BindingValue. Each constructor first sets the target and model observables, then may
 * install integer converters, and only then calls bind. The second constructor also hands custom
 * update strategies to the base class. updateModel rebuilds the model observable for the current
 * eObject.
 */
package com.torrimex.ui.tools.binding;

import com.ibm.icu.text.NumberFormat;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.conversion.text.NumberToStringConverter;
import org.eclipse.core.databinding.conversion.text.StringToNumberConverter;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.emf.databinding.edit.EMFEditProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.swt.widgets.Label;

public class BindedLabel extends BindingValue {

	private Label label;

	public BindedLabel(DataBindingContext ctx, Label label, EObject eObject, EStructuralFeature features, EditingDomain domain) {
		super(ctx, features, domain, eObject);

		this.label = label;
		init();
		addIntegerConverter();
		bind(this.eObject);
		
	}

	public BindedLabel(DataBindingContext ctx, Label label, EObject eObject, EStructuralFeature features, EditingDomain domain,
			EMFUpdateValueStrategy targetStrategy, EMFUpdateValueStrategy modelStrategy) {
		super(ctx, features, domain, eObject, targetStrategy, modelStrategy);
		this.label = label;		
		init();
		addIntegerConverter();
		bind(this.eObject);
	}

	/**
	 * For int features, the label text is parsed to an Integer, and the model value is printed
	 * without grouping separators, so 12345 is shown as "12345" and not "12,345".
	 */
	private void addIntegerConverter() {
		// int.class.toString() is "int", so only primitive int features match; a feature typed
		// java.lang.Integer gets no converters.
		if (features.getEType().getInstanceTypeName().equals(int.class.toString())) {
			NumberFormat nf = NumberFormat.getIntegerInstance();
			nf.setGroupingUsed(false);
			NumberToStringConverter.fromInteger(nf, true);

			setTargetConverter(StringToNumberConverter.toInteger(true));
			setModelConverter(NumberToStringConverter.fromInteger(nf, true));
		}
	}

	private void init() {
		setTarget(WidgetProperties.text().observe(label));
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
