/*
 * Extends the build object with its own attributes, contained sub deliverables, versions and
 * runtime analyses, and two publication references whose back ends on DeliverablePublication are
 * kept in step. packageChanged reconciles the contained lists with the configurations, the
 * runtimes and the selected package of the enclosing Process, then recomputes the statuses.
 * eNotify reruns packageChanged whenever a conf, runtime or preset notification is raised on this
 * object. getLastVersion and getSelectedVersion pick a version from the version list. The
 * reflective accessors switch on MAIN_DELIVERABLE_ IDs and pass other IDs to BuildImpl.
 */
package com.torrimex.repository.impl;

import com.torrimex.repository.Conf;
import com.torrimex.repository.Deliverable;
import com.torrimex.repository.DeliverablePublication;
import com.torrimex.repository.DeliverableStatus;
import com.torrimex.repository.DeliverableVersion;
import com.torrimex.repository.MainDeliverable;
import com.torrimex.repository.Package;
import com.torrimex.repository.Process;
import com.torrimex.repository.RepositoryFactory;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.RuntimeAnalyse;
import com.torrimex.repository.SelectedValue;
import com.torrimex.repository.Value;
import com.torrimex.repository.util.RepositoryUtils;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object 'MainDeliverable'.
 */
public class MainDeliverableImpl extends BuildImpl implements MainDeliverable
{
	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected static final boolean IS_WSDL_EDEFAULT = false;

	protected boolean isWsdl = IS_WSDL_EDEFAULT;

	protected boolean isWsdlESet;

	/**
	 * setStatus(null) falls back to this default, so status is never null.
	 */
	protected static final DeliverableStatus STATUS_EDEFAULT = DeliverableStatus.SYNCH;

	protected DeliverableStatus status = STATUS_EDEFAULT;

	/**
	 * Records whether status was set explicitly, so an explicit SYNCH can be told apart from the
	 * default.
	 */
	protected boolean statusESet;

	protected static final javax.xml.datatype.XMLGregorianCalendar CREATION_DATE_EDEFAULT = null;

	protected javax.xml.datatype.XMLGregorianCalendar creationDate = CREATION_DATE_EDEFAULT;

	/**
	 * This is a containment list: adding a Deliverable here makes this object its container and
	 * takes it out of any previous container.
	 */
	protected EList<Deliverable> subDeliverable;

	protected EList<DeliverableVersion> version;

	protected EList<RuntimeAnalyse> runtimeAnalyse;

	/**
	 * A non-containment reference whose opposite is DELIVERABLE_PUBLICATION__REF. It may hold an
	 * unresolved proxy until getPublication resolves it.
	 */
	protected DeliverablePublication publication;

	/**
	 * Plays the same role as publication, but with DELIVERABLE_PUBLICATION__SCHEME_REF as its
	 * opposite.
	 */
	protected DeliverablePublication schemePublication;

