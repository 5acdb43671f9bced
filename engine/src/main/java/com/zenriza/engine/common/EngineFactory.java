/*
 * Connects clients to a remote engine over Java RMI, optionally driven by an XML client
 * configuration. The static initializer loads the configuration file named by a system property
 * and fills the function-name constants from FunctionType. setClientConfiguration stores the
 * configuration in a shared static field and may install a JVM-wide RMI socket factory that
 * applies its connection timeout. connectionExists and connectTo delegate to that shared
 * configuration, while the getEngine overloads look up "EngineServerAPI" in a registry directly.
 */
package com.zenriza.engine.common;

import com.zenriza.engine.client.ClientConfiguration;
import com.zenriza.engine.common.exceptions.EngineExceptionI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;
import java.text.ParseException;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.xml.sax.SAXException;

public class EngineFactory {

	/**
	 * Shared by every static method and stays null when no configuration was loaded, in which case
	 * connectionExists returns false and connectTo throws.
	 */
	static ClientConfiguration clientConfiguration;

	
	public static final String FUNCTION_THREAD;
	public static final String FUNCTION_CLIENT_RMI;
	public static final String FUNCTION_DIRECTORY_EXIST;
	public static final String FUNCTION_GET_DELIVERY_PARAMS;
	public static final String FUNCTION_GET_INETADDRESS;
	public static final String FUNCTION_MONITORING_SUMMARY;
	public static final String FUNCTION_PING;
	public static final String FUNCTION_TEST_CONNECTION;
	
