/*
 * Holds the runtime side of an engine action: its state, counters, begin and end dates and error
 * details are published as typed variables through a VariablePublisher, so reading a date back
 * parses the stored variable text. The action sits in a graph of ActionGraphLink objects held in
 * two tables keyed by link id; after a run, updateActionAndLinkGraph decides which outgoing links
 * fire from success, failure or a bound-and-running state, while updateActiveFatherLinks and
 * getPrecedentActions read the incoming ones. A run goes through initStart, which resets per-run
 * data and evaluates variables before the before-execution user logs, and ends with
 * writeEndVariable, which fills in the end date, error variables and after-execution logs.
 * Expressions are resolved with the action's evaluator and a fresh ScriptManagerI each time.
 * clear() drops the references the other methods rely on, so the instance is not usable
 * afterwards.
 */
package com.zenriza.engine.manager;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.VariablePublicationMode;
import com.zenriza.engine.common.VariableType;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.ActionGraphLink;
import com.zenriza.engine.main.EngineContextI;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.main.action.ActionBindI;
import com.zenriza.engine.main.action.IAction;
import com.zenriza.engine.main.action.core.ActionBase;
import com.zenriza.engine.main.action.variables.VariableContainer;
import com.zenriza.engine.main.action.variables.VariableEvaluator;
import com.zenriza.engine.main.listener.ListenerService;
import com.zenriza.engine.main.scripting.ScriptManagerI;
import com.zenriza.engine.service.ServiceManager;
import com.zenriza.engine.service.ServiceState;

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

public abstract class Action extends com.zenriza.engine.main.action.ActionBase {
	
Map<String, Variable> dynamicVars= new HashMap<String, Variable>();

	private boolean beginAction=false;
	/**
	 * Publishes this action's typed and volatile variables; the state, counter, date and error
	 * methods below all write through it.
	 */
	VariablePublisher variablePublisher		= new VariablePublisher(this);
	private String runtimeName;
	private String runtimeShortName;
	/**
	 * Resolves expressions for this action; evaluateActionVariables and evaluateExpression pair it
	 * with a new ScriptManagerI on each call.
	 */
	VariableEvaluator evaluator		= new ActionEvaluator(this);
	ThreadManager threadManager;
	VariableContainer variableContainer;
	
	private IVariableGetter variableGetter	= new ActionVariableGetter(this);

	/**
	 * Caches the CORE_RET_CODE variable published by the first setActionState call, so later state
	 * changes only update its value.
	 */
	Variable stateVar;

	/**
	 * Printed stack trace of the last error, published as CORE_STACK_TRACE by writeEndVariable
	 * when the run did not end executed.
	 */
	private String stackTrace;

	final static String strDateFormat = "yyyy/MM/dd HH:mm:ss.SSS";
	/**
	 * Dates round-trip through this pattern with millisecond precision, e.g. 2000/01/02
	 * 03:04:05.678, because begin and end dates live only as variable text.
	 */
	DateFormat dateFormat = new SimpleDateFormat(strDateFormat);
	/**
	 * Hold the published date variables, not Date objects; getBeginDate and getEndDate parse their
	 * current values.
	 */
	Variable beginDate;
	Variable endDate;

	protected Map<String,ActionBindI> lstSrcBinds = new HashMap<String,ActionBindI>();
	protected Map<String,ActionBindI> lstTrgBinds = new HashMap<String,ActionBindI>();
	
	private int nbExecutionCount = 0;
	/**
	 * Loop iteration number maintained by incrIteration; getIteration reports 1 instead whenever
	 * the action is not on a cycle.
	 */
	int iteration = 0;

	/**
	 * Outgoing and incoming links keyed by link id (see addChildGraphLink and addFatherLink);
	 * created in the constructor and set to null by clear().
	 */
	public Hashtable<String, ActionGraphLink> lstChildLinks; 
	public Hashtable<String, ActionGraphLink> lstFatherLinks;

	
	IActionContext actionContext = new ActionContextFacade(this);

	boolean connectedBindedAndRunning=false;

	@Override
	public boolean getBeginAction(){
		// True when either this instance's flag or the flag on the stored definition is set.
		if(beginAction || store.isBeginActionEnabled())
			return true;
		else
			return false;
	}
	
	@Override
	public void setBeginAction(boolean beginAction) throws EngineExceptionI{
		this.beginAction=beginAction;
		// Only a true value is published; setting the flag back to false leaves any earlier
		// CORE_BEGIN_ACTION variable in place.
		if(beginAction)
			getActionContext().getPublisher().publishTypedMode(VariableType.CORE_BEGIN_ACTION, Boolean.toString(beginAction));
	}
	