	protected MainDeliverableImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.MAIN_DELIVERABLE;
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
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.MAIN_DELIVERABLE__DESCRIPTION, oldDescription, description));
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
		isWsdlESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.MAIN_DELIVERABLE__IS_WSDL, oldIsWsdl, isWsdl, !oldIsWsdlESet));
	}

	public void unsetIsWsdl()
	{
		boolean oldIsWsdl = isWsdl;
		boolean oldIsWsdlESet = isWsdlESet;
		isWsdl = IS_WSDL_EDEFAULT;
		isWsdlESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.MAIN_DELIVERABLE__IS_WSDL, oldIsWsdl, IS_WSDL_EDEFAULT, oldIsWsdlESet));
	}

	public boolean isSetIsWsdl()
	{
		return isWsdlESet;
	}

	public DeliverableStatus getStatus()
	{
		return status;
	}

	public void setStatus(DeliverableStatus newStatus)
	{
		DeliverableStatus oldStatus = status;
		// A null argument stores SYNCH, and the flag is still set to true.
		status = newStatus == null ? STATUS_EDEFAULT : newStatus;
		boolean oldStatusESet = statusESet;
		statusESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.MAIN_DELIVERABLE__STATUS, oldStatus, status, !oldStatusESet));
	}

	public void unsetStatus()
	{
		DeliverableStatus oldStatus = status;
		boolean oldStatusESet = statusESet;
		status = STATUS_EDEFAULT;
		statusESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.MAIN_DELIVERABLE__STATUS, oldStatus, STATUS_EDEFAULT, oldStatusESet));
	}

	public boolean isSetStatus()
	{
		return statusESet;
	}

	public javax.xml.datatype.XMLGregorianCalendar getCreationDate()
	{
		return creationDate;
	}

	public void setCreationDate(javax.xml.datatype.XMLGregorianCalendar newCreationDate)
	{
		javax.xml.datatype.XMLGregorianCalendar oldCreationDate = creationDate;
		creationDate = newCreationDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.MAIN_DELIVERABLE__CREATION_DATE, oldCreationDate, creationDate));
	}

	public EList<Deliverable> getSubDeliverable()
	{
		if (subDeliverable == null)
		{
			subDeliverable = new EObjectContainmentEList<Deliverable>(Deliverable.class, this, RepositoryPackage.MAIN_DELIVERABLE__SUB_DELIVERABLE);
		}
		return subDeliverable;
	}

	public EList<DeliverableVersion> getVersion()
	{
		if (version == null)
		{
			version = new EObjectContainmentEList<DeliverableVersion>(DeliverableVersion.class, this, RepositoryPackage.MAIN_DELIVERABLE__VERSION);
		}
		return version;
	}

	public EList<RuntimeAnalyse> getRuntimeAnalyse()
	{
		if (runtimeAnalyse == null)
		{
			runtimeAnalyse = new EObjectContainmentEList<RuntimeAnalyse>(RuntimeAnalyse.class, this, RepositoryPackage.MAIN_DELIVERABLE__RUNTIME_ANALYSE);
		}
		return runtimeAnalyse;
	}

	public DeliverablePublication getPublication()
	{
		// A resolved proxy is stored back in the field, so later calls do not resolve it again. A
		// RESOLVE notification goes out only when resolution yields a different object.
		if (publication != null && publication.eIsProxy())
		{
			InternalEObject oldPublication = (InternalEObject) publication;
			publication = (DeliverablePublication) eResolveProxy(oldPublication);
			if (publication != oldPublication)
			{
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, RepositoryPackage.MAIN_DELIVERABLE__PUBLICATION, oldPublication, publication));
			}
		}
		return publication;
	}

	/**
	 * Returns the field as it stands, proxy or not. eGet uses this when it is asked not to
	 * resolve.
	 */
	public DeliverablePublication basicGetPublication()
	{
		return publication;
	}

	public NotificationChain basicSetPublication(DeliverablePublication newPublication, NotificationChain msgs)
	{
		DeliverablePublication oldPublication = publication;
		publication = newPublication;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, RepositoryPackage.MAIN_DELIVERABLE__PUBLICATION, oldPublication, newPublication);
			// The notification is appended to the caller's chain, or starts a new one, so
			// setPublication can dispatch the whole swap at once.
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setPublication(DeliverablePublication newPublication)
	{
		// For a new value, the old publication's back reference is detached first, then the new
		// one is attached, then the field is set, and the chain is dispatched once. Setting the
		// same value sends a SET notification with identical old and new values.
		if (newPublication != publication)
		{
			NotificationChain msgs = null;
			if (publication != null)
				msgs = ((InternalEObject) publication).eInverseRemove(this, RepositoryPackage.DELIVERABLE_PUBLICATION__REF, DeliverablePublication.class, msgs);
			if (newPublication != null)
				msgs = ((InternalEObject) newPublication).eInverseAdd(this, RepositoryPackage.DELIVERABLE_PUBLICATION__REF, DeliverablePublication.class, msgs);
			msgs = basicSetPublication(newPublication, msgs);
			// The chain is null when no listener asked for notifications.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.MAIN_DELIVERABLE__PUBLICATION, newPublication, newPublication));
	}

	public DeliverablePublication getSchemePublication()
	{
		if (schemePublication != null && schemePublication.eIsProxy())
		{
			InternalEObject oldSchemePublication = (InternalEObject) schemePublication;
			schemePublication = (DeliverablePublication) eResolveProxy(oldSchemePublication);
			if (schemePublication != oldSchemePublication)
			{
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, RepositoryPackage.MAIN_DELIVERABLE__SCHEME_PUBLICATION, oldSchemePublication, schemePublication));
			}
		}
		return schemePublication;
	}

	public DeliverablePublication basicGetSchemePublication()
	{
		return schemePublication;
	}

	public NotificationChain basicSetSchemePublication(DeliverablePublication newSchemePublication, NotificationChain msgs)
	{
		DeliverablePublication oldSchemePublication = schemePublication;
		schemePublication = newSchemePublication;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, RepositoryPackage.MAIN_DELIVERABLE__SCHEME_PUBLICATION, oldSchemePublication, newSchemePublication);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setSchemePublication(DeliverablePublication newSchemePublication)
	{
		if (newSchemePublication != schemePublication)
		{
			NotificationChain msgs = null;
			if (schemePublication != null)
				msgs = ((InternalEObject) schemePublication).eInverseRemove(this, RepositoryPackage.DELIVERABLE_PUBLICATION__SCHEME_REF, DeliverablePublication.class, msgs);
			if (newSchemePublication != null)
				msgs = ((InternalEObject) newSchemePublication).eInverseAdd(this, RepositoryPackage.DELIVERABLE_PUBLICATION__SCHEME_REF, DeliverablePublication.class, msgs);
			msgs = basicSetSchemePublication(newSchemePublication, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.MAIN_DELIVERABLE__SCHEME_PUBLICATION, newSchemePublication, newSchemePublication));
	}

	public Process getProcess()
	{
		// The result is null when this object is not contained, or when its container is not a
		// Process.
		return eContainer() instanceof Process ? (Process) eContainer() : null;
	}

	public DeliverableVersion getLastVersion()
	{
		DeliverableVersion last = null;
		for (DeliverableVersion version : getVersion())
		{
			// Example: versions v1 with date t1, v2 undated, and v3 with a later date t2. last
			// starts at v1, v2 is skipped because its date is null, and v3 compares greater than
			// v1, so v3 wins. Equal dates go to the later entry, and an undated current best is
			// replaced by whichever version comes next. An empty list gives null.
			if (last == null || last.getBuildDate() == null
					|| (version.getBuildDate() != null && version.getBuildDate().compare(last.getBuildDate()) >= 0))
			{
				last = version;
			}
		}
		return last;
	}

	public DeliverableVersion getSelectedVersion()
	{
		for (DeliverableVersion version : getVersion())
		{
			// Returns the first selected version in list order, or null if none is selected.
			if (version.isSelected()) return version;
		}
		return null;
	}

	public Deliverable getUniqueDeliverable()
	{
		// Returns null for zero sub deliverables as well as for two or more.
		return getSubDeliverable().size() == 1 ? getSubDeliverable().get(0) : null;
	}

	/**
	 * Brings the sub deliverables in line with the configurations (one per configuration, each
	 * with a selected value per value of the current package, pointing at the value of that id in
	 * the configuration or, failing that, in its parents) and the runtime analyses with the
	 * runtimes (one per runtime), then sets the statuses.
	 */
	public void packageChanged()
	{
		// pck is null when there is no enclosing Process or when that Process has no selected
		// package.
		Package pck = getProcess() == null ? null : getProcess().getSelectedPackage();
		List<Conf> confs = RepositoryUtils.getMainDeliverableConf(this);
		// The loop runs over a copy because entries are removed from the live list while
		// iterating.
		for (Deliverable deliverable : new ArrayList<Deliverable>(getSubDeliverable()))
		{
			if (!confs.contains(deliverable.getConf())) getSubDeliverable().remove(deliverable);
		}
		List<EObject> runtimes = RepositoryUtils.getMainDeliverableRuntime(this);
		// The loop runs over a copy because analyses are removed from the live list while
		// iterating.
		for (RuntimeAnalyse analyse : new ArrayList<RuntimeAnalyse>(getRuntimeAnalyse()))
		{
			EObject same = null;
			for (EObject runtime : runtimes)
			{
				// There is no break, so the last matching runtime wins.
				if (sameRuntime(runtime, analyse.getRuntime())) same = runtime;
			}
			// Removing the matched runtime leaves in runtimes only the runtimes that have no
			// analysis yet. List.remove drops the first entry equal to it.
			if (same == null) getRuntimeAnalyse().remove(analyse);
			else runtimes.remove(same);
		}
		// Each runtime still left gets a new analysis.
		for (EObject runtime : runtimes)
		{
			RuntimeAnalyse analyse = RepositoryFactory.eINSTANCE.createRuntimeAnalyse();
			analyse.setRuntime(runtime);
			getRuntimeAnalyse().add(analyse);
		}
		for (Conf conf : confs)
		{
			Deliverable deliverable = null;
			for (Deliverable sub : getSubDeliverable())
			{
				// Sub deliverables are matched to a conf by identity, and the last match wins.
				if (sub.getConf() == conf) deliverable = sub;
			}
			if (deliverable == null)
			{
				deliverable = RepositoryFactory.eINSTANCE.createDeliverable();
				// A new sub deliverable gets a freshly generated UUID as its id.
				deliverable.setId(EcoreUtil.generateUUID());
				deliverable.setConf(conf);
				getSubDeliverable().add(deliverable);
			}
			// With no package this loop has nothing to do, so existing selected values are left as
			// they are.
			for (Value value : pck == null ? new ArrayList<Value>() : pck.getValue())
			{
				// Looks up the selected value by the package value's id. A new SelectedValue
				// copies nodeId and xmlName from that value.
				SelectedValue selected = deliverable.getCurrentValues().get(value.getId());
				if (selected == null)
				{
					selected = RepositoryFactory.eINSTANCE.createSelectedValue();
					selected.setNodeId(value.getNodeId());
					selected.setXmlName(value.getXmlName());
					deliverable.getSelectedValue().add(selected);
				}
				Value confValue = null;
				// The cast requires conf to be a ConfImpl. The first entry of getConfs() that
				// returns a non-null value is used: if the first gives null and the second gives
				// X, the result is X.
				for (Conf c : ((ConfImpl) conf).getConfs())
				{
					if (confValue == null) confValue = c.getValue(value.getId());
				}
				// The value is set only when it differs, which avoids a notification when nothing
				// changed.
				if (selected.getValue() != confValue) selected.setValue(confValue);
			}
		}
		// The overall status starts from the list state: CONFNOTSET when there are no confs,
		// otherwise PACKAGENOTSET when there is no package, otherwise SYNCH.
		DeliverableStatus result = DeliverableStatus.SYNCH;
		if (confs.isEmpty())
		{
			result = DeliverableStatus.CONFNOTSET;
		}
		else if (pck == null)
		{
			result = DeliverableStatus.PACKAGENOTSET;
		}
		for (Deliverable deliverable : getSubDeliverable())
		{
			DeliverableStatus status = DeliverableStatus.SYNCH;
			if (deliverable.getConf() == null)
			{
				status = DeliverableStatus.CONFNOTSET;
			}
			else if (pck == null)
			{
				status = DeliverableStatus.PACKAGENOTSET;
			}
			else
			{
				// every value of the package needs a selected value that points at a value
				for (Value value : pck.getValue())
				{
					SelectedValue selected = deliverable.getCurrentValues().get(value.getId());
					// A missing selected value, or one whose value is null, makes this deliverable
					// VALUENOTSET. The loop stops at the first such case.
					if (selected == null || selected.getValue() == null)
					{
						status = DeliverableStatus.VALUENOTSET;
						break;
					}
				}
			}
			// The sub deliverable's status is set only when it changes, so no notification is sent
			// for an unchanged status.
			if (deliverable.getStatus() != status) deliverable.setStatus(status);
			// result keeps the first non-SYNCH status it meets. For example, with confs present, a
			// package set and sub statuses SYNCH, VALUENOTSET and CONFNOTSET, the result is
			// VALUENOTSET.
			if (result == DeliverableStatus.SYNCH) result = status;
		}
		// When the status already matches, setStatus is not called and statusESet stays as it was.
		if (getStatus() != result) setStatus(result);
	}

	/**
	 * The same runtime, or two references to one runtime that the store did not resolve.
	 */
	private static boolean sameRuntime(EObject a, EObject b)
	{
		// Two different resolved objects never match, and two nulls match only through a == b. A
		// proxy and a resolved object never match, even when both refer to the same runtime.
		return a == b || a != null && b != null && a.eIsProxy() && b.eIsProxy()
				&& ((InternalEObject) a).eProxyURI().equals(((InternalEObject) b).eProxyURI());
	}

	/**
	 * A change of the configurations, the runtimes or the scheme brings the sub deliverables in line.
	 */
	@Override
	public void eNotify(Notification notification)
	{
		// Listeners see the change first, and only then is the object brought back in line.
		// packageChanged changes this object's subDeliverable, runtimeAnalyse and status features,
		// which do not match these three, so it does not trigger itself again.
		super.eNotify(notification);
		if (notification.getFeature() == RepositoryPackage.Literals.BUILD__CONF
				|| notification.getFeature() == RepositoryPackage.Literals.BUILD__RUNTIME
				|| notification.getFeature() == RepositoryPackage.Literals.BUILD__PRESET) packageChanged();
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case RepositoryPackage.MAIN_DELIVERABLE__PUBLICATION:
				// When the publication side sets itself, the previous publication's back reference
				// is removed before the new one is stored.
				if (publication != null)
					msgs = ((InternalEObject) publication).eInverseRemove(this, RepositoryPackage.DELIVERABLE_PUBLICATION__REF, DeliverablePublication.class, msgs);
				return basicSetPublication((DeliverablePublication) otherEnd, msgs);
			case RepositoryPackage.MAIN_DELIVERABLE__SCHEME_PUBLICATION:
				if (schemePublication != null)
					msgs = ((InternalEObject) schemePublication).eInverseRemove(this, RepositoryPackage.DELIVERABLE_PUBLICATION__SCHEME_REF, DeliverablePublication.class, msgs);
				return basicSetSchemePublication((DeliverablePublication) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case RepositoryPackage.MAIN_DELIVERABLE__SUB_DELIVERABLE:
				// The containment lists drop the removed child without notifying it back.
				return ((InternalEList<?>) getSubDeliverable()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.MAIN_DELIVERABLE__VERSION:
				return ((InternalEList<?>) getVersion()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.MAIN_DELIVERABLE__RUNTIME_ANALYSE:
				return ((InternalEList<?>) getRuntimeAnalyse()).basicRemove(otherEnd, msgs);
			case RepositoryPackage.MAIN_DELIVERABLE__PUBLICATION:
				return basicSetPublication(null, msgs);
			case RepositoryPackage.MAIN_DELIVERABLE__SCHEME_PUBLICATION:
				return basicSetSchemePublication(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case RepositoryPackage.MAIN_DELIVERABLE__DESCRIPTION:
				return getDescription();
			case RepositoryPackage.MAIN_DELIVERABLE__IS_WSDL:
				return isIsWsdl();
			case RepositoryPackage.MAIN_DELIVERABLE__STATUS:
				return getStatus();
			case RepositoryPackage.MAIN_DELIVERABLE__CREATION_DATE:
				return getCreationDate();
			case RepositoryPackage.MAIN_DELIVERABLE__SUB_DELIVERABLE:
				return getSubDeliverable();
			case RepositoryPackage.MAIN_DELIVERABLE__VERSION:
				return getVersion();
			case RepositoryPackage.MAIN_DELIVERABLE__RUNTIME_ANALYSE:
				return getRuntimeAnalyse();
			case RepositoryPackage.MAIN_DELIVERABLE__PUBLICATION:
				// With resolve false, a proxy is returned as it is.
				if (resolve) return getPublication();
				return basicGetPublication();
			case RepositoryPackage.MAIN_DELIVERABLE__SCHEME_PUBLICATION:
				if (resolve) return getSchemePublication();
				return basicGetSchemePublication();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RepositoryPackage.MAIN_DELIVERABLE__DESCRIPTION:
				setDescription((String) newValue);
				return;
			case RepositoryPackage.MAIN_DELIVERABLE__IS_WSDL:
				setIsWsdl((Boolean) newValue);
				return;
			case RepositoryPackage.MAIN_DELIVERABLE__STATUS:
				// A null here becomes SYNCH inside setStatus.
				setStatus((DeliverableStatus) newValue);
				return;
			case RepositoryPackage.MAIN_DELIVERABLE__CREATION_DATE:
				setCreationDate((javax.xml.datatype.XMLGregorianCalendar) newValue);
				return;
			case RepositoryPackage.MAIN_DELIVERABLE__SUB_DELIVERABLE:
				getSubDeliverable().clear();
				getSubDeliverable().addAll((Collection<? extends Deliverable>) newValue);
				return;
			case RepositoryPackage.MAIN_DELIVERABLE__VERSION:
				getVersion().clear();
				getVersion().addAll((Collection<? extends DeliverableVersion>) newValue);
				return;
			case RepositoryPackage.MAIN_DELIVERABLE__RUNTIME_ANALYSE:
				getRuntimeAnalyse().clear();
				getRuntimeAnalyse().addAll((Collection<? extends RuntimeAnalyse>) newValue);
				return;
			case RepositoryPackage.MAIN_DELIVERABLE__PUBLICATION:
				setPublication((DeliverablePublication) newValue);
				return;
			case RepositoryPackage.MAIN_DELIVERABLE__SCHEME_PUBLICATION:
				setSchemePublication((DeliverablePublication) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.MAIN_DELIVERABLE__DESCRIPTION:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case RepositoryPackage.MAIN_DELIVERABLE__IS_WSDL:
				unsetIsWsdl();
				return;
			case RepositoryPackage.MAIN_DELIVERABLE__STATUS:
				unsetStatus();
				return;
			case RepositoryPackage.MAIN_DELIVERABLE__CREATION_DATE:
				setCreationDate(CREATION_DATE_EDEFAULT);
				return;
			case RepositoryPackage.MAIN_DELIVERABLE__SUB_DELIVERABLE:
				getSubDeliverable().clear();
				return;
			case RepositoryPackage.MAIN_DELIVERABLE__VERSION:
				getVersion().clear();
				return;
			case RepositoryPackage.MAIN_DELIVERABLE__RUNTIME_ANALYSE:
				getRuntimeAnalyse().clear();
				return;
			case RepositoryPackage.MAIN_DELIVERABLE__PUBLICATION:
				// Going through setPublication also clears the back reference on the old
				// publication.
				setPublication((DeliverablePublication) null);
				return;
			case RepositoryPackage.MAIN_DELIVERABLE__SCHEME_PUBLICATION:
				setSchemePublication((DeliverablePublication) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.MAIN_DELIVERABLE__DESCRIPTION:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case RepositoryPackage.MAIN_DELIVERABLE__IS_WSDL:
				return isSetIsWsdl();
			case RepositoryPackage.MAIN_DELIVERABLE__STATUS:
				return isSetStatus();
			case RepositoryPackage.MAIN_DELIVERABLE__CREATION_DATE:
				return CREATION_DATE_EDEFAULT == null ? creationDate != null : !CREATION_DATE_EDEFAULT.equals(creationDate);
			case RepositoryPackage.MAIN_DELIVERABLE__SUB_DELIVERABLE:
				return subDeliverable != null && !subDeliverable.isEmpty();
			case RepositoryPackage.MAIN_DELIVERABLE__VERSION:
				return version != null && !version.isEmpty();
			case RepositoryPackage.MAIN_DELIVERABLE__RUNTIME_ANALYSE:
				return runtimeAnalyse != null && !runtimeAnalyse.isEmpty();
			case RepositoryPackage.MAIN_DELIVERABLE__PUBLICATION:
				// An unresolved proxy counts as set.
				return publication != null;
			case RepositoryPackage.MAIN_DELIVERABLE__SCHEME_PUBLICATION:
				return schemePublication != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// Only the four attributes are printed; the lists and references are left out.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (description: ");
		result.append(description);
		result.append(", isWsdl: ");
		result.append(isWsdl);
		result.append(", status: ");
		result.append(status);
		result.append(", creationDate: ");
		result.append(creationDate);
		result.append(')');
		return result.toString();
	}

} //MainDeliverableImpl
