package com.torrimex.ui.tools.table;

import com.torrimex.ui.tools.Utils;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * The natural order is the display position, so sorting a column list gives left-to-right order.
 */
public abstract class ColumnInfo<E> implements Comparable<ColumnInfo> {

	public void setIsHideGroupColumn(boolean isH) {
		this.isHideGroupColumn = isH;
	}

	String label;
	int width;
	boolean isHideGroupColumn;

	/**
	 * Hidden by default. Both constructors overwrite this value.
	 */
	boolean hide = true;

	public void setHide(boolean hide) {
		this.hide = hide;
	}

	public void setWidth(int w) {
		width = w;
	}

	public boolean isHide() {
		return hide;
	}

	/**
	 * Returns the text displayed for the element in this column
	 */
	public abstract String getText(E element);

	/**
	 * Use this method to give a specific sort behavior for a colum
	 * 
	 * @param e1
	 * @param e2
	 * @return the delta from e1 to e2
	 */
	public int compareColumnData(E e1, E e2) {
		
		// Group rows compare equal, so a stable sort keeps groups in their existing relative
		// order.
		if((e1 instanceof StbTreeTable.WrappedContentProvider.Group) || (e2 instanceof StbTreeTable.WrappedContentProvider.Group)){
			return 0;
		}
		
		String s1 = getText(e1);
		String s2 = getText(e2);

		// Compares the displayed text, not the underlying values. Null text is handled by
		// Utils.compareToWithNull.
		return Utils.compareToWithNull(s1, s2);

	}

	public Image getImage(E element) {
		return null;
	}

	public String getGroupText(E element) {
		return null;
	}

	/**
	 * With no override, a group row shows the same image as its first element.
	 */
	public Image getGroupImage(E element) {
		return getImage(element);
	}

	public String getToolTipText(Object element) {
		return null;
	}

	/**
	 * -1 until a position is assigned. StbFilteredTreeTable.add() sets it to the insertion index.
	 */
	int position = -1;

	public int getWidth() {
		return width;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int i) {
		position = i;
	}

	@Override
	public int compareTo(ColumnInfo c1) {
		// Integer.compareTo avoids the overflow that subtracting positions could cause.
		return Integer.valueOf(position).compareTo(c1.position);

	}

	TreeColumn treeColumn;

	private String id;

	/**
	 * @param label
	 *            le label qui s apparaitra dans la table le width par defaut de
	 *            la colonne
	 * @param hide
	 *            si true alors la colonn elera cache de base
	 */
	public ColumnInfo(String label, int width, boolean hide) {
		// The label doubles as the id, so labels must be unique within one table.
		this.id = label;
		this.label = label;
		this.width = width;
		this.hide = hide;
	}

	/**
	 * @param label
	 *            le label qui s apparaitra dans la table
	 */
	public ColumnInfo(String id, String label, int width, boolean hide) {
		this.id = id;
		this.label = label;
		this.width = width;
		this.hide = hide;

	}

	public String getId() {
		return id;
	}

}