	public Variable addLocalVariable(String varName, Object value, String description, boolean override, boolean sharedAllowed, boolean canBeRedefined, VariablePublicationMode mode){
		// A null or empty name is rejected with null before the container is touched.
		if (varName==null || varName.isEmpty())
			return null;
		Variable var = variableContainer.addLocalVariable(varName, value, description, override, sharedAllowed, canBeRedefined);
		if (var!=null)
			var.setMode(mode);
		// The main engine is told about the variable only when it was added with override and the
		// container returned one.
		if (override && var!=null)
			getMainEngine().reportVariable(var,this);
		return var;
	}

	public void CopyContextToULog() throws EngineExceptionI {
		variableContainer.scanLocalVariable(new ULogVariableScanner(this));
	}

	public VariablePublisher getVariablePublisher() {
		return variablePublisher;
	}

	@Override
	public void setActionRuntimeName(String name) {
		runtimeName=name;
	}

	@Override
	public String getActionRuntimeName() {
		// Falls back to the action name until evaluateActionVariables or setActionRuntimeName
		// provides a runtime name.
		if (runtimeName != null)
			return runtimeName;
		else
			return getActionName();
	}

	@Override
	public void evaluateActionVariables() throws EngineExceptionI {
		ScriptManagerI evaluator=new ScriptManagerI();
		variableContainer.evaluateAllVariable(evaluator, this.evaluator);
		
		Variable runtimeNameVariable;
		// A dynamic name takes effect only when the definition declares one and variable
		// evaluation produced a CORE_DYNAMIC_NAME variable; otherwise any runtime name already set
		// is kept.
		if(getActionStatic().getDynamicName() !=null && !getActionStatic().getDynamicName().isEmpty() && (runtimeNameVariable=variableContainer.getLocalVariable(VariableType.CORE_DYNAMIC_NAME.getName()))!=null)
			runtimeName = runtimeNameVariable.getValue();
		
		// With no runtime name yet, the action name itself is evaluated as an expression, so
		// variable references inside it are resolved.
		if (runtimeName == null)
			runtimeName = this.evaluator.evaluate(getActionName(), evaluator);
		// The short name is the last path segment, e.g. "Proc/Sub/Load" gives "Load"; a name with
		// no slash is used as is.
		if (runtimeName.contains("/"))
			runtimeShortName = runtimeName.substring(runtimeName.lastIndexOf("/")+1);
		else
			runtimeShortName = runtimeName;
	}

	@Override
	public String getRuntimeShortName() {
		return runtimeShortName;
	}

	@Override
	public String evaluateExpression(String expression) throws EngineExceptionI{
		return evaluator.evaluate(expression, new ScriptManagerI());
	}

	public ThreadManager getThreadManager() {
		return threadManager;
	}

	public void setThreadManager(ThreadManager threadManager) {
		this.threadManager = threadManager;
	}

	public IVariableGetter getVariableGetter() {
		return variableGetter;
	}

	public Action(ActionBase store, MainEngine mainEngine) throws EngineExceptionI {
			
			super(store,  mainEngine);
		
			// The variable container is looked up by action name before anything is published,
			// then the initial counter, path and name variables are written.
			variableContainer = mainEngine.getContext().getVariableContainer(getActionName());
			getVariablePublisher().publishTypedMode(VariableType.CORE_NB_EXECUTIONS, "0");
			getVariablePublisher().publishVolatile("CORE_PATH", "String", store.getPath());
			getVariablePublisher().publishVolatile("CORE_NAME", "String", store.getShortName());

			// Registers this instance on its definition so that getParentAction can reach it later
			// through store.getParent().getAction().
			store.setAction(this);
			
			lstChildLinks = new Hashtable<String, ActionGraphLink>();
			lstFatherLinks = new Hashtable<String, ActionGraphLink>();
} 



	
	/**
	 * Publishes on the parent's variables, as CORE_RET_MESS when isError is set and as
	 * CORE_WARNING otherwise, with the exception message appended to the given text.
	 */
	public void writeErrorOnParent(String errorMessage, Exception originalE, boolean isError) {
		CodeActionInstance parentAction = getParentAction();
		((Action) parentAction).getVariablePublisher().publishTypedMode(isError?VariableType.CORE_RET_MESS:VariableType.CORE_WARNING, errorMessage + originalE.getMessage()); 
			
	}
    
	
	/**
	 * Returns null for null or empty input without invoking a parser.
	 */
	public static NodeList parseMetaInf(String s) throws ParserConfigurationException, SAXException, IOException {
		if(s==null || s.isEmpty())
			return null;
		// Wrapping the text in a single root element lets several top-level fragments parse as one
		// document, e.g. "<a/><b/>" yields a node list of two elements.
		String metaInfXML = "<root>"+s+"</root>";
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = builderFactory.newDocumentBuilder();
		Document metaInfDocument =  builder.parse(new InputSource(new StringReader(metaInfXML)));
		NodeList nodesList = metaInfDocument.getElementsByTagName("root");
		return nodesList.item(0).getChildNodes();
	}
	

	
	
	
	@Override
	public Enumeration<ActionGraphLink> getActionChildGraphLink() {
		// Returns the shared empty enumeration when the link table is null, as it is after
		// clear().
		if (lstChildLinks != null)
			return lstChildLinks.elements();
		else
			return EMPTY_ENUMERATION;
	}

	
	public static NodeList parseMetaInf2(NamedNodeMap attributes) {
		// Any parsing failure is swallowed and reported as null, the same result as a missing
		// metaInf attribute.
		try {
			if(attributes==null || attributes.getNamedItem("metaInf")==null)
				return null;
			else
				return parseMetaInf(attributes.getNamedItem("metaInf").getNodeValue());
		}
		catch (Exception e) {
			return null;
		}
	}		



