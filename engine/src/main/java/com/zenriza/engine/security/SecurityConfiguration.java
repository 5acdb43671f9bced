/*
 * Maps a security XML document of user, allow and deny entries, loaded from a file, a stream or a
 * DOM node in the same way as the JVM property loader. After loading, init(Encrypt) must run
 * before getUser or getRemoteHosts. It indexes users by name, sets each user's admin flag and
 * encrypts plain passwords. It also expands each allow address into itself plus its resolved IP
 * strings. A flag makes init run only once per instance.
 */
package com.zenriza.engine.security;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

@XmlRootElement(name = "security")
@XmlAccessorType(XmlAccessType.FIELD)
public class SecurityConfiguration {

	/**
	 * Callback init uses to turn a plain password into the stored form; it may throw anything.
	 */
	public interface Encrypt {
		String encrypt(String uncrypted) throws Throwable;
	}

	/**
	 * One allow or deny entry; order stays 0 when the attribute is absent.
	 */
	public static class AllowDeny {

		@XmlAttribute(name = "address", required = true) public String address;
		@XmlAttribute(name = "order", required = false) public int order = 0;

	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class User {
		@XmlAttribute(name = "name", required = true)
		private String name;

		@XmlAttribute(name = "uncryptedPassword", required = false)
		private String uncryptedPassword;

		@XmlAttribute(name = "password", required = false)
		private String encryptedPassword;

        /**
         * As a list-valued attribute, the roles are written as whitespace-separated names, for
         * example "View Execute".
         */
        @XmlAttribute( name = "roles", required = false )
        private List<Role> roles;

		/**
		 * Set only by init, from roles.
		 */
		private boolean isAdmin;

		public User() {
		}


		public boolean isAdmin() {
			return isAdmin;
		}

		public String getName() {
			return name;
		}

		void init() {
			// With no roles, or an empty list, the user is an admin, as with "Admin View"; "View
			// Connect" yields false.
			isAdmin = roles == null || roles.size() == 0 || roles.contains(Role.Admin);
		}

		public List<Role> getRoles() {
			return roles;
		}


		public String getPassword() {
			return  encryptedPassword;
		}

		public void setPassword(String password) {
			this.encryptedPassword = password;
		}

		/**
		 * Returns true for admins and false for every other user.
		 */
		public boolean hasGrant(Method method) {
			if ( isAdmin ) {
				return true;
			}
			method.getAnnotation(PrivilegeAnnotation.class);
            return false;

		}
		
		
	}
	
	
	/**
	 * Closes the stream in finally, even when parsing throws.
	 */
	public static SecurityConfiguration getClientConfiguration(File file) throws ParserConfigurationException,
			SAXException, IOException, TransformerFactoryConfigurationError, TransformerException {

		InputStream is = null;
		try {
			is = new FileInputStream(file);

			return getClientConfiguration(is);
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}

	public static SecurityConfiguration getClientConfiguration(InputStream is) throws ParserConfigurationException,
			SAXException, IOException, TransformerFactoryConfigurationError, TransformerException {

	  

		return JAXB.unmarshal(is,SecurityConfiguration.class);


	}

	public static SecurityConfiguration getClientConfiguration(Node node) throws TransformerFactoryConfigurationError,
			TransformerException, IOException {

	   
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
	    
		// The node is written out as text and parsed again with the same default charset; closing
		// the writer flushes it first.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		OutputStreamWriter osw = new OutputStreamWriter(baos,Charset.defaultCharset());
		transformer.transform(new DOMSource(node), new StreamResult(osw));
		osw.close();
		baos.close();
	    
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		InputStreamReader isr = new InputStreamReader(bais,Charset.defaultCharset());
	   
		SecurityConfiguration configuration =  JAXB.unmarshal(isr,SecurityConfiguration.class);
	    
		return configuration;
	}

	@XmlElement(name = "user")
	private List<User> users;

	/**
	 * Null until init fills it.
	 */
	Map<String, User> userMap;

	public User getUser(String name) {
		// This needs init first, because userMap is null before it runs; an unknown name gives
		// null.
		return userMap.get(name);
	}

	public SecurityConfiguration() {
		userMap = null;
	}

	/**
	 * Guards init so its work is done once.
	 */
	boolean init = false;

	/**
	 * Holds allow addresses and their resolved IP strings; it stays null when there are no allow
	 * elements.
	 */
	List<String> allowsList = null;

	@XmlElement( name = "allow" )
	private List<AllowDeny> allows;

	@XmlElement( name = "deny" )
	private List<AllowDeny> denies;

    public List<String> getAllowsList() {
        return allowsList;
    }

	public void init(Encrypt encrypt) {
		if (!init) {
			userMap = new HashMap<String, User>();
			if (users != null) {
				for (User conn : users) {
					// If two users share a name, the later one replaces the earlier in the map,
					// but both stay in users.
					userMap.put(conn.getName(), conn);
					conn.init();
					// A password already given in encrypted form takes precedence; if encrypt
					// throws, the password stays null.
					if ( conn.encryptedPassword == null && conn.uncryptedPassword != null ) {
						try {
							conn.encryptedPassword = encrypt.encrypt(conn.uncryptedPassword);
						} catch(Throwable e) {
							
						}
					}
				}
			}
			if ( allows != null ) {
				allowsList = new ArrayList<String>();
				for ( AllowDeny ad : allows) {
					if ( ad.address != null ) {
						// The raw address is added before it is resolved, so a name that fails to
						// resolve still appears once; its exception is ignored.
						allowsList.add(ad.address);
						try {
							for ( InetAddress address : InetAddress.getAllByName(ad.address)) {
								String hostAddress = address.getHostAddress();
								// The contains check stops an IP string that is already in the
								// list from being added twice.
								if ( ! allowsList.contains(hostAddress)) {
									allowsList.add(hostAddress);
								}
							}
						} catch (Exception e) {
							
						}
					}
				}
			}

			// Set only after all the work is done.
			init = true;
		}
	}

	public List<User> getUsers() {
		return users;
	}

	/**
	 * Returns the same list as getAllowsList.
	 */
	public List<String> getRemoteHosts() {
		return allowsList;
	}
}
