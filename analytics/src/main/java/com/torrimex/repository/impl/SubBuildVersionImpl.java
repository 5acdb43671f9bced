/*
 * Holds a main configuration code, a status that remembers whether it was set explicitly, and a
 * contained list of value versions, and fires EMF change notifications when any of them changes.
 * The reflective eGet, eSet, eUnset and eIsSet methods map RepositoryPackage feature IDs onto the
 * typed accessors, so generic editors and serializers see the same state as typed callers.
 * getSubDeliverable works only once the object sits inside a DeliverableVersion: it goes up to
 * that container, then down into its main deliverable's sub-deliverables, and matches them by
 * configuration code.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.Deliverable;
import com.torrimex.repository.DeliverableVersion;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.SubBuildVersion;
import com.torrimex.repository.ValueVersion;
import com.torrimex.repository.VersionStatus;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object 'SubBuildVersion'.
 */
public class SubBuildVersionImpl extends MinimalEObjectImpl.Container implements SubBuildVersion
{
	/**
	 * The default is null, so eIsSet reports the code as set whenever it is non-null.
	 */
	protected static final String MAIN_CONF_CODE_EDEFAULT = null;

	protected String mainConfCode = MAIN_CONF_CODE_EDEFAULT;

	/**
	 * Status is an unsettable feature: the value alone cannot tell "never set" from "set to
	 * SYNCH", so statusESet records explicit sets.
	 */
	protected static final VersionStatus STATUS_EDEFAULT = VersionStatus.SYNCH;

	protected VersionStatus status = STATUS_EDEFAULT;

	protected boolean statusESet;

	protected EList<ValueVersion> value;

	protected SubBuildVersionImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.SUB_BUILD_VERSION;
	}

	public String getMainConfCode()
	{
		return mainConfCode;
	}

	public void setMainConfCode(String newMainConfCode)
	{
		String oldMainConfCode = mainConfCode;
		mainConfCode = newMainConfCode;
		// The notification carries the old and new values, so listeners can compute the change; it
		// is only built when some adapter listens.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.SUB_BUILD_VERSION__MAIN_CONF_CODE, oldMainConfCode, mainConfCode));
	}

	public VersionStatus getStatus()
	{
		return status;
	}

	public void setStatus(VersionStatus newStatus)
	{
		VersionStatus oldStatus = status;
		// A null argument falls back to SYNCH, so status is never null, yet the call still marks
		// the feature as set.
		status = newStatus == null ? STATUS_EDEFAULT : newStatus;
		boolean oldStatusESet = statusESet;
		statusESet = true;
		// The last constructor argument is true only when this call turns the feature from unset
		// to set, so listeners can see that the set state changed.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.SUB_BUILD_VERSION__STATUS, oldStatus, status, !oldStatusESet));
	}

	public void unsetStatus()
	{
		VersionStatus oldStatus = status;
		boolean oldStatusESet = statusESet;
		// Unsetting restores SYNCH and clears the flag, and the notification reports whether the
		// feature had been set before.
		status = STATUS_EDEFAULT;
		statusESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.SUB_BUILD_VERSION__STATUS, oldStatus, STATUS_EDEFAULT, oldStatusESet));
	}

	public boolean isSetStatus()
	{
		return statusESet;
	}

	public EList<ValueVersion> getValue()
	{
		if (value == null)
		{
			// The list is created lazily and has containment semantics: adding a ValueVersion
			// makes this object its container and detaches it from any previous container.
			value = new EObjectContainmentEList<ValueVersion>(ValueVersion.class, this, RepositoryPackage.SUB_BUILD_VERSION__VALUE);
		}
		return value;
	}

	public Deliverable getSubDeliverable()
	{
		// Returns null when the object is not held by a DeliverableVersion or that version has no
		// main deliverable.
		if (!(eContainer() instanceof DeliverableVersion) || ((DeliverableVersion) eContainer()).getMainDeliverable() == null) return null;
		// Returns the first sub-deliverable whose conf code equals mainConfCode and skips those
		// without a conf or code; with mainConfCode "A" and sub-deliverable codes "B", "A", the
		// second is returned, and a null mainConfCode never matches.
		for (Deliverable deliverable : ((DeliverableVersion) eContainer()).getMainDeliverable().getSubDeliverable())
		{
			if (deliverable.getConf() != null && deliverable.getConf().getConfCode() != null
					&& deliverable.getConf().getConfCode().equals(getMainConfCode())) return deliverable;
		}
		return null;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case RepositoryPackage.SUB_BUILD_VERSION__VALUE:
				// EMF calls this when a contained value moves to another container; basicRemove
				// drops it from the list without triggering the inverse update again.
				return ((InternalEList<?>) getValue()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case RepositoryPackage.SUB_BUILD_VERSION__MAIN_CONF_CODE:
				return getMainConfCode();
			case RepositoryPackage.SUB_BUILD_VERSION__STATUS:
				return getStatus();
			case RepositoryPackage.SUB_BUILD_VERSION__VALUE:
				return getValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RepositoryPackage.SUB_BUILD_VERSION__MAIN_CONF_CODE:
				setMainConfCode((String) newValue);
				return;
			case RepositoryPackage.SUB_BUILD_VERSION__STATUS:
				setStatus((VersionStatus) newValue);
				return;
			case RepositoryPackage.SUB_BUILD_VERSION__VALUE:
				// Setting the list replaces its whole contents, so newValue must be a Collection
				// of ValueVersion.
				getValue().clear();
				getValue().addAll((Collection<? extends ValueVersion>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.SUB_BUILD_VERSION__MAIN_CONF_CODE:
				setMainConfCode(MAIN_CONF_CODE_EDEFAULT);
				return;
			case RepositoryPackage.SUB_BUILD_VERSION__STATUS:
				unsetStatus();
				return;
			case RepositoryPackage.SUB_BUILD_VERSION__VALUE:
				getValue().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.SUB_BUILD_VERSION__MAIN_CONF_CODE:
				return MAIN_CONF_CODE_EDEFAULT == null ? mainConfCode != null : !MAIN_CONF_CODE_EDEFAULT.equals(mainConfCode);
			case RepositoryPackage.SUB_BUILD_VERSION__STATUS:
				return isSetStatus();
			case RepositoryPackage.SUB_BUILD_VERSION__VALUE:
				// An empty list counts as unset, and the check does not force the lazy list into
				// existence.
				return value != null && !value.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy prints only what super gives, since its fields are not loaded.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (mainConfCode: ");
		result.append(mainConfCode);
		result.append(", status: ");
		result.append(status);
		result.append(')');
		return result.toString();
	}

} //SubBuildVersionImpl
