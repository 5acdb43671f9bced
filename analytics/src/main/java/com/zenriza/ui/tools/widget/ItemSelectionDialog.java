/*
 * Title-area dialog offering a sorted, read-only combo of strings. create sets the title and
 * message, and okPressed records the chosen item for getSelectedItem.
 */
package com.zenriza.ui.tools.widget;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ItemSelectionDialog extends TitleAreaDialog {
	private String label;
	private String message;
	private String title;
	private List<String> items;
	private Combo itemCombo;

	/**
	 * Stays null when the dialog is cancelled.
	 */
	private String selectedItem = null;

	public ItemSelectionDialog(Shell parentShell, String[] items, String title, String message, String label) {
		super(parentShell);
		this.title = title;
		this.message = message;
		this.label = label;

		// Arrays.asList wraps the caller's array, so sorting here also reorders that array; items
		// must not be null.
		this.items = Arrays.asList(items);
		Collections.sort(this.items);
	}

	@Override
	public void create() {
		super.create();

		// Set the title
		setTitle(title);

		// Set the message
		setMessage(message, IMessageProvider.INFORMATION);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout(2, false);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(layout);

		Label lbl = new Label(container, SWT.NONE);
		lbl.setText(label);

		itemCombo = new Combo(container, SWT.READ_ONLY);
		// toArray hands the combo the sorted order.
		itemCombo.setItems(items.toArray(new String[0]));

		// Preselects the first item in sorted order; items must be non-empty, or get(0) throws.
		itemCombo.setText(items.get(0));
		return container;
	}

	@Override
	protected void okPressed() {
		// Read before super.okPressed closes the dialog and disposes the combo.
		selectedItem = itemCombo.getItem(itemCombo.getSelectionIndex());
		super.okPressed();
	}

	public String getSelectedItem() {
		return selectedItem;
	}

	@Override
	protected Point getInitialSize() {
		return new Point(400, 250);
	}
}
