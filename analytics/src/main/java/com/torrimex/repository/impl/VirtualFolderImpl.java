/*
 * Folder node in a tree of folders, with an id, a name, and a parent/children pair that form the
 * two ends of one bidirectional reference. A process list is likewise paired with each Process's
 * virtual folder reference. Changing either end keeps the other in step through EMF inverse calls:
 * setParent removes this folder from the old parent's children, adds it to the new parent's
 * children, then stores the field, and dispatches all resulting notifications as one chain.
 * Children are not contained, so parent may be an unresolved proxy until getParent resolves it.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.Process;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.VirtualFolder;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object 'VirtualFolder'.
 */
public class VirtualFolderImpl extends MinimalEObjectImpl.Container implements VirtualFolder
{
	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	/**
	 * Single-valued, so a folder has at most one parent; the field may hold a proxy, which
	 * basicGetParent returns unresolved.
	 */
	protected VirtualFolder parent;

	protected EList<VirtualFolder> children;

	protected EList<Process> process;

	protected VirtualFolderImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.VIRTUAL_FOLDER;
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
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.VIRTUAL_FOLDER__ID, oldId, id));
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
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.VIRTUAL_FOLDER__NAME, oldName, name));
	}

	public VirtualFolder getParent()
	{
		// A proxy is resolved lazily on read; if resolution yields a different object, it is
		// stored and listeners get a RESOLVE notification.
		if (parent != null && parent.eIsProxy())
		{
			InternalEObject oldParent = (InternalEObject) parent;
			parent = (VirtualFolder) eResolveProxy(oldParent);
			if (parent != oldParent)
			{
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, RepositoryPackage.VIRTUAL_FOLDER__PARENT, oldParent, parent));
			}
		}
		return parent;
	}

	public VirtualFolder basicGetParent()
	{
		return parent;
	}

	/**
	 * Only writes the field and does not touch the other end; callers handle that, and the
	 * notification is appended to the chain so it is sent after every step has finished.
	 */
	public NotificationChain basicSetParent(VirtualFolder newParent, NotificationChain msgs)
	{
		VirtualFolder oldParent = parent;
		parent = newParent;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, RepositoryPackage.VIRTUAL_FOLDER__PARENT, oldParent, newParent);
			// With no chain yet, this notification starts one.
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setParent(VirtualFolder newParent)
	{
		// Passing the current parent changes nothing structurally but still fires a SET with equal
		// old and new values.
		if (newParent != parent)
		{
			NotificationChain msgs = null;
			if (parent != null)
				msgs = ((InternalEObject) parent).eInverseRemove(this, RepositoryPackage.VIRTUAL_FOLDER__CHILDREN, VirtualFolder.class, msgs);
			if (newParent != null)
				msgs = ((InternalEObject) newParent).eInverseAdd(this, RepositoryPackage.VIRTUAL_FOLDER__CHILDREN, VirtualFolder.class, msgs);
			msgs = basicSetParent(newParent, msgs);
			// Notifications are dispatched only after both ends are consistent, so listeners never
			// see half an update.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.VIRTUAL_FOLDER__PARENT, newParent, newParent));
	}

	public EList<VirtualFolder> getChildren()
	{
		if (children == null)
		{
			// Adding to this list calls the child's eInverseAdd with PARENT; for example,
			// a.getChildren().add(b) detaches b from its old parent and sets b's parent to a.
			children = new EObjectWithInverseResolvingEList<VirtualFolder>(VirtualFolder.class, this, RepositoryPackage.VIRTUAL_FOLDER__CHILDREN, RepositoryPackage.VIRTUAL_FOLDER__PARENT);
		}
		return children;
	}

	public EList<Process> getProcess()
	{
		if (process == null)
		{
			// Paired with PROCESS__VIRTUAL_FOLDER_REF, so adding a process here updates that
			// process's folder reference too.
			process = new EObjectWithInverseResolvingEList<Process>(Process.class, this, RepositoryPackage.VIRTUAL_FOLDER__PROCESS, RepositoryPackage.PROCESS__VIRTUAL_FOLDER_REF);
		}
		return process;
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case RepositoryPackage.VIRTUAL_FOLDER__PARENT:
				// Another folder is adopting this one, so it leaves its current parent first,
				// keeping the single-parent rule.
				if (parent != null)
					msgs = ((InternalEObject) parent).eInverseRemove(this, RepositoryPackage.VIRTUAL_FOLDER__CHILDREN, VirtualFolder.class, msgs);
				return basicSetParent((VirtualFolder) otherEnd, msgs);
			case RepositoryPackage.VIRTUAL_FOLDER__CHILDREN:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getChildren()).basicAdd(otherEnd, msgs);
			case RepositoryPackage.VIRTUAL_FOLDER__PROCESS:
				return ((InternalEList<InternalEObject>) (InternalEList<?>) getProcess()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case RepositoryPackage.VIRTUAL_FOLDER__PARENT:
				// Called when the parent removes this folder from its children; the field is
				// cleared without calling back.
				return basicSetParent(null, msgs);
			case RepositoryPackage.VIRTUAL_FOLDER__CHILDREN:
				return ((InternalEList<?>) getChildren()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.VIRTUAL_FOLDER__PROCESS:
				return ((InternalEList<?>) getProcess()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case RepositoryPackage.VIRTUAL_FOLDER__ID:
				return getId();
			case RepositoryPackage.VIRTUAL_FOLDER__NAME:
				return getName();
			case RepositoryPackage.VIRTUAL_FOLDER__PARENT:
				// Callers that pass resolve false get the raw, possibly proxy, reference.
				if (resolve) return getParent();
				return basicGetParent();
			case RepositoryPackage.VIRTUAL_FOLDER__CHILDREN:
				return getChildren();
			case RepositoryPackage.VIRTUAL_FOLDER__PROCESS:
				return getProcess();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RepositoryPackage.VIRTUAL_FOLDER__ID:
				setId((String) newValue);
				return;
			case RepositoryPackage.VIRTUAL_FOLDER__NAME:
				setName((String) newValue);
				return;
			case RepositoryPackage.VIRTUAL_FOLDER__PARENT:
				setParent((VirtualFolder) newValue);
				return;
			case RepositoryPackage.VIRTUAL_FOLDER__CHILDREN:
				// Replacing the list clears it and adds the new elements, and each removal and
				// addition updates the other end.
				getChildren().clear();
				getChildren().addAll((Collection<? extends VirtualFolder>) newValue);
				return;
			case RepositoryPackage.VIRTUAL_FOLDER__PROCESS:
				getProcess().clear();
				getProcess().addAll((Collection<? extends Process>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.VIRTUAL_FOLDER__ID:
				setId(ID_EDEFAULT);
				return;
			case RepositoryPackage.VIRTUAL_FOLDER__NAME:
				setName(NAME_EDEFAULT);
				return;
			case RepositoryPackage.VIRTUAL_FOLDER__PARENT:
				// Unsetting detaches the folder from its parent and removes it from that parent's
				// children.
				setParent((VirtualFolder) null);
				return;
			case RepositoryPackage.VIRTUAL_FOLDER__CHILDREN:
				getChildren().clear();
				return;
			case RepositoryPackage.VIRTUAL_FOLDER__PROCESS:
				getProcess().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.VIRTUAL_FOLDER__ID:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case RepositoryPackage.VIRTUAL_FOLDER__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case RepositoryPackage.VIRTUAL_FOLDER__PARENT:
				// A proxy parent counts as set even before it is resolved.
				return parent != null;
			case RepositoryPackage.VIRTUAL_FOLDER__CHILDREN:
				return children != null && !children.isEmpty();
			case RepositoryPackage.VIRTUAL_FOLDER__PROCESS:
				return process != null && !process.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(", name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

} //VirtualFolderImpl
