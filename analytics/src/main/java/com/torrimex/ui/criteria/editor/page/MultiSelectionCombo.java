/*
 * Shows a label, then a bordered box holding a text of the chosen values and a drop-down tool item
 * whose menu has one check entry per option. Menu check marks and the box text both follow an
 * observable list; ticking an entry adds the value that the subclass's `get` returns for its text,
 * and unticking removes it. Any change to that list, including one pushed from the model after
 * `bind` links it to an EMF feature, redraws the text and resets every check mark.
 */
package com.torrimex.ui.criteria.editor.page;

import com.torrimex.ui.tools.binding.CustomBindingList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.ListDiff;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.databinding.EMFUpdateListStrategy;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public abstract class MultiSelectionCombo {

	private ToolItem dropdown;
	private EObject eObject;
	private Menu menu;
	private CustomBindingList bind;
	private final ToolBar toolBar;
	private Label selectionLabel;
	private ToolItem item;

	/**
	 * @param composite
	 *            The composite to add the combo
	 * @param label
	 *            The text of the label shown before the combo
	 * @param options
	 *            The selectable entries with their images
	 */
	public MultiSelectionCombo(Composite composite, String label, Map<String, Image> options) {
		Label labelCombo = new Label(composite, SWT.NONE);
		labelCombo.setText(label);
		Composite borderComp = new Composite(composite, SWT.BORDER);
		// Two columns: the selection text on the left and the drop-down button on the right, with
		// a 5-pixel right margin.
		GridLayoutFactory.fillDefaults().extendedMargins(0, 5, 0, 0).numColumns(2).applyTo(borderComp);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(borderComp);
		selectionLabel = new Label(borderComp, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(selectionLabel);

		toolBar = new ToolBar(borderComp, SWT.HORIZONTAL);
		GridDataFactory.fillDefaults().align(SWT.END, SWT.FILL).grab(true, false).applyTo(toolBar);
		toolBar.pack();

		item = new ToolItem(toolBar, SWT.DROP_DOWN);

		// The listener's constructor creates the menu and stores the shared `menu` and `dropdown`
		// fields, so it must run before any option is added or the list changes.
		DropdownSelectionListener dropdownSelectionListener = new DropdownSelectionListener(item);
		for (Entry<String, Image> option : options.entrySet()) {
			dropdownSelectionListener.add(option.getKey(), option.getValue());
		}
		item.addSelectionListener(dropdownSelectionListener);

	}

	/**
	 * Reads the menu's check marks rather than the list, returning entry texts in menu order; the
	 * result is empty when nothing is checked.
	 */
	public List<String> getSelections() {
		List<String> result = new ArrayList<String>();
		for (MenuItem currentItem : menu.getItems()) {
			if (currentItem.getSelection()) {
				result.add(currentItem.getText());
			}
		}
		return result;
	}

	/**
	 * Refresh the text label of selected types.
	 */
	private void refreshText() {
		String selection;
		// Builds the text from the literals of `Enumerator` values only, each preceded by a space;
		// for example, values "A" and "B" give " A B".
		if (!observableList.isEmpty()) {
			selection = "";
			for (Object item : observableList) {
				if (item instanceof Enumerator) {
					selection += " " + ((Enumerator) item).getLiteral();
				}
			}
			selectionLabel.setText(selection);
		} else {
			selectionLabel.setText("");
		}
	}

	/**
	 * Overrides `fireListChange` so every list change, local or from the binding, refreshes both
	 * the text and the menu after listeners have been notified.
	 */
	private IObservableList observableList = new WritableList() {
		protected void fireListChange(ListDiff diff) {
			super.fireListChange(diff);
			if (observableList != null) {
				refreshText();
			}
			refreshMenu();
		};
	};

	/**
	 * Sets or clears each check mark; an entry is checked when its text equals a literal in the
	 * list.
	 */
	private void refreshMenu() {
		// Clears every mark first so entries whose values have left the list become unchecked.
		for (MenuItem currentItem : menu.getItems()) {
			currentItem.setSelection(false);
		}
		for (Object currentObject : observableList) {
			if (currentObject instanceof Enumerator) {
				for (MenuItem currentItem : menu.getItems()) {
					// Entries are matched by comparing their text with the value's literal, so
					// menu texts need to equal the literals for marks to appear.
					if (currentItem.getText().equals(((Enumerator) currentObject).getLiteral())) {
						currentItem.setSelection(true);
					}
				}
			}
		}

	}

	class DropdownSelectionListener extends SelectionAdapter {

		/**
		 * Set to 0 and not read by the listener's code.
		 */
		int mouseX = 0;
		int mouseY = 0;

		public DropdownSelectionListener(ToolItem _dropdown) {
			dropdown = _dropdown;
			menu = new Menu(dropdown.getParent().getShell());
		}

		public void add(String item, Image image) {

			MenuItem itemRun = new MenuItem(menu, SWT.CHECK);
			itemRun.setText(item);
			itemRun.setImage(image);
			itemRun.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					MenuItem selected = (MenuItem) event.widget;
					if (selected.getSelection()) {
						// The value comes from the subclass's `get` for the entry text; adding it
						// fires a list change that also redraws the text and menu.
						observableList.add(get(selected.getText()));
					} else {
						// The membership check keeps a removal of a value that is not in the list
						// from doing anything.
						if (observableList.contains(get(selected.getText()))) {
							observableList.remove(get(selected.getText()));
						}
					}
					refreshText();
					// Reopens the menu after each toggle so several entries can be checked in one
					// visit.
					menu.setVisible(true);
				}
			});
		}

		public void widgetSelected(SelectionEvent event) {
			ToolItem item = (ToolItem) event.widget;
			Rectangle rect = item.getBounds();
			Point pt = item.getParent().toDisplay(new Point(rect.x, rect.y));
			// Places the menu directly under the tool item, at its left edge in display
			// coordinates.
			menu.setLocation(pt.x, pt.y + rect.height);
			menu.setVisible(true);
		}
	}

	EObject getEObject() {
		return eObject;
	}

	public void bind(final EditingDomain editingDomain, EStructuralFeature feature, EObject eObject) {
		bind(editingDomain, feature, eObject, null, null);
	}

	public void bind(final EditingDomain editingDomain, EStructuralFeature feature, EObject eObject,
			EMFUpdateListStrategy updateStrategyTarget, EMFUpdateListStrategy updateStrategyModel) {
		// Without a call to `bind`, the list and menu change only locally and nothing is written
		// to a model.
		bind = new CustomBindingList(observableList, feature, editingDomain, updateStrategyTarget, updateStrategyModel);
		this.eObject = eObject;
		bind.setEObject(eObject);
	}

	/**
	 * @param key
	 *            the text of a menu entry
	 * @return the value stored in the bound list for that entry
	 */
	public abstract Object get(String key);

}
