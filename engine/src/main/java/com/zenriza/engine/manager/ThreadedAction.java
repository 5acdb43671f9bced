package com.zenriza.engine.manager;

import com.zenriza.crypto.ResourceCipher;
import com.zenriza.engine.Global;
import com.zenriza.engine.action.common.IActionCodeI;
import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.VariableType;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.exceptions.OtherExceptionI;
import com.zenriza.engine.common.objects2.IVariable;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.main.action.ActionBindI;
import com.zenriza.engine.main.action.core.ActionBase;
import com.zenriza.engine.main.action.core.TechnologyAction;
import com.zenriza.engine.main.scripting.ScriptManagerI;

import java.util.Iterator;

/***
 * This class describe a treatment which can be exectuted when an action is
 * activated.
 */
public final class ThreadedAction extends Action {
	private IActionCodeI actionCode;
	private Thread thread;

	/**
	 * Constructor.
	 * 
	 * @param action
	 *            Action master to which is attached this sub
	 *            action.
	 * @param context
	 *            Session in which this process will be executed
	 *            {@link MainEngine}
	 * @throws EngineExceptionI
	 */
	public ThreadedAction(ActionBase action, MainEngine context)
			throws EngineExceptionI {
		super(action, context);
	}

	@Override
	public synchronized void notifyAction() {
		// Beyond the base notification, the action is queued with the thread manager, whose loop
		// then ends it through endAction.
		super.notifyAction();

		// This action can be anonymous
		threadManager.addPendingAction(this);
	}

	public synchronized void activate() {
		// The flag is set before the graph update. A failed update is only printed and does not
		// stop activation.
		this.connectedBindedAndRunning = true;

		try {
			this.updateActionAndLinkGraph();
		} catch (EngineExceptionI e) {
			e.printStackTrace();
		}

		CodeActionInstance parent = this.getParentAction();

		// The parent is marked changed so the manager's next pass looks again at which of its
		// actions can start. wakeUp rouses the loop without queuing this action as pending.
		parent.changed = true;
		super.notifyAction();
		threadManager.wakeUp();
	}

	/** Code executed */
	private IVariable executedVariable = null;

	private IActionCodeI createActionCode() throws EngineExceptionI,
			ClassNotFoundException, InstantiationException,
			IllegalAccessException {

		final IActionCodeI ac;

		// --------------------------------------------------------------------------------
		// Creates the object containing the action code
		// --------------------------------------------------------------------------------
		Class<?> cls = Class.forName(((TechnologyAction) this.getActionStatic())
				.getTechnology()); // type de scripting
		// The technology class needs an accessible no-argument constructor. An instance that does
		// not implement IActionCodeI makes this method return null.
		Object process = cls.newInstance();

		// --------------------------------------------------------------------------------
		// SCRIPTS execution
		// We need to substitue all the global configuration in the
		// scripts
		// --------------------------------------------------------------------------------
		ScriptManagerI scriptManager = new ScriptManagerI();

		// substitute the variables
		String subscript = this.getScriptText();
		// executedCode stays null when there is no script, when either substitution yields
		// nothing, or when a tolerated scripting error occurs.
		String executedCode = null;
		if (subscript != null) {

			// If the code is encrypted then we decrypt it ! :-)
			if (this.isEncrypted()) {
				try {
					ResourceCipher cg = new ResourceCipher("b.old");
					subscript = cg.decryptString(subscript);
				} catch (OtherExceptionI e) {
					throw new EngineExceptionI(e);
				}
			}

			subscript = Global.transformVariableExpression(this.getActionName(),
					this.getMainEngine().context, subscript);

			String substitutedCode = null;
			try {
				substitutedCode = scriptManager.executeSubstitutionScript(
						this.getActionContext(), subscript, "e");
			} catch (EngineExceptionI ex) {
				// An error of type 7 is tolerated only when the context allows scripting errors.
				// Every other error is rethrown wrapped.
				if (ex.exceptionType == GlobalVarI.EXCEPTION_TYPE_SCRIPT
						&& this.getActionContext().getAllowsScriptingErrors()) {
					substitutedCode = null;
				} else {
					throw new EngineExceptionI(ex);
				}
			}

			// The substituted text is published only for code that is not encrypted, and it goes
			// through a second substitution pass.
			if (substitutedCode != null && !substitutedCode.isEmpty()) {

				// We do not keep the dynamic part except in clear action
				if (!this.isEncrypted()) {
					// Save the code executed
					this.executedVariable = this.getActionContext().getPublisher()
							.publishTypedMode(
									VariableType.CORE_ACTION_EXECUTED_TXT,
									substitutedCode);
				}

				// --------------------------------------------------------------------------------
				// SCRIPTS execution use the engine to define a defacto constructor
				// action
				// --------------------------------------------------------------------------------

				try {
					executedCode = scriptManager.executeSubstitutionScript(
							this.getActionContext(), substitutedCode, "s");
				} catch (EngineExceptionI ex) {
					if (ex.exceptionType == GlobalVarI.EXCEPTION_TYPE_SCRIPT
							&& this.getActionContext().getAllowsScriptingErrors()) {
						executedCode = null;
					} else {
						throw new EngineExceptionI(ex);
					}
				}
			}
		} else
			this.executedVariable = null;

		if (process instanceof IActionCodeI) {
			ac = (IActionCodeI) process;
			ac.defineActionCode(executedCode);
			ac.setContexts(this.getActionName(), this.getActionContext(),
					this.getMainEngine().context);

			// Set the Script and the encryption state
			ac.setEncrypted(this.isEncrypted());

		} else
			ac = null;

		return ac;
	}

