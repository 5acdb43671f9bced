package com.zenriza.engine.command;

import com.zenriza.engine.Global;
import com.zenriza.engine.command.parser.CommandI;
import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.CommandLineParserI;
import com.zenriza.engine.command.parser.CommandParserExceptionI;
import com.zenriza.engine.command.parser.ICommandExecutorI;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.LocalSession;
import com.zenriza.engine.common.EngineFactory;

import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Cette classe permet l'execution de commandes à distance. A l'instar de la console, elle lit les commandes sur un flux d'entrée et renvoie les résultats sur un flux de sortie.
 **/

public class EngineCommandsRemote {

	/** The charset the commands are read with: the Windows console code page is Cp850, other systems UTF-8. */
	static final String CHARSET = System.getProperty("os.name").toLowerCase().contains("win") ? "Cp850" : "UTF-8";

	private PrintStream out=null;
	private InputStream in=null;
	CommandLineParserI commandParser;
	IEngineServerAPIV1_2 engineAPI = null;
	String hostConnected = "";
	String portConnected = "";
	
	public final static String EXIT_COMMAND = "exit";
	public final static String MSG_SYNTAX_ERROR = Messages.getString("EngineCommandsRemote.0"); //$NON-NLS-1$
	public final Logger logger = LogManager.getLogger("com.zenriza.engine");
	
	public EngineCommandsRemote() {
		this(System.in,System.out);
	}
	
	public EngineCommandsRemote(InputStream in) {
		this(in,System.out);
	}
	
	/**
	 * Construit un agent de gestion à distance de moteur Engine.
	 * Cet agent implémente une console de gestion de commande. Il attend sur le flux d'entrée une commande en ligne.
	 * Les resultats et les erreurs de commandes sont redirigé sur le flux de sortie. L'agent s'exécute jusqu'à reception de l'ordre de sortie 'exit'
	 * @param in	Entrée des commandes à exécuter
	 * @param out 	Sortie
	 */
	public EngineCommandsRemote(InputStream in,PrintStream out) {

		this.out = out;
		this.in = in;
		commandParser = new CommandLineParserI();
		engineAPI = null;
		// The connect command is registered before any line is read. Without it, every "connect"
		// line fails with a syntax error.
		comConnectDefine();
	}
    /**
     * Set by the connect command and kept so connectOrReconnect can rebuild the session with the
     * same host, port and credentials.
     */
    String pHost;
    String pPort;
    String pUser;
    String pPassword;
    String pCryptedPassword;

	public String getpHost() {
		return pHost;
	}

	public String getpPort() {
		return pPort;
	}

	
	public boolean executeNew() {
		
		boolean isEquals = true;
		Scanner scanner=null;
		try   {
			
			Map<String, Object> commandMap = new HashMap<String, Object>();
			Map<String, Object> result;
			scanner = new Scanner(in, CHARSET);
			String line = null;
			boolean exit = false;
	
			while (!exit) {
				if (displayStartLine) {
					if (hostConnected.equals("")) {
						out.print("> ");
					} else {
						out.print(hostConnected+":"+portConnected+" > ");
					}
				}
				// The whole next token must be "exit". If input ends without it, nextLine throws,
				// and the outer catch logs this and returns false.
				if (scanner.hasNext(EngineCommandsRemote.EXIT_COMMAND)) {
					exit = true;
				} else {
					line = scanner.nextLine();
					// The .* is greedy, so the match runs from the first -conf to the last "xml"
					// followed by whitespace. "run -conf a.xml x" becomes "run x"; "-conf a.xml"
					// at line end is kept.
					line = line.replaceAll("(-conf.*xml\\s)", "");
					// connect lines are parsed locally and never sent to the engine.
					if (line.trim().startsWith("connect")) {
						executeCommand(line);
					}else {
						// On failure connectOrReconnect prints its own message and the line is
						// dropped.
						if (connectOrReconnect()) {
							// The map is reused; only singleCommand is replaced for each line.
							commandMap.put("singleCommand", line);
							if (checkLine(line, out)) {
								try {
									result = getEngineAPI().invokeCommand(commandMap);
									Map<String, Object> context = (Map<String, Object> )result.get("context");
									if (context!=null) {
										Object returnCode = context.get("lastExecutionDeliveryReturnCode");
										if (returnCode instanceof Integer) {
											// le code 1 de livraison correspond à un succès (0)
											exitCode = (Integer)returnCode == 1? 0 : (Integer) returnCode;
										} else if (context.get("returnCode") instanceof Integer) {
											exitCode = (Integer) context.get("returnCode");
										}
									}
									out.println(result.get("singleResult"));
								} catch(Exception e) {
									// A failed command is reported and reading goes on.
									out.println(Messages.getString("EngineCommandsRemote.1") + e.getMessage()); 
								}
							}
						} 
					}
				}
			}
		} catch (Exception e) {
			logger.warn("An exception occured : ",e);
			isEquals = false;
		} finally {
			if (scanner != null) { scanner.close(); }
		}
	
		return isEquals;

	}
	
	/**
	 * Subclasses may return false to skip a line without sending it.
	 */
	protected boolean checkLine(String line, PrintStream out) {
		return true;
	}
	
