/*
 * Holds the runtime state of one action of a delivery: state code, error message, restart point
 * type, bind iteration, the redirected-KO and can-be-stopped flags, and the engine it runs in.
 * Static data such as the path, id and tolerated-error setting are read from the store given to
 * the constructor. Action variables live in the engine context under keys built from the store
 * path, so the store and engine must be set before any name or variable method is used. The link
 * methods walk the enumeration from getActionChildGraphLink to test, count or reset outgoing
 * links.
 */
package com.zenriza.engine.main.action;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.StbObject;
import com.zenriza.engine.common.VariableType;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.ActionGraphLink;
import com.zenriza.engine.main.EngineContextI;
import com.zenriza.engine.main.MainEngine;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds runtime state per action. Static data comes from the delivery model's action (store), and variables live
 * in the engine context.
 */
public abstract class ActionBase extends StbObject implements IAction {

	public void removeMemoryVariable(String name) {
	    // The absolute key is Global.VAR_PREFIXE + action name + "/" + name. getActionVariable
	    // looks up the same path without the prefix.
	    getMainEngine().context.removeAbsolutVariable(Global.VAR_PREFIXE + getActionName() +"/"+name);
	}
 	/**
 	 * Delegates with the type's name, so it removes the same entry as the string overload called
 	 * with that name.
 	 */
 	public void removeMemoryVariable(VariableType vt) {
	    removeMemoryVariable(vt.getName());
	}
	
	/**
	 * Removes this action's core result entries (message, warning, stack trace, the nine trace
	 * continuations, return code), each through the prefixed absolute key built by
	 * removeMemoryVariable.
	 */
	public void cleanMemoryVar() {
	    removeMemoryVariable(VariableType.CORE_RET_MESS);

	    removeMemoryVariable(VariableType.CORE_WARNING);

	    removeMemoryVariable(VariableType.CORE_STACK_TRACE);
	    // Only continuation suffixes 01 to 09 are removed.
	    removeMemoryVariable(VariableType.CORE_STACK_TRACE_NEXT_+"01");
	    removeMemoryVariable(VariableType.CORE_STACK_TRACE_NEXT_+"02");
	    removeMemoryVariable(VariableType.CORE_STACK_TRACE_NEXT_+"03");
	    removeMemoryVariable(VariableType.CORE_STACK_TRACE_NEXT_+"04");
	    removeMemoryVariable(VariableType.CORE_STACK_TRACE_NEXT_+"05");
	    removeMemoryVariable(VariableType.CORE_STACK_TRACE_NEXT_+"06");
	    removeMemoryVariable(VariableType.CORE_STACK_TRACE_NEXT_+"07");
	    removeMemoryVariable(VariableType.CORE_STACK_TRACE_NEXT_+"08");
	    removeMemoryVariable(VariableType.CORE_STACK_TRACE_NEXT_+"09");

	    removeMemoryVariable(VariableType.CORE_RET_CODE);
		
	}


	@Override
	public void clear() throws Exception {
	    // Methods that reach the engine, such as getSessionName or getActionVariable, fail after
	    // clear.
	    mainEngine = null;

	    super.clear();
	}

	/**
	 * Reset to 0 by reset and by the constructor's defaults; set from an int by
	 * setCurrentBindIteration.
	 */
	private long currentBindIteration = 0;
	/**
	 * Set only through setActionState; reset leaves it as it is.
	 */
	private int actionState = 0;
	/**
	 * Starts empty and is changed only by setActionErrorMess; reset does not clear it.
	 */
	private String actionErrorMsg = "";
	/**
	 * 0 means no restart point, 1 standard and 2 forced; any other value makes hasStdRestartPoint,
	 * hasForceRestartPoint and hasRestartPoint all false.
	 */
	private int restartPointType = 0;
	private boolean isRedirectedKO = false;
	/**
	 * Set by the constructor and nulled by clear; every method that reads the context or session
	 * name goes through it.
	 */
	private MainEngine mainEngine = null;

	/**
	 * The static definition of the action; getActionName uses its path, getActionId its actionName
	 * field, and raiseErrorIfFailed its tolerated-error setting.
	 */
	protected com.zenriza.engine.main.action.core.ActionBase store;

	
	
	
	/**
	 * Prepares the action for another run by clearing the stop flag, the bind iteration and the
	 * redirect flag; state, error message and restart point type carry over.
	 */
	@Override
	public void reset() {
		this.canBeStopped = false;
		this.currentBindIteration = 0;
		this.isRedirectedKO = false;
	}
	
	/* Objet de stockage statique */
	@Override
	public com.zenriza.engine.main.action.core.ActionBase getActionStatic() {
		return store;
	}
	

	/**
	 * The store must not be null, since getActionName and getActionId read it without a check.
	 */
	public ActionBase(com.zenriza.engine.main.action.core.ActionBase st, MainEngine engine) throws EngineExceptionI {
		this.mainEngine = engine;
		this.store = st;
		actionErrorMsg = "";

	}



	//-------------------------------------------------------------------	
	public void setIsRedirectedKO(boolean isRed) {
		this.isRedirectedKO = isRed;	
	}
	//-------------------------------------------------------------------	
	public boolean getIsRedirectedKO() {
		return this.isRedirectedKO;	
	}

	//-------------------------------------------------------------------	
	@Override
	public boolean hasRestartPoint() {
		// True for type 1 (standard) or type 2 (forced).
		if ((this.hasForceRestartPoint()==true) || (hasStdRestartPoint() == true))
			return true;
		else
			return false;
	}

