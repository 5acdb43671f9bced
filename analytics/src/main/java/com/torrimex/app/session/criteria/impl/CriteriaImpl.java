package com.torrimex.app.session.criteria.impl;

import com.torrimex.app.session.criteria.ChildSessionDisplayMode;
import com.torrimex.app.session.criteria.Criteria;
import com.torrimex.app.session.criteria.CriteriaPackage;
import com.torrimex.app.session.criteria.Duration;
import com.torrimex.app.session.criteria.ExecutionMode;
import com.torrimex.app.session.criteria.Group;
import com.torrimex.app.session.criteria.LaunchMode;
import com.torrimex.app.session.criteria.Status;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeEList;

/**
 * An implementation of the model object '<em><b>Criteria</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.torrimex.app.session.criteria.impl.CriteriaImpl#getSessionNames <em>Session Names</em>}</li>
 *   <li>{@link com.torrimex.app.session.criteria.impl.CriteriaImpl#getStatus <em>Status</em>}</li>
 *   <li>{@link com.torrimex.app.session.criteria.impl.CriteriaImpl#getGroup <em>Group</em>}</li>
 *   <li>{@link com.torrimex.app.session.criteria.impl.CriteriaImpl#getConfigurations <em>Configurations</em>}</li>
 *   <li>{@link com.torrimex.app.session.criteria.impl.CriteriaImpl#getRuntimes <em>Runtimes</em>}</li>
 *   <li>{@link com.torrimex.app.session.criteria.impl.CriteriaImpl#getGuestHost <em>Guest Host</em>}</li>
 *   <li>{@link com.torrimex.app.session.criteria.impl.CriteriaImpl#getPackagesId <em>Packages Id</em>}</li>
 *   <li>{@link com.torrimex.app.session.criteria.impl.CriteriaImpl#getSessionsId <em>Sessions Id</em>}</li>
 *   <li>{@link com.torrimex.app.session.criteria.impl.CriteriaImpl#getLaunchMode <em>Launch Mode</em>}</li>
 *   <li>{@link com.torrimex.app.session.criteria.impl.CriteriaImpl#getExecutionMode <em>Execution Mode</em>}</li>
 *   <li>{@link com.torrimex.app.session.criteria.impl.CriteriaImpl#getDuration <em>Duration</em>}</li>
 *   <li>{@link com.torrimex.app.session.criteria.impl.CriteriaImpl#getChildSessionDisplay <em>Child Session Display</em>}</li>
 *   <li>{@link com.torrimex.app.session.criteria.impl.CriteriaImpl#getEndDate <em>End Date</em>}</li>
 *   <li>{@link com.torrimex.app.session.criteria.impl.CriteriaImpl#getSessionName <em>Session Name</em>}</li>
 *   <li>{@link com.torrimex.app.session.criteria.impl.CriteriaImpl#isSessionNamesCaseSensitiv <em>Session Names Case Sensitiv</em>}</li>
 *   <li>{@link com.torrimex.app.session.criteria.impl.CriteriaImpl#getSessionNumberLimit <em>Session Number Limit</em>}</li>
 *   <li>{@link com.torrimex.app.session.criteria.impl.CriteriaImpl#isStandaloneChildSession <em>Standalone Child Session</em>}</li>
 *   <li>{@link com.torrimex.app.session.criteria.impl.CriteriaImpl#getStartDate <em>Start Date</em>}</li>
 * </ul>
 */
public class CriteriaImpl extends EObjectImpl implements Criteria {
	/**
	 * The cached value of the '{@link #getSessionNames() <em>Session Names</em>}' attribute list.
	 * @see #getSessionNames()
	 */
	protected EList<String> sessionNames;

	/**
	 * The cached value of the '{@link #getStatus() <em>Status</em>}' attribute list.
	 * @see #getStatus()
	 */
	protected EList<Status> status;

	/**
	 * The cached value of the '{@link #getGroup() <em>Group</em>}' attribute list.
	 * @see #getGroup()
	 */
	protected EList<Group> group;

	/**
	 * The cached value of the '{@link #getConfigurations() <em>Configurations</em>}' attribute list.
	 * @see #getConfigurations()
	 */
	protected EList<String> configurations;

	/**
	 * The cached value of the '{@link #getRuntimes() <em>Runtimes</em>}' attribute list.
	 * @see #getRuntimes()
	 */
	protected EList<String> runtimes;

