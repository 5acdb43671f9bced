/*
 * Builds plain, directory and LDAP JNDI contexts, first decoding environment values whose String
 * keys carry the "STB_ENCODED_PROPERTY:" prefix. Each public creator calls createContext with a
 * type tag. With an environment, entries are copied into a new table and the result overrides
 * getEnvironment to hide decoded values. A null environment gives default-built contexts.
 */
package com.zenriza.engine.naming;

import com.zenriza.engine.objects.data.baseobjects.SemaphoreManagerI;

import java.util.Hashtable;
import java.util.Iterator;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;

public class InitialContextManager {
	
	static InitialContextManager def = new InitialContextManager();
	
	public static InitialContextManager getDefault() {
		return def;
	}

	@SuppressWarnings("rawtypes")
	public InitialLdapContext createInitialLdapContext(Hashtable environment, Control[] connCtls) throws NamingException {
		// The cast holds because the "ldap" tag builds an InitialLdapContext in both the null and
		// non-null environment branches.
		return (InitialLdapContext) createContext(environment, connCtls, "ldap");
	}

	@SuppressWarnings("rawtypes")
	public InitialContext createInitialContext(Hashtable environment) throws NamingException {
		return createContext(environment, null, null);
	}

	@SuppressWarnings("rawtypes")
	public InitialContext createInitialDirContext(Hashtable environment) throws NamingException {
		return createContext(environment, null, "dir");
	}
			
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private InitialContext createContext(Hashtable environment, Control[] connCtls, final String type)
		throws NamingException {
		InitialContext context = null;
		if (environment != null) {
			final Hashtable environmentFiltered = new Hashtable();
			// A one-element array lets the anonymous subclasses below read a count that is changed
			// inside the loop.
			final int[] decodedPropertiesCount = new int[1];
			Iterator itKeys = environment.keySet().iterator();
			while(itKeys.hasNext()) {
				Object key = itKeys.next();
				Object value = environment.get(key);
				// For example, the key "STB_ENCODED_PROPERTY:a" is stored as "a"; a non-String
				// value keeps its stripped key but is not decoded.
				if (key instanceof String && ((String) key).startsWith
						("STB_ENCODED_PROPERTY:")) {
					key = ((String) key).substring("STB_ENCODED_PROPERTY:"
							.length());
					if (value instanceof String) {
						try {
							SemaphoreManagerI semaphoreManagerI = new SemaphoreManagerI();
							// This must run before getStringAsciiInfo, which decodes only when the
							// stored value equals this exact string and returns null otherwise.
							semaphoreManagerI
									.getIsSemaphore("Incorrect Semaphore");
							value = semaphoreManagerI.getStringAsciiInfo(
									(String) value);
							// Counted only when decoding did not throw; after an exception the
							// original value is kept under the stripped key.
							decodedPropertiesCount[0]++;
						} catch (Exception e) {
						}
					}
				}
				environmentFiltered.put(key, value);
			}
			// Tags are matched case-insensitively, and any tag other than "ldap" or "dir" throws.
			if (type == null) {
				context = new InitialContext(environmentFiltered) {
					public Hashtable<?, ?> getEnvironment() throws NamingException {
						// With one or more decoded values the environment can't be read back; with
						// zero it is returned normally.
						if (decodedPropertiesCount[0] > 0) {
							throw new NamingException("Impossible to execute \"getEnvironment\" method, there are "+
									decodedPropertiesCount[0]+" encoded properties");
						}
						return super.getEnvironment();
					}
				};
			} else if (type.toLowerCase().equals("ldap")) {
				context = new InitialLdapContext(environmentFiltered, connCtls) {
					public Hashtable<?, ?> getEnvironment() throws NamingException {
						if (decodedPropertiesCount[0] > 0) {
							throw new NamingException("Impossible to execute \"getEnvironment\" method, there are "+
									decodedPropertiesCount[0]+" encoded properties");
						}
						return super.getEnvironment();
					}
				};
			} else if (type.toLowerCase().equals("dir")) {
				context = new InitialDirContext(environmentFiltered) {
					public Hashtable<?, ?> getEnvironment() throws NamingException {
						if (decodedPropertiesCount[0] > 0) {
							throw new NamingException("Impossible to execute \"getEnvironment\" method, there are "+
									decodedPropertiesCount[0]+" encoded properties");
						}
						return super.getEnvironment();
					}
				};
			} else {
				throw new NamingException("Error unknow type: "+type);
			}
		} else {
			// With no environment, connCtls is ignored and nothing is decoded.
			if (type == null) {
				context = new InitialContext();
			} else if (type.toLowerCase().equals("ldap")) {
				context = new InitialLdapContext();
			} else if (type.toLowerCase().equals("dir")) {
				context = new InitialDirContext();
			} else {
				throw new NamingException("Error unknow type: "+type);
			}
		}
		return context;
	}
}
