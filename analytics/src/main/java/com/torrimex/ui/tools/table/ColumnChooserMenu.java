package com.torrimex.ui.tools.table;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 *         <p>
 *         This class is in charge to create a column select menu
 *         </p>
 *
 */
public abstract class ColumnChooserMenu {

	/** the tool item menu */
	private ToolItem dropdown;
	/** the menu */
	private Menu menu;
	/** Associated Table */
	private StbTreeTable table;

	/**
	 * Defaut constructor
	 * 
	 * @param parent
	 *            the parent composite
	 * @param table
	 *            the table
	 */
	public ColumnChooserMenu(Composite parent, StbTreeTable table) {
		// Field assignment must come before the listener is built, because the listener's add()
		// handlers read table.
		this.table = table;

		ToolBar toolBar = new ToolBar(parent, SWT.NONE | SWT.FLAT);
		ToolItem item = new ToolItem(toolBar, SWT.DROP_DOWN);
		item.setText("Column");

		// The listener's constructor creates the shared menu and sets the dropdown and menu
		// fields. It must run before refreshMenu(), which reads menu.
		DropdownSelectionListener listener = new DropdownSelectionListener(
				item) {
		};
		// Column check items are appended after the separator and Reset item that the listener
		// constructor already added, so they appear below Reset.
		for (ColumnInfo<?> column : table.getColumnsInfo()) {
			listener.add(column.label);
		}

		item.addSelectionListener(listener);
		// Sets the initial check marks. Columns that start hidden appear unchecked.
		refreshMenu();
	}

	/** Refresh Menu state */
	private void refreshMenu() {
		// Items are matched to columns by label text. Two columns with the same label would both
		// drive the same items.
		for (ColumnInfo<?> column : table.getColumnsInfo()) {
			for (MenuItem currentItem : menu.getItems()) {

				// If the currentItem is the one which text is the column label
				if (currentItem.getText().equals(column.label)) {

					// Selection is set regarding to the column status (hide or
					// not).
					if (column.isHide()) {
						currentItem.setSelection(false);
					} else {
						currentItem.setSelection(true);
					}
				}
			}
		}
	}

	/**
	 * 
	 * This inner class Listen to selection of a column from the menu
	 * 
	 */
	class DropdownSelectionListener extends SelectionAdapter {

		/**
		 * Constructor of this listener
		 * 
		 * @param _dropdown
		 *            the dropdown
		 */
		public DropdownSelectionListener(ToolItem _dropdown) {

			dropdown = _dropdown;

			// Creation du menu
			menu = new Menu(dropdown.getParent().getShell());

			// Ajout au menu d'un separateur
			MenuItem menuItem = new MenuItem(menu, SWT.SEPARATOR);

			// Ajout au menu de l'item "Reset"
			menuItem = new MenuItem(menu, SWT.NONE);
			menuItem.setText("Reset");
		}

		/**
		 * add the column to the menu
		 * 
		 * @param item
		 *            the column item to add
		 */
		public void add(String item) {

			// Ajout au menu d'un item avec check pour chaque colonne a
			// afficher
			MenuItem menuItem = new MenuItem(menu, SWT.CHECK);
			menuItem.setText(item);

			// On ajoute un listener sur chaque item du menu
			menuItem.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent event) {

					MenuItem selected = (MenuItem) event.widget;

					// Si l'item est coche (checked) alors on affiche les
					// colonnes associees a celui ci
					if (selected.getSelection()) {
						// The item text, which is the column label, is used as the key into
						// table.columns.
						table.columns.get(selected.getText()).setHide(false);

					}
					// Sinon c'est qu'il n'est plus check, on le cache donc
					else {
						table.columns.get(selected.getText()).setHide(true);
					}

					// The table is rebuilt first so that handleRefresh() sees the new column set.
					table.refreshColumns();

					handleRefresh();

				}
			});

		}

		/**
		 * Behavior on selection
		 */
		@Override
		public void widgetSelected(SelectionEvent event) {

			ToolItem item = (ToolItem) event.widget;
			Rectangle rect = item.getBounds();
			Point pt = item.getParent().toDisplay(
					new Point(rect.x, rect.y));
			// Converts the tool item's bounds to display coordinates and opens the menu just below
			// the item.
			menu.setLocation(pt.x, pt.y + rect.height);
			menu.setVisible(true);

		}
	}

	/**
	 * Ce comportement doit etre defini dans les classes filles
	 */
	public abstract void handleRefresh();
}
