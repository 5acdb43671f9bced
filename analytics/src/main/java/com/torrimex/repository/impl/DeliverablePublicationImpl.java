/*
 * Models a publication of a deliverable as an EMF object on top of PublicationImpl, adding a name,
 * an unsettable remote flag and two links to MainDeliverable objects. ref is paired with the
 * MainDeliverable's publication feature, and schemeRef with its scheme-publication feature. Each
 * link has a getter that resolves proxies lazily, a basic setter that changes only this side and
 * queues its notification, and a full setter that updates the old and new MainDeliverable before
 * dispatching. The reflective accessors and inverse add/remove hooks switch on RepositoryPackage
 * feature ids and hand every other id, such as those of PublicationImpl, to the superclass.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.DeliverablePublication;
import com.torrimex.repository.MainDeliverable;
import com.torrimex.repository.RepositoryPackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object 'DeliverablePublication'.
 */
public class DeliverablePublicationImpl extends PublicationImpl implements DeliverablePublication
{
	/**
	 * With a null default, eIsSet reports name as set exactly when it is non-null, and eUnset puts
	 * null back.
	 */
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final boolean REMOTE_EDEFAULT = false;

	protected boolean remote = REMOTE_EDEFAULT;

	/**
	 * Separates an explicit false from never set: setRemote(false) on a new object leaves remote
	 * false, yet eIsSet then reports true until unsetRemote runs.
	 */
	protected boolean remoteESet;

	/**
	 * Other end is MAIN_DELIVERABLE__PUBLICATION on the MainDeliverable; may hold a proxy until
	 * getRef resolves it.
	 */
	protected MainDeliverable ref;

	/**
	 * Other end is MAIN_DELIVERABLE__SCHEME_PUBLICATION, a different feature from ref's, so the
	 * two links are updated independently and changing one never touches the other.
	 */
	protected MainDeliverable schemeRef;