	@Override
	public void setActionState(int state) {
		// The first call publishes the return-code variable and keeps it in stateVar; later calls
		// only update that variable's value before the superclass records the state.
		if (stateVar == null)
			stateVar = getVariablePublisher().publishTypedMode(VariableType.CORE_RET_CODE, state);
		else
			stateVar.setValue(String.valueOf(state));
		super.setActionState(state);
	}

		public void updateActionAndLinkGraph() throws EngineExceptionI {
			
			
				// A failed or killed action whose raiseErrorIfFailed call returns true stops here,
				// as does an action without a parent, so no link state changes in either case.
				if((isOnError() || isKilled()) && raiseErrorIfFailed())
						return;

				if (getParentAction() == null)
					return;

				CodeActionInstance parentAction = getParentAction();
				Action pa = this;
				
				// Without a recorded end date the current time is used for link state dates and
				// user-log reports.
				Date endDate = pa.getEndDate();
				if (endDate == null)
					endDate = new Date();
				
				// Outgoing links are examined for success only when the action is done (executed
				// or on warning) or bound and running; otherwise only the failure branch below
				// applies.
				if (pa.isDone() || pa.isBindedAndRunning()) {
					Enumeration<ActionGraphLink> eD = pa.lstChildLinks.elements();
					while (eD.hasMoreElements()) {
						ActionGraphLink link = eD.nextElement();
						Action ca = link.getTargetAction();
						
						if (link.getDefinition().isOnSuccess()) {
							if (pa.isDone()) {
								// For a finished action, an on-success link fires only if its
								// target is not stopped with a source bind on this action and the
								// link script condition holds; firing bumps the link iteration and
								// sets state 20.
								if (!ca.hasSrcBind(pa)) {
									link.evaluateScript();
									if (link.scriptCondition.value) {
										link.incrementIteration();
										link.setLinkState(20);
									}
								}
							} 
							else 
								if (link.getDefinition().getTargetStatic().isStopped()) {
									link.evaluateScript();
									if (link.scriptCondition.value) {
										link.incrementIteration();
										link.setLinkState(1);
										link.setStateDate(endDate);
										parentAction.getMainEngine().userLog.reportLinkState(link, new Boolean(true), endDate);
		
									} else {

										ActionBindI bind = link.getTargetAction().getActionContext().getSrcBind(pa.getActionName());
										bind.modifyConsummation(ca.getActionName(), -1, -1);

									}
		
								}
						}

					}

					
					
					// The executed state is set only for a finished run without error or warning,
					// so a tolerated error stays visible as a warning.
					if (!pa.isBindedAndRunning() && !pa.isOnError() && !pa.isOnWarning())
						pa.setActionState(GlobalVarI.ACTION_EXECUTED);
					if (!pa.isBindedAndRunning()) {
					}

				} else {
					if (pa.isOnError()) {
						// On a non-tolerated error, each on-failure link whose condition holds
						// fires with state 20 and the action is marked as redirected.
						Enumeration<ActionGraphLink> eD = pa.lstChildLinks.elements();
						while (eD.hasMoreElements()) {
							ActionGraphLink link = eD.nextElement();
	
							if (link.getDefinition().isOnFailure()) {
								link.evaluateScript();
								if(link.scriptCondition.value) {
									link.incrementIteration();
									link.setLinkState(20);
									pa.setIsRedirectedKO(true);
								}
																	
							}
						}
					}
				}
				
				// On-end links left at state 20 by the branches above are moved to state 1 with
				// the end date; the report flag is true only when the link script produced a
				// non-empty message.
				Enumeration<ActionGraphLink> eL = pa.lstChildLinks.elements();
				while (eL.hasMoreElements()) {
					ActionGraphLink l = eL.nextElement();
					if(l.getDefinition().isOnEnd() && l.getLinkState()==20){
						l.setLinkState(1);
						l.setStateDate(endDate);
						if(!l.scriptCondition.message.isEmpty()){
							parentAction.getMainEngine().userLog.reportLinkState(l,new Boolean(true), endDate);
						} else {
							parentAction.getMainEngine().userLog.reportLinkState(l, new Boolean(false), endDate);
						}
	
					}
				}
			
			
				if(pa.getActionStatic().isEnded() && pa.getActionStatic().isEnded() && pa.isBindedAndRunning()) {
				}

	
		}

