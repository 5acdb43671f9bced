/*
 * Resolves a remote engine from a session's host and port, then confirms and sends restart, delete
 * or stop requests to it. getSessionEngine first matches the selected Runtime logs by host and
 * port. Failing that, it tries a direct registry lookup, and as a last resort offers every
 * selected Runtime. When more than one candidate remains, it asks the user through
 * LogsSelectionDialog. Each session operation returns quietly without an engine, asks for
 * confirmation, calls the engine with the session id and then refreshes the runtime on the default
 * display.
 */
package com.zenriza.ui.criteria.editor.action;

import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.log.engine.EngineRegistry;
import com.torrimex.app.execution.logs.Log;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.sessionruntime.SessionRuntime;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class SessionActionUtils {
	/**
	 * Returns null on cancel, on a RemoteException, or when no engine could be reached. Every null
	 * result except cancel shows an error dialog first.
	 */
	public static IEngineServerAPIV1_2 getSessionEngine(String host, String port) {
		IEngineServerAPIV1_2 engine = null;
		List<Log> matchedRuntime = new ArrayList<Log>();
		for (Log log : Session.getInstance().getSelectedLogs()) {
			// A Runtime log matches only if both the host and the numeric port are equal. For
			// example, host "a" with port "8080" matches a Runtime at a:8080 but not one at
			// a:8081.
			if (log instanceof com.torrimex.app.execution.logs.Runtime)
				if (((com.torrimex.app.execution.logs.Runtime) log).getHost().equals(host) &&
						( ((com.torrimex.app.execution.logs.Runtime) log).getPort() == Integer.valueOf(port).intValue()))
					matchedRuntime.add(log);
		}
		
		if (matchedRuntime.isEmpty()) {
			try {
				// Direct lookup by host and port, with no user or password. Any exception here is
				// swallowed and leaves engine null.
				engine = EngineRegistry.getDefault().getEngine(host, Integer.valueOf(port), null, null);
			}catch (Exception e) {}
			if (engine == null) {
				// Fallback: every selected Runtime becomes a candidate regardless of host and
				// port, so the user can choose one by hand.
				for (Log log : Session.getInstance().getSelectedLogs()) {
					if (log instanceof com.torrimex.app.execution.logs.Runtime) {
						matchedRuntime.add(log);
					}
				}
			}
		}
		
		Log matchedRuntimes = null;
		// Two or more candidates go to the dialog, and exactly one is used without asking. With
		// none, matchedRuntimes stays null and any engine from the direct lookup is kept.
		if (matchedRuntime.size() > 1) {
			LogsSelectionDialog logSelectionDialog = new LogsSelectionDialog(Display
					.getDefault().getActiveShell(), matchedRuntime);
			// Cancel returns null without showing an error dialog.
			if (logSelectionDialog.open() == Window.CANCEL) {
				return null;
			} 
			if (logSelectionDialog.getSelectedLog() != null) {
				matchedRuntimes = logSelectionDialog.getSelectedLog();
			}
		} else if (matchedRuntime.size() == 1) {
			matchedRuntimes = matchedRuntime.get(0);
		}
		
		try {
			// A chosen Runtime connects with its own stored user and password through
			// getEngineFromRuntime.
			if (matchedRuntimes != null)
				engine = getEngineFromRuntime((com.torrimex.app.execution.logs.Runtime) matchedRuntimes);
		} catch (Exception e) {
			// Only a RemoteException is reported, with its detail or, without one, its own message.
			// Other failures leave engine null and reach the generic error below.
			if (e instanceof RemoteException) {
				MessageDialog.openError(Display.getDefault()
						.getActiveShell(), "Error connecting to the Runtime",
						((RemoteException) e).detail != null ? ((RemoteException) e).detail.getMessage() : e.getMessage());	
				return null;
			}
		}
		
		if (engine == null) {
			MessageDialog.openError(Display.getDefault()
					.getActiveShell(), "Error connecting to the Runtime",
					"Impossible to contact Runtime");
		}
		return engine;
	}
	
	public static void sessionRestart(SessionRuntime sessionRuntime) {
		IEngineServerAPIV1_2 engine = SessionActionUtils.getSessionEngine(sessionRuntime.getEngineHost(), sessionRuntime.getEnginePort());
		if (engine == null)
			return;
		try {
			if (MessageDialog.openConfirm(Display.getDefault().getActiveShell(),	"Confirm Restart",
	                "Are you sure you want to restart this session ?")) {
				// The engine is called only after confirmation. Declining leaves the session
				// untouched and sends no refresh.
				engine.restartSession(sessionRuntime.getId());
				sessionRuntime.notifyRefresh(Display.getDefault());
			}
		} catch (RemoteException e) {
			// The dialog shows the message of the exception's nested detail; no refresh is sent
			// after a failure.
			MessageDialog.openError(Display.getDefault()
					.getActiveShell(), "Impossible to restart",
					e.detail.getMessage());	
			e.printStackTrace();
		}
	}
	
	public static void sessionDelete(SessionRuntime sessionRuntime) {
		IEngineServerAPIV1_2 engine = SessionActionUtils.getSessionEngine(sessionRuntime.getEngineHost(), sessionRuntime.getEnginePort());
		if (engine == null)
			return;
		try {
			if (MessageDialog.openConfirm(Display.getDefault().getActiveShell(),	"Confirm Delete",
	                "Are you sure you want to delete this session?")) {
				// Same confirm-then-call flow as sessionRestart. notifyRefresh runs only if
				// deleteSession returns without throwing.
				engine.deleteSession(sessionRuntime.getId());
				sessionRuntime.notifyRefresh(Display.getDefault());
			}
		} catch (RemoteException e) {
			MessageDialog.openError(Display.getDefault()
					.getActiveShell(), "Impossible to Delete",
					e.detail.getMessage());	
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow as sessionRestart, except that it calls stopSession with false as its second
	 * argument.
	 */
	public static void sessionStop(SessionRuntime sessionRuntime) {
		IEngineServerAPIV1_2 engine = SessionActionUtils.getSessionEngine(sessionRuntime.getEngineHost(), sessionRuntime.getEnginePort());
		if (engine == null)
			return;
		try {
			if (MessageDialog.openConfirm(Display.getDefault().getActiveShell(),	"Confirm Stop",
	                "Are you sure you want to stop this session?")) {
				engine.stopSession(sessionRuntime.getId(), false);
				sessionRuntime.notifyRefresh(Display.getDefault());
			}
		} catch (RemoteException e) {
			MessageDialog.openError(Display.getDefault()
					.getActiveShell(), "Impossible to Stop",
					e.detail.getMessage());	
			e.printStackTrace();
		}
	}
	
	/**
	 * Connects through the shared EngineRegistry with the runtime's host, port, user and password;
	 * any failure propagates to the caller.
	 */
	public static IEngineServerAPIV1_2 getEngineFromRuntime(com.torrimex.app.execution.logs.Runtime runtime) throws Exception {
		return EngineRegistry.getDefault().getEngine(runtime.getHost(), runtime.getPort(), runtime.getUser(), runtime.getPassword());
	}

}
