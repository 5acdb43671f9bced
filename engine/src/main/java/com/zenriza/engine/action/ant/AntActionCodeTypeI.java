/*
 * Base for action codes that run Ant tasks. It owns one AntProject, made in the constructor, whose
 * log fields and output level are filled from the action's context when setContexts runs.
 */
package com.zenriza.engine.action.ant;

import com.zenriza.engine.action.common.ActionCodeTypeI;
import com.zenriza.engine.action.common.IActionCodeI;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.main.EngineContextI;
import com.zenriza.engine.manager.IActionContext;

import org.apache.tools.ant.Project;

public class AntActionCodeTypeI extends ActionCodeTypeI implements IActionCodeI
{
	/**
	 * Created once per action code; the setters below write straight into its log fields.
	 */
	protected AntProject project;
	
	protected AntActionCodeTypeI()
    {
        super();
        actionCodeName = "Ant operation";
        project = new AntProject();
        project.logContext = "Ant Action";
    }
	
	public AntProject getProject()
	{
		return project;
	}
	
	/**
	 * Setting contexts.
	 * @param codePool
	 * @param ac
	 * @param sc
     * @throws EngineExceptionI 
	 */
	@Override
	public void setContexts(String codePool, IActionContext ac, EngineContextI sc) throws EngineExceptionI
	{
		// Runs first so the copies below read actionLevel, sessionName and actionName as the
		// parent leaves them.
		super.setContexts(codePool, ac, sc);
		setLogActionLevel(actionLevel);
		setSessionName(sessionName);
		// Ant output is fixed at debug level whatever the action level is.
		setLevel(Project.MSG_DEBUG);
		
		setProjetActionName(actionName);
	}
	
	public void setProjetActionName(String name)
	{
	}

	/**
	 * Set logging action level.
	 * @param level
	 */
	public void setLogActionLevel(int level)
	{
		project.logNumber = level;
	}

	/**
	 * Set session name.
	 * @param name
	 */
	public void setSessionName(String name)
	{
		project.logSource = name;
	}


	/**
	 * Set logging ant level.
	 * @param level
	 */
	public void setLevel(int level)
	{
		project.setOutputLevel(level);
	}}