	protected void writeEndVariable() {
		// A missing end date is derived from the thread manager relative to the begin date instead
		// of read from the clock.
		if(getEndDate()==null){
			setEndDate(threadManager.nextUniqueDate(getBeginDate()));
		}
		// The error message and stack trace are published only when the action did not end
		// executed, the value is non-empty and no variable of that name already exists for this
		// action, so a value published earlier in the run is not overwritten.
		if (getActionState()!=GlobalVarI.ACTION_EXECUTED && getActionErrorMsg() != null && !getActionErrorMsg().isEmpty() && !getMainEngine().context.existsVariable(Global.VAR_PREFIXE+getActionName()+"/"+VariableType.CORE_RET_MESS.getName()))
			getVariablePublisher().publishTypedMode(VariableType.CORE_RET_MESS, getActionErrorMsg());
		if (getActionState()!=GlobalVarI.ACTION_EXECUTED && stackTrace != null && !stackTrace.isEmpty()  && !getMainEngine().context.existsVariable(Global.VAR_PREFIXE+getActionName()+"/"+VariableType.CORE_STACK_TRACE.getName()))
			getVariablePublisher().publishTypedMode(VariableType.CORE_STACK_TRACE, stackTrace);
		
		List<ActionLogger> list = store.getAfterExecutionLogs();
		writeUserLogs(list);
	}
		
		private void writeUserLogs(List<ActionLogger> list){
			// bLocalEvent makes the listener service lookup happen at most once per call, and
			// bSelected remembers whether it was running.
			boolean bLocalEvent = false;
			boolean bSelected = false;
			try{
				if (list == null)
					return;
				
				for (ActionLogger context : list) {
			
					if(context.listenerEvent && !bLocalEvent){
						bLocalEvent = true;
						ListenerService lservice = (ListenerService) ServiceManager.INSTANCE.getService("listener");
						bSelected = lservice.getState() == ServiceState.Running;
					}
					// Listener-event loggers are skipped entirely when the listener service is not
					// in the Running state.
					if(context.listenerEvent && !bSelected){
						continue;
					}
					
					
					for (ConnectionFactory msg : context.messages.values()){
						// A message with an empty state set applies to every action state;
						// otherwise only to the listed ones.
						if (msg.states.size() == 0 || msg.states.contains(this.getActionState())){
							String aMess = this.evaluateExpression(msg.expression);
							Integer aClosingTime = Integer.valueOf(msg.level); 
							// The level is divided by 1000 to give the delay argument, e.g. a
							// level of 20000 (log4j INFO) passes 20.
							int nDelay = (aClosingTime != null) ? ((aClosingTime.intValue())/1000) : 0;
							for(String loggerName : context.loggerNames){
								Logger cCon = null;
								if(loggerName.toLowerCase().equals("userconsole")){
									cCon = Global.getUserConsoleLogger();
								}
								
								else if(loggerName.toLowerCase().equals("mainconsole")){
									cCon = Global.getConsoleLogger();
								}
								
								else if(loggerName.toLowerCase().equals("stambialog")){
									Action medActionUrl = null;
									String sTileName = null;
									if (context.targetPath != null && !context.targetPath.isEmpty()) {
										// Spaces become %20 so the relative target can be built as
										// a URI and normalized; getPath decodes them back, e.g.
										// "Proc/Sub" with target "../X/Tile" normalizes to
										// "Proc/X/Tile".
										String url = this.getActionName().replaceAll(" ", "%20")+"/"+context.targetPath.replaceAll(" ", "%20");
										URI uri1 = new URI(url);
										String path = uri1.normalize().getPath();
										sTileName="";
										// walk up the path until an existing action is found
										while(medActionUrl == null){
											// Each step moves the last path segment onto sTileName
											// and looks up the shorter path as an action name; for
											// "Proc/X/Tile" it tries "Proc/X" with tile "/Tile",
											// then "Proc" with tile "/X/Tile".
											sTileName = path.substring(path.lastIndexOf("/")) + sTileName;
											path = path.substring(0,path.lastIndexOf("/"));
											String actId = this.getMainEngine().getActionIdByName(path);
											if(actId!=null)
												medActionUrl = this.getMainEngine().getActionsByName().get(actId);
										}
										
										// Surrounding slashes are trimmed so "/X/Tile" is recorded
										// as "X/Tile".
										if (sTileName.endsWith("/"))
											sTileName = sTileName.substring(0,sTileName.length()-1);
										if (sTileName.startsWith("/"))
											sTileName = sTileName.substring(1);
									}
									// Without a target path, or when nothing was resolved, the
									// transition is recorded against this action itself with a
									// null tile name.
									if(medActionUrl==null){
										medActionUrl = this;
									}
									this.getMainEngine().userLog.recordActionTransition(this,medActionUrl,sTileName,aMess, nDelay );
								}else{
									cCon = Logger.getLogger(loggerName);
								}
								if(cCon!=null){
									cCon.getAllAppenders();
									// The message is written at the log4j level matching
									// msg.level; a level matching none of these six constants is
									// not written to the logger.
									if (msg.level == org.apache.log4j.Level.INFO_INT) 
										cCon.info(aMess);
									else if (msg.level == org.apache.log4j.Level.DEBUG_INT) 
										cCon.debug(aMess);
									else if (msg.level == org.apache.log4j.Level.ERROR_INT) 
										cCon.error(aMess);
									else if (msg.level == org.apache.log4j.Level.WARN_INT) 
										cCon.warn(aMess);
									else if (msg.level == org.apache.log4j.Level.TRACE_INT) 
										cCon.trace(aMess);
									else if (msg.level == org.apache.log4j.Level.FATAL_INT) 
										cCon.fatal(aMess);
								}
							}
						}
					}
				}
			}catch(Exception e){
				// Any failure while building or writing a log entry abandons the remaining entries
				// of this list and is only logged.
				Global.getActionCodeLogger().error("Error during user logging", e);
			}
			
		}
		
