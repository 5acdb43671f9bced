/*
 * Stand-in (stubs/): the part of EMF edit.ui's FeatureEditorDialog that the web UI calls. No RAP
 * build of EMF edit.ui is served by a registry. A dialog with the values a multi-valued feature
 * may take on the left, the chosen values on the right, Add and Remove between them; OK gives the
 * chosen values as getResult().
 */
package org.eclipse.emf.edit.ui.celleditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class FeatureEditorDialog extends Dialog {

	private final ILabelProvider labelProvider;
	private final String displayName;
	private final List<Object> choices;
	private final List<Object> values;
	private final boolean showRemove;
	private EList<?> result;

	public FeatureEditorDialog(Shell parent, ILabelProvider labelProvider, Object object, EClassifier eClassifier,
			List<?> currentValues, String displayName, List<?> choiceOfValues, boolean multiLine, boolean sortChoices,
			boolean showRemove) {
		super(parent);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.labelProvider = labelProvider;
		this.displayName = displayName;
		this.choices = choiceOfValues == null ? new ArrayList<Object>() : new ArrayList<Object>(choiceOfValues);
		this.values = currentValues == null ? new ArrayList<Object>() : new ArrayList<Object>(currentValues);
		this.showRemove = showRemove;
		this.choices.removeAll(this.values);
		if (sortChoices) {
			Collections.sort(this.choices, (a, b) -> labelProvider.getText(a).compareTo(labelProvider.getText(b)));
		}
	}

	@SuppressWarnings("unchecked")
	public FeatureEditorDialog(Shell parent, ILabelProvider labelProvider, EObject eObject, EStructuralFeature eStructuralFeature,
			String displayName, List<?> choiceOfValues) {
		this(parent, labelProvider, eObject, eStructuralFeature.getEType(), (List<?>) eObject.eGet(eStructuralFeature),
				displayName, choiceOfValues, false, false, true);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(displayName);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(3, false));
		final TableViewer choiceViewer = viewer(area, choices);
		Composite buttons = new Composite(area, SWT.NONE);
		buttons.setLayout(new GridLayout(1, true));
		Button add = new Button(buttons, SWT.PUSH);
		add.setText("Add");
		add.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button remove = new Button(buttons, SWT.PUSH);
		remove.setText("Remove");
		remove.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		remove.setVisible(showRemove);
		final TableViewer valueViewer = viewer(area, values);
		add.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				move(choiceViewer, choices, valueViewer, values);
			}
		});
		remove.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				move(valueViewer, values, choiceViewer, choices);
			}
		});
		return area;
	}

	private TableViewer viewer(Composite parent, List<Object> input) {
		TableViewer viewer = new TableViewer(parent, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = 200;
		gd.heightHint = 250;
		viewer.getTable().setLayoutData(gd);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(labelProvider);
		viewer.setInput(input);
		return viewer;
	}

	private static void move(TableViewer from, List<Object> fromList, TableViewer to, List<Object> toList) {
		for (Object o : ((IStructuredSelection) from.getSelection()).toList()) {
			fromList.remove(o);
			toList.add(o);
		}
		from.refresh();
		to.refresh();
	}

	@Override
	protected void okPressed() {
		result = new BasicEList<Object>(values);
		super.okPressed();
	}

	public EList<?> getResult() {
		return result;
	}
}
