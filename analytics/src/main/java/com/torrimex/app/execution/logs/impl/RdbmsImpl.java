/*
 * Holds the connection settings of a log database as an EMF model object: a data source name and
 * type, a driver, user, password, URL, schema, a prefix and a timestamp query. Each setter stores
 * its value and, when listeners are attached, sends a SET notification carrying the old and new
 * values. The reflective eGet, eSet, eUnset and eIsSet methods route a feature ID from LogsPackage
 * to these accessors and hand any other ID to LogImpl. Only the data source type keeps a separate
 * set flag; for every other feature, set means not null.
 */
package com.torrimex.app.execution.logs.impl;

import com.torrimex.app.execution.logs.DataSourceTypeType;
import com.torrimex.app.execution.logs.LogsPackage;
import com.torrimex.app.execution.logs.Rdbms;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Rdbms</b></em>'.
 */
public class RdbmsImpl extends LogImpl implements Rdbms {
	/**
	 * Null default: eIsSet reports this feature set exactly when the name is not null, and eUnset
	 * restores null.
	 */
	protected static final String DATA_SOURCE_NAME_EDEFAULT = null;

	protected String dataSourceName = DATA_SOURCE_NAME_EDEFAULT;

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String newDataSourceName) {
		String oldDataSourceName = dataSourceName;
		dataSourceName = newDataSourceName;
		// eNotificationRequired is false when no adapter listens or delivery is off, so the
		// notification object is built only when someone will receive it; the field is already
		// updated either way.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.RDBMS__DATA_SOURCE_NAME, oldDataSourceName, dataSourceName));
	}

	/**
	 * Default JDBC, which setDataSourceType also stores when it is given null.
	 */
	protected static final DataSourceTypeType DATA_SOURCE_TYPE_EDEFAULT = DataSourceTypeType.JDBC;

	protected DataSourceTypeType dataSourceType = DATA_SOURCE_TYPE_EDEFAULT;

	/**
	 * Records whether the type was set explicitly, because the value alone cannot tell an explicit
	 * JDBC from the default JDBC; only unsetDataSourceType clears it.
	 */
	protected boolean dataSourceTypeESet;

	public DataSourceTypeType getDataSourceType() {
		return dataSourceType;
	}

	public void setDataSourceType(DataSourceTypeType newDataSourceType) {
		DataSourceTypeType oldDataSourceType = dataSourceType;
		// A null argument is stored as JDBC yet still marks the feature set: after
		// setDataSourceType(null) the type is JDBC and isSetDataSourceType and eIsSet are true,
		// unlike after unsetDataSourceType.
		dataSourceType = newDataSourceType == null ? DATA_SOURCE_TYPE_EDEFAULT : newDataSourceType;
		boolean oldDataSourceTypeESet = dataSourceTypeESet;
		dataSourceTypeESet = true;
		// The last argument is true when this call is the first to set the feature, so listeners
		// can tell a change of set state from a plain change of value.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.RDBMS__DATA_SOURCE_TYPE, oldDataSourceType, dataSourceType, !oldDataSourceTypeESet));
	}

	public void unsetDataSourceType() {
		DataSourceTypeType oldDataSourceType = dataSourceType;
		boolean oldDataSourceTypeESet = dataSourceTypeESet;
		dataSourceType = DATA_SOURCE_TYPE_EDEFAULT;
		dataSourceTypeESet = false;
		// Passes the old set flag so listeners learn whether the unset changed the set state;
		// unsetting a type that is already unset still notifies, with that flag false.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, LogsPackage.RDBMS__DATA_SOURCE_TYPE, oldDataSourceType, DATA_SOURCE_TYPE_EDEFAULT, oldDataSourceTypeESet));
	}

	public boolean isSetDataSourceType() {
		return dataSourceTypeESet;
	}

	protected static final String DRIVER_EDEFAULT = null;

	protected String driver = DRIVER_EDEFAULT;

	public String getDriver() {
		return driver;
	}

	public void setDriver(String newDriver) {
		String oldDriver = driver;
		driver = newDriver;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.RDBMS__DRIVER, oldDriver, driver));
	}

	protected static final String PASSWORD_EDEFAULT = null;

	protected String password = PASSWORD_EDEFAULT;

	public String getPassword() {
		return password;
	}

	/**
	 * The password is stored as given; toString masks it, while getPassword, computePassword and
	 * eGet return it unchanged.
	 */
	public void setPassword(String newPassword) {
		String oldPassword = password;
		password = newPassword;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.RDBMS__PASSWORD, oldPassword, password));
	}

	protected static final String PREFIX_EDEFAULT = null;

	protected String prefix = PREFIX_EDEFAULT;

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String newPrefix) {
		String oldPrefix = prefix;
		prefix = newPrefix;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.RDBMS__PREFIX, oldPrefix, prefix));
	}

	protected static final String SCHEMA_EDEFAULT = null;

	protected String schema = SCHEMA_EDEFAULT;

	public String getSchema() {
		return schema;
	}

	public void setSchema(String newSchema) {
		String oldSchema = schema;
		schema = newSchema;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.RDBMS__SCHEMA, oldSchema, schema));
	}

	protected static final String TIMESTAMP_QUERY_EDEFAULT = null;

	protected String timestampQuery = TIMESTAMP_QUERY_EDEFAULT;

	public String getTimestampQuery() {
		return timestampQuery;
	}

	public void setTimestampQuery(String newTimestampQuery) {
		String oldTimestampQuery = timestampQuery;
		timestampQuery = newTimestampQuery;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.RDBMS__TIMESTAMP_QUERY, oldTimestampQuery, timestampQuery));
	}

	protected static final String URL_EDEFAULT = null;

	protected String url = URL_EDEFAULT;

	public String getUrl() {
		return url;
	}

	public void setUrl(String newUrl) {
		String oldUrl = url;
		url = newUrl;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.RDBMS__URL, oldUrl, url));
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
			eNotify(new ENotificationImpl(this, Notification.SET, LogsPackage.RDBMS__USER, oldUser, user));
	}

	/**
	 * Protected, so code outside the package and its subclasses cannot construct it directly.
	 */
	protected RdbmsImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Ties the instance to the Rdbms EClass, against which the feature IDs below are resolved.
		return LogsPackage.Literals.RDBMS;
	}

	/**
	 * The password to connect with: the one stored here.
	 */
	public String computePassword() {
		// Goes through getPassword, so a subclass that overrides getPassword changes this result
		// too.
		return getPassword();
	}


	/**
	 * Feature IDs not listed here belong to LogImpl, which handles them; resolve and coreType
	 * matter only there, since every feature here is a plain attribute.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case LogsPackage.RDBMS__DATA_SOURCE_NAME:
				return getDataSourceName();
			case LogsPackage.RDBMS__DATA_SOURCE_TYPE:
				return getDataSourceType();
			case LogsPackage.RDBMS__DRIVER:
				return getDriver();
			case LogsPackage.RDBMS__PASSWORD:
				return getPassword();
			case LogsPackage.RDBMS__PREFIX:
				return getPrefix();
			case LogsPackage.RDBMS__SCHEMA:
				return getSchema();
			case LogsPackage.RDBMS__TIMESTAMP_QUERY:
				return getTimestampQuery();
			case LogsPackage.RDBMS__URL:
				return getUrl();
			case LogsPackage.RDBMS__USER:
				return getUser();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case LogsPackage.RDBMS__DATA_SOURCE_NAME:
				setDataSourceName((String)newValue);
				return;
			case LogsPackage.RDBMS__DATA_SOURCE_TYPE:
				setDataSourceType((DataSourceTypeType)newValue);
				return;
			case LogsPackage.RDBMS__DRIVER:
				setDriver((String)newValue);
				return;
			case LogsPackage.RDBMS__PASSWORD:
				setPassword((String)newValue);
				return;
			case LogsPackage.RDBMS__PREFIX:
				setPrefix((String)newValue);
				return;
			case LogsPackage.RDBMS__SCHEMA:
				setSchema((String)newValue);
				return;
			case LogsPackage.RDBMS__TIMESTAMP_QUERY:
				setTimestampQuery((String)newValue);
				return;
			case LogsPackage.RDBMS__URL:
				setUrl((String)newValue);
				return;
			case LogsPackage.RDBMS__USER:
				setUser((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case LogsPackage.RDBMS__DATA_SOURCE_NAME:
				setDataSourceName(DATA_SOURCE_NAME_EDEFAULT);
				return;
			// The type goes through unsetDataSourceType and so clears its set flag, while each
			// other feature is reset by setting its null default, which sends a SET rather than an
			// UNSET notification.
			case LogsPackage.RDBMS__DATA_SOURCE_TYPE:
				unsetDataSourceType();
				return;
			case LogsPackage.RDBMS__DRIVER:
				setDriver(DRIVER_EDEFAULT);
				return;
			case LogsPackage.RDBMS__PASSWORD:
				setPassword(PASSWORD_EDEFAULT);
				return;
			case LogsPackage.RDBMS__PREFIX:
				setPrefix(PREFIX_EDEFAULT);
				return;
			case LogsPackage.RDBMS__SCHEMA:
				setSchema(SCHEMA_EDEFAULT);
				return;
			case LogsPackage.RDBMS__TIMESTAMP_QUERY:
				setTimestampQuery(TIMESTAMP_QUERY_EDEFAULT);
				return;
			case LogsPackage.RDBMS__URL:
				setUrl(URL_EDEFAULT);
				return;
			case LogsPackage.RDBMS__USER:
				setUser(USER_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case LogsPackage.RDBMS__DATA_SOURCE_NAME:
				// With a null default this reduces to dataSourceName != null: a name of "x" is
				// set, null is not. The same test repeats for each string feature below.
				return DATA_SOURCE_NAME_EDEFAULT == null ? dataSourceName != null : !DATA_SOURCE_NAME_EDEFAULT.equals(dataSourceName);
			case LogsPackage.RDBMS__DATA_SOURCE_TYPE:
				// Reads the flag, not the value, so an explicitly set JDBC counts as set though it
				// equals the default.
				return isSetDataSourceType();
			case LogsPackage.RDBMS__DRIVER:
				return DRIVER_EDEFAULT == null ? driver != null : !DRIVER_EDEFAULT.equals(driver);
			case LogsPackage.RDBMS__PASSWORD:
				return PASSWORD_EDEFAULT == null ? password != null : !PASSWORD_EDEFAULT.equals(password);
			case LogsPackage.RDBMS__PREFIX:
				return PREFIX_EDEFAULT == null ? prefix != null : !PREFIX_EDEFAULT.equals(prefix);
			case LogsPackage.RDBMS__SCHEMA:
				return SCHEMA_EDEFAULT == null ? schema != null : !SCHEMA_EDEFAULT.equals(schema);
			case LogsPackage.RDBMS__TIMESTAMP_QUERY:
				return TIMESTAMP_QUERY_EDEFAULT == null ? timestampQuery != null : !TIMESTAMP_QUERY_EDEFAULT.equals(timestampQuery);
			case LogsPackage.RDBMS__URL:
				return URL_EDEFAULT == null ? url != null : !URL_EDEFAULT.equals(url);
			case LogsPackage.RDBMS__USER:
				return USER_EDEFAULT == null ? user != null : !USER_EDEFAULT.equals(user);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy shows only the inherited form, without any attribute values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (dataSourceName: ");
		result.append(dataSourceName);
		result.append(", dataSourceType: ");
		// Prints <unset> instead of the value while the set flag is false, even though the field
		// then holds JDBC.
		if (dataSourceTypeESet) result.append(dataSourceType); else result.append("<unset>");
		result.append(", driver: ");
		result.append(driver);
		result.append(", password: ");
		// Prints eight asterisks for any non-null password and null otherwise, so this text never
		// contains the password itself.
		result.append(password == null ? null : "********");
		result.append(", prefix: ");
		result.append(prefix);
		result.append(", schema: ");
		result.append(schema);
		result.append(", timestampQuery: ");
		result.append(timestampQuery);
		result.append(", url: ");
		result.append(url);
		result.append(", user: ");
		result.append(user);
		result.append(')');
		return result.toString();
	}

} //RdbmsImpl