		public void setStackTrace(Throwable e) {
			// A null throwable clears the stored trace so it will not be published by
			// writeEndVariable.
			if(e!=null){
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				stackTrace = sw.toString(); 
		  }else{
			  stackTrace=null;
		  }
		}

		public void setToError(String errorMessage, Throwable originalError) {
			// The caller's message goes to the action log, while the action itself records a fixed
			// error message, the stack trace and the error state.
			error(errorMessage, originalError);
			// A begin date is ensured so that a later end date can publish a duration.
			if(getBeginDate()==null)
				initBeginDate();
			this.setActionErrorMess("Error when trying to start action");
			setStackTrace(originalError);	
			this.setActionState(GlobalVarI.ACTION_WITH_ERRORS);
		}

		public static String getStrdateformat() {
			return strDateFormat;
		}

		protected void initBeginDate() {
			// Clearing the end date first keeps a stale end date from a previous run from pairing
			// with the new begin date.
			this.setEndDate(null);
			this.setBeginDate(new Date());
		}

		/**
		 * Puts the action back to its never-executed state: counters at zero, dates, error details
		 * and runtime name cleared, and every outgoing link reset.
		 */
		public void resetForReexecute() {
			reset();
			this.setNbExecution(0);
			getVariablePublisher().publishTyped(VariableType.CORE_NB_EXECUTIONS, Integer.toString(0));
			setActionState(GlobalVarI.ACTION_NEVER_EXECUTED);
			this.setBeginDate(null);
			// A null runtime name makes the next evaluateActionVariables compute it again.
			this.setActionRuntimeName(null);
			this.setEndDate(null);
			this.setStackTrace(null);
			this.setActionErrorMess(null);
			this.setIsRestartPoint(0);
	
			Enumeration<ActionGraphLink> enu = this.getActionChildGraphLink();

			
			while (enu.hasMoreElements()) {
				ActionGraphLink link = enu.nextElement();
				link.reset();
			}
	
		}


		@Override
		public void setBeginDate(Date date) { 
			// A null date only drops the reference; the previously published CORE_BEGIN_DATE
			// variable is not removed.
			if (date==null)
				beginDate = null;
			else
				beginDate = getVariablePublisher().publishTypedMode(VariableType.CORE_BEGIN_DATE, dateFormat.format(date));
		}
		
