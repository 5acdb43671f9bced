package com.zenriza.engine.action.ant;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.ProxyHTTP;
import com.jcraft.jsch.ProxySOCKS4;
import com.jcraft.jsch.ProxySOCKS5;
import com.jcraft.jsch.Session;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.optional.ssh.LogListener;
import org.apache.tools.ant.taskdefs.optional.ssh.SSHUserInfo;

/**
 * Base for SSH tasks. It holds host, port, credentials and optional proxy settings, and opens a
 * JSch session from them. As a LogListener it takes JSch output through Task's log(String).
 */
public abstract class AntSSHBase extends Task implements LogListener {
	private String host;
	/**
	 * Set by init to the user's default known_hosts file, so a value set before init is
	 * overwritten.
	 */
	private String knownHostsFile;
	/**
	 * Standard SSH port; init also resets it to 22.
	 */
	private int port = 22;
	private boolean failOnError = true;
	private boolean verbose;
	private SSHUserInfo userInfo;

	/**
	 * The constant for the "socks5" proxy protocol.
	 */
	public static final int PROXY_PROTOCOL_SOCKS5 = 5;

	/**
	 * The constant for the "socks4" proxy protocol.
	 */
	public static final int PROXY_PROTOCOL_SOCKS4 = 4;

	/**
	 * The constant for the "http" proxy protocol.
	 */
	public static final int PROXY_PROTOCOL_HTTP = 1;

	/**
	 * If non-<code>null</code>, indicates the host that should be used as a
	 * proxy server to connect to the destination host.
	 */
	private String proxyHost = null;

	/**
	 * The port to which <code>proxyHost</code> should be connected to to
	 * instead of connecting to <code>host</code>.
	 */
	private int proxyPort = -1;

	/**
	 * Indicates the protocol that should be used for the proxy. The default
	 * value is <code>socks5</code>.
	 */
	private int proxyProtocol = PROXY_PROTOCOL_SOCKS5;

	/**
	 * An optional username to login to the proxy.
	 */
	private String proxyUser = null;

	/**
	 * An optional password to login to the proxy.
	 */
	private String proxyPassword = "";

	/**
	 * Returns the user name to login to the proxy.
	 * 
	 * @return the user name to login to the proxy
	 */
	public String getProxyUser() {
		return proxyUser;
	}

	/**
	 * Sets the user name to log in to the proxy.
	 * 
	 * @param proxyUser
	 *            the user name to login to the proxy
	 */
	public void setProxyUser(String proxyUser) {
		this.proxyUser = proxyUser;
	}

	/**
	 * Returns the password to login to the proxy.
	 * 
	 * @return the password to login to the proxy.
	 */
	public String getProxyPassword() {
		return proxyPassword;
	}

	/**
	 * Sets the password to log in to the proxy.
	 * 
	 * @param proxyPassword
	 *            the password to login to the proxy.
	 */
	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

	/**
	 * Returns the proxy host that should be used to connet to the destination
	 * host.
	 * 
	 * @return the proxy host name
	 */
	public String getProxyHost() {
		return proxyHost;
	}

	/**
	 * Sets the proxy host that should be used to connect to the destination
	 * host.
	 * 
	 * @param proxyHost
	 *            the proxy host that should be used to connect to the
	 *            destination host.
	 */
	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	/**
	 * Returns the proxy port.
	 * 
	 * @return the proxy port
	 */
	public int getProxyPort() {
		return proxyPort;
	}