	/**
	 * The cached value of the '{@link #getGuestHost() <em>Guest Host</em>}' attribute list.
	 * @see #getGuestHost()
	 */
	protected EList<String> guestHost;

	/**
	 * The cached value of the '{@link #getPackagesId() <em>Packages Id</em>}' attribute list.
	 * @see #getPackagesId()
	 */
	protected EList<String> packagesId;

	/**
	 * The cached value of the '{@link #getSessionsId() <em>Sessions Id</em>}' attribute list.
	 * @see #getSessionsId()
	 */
	protected EList<String> sessionsId;

	/**
	 * The cached value of the '{@link #getLaunchMode() <em>Launch Mode</em>}' attribute list.
	 * @see #getLaunchMode()
	 */
	protected EList<LaunchMode> launchMode;

	/**
	 * The cached value of the '{@link #getExecutionMode() <em>Execution Mode</em>}' attribute list.
	 * @see #getExecutionMode()
	 */
	protected EList<ExecutionMode> executionMode;

	/**
	 * The cached value of the '{@link #getDuration() <em>Duration</em>}' containment reference.
	 * @see #getDuration()
	 */
	protected Duration duration;

	/**
	 * The default value of the '{@link #getChildSessionDisplay() <em>Child Session Display</em>}' attribute.
	 * @see #getChildSessionDisplay()
	 */
	protected static final ChildSessionDisplayMode CHILD_SESSION_DISPLAY_EDEFAULT = ChildSessionDisplayMode.HIDDEN;

	/**
	 * The cached value of the '{@link #getChildSessionDisplay() <em>Child Session Display</em>}' attribute.
	 * @see #getChildSessionDisplay()
	 */
	protected ChildSessionDisplayMode childSessionDisplay = CHILD_SESSION_DISPLAY_EDEFAULT;

	/**
	 * This is true if the Child Session Display attribute has been set.
	 */
	protected boolean childSessionDisplayESet;