	static {
		// Loads the client configuration named by the system property, if the file exists
		try {
			String fileName = System.getProperty("torrimex.client.configuration");
			// A missing property or nonexistent file leaves clientConfiguration null without
			// error; load failures are printed and swallowed, so class initialization still
			// reaches the constant assignments below.
			if(fileName!=null) {
				File file = new File(fileName);
				if(file.exists())
					setClientConfiguration(fileName);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		
		// Each constant holds its enum constant's name, e.g. FUNCTION_PING is "ping".
		FUNCTION_THREAD= FunctionType.getAllThreads.name();
		FUNCTION_CLIENT_RMI= FunctionType.getConnectedClient.name();
		FUNCTION_DIRECTORY_EXIST= FunctionType.doesDirectoryExist.name();
		FUNCTION_GET_DELIVERY_PARAMS=FunctionType.getDeliveryParams.name();
		FUNCTION_GET_INETADDRESS=FunctionType.getInetAddress.name();
		FUNCTION_MONITORING_SUMMARY=FunctionType.getMonitoringSummary.name();
		FUNCTION_PING=FunctionType.ping.name();
		FUNCTION_TEST_CONNECTION=FunctionType.testConnection.name();
	}	
	
	public static void setClientConfiguration(String fileName) throws FileNotFoundException, ParserConfigurationException, SAXException, IOException, TransformerFactoryConfigurationError, TransformerException {
	    clientConfiguration= ClientConfiguration.getClientConfiguration(new FileInputStream(fileName));
	    // A timeout of -1 or lower keeps RMI's default socket creation.
	    if(clientConfiguration!=null && clientConfiguration.getConnectionTimeOut()>-1) {
	    	try {
	    		// The socket factory is process-wide and only installed if none is set yet; the
	    		// installed one reads clientConfiguration at each connect, so a later reload
	    		// changes the timeout it uses.
	    		if(RMISocketFactory.getSocketFactory()==null){
    		        RMISocketFactory.setSocketFactory(new RMISocketFactory(){
    					@Override
    					public Socket createSocket(String host, int port)
    							throws IOException {
    			            Socket socket = new Socket();
    			            // A null host connects to the loopback address; Socket.connect takes
    			            // the timeout in milliseconds, with 0 meaning no limit.
    			            socket.connect((host != null) ? new InetSocketAddress(host, port) : new InetSocketAddress(InetAddress.getByName(null), port), clientConfiguration.getConnectionTimeOut());
    			            return socket;
    					}

    					@Override
    					public ServerSocket createServerSocket(int port)
    							throws IOException {
    						// Server sockets get no timeout.
    						return new ServerSocket(port);
    					}
    		        	
    		        });
	    		}
			} catch (IOException e) {
				e.printStackTrace();
			}    		
	    }
	}
	
	
	public static boolean connectionExists(String connectionName) {
		if(clientConfiguration!=null) {
			if(clientConfiguration.getConnection(connectionName)!=null)
				return true;
			else
				return false;
		}
		return false;
	}

	public static LocalSession connectTo(String connectionName, ClientConfiguration.ConnectionListener cl) throws RemoteException, NotBoundException, InterruptedException {
		if(clientConfiguration!=null) {
			
			return clientConfiguration.connectTo(connectionName, cl);
		
		}
		// Reached only when no configuration was loaded; the connection name itself was not
		// checked.
		throw new RemoteException("No connection with name: "+connectionName);
	}
	
	public static LocalSession getEngine(String host, int port, Map<String, String> userInformations) throws RemoteException, NotBoundException{
		return getEngine(host, port, null, userInformations);
	}
	
	/**
	 * When the registry entry implements IEngineConnection, the caller logs in with
	 * userInformations first. Otherwise the entry is used directly. In both cases the resulting
	 * engine must implement IEngineServerAPIV1_2.
	 */
	public static LocalSession getEngine(String host, int port, Map<String, Object> context, Map<String, String> userInformations) throws RemoteException, NotBoundException{
		Registry registry = LocateRegistry.getRegistry(host, new Integer(port));
		Object o= registry.lookup("EngineServerAPI");
		IEngineServerAPIV1_2 engine=null;
		IRemoteSessionV01 irsi = null;
		if(o instanceof IEngineConnection) {
			o= ((IEngineConnection) o).logIn(null, userInformations);

			if(o instanceof IEngineServerAPIV1_2) {
				engine= (IEngineServerAPIV1_2) o;
				if(o instanceof IRemoteSessionV01) {
					irsi = (IRemoteSessionV01) o;
				}
			}
			else
				throw new RemoteException(o.getClass()+" is not supported by client");
		}
		else
			if(o instanceof IEngineServerAPIV1_2) {
				// A directly bound engine rejects supplied credentials unless they are marked
				// optional: "user" set with "optionnal" absent or "false" throws, while
				// "optionnal" set to "true" proceeds.
				if(userInformations!=null && userInformations.get("user")!=null && (userInformations.get("optionnal")==null || userInformations.get("optionnal").equals("false")))
					throw new RemoteException("Credentials are not correct");
				engine= (IEngineServerAPIV1_2) o;
			}
			else
				throw new RemoteException(o.getClass()+" is not supported by client");
		
		if(engine instanceof IEngineServerAPIV1_2) {
			LocalSession cc= new LocalSession();
			cc.currentPort= port;
			cc.currentHost= host;
			cc.current= engine;
			
			// Session info is filled only when the engine also implements IRemoteSessionV01; a
			// parse failure is printed and leaves rsi null, but the session is still returned.
			if(engine instanceof IRemoteSessionV01)
			    try {
					cc.rsi= RemoteSessionInfo.parse(((IRemoteSessionV01)engine).getRemoteSessionInfo());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			
			return cc;
		}
		
		return null;
	}	
	
	/**
	 * Returns the raw stub without logging in; an entry that needs a login throws, and any other
	 * type yields null.
	 */
	public static IEngineServerAPIV1_2 getEngine(String host, int port) throws RemoteException, NotBoundException {
		Registry registry = LocateRegistry.getRegistry(host, new Integer(port));
		Object reg= registry.lookup("EngineServerAPI");
		if(reg instanceof IEngineServerAPIV1_2) {
			return (IEngineServerAPIV1_2)reg;
		}

		if(reg instanceof IEngineConnection) {
			throw new RemoteException("Credentials are required");
		}
		
		return null;
	}

	/**
	 * Looks up "test" in a local registry on port 42000, which throws NotBoundException if absent,
	 * then reconnects through the shared configuration every 10 ms until an exception ends the
	 * loop.
	 */
	public static void main(String[] args) throws EngineExceptionI, NotBoundException, InterruptedException {
		try {
			Registry registry = LocateRegistry.getRegistry("localhost", new Integer(42000));
			registry.lookup("test");
			
			while(true) {
				connectTo("sharedConnection", null);
				Thread.sleep(10);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