		@Override
		public Date getBeginDate() {
			if(beginDate==null)
				return null;
			try {
				// Returns null if the stored text no longer matches the date pattern.
				return dateFormat.parse(beginDate.getValue());
			} catch (ParseException e) {
				return null;
			}
		}

		
		@Override
		public void setEndDate(Date date) {
			if (date==null)
				endDate = null;
			else {
				endDate = getVariablePublisher().publishTypedMode(VariableType.CORE_END_DATE, dateFormat.format(date));
				Date beginDate = getBeginDate();
				// The duration is published in milliseconds, e.g. begin 10:00:00.000 and end
				// 10:00:01.250 give "1250"; it is skipped when no begin date exists.
				if (beginDate != null)
					getVariablePublisher().publishTypedMode(VariableType.CORE_DURATION, String.valueOf(date.getTime() - beginDate.getTime()));
			}
		}
		
		@Override
		public Date getEndDate() {
			if(endDate==null)
				return null;
			try {
				return dateFormat.parse(endDate.getValue());
			} catch (ParseException e) {
				return null;
			}
		}



		public void createEngine() {

		}

		/**
		 * Unlike getFatherId, returns this action's own id when there is no parent.
		 */
		public String getActionFatherId() {
			if (getParentAction() != null)
				return getParentAction().getActionId();
			return this.getActionId();
		}
		
		public IActionContext getFatherContext() {
			if (getParentAction() != null)
				return getParentAction().getActionContext();
			return null;
		}
		
		@Override
		public String getFatherId() {
			if (getParentAction() != null)
				return getParentAction().getActionId();
			return null;
		}

		@Override
		public CodeActionInstance getParentAction() {
			// The parent is found through the stored definition's parent and cast to
			// CodeActionInstance.
			if(store.getParent() != null) {
				return (CodeActionInstance) store.getParent().getAction();

			}
			return null;
		}
		
		public Map<String,ActionBindI> getLstSrcBinds() {
			return lstSrcBinds;
		}

		public Map<String,ActionBindI> getLstTrgBinds() {
			return lstTrgBinds;
		}
		
		public String getActionType(){
			if(this instanceof CodeActionInstance)
				return "Process";
			else
				return "Code";
		}

		@Override
		public void clear() throws Exception {
			this.threadManager=null;
			for (ActionGraphLink a : lstChildLinks.values())
				a.clear();
			lstFatherLinks.clear();
			lstChildLinks.clear();
			lstChildLinks=null;
			lstFatherLinks=null;
			for (ActionBindI a : lstSrcBinds.values())
				a.clear();
			lstSrcBinds.clear();
			lstSrcBinds=null;
			lstTrgBinds.clear();
			lstTrgBinds=null;
			if(store!=null)
				store.clear();
			store=null;
			variableContainer=null;
			variablePublisher=null;
			variableGetter=null;

			actionContext=null;
			stateVar=null;
			evaluator=null;
			dateFormat=null;
			super.clear();
		}

		public void initStart() throws EngineExceptionI {
			// The iteration is advanced first and the stack trace, memory variables, incoming link
			// states and begin date are refreshed before variables are evaluated, so the
			// before-execution logs see this run's values.
			incrIteration();
			setStackTrace(null);
			cleanMemoryVar();
			updateActiveFatherLinks();
			this.initBeginDate();
			this.setActionErrorMess("");
			evaluateActionVariables();
			writeUserLogs(store.getBeforeExecutionLogs());
			this.setCanBeStopped(true);
		}

		public boolean isActive() {
			int state = getActionState();
			// Running, bound and running, and killing count as active.
			return (state == GlobalVarI.ACTION_RUNNING || state == GlobalVarI.ACTION_BINDED_AND_RUNNING || state == GlobalVarI.ACTION_KILLING);
		}
		
		public boolean isEnded() {
			int state = getActionState();
			// Executed, ending run, killed and with-errors count as ended.
			return (state == GlobalVarI.ACTION_EXECUTED || state == GlobalVarI.ACTION_ENDING_RUN || state == GlobalVarI.ACTION_KILLED || state == GlobalVarI.ACTION_WITH_ERRORS);
		}
		
		public boolean isDone(){
			int state = getActionState();
			// A tolerated error counts as done, so success links can still fire for it.
			return (state == GlobalVarI.ACTION_EXECUTED || isOnWarning() );
		}
		
		@Override
		public int getIteration() {
			// Outside a loop the iteration is always reported as 1, whatever the field holds.
			if (!isInLoop())
				return 1;
				
			return iteration;
		}
		
