/*
 * Resolves external-value references in the URL, user name, password and connection property
 * values through ExternalValueResolverManager before passing them to the DBCP BasicDataSource, and
 * records whether any value was resolved. If a connection attempt then fails, the SQLException is
 * replaced by one that wraps only a new SecretStatementException, so the driver's original error
 * is not passed on.
 */
package com.zenriza.engine.main.connections;

import com.zenriza.engine.common.exceptions.SecretStatementException;
import com.zenriza.engine.core.externalvalueresolver.ExternalValueResolverManager;
import com.zenriza.engine.core.externalvalueresolver.IExternalValueResolverPlugin;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.dbcp2.BasicDataSource;

class SecuredBasicDataSource extends BasicDataSource {

	private boolean hasSecuredProperty = false;
	
	/**
	 * indexOf gives -1 when the value holds no reference; resolver errors surface as
	 * RuntimeException. Passing false resolves a value without marking the data source as holding
	 * secured values.
	 */
	private String secureValue(String value,boolean updateSecureState){
		int index = ExternalValueResolverManager.INSTANCE.indexOf(value);
		if(index > -1){
			try {
				value=ExternalValueResolverManager.INSTANCE.replace(value, index);
			} catch (IExternalValueResolverPlugin.ExternalValueResolverException e) {
				throw new RuntimeException(e);
			}
			if(updateSecureState){
				hasSecuredProperty = true;
			}
		}
		return value;
	}

	@Override
	public synchronized void setUrl(String url) {
		super.setUrl(secureValue(url, true));
	}

	@Override
	public void setUsername(String username) {
		super.setUsername(secureValue(username,true));
	}

	@Override
	public void setPassword(String password) {
		super.setPassword(secureValue(password,true));
	}

	@Override
	public void addConnectionProperty(String name, String value) {
		super.addConnectionProperty(name, secureValue(value,true));
	}



	@Override
	public Connection getConnection() throws SQLException {
		try {
			return super.getConnection();
		} catch (SQLException ex) {
			if (hasSecuredProperty) {
				throw new SQLException(new SecretStatementException());
			} else {
				throw ex;
			}
		}
	}

	@Override
	public Connection getConnection(String user, String pass) throws SQLException {
		// Per-call credentials are resolved with false, so they affect only this call; the call
		// counts as secured when a setter resolved a value earlier or when either argument changed
		// on resolution.
		boolean isSecure = hasSecuredProperty;
		String _user = secureValue(user,false);
		String _pass = secureValue(pass,false);
		isSecure = isSecure || !_user.equals(user) || !_pass.equals(pass);
		try {
			return super.getConnection(_user, _pass);
		} catch (SQLException ex) {
			if (isSecure) {
				throw new SQLException(new SecretStatementException());
			} else {
				throw ex;
			}
		}
	}

}
