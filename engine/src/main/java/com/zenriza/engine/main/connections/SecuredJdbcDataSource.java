/*
 * Extends JdbcDataSource so that the driver class name, URL, user, password and connection
 * property names and values have external-value references resolved through
 * ExternalValueResolverManager before the parent stores them, and supplies a
 * SecuredBasicDataSource as its pooled data source. connectWithStandardJdbc opens a connection
 * directly through the driver: it loads the driver class through a class loader from
 * getJDBCClassLoader, builds a property set, connects, keeps the result in the inherited
 * connection field and runs the init SQLs. Once any setter has resolved a value, every failure on
 * that path leaves as a SQLException wrapping only a new SecretStatementException.
 */
package com.zenriza.engine.main.connections;

import com.zenriza.engine.common.exceptions.SecretStatementException;
import com.zenriza.engine.core.externalvalueresolver.ExternalValueResolverManager;
import com.zenriza.engine.core.externalvalueresolver.IExternalValueResolverPlugin;
import com.zenriza.runtime.jdbc.JdbcDataSource;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.dbcp2.BasicDataSource;

public class SecuredJdbcDataSource extends JdbcDataSource {

	
	/**
	 * Set by the setters when they resolve a value and never cleared; it decides whether connect
	 * failures are masked.
	 */
	private boolean secured = false;
	
	public SecuredJdbcDataSource(Mode mode, String poolScope, String connectionId) {
		super(mode, poolScope, connectionId);
	}
	
	private String evaluateSecuredExternalValues(String value,boolean updateSecuredState){
		int index = ExternalValueResolverManager.INSTANCE.indexOf(value);
		if(index > -1){
			try {
				value=ExternalValueResolverManager.INSTANCE.replace(value, index);
			} catch (IExternalValueResolverPlugin.ExternalValueResolverException e) {
				throw new RuntimeException(e);
			}
			if(updateSecuredState){
				secured = true;
			}
		}
		return value;
	}

	/**
	 * Gives the parent a data source that applies the same resolution and error masking.
	 */
	protected BasicDataSource createDataSource() {
		return new SecuredBasicDataSource();
	}
	
	@Override
	public void setDriverClassName(String driverClassName) {
		super.setDriverClassName(evaluateSecuredExternalValues(driverClassName, true));
	}
	

	@Override
	public void setUrl(String url) { 
		super.setUrl(evaluateSecuredExternalValues(url, true));
	}
	
	@Override
	public void setUsername(String user) {
		super.setUsername(evaluateSecuredExternalValues(user, true));
	}
	
	@Override
	public void setPassword(String password) {
		super.setPassword(evaluateSecuredExternalValues(password, true));
	}
	
	/**
	 * Entries are added to the parent's existing properties rather than replacing them, and string
	 * keys are resolved as well, so a stored key can differ from the name given.
	 */
	@Override
	public void setProperties(Properties jdbcProperties) {
		Enumeration en = jdbcProperties.propertyNames();
		while (en.hasMoreElements()) {
			Object o = en.nextElement();
			Object key = null;
			Object value = null;
			if (o instanceof String) {
				key = evaluateSecuredExternalValues((String)o, true);
			} else {
				key = o;
			}
			if(jdbcProperties.get(o) instanceof String){
				value = evaluateSecuredExternalValues((String)jdbcProperties.get(o), true);
			}else{
				value = jdbcProperties.get(o);
			}
			super.getProperties().put(key, value);
			
		}
	}
	
	@Override
	public void addConnectionProperty(String name, String value) {
		super.addConnectionProperty(evaluateSecuredExternalValues(name,true), evaluateSecuredExternalValues(value,true));
	}
	
	protected Connection connectWithStandardJdbc(String user, String password) throws SQLException{
		Driver driver = null;
		try {

				String driverClassName = this.getDriverClassName();

				try {
					ClassLoader cl = getJDBCClassLoader(this.getClassLoaderName(), driverClassName);
					try {
						Class<Driver> clazz = (Class<Driver>) Class.forName(driverClassName, true, cl);
						driver = clazz.newInstance();
					} catch (ClassNotFoundException ex) {
						throw new Exception(
								Messages.getString("SecuredJdbcDataSource.0") + cl + Messages.getString("SecuredJdbcDataSource.1") + driverClassName, ex); 
					}
					// A fresh copy, so the user, password and autoReconnect entries below never
					// alter the stored properties.
					Properties props = new Properties();
					if (this.getProperties() != null) {
						for (Map.Entry<Object, Object> entry : this.getProperties().entrySet()) {
							props.put(entry.getKey(), entry.getValue());
						}
					}

					try {
						// Properties rejects a null value by throwing, which is ignored here, so a
						// null user leaves any user entry copied above in place; false keeps
						// per-call credentials from setting secured.
						props.setProperty("user", evaluateSecuredExternalValues(user,false)); //$NON-NLS-1$
					} catch (Exception ignored) {
					}

					try {
						props.setProperty("password", evaluateSecuredExternalValues(password,false)); //$NON-NLS-1$
					} catch (Exception ignored) {
					}

					try {
						// Always set, overriding any autoReconnect value copied from the stored
						// properties.
						props.setProperty("autoReconnect", "true"); //$NON-NLS-1$ //$NON-NLS-2$
					} catch (Exception ignored) {
					}

					Connection conn = driver.connect(getUrl(), props);
					connection = conn; 

					// All init SQLs run on one statement in list order; the first one that fails
					// stops the rest, and the statement is still closed.
					if (this.getInitSqls() != null) {
						Statement stmt = null;
						try {
							stmt = connection.createStatement();
							for (String sql : this.getInitSqls()) {
								stmt.execute(sql);
							}
						} finally {
							if (stmt != null) {
								stmt.close();
							}
						}
					}
					return conn;
				} catch (SQLException ex) {
					// Example: secured is true and driver.connect fails; this throws
					// SecretStatementException, which the outer catch turns into a SQLException
					// wrapping a new one, so the driver's message never leaves the method.
					if (secured) {
						throw new SecretStatementException();
					} else {
						throw ex;
					}
				} catch (Exception ex) {
					// Other failures, such as the missing driver class reported above, become a
					// SQLException that keeps the original cause only when nothing was secured.
					if (secured) {
						throw new SQLException(new SecretStatementException());
					} else {
						throw new SQLException(ex);
					}
				}

		} catch (SQLException e) {
			throw e;
		} catch(SecretStatementException e){
			throw new SQLException(new SecretStatementException());
		}catch (Exception e) {
			throw new SQLException(e);
		}
	}

	
}
