/*
 * Base class for one executable node of the engine's action graph. It ties an action to its
 * variable container and publishes its core variables through a VariablePublisher: dates,
 * duration, return code, execution count, messages and stack trace. It also keeps the incoming and
 * outgoing ActionCondition links. A run starts with initStart, which sets the iteration, activates
 * incoming links, sets the begin date, evaluates variables and writes start logs. After the
 * subclass work, setActionState and updateActionAndLinkGraph mark outgoing links by outcome, and
 * writeEndVariable publishes the end date, errors and end logs. Dates exist only as published
 * Variable strings, parsed back with a single pattern.
 */
package com.zenriza.engine.manager;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.VariablePublicationMode;
import com.zenriza.engine.common.VariableType;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.ActionCondition;
import com.zenriza.engine.main.EngineContextI;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.main.action.ActionBase;
import com.zenriza.engine.main.action.ActionBindI;
import com.zenriza.engine.main.action.ActionStaticInfo;
import com.zenriza.engine.main.action.IAction;
import com.zenriza.engine.main.action.variables.VariableContainer;
import com.zenriza.engine.main.action.variables.VariableEvaluator;
import com.zenriza.engine.main.scripting.ScriptManagerI;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class Action extends ActionBase
{
	Map<String, Variable> dynamicVars = new HashMap<String, Variable>();

	private boolean beginAction = false;

	@Override
	public boolean getBeginAction()
	{
		// True if either this instance's flag or the static store flag is set, so
		// setBeginAction(false) cannot hide a begin action declared in the store.
		if (!beginAction && !store.isBeginAction())
			return false;
		return true;
	}

	@Override
	public void setBeginAction(boolean beginAction) throws EngineExceptionI
	{
		this.beginAction = beginAction;
		// Only a true value is published; clearing the flag publishes nothing, so the published
		// variable keeps its last value.
		if (beginAction)
			getActionContext().getPublisher().publish(VariableType.CORE_BEGIN_ACTION, Boolean.toString(beginAction));
	}

	/**
	 * Field initializers run before the constructor body, so the publisher already exists when the
	 * constructor publishes the execution count.
	 */
	VariablePublisher	variablePublisher	= new VariablePublisher(this);

	public Variable addLocalVariable(String name, Object value, String type, boolean isObservable,
			boolean substitute, boolean isHidden, VariablePublicationMode mode)
	{
		// A null or empty name is rejected with null; nothing is added or reported.
		if (name == null || name.isEmpty())
			return null;
		Variable v = variableContainer.addLocalVariable(name, value, type, isObservable, substitute, isHidden);
		if (v != null)
			v.setMode(mode);
		// Observable variables are reported to the main engine right after creation; the mode is
		// only set when the container actually returned a variable.
		if (isObservable && v != null)
		{
			getMainEngine().reportVariable(v, this);
		}

		return v;
	}

	public void CopyContextToULog() throws EngineExceptionI
	{
		// Walks every local variable of this action's container with a ContextCopier bound to this
		// action.
		this.variableContainer.scanLocalVariable(new ContextCopier(this));
	}

	public VariablePublisher getVariablePublisher()
	{
		return variablePublisher;
	}

	/**
	 * The same evaluator serves evaluateActionVariables and evaluateExpression; each call gets its
	 * own ScriptManagerI.
	 */
	VariableEvaluator evaluator = new ExpressionEvaluator(this);

	EngineRunner threadManager;

	VariableContainer	variableContainer;

	private String actionRuntimeName;

	@Override
	public void setActionRuntimeName(String name)
	{
		actionRuntimeName = name;
	}

	@Override
	public String getActionRuntimeName()
	{
		// Falls back to the static action name until a runtime name is set or computed by
		// evaluateActionVariables.
		if (actionRuntimeName != null)
			return actionRuntimeName;
		else
			return getActionName();
	}

	private IVariableGetter	variableGetter = new VariableGetter(this);
	Variable stateVar;
	private String runtime_short_name;
	private String stackTrace;

	@Override
	public void evaluateActionVariables() throws EngineExceptionI
	{
		ScriptManagerI sc = new ScriptManagerI();
		variableContainer.evaluateAllVariable(sc, evaluator);

		// A dynamic name only applies when the static definition declares one and the
		// CORE_DYNAMIC_NAME local variable exists after evaluation.
		if (getActionStatic().getDynamicName() != null && !getActionStatic().getDynamicName().isEmpty())
		{
			Variable v = variableContainer.getLocalVariable(VariableType.CORE_DYNAMIC_NAME.getName());
			if (v != null)
			{
				actionRuntimeName = v.getValue();
			}
		}
		// Otherwise the static name is itself evaluated as an expression, but only if no runtime
		// name is already set; resetForReexecute nulls it so the next run evaluates it again.
		if (actionRuntimeName == null)
			actionRuntimeName = evaluator.evaluate(getActionName(), sc);

		// The short name is the last path segment, e.g. "proc/sub/load" gives "load"; a name
		// ending in "/" gives an empty string.
		if (actionRuntimeName.contains("/"))
			runtime_short_name = actionRuntimeName.substring(actionRuntimeName.lastIndexOf("/") + 1);
		else
			runtime_short_name = actionRuntimeName;

	}

	@Override
	public String getRuntimeShortName()
	{
		// Null until evaluateActionVariables has run at least once.
		return runtime_short_name;
	}
	
	@Override
	public String evaluateExpression(String value) throws EngineExceptionI
	{
		return this.evaluator.evaluate(value, new ScriptManagerI());
	}

	public EngineRunner getThreadManager()
	{
		return threadManager;
	}

	public void setThreadManager(EngineRunner threadManager)
	{
		this.threadManager = threadManager;
	}

	public IVariableGetter getVariableGetter()
	{
		return this.variableGetter;
	}
	

	public Action(ActionStaticInfo.ActionNode action, MainEngine engine) throws EngineExceptionI
	{
		super(action, engine);

		// The container is fetched from the engine context by the static action name.
		variableContainer = engine.context.getVariableContainer(this.getActionName());
		// Published as "0" at construction so the counter variable exists before any run.
		getVariablePublisher().publish(VariableType.CORE_NB_EXECUTIONS, "0");

		// Back-reference on the static node; getParentAction of child actions reaches this object
		// through it.
		action.setAction(this);

		// Link tables are created here and set to null again by clear().
		lstChildLinks = new Hashtable<String, ActionCondition>();
		lstFatherLinks = new Hashtable<String, ActionCondition>();
	}

	public void writeErrorOnParent(String text, Exception e, boolean isError)
	{
		// Publishes on the parent, not on this action: text is joined directly to the exception
		// message and goes to CORE_RET_MESS when isError, else CORE_WARNING.
		Action p = (Action) getParentAction();
		p.getVariablePublisher().publish(isError ? VariableType.CORE_RET_MESS : VariableType.CORE_WARNING, text + e.getMessage());
	}

	public static NodeList parseMetaInf(String metaInf) throws ParserConfigurationException, SAXException, IOException
	{
		NodeList meta = null;
		if (metaInf != null && !metaInf.isEmpty())
		{
			// Wrapping in a synthetic root lets metaInf hold several top-level elements, e.g.
			// "<a/><b/>" yields two child nodes; text between elements also appears as child
			// nodes. Null or empty input returns null.
			String m = "<root>" + metaInf + "</root>";
			DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
			Document doc = docBuilder.parse(new InputSource(new StringReader(m)));

			NodeList root = doc.getElementsByTagName("root");
			meta = root.item(0).getChildNodes();
		}
		return meta;
	}

	@Override
	public Enumeration<ActionCondition> getActionChildGraphLink()
	{
		// lstChildLinks is null only after clear(), in which case an empty enumeration is
		// returned.
		if (this.lstChildLinks != null)
			return this.lstChildLinks.elements();
		else
			return EMPTY_ENUMERATION;
	}

	public static NodeList parseMetaInf2(NamedNodeMap namedNodeMap)
	{
		// Any failure, from a missing attribute to malformed XML, yields null, so callers cannot
		// tell an absent metaInf from an unparsable one.
		try
		{
			if (namedNodeMap == null)
				return null;
			if (namedNodeMap.getNamedItem("metaInf") == null)
				return null;
			String m = namedNodeMap.getNamedItem("metaInf").getNodeValue();
			return parseMetaInf(m);
		} catch (Exception e)
		{
			return null;
		}
	}

	@Override
	public void setActionState(int iState)
	{
		// The first call publishes the return-code variable and keeps it; later calls only update
		// its value in place.
		if (stateVar == null)
		{
			stateVar = getVariablePublisher().publish(VariableType.CORE_RET_CODE, iState);
		}
		else
		{
			stateVar.setValue(String.valueOf(iState));
		}
		super.setActionState(iState);
	}

	/**
	 * Updates an action status after the execution of it's code
	 */
	public void updateActionAndLinkGraph() throws EngineExceptionI
	{
		// A failed or killed action whose raiseErrorIfFailed returns true leaves every outgoing
		// link untouched.
		if ((this.isOnError() || this.isKilled()) && this.raiseErrorIfFailed())
			return;

		// The root action has no container, so there is nothing to propagate.
		if (getParentAction() == null)
			return;

		ActionContainer container = this.getParentAction();

		Action action = this;

		// The end date is read back from its published variable; if none is written yet, the
		// current time dates the conditions.
		Date ed = action.getEndDate();
		if (ed == null)
			ed = new Date();

		// ------- completed actions

		if (action.isDone() || action.isBindedAndRunning())
		{

			// On recupere les arcs de boites sortant de l'action

			for (Enumeration<ActionCondition> it = action.lstChildLinks.elements(); it.hasMoreElements();)
			{
				ActionCondition actionCondition = it.nextElement();

				// On trouve l'action destination de l'arc de boite
				Action actionDest = actionCondition.getDestination();

				// En fonction de la configuration de l'arc..
				if (actionCondition.getRelation().isOnSuccess())
				{
					// si l'action a été éxécutée et terminée
					if (action.isDone())
					{
						// For a completed source, a success link is consumed unless the
						// destination lists this action as a bind source. A unique link gets
						// status 20, which the on-end pass below turns into 1.
						if (!actionDest.hasSrcBind(action))
						{
							actionCondition.consume();
							if (actionCondition.info.unique)
							{
								actionCondition.markUsed();
								actionCondition.setStatus(20);
							}
						}
						// Done actions skip the binding branch; it is only reached when the action
						// is bound and still running (state 4).
						continue;
					}

					// A bound source that is still running releases its destination link now
					// rather than at the end.
					if (actionCondition.getRelation().getSourceStatic().isBinded())
					// If it is a binded condition
					{
						actionCondition.consume();
						// put status in error only for unique destinations
						if (actionCondition.info.unique)
						{
							actionCondition.markUsed();
							actionCondition.setStatus(1);
							actionCondition.setDate(ed);
							// Unlike the done case, this link is finalized at once: status 1, date
							// and log entry with true.
							container.getMainEngine().userLog.logCondition(actionCondition, new Boolean(true), ed);
						}
						else
						// decrement the copy
						{
							ActionBindI actionBind;

							// For a non-unique destination, the consumption counter of the
							// destination's bind for this source is decremented by -1, -1 instead.
							actionBind = actionCondition.getDestination().getActionContext().getSrcBind(action.getActionName());
							actionBind.modifyConsummation(actionDest.getActionName(), -1, -1);
						}
					}
				}
			}

			// si l'action est en cours de lancement, ou déja lancée mais pas encore terminée
			if (!action.isBindedAndRunning())
			{

				// A warning also counts as done but keeps state -1; only a clean run is set to
				// success (1), which also republishes the return code.
				if (!action.isOnError() && !action.isOnWarning())
				{
					action.setActionState(1);
				}

			}
			else if (true)
			{
			}
		} else if (action.isOnError())
		{
			// --------- failed

			// On recupere les arcs de boites sortant de l'action
			// En fonction de la configuration de l'arc..

			for (Enumeration<ActionCondition> it = action.lstChildLinks.elements(); it.hasMoreElements();)
			{
				ActionCondition actionCondition = it.nextElement();

				// For a failed run, only on-failure links fire; unique ones go to status 20 and
				// the action is flagged as redirected to KO.
				if (actionCondition.getRelation().isOnFailure()){
					actionCondition.consume();
					if (actionCondition.info.unique){
						actionCondition.markUsed();
						actionCondition.setStatus(20);
						action.setIsRedirectedKO(true);
					}
				}
			}
		}

		// Runs for every outcome: on-end links left at status 20 by the branches above become 1,
		// are dated and are logged with true only if the condition carries values.
		for (Enumeration<ActionCondition> it = action.lstChildLinks.elements(); it.hasMoreElements();)
		{
			ActionCondition actionCondition = it.nextElement();
			if (actionCondition.getRelation().isOnEnd() && actionCondition.getStatus() == 20)
			{
				actionCondition.setStatus(1);
				actionCondition.setDate(ed);
				if (!actionCondition.info.values.isEmpty())
					container.getMainEngine().userLog.logCondition(actionCondition, new Boolean(true), ed);
				else
					container.getMainEngine().userLog.logCondition(actionCondition, new Boolean(false), ed);
			}
		}

		if(action.getActionStatic().isBindSource()){
			if(action.getActionStatic().isBindSource()){
				if(action.isBindedAndRunning()){
					}
			}
		}
	}

protected void writeEndVariable(){
	// The thread manager derives the end date from the begin date when the run did not set one;
	// threadManager must be set by then.
	if (this.getEndDate() == null)
		this.setEndDate(threadManager.computeEndDate(this.getBeginDate()));

	// The error message is published only for a non-success state with a non-empty message, and
	// only if the variable "prefix + actionName/ret mess" is not already in context, so an earlier
	// message such as one written by a child is kept.
	if (getActionState() != 1 && this.getActionErrorMsg() != null && !this.getActionErrorMsg().isEmpty())
	{
		if (getMainEngine().context.existsVariable(Global.VAR_PREFIXE + this.getActionName() + "/" + VariableType.CORE_RET_MESS.getName()) == false)
			getVariablePublisher().publish(VariableType.CORE_RET_MESS, getActionErrorMsg());
	}

	// Same rule for the stack trace, using the text captured by setStackTrace.
	if (getActionState() != 1 && this.stackTrace != null && !this.stackTrace.isEmpty())
	{
		if (getMainEngine().context.existsVariable(Global.VAR_PREFIXE + this.getActionName() + "/" + VariableType.CORE_STACK_TRACE.getName()) == false)
			getVariablePublisher().publish(VariableType.CORE_STACK_TRACE, stackTrace);
	}

	// End logs come after the end variables so their expressions can refer to them.
	writeUserLogs(store.getEndLogs());
}

/**
 * Each entry's message per type is evaluated as an expression and sent to each target. Targets
 * "userconsole" and "mainconsole" (case-insensitive) log at info whatever the type, "stambialog"
 * goes to the engine user log, and any other name is a log4j logger name. One exception aborts the
 * rest of the list.
 */
private void writeUserLogs(List<UserLogEntry> lst){
	if(lst != null){
		try{
			Iterator<UserLogEntry> it = lst.iterator();
			while(it.hasNext()){
				UserLogEntry entry = it.next();
				Iterator<String> it2 = entry.messages.keySet().iterator();
				while(it2.hasNext()){
					String type = it2.next();
					String log = evaluateExpression(entry.messages.get(type));
					// Durations are kept in milliseconds per type and logged in whole seconds,
					// e.g. 2500 gives 2; a type without one gives 0.
					Integer duration = UserLogEntry.durations.get(type);
					Iterator<String> it3 = entry.targets.iterator();
					while(it3.hasNext()){
						String name = it3.next();
						if(name.toLowerCase().equals("userconsole")){
							Global.getUserConsoleLogger().info(log);
						}
						else if(name.toLowerCase().equals("mainconsole")){
							Global.getConsoleLogger().info(log);
						}
						else if(name.toLowerCase().equals("stambialog")){
							String actionContext = entry.context;
							int seconds;
							if(duration != null)
								seconds = duration / 1000;
							else
								seconds = 0;
							Action reference = null;
							String finalContext = null;
							if(actionContext != null && !actionContext.isEmpty()){
								
								if(actionContext.equals("..")){
									
									System.out.print("");
								}
									
								// The context is a path relative to this action's name, with
								// spaces escaped so URI accepts it; normalize resolves "." and
								// "..", e.g. action "P/A" with context "../B" gives "P/B".
								URI context = new URI(this.getActionName().replaceAll(" ", "%20") + "/" + actionContext.replaceAll(" ", "%20"));
								String conT = context.normalize().getPath();
								finalContext = "";
								// walk up the path until a known action is found
								while(reference == null){
									// Peels the last segment into finalContext and tries the
									// remaining prefix as an action. E.g. "P/B/x" tries "P/B"; if
									// found, B is the reference and "/x" is trimmed to "x". Once
									// no "/" is left, substring fails and the outer catch logs it.
									finalContext = conT.substring(conT.lastIndexOf("/")) + finalContext;
									conT = conT.substring(0, conT.lastIndexOf("/"));
									String temp = this.getMainEngine().actionIdOf(conT);
									if(temp != null){
										reference = this.getMainEngine().actions.get(temp);
									}
								}
								if(finalContext.endsWith("/"))
									finalContext = finalContext.substring(0, finalContext.length() - 1);
								if(finalContext.startsWith("/"))
									finalContext = finalContext.substring(1);
							}
							// Without a context the message is attributed to this action with a
							// null context.
							if(reference == null)
								reference = this;
							getMainEngine().userLog.logMessage(this, reference, finalContext, log, seconds);
						}
						else{
							// Type names are matched case-sensitively; a type outside these six is
							// not logged to the named logger.
							Logger logger = Logger.getLogger(name);
							if(type.equals("info"))
								logger.info(log);
							else if(type.equals("debug"))
								logger.debug(log);
							else if(type.equals("error"))
								logger.error(log);
							else if(type.equals("warn"))
								logger.warn(log);
							else if(type.equals("trace"))
								logger.trace(log);
							else if(type.equals("fatal"))
								logger.fatal(log);
						}
					}
				}
			}
		}
		catch(Exception e){
			Global.getActionCodeLogger().error("Error during user logging", e);
		}
	}
}

/**
 * The full printed trace is kept as text for writeEndVariable; null clears it.
 */
public void setStackTrace(Throwable t){
	if(t != null){
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		this.stackTrace = sw.toString();
	}
	else
		this.stackTrace = null;
}

/**
 * Logs the cause and ensures a begin date exists so an end date and duration can be computed. It
 * stores a fixed start-failure message and the trace, then sets state -1, which isOnError or
 * isOnWarning classifies by static configuration.
 */
public void setToError(String errMess, Throwable e)
{
	this.error(errMess, e);
	if (this.getBeginDate() == null)
	{
		this.initBeginDate();
	}
	this.setActionErrorMess("Error when trying to start action");
	this.setStackTrace(e);
	this.setActionState(-1);
}

	/**
	 * One pattern both formats published dates and parses them back; millisecond precision keeps
	 * duration arithmetic exact.
	 */
	static final String strDateFormat = "yyyy/MM/dd HH:mm:ss.SSS";

	public static String getStrdateformat()
	{
		return strDateFormat;
	}

	DateFormat dateFormat = new SimpleDateFormat(strDateFormat);

	protected void initBeginDate()
	{
		// Clearing the old end date first makes getEndDate return null, so writeEndVariable
		// computes a fresh end date for this run.
		this.setEndDate(null);
		this.setBeginDate(new java.util.Date());
	}

	/**
	 * Puts the action back in the never-executed state (0) with counter, dates, runtime name,
	 * errors and restart point cleared, and resets every outgoing condition so the graph can run
	 * it again.
	 */
	public void resetForReexecute()
	{
		super.reset();
		setNbExecution(0);
		this.getVariablePublisher().forcePublish(VariableType.CORE_NB_EXECUTIONS, Integer.toString(0));
		this.setActionState(0);
		this.setBeginDate(null);
		this.setActionRuntimeName(null);
		this.setEndDate(null);
		this.setStackTrace(null);
		this.setActionErrorMess(null);
		this.setIsRestartPoint(0);
		for (Enumeration<ActionCondition> it = this.getActionChildGraphLink(); it.hasMoreElements();)
		{
			ActionCondition actionCondition = it.nextElement();
			actionCondition.reset();
		}
	}
	
	@Override
	public void setBeginDate(Date d)
	{
		
		// A null date only forgets the local reference; nothing is published.
		if (d == null)
		{
			beginDate = null;
		}
		else
		{
			// The published Variable is kept rather than the Date, so getBeginDate parses whatever
			// value that variable holds.
			beginDate = this.getVariablePublisher().publish(VariableType.CORE_BEGIN_DATE, new String(dateFormat.format(d)));
		}
	}
	
	Variable	beginDate;
	
	@Override
	public Date getBeginDate()
	{
		if (beginDate == null)
			return null;
		try
		{
			// An unparsable value yields null instead of an exception.
			return dateFormat.parse(beginDate.getValue());
		} catch (ParseException e)
		{
			return null;
		}
	}
	
	Variable	endDate;
	
	@Override
	public void setEndDate(Date d)
	{
		if (d == null)
		{
			endDate = null;
		}
		else
		{
			
			endDate = this.getVariablePublisher().publish(VariableType.CORE_END_DATE, new String(dateFormat.format(d)));
			Date b = this.getBeginDate();
			// Duration is end minus begin in milliseconds, e.g. 10:00:00.000 to 10:00:02.500
			// publishes "2500"; it is skipped when there is no begin date.
			if (b != null)
				this.getVariablePublisher().publish(VariableType.CORE_DURATION, String.valueOf(d.getTime() - b.getTime()));
		}
	}
	
	@Override
	public Date getEndDate()
	{
		if (endDate == null)
			return null;
		try
		{
			return dateFormat.parse(endDate.getValue());
		} catch (ParseException e)
		{
			return null;
		}
	}

	public void createEngine()
	{

	}

	/**
	 * A root action returns its own id here, whereas getFatherId returns null.
	 */
	public String getActionFatherId()
	{
		if (this.getParentAction() != null)
		{
			return this.getParentAction().getActionId();
		}
		return this.getActionId();
	}

	public IActionContext getFatherContext()
	{
		if (this.getParentAction() != null)
		{
			return this.getParentAction().getActionContext();
		}
		return null;
	}

	@Override
	public String getFatherId()
	{
		if (this.getParentAction() != null)
		{
			return this.getParentAction().getActionId();
		}
		return null;
	}

	@Override
	public ActionContainer getParentAction()
	{
		// The parent is found through the static node tree and cast to ActionContainer.
		if (this.store.getParentNode() != null)
			return (ActionContainer) this.store.getParentNode().getAction();
		return null;
	}
	
	protected Map<String, ActionBindI> lstSrcBinds			= new HashMap<String, ActionBindI>();

	protected Map<String, ActionBindI> lstTrgBinds			= new HashMap<String, ActionBindI>();

	public Map<String, ActionBindI> getLstSrcBinds()
	{
		return lstSrcBinds;
	}

	public Map<String, ActionBindI> getLstTrgBinds()
	{
		return lstTrgBinds;
	}

	public String getActionType()
	{
		if (this instanceof ActionContainer)
			return "Process";
		else
			return "Code";
	}

	@Override
	public void clear() throws Exception
	{
		// After clear the links, binds, store and helpers are null; only getActionChildGraphLink
		// guards against that, and most other methods dereference them. Conditions and source
		// binds are cleared one by one, target binds only removed from their map.
		this.threadManager = null;
		for (ActionCondition m : this.lstChildLinks.values())
		{
			m.clear();
		}
		this.lstFatherLinks.clear();
		this.lstChildLinks.clear();
		this.lstChildLinks = null;
		this.lstFatherLinks = null;

		for (ActionBindI m : this.lstSrcBinds.values())
		{
			m.clear();
		}
		this.lstSrcBinds.clear();
		this.lstSrcBinds = null;

		this.lstTrgBinds.clear();
		this.lstTrgBinds = null;

		if (this.store != null)
			this.store.clear();
		this.store = null;
		this.variableContainer = null;
		this.variablePublisher = null;

		this.variableGetter = null;

		this.actionContext = null;

		this.stateVar = null;

		this.evaluator = null;

		this.dateFormat = null;
		super.clear();
	}

	// -----------------------------------------------
	// EXEC
	// -----------------------------------------------

	public void initStart() throws EngineExceptionI
	{

		// Order matters: iteration first, then incoming links marked active, then the begin date,
		// which also clears the end date. Variables are evaluated next, so the start logs are
		// evaluated against fresh values.
		incrIteration();
		stackTrace = null;
		cleanMemoryVar();
		// on met à jour l'état des liens entrants
		this.updateActiveFatherLinks();
		this.initBeginDate();
		setActionErrorMess("");
		evaluateActionVariables();
		writeUserLogs(store.getStartLogs());
		this.setCanBeStopped(true);
	}

	public boolean isActive()
	{
		// Active states are 2, 4 (bound and running) and -3 (killing); ended states are 1, 3, -2
		// and -1; 0 is neither.
		return (getActionState() == 2 || getActionState() == 4 || getActionState() == -3);
	}

	public boolean isEnded()
	{
		return (getActionState() == 1 || getActionState() == 3 || getActionState() == -2 || getActionState() == -1);
	}

	public boolean isDone()
	{
		// Done covers success and state -1 when the static configuration turns errors into
		// warnings.
		return (getActionState() == 1 || isOnWarning());
	}

	int	iteration	= 0;

	@Override
	public int getIteration()
	{
		// A non-iterative action always reports iteration 1, whatever the field holds.
		if (!isIterative())
			return 1;
		return iteration;
	}

	public void incrNbExecution()
	{
		nbExecution++;
		getVariablePublisher().publish(VariableType.CORE_NB_EXECUTIONS, Integer.toString(this.getNbExecution()));
	}

	private int	nbExecution	= 0;

	@Override
	public int getNbExecution()
	{
		return this.nbExecution;
	}

	@Override
	public void setNbExecution(int i)
	{
		nbExecution = i;
		getVariablePublisher().publish(VariableType.CORE_NB_EXECUTIONS, Integer.toString(nbExecution));
	}

	public void setIteration(int iteration)
	{
		this.iteration = iteration;
	}

	public void incrIteration()
	{
		if (!isIterative())
		{
			iteration = 1;
			return;
		}
		// The first start of an iterative action is iteration 1; each later start increments it
		// unless a forced restart point repeats the same iteration, e.g. 0, 1, 2, then 2 again.
		if (iteration == 0)
		{
			iteration = 1;
			return;
		}
		if (!this.hasForceRestartPoint())
		{
			iteration++;
		}
	}

	public boolean isBindedAndRunning()
	{
		if (this.getActionState() == 4)
			return true;
		else
			return false;
	}

	public boolean isNeverExecuted()
	{
		if (this.getActionState() == 0)
			return true;
		return false;
	}

	public boolean isKilling()
	{
		if (this.getActionState() == -3)
			return true;
		return false;
	}

	public boolean isKilled()
	{
		if (this.getActionState() == -2)
			return true;
		return false;
	}

	public boolean isOnError()
	{
		// State -1 is split by the static warningOnError flag, so exactly one of isOnError and
		// isOnWarning holds for it.
		if (this.getActionState() == -1 && !this.getActionStatic().isWarningOnError())
			return true;
		return false;
	}

	public boolean isKilledOrWithError()
	{
		if (this.isOnError() || this.isKilled())
			return true;
		return false;
	}

	public boolean isOnWarning()
	{
		if (this.getActionState() == -1 && this.getActionStatic().isWarningOnError())
			return true;
		else
			return false;
	}

	public Boolean hasSrcBind(Action a) {
		// True only for a bound destination whose context lists a source bind keyed by the given
		// action's name.
		if (this.getActionStatic().isBinded()) {
			if (this.getActionContext().lstSrcBindsContainsKey(a.getActionName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString()
	{
		return "Action: " + this.getActionName();
	}

	public boolean getIsStoping()
	{
		return this.isKilling();
	}

	public void error(String text, Throwable error)
	{
		// Log lines read "sessionName(sessionId) actionName text".
		if(error != null)
			Global.getActionLogger().error(this.getMainEngine().getSessionName() + "(" + this.getMainEngine().getSessionId() + ") " + this.getActionName() + " " + text, error);
		else
			Global.getActionLogger().error(this.getMainEngine().getSessionName() + "(" + this.getMainEngine().getSessionId() + ") " + this.getActionName() + " " + text);

	}

	public void debug(String text, Throwable error)
	{
		if(error != null)
			Global.getActionLogger().debug(this.getMainEngine().getSessionName() + "(" + this.getMainEngine().getSessionId() + ") " + this.getActionName() + " " + text, error);
		else
			Global.getActionLogger().debug(this.getMainEngine().getSessionName() + "(" + this.getMainEngine().getSessionId() + ") " + this.getActionName() + " " + text);
	}

	// initialise les liens actifs en entrée de l'action
	public void updateActiveFatherLinks() throws EngineExceptionI
	{
		// Every active incoming condition moves to status 2 and is logged with its own date; the
		// logged value is true when the condition carries values.
		for (Enumeration<ActionCondition> e = lstFatherLinks.elements(); e.hasMoreElements();)
		{
			ActionCondition c = e.nextElement();
			if (c.isActive())
			{
				c.setStatus(2);
				if (!c.info.values.isEmpty())
					getMainEngine().userLog.logCondition(c, new Boolean(true), c.getDate());
				else
					getMainEngine().userLog.logCondition(c, new Boolean(false), c.getDate());
			}
		}
	}

	public void updatePreviousLinks(Set<IAction> fatherActions,Set<IAction> futureFatherActions)
	{
		for (Enumeration<ActionCondition> e = lstFatherLinks.elements(); e.hasMoreElements();)
		{
			ActionCondition c = e.nextElement();
			// Only executed links whose source is in fatherActions move to status 3.
			if(fatherActions.contains(c.getSource()))
			{
				if (c.isExecuted())
				{
					c.setStatus(3);
				}
			}
		}
	}

	public Set<IAction> getPrecedentActions()
	{
		// The set removes duplicates when several executed links come from the same source.
		Set<IAction> precedentActions = new HashSet<IAction>();
		for (Enumeration<ActionCondition> e = lstFatherLinks.elements(); e.hasMoreElements();)
		{
			ActionCondition c = e.nextElement();
			if (c.isExecuted())
			{
				precedentActions.add(c.getSource());
			}
		}
		return precedentActions;

	}

	public Hashtable<String,ActionCondition> lstChildLinks;
	public Hashtable<String,ActionCondition> lstFatherLinks;

	public void addChildGraphLink(ActionCondition l)
	{
		// Links are keyed by relation id, so a second link with the same id replaces the first.
		lstChildLinks.put(l.getRelation().getId(), l);
	}
	
	public void addFatherLink(ActionCondition l)
	{
		lstFatherLinks.put(l.getRelation().getId(), l);
	}

	/**
	 * The context is created during field initialization with a reference to this action.
	 */
	IActionContext actionContext =new ActionContext(this);

	@Override
	public IActionContext getActionContext()
	{
		return this.actionContext;
	}

	public Map<String, Variable> getActionLstVariables()
	{
		return variableContainer.getAllCopiedLocalVariables(null);
	}

	// transforms the variable expressions, then runs the "e" and "s" substitution scripts
	static String substituteVariables(IActionContext anActionContext, String aValue, EngineContextI context) throws EngineExceptionI
	{
		try
		{
			// Three stages: variable expressions are expanded, then the "e" substitution script
			// runs, then the "s" script runs on its result.
			ScriptManagerI sc = new ScriptManagerI();
			String sA = null;
			String sB;

			sB = Global.transformVariableExpression(anActionContext.getActionName(), context, aValue);

			try
			{
				sA = sc.executeSubstitutionScript(anActionContext, sB, "e");

				sA = sc.executeSubstitutionScript(anActionContext, sA, "s");
			} catch (EngineExceptionI e1)
			{
				// Script errors of type 7 are swallowed when the context allows scripting errors.
				// The result is then null if "e" failed, or the "e" output if "s" failed.
				if (e1.exceptionType == 7
						&& anActionContext.getAllowsScriptingErrors())
				{
				}
				else
				{
					throw new EngineExceptionI(e1);
				}
			}

			return sA;
		} catch (NullPointerException e1)
		{
			// A NullPointerException is reported with the parameter text; other exceptions are
			// wrapped in EngineExceptionI.
			throw new EngineExceptionI("Parameter '" + aValue + "' is null !", e1);
		} catch (EngineExceptionI e1)
		{
			throw new EngineExceptionI(e1);
		} catch (Exception e1)
		{
			throw new EngineExceptionI(e1);
		}

	}
}
