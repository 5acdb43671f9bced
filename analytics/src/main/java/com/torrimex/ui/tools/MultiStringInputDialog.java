/*
 * Dialog for editing a comma-separated list of strings. The constructor splits the incoming text
 * into the input list, and the list viewer shows that same list. The add, remove, Delete-key and
 * double-click handlers change the list and refresh the viewer. Callers open the dialog and then
 * read getElements, which joins the list back into comma-separated text. Because the viewer's
 * input is the very list the handlers edit, a refresh is all it takes to show a change.
 */
package com.torrimex.ui.tools;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class MultiStringInputDialog extends Dialog {

	/**
	 * Backing list shared by the handlers and the viewer; entries keep their insertion order.
	 */
	private List<String> input = new ArrayList<>();
	private Text addText;

	public MultiStringInputDialog(Shell parentShell, String input) {
		super(parentShell);
		// The input must not be null. Empty pieces are dropped, so "a,,b" yields [a, b] and an
		// empty string yields an empty list; duplicates in the input are kept.
		for (String str : input.split(",")) {
			if (!str.isEmpty()) {
				this.input.add(str);
			}
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);

		Composite addComposite = new Composite(container, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(3).applyTo(addComposite);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(addComposite);

		addText = new Text(addComposite, SWT.BORDER);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(addText);
		Button addBtn = new Button(addComposite, SWT.PUSH);
		Button removeBtn = new Button(addComposite, SWT.PUSH);

		ListViewer listViewer = new ListViewer(container);
		GridDataFactory.fillDefaults().span(2, 1).grab(true, true).applyTo(listViewer.getControl());
		try {
			// If a URL is malformed the exception is only printed and the buttons stay without
			// images.
			Image removeImage = ImageDescriptor.createFromURL(new URL("platform:/plugin/org.eclipse.rap.ui/icons/full/elcl16/collapseall.gif"))
					.createImage();
			removeBtn.setImage(removeImage);
			removeBtn.addDisposeListener(e -> removeImage.dispose());
			Image addImage = ImageDescriptor.createFromURL(new URL("platform:/plugin/org.eclipse.rap.ui/icons/full/elcl16/expandall.gif"))
					.createImage();
			addBtn.setImage(addImage);
			addBtn.addDisposeListener(e -> addImage.dispose());
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		addBtn.setFocus();

		addBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Blank text and values already in the list are ignored, so the add button never
				// creates duplicates.
				if (!addText.getText().isEmpty() && !input.contains(addText.getText())) {
					input.add(addText.getText());
					listViewer.refresh();
				}

			}
		});

		removeBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Removes only the first selected entry and copies it back into the text field so
				// it can be edited and re-added.
				String oldValue = (String) ((IStructuredSelection) listViewer.getSelection()).getFirstElement();
				if (oldValue != null) {
					input.remove(oldValue);
					listViewer.refresh();
					addText.setText(oldValue);
				}
			}
		});

		listViewer.getControl().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Unlike the remove button, the Delete key removes every selected entry and puts
				// nothing into the text field.
				if (e.keyCode == SWT.DEL) {
					IStructuredSelection selection = (IStructuredSelection) listViewer.getSelection();
					if (selection.isEmpty()) {
						return;
					}
					for (Object str : selection.toList()) {
						input.remove(str);
					}
					listViewer.refresh();
				}
			}
		});

		listViewer.setContentProvider(new IStructuredContentProvider() {

			@Override
			public Object[] getElements(Object inputElement) {
				// Returns an array built from the list passed to setInput.
				return ((List<String>) inputElement).toArray();
			}

			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

			}

			@Override
			public void dispose() {

			}

		});
		listViewer.setInput(input);
		listViewer.setLabelProvider(new LabelProvider() {

			@Override
			public Image getImage(Object element) {
				return null;
			}

			@Override
			public String getText(Object element) {
				return element.toString();
			}

		});

		listViewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				// Double-click acts like the remove button on the first selected entry.
				String oldValue = (String) ((IStructuredSelection) event.getSelection()).getFirstElement();
				input.remove(oldValue);
				event.getViewer().refresh();
				addText.setText(oldValue);
			}
		});
		return container;
	}

	@Override
	protected void okPressed() {
		super.okPressed();
	}

	@Override
	protected Point getInitialSize() {
		return new Point(300, 400);
	}

	/**
	 * Joins entries with commas and strips the last one: [a, b] builds "a,b," and returns "a,b";
	 * an empty list returns an empty string.
	 */
	public String getElements() {
		String elements = "";
		for (String element : input) {
			elements += element + ",";
		}
		if (elements.endsWith(",")) {
			elements = elements.substring(0, elements.length() - 1);
		}
		return elements;
	}
}