	/**
	 * the true code executed
	 * 
	 * @param executedCode
	 *            the true code executed
	 */
	public void setExecutedVariable(IVariable executedCode) {
		this.executedVariable = executedCode;
	}

	/**
	 * @return the executed text from the Variable containing the code
	 */
	public String getExecutedText() {
		if (this.executedVariable != null)
			return this.executedVariable.getValue();

		return null;
	}

	/**
	 * This method reinit the element lists.
	 */
	@Override
	public void resetForReexecute() {
		super.resetForReexecute();
		this.executedVariable = null;
	}

	/**
	 * Action start method.All Actions are started here.
	 * 
	 * @throws EngineExceptionI
	 */
	public Thread startThread() throws EngineExceptionI {
		// --------------------------------------------------------------------------------
		// Reinit Starting
		// --------------------------------------------------------------------------------
		initStart();
		// SI variables
		this.setIsRestartPoint(0);

		// --------------------------------------------------------------------------------
		// Log begin of de SL
		// --------------------------------------------------------------------------------
		this.getMainEngine().userLog.logAction(this);

		// --------------------------------------------------------------------------------
		// Execution
		// --------------------------------------------------------------------------------
		if (this.getActionStatic().isEnded())
			this.setActionState(GlobalVarI.ACTION_BINDED_AND_RUNNING);
		else
			this.setActionState(GlobalVarI.ACTION_RUNNING);

		// An EngineExceptionI is rethrown as it is, and any other failure is wrapped, so
		// startThread throws only EngineExceptionI.
		try {
			actionCode = this.createActionCode();
		} catch (Exception exx) {
			if (exx instanceof EngineExceptionI)
				throw (EngineExceptionI) exx;
			else
				throw new EngineExceptionI(exx);
		}

		// The returned thread has not been started yet; ThreadManager.startAction starts it.
		thread = actionCode.runAction();
		return thread;
	}

	@Override
	protected final void writeEndVariable() {
		// A count of -1 from the action code means no bind iteration count is published.
		super.writeEndVariable();

		// Publish the number of binded records read, unless it is -1
		if (actionCode != null && actionCode.getNumBindedReadRecord() != -1)
			this.getVariablePublisher().publishDynamic(
					VariableType.CORE_BIND_ITERATIONS
							.getName(),
					Integer.valueOf(actionCode.getNumBindedReadRecord()),
					VariableType.CORE_BIND_ITERATIONS
							.getType(), false);
	}

	/**
	 * Stops the action and its action code when it can be stopped.
	 */
	@Override
	public final void stopAction() {
		// --------------------------------------------------------------------------------
		// Reinit Starting
		// --------------------------------------------------------------------------------
		this.setActionState(GlobalVarI.ACTION_KILLING);

		// --------------------------------------------------------------------------------
		// Detection of Auto Stopping
		// --------------------------------------------------------------------------------
		if (this.getCanBeStopped() && this.actionCode != null
				&& this.getCanBeStopped()) {
			Global.dLog.write(this.getMainEngine().getSessionName(),
					"Action=>stopAction", this.getActionName()
							+ " : Just Before invoking StopAction "
							+ this.getActionName(), 4, this
							.getActionStatic().getDepth(),
					"ERROR");

			// Before this call the state was set to -3, and finishAction maps a nonzero status
			// from an action in state -3 to -2 rather than -1.
			this.actionCode.stopAction(this.thread);
		}
	}

