/*
 * Builds a command script from the arguments and hands it to EngineCommandsRemote, which reads
 * standard input instead when the script is empty. main walks the arguments: options set the
 * separator, add a file's text, print usage or skip a -conf value, and every other argument is
 * added with the separator turned into a line break. The script is encoded with
 * EngineCommandsRemote.CHARSET, and the prompt is shown only for standard input. The process exits
 * with the engine's exit code when one was set. startCommand is a separate prompt loop on standard
 * input.
 */
package com.zenriza.engine.command;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class EngineCommandStartI {
	public static void main(String[] args) throws IOException {
		
		StringBuilder sb = new StringBuilder();


		// Only arguments after a -separator option use the new value, since earlier ones are
		// already converted.
		String separator = ";";
		if (args!=null && args.length>0) {
			for (int i=0; i<args.length;i++) {
				if (args[i].equalsIgnoreCase("-separator")) {
					// A value-taking flag given as the last argument prints a message and exits
					// with -1.
					if (i==args.length-1) {
						System.err.println(Messages.getString("EngineCommandStartI.0")); //$NON-NLS-1$
						System.exit(-1); 
					}
					separator = args[++i];
					
				} else if (args[i].equalsIgnoreCase("-file")) {
					if (i==args.length-1) {
						System.err.println(Messages.getString("EngineCommandStartI.1")); //$NON-NLS-1$
						System.exit(-1); 
					}
					String  fileName = args[++i];
					
					InputStream is = new FileInputStream(fileName);
					// File text is decoded as UTF-8 and added as is: the separator is not applied
					// and no space or line break is added.
					sb.append(inputStreamToString (is));
					
				} else if (args[i].equalsIgnoreCase("-usage")) {
					InputStream is = EngineCommandStartI.class.getResourceAsStream("usage.txt");
					System.out.println(inputStreamToString(is));
					System.exit(0);
					
				} else if (args[i].equalsIgnoreCase("-conf")) {
					// la valeur de -conf est ignorée ici
					i++;
				}
				else {
					String arg = args[i];
					
					// Pieces are joined by one space, so an argument after a file continues the
					// file's last line unless that file ends with a line break.
					if (sb.length()>0) {
						sb.append(" ");
					}
					// With the default ";", the argument "connect to srv;status" becomes "connect
					// to srv\nstatus", which is two command lines.
					arg = arg.replace(separator, "\n");
					sb.append(arg);
				}
			}
		}
		
		InputStream in = null;
		boolean displayStartLine = false;
		if (sb.length()>0) {
			// Encoded with the charset that EngineCommandsRemote reads.
			in = new ByteArrayInputStream(sb.toString().getBytes(EngineCommandsRemote.CHARSET));
			
			displayStartLine = false;
		}
		else {
			in = System.in;
			// Standard input is read interactively, so the prompt is shown.
			displayStartLine = true;
		}

		EngineCommandsRemote engineCommands = new EngineCommandsRemote(in);
		engineCommands.setDisplayStartLine(displayStartLine);
		engineCommands.executeNew();
		// A null exit code means no command set one, and main simply returns.
		if (engineCommands.getExitCode() != null){
			System.exit(engineCommands.getExitCode());
		}


	}

	/**
	 * Converti un InputStream en son équivalent String 
	 * @param is l'InputStream à convertir
	 * @return la chaine correspondante
	 * @throws IOException si une erreur d'I/O survient
	 */
	public static String inputStreamToString(InputStream is) throws IOException {
		// Reads up to 1024 chars per call until read returns -1; closing the reader also closes
		// the given stream.
		final char[] buffer = new char[1024];
		final StringBuilder out = new StringBuilder();
		try (Reader in = new InputStreamReader(is, StandardCharsets.UTF_8)) {
			while (true) {
				int rsz = in.read(buffer, 0, buffer.length);
				if (rsz < 0)
					break;
				out.append(buffer, 0, rsz);
			}
		}
		return out.toString();
	}

	/**
	 * Lit des commandes sur l'entrée standard jusqu'à "exit". Une ligne "connect ..." configure la connexion,
	 * toute autre ligne est envoyée au moteur dans la variable singleCommand.
	 */
	public static boolean startCommand(   ) {
		
		// The loop ends when the next whitespace-separated token is "exit", so the line "exit now"
		// also stops it.
		boolean isEquals = true;
		
		try (Scanner scanner = new Scanner(System.in, StandardCharsets.UTF_8)) {
			
			Map<String, Object> commandMap = new HashMap<String, Object>();
			// One map is reused, and singleCommand is overwritten before each call.
			commandMap.put("singleCommand", "");
			Map<String, Object> result;
			
			String line = null;
			boolean exit = false;
			// The null stream is never read here, because this loop has its own Scanner.
			EngineCommandsRemote ecs = new EngineCommandsRemote(null);
			while (!exit) {
				
				System.out.print("> ");
				if (scanner.hasNext("exit")) {
					exit = true;
				} else {
					line = scanner.nextLine();
					if (line.trim().startsWith("connect")) {
						ecs.executeCommand(line);
					}else {
						// A false result skips the line: either no host or port is known yet, or
						// reconnecting failed.
						if (ecs.connectOrReconnect()) {
							commandMap.put("singleCommand", line);
							result = ecs.getEngineAPI().invokeCommand(commandMap);
							Map<String, Object> context = (Map<String, Object> )result.get("context");
							if (context!=null) {
								Object returnCode = context.get("lastExecutionDeliveryReturnCode");
								System.out.println(returnCode);
							}								
							System.out.println(result.get("singleResult"));
						}
					}
				}
			}
			
		} catch (Exception e) {
			// Any exception, including one from a command, ends the loop and returns false.
			isEquals = false;
		}
		
		return isEquals;


	}
	
}
