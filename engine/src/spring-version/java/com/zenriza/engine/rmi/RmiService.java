/*
 * Starts an RMI endpoint where remote clients log in and each receives its own exported session
 * object. doStart fixes the RMI hostname, installs a security manager if none exists, and builds
 * an IEngineConnection whose logIn checks the client host, verifies credentials or falls back to
 * the anonymous user, and requires the Connect or Admin role. That connection is then exported and
 * bound in a registry, over SSL sockets through publishSSL or plain sockets through publish; both
 * share the static stub and registry fields. Any failure during start logs the error and ends the
 * process with status -2.
 */
package com.zenriza.engine.rmi;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.EngineFactory;
import com.zenriza.engine.common.IEngineConnection;
import com.zenriza.engine.common.IRemoteSessionV01;
import com.zenriza.engine.common.security.ConnectionException;
import com.zenriza.engine.common.security.PrivilegeException;
import com.zenriza.engine.common.security.SecurityConfiguration;
import com.zenriza.engine.core.security.Role;
import com.zenriza.engine.remote.RemoteSessionManagement;
import com.zenriza.engine.service.Service;
import com.zenriza.engine.ssl.SSLContextFactory;

import java.io.IOException;
import java.rmi.AlreadyBoundException;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.rmi.ssl.SslRMIClientSocketFactory;
import javax.rmi.ssl.SslRMIServerSocketFactory;

import sun.rmi.transport.tcp.TCPTransport;

/**
 * RMI service
 * 
 */
public class RmiService extends Service {

	/**
	 * Stub of the login connection, set by publish or publishSSL and bound in the registry under
	 * the service name.
	 */
	private static Remote connectionStub;

	private static IEngineConnection _connection;
	/**
	 * Static, so one registry is shared by every instance in the JVM; it is created on the first
	 * publish and reused while non-null.
	 */
	private static Registry registry;
	private String name;

	/**
	 * Scheme, host and port; doStop appends "/" and the name to it to unbind.
	 */
	private String url;
	private String uuid;

	private boolean customKeyStore;

	/**
	 * Set by publishSSL and read later by the session publish inside logIn, so session objects use
	 * the same TLS context as the login stub.
	 */
	private SSLContext sslContext;

	public RmiService() throws Exception {
		super();
	}

	public String getName() {
		return "rmi";
	}