		public void incrNbExecution () {
			nbExecutionCount++;
			// The counter is republished after each increment so CORE_NB_EXECUTIONS matches the
			// field.
			getVariablePublisher().publishTypedMode(VariableType.CORE_NB_EXECUTIONS, Integer.toString(getNbExecution()));
			}
		
		@Override
		public int getNbExecution () {
			return nbExecutionCount;
			}

		@Override
		public void setNbExecution (int nbExecution) {
			this.nbExecutionCount = nbExecution;
			getVariablePublisher().publishTypedMode(VariableType.CORE_NB_EXECUTIONS, Integer.toString(this.nbExecutionCount));
			}

		
		public void setIteration(int nIteration) {
			iteration=nIteration;
		}

		public void incrIteration() {
			// Outside a loop the iteration is pinned to 1; in a loop the first run sets 1 and
			// later runs add one unless a forced restart point is present, which repeats the same
			// iteration.
			if (!isInLoop()) {
				iteration = 1 ;
			}
			else {
				if (iteration == 0)
					iteration=1;
				else
					if(!hasForceRestartPoint())
						iteration++;
			}	
		}
		
		public boolean isBindedAndRunning() {
			if(getActionState() == GlobalVarI.ACTION_BINDED_AND_RUNNING)
				return true;
			return false;
		}
		
		public boolean isNeverExecuted() {
			if(getActionState() == GlobalVarI.ACTION_NEVER_EXECUTED)
				return true;
			return false;
		}

		public boolean isKilling() {
			if(getActionState() == GlobalVarI.ACTION_KILLING)
				return true;
			return false;
		}

		public boolean isKilled() {
			if(getActionState() == GlobalVarI.ACTION_KILLED)
				return true;
			return false;
		}
		
		public boolean isOnError() {
			// The with-errors state is split by the tolerated-error setting: not tolerated means
			// error here, tolerated means warning in isOnWarning.
			if(getActionState() == GlobalVarI.ACTION_WITH_ERRORS && !getActionStatic().isToleratedErrorEnabled())
				return true;
			return false;
		}

		public boolean isKilledOrWithError() {
			if(isOnError() || isKilled())
				return true;
			return false;
		}


		public boolean isOnWarning() {
			if(getActionState() == GlobalVarI.ACTION_WITH_ERRORS && getActionStatic().isToleratedErrorEnabled()) {
				return true;
			}
			return false;
		}
		
		public Boolean hasSrcBind(Action action) {
			// Reports a bind only for a stopped definition whose context has a source bind keyed
			// by the other action's name.
			if (getActionStatic().isStopped()){
				if(getActionContext().lstSrcBindsContainsKey(action.getActionName()))
					return true;
				else
					return false;
			}
			else
				return false;
		}
		
		@Override
		    public String toString() {
			return "Action: " + getActionName();
		    }

		public boolean getIsStoping() {
			return isKilling();
		}
		
	
		public void error(String message, Throwable e) {
			// Log lines are prefixed with session name, session id in parentheses and action name.
			if (e!=null)
				Global.getActionLogger().error(getMainEngine().getSessionName() + "(" + getMainEngine().getSessionId() + ") " +getActionName() + " " + message, e);
			else
				Global.getActionLogger().error(getMainEngine().getSessionName() + "(" + getMainEngine().getSessionId() + ") " +getActionName() + " " + message);
		}
		
		
		public void debug(String message, Throwable e) {
			if (e!=null)
				Global.getActionLogger().debug(getMainEngine().getSessionName() + "(" + getMainEngine().getSessionId() + ") " + getActionName() + " " + message, e);
			else
				Global.getActionLogger().debug(getMainEngine().getSessionName() + "(" + getMainEngine().getSessionId() + ") " + getActionName() + " " + message);
		}
		

		public void updateActiveFatherLinks() throws EngineExceptionI {
			Enumeration<ActionGraphLink> eP = lstFatherLinks.elements();
			while (eP.hasMoreElements()) {
				ActionGraphLink l = eP.nextElement();
				// Triggered incoming links move to state 2, and each is reported with its state
				// date and a flag telling whether its script produced a message.
				if(l.isTriggered()){ 
					l.setLinkState(2);
					if(!l.scriptCondition.message.isEmpty()){ 
						getMainEngine().userLog.reportLinkState(l,new Boolean(true), l.getStateDate());
					}else{
						getMainEngine().userLog.reportLinkState(l, new Boolean(false), l.getStateDate());
					}
				}
			}
		}

		public void updatePreviousLinks(Set<IAction> curActions, Set<IAction> nextActions) {
			Enumeration<ActionGraphLink> eP = lstFatherLinks.elements();
			while (eP.hasMoreElements()) {
				ActionGraphLink l = eP.nextElement();
				// Only pending links whose source is in curActions change, to state 3; nextActions
				// is not read.
				if (curActions.contains(l.getSourceAction()) && l.isPending())
						l.setLinkState(3);
				}
		}

