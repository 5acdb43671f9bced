/*
 * Represents a deployment preset as an EMF model object with descriptive string attributes, two
 * unsettable booleans, a modification stamp and links to configurations, runtimes and builds. Each
 * typed setter stores its value and then, if listeners are attached, emits a SET or UNSET
 * notification with the old and new values. The reflective eGet, eSet, eUnset and eIsSet methods
 * switch on RepositoryPackage feature IDs and call those same accessors. The conf and build lists
 * keep the opposite ends on Conf and Build in step through eInverseAdd and eInverseRemove. The
 * runtime list is one-way, and all three lists are created on first access.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.Build;
import com.torrimex.repository.Conf;
import com.torrimex.repository.DeploymentSpecpreset;
import com.torrimex.repository.RepositoryPackage;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object 'DeploymentSpecpreset'.
 */
public class DeploymentSpecpresetImpl extends MinimalEObjectImpl.Container implements DeploymentSpecpreset
{
	/**
	 * Each _EDEFAULT constant is the value its field starts with and goes back to on eUnset.
	 * eIsSet reports a string or date feature as set whenever its field differs from that
	 * constant, so a null value counts as unset.
	 */
	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final String AUTHOR_EDEFAULT = null;

	protected String author = AUTHOR_EDEFAULT;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	/**
	 * Stays null until getConf first runs, so eIsSet can answer for an untouched list without
	 * allocating one.
	 */
	protected EList<Conf> conf;

	/**
	 * Holds references to EObjects of any class with no opposite end; proxies in it are resolved
	 * when they are read.
	 */
	protected EList<EObject> runtime;

	protected static final boolean IS_WSDL_EDEFAULT = false;

	protected boolean isWsdl = IS_WSDL_EDEFAULT;

	/**
	 * A plain false cannot tell an explicit false from the default, so this flag records whether
	 * setIsWsdl has run since construction or since the last unsetIsWsdl.
	 */
	protected boolean isWsdlESet;

	protected static final String LAST_MODIFIED_BY_EDEFAULT = null;

	protected String lastModifiedBy = LAST_MODIFIED_BY_EDEFAULT;

	protected static final javax.xml.datatype.XMLGregorianCalendar LAST_MODIFIED_DATE_EDEFAULT = null;

	protected javax.xml.datatype.XMLGregorianCalendar lastModifiedDate = LAST_MODIFIED_DATE_EDEFAULT;

	protected static final boolean REMOTE_AVAILABLE_EDEFAULT = false;

	protected boolean remoteAvailable = REMOTE_AVAILABLE_EDEFAULT;

	/**
	 * Plays the same role for remoteAvailable that isWsdlESet plays for isWsdl.
	 */
	protected boolean remoteAvailableESet;

	protected static final String REMOTE_NAME_EDEFAULT = null;

	protected String remoteName = REMOTE_NAME_EDEFAULT;

	/**
	 * Created lazily by getBuild, and its entries are linked back through each Build's preset
	 * feature.
	 */
	protected EList<Build> build;

