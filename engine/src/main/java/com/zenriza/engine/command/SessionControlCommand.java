/*
 * Runs a restart, stop or wait on an engine session. The action comes from parameter 0 and the
 * session id from parameter 1. Each branch calls the matching engine API method and prints the
 * outcome. Remote failures are reported with the session id.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

final class SessionControlCommand implements ICommandExecutorI {
	private EngineCommandLine shell;

	SessionControlCommand(EngineCommandLine shell) {
		this.shell = shell;

	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final void execute(CommandInstanceI command_statement) {
		String action = command_statement.getParameterValue(0);
		// This map is only used by the restart branch; wait builds its own map with the same key.
		Map restart_session_config = new HashMap();

		String id_session = command_statement.getParameterValue(1);
		restart_session_config.put("sessionId", id_session);

		// A null or unrecognised action falls through every branch, and the command prints
		// nothing.
		if ((action != null) && (action.equals("restart"))) {
			try {
				this.shell.engineApi.restartSession(restart_session_config);
				this.shell.out.println("Session :" + id_session + " is restarted");

			} catch (RemoteException exprt) {
				this.shell.out.println("can't restart session: " + id_session + " " + exprt.getMessage());
				exprt.printStackTrace();
			}
		} else if ((action != null) && (action.equals("stop"))) {

			try {
				int status = 0;
				// A -1 return from stopSession is taken to mean the session was not running; any
				// other value is reported as stopping.
				if ((status = this.shell.engineApi.stopSession(id_session, false)) == -1) {
					this.shell.out.println("Session :" + id_session + " is not running");
				} else {
					this.shell.out.println("Session :" + id_session + " is stopping");
				}
			} catch (RemoteException remtexcp) {
				this.shell.out.println("can't stop session: " + id_session + " " + remtexcp.getMessage());
				remtexcp.printStackTrace();
			}
		} else if ((action != null) && (action.equals("wait"))) {
			
			try {
				HashMap params = new HashMap();
				params.put("sessionId", id_session);
				// The value under "returnCode" is printed as is, so a map without that key prints
				// null.
				Map status = this.shell.engineApi.waitSession(params);
				this.shell.out.println(status.get("returnCode"));
			} catch (RemoteException remtexcp) {
				this.shell.out.println("can't wait session: " + id_session + " " + remtexcp.getMessage());
				remtexcp.printStackTrace();
			}
		}

	}
}
