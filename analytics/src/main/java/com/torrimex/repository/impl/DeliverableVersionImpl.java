/*
 * Models one built version of a deliverable as an EMF object on top of BuildVersionImpl. It keeps
 * an id, a build date, an unsettable selected flag and status, a list of configuration code
 * strings, a Package link kept matched with that Package's version feature, and owned
 * SubBuildVersion children. Its MainDeliverable container supplies whether it is the last version
 * and which runtime analyses apply; through that container's process and repository it also
 * locates the delivery file. publish reads that file, sends it to a Runtime and, if asked, checks
 * the analyses bound to that runtime. The reflective accessors route RepositoryPackage feature ids
 * to the typed methods and pass other ids to the superclass.
 */
package com.torrimex.repository.impl;

import com.torrimex.app.execution.logs.Runtime;
import com.torrimex.repository.Conf;
import com.torrimex.repository.DeliverableVersion;
import com.torrimex.repository.MainDeliverable;
import com.torrimex.repository.Package;
import com.torrimex.repository.Process;
import com.torrimex.repository.Repository;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.RuntimeAnalyse;
import com.torrimex.repository.SubBuildVersion;
import com.torrimex.repository.ValueData;
import com.torrimex.repository.ValueVersion;
import com.torrimex.repository.VersionStatus;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EDataTypeEList;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object 'DeliverableVersion'.
 */
public class DeliverableVersionImpl extends BuildVersionImpl implements DeliverableVersion
{
	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	/**
	 * Default null, so buildDate counts as set exactly when it is non-null.
	 */
	protected static final javax.xml.datatype.XMLGregorianCalendar BUILD_DATE_EDEFAULT = null;

	protected javax.xml.datatype.XMLGregorianCalendar buildDate = BUILD_DATE_EDEFAULT;

	protected static final boolean SELECTED_EDEFAULT = false;

	protected boolean selected = SELECTED_EDEFAULT;

	/**
	 * Records an explicit setSelected separately from the value, since an explicit false equals
	 * the default.
	 */
	protected boolean selectedESet;

	protected static final VersionStatus STATUS_EDEFAULT = VersionStatus.SYNCH;

	protected VersionStatus status = STATUS_EDEFAULT;

	/**
	 * Same role for status: an explicit SYNCH still counts as set.
	 */
	protected boolean statusESet;

	/**
	 * Plain strings with no links to model objects; created on first getConfCode call.
	 */
	protected EList<String> confCode;

	/**
	 * Named with a trailing underscore because package is a Java keyword; other end is
	 * PACKAGE__VERSION on the Package.
	 */
	protected Package package_;

	/**
	 * Owned SubBuildVersion children, created lazily; getValue, getSubVersion(Conf) and
	 * getUniqueSubVersion all read this list.
	 */
	protected EList<SubBuildVersion> subVersion;

