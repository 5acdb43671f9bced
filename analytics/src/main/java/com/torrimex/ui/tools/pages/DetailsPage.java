/*
 * Binds the widgets of a details page to the model object chosen in the master list. When a new
 * object is the single selection, selectionChanged stores it as input, disposes the bindings of
 * the previous object and calls the subclass's bind(). bind() normally builds its bindings through
 * the bindText, bindCheckBox, bindControl and bind helpers, which record each one in a list for
 * later disposal. Model writes go through the editing domain given to the constructor.
 */
package com.torrimex.ui.tools.pages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.emf.databinding.edit.EMFEditProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class DetailsPage implements IDetailsPage {
	
	/** The strategy when the emf object is updated. **/
	private EMFUpdateValueStrategy targetStrategy;
	
	/**
	 * The strategy used when the model is update.
	 */
	private EMFUpdateValueStrategy modelStrategy;
	
	/**
	 * Return the strategy used when the emf object is updated.
	 */
	public EMFUpdateValueStrategy getTargetStrategy() {
		return this.targetStrategy;
	}
	
	/**
	 * Return the strategyused when the model is update.
	 */
	public EMFUpdateValueStrategy getModelStrategy() {
		return this.modelStrategy;
	}
	
	/**
	 * Return the managed form of this page.
	 */
	public IManagedForm getManagedForm() {
		return this.mform;
	}
	
	/**
	 * Used to add a binding to the dispose.
	 */
	protected void addBinding(final Binding b) {
		// Helpers call this for each binding they create; only bindings in this list are disposed
		// by clearBindings and dispose.
		this.bindings.add(b);
	}
	
	/**
	 * Used to remove a binding to the dispose
	 */
	protected void removeBinding(final Binding b) {
		this.bindings.remove(b);
	}
	
	/** The context for the dataBinding. */
	protected DataBindingContext ctx;
	
	/** The Domain object for the emf model. */
	protected EditingDomain domain;
	
	/** The form used to interact with the SWT event. */
	private IManagedForm mform;
	
	/** The object edit with this Page. */
	protected EObject input;
	
	public EditingDomain getDomain() {
		return domain;
	}
	
	public EObject getInput() {
		return input;
	}
	
	private List<Binding> bindings = new ArrayList<Binding>();
	
	public DetailsPage(final EditingDomain domain) {
		super();
		this.domain = domain;
		this.ctx = new DataBindingContext();
		this.targetStrategy = new EMFUpdateValueStrategy();
		this.modelStrategy = new EMFUpdateValueStrategy();
	}
	
	@Override
	public void initialize(final IManagedForm form) {
		this.mform = form;
		
	};
	
	@Override
	public void dispose() {
		for (final Binding b : this.bindings) {
			b.dispose();
		}
	}
	
	protected void clearBindings() {
		for (final Binding b : this.bindings) {
			b.dispose();
		}
		// Emptying the list after disposal keeps the next clear or dispose from disposing the same
		// bindings twice.
		this.bindings.clear();
	}
	
	@Override
	public boolean isDirty() {
		// The page never reports dirty or stale state, and commit does nothing; edits reach the
		// model through the bindings as the widgets change, not through commit.
		return false;
	}
	
	@Override
	public void commit(final boolean onSave) {
		
	}
	
	@Override
	public boolean setFormInput(final Object input) {
		return false;
	}
	
	/**
	 * Last object that was the single selection, compared by identity so that selecting the same
	 * object again does not rebind.
	 */
	protected EObject previous;
	
	@Override
	public boolean isStale() {
		return false;
	}
	
	@Override
	public void refresh() {
		// The list is not cleared here, so bindings created by this bind call are added to those
		// already recorded.
		bind();
	};
	
	@Override
	public void selectionChanged(final IFormPart part, final ISelection selection) {
		// The cast assumes the master part always sends a structured selection; any other
		// selection type throws ClassCastException here.
		final IStructuredSelection ssel = (IStructuredSelection) selection;
		
		// input changes for any selection size: it becomes null on an empty selection and the
		// first element on a multiple one, but neither case rebinds.
		this.input = (EObject) ssel.getFirstElement();
		
		if (ssel.size() == 1) {
			// Example: selecting A binds A, selecting A again does nothing, and selecting B then
			// disposes A's bindings and binds B.
			if (this.input != previous) {
				clearBindings();
				bind();
			}
			previous = this.input;
		}
		
	}
	
	/**
	 * The empty label fills span cells of the parent's GridLayout, moving the following controls
	 * along by that many cells.
	 */
	protected void createSpacer(final FormToolkit toolkit, final Composite parent, final int span) {
		final Label spacer = toolkit.createLabel(parent, ""); //$NON-NLS-1$
		final GridData gd = new GridData();
		gd.horizontalSpan = span;
		spacer.setLayoutData(gd);
	}
	
	/**
	 * Abstract method which is used to bind widget with the model.
	 */
	protected abstract void bind();
	
	/**
	 * Binding utility methods.
	 */
	
	protected IObservableValue bindText(final EObject eobject, final Text text, final EStructuralFeature feature,
			final UpdateValueStrategy targetToModel, final UpdateValueStrategy modelToTarget) {
		// observeDelayed(300) reports a text change only after 300 ms without further Modify
		// events, so typing a word gives one model update rather than one per keystroke.
		return bind(eobject, WidgetProperties.text(SWT.Modify).observeDelayed(300, text), feature, targetToModel,
				modelToTarget);
	}
	
	protected IObservableValue bindText(final Text text, final EStructuralFeature feature,
			final UpdateValueStrategy targetToModel, final UpdateValueStrategy modelToTarget) {
		// Binds to the current input, so it must be called from bind after selectionChanged has
		// set input.
		return bindText(this.input, text, feature, targetToModel, modelToTarget);
	}
	
	protected IObservableValue bindCheckBox(final Button button, final EStructuralFeature feature,
			final UpdateValueStrategy targetToModel, final UpdateValueStrategy modelToTarget) {
		return bind(this.input, SWTObservables.observeSelection(button), feature, targetToModel, modelToTarget);
	}
	
	protected IObservableValue bindCheckBox(final Button button, final EStructuralFeature feature,
			final EObject eObject, final UpdateValueStrategy targetToModel, final UpdateValueStrategy modelToTarget) {
		return bind(eObject, SWTObservables.observeSelection(button), feature, targetToModel, modelToTarget);
	}
	
	protected IObservableValue bindControl(final Control ctrl, final EStructuralFeature feature,
			final UpdateValueStrategy targetToModel, final UpdateValueStrategy modelToTarget) {
		return bindControl(this.input, ctrl, feature, targetToModel, modelToTarget);
	}
	
	protected IObservableValue bindControl(final EObject eobject, final Control ctrl, final EStructuralFeature feature,
			final UpdateValueStrategy targetToModel, final UpdateValueStrategy modelToTarget) {
		return bind(eobject, SWTObservables.observeText(ctrl), feature, targetToModel, modelToTarget);
	}
	
	protected IObservableValue bind(final EObject eobject, final IObservableValue widget,
			final EStructuralFeature feature, final UpdateValueStrategy targetToModel,
			final UpdateValueStrategy modelToTarget) {
		// The model side observes feature on eobject through the editing domain, so
		// widget-to-model updates are executed as commands of that domain.
		final IObservableValue object = EMFEditProperties.value(this.domain, feature).observe(eobject);
		// Recording the binding lets the next selection change or dispose remove its listeners
		// from both the widget and the model.
		addBinding(this.ctx.bindValue(widget, object, targetToModel, modelToTarget));
		// Returns the model observable rather than the binding, so callers can read or listen to
		// the feature value.
		return object;
	}
	
	protected void bind(final IObservableValue widget, final EStructuralFeature feature,
			final UpdateValueStrategy targetToModel, final UpdateValueStrategy modelToTarget) {
		bind(this.input, widget, feature, targetToModel, modelToTarget);
	}
	
	/**
	 * Update graphical component utility methods.
	 */
	protected Text createText(final String label, final Composite parent, final FormToolkit toolkit, final int style) {
		toolkit.createLabel(parent, label);
		// The label and the text take two consecutive cells, so each field fills one row of a
		// two-column GridLayout.
		final Text text = toolkit.createText(parent, "", style); //$NON-NLS-1$
		final GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		text.setLayoutData(gd);
		return text;
	}
	
	protected Text createText(final String label, final Composite parent, final FormToolkit toolkit) {
		toolkit.createLabel(parent, label);
		final Text text = toolkit.createText(parent, ""); //$NON-NLS-1$
		final GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		text.setLayoutData(gd);
		return text;
	}
	
}