		public Set<IAction> getPrecedentActions() {
			Set<IAction> precedents= new HashSet<IAction>();
			Enumeration<ActionGraphLink> eP = lstFatherLinks.elements();
			while (eP.hasMoreElements()) {
				ActionGraphLink l = eP.nextElement();
				// Collects the sources of pending incoming links; the set keeps each source once
				// even when several links share it.
				if (l.isPending())
					precedents.add(l.getSourceAction());
				}
			return precedents;
		}
		
		public void addChildGraphLink(ActionGraphLink link){
			// A link with an id already present replaces the earlier one.
			lstChildLinks.put(link.getDefinition().getLinkId(), link);
		}
		public void addFatherLink(ActionGraphLink link){
			lstFatherLinks.put(link.getDefinition().getLinkId(), link);
		}

		/**
		 * Publishes a variable of this action: checked values are reported in real time, cached
		 * ones are cumulative, and an existing variable is overwritten.
		 */
		public Variable accessPublishVariable(String name, Object value, String type, boolean isChecked, boolean isCached, VariablePublicationMode mode) {
			// Forwards the type as the description, isChecked as override, isCached as
			// sharedAllowed, and always allows redefinition.
			return addLocalVariable(name, value, type, isChecked, isCached, true, mode);
		}

		/**
		 * True when the action can be reached again from itself through its outgoing links.
		 */
		public boolean isInLoop() {
			// Depth-first walk over outgoing links; seen keeps cycles that do not pass through
			// this action from looping forever, and the whole reachable graph is walked on each
			// call, including each getIteration and incrIteration.
			Set<Action> seen = new HashSet<Action>();
			List<Action> todo = new java.util.ArrayList<Action>();
			todo.add(this);
			while (!todo.isEmpty()) {
				Action current = todo.remove(todo.size() - 1);
				if (current.lstChildLinks == null)
					continue;
				for (ActionGraphLink link : current.lstChildLinks.values()) {
					Action target = link.getTargetAction();
					if (target == this)
						return true;
					if (seen.add(target))
						todo.add(target);
				}
			}
			return false;
		}

		@Override
		public boolean isFailed() {
			// True for both tolerated and non-tolerated errors, unlike isOnError.
			return getActionState() == GlobalVarI.ACTION_WITH_ERRORS;
		}

		@Override
		public boolean isStarted() {
			return !isNeverExecuted();
		}

		public abstract boolean isProcess();

		public abstract boolean hasFather();

		public abstract void stopAction();

		@Override
		public IActionContext getActionContext() {
			return actionContext;
		}

		public Map<String, Variable> getActionLstVariables() {
			// Returns the container's copied local variables, so changes to the map do not reach
			// the action.
			return variableContainer.getAllCopiedLocalVariables(null);
		}





		 static String substituteExpression(IActionContext ac ,String expression, EngineContextI varEnv) throws EngineExceptionI {
			 try {
					ScriptManagerI scriptManager = new ScriptManagerI();
					String evaluatedExpression = null;						
					// Variable references are transformed first, then the result goes through the
					// "e" substitution pass and its output through the "s" pass.
					String result = Global.transformVariableExpression(ac.getActionName(), varEnv, expression);
					try{							
						evaluatedExpression = scriptManager.executeSubstitutionScript(ac, result, "e"); 
						evaluatedExpression = scriptManager.executeSubstitutionScript(ac, evaluatedExpression, "s");
					}catch(EngineExceptionI e){
						// A script error is tolerated only when the context allows scripting
						// errors; the method then returns what was produced so far, which is null
						// if the first pass failed.
						if(e.exceptionType!=GlobalVarI.EXCEPTION_TYPE_SCRIPT || !ac.getAllowsScriptingErrors()){
							throw new EngineExceptionI(e);
						}
					}	
					
					return evaluatedExpression;
				} 
				catch (NullPointerException ne) {
						// A NullPointerException is reported with the offending expression in the
						// message; every other exception is wrapped as EngineExceptionI.
						throw new EngineExceptionI("Parameter '" + expression + "' is null !", ne);
				}
				catch (EngineExceptionI e) {
					throw new EngineExceptionI(e);
				}
				catch (Exception e) {
					throw new EngineExceptionI(e);
				}
		   }


		

	




		public boolean isConnectedBindedAndRunning() {
			// Requires both the bound-and-running state and the connected flag.
			if(isBindedAndRunning() && connectedBindedAndRunning)
				return true;
			return false;
		}

};
