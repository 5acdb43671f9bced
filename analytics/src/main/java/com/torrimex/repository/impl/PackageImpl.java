/*
 * Models a package in the repository: id, name, author, build date, export configuration and a
 * selected flag, plus a contained list of values and a list of deliverable versions kept linked
 * both ways with each version's package reference. Typed accessors and the reflective
 * eGet/eSet/eUnset/eIsSet switches share the same fields and pass unknown feature IDs to
 * ElementImpl. isLast finds the owning Process through the EMF container and compares build dates
 * among its packages to decide whether this one is the newest.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.DeliverableVersion;
import com.torrimex.repository.Package;
import com.torrimex.repository.Process;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.Value;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object 'Package'.
 */
public class PackageImpl extends ElementImpl implements Package
{
	/**
	 * Every object-typed default is null, so eUnset stores null for those features and eIsSet
	 * treats any non-null value as set.
	 */
	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final String AUTHOR_EDEFAULT = null;

	protected String author = AUTHOR_EDEFAULT;

	protected static final javax.xml.datatype.XMLGregorianCalendar BUILD_DATE_EDEFAULT = null;

	protected javax.xml.datatype.XMLGregorianCalendar buildDate = BUILD_DATE_EDEFAULT;

	protected static final String EXPORT_CONF_EDEFAULT = null;

	protected String exportConf = EXPORT_CONF_EDEFAULT;

	/**
	 * This boolean feature is unsettable: selected holds the value and selectedESet records
	 * whether it was set at all, so an explicit false can be told apart from never set.
	 */
	protected static final boolean SELECTED_EDEFAULT = false;

	protected boolean selected = SELECTED_EDEFAULT;

	protected boolean selectedESet;

	protected EList<Value> value;

	protected EList<DeliverableVersion> version;