	protected DeliverablePublicationImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.DELIVERABLE_PUBLICATION;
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
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.DELIVERABLE_PUBLICATION__NAME, oldName, name));
	}

	public boolean isRemote()
	{
		return remote;
	}

	/**
	 * The flag becomes true even if the value is unchanged; the notification's last argument is
	 * true only when remote goes from unset to set.
	 */
	public void setRemote(boolean newRemote)
	{
		boolean oldRemote = remote;
		remote = newRemote;
		boolean oldRemoteESet = remoteESet;
		remoteESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.DELIVERABLE_PUBLICATION__REMOTE, oldRemote, remote, !oldRemoteESet));
	}

	/**
	 * Puts back false and clears the flag; the UNSET notification reports a set-state change only
	 * if remote had been set before.
	 */
	public void unsetRemote()
	{
		boolean oldRemote = remote;
		boolean oldRemoteESet = remoteESet;
		remote = REMOTE_EDEFAULT;
		remoteESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.DELIVERABLE_PUBLICATION__REMOTE, oldRemote, REMOTE_EDEFAULT, oldRemoteESet));
	}

	public boolean isSetRemote()
	{
		return remoteESet;
	}

	/**
	 * Replaces a proxy with the resolved MainDeliverable on first access and sends RESOLVE only
	 * when the object actually changed and someone listens; an unresolvable proxy stays in the
	 * field.
	 */
	public MainDeliverable getRef()
	{
		if (ref != null && ref.eIsProxy())
		{
			InternalEObject oldRef = (InternalEObject) ref;
			ref = (MainDeliverable) eResolveProxy(oldRef);
			if (ref != oldRef)
			{
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, RepositoryPackage.DELIVERABLE_PUBLICATION__REF, oldRef, ref));
			}
		}
		return ref;
	}

	/**
	 * Raw field, proxy included; used by eGet when resolve is false.
	 */
	public MainDeliverable basicGetRef()
	{
		return ref;
	}

	/**
	 * Changes only this side and appends the SET notification to msgs, or starts the chain when
	 * msgs is null; the caller dispatches it.
	 */
	public NotificationChain basicSetRef(MainDeliverable newRef, NotificationChain msgs)
	{
		MainDeliverable oldRef = ref;
		ref = newRef;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, RepositoryPackage.DELIVERABLE_PUBLICATION__REF, oldRef, newRef);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The old MainDeliverable removes this publication from its publication feature, the new one
	 * adds it, then the field is set and all gathered notifications dispatch at once. Same value
	 * means no relinking, just a touch notification with equal old and new values.
	 */
	public void setRef(MainDeliverable newRef)
	{
		if (newRef != ref)
		{
			NotificationChain msgs = null;
			if (ref != null)
				msgs = ((InternalEObject) ref).eInverseRemove(this, RepositoryPackage.MAIN_DELIVERABLE__PUBLICATION, MainDeliverable.class, msgs);
			if (newRef != null)
				msgs = ((InternalEObject) newRef).eInverseAdd(this, RepositoryPackage.MAIN_DELIVERABLE__PUBLICATION, MainDeliverable.class, msgs);
			msgs = basicSetRef(newRef, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.DELIVERABLE_PUBLICATION__REF, newRef, newRef));
	}

	/**
	 * Same lazy proxy resolution as getRef, with RESOLVE sent under the SCHEME_REF feature id.
	 */
	public MainDeliverable getSchemeRef()
	{
		if (schemeRef != null && schemeRef.eIsProxy())
		{
			InternalEObject oldSchemeRef = (InternalEObject) schemeRef;
			schemeRef = (MainDeliverable) eResolveProxy(oldSchemeRef);
			if (schemeRef != oldSchemeRef)
			{
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, RepositoryPackage.DELIVERABLE_PUBLICATION__SCHEME_REF, oldSchemeRef, schemeRef));
			}
		}
		return schemeRef;
	}

	public MainDeliverable basicGetSchemeRef()
	{
		return schemeRef;
	}

	/**
	 * Queues its notification like basicSetRef but under SCHEME_REF, leaving ref untouched.
	 */
	public NotificationChain basicSetSchemeRef(MainDeliverable newSchemeRef, NotificationChain msgs)
	{
		MainDeliverable oldSchemeRef = schemeRef;
		schemeRef = newSchemeRef;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, RepositoryPackage.DELIVERABLE_PUBLICATION__SCHEME_REF, oldSchemeRef, newSchemeRef);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same three-step update as setRef but against the scheme-publication feature of the old and
	 * new MainDeliverable.
	 */
	public void setSchemeRef(MainDeliverable newSchemeRef)
	{
		if (newSchemeRef != schemeRef)
		{
			NotificationChain msgs = null;
			if (schemeRef != null)
				msgs = ((InternalEObject) schemeRef).eInverseRemove(this, RepositoryPackage.MAIN_DELIVERABLE__SCHEME_PUBLICATION, MainDeliverable.class, msgs);
			if (newSchemeRef != null)
				msgs = ((InternalEObject) newSchemeRef).eInverseAdd(this, RepositoryPackage.MAIN_DELIVERABLE__SCHEME_PUBLICATION, MainDeliverable.class, msgs);
			msgs = basicSetSchemeRef(newSchemeRef, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.DELIVERABLE_PUBLICATION__SCHEME_REF, newSchemeRef, newSchemeRef));
	}

	/**
	 * Called when a MainDeliverable links this publication from its side: the current holder of
	 * the matching link is told to drop it first, so each link points at one MainDeliverable, then
	 * only this side is set.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case RepositoryPackage.DELIVERABLE_PUBLICATION__REF:
				if (ref != null)
					msgs = ((InternalEObject) ref).eInverseRemove(this, RepositoryPackage.MAIN_DELIVERABLE__PUBLICATION, MainDeliverable.class, msgs);
				return basicSetRef((MainDeliverable) otherEnd, msgs);
			case RepositoryPackage.DELIVERABLE_PUBLICATION__SCHEME_REF:
				if (schemeRef != null)
					msgs = ((InternalEObject) schemeRef).eInverseRemove(this, RepositoryPackage.MAIN_DELIVERABLE__SCHEME_PUBLICATION, MainDeliverable.class, msgs);
				return basicSetSchemeRef((MainDeliverable) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Clears the named link locally without calling back into the MainDeliverable, which has
	 * already done its own removal.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case RepositoryPackage.DELIVERABLE_PUBLICATION__REF:
				return basicSetRef(null, msgs);
			case RepositoryPackage.DELIVERABLE_PUBLICATION__SCHEME_REF:
				return basicSetSchemeRef(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case RepositoryPackage.DELIVERABLE_PUBLICATION__NAME:
				return getName();
			case RepositoryPackage.DELIVERABLE_PUBLICATION__REMOTE:
				// The primitive boolean is autoboxed to Boolean for the Object return.
				return isRemote();
			case RepositoryPackage.DELIVERABLE_PUBLICATION__REF:
				if (resolve) return getRef();
				return basicGetRef();
			case RepositoryPackage.DELIVERABLE_PUBLICATION__SCHEME_REF:
				if (resolve) return getSchemeRef();
				return basicGetSchemeRef();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RepositoryPackage.DELIVERABLE_PUBLICATION__NAME:
				setName((String) newValue);
				return;
			case RepositoryPackage.DELIVERABLE_PUBLICATION__REMOTE:
				// The Boolean is unboxed into setRemote, so this path also marks remote as set.
				setRemote((Boolean) newValue);
				return;
			case RepositoryPackage.DELIVERABLE_PUBLICATION__REF:
				setRef((MainDeliverable) newValue);
				return;
			case RepositoryPackage.DELIVERABLE_PUBLICATION__SCHEME_REF:
				setSchemeRef((MainDeliverable) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.DELIVERABLE_PUBLICATION__NAME:
				setName(NAME_EDEFAULT);
				return;
			case RepositoryPackage.DELIVERABLE_PUBLICATION__REMOTE:
				unsetRemote();
				return;
			case RepositoryPackage.DELIVERABLE_PUBLICATION__REF:
				// Goes through the full setter, so the MainDeliverable side is also detached.
				setRef((MainDeliverable) null);
				return;
			case RepositoryPackage.DELIVERABLE_PUBLICATION__SCHEME_REF:
				setSchemeRef((MainDeliverable) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.DELIVERABLE_PUBLICATION__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case RepositoryPackage.DELIVERABLE_PUBLICATION__REMOTE:
				return isSetRemote();
			case RepositoryPackage.DELIVERABLE_PUBLICATION__REF:
				return ref != null;
			case RepositoryPackage.DELIVERABLE_PUBLICATION__SCHEME_REF:
				return schemeRef != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// For a proxy only the inherited text is returned; ref and schemeRef are not printed.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", remote: ");
		result.append(remote);
		result.append(')');
		return result.toString();
	}

} //DeliverablePublicationImpl
