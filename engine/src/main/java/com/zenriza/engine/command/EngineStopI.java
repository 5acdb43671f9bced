/*
 * Stops a remote engine from the command line. main reads the host, port, user and password
 * options and fills an empty host or port with localhost and Global.RMI_PORT. It opens a session
 * through EngineFactory.getEngine with a credentials map, then calls stopEngine with the
 * -immediate flag. Any failure while connecting or stopping prints the exception and exits with
 * -1. writeUsage prints the syntax and the localized help lines.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.LocalSession;
import com.zenriza.engine.common.EngineFactory;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EngineStopI {

	public final static Logger logger = LogManager.getLogger("com.zenriza.engine");

	  public static void writeUsage() {
	    System.out.println("Usage : "); //$NON-NLS-1$
	    System.out.println("\t" + "command [-host host][-port port] [-immediate]"); //$NON-NLS-1$ //$NON-NLS-2$
	    System.out.println(""); //$NON-NLS-1$
	    System.out.println(Messages.getString("EngineStopI.7")); //$NON-NLS-1$
	    System.out.println(Messages.getString("EngineStopI.0")); //$NON-NLS-1$
	    System.out.println(Messages.getString("EngineStopI.1")); //$NON-NLS-1$
	    System.out.println(Messages.getString("EngineStopI.2")); //$NON-NLS-1$
	    System.out.println(Messages.getString("EngineStopI.3")); //$NON-NLS-1$
	    System.out.println(Messages.getString("EngineStopI.4")); //$NON-NLS-1$
	    System.out.println(Messages.getString("EngineStopI.5")); //$NON-NLS-1$
	    System.out.println(Messages.getString("EngineStopI.6")); //$NON-NLS-1$
	  }

	  public static void main(String[] args) {
	    String host = "";
	    String port = "";
        String user = null;
        String password = null;
        String uncryptedPassword = null;
	    
	    boolean immediate = false;

	    // Option names are matched case-insensitively, unknown arguments are ignored, and a
	    // repeated option keeps its last value.
	    for (int i = 0; i < args.length; i++) 
	    {
	    	if (args[i].toLowerCase().equals("-usage")) {
	          writeUsage();
	          // -usage stops parsing at once and exits with -1.
	          System.exit(-1);
	        } 
	    	else if (args[i].toLowerCase().equals("-immediate")) {
	          immediate = true;
	        } 
	    	else if (args[i].toLowerCase().equals("-port")) {
	          if (i == args.length - 1) {
	            System.err.println(Messages.getString("EngineStopI.8")); //$NON-NLS-1$
	            writeUsage();
	            System.exit(-1);
	          }
	          // The next argument is taken as the value even if it starts with "-", so "-port
	          // -host" sets port to "-host", which then fails to parse at the Integer conversion
	          // and leads to exit -1.
	          port = args[++i];
	        } 
	    	else if (args[i].toLowerCase().equals("-host")) {
	          if (i == args.length - 1) {
	            System.err.println(Messages.getString("EngineStopI.9")); //$NON-NLS-1$
	            writeUsage();
	            System.exit(-1);
	          }
	          host = args[++i];
	        } 
	    	else if (args[i].toLowerCase().equals("-user")) {
	          if (i == args.length - 1) {
	            System.err.println(Messages.getString("EngineStopI.10")); //$NON-NLS-1$
	            writeUsage();
	            System.exit(-1);
	          }
	          user = args[++i];
	        } 
	    	else if (args[i].toLowerCase().equals("-password")) {
	          if (i == args.length - 1) {
	            System.err.println(Messages.getString("EngineStopI.11")); //$NON-NLS-1$
	            writeUsage();
	            System.exit(-1);
	          }
	          password = args[++i];
	        } 
	    	else if (args[i].toLowerCase().equals("-uncryptedpassword")) {
	          if (i == args.length - 1) {
	            System.err.println(Messages.getString("EngineStopI.12")); //$NON-NLS-1$
	            writeUsage();
	            System.exit(-1);
	          }
	          uncryptedPassword = args[++i];
	        }
	    }

	    // An empty value, given or not, falls back to the default RMI port. Host falls back to
	    // localhost the same way.
	    if (port.equals("")) {
	      port = String.valueOf(Global.RMI_PORT);
	    }

	    if (host.equals("")) {
	      host = "localhost";
	    }

	    IEngineServerAPIV1_2 engineAPI = null;
	    try {
          Map<String,String> credentials = new HashMap<String,String>();
          // The "user" key is always present and holds null when -user was not given.
          credentials.put("user", user);
          if(password != null)
              credentials.put("password", password);
          // The value is sent under its own key, as the connect command does, so both password
          // keys may be present.
          if(uncryptedPassword != null) {
        	  // Sent under its own key, as the connect command does. Both keys may be present.
        	  credentials.put("uncryptedPassword", uncryptedPassword);
          }

          // A port such as "abc" throws NumberFormatException here, and the catch below exits with
          // -1.
          LocalSession ls = EngineFactory.getEngine(host, new Integer(port), credentials);
          engineAPI = ls.getRemoteObject();
        	  
	      // The stop request and its message happen only when the session returned a remote
	      // object.
	      if (engineAPI != null) {
	        if (immediate)
	          System.out.println(Messages.getString("EngineStopI.13") + host + Messages.getString("EngineStopI.14") + port + Messages.getString("EngineStopI.15")); //$NON-NLS-1$ //$NON-NLS-2$
	        else {
	          System.out.println(Messages.getString("EngineStopI.16") + host + Messages.getString("EngineStopI.17") + port + "'"); //$NON-NLS-1$ //$NON-NLS-2$
	        }
	        engineAPI.stopEngine(immediate);
	      }
	    } catch (Exception e) {
		      System.err.println("An exception occured : "+e.toString());
	      System.exit(-1);
	    }

	    // This line is also reached when the remote object was null, because only an exception
	    // exits early.
	    System.out.println(Messages.getString("EngineStopI.18") + host + Messages.getString("EngineStopI.19") + port + "'"); //$NON-NLS-1$ //$NON-NLS-2$
	  }
}