	/**
	 * The default value of the '{@link #getEndDate() <em>End Date</em>}' attribute.
	 * @see #getEndDate()
	 */
	protected static final String END_DATE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getEndDate() <em>End Date</em>}' attribute.
	 * @see #getEndDate()
	 */
	protected String endDate = END_DATE_EDEFAULT;

	/**
	 * The default value of the '{@link #getSessionName() <em>Session Name</em>}' attribute.
	 * @see #getSessionName()
	 */
	protected static final String SESSION_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSessionName() <em>Session Name</em>}' attribute.
	 * @see #getSessionName()
	 */
	protected String sessionName = SESSION_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #isSessionNamesCaseSensitiv() <em>Session Names Case Sensitiv</em>}' attribute.
	 * @see #isSessionNamesCaseSensitiv()
	 */
	protected static final boolean SESSION_NAMES_CASE_SENSITIV_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isSessionNamesCaseSensitiv() <em>Session Names Case Sensitiv</em>}' attribute.
	 * @see #isSessionNamesCaseSensitiv()
	 */
	protected boolean sessionNamesCaseSensitiv = SESSION_NAMES_CASE_SENSITIV_EDEFAULT;

	/**
	 * This is true if the Session Names Case Sensitiv attribute has been set.
	 */
	protected boolean sessionNamesCaseSensitivESet;

	/**
	 * The default value of the '{@link #getSessionNumberLimit() <em>Session Number Limit</em>}' attribute.
	 * @see #getSessionNumberLimit()
	 */
	protected static final int SESSION_NUMBER_LIMIT_EDEFAULT = 100;

	/**
	 * The cached value of the '{@link #getSessionNumberLimit() <em>Session Number Limit</em>}' attribute.
	 * @see #getSessionNumberLimit()
	 */
	protected int sessionNumberLimit = SESSION_NUMBER_LIMIT_EDEFAULT;

	/**
	 * This is true if the Session Number Limit attribute has been set.
	 */
	protected boolean sessionNumberLimitESet;

	/**
	 * The default value of the '{@link #isStandaloneChildSession() <em>Standalone Child Session</em>}' attribute.
	 * @see #isStandaloneChildSession()
	 */
	protected static final boolean STANDALONE_CHILD_SESSION_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isStandaloneChildSession() <em>Standalone Child Session</em>}' attribute.
	 * @see #isStandaloneChildSession()
	 */
	protected boolean standaloneChildSession = STANDALONE_CHILD_SESSION_EDEFAULT;

	/**
	 * This is true if the Standalone Child Session attribute has been set.
	 */
	protected boolean standaloneChildSessionESet;

	/**
	 * The default value of the '{@link #getStartDate() <em>Start Date</em>}' attribute.
	 * @see #getStartDate()
	 */
	protected static final String START_DATE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getStartDate() <em>Start Date</em>}' attribute.
	 * @see #getStartDate()
	 */
	protected String startDate = START_DATE_EDEFAULT;

	/**
	 * Protected, so instances come from this package or from subclasses. A new instance starts
	 * with every list still null, every unsettable attribute unset, and sessionNumberLimit at 100.
	 */
	protected CriteriaImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// The feature IDs 0 to 17 hard-coded throughout this class are the feature positions of
		// this metaclass. If a feature is added or reordered in the model, the notifications, list
		// owners and every switch below must be renumbered together.
		return CriteriaPackage.Literals.CRITERIA;
	}

	/**
	 * Lists are created lazily on first access and bound to this object as feature 0, so changes
	 * to them fire notifications. Code that only inspects state, such as eIsSet and toString,
	 * reads the field directly and may see null.
	 */
	public EList<String> getSessionNames() {
		if (sessionNames == null)
			sessionNames = new EDataTypeEList<String>(String.class, this, 0);
		return sessionNames;
	}

	public String getSessionName() {
		return sessionName;
	}

	/**
	 * Not unsettable. It counts as set whenever it is non-null, and eUnset simply stores null.
	 */
	public void setSessionName(String newSessionName) {
		String oldSessionName = sessionName;
		sessionName = newSessionName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldSessionName,
					sessionName));
	}

	public boolean isSessionNamesCaseSensitiv() {
		return sessionNamesCaseSensitiv;
	}

	/**
	 * Unsettable attribute. The ESet flag separates an explicit false from never set, and eIsSet
	 * reports the flag rather than the value.
	 */
	public void setSessionNamesCaseSensitiv(boolean newSessionNamesCaseSensitiv) {
		boolean oldSessionNamesCaseSensitiv = sessionNamesCaseSensitiv;
		sessionNamesCaseSensitiv = newSessionNamesCaseSensitiv;
		boolean oldSessionNamesCaseSensitivESet = sessionNamesCaseSensitivESet;
		sessionNamesCaseSensitivESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14,
					oldSessionNamesCaseSensitiv, sessionNamesCaseSensitiv, !oldSessionNamesCaseSensitivESet));
	}

	public void unsetSessionNamesCaseSensitiv() {
		boolean oldSessionNamesCaseSensitiv = sessionNamesCaseSensitiv;
		boolean oldSessionNamesCaseSensitivESet = sessionNamesCaseSensitivESet;
		sessionNamesCaseSensitiv = SESSION_NAMES_CASE_SENSITIV_EDEFAULT;
		sessionNamesCaseSensitivESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 14,
					oldSessionNamesCaseSensitiv, SESSION_NAMES_CASE_SENSITIV_EDEFAULT, oldSessionNamesCaseSensitivESet));
	}

	public boolean isSetSessionNamesCaseSensitiv() {
		return sessionNamesCaseSensitivESet;
	}

	public EList<Status> getStatus() {
		if (status == null)
			status = new EDataTypeEList<Status>(Status.class, this, 1);
		return status;
	}

	public EList<Group> getGroup() {
		if (group == null)
			group = new EDataTypeEList<Group>(Group.class, this, 2);
		return group;
	}

	public EList<String> getConfigurations() {
		if (configurations == null)
			configurations = new EDataTypeEList<String>(String.class, this, 3);
		return configurations;
	}

	public EList<String> getRuntimes() {
		if (runtimes == null)
			runtimes = new EDataTypeEList<String>(String.class, this, 4);
		return runtimes;
	}

	public EList<String> getGuestHost() {
		if (guestHost == null)
			guestHost = new EDataTypeEList<String>(String.class, this, 5);
		return guestHost;
	}

	public EList<String> getPackagesId() {
		if (packagesId == null)
			packagesId = new EDataTypeEList<String>(String.class, this, 6);
		return packagesId;
	}

	public EList<String> getSessionsId() {
		if (sessionsId == null)
			sessionsId = new EDataTypeEList<String>(String.class, this, 7);
		return sessionsId;
	}

	public EList<LaunchMode> getLaunchMode() {
		if (launchMode == null)
			launchMode = new EDataTypeEList<LaunchMode>(LaunchMode.class, this, 8);
		return launchMode;
	}

	public EList<ExecutionMode> getExecutionMode() {
		if (executionMode == null)
			executionMode = new EDataTypeEList<ExecutionMode>(ExecutionMode.class, this, 9);
		return executionMode;
	}

	public Duration getDuration() {
		return duration;
	}

	/**
	 * Updates the field without touching the child's container pointer. Its callers, setDuration
	 * and eInverseRemove, already handle the other end. A notification is appended to msgs, or
	 * becomes the chain when msgs is null, and dispatching is left to the caller.
	 */
	public NotificationChain basicSetDuration(Duration newDuration, NotificationChain msgs) {
		Duration oldDuration = duration;
		duration = newDuration;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10,
					oldDuration, newDuration);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Duration is a containment reference. The old child is detached from this container, the new
	 * child is attached, and the field is updated. All resulting notifications are collected into
	 * one chain and dispatched once, after the field already holds the new value.
	 */
	public void setDuration(Duration newDuration) {
		if (newDuration != duration) {
			NotificationChain msgs = null;
			if (duration != null)
				msgs = ((InternalEObject) duration).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 10, null,
						msgs);
			// Attaching the new child may also detach it from its previous container, and those
			// notifications join the same chain.
			if (newDuration != null)
				msgs = ((InternalEObject) newDuration).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 10, null,
						msgs);
			msgs = basicSetDuration(newDuration, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, newDuration, newDuration));
	}

	public ChildSessionDisplayMode getChildSessionDisplay() {
		return childSessionDisplay;
	}

	public void setChildSessionDisplay(ChildSessionDisplayMode newChildSessionDisplay) {
		ChildSessionDisplayMode oldChildSessionDisplay = childSessionDisplay;
		// A null argument falls back to HIDDEN, so this field is never null. Even a null argument
		// marks the attribute as explicitly set.
		childSessionDisplay = newChildSessionDisplay == null ? CHILD_SESSION_DISPLAY_EDEFAULT : newChildSessionDisplay;
		boolean oldChildSessionDisplayESet = childSessionDisplayESet;
		// This flag, not the value, is what eIsSet reports for this attribute. Explicitly setting
		// HIDDEN still counts as set, while unset restores HIDDEN and clears the flag.
		childSessionDisplayESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11,
					oldChildSessionDisplay, childSessionDisplay, !oldChildSessionDisplayESet));
	}

	public void unsetChildSessionDisplay() {
		ChildSessionDisplayMode oldChildSessionDisplay = childSessionDisplay;
		boolean oldChildSessionDisplayESet = childSessionDisplayESet;
		childSessionDisplay = CHILD_SESSION_DISPLAY_EDEFAULT;
		childSessionDisplayESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 11,
					oldChildSessionDisplay, CHILD_SESSION_DISPLAY_EDEFAULT, oldChildSessionDisplayESet));
	}

	public boolean isSetChildSessionDisplay() {
		return childSessionDisplayESet;
	}

	public String getEndDate() {
		return endDate;
	}

	/**
	 * Plain string with no format check. It counts as set only while non-null.
	 */
	public void setEndDate(String newEndDate) {
		String oldEndDate = endDate;
		endDate = newEndDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldEndDate, endDate));
	}

	public int getSessionNumberLimit() {
		return sessionNumberLimit;
	}

	/**
	 * Unsettable attribute with default 100. Explicitly setting 100 still makes
	 * isSetSessionNumberLimit true. No range is enforced, so zero and negative values are stored
	 * as given.
	 */
	public void setSessionNumberLimit(int newSessionNumberLimit) {
		int oldSessionNumberLimit = sessionNumberLimit;
		sessionNumberLimit = newSessionNumberLimit;
		boolean oldSessionNumberLimitESet = sessionNumberLimitESet;
		sessionNumberLimitESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, oldSessionNumberLimit,
					sessionNumberLimit, !oldSessionNumberLimitESet));
	}

	public void unsetSessionNumberLimit() {
		int oldSessionNumberLimit = sessionNumberLimit;
		boolean oldSessionNumberLimitESet = sessionNumberLimitESet;
		sessionNumberLimit = SESSION_NUMBER_LIMIT_EDEFAULT;
		sessionNumberLimitESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 15, oldSessionNumberLimit,
					SESSION_NUMBER_LIMIT_EDEFAULT, oldSessionNumberLimitESet));
	}

	public boolean isSetSessionNumberLimit() {
		return sessionNumberLimitESet;
	}

	public boolean isStandaloneChildSession() {
		return standaloneChildSession;
	}

	/**
	 * Unsettable like the other boolean flags. An explicit false is recorded as set.
	 */
	public void setStandaloneChildSession(boolean newStandaloneChildSession) {
		boolean oldStandaloneChildSession = standaloneChildSession;
		standaloneChildSession = newStandaloneChildSession;
		boolean oldStandaloneChildSessionESet = standaloneChildSessionESet;
		standaloneChildSessionESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16,
					oldStandaloneChildSession, standaloneChildSession, !oldStandaloneChildSessionESet));
	}

	public void unsetStandaloneChildSession() {
		boolean oldStandaloneChildSession = standaloneChildSession;
		boolean oldStandaloneChildSessionESet = standaloneChildSessionESet;
		standaloneChildSession = STANDALONE_CHILD_SESSION_EDEFAULT;
		standaloneChildSessionESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 16,
					oldStandaloneChildSession, STANDALONE_CHILD_SESSION_EDEFAULT, oldStandaloneChildSessionESet));
	}

	public boolean isSetStandaloneChildSession() {
		return standaloneChildSessionESet;
	}

	public String getStartDate() {
		return startDate;
	}

	/**
	 * Plain string with no format check. It counts as set only while non-null.
	 */
	public void setStartDate(String newStartDate) {
		String oldStartDate = startDate;
		startDate = newStartDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17, oldStartDate, startDate));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 10:
				// Reached when the Duration child is removed from this container from its own
				// side. This case only clears the field, because calling setDuration would try to
				// detach the child a second time.
				return basicSetDuration(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getSessionNames();
			case 1:
				return getStatus();
			case 2:
				return getGroup();
			case 3:
				return getConfigurations();
			case 4:
				return getRuntimes();
			case 5:
				return getGuestHost();
			case 6:
				return getPackagesId();
			case 7:
				return getSessionsId();
			case 8:
				return getLaunchMode();
			case 9:
				return getExecutionMode();
			case 10:
				return getDuration();
			case 11:
				return getChildSessionDisplay();
			case 12:
				return getEndDate();
			case 13:
				return getSessionName();
			case 14:
				return isSessionNamesCaseSensitiv();
			case 15:
				return getSessionNumberLimit();
			case 16:
				return isStandaloneChildSession();
			case 17:
				return getStartDate();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		// List features replace their whole content with the given collection, clearing first and
		// then adding. Each step fires its own notifications.
		switch (featureID) {
			case 0:
				getSessionNames().clear();
				getSessionNames().addAll((Collection<? extends String>) newValue);
				return;
			case 1:
				getStatus().clear();
				getStatus().addAll((Collection<? extends Status>) newValue);
				return;
			case 2:
				getGroup().clear();
				getGroup().addAll((Collection<? extends Group>) newValue);
				return;
			case 3:
				getConfigurations().clear();
				getConfigurations().addAll((Collection<? extends String>) newValue);
				return;
			case 4:
				getRuntimes().clear();
				getRuntimes().addAll((Collection<? extends String>) newValue);
				return;
			case 5:
				getGuestHost().clear();
				getGuestHost().addAll((Collection<? extends String>) newValue);
				return;
			case 6:
				getPackagesId().clear();
				getPackagesId().addAll((Collection<? extends String>) newValue);
				return;
			case 7:
				getSessionsId().clear();
				getSessionsId().addAll((Collection<? extends String>) newValue);
				return;
			case 8:
				getLaunchMode().clear();
				getLaunchMode().addAll((Collection<? extends LaunchMode>) newValue);
				return;
			case 9:
				getExecutionMode().clear();
				getExecutionMode().addAll((Collection<? extends ExecutionMode>) newValue);
				return;
			case 10:
				setDuration((Duration) newValue);
				return;
			case 11:
				setChildSessionDisplay((ChildSessionDisplayMode) newValue);
				return;
			case 12:
				setEndDate((String) newValue);
				return;
			case 13:
				setSessionName((String) newValue);
				return;
			case 14:
				// The cast unboxes, so a null newValue throws NullPointerException for features 14
				// to 16. Use eUnset to restore their defaults instead.
				setSessionNamesCaseSensitiv((Boolean) newValue);
				return;
			case 15:
				setSessionNumberLimit((Integer) newValue);
				return;
			case 16:
				setStandaloneChildSession((Boolean) newValue);
				return;
			case 17:
				setStartDate((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			// For lists, unset means empty. An emptied list stays allocated but is reported as not
			// set.
			case 0:
				getSessionNames().clear();
				return;
			case 1:
				getStatus().clear();
				return;
			case 2:
				getGroup().clear();
				return;
			case 3:
				getConfigurations().clear();
				return;
			case 4:
				getRuntimes().clear();
				return;
			case 5:
				getGuestHost().clear();
				return;
			case 6:
				getPackagesId().clear();
				return;
			case 7:
				getSessionsId().clear();
				return;
			case 8:
				getLaunchMode().clear();
				return;
			case 9:
				getExecutionMode().clear();
				return;
			case 10:
				// Routed through setDuration so that the contained child is detached properly.
				setDuration((Duration) null);
				return;
			case 11:
				unsetChildSessionDisplay();
				return;
			case 12:
				setEndDate(END_DATE_EDEFAULT);
				return;
			case 13:
				setSessionName(SESSION_NAME_EDEFAULT);
				return;
			case 14:
				unsetSessionNamesCaseSensitiv();
				return;
			case 15:
				unsetSessionNumberLimit();
				return;
			case 16:
				unsetStandaloneChildSession();
				return;
			case 17:
				setStartDate(START_DATE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// List features count as set only when non-empty. The field is read directly so that this
		// check never allocates a list.
		switch (featureID) {
			case 0:
				return sessionNames != null && !sessionNames.isEmpty();
			case 1:
				return status != null && !status.isEmpty();
			case 2:
				return group != null && !group.isEmpty();
			case 3:
				return configurations != null && !configurations.isEmpty();
			case 4:
				return runtimes != null && !runtimes.isEmpty();
			case 5:
				return guestHost != null && !guestHost.isEmpty();
			case 6:
				return packagesId != null && !packagesId.isEmpty();
			case 7:
				return sessionsId != null && !sessionsId.isEmpty();
			case 8:
				return launchMode != null && !launchMode.isEmpty();
			case 9:
				return executionMode != null && !executionMode.isEmpty();
			case 10:
				return duration != null;
			case 11:
				return isSetChildSessionDisplay();
			case 12:
				// The default is null, so this case reduces to endDate != null.
				return END_DATE_EDEFAULT == null ? endDate != null : !END_DATE_EDEFAULT.equals(endDate);
			case 13:
				return SESSION_NAME_EDEFAULT == null ? sessionName != null : !SESSION_NAME_EDEFAULT.equals(sessionName);
			case 14:
				return isSetSessionNamesCaseSensitiv();
			case 15:
				return isSetSessionNumberLimit();
			case 16:
				return isSetStandaloneChildSession();
			case 17:
				return START_DATE_EDEFAULT == null ? startDate != null : !START_DATE_EDEFAULT.equals(startDate);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only its base form and shows no feature values.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (sessionNames: ");
		// A list that was never accessed prints as null, not as [].
		result.append(sessionNames);
		result.append(", status: ");
		result.append(status);
		result.append(", group: ");
		result.append(group);
		result.append(", configurations: ");
		result.append(configurations);
		result.append(", runtimes: ");
		result.append(runtimes);
		result.append(", guestHost: ");
		result.append(guestHost);
		result.append(", packagesId: ");
		result.append(packagesId);
		result.append(", sessionsId: ");
		result.append(sessionsId);
		result.append(", launchMode: ");
		result.append(launchMode);
		result.append(", executionMode: ");
		result.append(executionMode);
		result.append(", childSessionDisplay: ");
		// Unsettable attributes print <unset> when never set or after unset, even though their
		// fields hold the defaults.
		if (childSessionDisplayESet)
			result.append(childSessionDisplay);
		else
			result.append("<unset>");
		result.append(", endDate: ");
		result.append(endDate);
		result.append(", sessionName: ");
		result.append(sessionName);
		result.append(", sessionNamesCaseSensitiv: ");
		if (sessionNamesCaseSensitivESet)
			result.append(sessionNamesCaseSensitiv);
		else
			result.append("<unset>");
		result.append(", sessionNumberLimit: ");
		if (sessionNumberLimitESet)
			result.append(sessionNumberLimit);
		else
			result.append("<unset>");
		result.append(", standaloneChildSession: ");
		if (standaloneChildSessionESet)
			result.append(standaloneChildSession);
		else
			result.append("<unset>");
		result.append(", startDate: ");
		result.append(startDate);
		result.append(')');
		return result.toString();
	}

} //CriteriaImpl
