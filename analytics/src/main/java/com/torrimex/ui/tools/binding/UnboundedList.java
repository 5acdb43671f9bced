/*
 * Connects a read-only text and a button to a many-valued feature of an EObject. bind observes the
 * feature through the editing domain and binds it to a local writable list. Each change to that
 * list rebuilds the text from the feature. The button opens the EMF feature editor dialog and, on
 * OK, replaces the list contents, which the binding passes on to the model; it then calls
 * afterSet. One constructor takes its choices from the property descriptor, the other from a fixed
 * list, optionally preceded by choices set through updateChoices.
 */
package com.torrimex.ui.tools.binding;

import com.torrimex.ui.tools.forms.Tools;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.ListDiff;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.emf.databinding.EMFUpdateListStrategy;
import org.eclipse.emf.databinding.edit.EMFEditProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.AdapterFactoryItemDelegator;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.ui.celleditor.FeatureEditorDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

public class UnboundedList {


	/**
	 * fireListChange is overridden so that each change refreshes the text after super has notified
	 * the listeners. refreshText reads the feature from the EObject, not from this list, and text
	 * is null until the constructor assigns it.
	 */
	private IObservableList observableList = new WritableList(){
		@Override
		protected void fireListChange(ListDiff diff) {
			super.fireListChange(diff);
			if (text != null){
				refreshText();
			}
		}

	};
	private Text            text;
	private Button          button;
	private EStructuralFeature features;
	private ILabelProvider  labelProvider;

	private EObject         eObject;
	private AdapterFactoryItemDelegator itemDelegator;
	private DataBindingContext ctx;
	private Binding binding;
	private EditingDomain domain;
	/**
	 * Extra choices set by updateChoices; only the constructor that takes a fixed choices list
	 * reads them.
	 */
	private List<? extends EObject> customChoices;

	EObject getEObject(){
		return eObject;
	}

	/**
	 * Set the features
	 * @param features
	 */
	public void setFeatures(final EStructuralFeature features){
		this.features = features;
	}

	public Binding bind( EObject eObject){
		return bind(eObject, null, null);
	}

	/**
	 * Do after setting the EObject
	 * May be override by sub class
	 */
	public void afterSet(){}
	
	/**
	 * Bind an EObject
	 * @param eObject a given EObject
	 * @return the binding
	 */
	public Binding bind( EObject eObject,EMFUpdateListStrategy targetToModel,EMFUpdateListStrategy modelToTarget){
		this.eObject = eObject;
		// The text is filled immediately whenever the feature has a value, even before the binding
		// exists.
		if (eObject != null && eObject.eGet(features) != null){
			refreshText();
		}
		if (eObject != null){
			if (binding != null)
			{
				binding.dispose();
				// Cleared only after the old binding is disposed, so the clear does not reach the
				// previous EObject.
				observableList.clear();
			}
			// Null strategies passed from bind(EObject) make bindList use its defaults.
			this.binding = ctx.bindList(observableList, EMFEditProperties.list(domain, features).observe(eObject),targetToModel,modelToTarget);
		}
		return binding;
	}

	public void dispose(){
		if (binding != null)
			binding.dispose();
	}

	/**
	 * Refresh the text
	 */
	public void refreshText(){
		final String listText = eObject.eGet(features).toString();
		// Drops the first and last characters of the list's text form, so [a, b] becomes a, b.
		// eObject must be set and the feature value must be non-null.
		text.setText(listText.substring(1,listText.length() - 1));
	}

	/**
	 * Constructor
	 * @param ctrl a given UnboundedListCtrl composite
	 * @param _features a given features
	 * @param _factoryProvider a given ILabelProvider
	 */
	@SuppressWarnings("unused")
	public UnboundedList(final UnboundedListCtrl ctrl, final EStructuralFeature _features, final ILabelProvider _factoryProvider, final AdapterFactoryItemDelegator afid,EditingDomain domain) {
		this.domain   = domain;
		this.ctx      = new DataBindingContext();
		this.text     = ctrl.getText();
		this.button   = ctrl.getButton();
		this.features = _features;
		this.labelProvider = _factoryProvider;
		this.itemDelegator = afid;

		button.addSelectionListener(new SelectionAdapter() {
			@SuppressWarnings({ "unchecked"})
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (getEObject() != null) {
					IItemPropertyDescriptor descriptor = Tools.getItemPropertyDescriptor(getEObject(), features, itemDelegator);
					// The edited object itself is removed from the descriptor's choices, so it
					// cannot be picked as one of its own values.
					List<?> choices = (List<?>) descriptor.getChoiceOfValues(getEObject());
					if (choices!= null && ! choices.isEmpty()){
						choices.remove(getEObject());
					}

					FeatureEditorDialog dialog = new FeatureEditorDialog(
							Display.getCurrent().getActiveShell(),
							labelProvider,
							getEObject(),
							features.getEType(),
							(List<Object>)getEObject().eGet(features),
							descriptor.getDisplayName(getEObject()),
							(List<Object>) choices, // choices of values
							false, // multiLine
							false, // sortChoices
							true); // showRemove

					dialog.open();
					// Only OK replaces the list. clear and addAll each fire a change, and each
					// change refreshes the text and reaches the binding.
					if(dialog.getReturnCode() == Window.OK) {
						observableList.clear();
						observableList.addAll(dialog.getResult());
					}
					// afterSet runs whether the dialog was confirmed or cancelled.
					afterSet();
				}
			}
		});

	}

	@SuppressWarnings("unchecked")
	public UnboundedList(final UnboundedListCtrl ctrl, final EStructuralFeature _features, final ILabelProvider _factoryProvider, final AdapterFactoryItemDelegator afid,EditingDomain domain, final List choices) {
		this.domain   = domain;
		this.ctx      = new DataBindingContext();
		this.text     = ctrl.getText();
		this.button   = ctrl.getButton();
		this.features = _features;
		this.labelProvider = _factoryProvider;
		this.itemDelegator = afid;

		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (getEObject() != null) {
					IItemPropertyDescriptor descriptor = Tools.getItemPropertyDescriptor(getEObject(), features, itemDelegator);

					// Custom choices come first and the fixed ones follow, in a new list. For
					// example, custom [x] and fixed [a, b] give [x, a, b]. Without custom choices
					// the fixed list is passed as is.
					List<Object> dialogChoices = choices;
					if (customChoices != null && ! customChoices.isEmpty()){
						dialogChoices = new ArrayList<Object>(customChoices);
						dialogChoices.addAll(choices);
					}

					FeatureEditorDialog dialog = new FeatureEditorDialog(
							Display.getCurrent().getActiveShell(),
							labelProvider,
							getEObject(),
							features,
							descriptor.getDisplayName(getEObject()),
							dialogChoices);

					dialog.open();
					if(dialog.getReturnCode() == Window.OK) {
						observableList.clear();
						observableList.addAll(dialog.getResult());
					}
					afterSet();
				}
			}
		});

	}

	@SuppressWarnings("unchecked")
	public void updateChoices(final List choices){
		// The list is stored as given; the button handler copies it before adding to it.
		this.customChoices = choices;
	}


	/**
	 * Clears only the widget; the bound list and the model keep their values.
	 */
	public void cleanText(){
		this.text.setText("");
	}

	/**
	 * Enables or disables the text and the button together.
	 */
	public void setEnabled(boolean enabled){
		text.setEnabled(enabled);
		button.setEnabled(enabled);
	}

}
