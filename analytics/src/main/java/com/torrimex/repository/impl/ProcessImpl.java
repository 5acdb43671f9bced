/*
 * Process object of the repository model, stored in and read from EMF resources. It keeps an id
 * and a name, owns two lists (packages and main deliverables), and points to at most one virtual
 * folder. That folder's own process list is the opposite end of the link, so setting one side
 * updates the other through eInverseAdd and eInverseRemove. The reflective eGet, eSet, eUnset and
 * eIsSet map RepositoryPackage feature IDs onto the same fields the typed accessors use, so
 * serializers, editors and typed callers share one state and one stream of notifications.
 * getSelectedPackage and hasUnsynch are read-only queries over the two lists.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.DeliverableStatus;
import com.torrimex.repository.MainDeliverable;
import com.torrimex.repository.Package;
import com.torrimex.repository.Process;
import com.torrimex.repository.Repository;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.VirtualFolder;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object 'Process'.
 */
public class ProcessImpl extends ElementImpl implements Process
{
	/**
	 * With a null default, eIsSet reports the id as set exactly when it is non-null, and eUnset
	 * puts null back.
	 */
	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * Named package_ because package is a Java keyword. It stays null until getPackage first runs,
	 * so eIsSet can treat a list nobody asked for as unset without creating it.
	 */
	protected EList<Package> package_;

	/**
	 * Same lazy pattern as package_. The loop variable in hasUnsynch hides this field, but it
	 * still reads the list through getDeliverable.
	 */
	protected EList<MainDeliverable> deliverable;

	/**
	 * After loading from a resource this may hold an unresolved proxy. getVirtualFolderRef
	 * replaces it with the real folder on first access, while basicGetVirtualFolderRef hands back
	 * whatever is stored.
	 */
	protected VirtualFolder virtualFolderRef;

	/**
	 * The constructor is protected, so new processes come from
	 * RepositoryFactoryImpl.createProcess, which lives in the same package.
	 */
	protected ProcessImpl()
	{
		super();
	}

