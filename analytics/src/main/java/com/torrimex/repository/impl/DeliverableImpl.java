/*
 * Holds one deliverable entry of the repository model as an EMF object. It has an optional link to
 * a Conf, kept in step with that Conf's own deliverable feature, an owned list of SelectedValue
 * children, an id and an unsettable status. Typed setters change the fields and build change
 * notifications only when listeners are attached. The reflective eGet, eSet, eUnset and eIsSet
 * switch on feature ids from RepositoryPackage, route them to the same typed methods, and pass any
 * other id to the superclass. The containing MainDeliverable is not stored; it is read from the
 * EMF container on demand.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.Conf;
import com.torrimex.repository.Deliverable;
import com.torrimex.repository.DeliverableStatus;
import com.torrimex.repository.MainDeliverable;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.SelectedValue;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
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
 * An implementation of the model object 'Deliverable'.
 */
public class DeliverableImpl extends MinimalEObjectImpl.Container implements Deliverable
{
	/**
	 * Non-containment link whose other end is Conf's CONF__DELIVERABLE feature; it may hold an
	 * unresolved proxy until getConf is called, and changing it through setConf keeps both ends
	 * matched.
	 */
	protected Conf conf;

	/**
	 * Owned SelectedValue children; stays null until getSelectedValue first creates it, which is
	 * why eIsSet checks for null before checking emptiness.
	 */
	protected EList<SelectedValue> selectedValue;

	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected static final DeliverableStatus STATUS_EDEFAULT = DeliverableStatus.SYNCH;

	protected DeliverableStatus status = STATUS_EDEFAULT;

	/**
	 * The value alone can't tell whether status was set, since an explicit SYNCH looks the same as
	 * the default, so this flag records it separately and eIsSet reads the flag.
	 */
	protected boolean statusESet;