	protected DeploymentSpecpresetImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.DEPLOYMENT_SPECPRESET;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String newId)
	{
		String oldId = id;
		id = newId;
		// A notification object is built only when eNotificationRequired() holds, so a set with no
		// listener attached just stores the value. The same guard appears in every setter here.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.DEPLOYMENT_SPECPRESET__ID, oldId, id));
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
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.DEPLOYMENT_SPECPRESET__NAME, oldName, name));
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
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.DEPLOYMENT_SPECPRESET__AUTHOR, oldAuthor, author));
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String newDescription)
	{
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.DEPLOYMENT_SPECPRESET__DESCRIPTION, oldDescription, description));
	}

	public EList<Conf> getConf()
	{
		if (conf == null)
		{
			// ManyInverse keeps a many-valued CONF__PRESET on each Conf in step. Adding a Conf
			// here also adds this preset to that Conf's own list, and removing the Conf removes
			// that back entry.
			conf = new EObjectWithInverseResolvingEList.ManyInverse<Conf>(Conf.class, this, RepositoryPackage.DEPLOYMENT_SPECPRESET__CONF, RepositoryPackage.CONF__PRESET);
		}
		return conf;
	}

	public EList<EObject> getRuntime()
	{
		if (runtime == null)
		{
			// This list does no inverse bookkeeping, so adding or removing a runtime changes
			// nothing on the runtime object.
			runtime = new EObjectResolvingEList<EObject>(EObject.class, this, RepositoryPackage.DEPLOYMENT_SPECPRESET__RUNTIME);
		}
		return runtime;
	}

	public boolean isIsWsdl()
	{
		return isWsdl;
	}

	public void setIsWsdl(boolean newIsWsdl)
	{
		boolean oldIsWsdl = isWsdl;
		isWsdl = newIsWsdl;
		boolean oldIsWsdlESet = isWsdlESet;
		// The flag is set even when the value does not change. For example, calling
		// setIsWsdl(false) on a fresh object leaves isWsdl false but makes isSetIsWsdl() return
		// true.
		isWsdlESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.DEPLOYMENT_SPECPRESET__IS_WSDL, oldIsWsdl, isWsdl, !oldIsWsdlESet));
	}

	public void unsetIsWsdl()
	{
		boolean oldIsWsdl = isWsdl;
		boolean oldIsWsdlESet = isWsdlESet;
		// The value returns to the default and the flag clears. The notification carries the
		// previous flag, so listeners can tell whether anything was actually set.
		isWsdl = IS_WSDL_EDEFAULT;
		isWsdlESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.DEPLOYMENT_SPECPRESET__IS_WSDL, oldIsWsdl, IS_WSDL_EDEFAULT, oldIsWsdlESet));
	}

	public boolean isSetIsWsdl()
	{
		return isWsdlESet;
	}

	public String getLastModifiedBy()
	{
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String newLastModifiedBy)
	{
		String oldLastModifiedBy = lastModifiedBy;
		lastModifiedBy = newLastModifiedBy;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.DEPLOYMENT_SPECPRESET__LAST_MODIFIED_BY, oldLastModifiedBy, lastModifiedBy));
	}

	public javax.xml.datatype.XMLGregorianCalendar getLastModifiedDate()
	{
		return lastModifiedDate;
	}

	public void setLastModifiedDate(javax.xml.datatype.XMLGregorianCalendar newLastModifiedDate)
	{
		javax.xml.datatype.XMLGregorianCalendar oldLastModifiedDate = lastModifiedDate;
		lastModifiedDate = newLastModifiedDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.DEPLOYMENT_SPECPRESET__LAST_MODIFIED_DATE, oldLastModifiedDate, lastModifiedDate));
	}

	public boolean isRemoteAvailable()
	{
		return remoteAvailable;
	}

	public void setRemoteAvailable(boolean newRemoteAvailable)
	{
		boolean oldRemoteAvailable = remoteAvailable;
		remoteAvailable = newRemoteAvailable;
		boolean oldRemoteAvailableESet = remoteAvailableESet;
		// The flag is set even when the value stays the same, just as in setIsWsdl.
		remoteAvailableESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.DEPLOYMENT_SPECPRESET__REMOTE_AVAILABLE, oldRemoteAvailable, remoteAvailable, !oldRemoteAvailableESet));
	}

	public void unsetRemoteAvailable()
	{
		boolean oldRemoteAvailable = remoteAvailable;
		boolean oldRemoteAvailableESet = remoteAvailableESet;
		remoteAvailable = REMOTE_AVAILABLE_EDEFAULT;
		remoteAvailableESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.DEPLOYMENT_SPECPRESET__REMOTE_AVAILABLE, oldRemoteAvailable, REMOTE_AVAILABLE_EDEFAULT, oldRemoteAvailableESet));
	}

	public boolean isSetRemoteAvailable()
	{
		return remoteAvailableESet;
	}

	public String getRemoteName()
	{
		return remoteName;
	}

	public void setRemoteName(String newRemoteName)
	{
		String oldRemoteName = remoteName;
		remoteName = newRemoteName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.DEPLOYMENT_SPECPRESET__REMOTE_NAME, oldRemoteName, remoteName));
	}

	public EList<Build> getBuild()
	{
		if (build == null)
		{
			// This list is built without ManyInverse, so it treats BUILD__PRESET on each Build as
			// a single reference rather than a list.
			build = new EObjectWithInverseResolvingEList<Build>(Build.class, this, RepositoryPackage.DEPLOYMENT_SPECPRESET__BUILD, RepositoryPackage.BUILD__PRESET);
		}
		return build;
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		// The other end calls this when a Conf or Build adds this object to its preset feature.
		// basicAdd inserts the object without calling back, so the back reference is not raised a
		// second time.
		switch (featureID)
		{
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__CONF:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getConf()).basicAdd(otherEnd, msgs);
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__BUILD:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getBuild()).basicAdd(otherEnd, msgs);
		}
		// Feature IDs not handled here are passed to the superclass.
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		// This mirrors eInverseAdd: basicRemove drops the entry without notifying the other end
		// again.
		switch (featureID)
		{
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__CONF:
				return ((InternalEList<?>) getConf()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__BUILD:
				return ((InternalEList<?>) getBuild()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		// resolve and coreType are ignored for these features, and the lists are returned live
		// rather than as copies.
		switch (featureID)
		{
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__ID:
				return getId();
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__NAME:
				return getName();
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__AUTHOR:
				return getAuthor();
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__DESCRIPTION:
				return getDescription();
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__CONF:
				return getConf();
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__RUNTIME:
				return getRuntime();
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__IS_WSDL:
				return isIsWsdl();
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__LAST_MODIFIED_BY:
				return getLastModifiedBy();
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__LAST_MODIFIED_DATE:
				return getLastModifiedDate();
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__REMOTE_AVAILABLE:
				return isRemoteAvailable();
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__REMOTE_NAME:
				return getRemoteName();
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__BUILD:
				return getBuild();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__ID:
				setId((String) newValue);
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__NAME:
				setName((String) newValue);
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__AUTHOR:
				setAuthor((String) newValue);
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__DESCRIPTION:
				setDescription((String) newValue);
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__CONF:
				// A list is replaced by clearing it first, which removes the inverse links of
				// dropped members, and then adding the new ones. newValue must be a Collection:
				// any other type fails the cast, and null fails at addAll.
				getConf().clear();
				getConf().addAll((Collection<? extends Conf>) newValue);
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__RUNTIME:
				getRuntime().clear();
				getRuntime().addAll((Collection<? extends EObject>) newValue);
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__IS_WSDL:
				// Unboxing a null Boolean here throws a NullPointerException.
				setIsWsdl((Boolean) newValue);
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__LAST_MODIFIED_BY:
				setLastModifiedBy((String) newValue);
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__LAST_MODIFIED_DATE:
				setLastModifiedDate((javax.xml.datatype.XMLGregorianCalendar) newValue);
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__REMOTE_AVAILABLE:
				setRemoteAvailable((Boolean) newValue);
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__REMOTE_NAME:
				setRemoteName((String) newValue);
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__BUILD:
				getBuild().clear();
				getBuild().addAll((Collection<? extends Build>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		// Strings and the date go back to their null defaults through their setters. Booleans go
		// through their unset methods so their flags clear too, and lists are emptied.
		switch (featureID)
		{
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__ID:
				setId(ID_EDEFAULT);
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__NAME:
				setName(NAME_EDEFAULT);
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__AUTHOR:
				setAuthor(AUTHOR_EDEFAULT);
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__DESCRIPTION:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__CONF:
				getConf().clear();
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__RUNTIME:
				getRuntime().clear();
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__IS_WSDL:
				unsetIsWsdl();
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__LAST_MODIFIED_BY:
				setLastModifiedBy(LAST_MODIFIED_BY_EDEFAULT);
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__LAST_MODIFIED_DATE:
				setLastModifiedDate(LAST_MODIFIED_DATE_EDEFAULT);
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__REMOTE_AVAILABLE:
				unsetRemoteAvailable();
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__REMOTE_NAME:
				setRemoteName(REMOTE_NAME_EDEFAULT);
				return;
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__BUILD:
				getBuild().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__ID:
				// Since ID_EDEFAULT is null, this reduces to id != null. The same pattern is used
				// for each string and date feature below.
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__AUTHOR:
				return AUTHOR_EDEFAULT == null ? author != null : !AUTHOR_EDEFAULT.equals(author);
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__DESCRIPTION:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__CONF:
				// Reads the field directly rather than calling getConf, so asking about an
				// untouched list does not create it.
				return conf != null && !conf.isEmpty();
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__RUNTIME:
				return runtime != null && !runtime.isEmpty();
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__IS_WSDL:
				// Unsettable booleans report their flag rather than their value, so an explicit
				// false still counts as set.
				return isSetIsWsdl();
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__LAST_MODIFIED_BY:
				return LAST_MODIFIED_BY_EDEFAULT == null ? lastModifiedBy != null : !LAST_MODIFIED_BY_EDEFAULT.equals(lastModifiedBy);
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__LAST_MODIFIED_DATE:
				return LAST_MODIFIED_DATE_EDEFAULT == null ? lastModifiedDate != null : !LAST_MODIFIED_DATE_EDEFAULT.equals(lastModifiedDate);
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__REMOTE_AVAILABLE:
				return isSetRemoteAvailable();
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__REMOTE_NAME:
				return REMOTE_NAME_EDEFAULT == null ? remoteName != null : !REMOTE_NAME_EDEFAULT.equals(remoteName);
			case RepositoryPackage.DEPLOYMENT_SPECPRESET__BUILD:
				return build != null && !build.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy prints only the superclass form. Otherwise the attribute values are appended,
		// but the lists are not.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(", name: ");
		result.append(name);
		result.append(", author: ");
		result.append(author);
		result.append(", description: ");
		result.append(description);
		result.append(", isWsdl: ");
		result.append(isWsdl);
		result.append(", lastModifiedBy: ");
		result.append(lastModifiedBy);
		result.append(", lastModifiedDate: ");
		result.append(lastModifiedDate);
		result.append(", remoteAvailable: ");
		result.append(remoteAvailable);
		result.append(", remoteName: ");
		result.append(remoteName);
		result.append(')');
		return result.toString();
	}

} //DeploymentSpecpresetImpl
