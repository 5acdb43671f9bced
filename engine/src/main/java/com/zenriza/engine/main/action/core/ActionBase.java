/*
 * Holds the definition of one action at a position in a slash-separated path. It keeps the depth
 * and short name derived from that path, the parameters it exposes, user log definitions parsed
 * from DOM nodes, meta-information, and the incoming and outgoing links to other steps.
 * Package-level setters fill it in while a delivery is built, and some of them add extra
 * parameters to the variables map. register then wraps it in a runtime action, records that action
 * in the engine's maps and publishes every parameter statically. clear releases all of this once;
 * afterwards the variables map is null, so register and addVariable can no longer be used.
 */
package com.zenriza.engine.main.action.core;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.StbObject;
import com.zenriza.engine.common.VariablePublicationMode;
import com.zenriza.engine.common.VariableType;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.manager.Action;
import com.zenriza.engine.manager.ActionLogger;
import com.zenriza.engine.manager.CodeActionInstance;
import com.zenriza.engine.manager.ConnectionFactory;
import com.zenriza.engine.manager.ThreadedAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActionBase extends StbObject {
	
	private Delivery context;
	
	/**
	 * Parameters keyed by their getKey value; adding a parameter whose key is already present
	 * replaces the earlier entry, so re-adding the same core parameter from a setter leaves one
	 * entry.
	 */
	private Map<String, ActionParameter> variables = new HashMap<String, ActionParameter>();

	public final Map<String, ActionParameter> getVariables() {
		return variables;
	}

	private int depth = 1;
	
	private ActionParameter beginActionVariable = new BeginActionVariable(this, this, VariableType.CORE_BEGIN_ACTION);
	private ActionParameter dynamicNameVariable = new DynamicNameVariable(this, this, VariableType.CORE_DYNAMIC_NAME);
	private ActionParameter actionIdVariable = new ActionIdVariable(this, this, VariableType.CORE_ACTION_ID);
	
	ActionParameter restartPointVariable = new RestartPointModeVariable(this, this, VariableType.CORE_RESTART_POINT_MODE);

	
	private ActionParameter nbEnabledExecutionsVariable = new NbEnabledExecutionsVariable(this, this, VariableType.CORE_NB_ENABLED_EXECUTIONS);
	private ActionParameter toleratedErrorVariable = new ToleratedErrorVariable(this, this, VariableType.CORE_TOLERATED_ERROR);
	
	String path;
	public String actionName;
	ProcessAction parent;
	String state;
	
	private String dynamicName;
	private boolean toleratedErrorEnabled;
	private boolean beginActionEnabled;
	
	private int order;
	
	private List<ActionLogger> beforeExecutionLogs;
	private List<ActionLogger> afterExecutionLogs;
	
	private Action action;
	
	Map<String, String> metaInfo = new HashMap<String, String>();
	
	public final int getDepth() {
		return depth;
	}
	
	public ActionBase(Delivery context, String path, String actionName) {
		// Stays -1 until setOrder is called.
		order = -1;
		this.addVariable(this.toleratedErrorVariable);
		this.addVariable(this.nbEnabledExecutionsVariable);
		this.addVariable(this.actionIdVariable);
		// Neither isOpen nor isClosed is true for this initial state; only "open" or "close" makes
		// them true.
		this.state = "default";
		
		this.context = context;
		this.path = path;
		this.actionName = actionName;
		
		// compute depth
		int dpth = 1;
		// Counts '/' characters from index 1 onward, so a leading slash is not counted: "/a/b"
		// finds one at index 2 and gives depth 2, while "a/b/c" finds two and gives 3. A null path
		// throws here.
		int idx=0;
		int from = 1;
		
		while (idx!=-1) {
			idx = path.indexOf("/",from);
			if (idx!=-1) {
				from = idx+1;
				dpth++;
			}
		}

		this.depth = dpth;
	}
	
	
	Set<ActionLinkDefinition> incomingSteps = new HashSet<ActionLinkDefinition>();
	Set<ActionLinkDefinition> outgoingSteps = new HashSet<ActionLinkDefinition>();
	
	public final ProcessAction getParent() {
		return parent;
	}
	
	public final boolean isOpen() {
		if (this.state != null && this.state.equals("open")) {
			return true;
		} else {
			return false;
		}
	}
	
	public final boolean isClosed() {
		if (this.state != null && this.state.equals("close")) {
			return true;
		} else {
			return false;
		}
	}
	
	final void setDynamicName(final String dynamicName) {
		this.dynamicName = dynamicName;
		
		// A null or empty name leaves the dynamic-name parameter out of the variables map; a
		// non-empty name adds it.
		if (this.dynamicName!=null && !this.dynamicName.isEmpty()) {
			this.addVariable(this.dynamicNameVariable);
		}
	}
	
	private String shortName;
	
	final void loadUserLogs(final NodeList lst) {
		try {
			if (lst!=null && lst!=null) {
				// Only nodes named userLog are read; the path and value attributes are optional,
				// but trigger is required, and an exception outside the inner catches is logged
				// once by the outer catch and ends processing of the remaining nodes.
				for (int i = 0; i < lst.getLength(); i++) {
					final Node n = lst.item(i);
					if (!n.getNodeName().equals("userLog")) 
						continue;
					
					final ActionLogger ui = new ActionLogger();
					
					try {
						ui.targetPath = n.getAttributes().getNamedItem("path").getNodeValue();
					} catch (Exception e) {}
					ui.trigger = n.getAttributes().getNamedItem("trigger").getNodeValue();
					
					
					try {
						ui.value = n.getAttributes().getNamedItem("value").getNodeValue();
					} catch (Exception e) {}
					
					NodeList cn = n.getChildNodes();
					
					for (int k=0; k<cn.getLength(); k++) {
						Node ach = cn.item(k);
						
						String nn = ach.getNodeName();
						
						// Text or CDATA children supply the message value only when no value
						// attribute was given.
						if (ui.value==null && (ach.getNodeType() == Node.TEXT_NODE || ach.getNodeType() == Node.CDATA_SECTION_NODE)) {
							ui.value = (ui.value!=null ? new StringBuilder(ui.value).append(ach.getNodeValue()).toString() : ach.getNodeValue());
							continue;
						} 
						if (nn.equals("logger")) {
							NodeList ccn = ach.getChildNodes();
							
							if (ccn.getLength()>=1) {
								String s = ccn.item(0).getNodeValue();
								
								if (s!=null && !s.isEmpty()) {
									// This console logger name is stored as the other Global
									// console logger name; any other non-empty name is stored as
									// written.
									if (s.equals(Global.comIndyEngineMainConsoleLogger)) {
										ui.loggerNames.add(Global.comIndyEngineConsoleLogger);
									} else {
										ui.loggerNames.add(s);
									}
								}
							}
						} else if (nn.equals("info") || nn.equals("debug") || nn.equals("error") || nn.equals("warn") || nn.equals("trace") || nn.equals("fatal")) {
							NodeList ccn = ach.getChildNodes();
							
							if (ccn.getLength()>=1) {
								String s = ccn.item(0).getNodeValue();
								
								if (s!=null && !s.isEmpty()) {
									ConnectionFactory ic = new ConnectionFactory(ui);
									ic.expression = s;

									try {
										Node sn = ccn.item(0).getAttributes().getNamedItem("status");
										if (sn != null) {
											String ss = sn.getNodeValue();
											
											// Statuses may be separated by space, comma or
											// semicolon, so "ok;warn" adds two statuses.
											String[] ls = ss.split("[ ,;]");
											
											for (String el : ls) {
												ic.addStatus(el);
											}
										}
									} catch (NullPointerException e) {
									}
									ic.level = ActionLogger.levelCodes.get(nn);
									
									// Keyed by level name, so a second element of the same level
									// replaces the first.
									ui.messages.put(nn, ic);
								}
							}
						}
						
					}
					
					// A userLog without any logger element is discarded.
					if (ui.loggerNames != null && ui.loggerNames.size() > 0) {
						this.addUserLog(ui);
					}
						
				}
			}
		} catch (Exception e) {
			Global.getActionCodeLogger().error("Error during analysing metaInf", e);
		}
		
		
	}
	
	final void addUserLog(final ActionLogger ui) {
		// Lists are created lazily on first use, so the getters return null when no log with that
		// trigger exists; triggers other than beforeExecution and afterExecution are ignored.
		if (ui.trigger.equals("beforeExecution")) {
			if (this.beforeExecutionLogs == null) 
				this.beforeExecutionLogs = new ArrayList<ActionLogger>();
			this.beforeExecutionLogs.add(ui);
		} else if (ui.trigger.equals("afterExecution")) {
			if (this.afterExecutionLogs == null) 
				this.afterExecutionLogs = new ArrayList<ActionLogger>();
			this.afterExecutionLogs.add(ui);
		}
	}
	
	void addMetaInfo(final String name, final String value) {
		this.metaInfo.put(name,value);
		// Also indexes this action in the delivery's actionsById map under the meta-info name, so
		// a later action with the same name replaces it there.
		this.context.actionsById.put(name, this);
	}

	public final Action getAction() {
		return action;
	}
	
	public final void setAction(final Action action) {
		this.action = action;
	}

	public final Map<String, String> getMetaInfo() {
		return metaInfo;
	}

	final void setToleratedErrorEnabled(final boolean toleratedErrorEnabled) {
		this.toleratedErrorEnabled = toleratedErrorEnabled;
		if (this.toleratedErrorEnabled) {
			addVariable(this.toleratedErrorVariable);
		}
	}

	final void setOrder(final int order2) {
		this.order = order2;
	}

	final void setBeginActionEnabled(final boolean beginAction) {
		this.beginActionEnabled = beginAction;
		if (this.beginActionEnabled) {
			addVariable(this.beginActionVariable);
		}
	}

	public final String getPath() {
		return path;
	}

	public final String getDynamicName() {
		return dynamicName;
	}
	
	public final String getShortName() {
		// Computed on first call and cached: "/proc/step" gives "step", and a path without '/' is
		// returned whole; later changes to path do not change the cached value.
		if (this.shortName == null) {
			int i;
			if ((i = this.path.lastIndexOf('/')) > -1)
				this.shortName = this.path.substring(i + 1);
			else
				this.shortName = this.path;
		}
		return this.shortName;
	}

	public final int getOrder() {
		return order;
	}

	public final boolean isToleratedErrorEnabled() {
		return toleratedErrorEnabled;
	}

	public final boolean isBeginActionEnabled() {
		return beginActionEnabled;
	}

	public final List<ActionLogger> getAfterExecutionLogs() {
		return afterExecutionLogs;
	}

	private boolean cleared;
	
	@Override
	public void clear() throws Exception {
		// The cleared flag turns repeated calls into no-ops.
		if (!this.cleared) {
			if (this.afterExecutionLogs != null)
				this.afterExecutionLogs.clear();
			this.afterExecutionLogs = null;
			if (this.beforeExecutionLogs != null) 
				this.beforeExecutionLogs.clear();
			this.beforeExecutionLogs = null;
			
			this.cleared = true;
			
			if (this.variables != null) {
				for (ActionParameter v: this.variables.values()) {
					// Each parameter is cleared before the map itself is emptied and dropped.
					v.clear();
				}
				this.variables.clear();
				this.variables = null;
			}
			
			this.parent = null;
			this.context = null;
			this.action = null;
			
			if (this.incomingSteps != null) {
				this.incomingSteps.clear();
			}
			this.incomingSteps = null;
			if (this.outgoingSteps != null) 
				this.outgoingSteps.clear();
			this.outgoingSteps = null;
			
			super.clear();
		}
	}

	public final List<ActionLogger> getBeforeExecutionLogs() {
		return beforeExecutionLogs;
	}

	
	private boolean ended;
	private boolean stopped;
	
	final void markEnded(boolean withError) {
		this.ended = true;
	}
	
	final void markStopped(boolean withError) {
		this.stopped = true;
	}
	
	
	final void addVariable(final ActionParameter v) {
		this.variables.put(v.getKey(), v);
	}

	public final boolean isEnded() {
		return ended;
	}

	public final boolean isStopped() {
		return stopped;
	}

	public final String getTypeName() {
		// Any ProcessAction reports "Process"; every other action reports "Code".
		if (this instanceof ProcessAction) {
			return "Process";
		} else {
			return "Code";
		}
	}
	
	public final void register(final MainEngine engine) throws EngineExceptionI {
		// TechnologyAction instances get a threaded runtime action; all other actions get a code
		// action instance.
		if (this instanceof TechnologyAction) {
			this.action = new ThreadedAction(this,engine);
		} else {
			this.action = new CodeActionInstance(this,engine);
		}
		
		// The runtime action is stored under its action name in actions and under its action id in
		// actionsByName; an existing entry with the same key is replaced.
		engine.actions.put(this.action.getActionName(),this.action);
		engine.actionsByName.put(this.action.getActionId(),this.action);
		
		for (ActionParameter sp : this.variables.values()) {
			// Each parameter is published in STATIC mode with both boolean flags false, using its
			// type's enum name as the type string.
			this.action.getVariablePublisher().publishWithMode(sp.getName(), sp.getValue(), sp.getType().name(), false, false, VariablePublicationMode.STATIC);
		}
	}

	/**
	 * True when a binded link leaves this action: it is the source of a bind.
	 */
	public final boolean hasSourceBind() {
		if (this.outgoingSteps != null) {
			for (ActionLinkDefinition step : this.outgoingSteps) {
				if (step.isBinded())
					return true;
			}
		}
		return false;
	}

	/**
	 * Defaults to true and is only reachable for change from this package.
	 */
	boolean stopBindOnError = true;

	public final boolean isStopBindOnError() {
		return stopBindOnError;
	}

}