	/**
	 * Ties instances to the PROCESS EClass built by RepositoryPackageImpl, whose own features are
	 * id, name, package, deliverable and virtualFolderRef, in that order.
	 */
	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.PROCESS;
	}

	public String getId()
	{
		return id;
	}

	/**
	 * The field changes first. Listeners get a SET with the old and new values only when some
	 * adapter is attached, and a call with the value already held still sends one.
	 */
	public void setId(String newId)
	{
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.PROCESS__ID, oldId, id));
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
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.PROCESS__NAME, oldName, name));
	}

	/**
	 * Adding a Package here makes this process its container and takes it out of any list that
	 * held it before. The feature ID passed in is how a package that later moves away reaches
	 * eInverseRemove below.
	 */
	public EList<Package> getPackage()
	{
		if (package_ == null)
		{
			package_ = new EObjectContainmentEList<Package>(Package.class, this, RepositoryPackage.PROCESS__PACKAGE);
		}
		return package_;
	}

	public EList<MainDeliverable> getDeliverable()
	{
		if (deliverable == null)
		{
			deliverable = new EObjectContainmentEList<MainDeliverable>(MainDeliverable.class, this, RepositoryPackage.PROCESS__DELIVERABLE);
		}
		return deliverable;
	}

	/**
	 * Resolution replaces the stored proxy with the loaded folder and fires RESOLVE, not SET, so
	 * listeners can tell a lazy load from an edit. If the proxy cannot be resolved, eResolveProxy
	 * returns it unchanged and no event is sent.
	 */
	public VirtualFolder getVirtualFolderRef()
	{
		if (virtualFolderRef != null && virtualFolderRef.eIsProxy())
		{
			InternalEObject oldVirtualFolderRef = (InternalEObject) virtualFolderRef;
			virtualFolderRef = (VirtualFolder) eResolveProxy(oldVirtualFolderRef);
			if (virtualFolderRef != oldVirtualFolderRef)
			{
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, RepositoryPackage.PROCESS__VIRTUAL_FOLDER_REF, oldVirtualFolderRef, virtualFolderRef));
			}
		}
		return virtualFolderRef;
	}

	/**
	 * Raw read used by eGet with resolve false, so a caller such as a serializer can take the
	 * reference without loading the folder's resource.
	 */
	public VirtualFolder basicGetVirtualFolderRef()
	{
		return virtualFolderRef;
	}

	/**
	 * Changes only this end of the link. The SET notification either starts a new chain or is
	 * appended to the given one, and the caller must dispatch it. setVirtualFolderRef and both
	 * inverse handlers call this after the folder side has been handled.
	 */
	public NotificationChain basicSetVirtualFolderRef(VirtualFolder newVirtualFolderRef, NotificationChain msgs)
	{
		VirtualFolder oldVirtualFolderRef = virtualFolderRef;
		virtualFolderRef = newVirtualFolderRef;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, RepositoryPackage.PROCESS__VIRTUAL_FOLDER_REF, oldVirtualFolderRef, newVirtualFolderRef);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Moving a process from folder A to folder B runs in a fixed order: A's process list drops
	 * this process, B's list gains it, then the field becomes B. One dispatch then delivers all
	 * collected notifications, so listeners never see the two ends disagree. Passing null runs
	 * only the removal step. When the same folder is passed again, nothing moves, and a SET with
	 * equal old and new values is still sent.
	 */
	public void setVirtualFolderRef(VirtualFolder newVirtualFolderRef)
	{
		if (newVirtualFolderRef != virtualFolderRef)
		{
			NotificationChain msgs = null;
			if (virtualFolderRef != null)
				msgs = ((InternalEObject) virtualFolderRef).eInverseRemove(this, RepositoryPackage.VIRTUAL_FOLDER__PROCESS, VirtualFolder.class, msgs);
			if (newVirtualFolderRef != null)
				msgs = ((InternalEObject) newVirtualFolderRef).eInverseAdd(this, RepositoryPackage.VIRTUAL_FOLDER__PROCESS, VirtualFolder.class, msgs);
			msgs = basicSetVirtualFolderRef(newVirtualFolderRef, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.PROCESS__VIRTUAL_FOLDER_REF, newVirtualFolderRef, newVirtualFolderRef));
	}

	/**
	 * Null when the process is detached or when its container is anything other than a Repository.
	 */
	public Repository getRepository()
	{
		return eContainer() instanceof Repository ? (Repository) eContainer() : null;
	}

	/**
	 * Returns the first package, in list order, whose selected flag is true. It returns null for
	 * an empty list or when no package is selected, and it does not check that only one is
	 * selected.
	 */
	public Package getSelectedPackage()
	{
		for (Package pck : getPackage())
		{
			if (pck.isSelected()) return pck;
		}
		return null;
	}

	/**
	 * True as soon as one main deliverable has a status other than SYNCH, so an empty list gives
	 * false. Example: statuses SYNCH, SYNCH, NOTMATCH return true at the third element without
	 * looking further.
	 */
	public boolean hasUnsynch()
	{
		for (MainDeliverable deliverable : getDeliverable())
		{
			if (deliverable.getStatus() != DeliverableStatus.SYNCH) return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			// Reached when a folder adds this process to its own process list. The previous folder
			// is told to let go first, so a process sits in at most one folder's list. Then only
			// this field is set, because the new folder has already done its side.
			case RepositoryPackage.PROCESS__VIRTUAL_FOLDER_REF:
				if (virtualFolderRef != null)
					msgs = ((InternalEObject) virtualFolderRef).eInverseRemove(this, RepositoryPackage.VIRTUAL_FOLDER__PROCESS, VirtualFolder.class, msgs);
				return basicSetVirtualFolderRef((VirtualFolder) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			// Called when a contained package or deliverable leaves for another container. The
			// list drops it without calling back into the child.
			case RepositoryPackage.PROCESS__PACKAGE:
				return ((InternalEList<?>) getPackage()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.PROCESS__DELIVERABLE:
				return ((InternalEList<?>) getDeliverable()).basicRemove(otherEnd, msgs);
			// The folder has already removed this process from its list, so only this end is
			// cleared.
			case RepositoryPackage.PROCESS__VIRTUAL_FOLDER_REF:
				return basicSetVirtualFolderRef(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case RepositoryPackage.PROCESS__ID:
				return getId();
			case RepositoryPackage.PROCESS__NAME:
				return getName();
			case RepositoryPackage.PROCESS__PACKAGE:
				return getPackage();
			case RepositoryPackage.PROCESS__DELIVERABLE:
				return getDeliverable();
			// resolve is false when the caller wants the stored reference as it is, which may be a
			// proxy.
			case RepositoryPackage.PROCESS__VIRTUAL_FOLDER_REF:
				if (resolve) return getVirtualFolderRef();
				return basicGetVirtualFolderRef();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RepositoryPackage.PROCESS__ID:
				setId((String) newValue);
				return;
			case RepositoryPackage.PROCESS__NAME:
				setName((String) newValue);
				return;
			// Replaces the whole list. clear detaches every current package from this process
			// before addAll adopts the new ones. newValue must be a Collection, or the cast
			// throws.
			case RepositoryPackage.PROCESS__PACKAGE:
				getPackage().clear();
				getPackage().addAll((Collection<? extends Package>) newValue);
				return;
			case RepositoryPackage.PROCESS__DELIVERABLE:
				getDeliverable().clear();
				getDeliverable().addAll((Collection<? extends MainDeliverable>) newValue);
				return;
			// Goes through setVirtualFolderRef, so the folder's process list is updated too.
			case RepositoryPackage.PROCESS__VIRTUAL_FOLDER_REF:
				setVirtualFolderRef((VirtualFolder) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.PROCESS__ID:
				setId(ID_EDEFAULT);
				return;
			case RepositoryPackage.PROCESS__NAME:
				setName(NAME_EDEFAULT);
				return;
			case RepositoryPackage.PROCESS__PACKAGE:
				getPackage().clear();
				return;
			case RepositoryPackage.PROCESS__DELIVERABLE:
				getDeliverable().clear();
				return;
			case RepositoryPackage.PROCESS__VIRTUAL_FOLDER_REF:
				// Clearing also goes through the setter, so the old folder's process list loses
				// this process.
				setVirtualFolderRef((VirtualFolder) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.PROCESS__ID:
				// With a null default this reduces to id != null.
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case RepositoryPackage.PROCESS__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case RepositoryPackage.PROCESS__PACKAGE:
				// A list that was never created, or is empty, counts as unset.
				return package_ != null && !package_.isEmpty();
			case RepositoryPackage.PROCESS__DELIVERABLE:
				return deliverable != null && !deliverable.isEmpty();
			case RepositoryPackage.PROCESS__VIRTUAL_FOLDER_REF:
				return virtualFolderRef != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy prints only what the superclass shows, since its own attributes are not loaded.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(", name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

} //ProcessImpl
