package com.zenriza.engine.command;

import com.zenriza.engine.command.parser.CommandInstanceI;
import com.zenriza.engine.command.parser.ICommandExecutorI;
import com.zenriza.engine.service.Service;
import com.zenriza.engine.service.ServiceManager;

/**
 * Parameter 0 is the operation (start, stop or restart). Parameter 1 is the service name, looked
 * up in ServiceManager.INSTANCE. The session's user needs the Admin role.
 */
final class ServiceControlCommand implements ICommandExecutorI {
	private EngineCommandLine shell;

	ServiceControlCommand(EngineCommandLine shell) {
		this.shell = shell;

	}

	public final void execute(CommandInstanceI command_statement) {

		String service_name = command_statement.getParameterValue(1);
		Service currentService = ServiceManager.INSTANCE.getService(service_name);

		// An unknown service name stops the command before the operation is read.
		if (currentService == null) {
			this.shell.out.println("Service " + service_name + " doesn't exists");
			return;
		}
		try {
			// Services are driven here, not through the engine API, so the Admin right that the
			// API asks for them (soapServerAction) is checked by that call: a no-op when null.
			this.shell.engineApi.soapServerAction(null);
		} catch (Exception e) {
			this.shell.out.println(e.getMessage());
			return;
		}
		String operation = command_statement.getParameterValue(0);
		// Parameter 0 must be present, because equals is called on it directly.
		if (operation.equals("start")) {
			try {
				currentService.start();
				this.shell.out.println(String.valueOf(currentService.getName()) + " is started ");
			} catch (Throwable thr) {
				thr.printStackTrace();
				this.shell.out.println(thr.getMessage());
			}
		} else if (operation.equals("stop")) {
			try {
				currentService.stop();
				this.shell.out.println(String.valueOf(currentService.getName()) + " is stopped");

			} catch (Throwable thr) {
				thr.printStackTrace();
				this.shell.out.println(thr.getMessage());
			}

		} else if (operation.equals("restart")) {
			try {

				currentService.restart();
				this.shell.out.println(String.valueOf(currentService.getName()) + " is restarted ");

			} catch (Throwable thr) {
				thr.printStackTrace();
				this.shell.out.println(thr.getMessage());
			}

		} else {
			this.shell.out.println("unknown " + operation + " operation");
		}

	}
}
