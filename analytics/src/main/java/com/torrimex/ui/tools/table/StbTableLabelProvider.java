/*
 * Supplies the text and image for each table cell. Group rows from StbTreeTable's wrapped content
 * provider fill only column 0. Any other element gets its text or image from the ColumnInfo that
 * getColumn returns. When that column is at position 0 and gives null, the subclass's first-column
 * methods fill the cell instead. Listeners are ignored and getFont returns null.
 */
package com.torrimex.ui.tools.table;

import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public abstract class StbTableLabelProvider implements ITableLabelProvider, IFontProvider {

	@Override
	public void removeListener(ILabelProviderListener listener) {
	}

	@Override
	public void dispose() {

	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		// Returning false means no property change on an element makes the viewer refresh its
		// labels.
		return false;
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		// Group rows never reach getColumn, so subclasses need not handle them.
		if (element instanceof StbTreeTable.WrappedContentProvider.Group) {
			if (columnIndex == 0) {
				return ((StbTreeTable.WrappedContentProvider.Group) element).image;
			}
			return null;
		}
		ColumnInfo col = getColumn(columnIndex);
		// A column's own image wins; the fallback depends on getPosition() being 0, not on
		// columnIndex.
		if (col != null && col.getImage(element) != null)
			return col.getImage(element);
		if (col != null && col.getPosition() == 0)
			return getFirstColumnImage(element);
		return null;
	}

	/**
	 * return the image of the first column
	 */
	public abstract Image getFirstColumnImage(Object element);

	/**
	 * return the text of the first column
	 */
	public abstract String getFirstColumnText(Object element);

	/**
	 * return column info
	 */
	public abstract ColumnInfo getColumn(int index);

	@Override
	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof StbTreeTable.WrappedContentProvider.Group) {
			if (columnIndex == 0) {
				// For a group labelled "Errors", this gives "Errors (" followed by getChildren()
				// and ")".
				return ((StbTreeTable.WrappedContentProvider.Group) element).label + " ("
						+ ((StbTreeTable.WrappedContentProvider.Group) element).getChildren() + ")";
			}
			return null;
		}
		ColumnInfo col = getColumn(columnIndex);
		// Same order as getColumnImage: the column's text first, then the first-column fallback.
		if (col != null && col.getText(element) != null)
			return col.getText(element);
		if (col != null && col.getPosition() == 0)
			return getFirstColumnText(element);
		return null;
	}

	@Override
	public void addListener(ILabelProviderListener listener) {
	}

	@Override
	public Font getFont(Object element) {
		return null;
	}
}
