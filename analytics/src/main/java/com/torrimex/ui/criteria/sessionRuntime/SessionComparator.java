package com.torrimex.ui.criteria.sessionRuntime;

import com.torrimex.ui.sessionruntime.SessionRuntime;
import com.torrimex.ui.sessionruntime.action.ActionRuntime;
import com.torrimex.ui.tools.table.ColumnInfo;
import com.torrimex.ui.tools.table.StbTreeTable;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;

/**
 * The Class SessionComparator is used to manage sort in the table.
 * 
 */
public class SessionComparator extends ViewerComparator {

	//les informations permettant de trier les colonnes
	private ColumnInfo					column;

	//ascendant ou descendant
	private int							sens;

	//permet de récuperer les données
	private SessionRuntimeViewLabelProvider	lp;
	
	/**
	 * Instantiates a new session comparator.
	 * 
	 * @param column
	 *            the column is the column that the comparator will have to order the element
	 * @param dir
	 *            the way to sort is the table
	 * @param lp
	 *            the label provider can provide data for the columns
	 */
	public SessionComparator(ColumnInfo column, int dir, SessionRuntimeViewLabelProvider lp) {
		// A dir of SWT.DOWN gives sens = -1 and any other value gives +1. Every column comparison
		// below is multiplied by sens, so SWT.DOWN reverses the column order.
		this.column = column;
		// WARNING : order is inversed for widget sort down
		if (dir == SWT.DOWN)
			sens = -1;
		else
			sens = +1;

		this.lp = lp;
	}
	
	

	/**
	 * Virtual containers rank 1, sessions rank 2, and every other element ranks 3. compare() puts
	 * lower ranks first.
	 */
	@Override
	public int category(Object element) {
		if (element instanceof SessionRuntimeContentProvider.VirtualChildSessionContainer) {
			return 1;
		}
		if (element instanceof SessionRuntime) {
			return 2;
		}
		return 3;

	}



	@Override
	public int compare(Viewer viewer, Object o1, Object o2) {
		
		
		//on categorie obligatoirement les conteneurs virtuels, puis les sessions, puis le reste
		int cat1 = category(o1);
		int cat2 = category(o2);
		// The category difference is not multiplied by sens, so containers precede sessions in
		// both directions (e.g. 1 - 2 = -1 either way).
		if (cat1 != cat2) {
			return cat1 - cat2;
		}
		
		//méthode ou l'ont calcul la valeur permettant de trier les colones
		//si c'est une session avec une session
		if (column != null) {

			// Only pairs of the same category get this far, so two sessions compare on the column
			// value.
			if (o1 instanceof SessionRuntime && o2 instanceof SessionRuntime) {
				return (column.compareColumnData(o1, o2) * sens);
			}

			//si c'est une action avec une action
			else if (o1 instanceof ActionRuntime && o2 instanceof ActionRuntime) {
				//on fait dans l'ordre inverse
				return -(column.compareColumnData(o1, o2) * sens);
			}
			
			//si c'est une session avec une action
			else if (o1 instanceof SessionRuntime && o2 instanceof ActionRuntime) {
				//on fait dans l'ordre inverse
				return -(column.compareColumnData(o1, o2) * sens);
			}
			else if (o1 instanceof SessionRuntime && o2 instanceof ActionRuntime) {
				return (column.compareColumnData(o1, o2) * sens);
			}
			
			
			else  if (o1 instanceof SessionRuntimeContentProvider.VirtualChildSessionContainer) {
				// o1 has category 1, and the categories matched, so o2 is also a container. Two
				// containers compare as equal.
				return 0;
			}
			else  if (o2 instanceof SessionRuntimeContentProvider.VirtualChildSessionContainer) {
				return -sens;
			}
			else if (o1 instanceof StbTreeTable.WrappedContentProvider.Group && o2 instanceof StbTreeTable.WrappedContentProvider.Group) {
				// Group labels are compared o2 to o1, so their order is reversed before sens is
				// applied.
				return ((StbTreeTable.WrappedContentProvider.Group)o2).label.compareTo(((StbTreeTable.WrappedContentProvider.Group)o1).label)*sens;
			}
		}

		// Returned when there is no column or when no pair rule matches, which leaves those
		// elements unordered.
		return 0;
	}

}