	//-------------------------------------------------------------------	
	public boolean hasForceRestartPoint() {
		if (this.restartPointType == 2)
			return true;
		else
			return false;
	}

	//-------------------------------------------------------------------	
	public boolean hasStdRestartPoint() {
		if (this.restartPointType == 1)
			return true;
		else
			return false;
	}
    

	//-------------------------------------------------------------------	
    @Override
    public String getActionName() {
		// The full path also forms the key prefix of this action's variables in the context.
		return this.store.getPath();
    } 
    

    //-------------------------------------------------------------------	
    @Override
    public String getActionId() {
		// The id comes from the store's actionName field, which can differ from the path returned
		// by getActionName.
		return this.store.actionName;
    }

    //-------------------------------------------------------------------	
    @Override
    public int getActionState() {
		return this.actionState;
    }
    
    //-------------------------------------------------------------------	
	public MainEngine getMainEngine() {
		return this.mainEngine;
	}
	

    //-------------------------------------------------------------------	
    @Override
    public Variable getActionVariable(String varName) {
		Variable vOut = null;
		
		// The key is the action path, a slash and the name: for path a/b and name RC the lookup is
		// a/b/RC.
		vOut = mainEngine.context.getVariable(
		    this.getActionName()+"/"+varName
		);

		return vOut;
	}

    //-------------------------------------------------------------------	
	@Override
	public void setIsRestartPoint(int type) {
		this.restartPointType = type;
	}

    //-------------------------------------------------------------------	
	@Override
	public void setActionState(int newAS) {
		this.actionState = newAS;
	}

    //-------------------------------------------------------------------	
    @Override
    public Object clone() {
        Object theClone = null;
        
        try {
            // On failure, the error goes to standard error and null is returned, so callers must
            // handle null.
            theClone = super.clone();
        } catch (CloneNotSupportedException ex) {
            System.err.println("This Action can't be cloned");
        }
        return theClone;
    } 
    

    //-------------------------------------------------------------------	
    public synchronized void notifyAction() {
		// Synchronized because notifyAll needs the monitor of this action; it wakes every thread
		// waiting on that monitor.
		notifyAll();
    }
		
    //-------------------------------------------------------------------	
	@Override
	public String getActionErrorMsg() {
		return this.actionErrorMsg;
	}

    //-------------------------------------------------------------------	
	@Override
	public long getCurrentBindIteration() {
		return this.currentBindIteration;
	}
		
		
		
    //-------------------------------------------------------------------	
	private boolean canBeStopped = false;
	//-------------------------------------------------------------------	
	public void setCanBeStopped(boolean cBS) {
		this.canBeStopped = cBS;
	}

	//-------------------------------------------------------------------	
	public void setCurrentBindIteration(int iteration) {
		// The int is widened to the long field.
		this.currentBindIteration = iteration;
	}
	

    //-------------------------------------------------------------------	
	public EngineContextI getMainContext() {
		return this.mainEngine.context;
	}

	//-------------------------------------------------------------------	
	@Override
	public String getSessionName() {
		return this.mainEngine.getSessionName();
	}

    //-------------------------------------------------------------------	
	public boolean getCanBeStopped() {
		return this.canBeStopped;
	}

    //-------------------------------------------------------------------	
	public void setActionErrorMess(String errorMsg) {
		this.actionErrorMsg = errorMsg;
	}

     //-------------------------------------------------------------------						
    
	// Vrai si l'action a échoué sans qu'aucun lien sortant ne soit un lien d'erreur
	public boolean raiseErrorIfFailed() {
		
		// For example, a failed action with two outgoing links, one of them on-failure, returns
		// false; with no links the loop does nothing and it returns true; with tolerated errors
		// enabled it returns false at once.
		if (this.isFailed() && (this.getActionStatic().isToleratedErrorEnabled() == false)) {
			boolean theEnd = true;

			// Every link is visited even after an on-failure link is found; that does not change
			// the result.
			for (Enumeration en = this.getActionChildGraphLink();
				en.hasMoreElements();) {
				ActionGraphLink ts =
					(ActionGraphLink) en.nextElement();
				if (ts.getDefinition().isOnFailure() == true) {
					theEnd = false;
				}
			}
				
			if (theEnd == true) {
				return true;
			}
			return false;
		}
		return false;
	}
    
	/**
	 * Shared static empty enumeration for actions without links.
	 */
	public static Enumeration EMPTY_ENUMERATION = (new Hashtable()).elements();
	
	/**
	 * SimpleDateFormat is not thread-safe, so this instance must not be used by several threads at
	 * once.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

	
	//**************************************************************
	/* Désactive les liens sortants actifs */
	@Override
	public void disableActiveLink() {
		for (Enumeration en = this.getActionChildGraphLink();
			en.hasMoreElements();) {
			ActionGraphLink ts =
				(ActionGraphLink) en.nextElement();
			// Only active links are set to state 0; the others keep their state.
			if (ts.isTriggered() == true) {
				ts.setLinkState(0);
			}
		}			
	}

	//**************************************************************
	@Override
	public boolean hasActiveLink() {
		// Returns at the first triggered link, so it is false for an action with no links or none
		// triggered.
		for (Enumeration en = this.getActionChildGraphLink();
			en.hasMoreElements();) {
			ActionGraphLink ts =
				(ActionGraphLink) en.nextElement();
			if (ts.isTriggered() == true) {
				return true;
			}
		}
		return false;
	}

}
