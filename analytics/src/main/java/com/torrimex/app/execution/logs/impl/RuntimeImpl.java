/*
 * Holds the settings for reaching a runtime engine as an EMF model object (host, port, user,
 * password, navigator and session flags and a ciphering key reference) and uses them to talk to
 * that engine. connect, getDeliveries, getDelivery and publishDelivery each pass the host, port,
 * user and computePassword to the default EngineRegistry, so the settings current at call time are
 * the ones used. Host, port and the two boolean flags keep set flags beside their values; password
 * and user count as set when not null, and so does the ciphering key. Reflective access routes
 * this class's LogsPackage feature IDs here and any other to LogImpl.
 */
package com.torrimex.app.execution.logs.impl;

import com.healthmarketscience.rmiio.SimpleRemoteInputStream;
import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.app.execution.logs.Runtime;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.log.engine.EngineRegistry;
import com.zenriza.engine.log.exchange.DeliveryMapWrapper;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Runtime</b></em>'.
 */
public class RuntimeImpl extends LogImpl implements Runtime {
	protected static final boolean HIDE_IN_NAVIGATOR_EDEFAULT = false;

	protected boolean hideInNavigator = HIDE_IN_NAVIGATOR_EDEFAULT;

	/**
	 * False until setHideInNavigator is called and again after unsetHideInNavigator; eIsSet and
	 * toString read it instead of comparing the value with false.
	 */
	protected boolean hideInNavigatorESet;

	public boolean isHideInNavigator() {
		return hideInNavigator;
	}

