/*
 * Declares what the engine needs from an action's executable code. It covers giving the code an id
 * and its engine and action contexts, running it directly or on a thread, and stopping it. It also
 * covers prepare and finalize steps around execution, fetching bound rows from a JDBC ResultSet,
 * and substituting bound parameter values into the code text. Only signatures are shown here, so
 * call order and result meanings are set by implementations.
 */
package com.zenriza.engine.action.common;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.main.EngineContextI;
import com.zenriza.engine.main.action.ActionBindI;
import com.zenriza.engine.manager.IActionContext;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

public interface IActionCodeI {
	public void defineActionCode(String action_id);
	public void setContexts(String eng_id,IActionContext action_ctx,EngineContextI ctxEngine) throws EngineExceptionI ;
	public int executeCode();
	public int getStatus();
	public String getName();
	/**
	 * The Thread-taking overload matches the Thread that runAction returns, so a caller can stop
	 * the specific thread it started.
	 */
	public void stopAction(Thread t);
	public void stopAction();
	
	public void run();
	public Thread runAction();
	public void setStoppingAction(Boolean stoppingAction);
	public Boolean getStoppingAction();
	
	public int prepareExecuteCode() throws EngineExceptionI ;
	public int prepareSimpleExecuteCode() throws EngineExceptionI ;
	public int finalizeSimpleExecuteCode() throws EngineExceptionI ;
	public int finalizeExecuteCode() throws EngineExceptionI ;
	/**
	 * The boolean overload lets a caller choose whether bind errors are checked at finalization.
	 */
	public int finalizeExecuteCode(boolean checkBindErr) throws EngineExceptionI ;
	@Deprecated
	public int prepareDirectBindedFetch(ResultSet rsActionExec) throws EngineExceptionI ;
	public int finalizeDirectBindedFetch(int fetchSize,ResultSet rsActionExec) throws EngineExceptionI;
	/**
	 * Unlike its siblings, this fetch step declares plain Exception, so callers must catch more
	 * than EngineExceptionI.
	 */
	public int executeDirectBindedFetch(int fetchSize,ResultSet rsActionExec,ResultSetMetaData rsmBindedInstances) throws Exception ;
	
	public String replaceBindedParametersInCode(ResultSet prs,String txtCode,String bindedPreffix) throws SQLException ;
	public String replaceBindedParametersInCode(ResultSet prs,String txtCode,String bindedPreffix,Boolean blbase64) throws SQLException;
	
	/**
	 * Each overload adds one argument, a base64 flag and then a delivery name, to the values read
	 * from the ResultSet row.
	 */
	public String replaceBindedParametersInCode(ResultSet prs,String txtCode,String bindedPreffix,Boolean blbase64, String strDeliveryName) throws SQLException;

	
	/**
	 * Returns a raw ArrayList, so element types are not checked at compile time.
	 */
	public ArrayList getLstTxtCodeBindedParameters(String txtCode);
	public int executeDirectBindedCode(ActionBindI act_bind) throws EngineExceptionI;
	public int executeBindedCode(ActionBindI act_bind) throws EngineExceptionI ;
	public int executeSimpleCode() throws EngineExceptionI ;
	public int getNumBindedReadRecord();
	public boolean isEncrypted();
	public void setEncrypted(boolean value);
	
}
