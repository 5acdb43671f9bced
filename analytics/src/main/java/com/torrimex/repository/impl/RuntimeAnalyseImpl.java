/*
 * Holds the result of comparing a deliverable against one runtime as an EMF model object: plain
 * attributes for the delivery's metadata, a reference to the runtime, and an unsettable status.
 * check() drives the work: it reads the containing MainDeliverable and the referenced runtime,
 * asks the runtime for a delivery of the same name, copies what it finds into the attributes
 * through the setters, and picks a status. Each setter fires an EMF SET notification when
 * listeners are attached, so check() emits one event per attribute it sets. The reflective eGet,
 * eSet, eUnset and eIsSet map RepositoryPackage feature IDs onto the typed accessors and pass
 * unknown IDs to the superclass.
 */
package com.torrimex.repository.impl;

import com.torrimex.app.execution.logs.Runtime;
import com.torrimex.repository.DeliverableVersion;
import com.torrimex.repository.MainDeliverable;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.RuntimeAnalyse;
import com.torrimex.repository.RuntimeStatus;
import com.zenriza.engine.log.exchange.DeliveryMapWrapper;
import java.util.Date;
import java.util.GregorianCalendar;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An implementation of the model object 'RuntimeAnalyse'.
 */
public class RuntimeAnalyseImpl extends MinimalEObjectImpl.Container implements RuntimeAnalyse
{
	/**
	 * Every attribute default here is null except status, which defaults to UNKNOWN; eIsSet relies
	 * on this by reducing most checks to a non-null test.
	 */
	protected static final String AUTHOR_EDEFAULT = null;

	protected String author = AUTHOR_EDEFAULT;

	protected static final javax.xml.datatype.XMLGregorianCalendar BUILD_DATE_EDEFAULT = null;

	protected javax.xml.datatype.XMLGregorianCalendar buildDate = BUILD_DATE_EDEFAULT;

	protected static final javax.xml.datatype.XMLGregorianCalendar CHECK_DATE_EDEFAULT = null;

	protected javax.xml.datatype.XMLGregorianCalendar checkDate = CHECK_DATE_EDEFAULT;

	protected static final String CONF_CODE_EDEFAULT = null;

	protected String confCode = CONF_CODE_EDEFAULT;

	protected static final String DELIVERABLE_ID_EDEFAULT = null;

	protected String deliverableId = DELIVERABLE_ID_EDEFAULT;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected static final String PROCESS_ID_EDEFAULT = null;

	protected String processId = PROCESS_ID_EDEFAULT;

	/**
	 * Held as a plain EObject that may be an unresolved proxy; check() casts it to Runtime only
	 * after getRuntime() has tried to resolve it.
	 */
	protected EObject runtime;

	protected static final RuntimeStatus STATUS_EDEFAULT = RuntimeStatus.UNKNOWN;

	protected RuntimeStatus status = STATUS_EDEFAULT;

	/**
	 * Records whether status was set explicitly, so an explicit setStatus(UNKNOWN) counts as set
	 * even though it equals the default.
	 */
	protected boolean statusESet;

	protected static final String VERSION_EDEFAULT = null;

	protected String version = VERSION_EDEFAULT;

	protected static final String VERSION_ID_EDEFAULT = null;

	protected String versionId = VERSION_ID_EDEFAULT;