	protected PackageImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.PACKAGE;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String newId)
	{
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.PACKAGE__ID, oldId, id));
	}

	public String getName()
	{
		return name;
	}

	public void setName(String newName)
	{
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.PACKAGE__NAME, oldName, name));
	}

	public String getAuthor()
	{
		return author;
	}

	public void setAuthor(String newAuthor)
	{
		String oldAuthor = author;
		author = newAuthor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.PACKAGE__AUTHOR, oldAuthor, author));
	}

	public javax.xml.datatype.XMLGregorianCalendar getBuildDate()
	{
		return buildDate;
	}

	public void setBuildDate(javax.xml.datatype.XMLGregorianCalendar newBuildDate)
	{
		javax.xml.datatype.XMLGregorianCalendar oldBuildDate = buildDate;
		buildDate = newBuildDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.PACKAGE__BUILD_DATE, oldBuildDate, buildDate));
	}

	public String getExportConf()
	{
		return exportConf;
	}

	public void setExportConf(String newExportConf)
	{
		String oldExportConf = exportConf;
		exportConf = newExportConf;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.PACKAGE__EXPORT_CONF, oldExportConf, exportConf));
	}

	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * The set flag turns true even when the new value equals the old; the last argument marks the
	 * notification as a change of set state only on the first set after being unset.
	 */
	public void setSelected(boolean newSelected)
	{
		boolean oldSelected = selected;
		selected = newSelected;
		boolean oldSelectedESet = selectedESet;
		selectedESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.PACKAGE__SELECTED, oldSelected, selected, !oldSelectedESet));
	}

	/**
	 * Restores false and clears the flag, then emits UNSET with the old value and whether it had
	 * been set, so eIsSet reports false afterwards.
	 */
	public void unsetSelected()
	{
		boolean oldSelected = selected;
		boolean oldSelectedESet = selectedESet;
		selected = SELECTED_EDEFAULT;
		selectedESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.PACKAGE__SELECTED, oldSelected, SELECTED_EDEFAULT, oldSelectedESet));
	}

	public boolean isSetSelected()
	{
		return selectedESet;
	}

	public EList<Value> getValue()
	{
		if (value == null)
		{
			value = new EObjectContainmentEList<Value>(Value.class, this, RepositoryPackage.PACKAGE__VALUE);
		}
		return value;
	}

	public EList<DeliverableVersion> getVersion()
	{
		if (version == null)
		{
			// Adding a version here also updates that version's DELIVERABLE_VERSION__PACKAGE
			// reference to point at this package, and removing one updates it back, so both ends
			// stay consistent; entries are proxy-resolved on access.
			version = new EObjectWithInverseResolvingEList<DeliverableVersion>(DeliverableVersion.class, this, RepositoryPackage.PACKAGE__VERSION, RepositoryPackage.DELIVERABLE_VERSION__PACKAGE);
		}
		return version;
	}

	public Process getProcess()
	{
		// Only a Process container counts; a package held by anything else, or by nothing, has no
		// process.
		return eContainer() instanceof Process ? (Process) eContainer() : null;
	}

	public boolean isLast()
	{
		// Without a process there are no sibling packages to compare, so the answer is false.
		if (getProcess() == null) return false;
		Package last = null;
		// Scans the packages in list order and keeps the latest by build date. A later entry
		// replaces the kept one when the kept one has no date, or when both have dates and compare
		// returns zero or more, so ties go to the later entry. Example: A dated t1, B undated, C
		// dated t2 after t1: A is kept, B is skipped because A has a date, C replaces A, so C is
		// last. An undated package wins only when every package is undated and it comes last.
		for (Package pck : getProcess().getPackage())
		{
			if (last == null || last.getBuildDate() == null
					|| (pck.getBuildDate() != null && pck.getBuildDate().compare(last.getBuildDate()) >= 0))
			{
				last = pck;
			}
		}
		// Identity comparison, so only this exact instance counts.
		return last == this;
	}

	public Value getValue(String id)
	{
		// Delegates the search over the contained values to the static ValueImpl.getValue and
		// casts its result to Value.
		return (Value) ValueImpl.getValue(getValue(), id);
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		// EMF calls this when a version's package reference is set to this package; basicAdd
		// inserts it without starting another inverse update, which would otherwise loop back to
		// the version.
		switch (featureID)
		{
			case RepositoryPackage.PACKAGE__VERSION:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getVersion()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		// Both lists need the inverse-removal hook: VALUE when a contained value moves to another
		// container, VERSION when a version's package reference leaves this package.
		switch (featureID)
		{
			case RepositoryPackage.PACKAGE__VALUE:
				return ((InternalEList<?>) getValue()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.PACKAGE__VERSION:
				return ((InternalEList<?>) getVersion()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case RepositoryPackage.PACKAGE__ID:
				return getId();
			case RepositoryPackage.PACKAGE__NAME:
				return getName();
			case RepositoryPackage.PACKAGE__AUTHOR:
				return getAuthor();
			case RepositoryPackage.PACKAGE__BUILD_DATE:
				return getBuildDate();
			case RepositoryPackage.PACKAGE__EXPORT_CONF:
				return getExportConf();
			case RepositoryPackage.PACKAGE__SELECTED:
				return isSelected();
			case RepositoryPackage.PACKAGE__VALUE:
				return getValue();
			case RepositoryPackage.PACKAGE__VERSION:
				return getVersion();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RepositoryPackage.PACKAGE__ID:
				setId((String) newValue);
				return;
			case RepositoryPackage.PACKAGE__NAME:
				setName((String) newValue);
				return;
			case RepositoryPackage.PACKAGE__AUTHOR:
				setAuthor((String) newValue);
				return;
			case RepositoryPackage.PACKAGE__BUILD_DATE:
				setBuildDate((javax.xml.datatype.XMLGregorianCalendar) newValue);
				return;
			case RepositoryPackage.PACKAGE__EXPORT_CONF:
				setExportConf((String) newValue);
				return;
			case RepositoryPackage.PACKAGE__SELECTED:
				// The cast unboxes the Boolean, and going through setSelected also marks the
				// feature as set.
				setSelected((Boolean) newValue);
				return;
			case RepositoryPackage.PACKAGE__VALUE:
				getValue().clear();
				getValue().addAll((Collection<? extends Value>) newValue);
				return;
			case RepositoryPackage.PACKAGE__VERSION:
				// Clearing the version list also updates each removed version's package reference
				// before the new collection is added.
				getVersion().clear();
				getVersion().addAll((Collection<? extends DeliverableVersion>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.PACKAGE__ID:
				setId(ID_EDEFAULT);
				return;
			case RepositoryPackage.PACKAGE__NAME:
				setName(NAME_EDEFAULT);
				return;
			case RepositoryPackage.PACKAGE__AUTHOR:
				setAuthor(AUTHOR_EDEFAULT);
				return;
			case RepositoryPackage.PACKAGE__BUILD_DATE:
				setBuildDate(BUILD_DATE_EDEFAULT);
				return;
			case RepositoryPackage.PACKAGE__EXPORT_CONF:
				setExportConf(EXPORT_CONF_EDEFAULT);
				return;
			case RepositoryPackage.PACKAGE__SELECTED:
				// Unlike the string features, selected is unset through unsetSelected so the flag
				// is cleared too; calling setSelected(false) here would leave it reported as set.
				unsetSelected();
				return;
			case RepositoryPackage.PACKAGE__VALUE:
				getValue().clear();
				return;
			case RepositoryPackage.PACKAGE__VERSION:
				getVersion().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.PACKAGE__ID:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case RepositoryPackage.PACKAGE__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case RepositoryPackage.PACKAGE__AUTHOR:
				return AUTHOR_EDEFAULT == null ? author != null : !AUTHOR_EDEFAULT.equals(author);
			case RepositoryPackage.PACKAGE__BUILD_DATE:
				return BUILD_DATE_EDEFAULT == null ? buildDate != null : !BUILD_DATE_EDEFAULT.equals(buildDate);
			case RepositoryPackage.PACKAGE__EXPORT_CONF:
				return EXPORT_CONF_EDEFAULT == null ? exportConf != null : !EXPORT_CONF_EDEFAULT.equals(exportConf);
			case RepositoryPackage.PACKAGE__SELECTED:
				// Answers from the flag, not the value, so an explicit false counts as set.
				return isSetSelected();
			case RepositoryPackage.PACKAGE__VALUE:
				return value != null && !value.isEmpty();
			case RepositoryPackage.PACKAGE__VERSION:
				return version != null && !version.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// Every attribute is appended, selected included, whose value prints even when it is
		// unset; the value and version lists are left out.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(", name: ");
		result.append(name);
		result.append(", author: ");
		result.append(author);
		result.append(", buildDate: ");
		result.append(buildDate);
		result.append(", exportConf: ");
		result.append(exportConf);
		result.append(", selected: ");
		result.append(selected);
		result.append(')');
		return result.toString();
	}

} //PackageImpl