	/**
	 * Allows to set a port that should be connected to instead of connecting to
	 * the destination host itself. If not set, then the standard port will be
	 * chosen depending on the proxy protocol.
	 * 
	 * @param proxyPort
	 *            the port to connect to instead of connecting to the
	 *            destination host.
	 */
	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}

	/**
	 * Returns the protocol that is used for the proxy connection.
	 * 
	 * @return the protocol. The default value is {@link #PROXY_PROTOCOL_SOCKS5
	 *         PROXY_PROTOCOL_SOCKS5}
	 */
	public int getProxyProtocol() {
		return proxyProtocol;
	}

	/**
	 * Allows to set the protocol that should be used for the connection through
	 * the <code>proxyHost</code>.
	 * 
	 * @param proxyProtocol
	 *            one of {@link #PROXY_PROTOCOL_SOCKS4 PROXY_PROTOCOL_SOCKS4},
	 *            {@link #PROXY_PROTOCOL_SOCKS5 PROXY_PROTOCOL_SOCKS5},
	 *            {@link #PROXY_PROTOCOL_HTTP PROXY_PROTOCOL_HTTP}
	 */
	public void setProxyProtocol(int proxyProtocol) {
		this.proxyProtocol = proxyProtocol;
	}

	/**
	 * Initialize the new SSH task.
	 */
	public AntSSHBase() {
		// Created here so credential setters work whether or not they are called before init.
		this.userInfo = new SSHUserInfo();
	}

	/**
	 * Sets the remote host to connect to.
	 * 
	 * @param host
	 *            the remote host
	 */
	public void setHost(String host) {
		this.host = host;
	}

	public String getHost() {
		return host;
	}

	/**
	 * Sets whether a failure should stop the build.
	 * 
	 * @param failOnError
	 *            if true, a failure stops the build
	 */
	public void setFailonerror(boolean failOnError) {
		this.failOnError = failOnError;
	}

	public boolean getFailonerror() {
		return failOnError;
	}

	/**
	 * If true, provide verbose output concerning the SSH protocol, for
	 * debugging purposes.
	 * 
	 * @param verbose
	 *            if true, provide verbose output concerning the SSH protocol
	 */
	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	public boolean getVerbose() {
		return verbose;
	}

	/**
	 * Set the username on the remote host.
	 * 
	 * @param username
	 *            the username on the remote host
	 */
	public void setUsername(String username) {
		userInfo.setName(username);
	}

	/**
	 * Set the password of the user on the remote host.
	 * 
	 * @param password
	 *            the password of the user on the remote host
	 */
	public void setPassword(String password) {
		userInfo.setPassword(password);
	}

	/**
	 * If using key authentication this attribute is required. The value of it
	 * can the be path to your private key file (on the local machine), normally
	 * <code>~/.ssh/id_dsa</code> (for SSH 2 protocol).
	 * 
	 * @param keyfile
	 *            the key file used in the key-authentication
	 */
	public void setKeyfile(String keyfile) {
		userInfo.setKeyfile(keyfile);
	}

	/**
	 * If using key authorization this attribute may be used to pass the
	 * passphrase for using the key file if needed.
	 * 
	 * @param passphrase
	 *            the optional passphrase to the key file
	 */
	public void setPassphrase(String passphrase) {
		userInfo.setPassphrase(passphrase);
	}

	/**
	 * This attribute may be used to override the default of <code>
	 * ~/.ssh/known_hosts</code> when using SSH 2 protocol.
	 * 
	 * @param knownHosts
	 *            to override the default of <code>~/.ssh/known_hosts</code>.
	 */
	public void setKnownhosts(String knownHosts) {
		this.knownHostsFile = knownHosts;
	}

	/**
	 * If you do not wish to check the REMOTE HOST'S identity, you can set the
	 * value of this method to <code>true</code> and it will allow any host
	 * key to pass through. You should only use this option if you absolutely
	 * trust that the remote host's key is valid.
	 * 
	 * @param trust
	 *            if you do not wish to check the REMOTE HOST'S identity.
	 */
	public void setTrust(boolean trust) {
		userInfo.setTrust(trust);
	}

	/**
	 * Sets the connection port. The default is the default SSH port (i.e.
	 * typically port 22).
	 * 
	 * @param port
	 *            The new port value
	 */
	public void setPort(int port) {
		this.port = port;
	}

	public int getPort() {
		return port;
	}

	/**
	 * Initializes the task.
	 * 
	 * @throws BuildException
	 *             on error
	 */
	@Override
	public void init() throws BuildException {
		super.init();

		// Overrides any known-hosts file or port set earlier, so those must be set after init.
		// With user.home /home/u this gives /home/u/.ssh/known_hosts.
		knownHostsFile = System.getProperty("user.home")
				+ "/.ssh/known_hosts";
		port = 22;

	}

	/**
	 * Opens a connection to the remote host using JSch.
	 * 
	 * @return the connected session
	 * @throws JSchException
	 *             on error
	 */
	protected Session openSession() throws JSchException {
		JSch jsch = new JSch();

		// An identity is added only when a key file is set.
		if (userInfo.getKeyfile() != null) {
			jsch.addIdentity(userInfo.getKeyfile());
		}

		// With trust set, the known-hosts file is not loaded even if one is configured.
		if (!userInfo.getTrust() && knownHostsFile != null) {
			log("Using known hosts: " + knownHostsFile, Project.MSG_DEBUG);
			jsch.setKnownHosts(knownHostsFile);
		}

		Session session = jsch.getSession(userInfo.getName(), host, port);
		// No proxy unless proxyHost is set. A proxyPort of -1 leaves the port to the proxy class's
		// default for its protocol. Credentials are set only when proxyUser is non-null, with the
		// password defaulting to "". A protocol value matching no case leaves the session without
		// a proxy.
		if (proxyHost != null) {
			switch (proxyProtocol) {
			case PROXY_PROTOCOL_HTTP:
				if (proxyPort != -1) {
					ProxyHTTP proxyHTTP = new ProxyHTTP(proxyHost, proxyPort);

					if (proxyUser != null) {
						proxyHTTP.setUserPasswd(proxyUser, proxyPassword);
					}
					session.setProxy(proxyHTTP);
				} else {
					ProxyHTTP proxyHTTP = new ProxyHTTP(proxyHost);

					if (proxyUser != null) {
						proxyHTTP.setUserPasswd(proxyUser, proxyPassword);
					}
					session.setProxy(proxyHTTP);
				}
				break;
			case PROXY_PROTOCOL_SOCKS4:
				if (proxyPort != -1) {
					ProxySOCKS4 proxySocks4 = new ProxySOCKS4(proxyHost,
							proxyPort);

					if (proxyUser != null) {
						proxySocks4.setUserPasswd(proxyUser, proxyPassword);
					}
					session.setProxy(proxySocks4);
				} else {
					ProxySOCKS4 proxySocks4 = new ProxySOCKS4(proxyHost);

					if (proxyUser != null) {
						proxySocks4.setUserPasswd(proxyUser, proxyPassword);
					}
					session.setProxy(proxySocks4);
				}
				break;
			case PROXY_PROTOCOL_SOCKS5:
				if (proxyPort != -1) {
					ProxySOCKS5 proxySocks5 = new ProxySOCKS5(proxyHost,
							proxyPort);

					if (proxyUser != null) {
						proxySocks5.setUserPasswd(proxyUser, proxyPassword);
					}
					session.setProxy(proxySocks5);
				} else {
					ProxySOCKS5 proxySocks5 = new ProxySOCKS5(proxyHost);

					if (proxyUser != null) {
						proxySocks5.setUserPasswd(proxyUser, proxyPassword);
					}
					session.setProxy(proxySocks5);
				}
				break;
			}
		}

		// Must be set before connect, which asks this object for passwords, passphrases and
		// host-key answers.
		session.setUserInfo(userInfo);

		log("Connecting to " + host + ":" + port);
		// Returns only once connected and authenticated; a failure reaches the caller as
		// JSchException. The caller must disconnect the returned session.
		session.connect();
		return session;
	}

	/**
	 * Gets the UserInfo instance that can be used to login to the remote
	 * server.
	 * 
	 * @return the UserInfo
	 */
	protected SSHUserInfo getUserInfo() {
		// Returns the live instance, so changes to it affect sessions opened afterwards.
		return userInfo;
	}
}