	protected DeliverableVersionImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.DELIVERABLE_VERSION;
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
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.DELIVERABLE_VERSION__ID, oldId, id));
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
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.DELIVERABLE_VERSION__BUILD_DATE, oldBuildDate, buildDate));
	}

	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * Marks selected as set even when the value doesn't change; the notification flags a set-state
	 * change only on the first set after being unset.
	 */
	public void setSelected(boolean newSelected)
	{
		boolean oldSelected = selected;
		selected = newSelected;
		boolean oldSelectedESet = selectedESet;
		selectedESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.DELIVERABLE_VERSION__SELECTED, oldSelected, selected, !oldSelectedESet));
	}

	/**
	 * Puts back false and clears the flag; UNSET reports a set-state change only if selected had
	 * been set.
	 */
	public void unsetSelected()
	{
		boolean oldSelected = selected;
		boolean oldSelectedESet = selectedESet;
		selected = SELECTED_EDEFAULT;
		selectedESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.DELIVERABLE_VERSION__SELECTED, oldSelected, SELECTED_EDEFAULT, oldSelectedESet));
	}

	public boolean isSetSelected()
	{
		return selectedESet;
	}

	public VersionStatus getStatus()
	{
		return status;
	}

	/**
	 * Null becomes SYNCH, so status is never null.
	 */
	public void setStatus(VersionStatus newStatus)
	{
		VersionStatus oldStatus = status;
		status = newStatus == null ? STATUS_EDEFAULT : newStatus;
		boolean oldStatusESet = statusESet;
		statusESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.DELIVERABLE_VERSION__STATUS, oldStatus, status, !oldStatusESet));
	}

	public void unsetStatus()
	{
		VersionStatus oldStatus = status;
		boolean oldStatusESet = statusESet;
		status = STATUS_EDEFAULT;
		statusESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.DELIVERABLE_VERSION__STATUS, oldStatus, STATUS_EDEFAULT, oldStatusESet));
	}

	public boolean isSetStatus()
	{
		return statusESet;
	}

	public EList<String> getConfCode()
	{
		if (confCode == null)
		{
			confCode = new EDataTypeEList<String>(String.class, this, RepositoryPackage.DELIVERABLE_VERSION__CONF_CODE);
		}
		return confCode;
	}

	/**
	 * First access swaps a proxy for the resolved Package and sends RESOLVE only when the object
	 * changed and listeners exist.
	 */
	public Package getPackage()
	{
		if (package_ != null && package_.eIsProxy())
		{
			InternalEObject oldPackage = (InternalEObject) package_;
			package_ = (Package) eResolveProxy(oldPackage);
			if (package_ != oldPackage)
			{
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, RepositoryPackage.DELIVERABLE_VERSION__PACKAGE, oldPackage, package_));
			}
		}
		return package_;
	}

	public Package basicGetPackage()
	{
		return package_;
	}

	/**
	 * Sets only this side and queues the notification on msgs; dispatching is left to the caller.
	 */
	public NotificationChain basicSetPackage(Package newPackage, NotificationChain msgs)
	{
		Package oldPackage = package_;
		package_ = newPackage;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, RepositoryPackage.DELIVERABLE_VERSION__PACKAGE, oldPackage, newPackage);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The old Package drops this version from its version feature, the new one adds it, then the
	 * field is set and every notification dispatches together. Same value means only a touch
	 * notification.
	 */
	public void setPackage(Package newPackage)
	{
		if (newPackage != package_)
		{
			NotificationChain msgs = null;
			if (package_ != null)
				msgs = ((InternalEObject) package_).eInverseRemove(this, RepositoryPackage.PACKAGE__VERSION, Package.class, msgs);
			if (newPackage != null)
				msgs = ((InternalEObject) newPackage).eInverseAdd(this, RepositoryPackage.PACKAGE__VERSION, Package.class, msgs);
			msgs = basicSetPackage(newPackage, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.DELIVERABLE_VERSION__PACKAGE, newPackage, newPackage));
	}

	/**
	 * Containment list: adding a SubBuildVersion moves it out of any former container.
	 */
	public EList<SubBuildVersion> getSubVersion()
	{
		if (subVersion == null)
		{
			subVersion = new EObjectContainmentEList<SubBuildVersion>(SubBuildVersion.class, this, RepositoryPackage.DELIVERABLE_VERSION__SUB_VERSION);
		}
		return subVersion;
	}

	public MainDeliverable getMainDeliverable()
	{
		return eContainer() instanceof MainDeliverable ? (MainDeliverable) eContainer() : null;
	}

	/**
	 * Compares by identity, so an equal but distinct object doesn't count; false when detached.
	 */
	public boolean isLast()
	{
		return getMainDeliverable() != null && getMainDeliverable().getLastVersion() == this;
	}

	/**
	 * A read-only view of the main deliverable's analyses rather than a copy, so later changes
	 * there show through; a detached version gets an empty list.
	 */
	public EList<RuntimeAnalyse> getRuntime()
	{
		if (getMainDeliverable() == null) return ECollections.emptyEList();
		return ECollections.unmodifiableEList(getMainDeliverable().getRuntimeAnalyse());
	}

	/**
	 * Flattens the values of every sub version in list order into a new list, then wraps it
	 * read-only; it is a snapshot, so later changes to the sub versions don't show in it.
	 */
	public EList<ValueData> getValue()
	{
		EList<ValueData> result = new BasicEList<ValueData>();
		for (SubBuildVersion sub : getSubVersion())
		{
			for (ValueVersion value : sub.getValue())
			{
				result.add(value);
			}
		}
		return ECollections.unmodifiableEList(result);
	}

	/**
	 * Returns the first sub version whose main conf code equals the conf's code; null for a null
	 * conf, a conf without a code, or no match.
	 */
	public SubBuildVersion getSubVersion(Conf conf)
	{
		if (conf == null) return null;
		for (SubBuildVersion sub : getSubVersion())
		{
			if (conf.getConfCode() != null && conf.getConfCode().equals(sub.getMainConfCode())) return sub;
		}
		return null;
	}

	/**
	 * Null unless there is exactly one sub version; with zero or two or more there is no single
	 * answer.
	 */
	public SubBuildVersion getUniqueSubVersion()
	{
		return getSubVersion().size() == 1 ? getSubVersion().get(0) : null;
	}

	/**
	 * The delivery file is where the build writes it (ResourcePluginTorrimex's layout): beside the
	 * "files" folder of the repository file, data/[repository id]/processes/[process id]/deliveries/[version id].deliv.
	 */
	public InputStream createInputStream() throws FileNotFoundException
	{
		// Walks container, process, repository; a missing link at any step leaves repository null,
		// and that ends in the exception below, as does a resource that is unsaved or whose URI is
		// not a file URI.
		MainDeliverable deliverable = getMainDeliverable();
		Process process = deliverable == null ? null : deliverable.getProcess();
		Repository repository = process == null ? null : process.getRepository();
		if (repository == null || eResource() == null || !eResource().getURI().isFile())
		{
			throw new FileNotFoundException("The version " + getVersion() + " is not in a saved repository");
		}
		// The parent of the saved resource file is the folder holding it, and that folder's parent
		// is where the data folder is looked for.
		File files = new File(eResource().getURI().toFileString()).getAbsoluteFile().getParentFile();
		// Example: a resource at /work/files/repo.xml with repository id R, process id P and
		// version id V gives /work/data/R/processes/P/deliveries/V.deliv. The file isn't checked
		// here; a missing one surfaces as FileNotFoundException from FileInputStream.
		File delivery = new File(files.getParentFile(), "data/" + repository.getId() + "/processes/" + process.getId() + "/deliveries/" + getId() + ".deliv");
		return new FileInputStream(delivery);
	}

	/**
	 * Runtime is the imported com.torrimex.app.execution.logs.Runtime, not java.lang.Runtime. Any
	 * failure while opening or sending the delivery, checked or unchecked, is rethrown as
	 * RuntimePublishException, and analyses run only after a successful send.
	 */
	public void publish(Runtime runtime, boolean progress, boolean analyse) throws RuntimePublishException
	{
		MainDeliverable deliverable = getMainDeliverable();
		// try-with-resources closes the stream whether the send succeeds or throws, before any
		// analysis starts.
		try (InputStream is = createInputStream())
		{
			// The runtime gets the main deliverable's name plus .deliv, not the version id the
			// file is stored under; deliverable is non-null here because createInputStream already
			// threw without one.
			runtime.publishDelivery(is, deliverable.getName() + ".deliv", progress);
		}
		catch (Exception e)
		{
			// Message is the deliverable name, version and cause message, e.g. Core 1.2: disk
			// full; without a main deliverable the name and its space are left out.
			throw new RuntimePublishException((deliverable == null ? "" : deliverable.getName() + " ") + getVersion() + ": " + e.getMessage(), e);
		}
		if (analyse)
		{
			// Only analyses bound to this very Runtime object, compared by identity, are checked;
			// deliverable can't be null here since that case threw above.
			for (RuntimeAnalyse ra : deliverable.getRuntimeAnalyse())
			{
				if (ra.getRuntime() == runtime) ra.check();
			}
		}
	}

	/**
	 * A publication on a runtime failed; the message says which version and why.
	 */
	public static class RuntimePublishException extends Exception
	{
		private static final long serialVersionUID = 1L;

		public RuntimePublishException(String message, Throwable cause)
		{
			super(message, cause);
		}
	}

	/**
	 * Called when a Package adds this version from its side: the previous Package is told to drop
	 * it first so the version belongs to one Package, then only this side is set.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case RepositoryPackage.DELIVERABLE_VERSION__PACKAGE:
				if (package_ != null)
					msgs = ((InternalEObject) package_).eInverseRemove(this, RepositoryPackage.PACKAGE__VERSION, Package.class, msgs);
				return basicSetPackage((Package) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Clears the package link locally, or removes a sub version with basicRemove, in both cases
	 * without calling back into the other object.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case RepositoryPackage.DELIVERABLE_VERSION__PACKAGE:
				return basicSetPackage(null, msgs);
			case RepositoryPackage.DELIVERABLE_VERSION__SUB_VERSION:
				return ((InternalEList<?>) getSubVersion()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case RepositoryPackage.DELIVERABLE_VERSION__ID:
				return getId();
			case RepositoryPackage.DELIVERABLE_VERSION__BUILD_DATE:
				return getBuildDate();
			case RepositoryPackage.DELIVERABLE_VERSION__SELECTED:
				return isSelected();
			case RepositoryPackage.DELIVERABLE_VERSION__STATUS:
				return getStatus();
			case RepositoryPackage.DELIVERABLE_VERSION__CONF_CODE:
				return getConfCode();
			case RepositoryPackage.DELIVERABLE_VERSION__PACKAGE:
				if (resolve) return getPackage();
				return basicGetPackage();
			case RepositoryPackage.DELIVERABLE_VERSION__SUB_VERSION:
				return getSubVersion();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RepositoryPackage.DELIVERABLE_VERSION__ID:
				setId((String) newValue);
				return;
			case RepositoryPackage.DELIVERABLE_VERSION__BUILD_DATE:
				setBuildDate((javax.xml.datatype.XMLGregorianCalendar) newValue);
				return;
			case RepositoryPackage.DELIVERABLE_VERSION__SELECTED:
				setSelected((Boolean) newValue);
				return;
			case RepositoryPackage.DELIVERABLE_VERSION__STATUS:
				setStatus((VersionStatus) newValue);
				return;
			// Replaces the codes in full: clear then addAll in the order of the given collection.
			case RepositoryPackage.DELIVERABLE_VERSION__CONF_CODE:
				getConfCode().clear();
				getConfCode().addAll((Collection<? extends String>) newValue);
				return;
			case RepositoryPackage.DELIVERABLE_VERSION__PACKAGE:
				setPackage((Package) newValue);
				return;
			case RepositoryPackage.DELIVERABLE_VERSION__SUB_VERSION:
				getSubVersion().clear();
				getSubVersion().addAll((Collection<? extends SubBuildVersion>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.DELIVERABLE_VERSION__ID:
				setId(ID_EDEFAULT);
				return;
			case RepositoryPackage.DELIVERABLE_VERSION__BUILD_DATE:
				setBuildDate(BUILD_DATE_EDEFAULT);
				return;
			case RepositoryPackage.DELIVERABLE_VERSION__SELECTED:
				unsetSelected();
				return;
			case RepositoryPackage.DELIVERABLE_VERSION__STATUS:
				unsetStatus();
				return;
			case RepositoryPackage.DELIVERABLE_VERSION__CONF_CODE:
				getConfCode().clear();
				return;
			case RepositoryPackage.DELIVERABLE_VERSION__PACKAGE:
				setPackage((Package) null);
				return;
			case RepositoryPackage.DELIVERABLE_VERSION__SUB_VERSION:
				getSubVersion().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.DELIVERABLE_VERSION__ID:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case RepositoryPackage.DELIVERABLE_VERSION__BUILD_DATE:
				return BUILD_DATE_EDEFAULT == null ? buildDate != null : !BUILD_DATE_EDEFAULT.equals(buildDate);
			case RepositoryPackage.DELIVERABLE_VERSION__SELECTED:
				return isSetSelected();
			case RepositoryPackage.DELIVERABLE_VERSION__STATUS:
				return isSetStatus();
			case RepositoryPackage.DELIVERABLE_VERSION__CONF_CODE:
				// An empty list counts as not set, like one never created.
				return confCode != null && !confCode.isEmpty();
			case RepositoryPackage.DELIVERABLE_VERSION__PACKAGE:
				return package_ != null;
			case RepositoryPackage.DELIVERABLE_VERSION__SUB_VERSION:
				return subVersion != null && !subVersion.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// For a proxy only the inherited text is returned; package and sub versions are never
		// printed, only the plain fields and the code list.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(", buildDate: ");
		result.append(buildDate);
		result.append(", selected: ");
		result.append(selected);
		result.append(", status: ");
		result.append(status);
		result.append(", confCode: ");
		result.append(confCode);
		result.append(')');
		return result.toString();
	}

} //DeliverableVersionImpl