	public void setHideInNavigator(boolean newHideInNavigator) {
		boolean oldHideInNavigator = hideInNavigator;
		hideInNavigator = newHideInNavigator;
		boolean oldHideInNavigatorESet = hideInNavigatorESet;
		// Any call, even with false, marks the feature set, so eIsSet then reports true though the
		// value equals the default.
		hideInNavigatorESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.RUNTIME__HIDE_IN_NAVIGATOR, oldHideInNavigator, hideInNavigator, !oldHideInNavigatorESet));
	}

	public void unsetHideInNavigator() {
		boolean oldHideInNavigator = hideInNavigator;
		boolean oldHideInNavigatorESet = hideInNavigatorESet;
		hideInNavigator = HIDE_IN_NAVIGATOR_EDEFAULT;
		hideInNavigatorESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, LogsPackage.RUNTIME__HIDE_IN_NAVIGATOR, oldHideInNavigator, HIDE_IN_NAVIGATOR_EDEFAULT, oldHideInNavigatorESet));
	}

	public boolean isSetHideInNavigator() {
		return hideInNavigatorESet;
	}

	/**
	 * Returned by getHost while the host was never set or has been unset.
	 */
	protected static final String HOST_EDEFAULT = "localhost";

	protected String host = HOST_EDEFAULT;

	protected boolean hostESet;

	public String getHost() {
		return host;
	}

	public void setHost(String newHost) {
		String oldHost = host;
		// Stored as given, null included; a null host still counts as set, because the flag and
		// not the value decides.
		host = newHost;
		boolean oldHostESet = hostESet;
		hostESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.RUNTIME__HOST, oldHost, host, !oldHostESet));
	}

	public void unsetHost() {
		String oldHost = host;
		boolean oldHostESet = hostESet;
		host = HOST_EDEFAULT;
		hostESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, LogsPackage.RUNTIME__HOST, oldHost, HOST_EDEFAULT, oldHostESet));
	}

	public boolean isSetHost() {
		return hostESet;
	}

	protected static final boolean NO_SESSION_ACCESS_EDEFAULT = false;

	protected boolean noSessionAccess = NO_SESSION_ACCESS_EDEFAULT;

	protected boolean noSessionAccessESet;

	public boolean isNoSessionAccess() {
		return noSessionAccess;
	}

	public void setNoSessionAccess(boolean newNoSessionAccess) {
		boolean oldNoSessionAccess = noSessionAccess;
		noSessionAccess = newNoSessionAccess;
		boolean oldNoSessionAccessESet = noSessionAccessESet;
		noSessionAccessESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.RUNTIME__NO_SESSION_ACCESS, oldNoSessionAccess, noSessionAccess, !oldNoSessionAccessESet));
	}

	public void unsetNoSessionAccess() {
		boolean oldNoSessionAccess = noSessionAccess;
		boolean oldNoSessionAccessESet = noSessionAccessESet;
		noSessionAccess = NO_SESSION_ACCESS_EDEFAULT;
		noSessionAccessESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, LogsPackage.RUNTIME__NO_SESSION_ACCESS, oldNoSessionAccess, NO_SESSION_ACCESS_EDEFAULT, oldNoSessionAccessESet));
	}

	public boolean isSetNoSessionAccess() {
		return noSessionAccessESet;
	}

	protected static final String PASSWORD_EDEFAULT = null;

	protected String password = PASSWORD_EDEFAULT;

	public String getPassword() {
		return password;
	}

	public void setPassword(String newPassword) {
		String oldPassword = password;
		password = newPassword;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.RUNTIME__PASSWORD, oldPassword, password));
	}

	/**
	 * Returned by getPort until setPort is called, and again after unsetPort.
	 */
	protected static final int PORT_EDEFAULT = 42000;

	protected int port = PORT_EDEFAULT;

	protected boolean portESet;

	public int getPort() {
		return port;
	}

	public void setPort(int newPort) {
		int oldPort = port;
		port = newPort;
		boolean oldPortESet = portESet;
		// Marks the port set even when newPort equals 42000, so eIsSet is true after
		// setPort(42000).
		portESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.RUNTIME__PORT, oldPort, port, !oldPortESet));
	}

	public void unsetPort() {
		int oldPort = port;
		boolean oldPortESet = portESet;
		// Restores 42000 and clears the flag; the UNSET notification's last argument is true only
		// if the port was set before.
		port = PORT_EDEFAULT;
		portESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, LogsPackage.RUNTIME__PORT, oldPort, PORT_EDEFAULT, oldPortESet));
	}

	public boolean isSetPort() {
		return portESet;
	}

	protected static final String USER_EDEFAULT = null;

	protected String user = USER_EDEFAULT;

	public String getUser() {
		return user;
	}

	public void setUser(String newUser) {
		String oldUser = user;
		user = newUser;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.RUNTIME__USER, oldUser, user));
	}

	/**
	 * Reference to another model object; it may hold an unresolved proxy until getCipheringKey
	 * resolves it.
	 */
	protected EObject cipheringKey;

	public EObject getCipheringKey() {
		// Resolves the proxy through this object's resource set; if that yields a different
		// object, the field is replaced and a RESOLVE notification sent, while a proxy that cannot
		// be resolved stays in the field and is returned.
		if (cipheringKey != null && cipheringKey.eIsProxy()) {
			InternalEObject oldCipheringKey = (InternalEObject)cipheringKey;
			cipheringKey = (EObject)eResolveProxy(oldCipheringKey);
			if (cipheringKey != oldCipheringKey) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, LogsPackage.RUNTIME__CIPHERING_KEY, oldCipheringKey, cipheringKey));
			}
		}
		return cipheringKey;
	}

	public EObject basicGetCipheringKey() {
		// Returns the field without proxy resolution, so the result can be a proxy; eGet uses it
		// when resolve is false.
		return cipheringKey;
	}

	public void setCipheringKey(EObject newCipheringKey) {
		EObject oldCipheringKey = cipheringKey;
		cipheringKey = newCipheringKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.RUNTIME__CIPHERING_KEY, oldCipheringKey, cipheringKey));
	}

	protected RuntimeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return LogsPackage.Literals.RUNTIME;
	}

	/**
	 * The password to connect with: the one stored here.
	 */
	public String computePassword() {
		// Goes through getPassword, so every engine call below uses the password held by this
		// object at the time of the call.
		return getPassword();
	}

	/**
	 * Reaches the runtime's engine over RMI, with this runtime's login.
	 */
	public void connect() throws Exception {
		// The engine returned is not kept: a call shows only whether the engine can be reached
		// with these settings, by returning or by throwing.
		EngineRegistry.getDefault().getEngine(getHost(), getPort(), getUser(), computePassword());
	}

	/**
	 * The names of the deliveries the runtime holds.
	 */
	public List<String> getDeliveries(Boolean progress) throws Exception {
		// Each call asks the registry with the current host, port, user and password, so a change
		// to these settings applies from the next call on.
		return EngineRegistry.getDefault().getLstDeliveries(getHost(), getPort(), getUser(), computePassword(), false);
	}

	/**
	 * The description of one delivery of the runtime.
	 */
	public DeliveryMapWrapper getDelivery(String deliveryName, boolean progress) throws Exception {
		// The delivery is looked up by deliveryName on the engine addressed by the current host,
		// port and login.
		return EngineRegistry.getDefault().getDelivery(getHost(), getPort(), getUser(), computePassword(), deliveryName, null);
	}

	/**
	 * Sends a delivery file to the runtime, which stores it under the given name.
	 */
	public void publishDelivery(InputStream deliveryInputStream, String deliveryName, Boolean progress) throws Exception {
		// The engine is obtained first, so a connection failure throws before the stream is
		// wrapped.
		IEngineServerAPIV1_2 engine = EngineRegistry.getDefault().getEngine(getHost(), getPort(), getUser(), computePassword());
		Map<String, Object> parameters = new HashMap<String, Object>();
		// The engine receives the delivery name through this map, under the key "name".
		parameters.put("name", deliveryName);
		// Wraps the local stream so the engine can read it remotely; export() hands the engine a
		// remote reference to it.
		SimpleRemoteInputStream remoteStream = new SimpleRemoteInputStream(deliveryInputStream);
		try {
			engine.putDelivery(remoteStream.export(), parameters);
		}
		finally {
			// Closes the wrapper whether putDelivery returns or throws, so the exported stream
			// does not stay open after the call.
			remoteStream.close();
		}
	}


	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case LogsPackage.RUNTIME__HIDE_IN_NAVIGATOR:
				return isHideInNavigator();
			case LogsPackage.RUNTIME__HOST:
				return getHost();
			case LogsPackage.RUNTIME__NO_SESSION_ACCESS:
				return isNoSessionAccess();
			case LogsPackage.RUNTIME__PASSWORD:
				return getPassword();
			case LogsPackage.RUNTIME__PORT:
				return getPort();
			case LogsPackage.RUNTIME__USER:
				return getUser();
			case LogsPackage.RUNTIME__CIPHERING_KEY:
				// With resolve true the key goes through proxy resolution; otherwise the stored
				// reference, possibly a proxy, is returned.
				if (resolve) return getCipheringKey();
				return basicGetCipheringKey();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case LogsPackage.RUNTIME__HIDE_IN_NAVIGATOR:
				// Boolean and Integer values are unboxed for the primitive features, so a null
				// newValue there throws NullPointerException.
				setHideInNavigator((Boolean)newValue);
				return;
			case LogsPackage.RUNTIME__HOST:
				setHost((String)newValue);
				return;
			case LogsPackage.RUNTIME__NO_SESSION_ACCESS:
				setNoSessionAccess((Boolean)newValue);
				return;
			case LogsPackage.RUNTIME__PASSWORD:
				setPassword((String)newValue);
				return;
			case LogsPackage.RUNTIME__PORT:
				setPort((Integer)newValue);
				return;
			case LogsPackage.RUNTIME__USER:
				setUser((String)newValue);
				return;
			case LogsPackage.RUNTIME__CIPHERING_KEY:
				setCipheringKey((EObject)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case LogsPackage.RUNTIME__HIDE_IN_NAVIGATOR:
				// Host, port and both flags go through their unset methods and clear their set
				// flags, while password, user and ciphering key are reset by setting null.
				unsetHideInNavigator();
				return;
			case LogsPackage.RUNTIME__HOST:
				unsetHost();
				return;
			case LogsPackage.RUNTIME__NO_SESSION_ACCESS:
				unsetNoSessionAccess();
				return;
			case LogsPackage.RUNTIME__PASSWORD:
				setPassword(PASSWORD_EDEFAULT);
				return;
			case LogsPackage.RUNTIME__PORT:
				unsetPort();
				return;
			case LogsPackage.RUNTIME__USER:
				setUser(USER_EDEFAULT);
				return;
			case LogsPackage.RUNTIME__CIPHERING_KEY:
				setCipheringKey((EObject)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case LogsPackage.RUNTIME__HIDE_IN_NAVIGATOR:
				return isSetHideInNavigator();
			case LogsPackage.RUNTIME__HOST:
				return isSetHost();
			case LogsPackage.RUNTIME__NO_SESSION_ACCESS:
				return isSetNoSessionAccess();
			case LogsPackage.RUNTIME__PASSWORD:
				return PASSWORD_EDEFAULT == null ? password != null : !PASSWORD_EDEFAULT.equals(password);
			case LogsPackage.RUNTIME__PORT:
				return isSetPort();
			case LogsPackage.RUNTIME__USER:
				return USER_EDEFAULT == null ? user != null : !USER_EDEFAULT.equals(user);
			case LogsPackage.RUNTIME__CIPHERING_KEY:
				// The ciphering key counts as set whenever a reference is held, proxy or not.
				return cipheringKey != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (hideInNavigator: ");
		// Each flagged feature prints <unset> while its flag is false, even though the field then
		// holds its default, such as localhost or 42000.
		if (hideInNavigatorESet) result.append(hideInNavigator); else result.append("<unset>");
		result.append(", host: ");
		if (hostESet) result.append(host); else result.append("<unset>");
		result.append(", noSessionAccess: ");
		if (noSessionAccessESet) result.append(noSessionAccess); else result.append("<unset>");
		result.append(", password: ");
		// Any non-null password prints as eight asterisks instead of its value.
		result.append(password == null ? null : "********");
		result.append(", port: ");
		if (portESet) result.append(port); else result.append("<unset>");
		result.append(", user: ");
		result.append(user);
		result.append(')');
		return result.toString();
	}

} //RuntimeImpl
