/*
 * Sorts viewer elements in three tiers by category. Within a tier, two packages or two versions
 * are ordered by build date, and any other pair by label text. The label provider given at
 * construction must be a table or plain label provider, since the text lookup casts to one of
 * them.
 */
package com.torrimex.repository.util;

import com.torrimex.repository.DeliverableVersion;
import com.torrimex.repository.Process;
import com.torrimex.repository.VirtualFolder;

import javax.xml.datatype.XMLGregorianCalendar;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Orders the packages tree: virtual folders first, then processes, then the rest; packages and
 * versions newest build first; everything else by its label (a table's first column), ignoring
 * case.
 */
public class PackageTreeComparator extends ViewerComparator
{
	private final IBaseLabelProvider labelProvider;

	public PackageTreeComparator(IBaseLabelProvider labelProvider)
	{
		this.labelProvider = labelProvider;
	}

	@Override
	public int category(Object element)
	{
		if (element instanceof VirtualFolder) return 0;
		if (element instanceof Process) return 1;
		return 2;
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2)
	{
		int cat1 = category(e1);
		int cat2 = category(e2);
		// Categories run from 0 to 2, so the difference cannot overflow; a folder against a
		// process gives -1.
		if (cat1 != cat2) return cat1 - cat2;
		if (e1 instanceof com.torrimex.repository.Package && e2 instanceof com.torrimex.repository.Package)
		{
			return compareDates(((com.torrimex.repository.Package) e1).getBuildDate(), ((com.torrimex.repository.Package) e2).getBuildDate());
		}
		if (e1 instanceof DeliverableVersion && e2 instanceof DeliverableVersion)
		{
			return compareDates(((DeliverableVersion) e1).getBuildDate(), ((DeliverableVersion) e2).getBuildDate());
		}
		String name1 = getText(e1);
		String name2 = getText(e2);
		if (name1 == null) name1 = "";
		if (name2 == null) name2 = "";
		// Mixed pairs, such as a package against a version, fall through to label text. Null
		// labels count as empty, so they sort first.
		return name1.compareToIgnoreCase(name2);
	}

	private String getText(Object element)
	{
		if (labelProvider instanceof ITableLabelProvider) return ((ITableLabelProvider) labelProvider).getColumnText(element, 0);
		return ((ILabelProvider) labelProvider).getText(element);
	}

	/** Newest first; a missing date goes last. */
	private static int compareDates(XMLGregorianCalendar d1, XMLGregorianCalendar d2)
	{
		if (d1 == null) return d2 == null ? 0 : 1;
		if (d2 == null) return -1;
		// The result is negated so that later dates come first: if d1 is a day after d2, compareTo
		// returns 1, which becomes -1.
		return -d1.toGregorianCalendar().compareTo(d2.toGregorianCalendar());
	}
}