	protected DeliverableImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.DELIVERABLE;
	}

	/**
	 * On first access a proxy in conf is swapped for the resolved object, and a RESOLVE
	 * notification goes out only if the object changed and listeners exist; if EMF can't resolve
	 * it, the proxy itself comes back, the field keeps it and nothing is sent.
	 */
	public Conf getConf()
	{
		if (conf != null && conf.eIsProxy())
		{
			InternalEObject oldConf = (InternalEObject) conf;
			conf = (Conf) eResolveProxy(oldConf);
			if (conf != oldConf)
			{
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, RepositoryPackage.DELIVERABLE__CONF, oldConf, conf));
			}
		}
		return conf;
	}

	/**
	 * Returns the field as is, proxy or not; eGet uses it when called with resolve false.
	 */
	public Conf basicGetConf()
	{
		return conf;
	}

	/**
	 * Sets only this side of the link and queues the SET notification onto msgs, starting a new
	 * chain when msgs is null, instead of sending it, so the caller decides when to dispatch; the
	 * Conf side is not touched.
	 */
	public NotificationChain basicSetConf(Conf newConf, NotificationChain msgs)
	{
		Conf oldConf = conf;
		conf = newConf;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, RepositoryPackage.DELIVERABLE__CONF, oldConf, newConf);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Order matters: the old Conf drops this deliverable, the new Conf takes it, then this side is
	 * set, and every queued notification goes out in one dispatch. Null just detaches from the old
	 * Conf; passing the current value links nothing and sends only a touch notification with equal
	 * old and new values.
	 */
	public void setConf(Conf newConf)
	{
		if (newConf != conf)
		{
			NotificationChain msgs = null;
			if (conf != null)
				msgs = ((InternalEObject) conf).eInverseRemove(this, RepositoryPackage.CONF__DELIVERABLE, Conf.class, msgs);
			if (newConf != null)
				msgs = ((InternalEObject) newConf).eInverseAdd(this, RepositoryPackage.CONF__DELIVERABLE, Conf.class, msgs);
			msgs = basicSetConf(newConf, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.DELIVERABLE__CONF, newConf, newConf));
	}

	/**
	 * Created lazily; because it is a containment list, adding a SelectedValue makes this object
	 * its container and takes it away from any former container.
	 */
	public EList<SelectedValue> getSelectedValue()
	{
		if (selectedValue == null)
		{
			selectedValue = new EObjectContainmentEList<SelectedValue>(SelectedValue.class, this, RepositoryPackage.DELIVERABLE__SELECTED_VALUE);
		}
		return selectedValue;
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
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.DELIVERABLE__ID, oldId, id));
	}

	public DeliverableStatus getStatus()
	{
		return status;
	}

	/**
	 * Null is mapped to SYNCH, so status never holds null. The flag turns true even when the value
	 * doesn't change, and the final notification argument is true only on the first set after
	 * being unset.
	 */
	public void setStatus(DeliverableStatus newStatus)
	{
		DeliverableStatus oldStatus = status;
		status = newStatus == null ? STATUS_EDEFAULT : newStatus;
		boolean oldStatusESet = statusESet;
		statusESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.DELIVERABLE__STATUS, oldStatus, status, !oldStatusESet));
	}

	/**
	 * Restores SYNCH and clears the flag; the UNSET notification reports a set-state change only
	 * if the status had been set before.
	 */
	public void unsetStatus()
	{
		DeliverableStatus oldStatus = status;
		boolean oldStatusESet = statusESet;
		status = STATUS_EDEFAULT;
		statusESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.DELIVERABLE__STATUS, oldStatus, STATUS_EDEFAULT, oldStatusESet));
	}

	public boolean isSetStatus()
	{
		return statusESet;
	}

	/**
	 * Null when this object is detached or its container is not a MainDeliverable.
	 */
	public MainDeliverable getMainDeliverable()
	{
		return eContainer() instanceof MainDeliverable ? (MainDeliverable) eContainer() : null;
	}

	/**
	 * Builds a new map on each call, keyed by each value's id in list order. If ids repeat, the
	 * later value replaces the earlier one but the key keeps its first position: ids a, b, a give
	 * keys a, b with the second a as value. Changing the map leaves the list alone.
	 */
	public Map<String, SelectedValue> getCurrentValues()
	{
		Map<String, SelectedValue> result = new LinkedHashMap<String, SelectedValue>();
		for (SelectedValue value : getSelectedValue())
		{
			result.put(value.getId(), value);
		}
		return result;
	}

	/**
	 * Called when a Conf adds this deliverable from its side: the previous Conf, if any, is told
	 * to drop it first so the deliverable belongs to one Conf, then only this side is set, without
	 * calling back into the new Conf.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case RepositoryPackage.DELIVERABLE__CONF:
				if (conf != null)
					msgs = ((InternalEObject) conf).eInverseRemove(this, RepositoryPackage.CONF__DELIVERABLE, Conf.class, msgs);
				return basicSetConf((Conf) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Called from the other end: the conf link is cleared locally only, and a SelectedValue is
	 * taken out of the list with basicRemove, which does not call back into the child.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case RepositoryPackage.DELIVERABLE__CONF:
				return basicSetConf(null, msgs);
			case RepositoryPackage.DELIVERABLE__SELECTED_VALUE:
				return ((InternalEList<?>) getSelectedValue()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case RepositoryPackage.DELIVERABLE__CONF:
				if (resolve) return getConf();
				return basicGetConf();
			case RepositoryPackage.DELIVERABLE__SELECTED_VALUE:
				return getSelectedValue();
			case RepositoryPackage.DELIVERABLE__ID:
				return getId();
			case RepositoryPackage.DELIVERABLE__STATUS:
				return getStatus();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RepositoryPackage.DELIVERABLE__CONF:
				setConf((Conf) newValue);
				return;
			// Replaces the whole content: clear detaches every current child, then addAll adopts
			// the given ones.
			case RepositoryPackage.DELIVERABLE__SELECTED_VALUE:
				getSelectedValue().clear();
				getSelectedValue().addAll((Collection<? extends SelectedValue>) newValue);
				return;
			case RepositoryPackage.DELIVERABLE__ID:
				setId((String) newValue);
				return;
			case RepositoryPackage.DELIVERABLE__STATUS:
				setStatus((DeliverableStatus) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.DELIVERABLE__CONF:
				setConf((Conf) null);
				return;
			case RepositoryPackage.DELIVERABLE__SELECTED_VALUE:
				getSelectedValue().clear();
				return;
			case RepositoryPackage.DELIVERABLE__ID:
				setId(ID_EDEFAULT);
				return;
			case RepositoryPackage.DELIVERABLE__STATUS:
				unsetStatus();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.DELIVERABLE__CONF:
				return conf != null;
			case RepositoryPackage.DELIVERABLE__SELECTED_VALUE:
				// An empty list counts as not set, the same as a list never created.
				return selectedValue != null && !selectedValue.isEmpty();
			case RepositoryPackage.DELIVERABLE__ID:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case RepositoryPackage.DELIVERABLE__STATUS:
				return isSetStatus();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// For a proxy only the inherited text is returned, without the field values.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(", status: ");
		result.append(status);
		result.append(')');
		return result.toString();
	}

} //DeliverableImpl