	protected RuntimeAnalyseImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RepositoryPackage.Literals.RUNTIME_ANALYSE;
	}

	public String getAuthor()
	{
		return author;
	}

	public void setAuthor(String newAuthor)
	{
		String oldAuthor = author;
		author = newAuthor;
		// The notification is built only when eNotificationRequired() reports listening adapters,
		// so setting a value with no listeners costs only the field write.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.RUNTIME_ANALYSE__AUTHOR, oldAuthor, author));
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
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.RUNTIME_ANALYSE__BUILD_DATE, oldBuildDate, buildDate));
	}

	public javax.xml.datatype.XMLGregorianCalendar getCheckDate()
	{
		return checkDate;
	}

	public void setCheckDate(javax.xml.datatype.XMLGregorianCalendar newCheckDate)
	{
		javax.xml.datatype.XMLGregorianCalendar oldCheckDate = checkDate;
		checkDate = newCheckDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.RUNTIME_ANALYSE__CHECK_DATE, oldCheckDate, checkDate));
	}

	public String getConfCode()
	{
		return confCode;
	}

	public void setConfCode(String newConfCode)
	{
		String oldConfCode = confCode;
		confCode = newConfCode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.RUNTIME_ANALYSE__CONF_CODE, oldConfCode, confCode));
	}

	public String getDeliverableId()
	{
		return deliverableId;
	}

	public void setDeliverableId(String newDeliverableId)
	{
		String oldDeliverableId = deliverableId;
		deliverableId = newDeliverableId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.RUNTIME_ANALYSE__DELIVERABLE_ID, oldDeliverableId, deliverableId));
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
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.RUNTIME_ANALYSE__DESCRIPTION, oldDescription, description));
	}

	public String getProcessId()
	{
		return processId;
	}

	public void setProcessId(String newProcessId)
	{
		String oldProcessId = processId;
		processId = newProcessId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.RUNTIME_ANALYSE__PROCESS_ID, oldProcessId, processId));
	}

	public EObject getRuntime()
	{
		// A proxy is resolved on first access and the field is overwritten, so later calls return
		// the resolved object; if resolution fails, eResolveProxy returns the same proxy and no
		// RESOLVE event fires.
		if (runtime != null && runtime.eIsProxy())
		{
			InternalEObject oldRuntime = (InternalEObject) runtime;
			runtime = (EObject) eResolveProxy(oldRuntime);
			if (runtime != oldRuntime)
			{
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, RepositoryPackage.RUNTIME_ANALYSE__RUNTIME, oldRuntime, runtime));
			}
		}
		return runtime;
	}

	/**
	 * Returns the raw field, possibly still a proxy; eGet uses it when the caller asks not to
	 * resolve.
	 */
	public EObject basicGetRuntime()
	{
		return runtime;
	}

	public void setRuntime(EObject newRuntime)
	{
		EObject oldRuntime = runtime;
		runtime = newRuntime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.RUNTIME_ANALYSE__RUNTIME, oldRuntime, runtime));
	}

	public RuntimeStatus getStatus()
	{
		return status;
	}

	public void setStatus(RuntimeStatus newStatus)
	{
		RuntimeStatus oldStatus = status;
		// A null argument falls back to UNKNOWN, so this setter never leaves status null.
		status = newStatus == null ? STATUS_EDEFAULT : newStatus;
		boolean oldStatusESet = statusESet;
		statusESet = true;
		// The trailing flag is true only when this call moves status from unset to set, letting
		// listeners tell a first set from a plain change.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.RUNTIME_ANALYSE__STATUS, oldStatus, status, !oldStatusESet));
	}

	public void unsetStatus()
	{
		RuntimeStatus oldStatus = status;
		boolean oldStatusESet = statusESet;
		status = STATUS_EDEFAULT;
		statusESet = false;
		// The UNSET event carries the default as its new value and reports whether status had been
		// set before.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, RepositoryPackage.RUNTIME_ANALYSE__STATUS, oldStatus, STATUS_EDEFAULT, oldStatusESet));
	}

	public boolean isSetStatus()
	{
		return statusESet;
	}

	/**
	 * Returns the stored version name string; the VERSION feature maps to this, not to the
	 * DeliverableVersion object from getVersion().
	 */
	public String getVersionName()
	{
		return version;
	}

	public DeliverableVersion getVersion()
	{
		// Derived, not stored: it searches the container's versions for one whose id equals
		// versionId, returning the first match or null. For example, versionId "v2" with container
		// versions of ids "v1" and "v2" yields the second; a null versionId or a container that is
		// not a MainDeliverable yields null without searching.
		if (versionId == null || !(eContainer() instanceof MainDeliverable)) return null;
		for (DeliverableVersion v : ((MainDeliverable) eContainer()).getVersion())
		{
			if (versionId.equals(v.getId())) return v;
		}
		return null;
	}

	public void setVersionName(String newVersion)
	{
		String oldVersion = version;
		version = newVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.RUNTIME_ANALYSE__VERSION, oldVersion, version));
	}

	public String getVersionId()
	{
		return versionId;
	}

	public void setVersionId(String newVersionId)
	{
		String oldVersionId = versionId;
		versionId = newVersionId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.RUNTIME_ANALYSE__VERSION_ID, oldVersionId, versionId));
	}

	/**
	 * Every path through this method records the check time first and ends by setting exactly one
	 * status: UNKNOWN, ERROR, UNEXISTS, PROCESSNOTMATCH, MATCH or NOTMATCH.
	 */
	public void check()
	{
		// A null container passes the cast and is caught by the test below, which turns it into
		// UNKNOWN.
		MainDeliverable deliverable = (MainDeliverable) eContainer();
		// Set before any early return, so even a check that ends in UNKNOWN or ERROR updates the
		// check date; this call sits outside the try, so a failure inside toXmlDate leaves check()
		// as an IllegalStateException.
		setCheckDate(toXmlDate(new Date()));
		// getRuntime() has already tried to resolve the proxy, so a reference that is still a
		// proxy here could not be resolved.
		if (getRuntime() == null || getRuntime().eIsProxy() || deliverable == null)
		{
			setStatus(RuntimeStatus.UNKNOWN);
			return;
		}
		DeliveryMapWrapper delivery;
		try
		{
			Runtime runtime = (Runtime) getRuntime();
			// The runtime is connected before its deliveries are listed; any exception from
			// connecting or fetching is caught below.
			runtime.connect();
			// a runtime answers a request for a delivery it does not hold with an error
			delivery = runtime.getDeliveries(false).contains(deliverable.getName()) ? runtime.getDelivery(deliverable.getName(), false) : null;
		}
		catch (Exception e)
		{
			// The exception message, which may be null, replaces the description; version, author
			// and the other copied attributes keep the values from any earlier check.
			setDescription(e.getMessage());
			setStatus(RuntimeStatus.ERROR);
			return;
		}
		if (delivery == null)
		{
			// Clearing the version id also makes getVersion() return null until a later check
			// finds the delivery.
			setVersionId(null);
			setVersionName(null);
			setStatus(RuntimeStatus.UNEXISTS);
			return;
		}
		// The delivery's metadata is copied through the setters, so each assignment fires its own
		// notification when listeners are attached.
		setDeliverableId(deliverable.getId());
		setVersionId(delivery.getDeliveryId());
		setVersionName(delivery.getVersion());
		setProcessId(delivery.getProcessId());
		setConfCode(delivery.getConfigurationCode());
		setAuthor(delivery.getBuildUser());
		setDescription(delivery.getDescription());
		// A missing delivery date gives a null build date instead of being passed to toXmlDate.
		setBuildDate(delivery.getDeliveryDate() == null ? null : toXmlDate(delivery.getDeliveryDate()));
		// The expected version is the deliverable's selected one, falling back to its last version
		// when none is selected.
		DeliverableVersion version = deliverable.getSelectedVersion() != null ? deliverable.getSelectedVersion() : deliverable.getLastVersion();
		// A process mismatch wins over the version comparison, but it is tested only when both the
		// deliverable's process and the delivery's process id are present. For example, a
		// deliverable process id "P1" against a delivery process id "P2" gives PROCESSNOTMATCH
		// even if the version ids agree; if either side is missing the code falls through to
		// compare versions.
		if (deliverable.getProcess() != null && delivery.getProcessId() != null && !delivery.getProcessId().equals(deliverable.getProcess().getId()))
		{
			setStatus(RuntimeStatus.PROCESSNOTMATCH);
		}
		else if (version != null && version.getId() != null && version.getId().equals(delivery.getDeliveryId()))
		{
			setStatus(RuntimeStatus.MATCH);
		}
		else
		{
			// Reached when there is no expected version, its id is null, or its id differs from
			// the delivery id.
			setStatus(RuntimeStatus.NOTMATCH);
		}
	}

	/**
	 * Converts a Date into an XML calendar; the checked DatatypeConfigurationException is wrapped
	 * in an unchecked IllegalStateException so callers need no catch.
	 */
	private static javax.xml.datatype.XMLGregorianCalendar toXmlDate(Date date)
	{
		// A fresh GregorianCalendar uses the default time zone, so the resulting XML value carries
		// that zone's offset.
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		try
		{
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(calendar);
		}
		catch (DatatypeConfigurationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case RepositoryPackage.RUNTIME_ANALYSE__AUTHOR:
				return getAuthor();
			case RepositoryPackage.RUNTIME_ANALYSE__BUILD_DATE:
				return getBuildDate();
			case RepositoryPackage.RUNTIME_ANALYSE__CHECK_DATE:
				return getCheckDate();
			case RepositoryPackage.RUNTIME_ANALYSE__CONF_CODE:
				return getConfCode();
			case RepositoryPackage.RUNTIME_ANALYSE__DELIVERABLE_ID:
				return getDeliverableId();
			case RepositoryPackage.RUNTIME_ANALYSE__DESCRIPTION:
				return getDescription();
			case RepositoryPackage.RUNTIME_ANALYSE__PROCESS_ID:
				return getProcessId();
			case RepositoryPackage.RUNTIME_ANALYSE__RUNTIME:
				// The resolve flag decides whether a proxy reference is resolved or returned as it
				// stands.
				if (resolve) return getRuntime();
				return basicGetRuntime();
			case RepositoryPackage.RUNTIME_ANALYSE__STATUS:
				return getStatus();
			case RepositoryPackage.RUNTIME_ANALYSE__VERSION:
				return getVersionName();
			case RepositoryPackage.RUNTIME_ANALYSE__VERSION_ID:
				return getVersionId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RepositoryPackage.RUNTIME_ANALYSE__AUTHOR:
				setAuthor((String) newValue);
				return;
			case RepositoryPackage.RUNTIME_ANALYSE__BUILD_DATE:
				setBuildDate((javax.xml.datatype.XMLGregorianCalendar) newValue);
				return;
			case RepositoryPackage.RUNTIME_ANALYSE__CHECK_DATE:
				setCheckDate((javax.xml.datatype.XMLGregorianCalendar) newValue);
				return;
			case RepositoryPackage.RUNTIME_ANALYSE__CONF_CODE:
				setConfCode((String) newValue);
				return;
			case RepositoryPackage.RUNTIME_ANALYSE__DELIVERABLE_ID:
				setDeliverableId((String) newValue);
				return;
			case RepositoryPackage.RUNTIME_ANALYSE__DESCRIPTION:
				setDescription((String) newValue);
				return;
			case RepositoryPackage.RUNTIME_ANALYSE__PROCESS_ID:
				setProcessId((String) newValue);
				return;
			case RepositoryPackage.RUNTIME_ANALYSE__RUNTIME:
				setRuntime((EObject) newValue);
				return;
			case RepositoryPackage.RUNTIME_ANALYSE__STATUS:
				// A null value here becomes UNKNOWN and still marks status as set, unlike eUnset.
				setStatus((RuntimeStatus) newValue);
				return;
			case RepositoryPackage.RUNTIME_ANALYSE__VERSION:
				setVersionName((String) newValue);
				return;
			case RepositoryPackage.RUNTIME_ANALYSE__VERSION_ID:
				setVersionId((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.RUNTIME_ANALYSE__AUTHOR:
				setAuthor(AUTHOR_EDEFAULT);
				return;
			case RepositoryPackage.RUNTIME_ANALYSE__BUILD_DATE:
				setBuildDate(BUILD_DATE_EDEFAULT);
				return;
			case RepositoryPackage.RUNTIME_ANALYSE__CHECK_DATE:
				setCheckDate(CHECK_DATE_EDEFAULT);
				return;
			case RepositoryPackage.RUNTIME_ANALYSE__CONF_CODE:
				setConfCode(CONF_CODE_EDEFAULT);
				return;
			case RepositoryPackage.RUNTIME_ANALYSE__DELIVERABLE_ID:
				setDeliverableId(DELIVERABLE_ID_EDEFAULT);
				return;
			case RepositoryPackage.RUNTIME_ANALYSE__DESCRIPTION:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case RepositoryPackage.RUNTIME_ANALYSE__PROCESS_ID:
				setProcessId(PROCESS_ID_EDEFAULT);
				return;
			case RepositoryPackage.RUNTIME_ANALYSE__RUNTIME:
				setRuntime((EObject) null);
				return;
			case RepositoryPackage.RUNTIME_ANALYSE__STATUS:
				// Status is the only feature with a set flag; unsetting restores UNKNOWN and
				// clears the flag, while the other attributes are simply reset to their null
				// defaults.
				unsetStatus();
				return;
			case RepositoryPackage.RUNTIME_ANALYSE__VERSION:
				setVersionName(VERSION_EDEFAULT);
				return;
			case RepositoryPackage.RUNTIME_ANALYSE__VERSION_ID:
				setVersionId(VERSION_ID_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RepositoryPackage.RUNTIME_ANALYSE__AUTHOR:
				// With a null default this reduces to author != null; the equals branch only runs
				// if a default is ever given a value.
				return AUTHOR_EDEFAULT == null ? author != null : !AUTHOR_EDEFAULT.equals(author);
			case RepositoryPackage.RUNTIME_ANALYSE__BUILD_DATE:
				return BUILD_DATE_EDEFAULT == null ? buildDate != null : !BUILD_DATE_EDEFAULT.equals(buildDate);
			case RepositoryPackage.RUNTIME_ANALYSE__CHECK_DATE:
				return CHECK_DATE_EDEFAULT == null ? checkDate != null : !CHECK_DATE_EDEFAULT.equals(checkDate);
			case RepositoryPackage.RUNTIME_ANALYSE__CONF_CODE:
				return CONF_CODE_EDEFAULT == null ? confCode != null : !CONF_CODE_EDEFAULT.equals(confCode);
			case RepositoryPackage.RUNTIME_ANALYSE__DELIVERABLE_ID:
				return DELIVERABLE_ID_EDEFAULT == null ? deliverableId != null : !DELIVERABLE_ID_EDEFAULT.equals(deliverableId);
			case RepositoryPackage.RUNTIME_ANALYSE__DESCRIPTION:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case RepositoryPackage.RUNTIME_ANALYSE__PROCESS_ID:
				return PROCESS_ID_EDEFAULT == null ? processId != null : !PROCESS_ID_EDEFAULT.equals(processId);
			case RepositoryPackage.RUNTIME_ANALYSE__RUNTIME:
				// Tests the raw field without resolving, so an unresolved proxy counts as set.
				return runtime != null;
			case RepositoryPackage.RUNTIME_ANALYSE__STATUS:
				// Answers from the flag rather than the value, so an explicitly set UNKNOWN
				// reports true.
				return isSetStatus();
			case RepositoryPackage.RUNTIME_ANALYSE__VERSION:
				return VERSION_EDEFAULT == null ? version != null : !VERSION_EDEFAULT.equals(version);
			case RepositoryPackage.RUNTIME_ANALYSE__VERSION_ID:
				return VERSION_ID_EDEFAULT == null ? versionId != null : !VERSION_ID_EDEFAULT.equals(versionId);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy prints only the superclass form, without attribute values.
		if (eIsProxy()) return super.toString();

		// The runtime reference is left out of the text; only the attributes are listed.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (author: ");
		result.append(author);
		result.append(", buildDate: ");
		result.append(buildDate);
		result.append(", checkDate: ");
		result.append(checkDate);
		result.append(", confCode: ");
		result.append(confCode);
		result.append(", deliverableId: ");
		result.append(deliverableId);
		result.append(", description: ");
		result.append(description);
		result.append(", processId: ");
		result.append(processId);
		result.append(", status: ");
		result.append(status);
		result.append(", version: ");
		result.append(version);
		result.append(", versionId: ");
		result.append(versionId);
		result.append(')');
		return result.toString();
	}

} //RuntimeAnalyseImpl