	/**
	 * Always returns false. A syntax error is printed and rethrown, which in executeNew ends the
	 * loop.
	 */
	public boolean executeCommand(String args) throws Exception {
		
		boolean ret = false;
		try {
			commandParser.executeCommandLine(args);
		}
		catch(CommandParserExceptionI e) {
			out.println(MSG_SYNTAX_ERROR);
			throw e;
		}
		return ret;
	}
	
	private boolean displayStartLine=true;
	
	void comConnectDefine() {
		
		try {
					
			// connect [to <theHost>] [port <thePort>] [silent] [user <user>] [password <password>]|[uncryptedPassword <password>]
			CommandI comConnect = new CommandI("connect","connect [to <host|connectionName>] [port <port>] [silent] [user <user>] [password <password>] [uncryptedPassword <password>]", Messages.getString("EngineCommandsRemote.2"),   //$NON-NLS-1$ //$NON-NLS-2$
	
				new ICommandExecutorI() {
	
					// Parameter indexes follow the syntax order: to, port, silent, user, password,
					// uncryptedPassword. So "password" fills pCryptedPassword and
					// "uncryptedPassword" fills pPassword.
					public void execute(CommandInstanceI commandInstance) {
						try 	{
							
					        pHost = commandInstance.getParameterValue(0);
					        if (pHost == null) {
					            pHost = "localhost";
					        }
					        try {
					            pPort = commandInstance.getParameterValue(1);
					            if (pPort == null) {
					                pPort = String.valueOf(Global.RMI_PORT);
					            }
					        } catch (Exception e) {
					            pPort = String.valueOf(Global.RMI_PORT);
					        }
					        String silent = commandInstance.getParameterValue(2);
					        pUser = commandInstance.getParameterValue(3);
					        pCryptedPassword = commandInstance.getParameterValue(4);
					        pPassword = commandInstance.getParameterValue(5);
					        Map<String,String> credentials = new HashMap<String,String>();
					        if (pUser != null) {
					            credentials.put("user", pUser);
					        }
					        if(pPassword != null) {
					        	if ( silent==null) {
					        		out.println(Messages.getString("EngineCommandsRemote_UncryptedDeprecated"));
					        	}
	                            credentials.put("uncryptedPassword", pPassword);
							}
					
					        // When both are given, the engine uses the password value.
					        if(pCryptedPassword != null)
								credentials.put("password", pCryptedPassword);
					        
					
					      if ( silent==null) {
					        out.println(MessageFormat.format(Messages.getString("EngineCommandsRemote.8"), pHost,pPort));  //$NON-NLS-1$
					      }
					        if (pHost == null) {
					            try {
					                InetAddress addr = InetAddress.getLocalHost();
					                pHost = addr.getHostName();
					            } catch (UnknownHostException e) {
					                pHost = "localhost";
					            }
					        }
					
					        // A non-numeric port throws here, which sets exitCode to -1.
					        // hostConnected then keeps its previous value.
					        // A name of the client configuration (torrimex.client.configuration) is
					        // connected through its own hosts, ports and credentials.
					        LocalSession cc = EngineFactory.connectionExists(pHost) ? EngineFactory.connectTo(pHost, null)
					                : EngineFactory.getEngine(pHost, new Integer(pPort), credentials);
					        engineAPI = cc.getRemoteObject();
					        
							if ( silent==null) {
								out.println(Messages.getString("EngineCommandsRemote.9")); //$NON-NLS-1$
							}
							hostConnected = pHost;
							portConnected = pPort;

						} catch (Exception e) {
							logger.warn("An exception occured : ",e);
							exitCode = -1;
							out.println(e.getMessage());

						}
				
					}
				}
			);
			
			commandParser.AddCommand(comConnect);
		}
		catch(CommandParserExceptionI e) {
			logger.warn("An exception occured : ",e);
		}
	}

	public void setDisplayStartLine(boolean b) {
		displayStartLine = b;
	}
	
	/**
	 * Only an exception from isConnected triggers a reconnect; its result is ignored. Before any
	 * connect, engineAPI is null, so the call throws.
	 */
	public boolean connectOrReconnect(  ) {
		
		try {
			engineAPI.isConnected();
		} catch (Exception e) {
			if (pHost == null || pPort == null){
				out.println(connectErrorMessage);
				return false;
			} else {
				try {
					Map<String,String> credentials = new HashMap<String,String>();
					if (pUser != null)
						credentials.put("user", pUser);
					if(pPassword != null)
						credentials.put("uncryptedPassword", pPassword);
					if(pCryptedPassword != null)
						credentials.put("password", pCryptedPassword);
					
					LocalSession cc = EngineFactory.connectionExists(pHost) ? EngineFactory.connectTo(pHost, null)
					        : EngineFactory.getEngine(pHost, new Integer(pPort), credentials);
					portConnected = pPort;
					hostConnected = pHost;
					engineAPI = cc.getRemoteObject();
				} catch (Exception e1) {
					exitCode = -1;
					out.println(Messages.getString("EngineCommandsRemote.10") + pHost + ":" + pPort + "\n" + e1.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
					logger.warn("An exception occured : ",e1);
					return false;
				}
			}
		}
		return true;
	}
	
	
	private static String connectErrorMessage = Messages.getString("EngineCommandsRemote.11");
	/**
	 * Null until a command or failed connect sets it.
	 */
	Integer exitCode;

	public IEngineServerAPIV1_2 getEngineAPI() {
		return engineAPI;
	}
	
	public Integer getExitCode() {
		return exitCode;
	}
}