	@Override
	protected void doStart() {

		// Set only when not already given, so an explicit system property wins; exported stubs
		// carry this host to clients.
		if (System.getProperty("java.rmi.server.hostname") == null)
			System.setProperty("java.rmi.server.hostname",Global.RMI_HOST);

		Global.getLogger().info("java.rmi.server.hostname=" +System.getProperty("java.rmi.server.hostname"));
		
		String url = null;
		try {
			Global.getLogger().info(Messages.getString("RmiService.0")); //$NON-NLS-1$

			// Create and set security manager, if necessary.
			if (System.getSecurityManager() == null)
			{
				Global.getLogger().info(Messages.getString("RmiService.1")); //$NON-NLS-1$
				System.setSecurityManager(new RMISecurityManager());
			}

			Global.getLogger().info(Messages.getString("RmiService.2")); //$NON-NLS-1$
			
			// The scheme only marks TLS in the URL and log; the sockets themselves are chosen by
			// the same flag further down.
			if( Global.RMI_ENABLE_TLS )
			   url = "rmis://" + Global.RMI_HOST + ":" + Global.RMI_PORT;
			else
				 url = "rmi://" + Global.RMI_HOST + ":" + Global.RMI_PORT;
			
			name = Global.RMI_NAME;
			this.url = url;
			
			// Remote login object; each successful logIn creates and exports a separate session
			// rather than reusing this object.
			_connection = new IEngineConnection()
			{

				// Exports a session on RMI_CALLBACK_PORT, with SSL socket factories built from
				// sslContext when TLS is on and client authentication not required.
				@SuppressWarnings("deprecation")
				private Remote publish(IRemoteSessionV01 exposedAPI) throws Exception
				{
					Remote export = null;
					
					if( Global.RMI_ENABLE_TLS )
					{
						try
						{
							SslRMIClientSocketFactory csf = new SslRMIClientSocketFactory();
							String ciphers[] = sslContext.getSocketFactory().getDefaultCipherSuites();
							String protocols[] = new String[] { sslContext.getProtocol() };
							
							try
							{
								export = UnicastRemoteObject.exportObject(exposedAPI,Global.RMI_CALLBACK_PORT, csf,
								new SslRMIServerSocketFactory(sslContext, ciphers, protocols, false));
								
							}
							catch (Exception ex)
							{
								throw ex;
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							// Any TLS export failure reaches the client as a RemoteException
							// carrying the original cause.
							throw new RemoteException(Messages.getString("RmiService.3"), e); //$NON-NLS-1$
						}
					}
					else
						export = UnicastRemoteObject.exportObject(exposedAPI, Global.RMI_CALLBACK_PORT);
					
					return export;
				}

				public Object logIn(Map<String, Object> properties,Map<String, String> credentials)throws RemoteException 
				{
					
						// An empty host list lets any client in; otherwise the caller's host must
						// be listed. getClientHost throws ServerNotActiveException outside a
						// remote call.
						if (Global.getRemoteHosts().size() > 0)
						{
							try
							{
								if (!Global.getRemoteHosts().contains(TCPTransport.getClientHost()))
									throw new RemoteException(Messages.getString("RmiService.4") + TCPTransport.getClientHost()
											+ Messages.getString("RmiService.5")); //$NON-NLS-1$
							} catch (ServerNotActiveException e)
							{
								throw new RemoteException(e.getMessage());
							}
						}
					
					SecurityConfiguration.User userToCheck = null;
					// Null credentials or a missing or empty "user" entry lead to the anonymous
					// user instead of a password check.
					String userName = credentials == null ? null : credentials.get("user"); //$NON-NLS-1$
					if (userName != null && !userName.isEmpty())
					{
						//
						// fetch the requested user
						//
						userToCheck = Global.getUser(userName);
						if (userToCheck == null)
							throw new ConnectionException(Messages.getString("RmiService.9")); //$NON-NLS-1$
						//
						// be flexible in the nature of the submitted credentials
						// as they might be already encrypted or plain text
						//
						String password = credentials == null ? null : credentials.get("password"); //$NON-NLS-1$
						// "password" is first passed through Global.b and then hashed;
						// "uncryptedPassword" is hashed directly. With neither, password stays
						// null and matches only a null stored hash.
						if (password != null)
						{
							// Hash the submitted password so it can be compared to userToCheck.hashedPassword
							try
							{
								MessageDigest digest = MessageDigest.getInstance("SHA-256"); //$NON-NLS-1$
								// The digest bytes become a String through the platform default
								// charset, so the stored hash must have been built the same way to
								// compare equal.
								password = new String(digest.digest(Global.b("a.old",password, "c.old").getBytes())); //$NON-NLS-1$
							} catch (Exception e)
							{
								throw new RemoteException(Messages.getString("RmiService.6")); //$NON-NLS-1$
							}
							
						}
						else
						{
							password = credentials == null ? null : credentials.get("uncryptedPassword"); //$NON-NLS-1$
							if (password != null)
							{
								try
								{
								
							    MessageDigest digest = MessageDigest.getInstance("SHA-256"); //$NON-NLS-1$
								password = new String(digest.digest(password.getBytes()));
								
								} catch (NoSuchAlgorithmException e)
								{
									throw new RemoteException(Messages.getString("RmiService.7")); //$NON-NLS-1$
								}
							}
						}
						// Compare the userToCheck.getHashedPassword with "password"
						if (!equalsString(userToCheck.getHashedPassword(),password))
							throw new ConnectionException(Messages.getString("RmiService.8")); //$NON-NLS-1$
					}
					else
					{
						userToCheck = Global.getAnonymousUser();
					}
					// Check if user can connect
					if (userToCheck != null && (userToCheck.getRoles().contains(Role.Connect) || userToCheck.getRoles().contains(Role.Admin)))
					{
						try
						{

							// The session is keyed by a fresh random UUID plus the caller's host
							// and user name.
							IRemoteSessionV01 rmoteSession = RemoteSessionManagement.INSTANCE.getRemote(UUID.randomUUID().toString(), TCPTransport.getClientHost(), userToCheck == null ? null : userToCheck.getName());
							return publish(rmoteSession);
						
						} catch (Exception ex)
						{
							// Here we cannot distinguish between remote Exception
							// and PrivilegeException or ConnectionException,
							// except by looking at the text of the remote
							// exception.
							ex.printStackTrace();
							throw new RemoteException(Messages.getString("RmiService.10") + ex.getMessage()); //$NON-NLS-1$
						}
					} else
					{
						// Role.Admin is accepted here as well as Role.Connect
						throw new PrivilegeException(Role.Connect.name());
					}
				}
			};

			// The connection must be built before export; publishSSL returns the context that
			// later session exports reuse.
			if( Global.RMI_ENABLE_TLS )
				sslContext = publishSSL(_connection, Global.RMI_NAME, url);
			else
			    publish(_connection, Global.RMI_NAME, url);

			Global.getLogger().info(Messages.getString("RmiService.11")); //$NON-NLS-1$

			Global.getConsoleLogger().info(	Global.RMI_ENABLE_TLS ? 	Messages.getString("RmiService.12") + ": " + url	 : Messages.getString("RmiService.13") + url  ); //$NON-NLS-1$ //$NON-NLS-2$

		} catch (Throwable e) {
			e.printStackTrace();
			Global.getConsoleLogger().info(Messages.getString("RmiService.14")	+ Messages.getString("RmiService.15")); //$NON-NLS-1$ //$NON-NLS-2$

			Global.getLogger().error(Messages.getString("RmiService.16"),e); //$NON-NLS-1$
		
			// Any startup failure, including a taken port or a failed bind, stops the whole
			// process.
			System.exit(-2);
		}

	}

	/**
	 * Null-safe equality: (null, null) is true, (null, "x") and ("x", null) are false, otherwise
	 * String.equals decides.
	 */
	private boolean equalsString(String val1, String val2)
	{
		if( val1 == null)
		{
			if( val2 == null)
			    return true;
			else
			   return false;
		}
		else
		{
			if( val2 == null)
				return false;
			else
			    return val1.equals(val2);
		}
	}

	
	/**
	 * Builds a server SSL context for the rmis protocol, limits sockets to that context's default
	 * cipher suites and its single protocol, and exports the stub and the registry with matching
	 * SSL factories.
	 */
	@SuppressWarnings("deprecation")
	private SSLContext publishSSL(IEngineConnection object, String name, String url) throws Exception
	{

		SslRMIClientSocketFactory csf = new SslRMIClientSocketFactory();
		SSLContextFactory factory = new SSLContextFactory();
		SSLContext sc = factory.createServerRuntimeSSLContext(EngineFactory.Protocol.rmis);

		String ciphers[] = sc.getSocketFactory().getDefaultCipherSuites();
		String protocols[] = new String[] { sc.getProtocol() };

		connectionStub = UnicastRemoteObject.exportObject(object,Global.RMI_CALLBACK_PORT, csf,
		new SslRMIServerSocketFactory(sc, ciphers, protocols, false));

		// Only the first start in a JVM creates the registry; later calls bind into the existing
		// one.
		if (registry == null)
			registry = LocateRegistry.createRegistry(Global.RMI_PORT, csf,
					new SslRMIServerSocketFactory(sc, ciphers, protocols, false));

		if (name != null)
			if( name.contains("_") )  // names containing "_" are bound through a looked-up registry
			{
			   // Names with "_" are bound through a registry looked up at RMI_HOST:RMI_PORT, which
			   // replaces the static field and is logged.
			   registry = LocateRegistry.getRegistry(Global.RMI_HOST, Global.RMI_PORT,csf);
			   registry.rebind(name, connectionStub);
			   Global.getConsoleLogger().info(Messages.getString("RmiService.17") + name + Messages.getString("RmiService.18")); //$NON-NLS-1$ //$NON-NLS-2$	
			}
			else
			{
				registry.rebind(name, connectionStub);
			}

		return sc;

	}

	
	/**
	 * Same steps as publishSSL over plain sockets; with a null name the stub is exported but never
	 * bound.
	 */
	private void publish(IEngineConnection object, String name, String url)	 throws AlreadyBoundException, IOException
	{
			    connectionStub = UnicastRemoteObject.exportObject(object,Global.RMI_CALLBACK_PORT);

			if (registry == null)
				registry = LocateRegistry.createRegistry(Global.RMI_PORT);

			if (name != null)
			{
				if( name.contains("_")) // names containing "_" are bound through a looked-up registry
				{
				   registry = LocateRegistry.getRegistry(Global.RMI_HOST, Global.RMI_PORT);
				   registry.rebind(name, connectionStub);
				   Global.getConsoleLogger().info(Messages.getString("RmiService.19") + name + Messages.getString("RmiService.20")); //$NON-NLS-1$ //$NON-NLS-2$
				}
				else
				{	
					  registry.rebind(name, connectionStub);

				}
			}

	}

	protected void doStop() throws Exception {
		// Unbinds url + "/" + name; the uuid binding is removed only when uuid is set.
		Naming.unbind(url + "/" + this.name);
		if (this.uuid != null)
			Naming.unbind(url + "/" + this.uuid);
	}

	
	/**
	 * Always false, so the service reports that it cannot be stopped.
	 */
	public boolean canBeStopped() {
		return false;
	}
}