	@Override
	public void prepare() {
	}

	@Override
	public boolean isProcess() {
		return false;
	}

	@Override
	public boolean hasFather() {
		return true;
	}

	@Override
	public void reset() {
		// The thread is cleared before the base reset, so getThread returns null for a reset
		// action.
		this.thread = null;
		super.reset();
	}

	public final Thread getThread() {
		return this.thread;
	}

	public final void finishAction() throws EngineExceptionI {
		try {
			this.debug("Will be end", null);

			// Process termination must occur
			// before end variable are written
			this.connectedBindedAndRunning = false;

			// Without action code the current state is kept. A status of 0 gives 1. A nonzero
			// status gives -2 when the state is -3, otherwise -1.
			int newState = this.actionCode != null ? this.actionCode
					.getStatus() != 0 ? this.getActionState() == GlobalVarI.ACTION_KILLING ? GlobalVarI.ACTION_KILLED
					: GlobalVarI.ACTION_WITH_ERRORS
					: GlobalVarI.ACTION_EXECUTED
					: this.getActionState();

			// State -2 reports the child as killed. State -1 reports it as failed only when
			// raiseErrorIfFailed is true.
			if (newState != GlobalVarI.ACTION_EXECUTED) {
				if (newState == GlobalVarI.ACTION_KILLED) {
					this.getParentAction().childKilled(this);
				} else if (newState == GlobalVarI.ACTION_WITH_ERRORS && this.raiseErrorIfFailed()) {
					this.getParentAction().childFailed(this);
				}
				// Stop the target binded actions
				if (this.getActionStatic().isEnded()) {
					// A waiting bind is stopped, otherwise its running
					// children are stopped
					for (ActionBindI lab : this.getLstTrgBinds().values()) {
						// For each target bind, a bind that is still waiting is stopped as a
						// whole. Otherwise each active, stoppable child that is not already
						// killing is stopped.
						Iterator it = lab.lstBindedActions.values()
								.iterator();
						if (lab.bindWaiting)
							lab.stopBind();
						else
							while (it.hasNext()) {
								Action child = (Action) it.next();
								if (child.isActive() && child.getCanBeStopped()
										&& !(child.isKilling())) {
									Global.dLog
											.write(this.getMainEngine()
													.getSessionName(),
													"Action=>run",
													this.getActionName()
															+ " : "
															+ "Stopping "
															+ child.getActionName()
															+ " by srcBindedAction",
													2, this
															.getActionStatic()
															.getDepth(),
													"DEBUG");

									child.stopAction();
								}
							}
					}
				}

			}

			// The new state is set before isDone and writeEndVariable, which both depend on it.
			this.setActionState(newState);

			if (this.isDone())
				this.incrNbExecution();

			this.writeEndVariable();

			this.updateActionAndLinkGraph();
			this.getParentAction().changed = true;
			this.debug("Is ended", null);
		} catch (Throwable e) {
			// Any failure during ending still writes the end variable and reports the child as
			// failed.
			this.setToError("Error when stopping action", e);
			this.writeEndVariable();
			this.getParentAction().childFailed(this);
		} finally {
			// The parent is told of the end and the user log is closed even when ending fails.
			if (this.getParentAction() != null)
				this.getParentAction().childEnded(this);

			// Copy the user log
			this.CopyContextToULog();
			this.getMainEngine().userLog.closeAction(this);
		}
	}

	/**
	 * @return true when the code is encrypted
	 */
	private boolean isEncrypted() {
		// Only a TechnologyAction store can be encrypted or carry script text.
		if (this.store instanceof TechnologyAction)
			return ((TechnologyAction) this.store).isEncrypted();
		else
			return false;
	}

	/**
	 * @return the Script text stored in the {@link TechnologyAction}
	 */
	public String getScriptText() {
		if (this.store instanceof TechnologyAction)
			return ((TechnologyAction) this.store).getText();
		else
			return null;
	}

	@Override
	public void clear() throws Exception {
		super.clear();
		actionCode = null;
		executedVariable = null;
		thread = null;
	}
}
