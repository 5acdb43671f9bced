package com.zenriza.engine.action.common;

import com.zenriza.cipher.StringCipher;
import com.zenriza.engine.Global;
import com.zenriza.engine.common.CommonUtils;
import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.StbObject;
import com.zenriza.engine.common.VariableType;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.exceptions.OtherExceptionI;
import com.zenriza.engine.common.objects2.IVariable;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.main.EngineContextI;
import com.zenriza.engine.main.ActionCondition;
import com.zenriza.engine.main.action.ActionBindI;
import com.zenriza.engine.main.action.IAction;
import com.zenriza.engine.main.connections.ConnectionManagerI;
import com.zenriza.engine.main.connections.JDBCConnectionContainerI;
import com.zenriza.engine.main.scripting.ScriptManagerI;
import com.zenriza.engine.manager.IActionContext;
import com.zenriza.engine.objects.data.NotFetchedResultSetBindI;
import com.zenriza.engine.objects.data.baseobjects.StringOperations;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Base action code. It holds the action text, its contexts and the JDBC settings, and runs as a
 * Runnable. executeCode calls prepareExecuteCode first, then either the simple path (prepare,
 * execute, finalize) or the bind path, then finalizeExecuteCode.
 */
public class CopyOfActionCodeTypeI extends StbObject implements IActionCodeI, Runnable {
	/**
	 * Texte de l'action
	 */
	protected String actionTxtCode;
	protected IActionContext actionContext;
	protected EngineContextI engineContext;
	protected String actionClassName = "";
	protected String actionName;
	protected String actionCodeName;
	protected String sessionName;
	/**
	 * Niveau de récursivité de l'action
	 */
	protected int actionLevel;
	/**
	 * Statut de l'action :
	 * 0 : initial
	 * -1 : KO
	 */
	protected int actionStatus = 0;

	protected Boolean bNullCodeAllowed = false;
	
	protected Boolean bStoppingAction = false;

	
	/**
	 * Null until a direct bind runs; then it holds the bind's SQL_FETCH_SIZE or
	 * Global.DEFAULT_FETCH_SIZE.
	 */
	protected Integer sqlBindingFetchSize = null;
	
	/**
	 * Controle le setType de la date
	 */
	protected boolean setDateAsTimestamp = false;
	
	/**
	 * Controle le getType de la date
	 */
	protected boolean getDateAsTimestamp = false;
	
	
	// JDBC Connection
	
    protected Boolean isRdbmsLinked = false;
	protected Connection jdbcConnection = null;
	protected String connectionName = null;
	protected String sqlTransName = null;
	protected String sqlSchemaName = null;
	protected String sqlTransType = null;
	/**
	 * -1 keeps the driver's isolation level.
	 */
	protected int sqlTransactionIsolation=-1;
	protected String finalConnectionName;
	/**
	 * -1 means not configured. setConnection sets these from JDBC.BATCH_SIZE and JDBC.FETCH_SIZE.
	 */
	protected int sqlServerBatchSize=-1;
	protected int sqlServerFetchSize=-1;	
	protected int varcharSize=255;
	protected String varcharType = "VARCHAR";
	protected String numericType = "NUMERIC";
	protected String objectStartDelimiter = "\"";
	protected String objectEndDelimiter = "\"";
	protected ResultSet currentRSet = null;
	protected Logger logger;

	/**
	 * Vérifie si le thread a été interrompu, puis réinitialise le logger
	 */
	public void interruptedException() throws InterruptedException {
        // Thread.interrupted() clears the flag, so the thrown exception carries the request from
        // here on.
        if (Thread.interrupted()) {
			Global.dLog.write(
				sessionName,
				actionCodeName + "=>executeSimpleCode",
				actionName + " : Interrupting thread...",
				3,
				actionLevel,
				"DEBUG");
            throw new InterruptedException();
        }
        initLogger();
    }
	
	
	/**
	 * Stays -1 until a direct bind opens its query.
	 */
	private int bindedReadCount = -1;
	private int bindIteration;

	@Override
	public int getNumBindedReadRecord() {
		
		return bindedReadCount;
	}
	
	/**
	 * Logger init 
	 */
	private void initLogger() {
		logger = Logger.getLogger(getClass());
	}

	public CopyOfActionCodeTypeI(String actionCodeName,boolean bNullCodeAllowed){
		this.bNullCodeAllowed = bNullCodeAllowed;
		this.actionCodeName = actionCodeName;
		this.actionClassName = getClass().getName();
		initLogger();
	}

	protected CopyOfActionCodeTypeI() {
		this.actionCodeName="Default action";
		this.actionClassName = getClass().getName();
		initLogger();

	}	
	
	public IActionContext getActionContext() {
		return actionContext;
	}
	
	public void setActionContext(IActionContext p) {
		this.actionContext=p;
	}

	public ResultSet getCurrentRSet() {
		return currentRSet;
	}	

	@Override
	public int getStatus(){
		return(actionStatus);
	}
	
	
	/**
	 * @deprecated Juste pour le debug
	 * @param nomVar
	 * @param valVar
	 * @param type
	 * @param bLog
	 * @return
	 */
	@Deprecated
	public IVariable addVariableWithULog(String nomVar, String valVar, String type,boolean bLog){
		// "a/b/c" gives directory "a/b" and name "c". With no slash, the directory is null and the
		// whole string is the name.
		int p=nomVar.lastIndexOf("/");
		String dir=null;
		if(p>-1){
			dir=nomVar.substring(0,p);
		}
		nomVar=nomVar.substring(p+1);
		return(engineContext.addVariable(nomVar, dir, valVar, type, bLog, false));
	}

	
	/**
	 * Pour récupérer une variable déclarée par une autre action
	 * ATTENTION : la variable doit avoir été déclaré avant de lancer cette méthode !
	 * @param varName
	 * @return
	 */
	public IVariable getAbsoluteVariable(String varName){
		return(engineContext.getAbsolutVariable(varName));
	}

	
	@Override
	public String getName(){
		return(actionCodeName);
	}

	@Override
	public void defineActionCode(String txtCodeAction){
		this.actionTxtCode=txtCodeAction;
	}
	
	/**
	 * Déchiffrement d'une chaine de caractères
	 * @param str
	 * @return
	 * @throws EngineExceptionI
	 */
	public String decryptString(String str) throws EngineExceptionI {
		String rc=null;
		
		try{
			StringCipher cipher;
			cipher = new StringCipher();
			String r2=cipher.decrypt(str);
			String transformed=transformStringParameter(actionContext,r2,engineContext);
			// The decrypted text is substituted. If substitution changed nothing, the decrypted
			// text is returned. Otherwise the substituted result is decrypted again, so
			// substitution must produce ciphertext.
			if(transformed.equals(r2)){
				rc=r2;
			} else {
				rc=cipher.decrypt(transformed);
			}
		} catch (OtherExceptionI e) {
			throw new EngineExceptionI(e);
		}		
		
		return(rc);
	}
	
	/**
	 * Replacement des éléments d'une chaine du type $(x) et #(x)
	 * @param str
	 * @return
	 * @throws EngineExceptionI
	 */
	public String transformStringParameter(IActionContext actContext, String str, EngineContextI engContext) throws EngineExceptionI{
		String rc=null;
		
		try {
			ScriptManagerI sm = new ScriptManagerI();
			String r=null;
			
			// Variable expressions are expanded first, then the "e" script runs, then the "s"
			// script, each on the previous result.
			r=Global.transformVariableExpression(actContext.getActionName(), engContext, str);
			
			/**
			 * On travaille à présent sur le script
			 */
			try{
				rc=sm.executeSubstitutionScript(actContext, r, "e");
				rc=sm.executeSubstitutionScript(actContext, rc, "s");
			} catch(EngineExceptionI e){
				// Only exceptionType 7 is tolerated, and only when the action allows scripting
				// errors. If the "e" step fails that way, the method returns null; if the "s" step
				// fails, the "e" result is returned.
				if(e.exceptionType!=GlobalVarI.EXCEPTION_TYPE_SCRIPT || !actContext.getAllowsScriptingErrors()){
					throw new EngineExceptionI(e);
				}
			}
			
		} catch (NullPointerException e){
			// A null context or a null str surfaces as NullPointerException and is reported as a
			// null parameter.
			throw new EngineExceptionI("Parameter '"+str+"' is null !",e);
		}catch (EngineExceptionI e) {
			throw new EngineExceptionI(e);
		} catch (Exception e) {
			throw new EngineExceptionI(e);
		}
		return(rc);
	}
	
	@Override
	public void setContexts(String actionName,IActionContext actionContext,EngineContextI engineContext) throws EngineExceptionI{
		this.actionContext = actionContext;
		this.engineContext = engineContext;
		this.actionName = actionName;
		// actionName must be assigned before computeActionLevel runs.
		computeActionLevel();
		try{
			this.sessionName = actionContext.getMainEngine().getSessionName();
		} catch(Exception e){
			throw new EngineExceptionI(e);
		}
	}
	
	/**
	 * Getter pour le nom final de la connection
	 * @return
	 */
	public String getFinalConnectionName(){
		return finalConnectionName;
	}
	
	/**
	 * Getter pour le nom de la connection
	 * @return
	 */
	public String getConnectionName(){
		return connectionName;
	}
	
	
	/**
	 * Opens or reuses the JDBC connection for connName and records its key in finalConnectionName.
	 * connId and connTransType must not be null, since equals is called on them.
	 */
	public Connection setConnection(String connName,String connId,String connTransType) throws EngineExceptionI{

		Global.dLog.write(
				sessionName,
				"ActionCodeTypeI=>setConnection",
				actionName+" : "+"--- Entering setConnection, ConnectionName : "+connName,
			    1,actionLevel,"INFO");



		Connection conn = null;
		
		try{
			ConnectionManagerI conManager = null;
			boolean autOCommit = false;
			
			
			// Connection key: connName "DB" with connId "T1" gives "DB.T1". An empty connId gives
			// "DB".
			if(!connId.equals("")){
				finalConnectionName = connName+"."+connId;
			} else{
				finalConnectionName = connName;
			}
			
			// In AUTOCOMMIT mode, ".POOLED." and the action id are appended, so for action 42
			// "DB.T1" becomes "DB.T1.POOLED.42" and each action gets its own connection.
			// closeConnection rebuilds this same key, so the two must change together.
			if(connTransType.equals("AUTOCOMMIT")){
				autOCommit = true ;
				finalConnectionName = finalConnectionName+".POOLED."+actionContext.getActionId() ;
			}

			
			System.out.println(finalConnectionName);
			
			
			Global.dLog.write(
					sessionName,
					"ActionCodeTypeI=>setConnection",
					actionName+" : "+"--- getting connection : "+finalConnectionName,
				    1,actionLevel,"INFO");			
			
			
			
			if(actionContext.existsConnectionManager(connName)){
				conManager = actionContext.getConnectionManager(connName);
				if(conManager==null){
					System.out.println("Connection MANAGER NULL !!!");
				}
				else 
				{

					// Connection-manager parameters override the fields only when present. A fetch
					// or batch size that doesn't parse as an int falls back to -1. These values
					// are re-read on every call, before the connection is opened.
					String keep=conManager.getConnectionParameter(actionContext, "JDBC.BIND.MANAGE_SET_DATE_AS_TIMESTAMP");
					if(keep!=null){
						this.setDateAsTimestamp=Boolean.parseBoolean(keep);
					}
					
					keep=conManager.getConnectionParameter(actionContext, "JDBC.BIND.MANAGE_GET_DATE_AS_TIMESTAMP");
					if(keep!=null){
						this.getDateAsTimestamp=Boolean.parseBoolean(keep);
					}
					
					keep=conManager.getConnectionParameter(actionContext, "JDBC.FETCH_SIZE");
					if(keep!=null){
						try{
							sqlServerFetchSize=Integer.parseInt(keep);
						} catch (Exception e){
							sqlServerFetchSize=-1;
						}
					}

					keep=conManager.getConnectionParameter(actionContext, "JDBC.BATCH_SIZE");
					if(keep!=null){
						try{
							sqlServerBatchSize=Integer.parseInt(keep);
						} catch (Exception e){
							sqlServerBatchSize=-1;
						}
					}
					
					
					if(!conManager.existsConnection()){
						/**
						 * Pas encore de JDBCContainer pour ce manager, on le cree et on met la nouvelle connection dedans
						 */
						Global.dLog.write(
							sessionName,
							"JdbcActionCode=>setConnection",
							actionName+" : "+"--- Adding Connection Container : "+finalConnectionName,
						    2,actionLevel,"DEBUG");			
						
						

						// The container is registered before opening and released on both success
						// and failure, so a failed open doesn't leave the manager holding it.
						try {
							JDBCConnectionContainerI ctnr = new JDBCConnectionContainerI(actionContext,conManager);
							conManager.addConnectionContainer(ctnr);
							Global.dLog.write(
								sessionName,
								"JdbcActionCode=>setConnection",
								actionName+" : "+"--- Opening Connection : "+finalConnectionName,
							    2,actionLevel,"DEBUG");				
							conn = (Connection)ctnr.openConnection(actionContext,finalConnectionName,autOCommit,false);
							conManager.releaseContainer();
						} catch (Exception e) {
							conManager.releaseContainer();
							throw new EngineExceptionI(e);
						}
						
					} else {
						/**
						 * Récupération du connection container existant
						 */
						JDBCConnectionContainerI ctnr = null;
						ctnr =(JDBCConnectionContainerI)conManager.getConnectionContainer();
						
						if(ctnr==null){
							throw new EngineExceptionI("Connection doesn't exist");
						}
						// If the container exists but lacks this key, the connection is opened in
						// it. An existing key is reused as is, so autOCommit only takes effect
						// when the connection is first opened.
						if(!ctnr.existsConnection(finalConnectionName)){	
							conManager.addConnectionContainer(ctnr);
							Global.dLog.write(
								sessionName,
								"JdbcActionCode=>setConnection",
								actionName+" : "+"--- Opening Connection : "+finalConnectionName,
							    2,actionLevel,"DEBUG");				
							conn = (Connection)ctnr.openConnection(actionContext,finalConnectionName,autOCommit,false);
						} else{	//La connexion existe déjà
							Global.dLog.write(
								sessionName,
								"JdbcActionCode=>setConnection",
								actionName+" : "+"--- Getting existing Connection : "+finalConnectionName,
							    2,actionLevel,"DEBUG");				
							conn = (Connection)ctnr.getConnection(finalConnectionName);
						}
					}
					

					
				}
				
			} else {
				Global.dLog.write(
						sessionName,
						"ActionCodeTypeI=>setConnection",
						actionName+" : "+"--- Connection not declared : "+finalConnectionName,
					    0,actionLevel,"ERROR");			

				
				addVariableWithULog(
					Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_RET_MESS.getName(),
					"Error : Connection Manager not declared : "+connName,
					"String",
					false);
				throw new EngineExceptionI("Unknown connection manager : "+connName);
			}		
			
			// A null connection is recorded in the action's return message but not thrown. The
			// null is returned to the caller.
			if(conn==null){
				addVariableWithULog(
						Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_RET_MESS.getName(),
						"Erreur : Connection non initialisée"+connName,
						"String",
						false);
			}

			/* objectStartDelimiter & objectEndDelimiter */
			try{
				// The delimiters fall back to a double quote both when the parameter is null and
				// when the lookup throws. They are later used to strip quoted names in bind
				// markers.
				objectStartDelimiter=conManager.getConnectionParameter(actionContext, "TECH.OBJECT_START_DELIMITER");
				if(objectStartDelimiter==null){
					objectStartDelimiter="\"";
				}
			}catch(EngineExceptionI e){
				//Parameter not found !
				objectStartDelimiter="\"";
			}
			
			try{
				objectEndDelimiter=conManager.getConnectionParameter(actionContext, "TECH.OBJECT_END_DELIMITER");
				if(objectEndDelimiter==null){
					objectEndDelimiter="\"";
				}
			}catch(EngineExceptionI e){
				//Parameter not found !
				objectEndDelimiter="\"";
			}			
			
			
			
		} catch (EngineExceptionI e){
			throw e;
		} catch (Exception e) {
			throw new EngineExceptionI(e);
		}
		// The isolation level is applied only when configured (-1 keeps the driver's level). It is
		// applied again on every call, including to a reused connection.
		if(conn!=null && this.sqlTransactionIsolation!=-1){
			try {
				conn.setTransactionIsolation(sqlTransactionIsolation);
			} catch (SQLException e) {
				throw new EngineExceptionI("Exception in setConnection while trying to set the transaction isolation level, connection : '"+connName+"'",e);
			}
		}

		
		
		return conn;
	}
	
	/**
	 * Closes the connection that setConnection opened for the same arguments, so the key must be
	 * rebuilt exactly as setConnection builds it. Every EngineExceptionI is swallowed, and a
	 * missing container or key is a silent no-op.
	 */
	public void closeConnection(String connName,String connId,String connTransType,boolean lastAction){
		
		String finalConn="";
		if(!connId.equals("")){
			finalConn = connName+"."+connId;
		} else{
			finalConn = connName;
		}
		
	
		try{
		
		
		if(connTransType.equals("AUTOCOMMIT")){
			
			if(actionContext.isTrgBindedAction() && connTransType.equals("AUTOCOMMIT"))
			{
				// For a bind target, a pooled AUTOCOMMIT connection may belong to the source
				// action. When the source's SQL_CONNECTION variable names this same connection,
				// the key ends with the source action's id instead of this action's.
				ActionBindI defaultBind = actionContext.getTrgBind(this.actionName);
				String nomActionSourceVal = defaultBind.getSourceAction().getActionName();
				IVariable varConnection = engineContext.getVariable(Global.VAR_PREFIXE+nomActionSourceVal+"/"+"SQL_CONNECTION");
				
				if(connName.equals(varConnection.getValue()))
				{
					IAction actSrc = defaultBind.getSourceAction();
					finalConn = finalConn+".POOLED."+actSrc.getActionId() ;
				}
				else
				{
					finalConn = finalConn+".POOLED."+actionContext.getActionId() ;
				}
			}
			else
			{
				finalConn = finalConn+".POOLED."+actionContext.getActionId() ;
			}
			
		}
		
		ConnectionManagerI conManager = null;
		JDBCConnectionContainerI ctnr = null;

			
			conManager = actionContext.getConnectionManager(connName);
				
			ctnr =(JDBCConnectionContainerI)conManager.getConnectionContainer();
				
			if(ctnr==null){
				return;
			}
			
			if(ctnr.existsConnection(finalConn)){
				ctnr.closeConnection(finalConn,lastAction);
			}else
			{
				return;
			}
		
		}catch (EngineExceptionI e){
			return;		
		}
	}
	
	
	
	
	/**
	 * Initialisation des paramètres "standards" de connexion JDBC :
	 * SQL_CONNECTION
	 * SQL_TRANSACTION_NAME
	 * SQL_TRANSACTION_TYPE
	 * SQL_SCHEMA_NAME
	 * @param rsConnection
	 * @throws EngineExceptionI
	 */

	public void setStandardConnectionParameters(ResultSet rsConnection) throws EngineExceptionI {

		// Missing parameters default to empty, except the transaction type, which defaults to
		// AUTOCOMMIT.
		connectionName = getLocalStringBindedParameter(rsConnection, "SQL_CONNECTION","");
		sqlTransName = getLocalStringBindedParameter(rsConnection, "SQL_TRANSACTION_NAME","");
		sqlTransType = getLocalStringBindedParameter(rsConnection, "SQL_TRANSACTION_TYPE","AUTOCOMMIT");
		sqlSchemaName = getLocalStringBindedParameter(rsConnection, "SQL_SCHEMA_NAME","");
		// A schema gets a trailing dot so it can prefix table names directly: "SALES" gives
		// "SALES.". An empty schema leaves table names unqualified.
		if(!sqlSchemaName.equals("")){
			sqlSchemaName=sqlSchemaName+".";
		}
		
	}
	
	/**
	 * Code avec les paramètres bindés remplacés puis évalué par le générateur de script : b
	 * @param rsConnection
	 * @param actionTxtCode
	 * @return
	 * @throws EngineExceptionI
	 */
	
	
	public String getFinalBindedCode(ResultSet rsConnection,String actionTxtCode) throws EngineExceptionI{
		
		String r = null;
		
		// Null code returns null without running any script.
		if(actionTxtCode==null){
			return(null);
		}

		
		ScriptManagerI scriptManager = null;

		
		scriptManager = new ScriptManagerI();
		try {
			
			/**
			 * Remplacement des paramètres bindés
			 */
			String sqlBindedCode = replaceBindedParametersInCode(rsConnection,actionTxtCode,":",false);
			
			/**
			 * Evaluation de la chaine avec le générateur de script : b
			 */

			r = scriptManager.executeSubstitutionScript(actionContext,sqlBindedCode,"b");
			
		} catch (SQLException e) {
			Global.dLog.write(sessionName,
					"ActionCodeTypeI=>getFinalBindedCode",
					actionName +" : "+"SQLException : "+e.getMessage(),
					0,actionLevel,"ERROR");
			throw new EngineExceptionI(e);
		}

		return r;
		
	}
	
	/**
	 * Déclare si l'action a été arrétée (par une variable Booléenne...)
	 * @param b
	 */
	@Override
	public void setStoppingAction(Boolean b){
		bStoppingAction=b;
	}

	@Override
	public Boolean getStoppingAction(){
		return(bStoppingAction);
	}
	
	/**
	 * Action devant se terminer parce qu'on le lui a demandé plutot que parce qu'elle aurait fini normalement
	 */
	@Override
	public void stopAction(){
		// The stop flag is set before the interrupt, so code woken by the interrupt already sees
		// it. This form interrupts the calling thread; the other form targets a given thread.
		setStoppingAction(true);
		Thread.currentThread().interrupt();
	}
	
	@Override
	public void stopAction(Thread thread){
		setStoppingAction(true);
		if(thread!=null)
		{
			thread.interrupt();
		}
	}
	
	/**
	 * Préparation de l'exécution de l'action
	 * @return
	 * @throws EngineExceptionI
	 */
	@Override
	public int prepareExecuteCode() throws EngineExceptionI{
		int rc = 0;
		return(rc);
	}


	@Override
	public int prepareSimpleExecuteCode() throws EngineExceptionI {
		int rc = 0;
		return(rc);
		
	}

	/**
	 * Closes the connection only for AUTONOMOUS and AUTOCOMMIT transactions. sqlTransType must be
	 * set whenever isRdbmsLinked is true.
	 */
	@Override
	public int finalizeSimpleExecuteCode() throws EngineExceptionI {
		// Close Open Sql Transaction if necessary
		if (isRdbmsLinked
				&& (sqlTransType.equals("AUTONOMOUS") || sqlTransType
						.equals("AUTOCOMMIT"))) {
			closeConnection(connectionName, sqlTransName, sqlTransType, true);
		}
		int rc = 0;
		return(rc);
		
	}

	/**
	 * Finalisation de l'exécution de l'action
	 * @param bError
	 * @return
	 * @throws EngineExceptionI
	 */
	@Override
	public int finalizeExecuteCode(boolean bError) throws EngineExceptionI{
		return(finalizeExecuteCode());
	}
	
	@Override
	public int prepareDirectBindedFetch(ResultSet rsConnection) throws EngineExceptionI{
		int rc = 0;
		return(rc);
	}
	
	/**
	 * Finalisation du fetch en cas d'erreur
	 * @throws EngineExceptionI
	 */
	public void finalizeBadDirectBindedFetch() throws EngineExceptionI{
	}
	
	/**
	 * DirectBind : finalisation du fetch
	 * @param walking_rsConnection (num iteration)
	 * @return
	 * @throws EngineExceptionI
	 */
	@Override
	public int finalizeDirectBindedFetch(int walking_rsConnection,ResultSet rsConnection) throws EngineExceptionI{
		/**
    		 * Deco JDBC si demandé
    		 */
    		if (isRdbmsLinked
    				&& !connectionName.isEmpty()
    				&& (sqlTransType.equals("AUTONOMOUS") || sqlTransType
    						.equals("AUTOCOMMIT"))) {
    			// Same rule as finalizeSimpleExecuteCode, except that an empty connection name is
    			// skipped. lastAction is passed as true.
    			closeConnection(connectionName, sqlTransName, sqlTransType, true);
    		}
    		
		int rc = 0;
		return(rc);
	}
	
	
	/**
	 * DirectBind : exécution du fetch
	 * @param walking_rsConnection (num iteration)
	 * @return
	 * @throws EngineExceptionI
	 */
	@Override
	public int executeDirectBindedFetch(int walking_rsConnection,ResultSet rsConnection,ResultSetMetaData rsConnectionMetaData) throws Exception{
		int rc = 0;
		return(rc);
	}		

	
	/**
	 * Récupére un booléen associé à un bind ou à une ligne de la source
	 * <BR/><BR/>Exemple dans le cas où l'on fait un select sur une autre base et que l'on récupére booleen de la forme 0/1 et qu'on l'insére dans une autre base sous la même forme
	 * @param rsConnection
	 * @param nomParametre
	 * @return
	 * @throws EngineExceptionI
	 */
	public Boolean getBooleanBindedParameter(ResultSet rsConnection,String nomParametre) throws EngineExceptionI {
		
		// Steps, in order: take the variable's raw value, replace its bind markers from the
		// current row, run the "b" script, run the "s" script, map yes/no, remove whitespace,
		// check the type, then parse. Boolean parsing gives true only for "true" in any case; any
		// other text that passes the type check gives false.
		Boolean bc = false;
		String rc = null;
		try {
			ScriptManagerI scriptManager = new ScriptManagerI();

			
			/**
			 * Remplacement des paramètres bindés dans la valeur de la variable
			 */
			IVariable var=engineContext.getVariable(nomParametre);
			String sqlBindedCode = replaceBindedParametersInCode(rsConnection,var.getValue(),":",false);
			/**
			 * Evaluation de la chaine avec le générateur de script : b
			 */

			try{
				// The last binded value is stored only when the "b" step succeeds. A tolerated
				// scripting error (exceptionType 7 with scripting errors allowed) leaves rc null
				// and the stored value unchanged. The cast requires the variable to be a Variable.
				rc = scriptManager.executeSubstitutionScript(actionContext, sqlBindedCode, "b");
				/**
				 * Garder la dernière valeur calculée des variables
				 * Mis à jour uniquement lors de l'utilisation des getParameters avec Bind.
				 */
				((Variable)var).setLastBindedValue(rc);
			} catch(EngineExceptionI e){
				if(e.exceptionType!=GlobalVarI.EXCEPTION_TYPE_SCRIPT || !actionContext.getAllowsScriptingErrors()){
					throw new EngineExceptionI(e);
				}
			}
			
			try{
				rc = scriptManager.executeSubstitutionScript(actionContext, rc, "s");
			} catch(EngineExceptionI e){
				if(e.exceptionType!=GlobalVarI.EXCEPTION_TYPE_SCRIPT || !actionContext.getAllowsScriptingErrors()){
					throw new EngineExceptionI(e);
				}
			}
			
			/**
			 * Correction pour accepter yes et no à la place de true et false
			 */
			String trimmed = rc.toLowerCase(Locale.getDefault());
			// yes/no is matched before whitespace is removed, so only an exact "yes" or "no" (in
			// any case) is mapped; " yes" is not. Lower-casing uses the default locale.
			if(trimmed.equals("yes")){
				trimmed="true";
			} else if(trimmed.equals("no")){
				trimmed="false";
			}
			
			/*
			 * Nettoyage de la donnée
			 */
			trimmed=trimmed.replaceAll("\\n", "");
			trimmed=trimmed.replaceAll("\\r", "");
			trimmed=trimmed.replaceAll("\\s", "");
			
			StringOperations.verifyType(var.getName(),trimmed,var.getType());
			
			bc =  new Boolean(trimmed);

			
		} catch (EngineExceptionI e) {
			throw new EngineExceptionI(e);
		} catch (NullPointerException e){
			throw new EngineExceptionI("Parameter '"+nomParametre+"' is null !",e);
		} catch (Exception e){
			throw new EngineExceptionI(e);
		}	
		return(bc);
	}
	
	
	
	/**
	 * Récupére un entier associé à un bind ou à une ligne de la source
	 * <BR/><BR/>Exemple dans le cas où l'on fait un select sur une autre base et que l'on récupére l'argument select poids from personne 
	 * @param rsConnection
	 * @param nomParametre
	 * @return
	 * @throws EngineExceptionI
	 */
	public Long getLongBindedParameter(ResultSet rsConnection,String nomParametre) throws EngineExceptionI {
		
		Long lc= 0L;

		String rc = null;
		try {

			ScriptManagerI scriptManager = new ScriptManagerI();

			
			/**
			 * Remplacement des paramètres bindés dans la valeur de la variable
			 */
			IVariable var=engineContext.getVariable(nomParametre);
			String sqlBindedCode = replaceBindedParametersInCode(rsConnection,var.getValue(),":",false);

			/**
			 * Evaluation de la chaine avec le générateur de script : b
			 */
			try{
				rc = scriptManager.executeSubstitutionScript(actionContext, sqlBindedCode, "b");
				/**
				 * Garder la dernière valeur calculée des variables
				 * Mis à jour uniquement lors de l'utilisation des getParameters avec Bind.
				 */
				((Variable)var).setLastBindedValue(rc);
			} catch(EngineExceptionI e){
				if(e.exceptionType!=GlobalVarI.EXCEPTION_TYPE_SCRIPT || !actionContext.getAllowsScriptingErrors()){
					throw new EngineExceptionI(e);
				}
			}
			try{
				rc = scriptManager.executeSubstitutionScript(actionContext, rc, "s");
			} catch(EngineExceptionI e){
				if(e.exceptionType!=GlobalVarI.EXCEPTION_TYPE_SCRIPT || !actionContext.getAllowsScriptingErrors()){
					throw new EngineExceptionI(e);
				}
			}

			
			StringOperations.verifyType(var.getName(),rc,var.getType());
			
			// rc must be a plain integer within the long range. "12.5", or a value past
			// 9223372036854775807, fails with NumberFormatException, which is wrapped in
			// EngineExceptionI.
			lc = new Long(rc);
			
		} catch (EngineExceptionI e) {
			throw new EngineExceptionI(e);
		} catch (NullPointerException e){
			throw new EngineExceptionI("Parameter '"+nomParametre+"' is null !",e);
		} catch (Exception e){
			throw new EngineExceptionI(e);
		}
		
		return(lc);
	}	

	/**
	 * Récupére un flottant associé à un bind ou à une ligne de la source
	 * <BR/><BR/>Exemple dans le cas où l'on fait un select sur une autre base et que l'on récupére l'argument sélect poids from personne 
	 * @param rsConnection
	 * @param nomParametre
	 * @return
	 * @throws EngineExceptionI
	 */
	public double getFloatBindedParameter(ResultSet rsConnection,String nomParametre) throws EngineExceptionI {
		
		double dc = 0;

		String rc = null;
		try {

			ScriptManagerI scriptManager = new ScriptManagerI();

			
			/**
			 * Remplacement des paramètres bindés dans la valeur de la variable
			 */
			IVariable var=engineContext.getVariable(nomParametre);
			String sqlBindedCode = replaceBindedParametersInCode(rsConnection,var.getValue(),":",false);

			
			/**
			 * Evaluation de la chaine avec le générateur de script : b
			 */
			try{
				rc = scriptManager.executeSubstitutionScript(actionContext, sqlBindedCode, "b");
				/**
				 * Garder la dernière valeur calculée des variables
				 * Mis à jour uniquement lors de l'utilisation des getParameters avec Bind.
				 */
				((Variable)var).setLastBindedValue(rc);
			} catch(EngineExceptionI e){
				if(e.exceptionType!=GlobalVarI.EXCEPTION_TYPE_SCRIPT || !actionContext.getAllowsScriptingErrors()){
					throw new EngineExceptionI(e);
				}
			}
			try{
				rc = scriptManager.executeSubstitutionScript(actionContext, rc, "s");
			} catch(EngineExceptionI e){
				if(e.exceptionType!=GlobalVarI.EXCEPTION_TYPE_SCRIPT || !actionContext.getAllowsScriptingErrors()){
					throw new EngineExceptionI(e);
				}
			}
			
			StringOperations.verifyType(var.getName(),rc,var.getType());
			
			dc = new Double(rc).doubleValue();
			
		} catch (EngineExceptionI e) {
			throw new EngineExceptionI(e);
		} catch (NullPointerException e){
			throw new EngineExceptionI("Parameter '"+nomParametre+"' is null !",e);
		} catch (Exception e){
			throw new EngineExceptionI(e);
		}
		
		return(dc);
	}

	/**
	 * Récupére un entier associé à un bind ou à une ligne de la source
	 * <BR/><BR/>Exemple dans le cas où l'on fait un select sur une autre base et que l'on récupére l'argument select poids from personne 
	 * @param rsConnection
	 * @param nomParametre
	 * @return
	 * @throws EngineExceptionI
	 */
	public Integer getIntegerBindedParameter(ResultSet rsConnection,String nomParametre) throws EngineExceptionI {
		int ic = 0;

		String rc = null;
		try {

			ScriptManagerI scriptManager = new ScriptManagerI();

			
			/**
			 * Remplacement des paramètres bindés dans la valeur de la variable
			 */
			IVariable var=engineContext.getVariable(nomParametre);
			String sqlBindedCode = replaceBindedParametersInCode(rsConnection,var.getValue(),":",false);

			
			/**
			 * Evaluation de la chaine avec le générateur de script : b
			 */
			try{
				rc = scriptManager.executeSubstitutionScript(actionContext, sqlBindedCode, "b");
				/**
				 * Garder la dernière valeur calculée des variables
				 * Mis à jour uniquement lors de l'utilisation des getParameters avec Bind.
				 */
				((Variable)var).setLastBindedValue(rc);
			} catch(EngineExceptionI e){
				if(e.exceptionType!=GlobalVarI.EXCEPTION_TYPE_SCRIPT || !actionContext.getAllowsScriptingErrors()){
					throw new EngineExceptionI(e);
				}
			}
			try{
				rc = scriptManager.executeSubstitutionScript(actionContext, rc, "s");
			} catch(EngineExceptionI e){
				if(e.exceptionType!=GlobalVarI.EXCEPTION_TYPE_SCRIPT || !actionContext.getAllowsScriptingErrors()){
					throw new EngineExceptionI(e);
				}
			}
			
			StringOperations.verifyType(var.getName(),rc,var.getType());
			
			// Values beyond 2147483647 fail to parse here and are wrapped in EngineExceptionI.
			ic = new Integer(rc).intValue();
			
		} catch (EngineExceptionI e) {
			throw new EngineExceptionI(e);
		} catch (NullPointerException e){
			throw new EngineExceptionI("Parameter '"+nomParametre+"' is null !",e);
		} catch (Exception e){
			throw new EngineExceptionI(e);
		}
		
		return(ic);
	}		

	/**
	 * Récupére une chaine associée à un bind ou à une ligne de la source
	 * <BR/><BR/>Exemple dans le cas où l'on fait un select sur une autre base et que l'on récupére l'argument sélect poids from personne 
	 * @param rsConnection
	 * @param nomParametre
	 * @return
	 * @throws EngineExceptionI
	 */
	public String getStringBindedParameter(ResultSet rsConnection,String nomParametre) throws EngineExceptionI {
		
		String rc = null;
		try {
			
			ScriptManagerI scriptManager = new ScriptManagerI();

			
			/**
			 * Remplacement des paramètres bindés dans la valeur de la variable
			 */
			IVariable var=engineContext.getVariable(nomParametre);
			String sqlBindedCode = replaceBindedParametersInCode(rsConnection,var.getValue(),":",false);
	
			
			/**
			 * Evaluation de la chaine avec le générateur de script : b
			 */
			try{
				rc = scriptManager.executeSubstitutionScript(actionContext, sqlBindedCode, "b");
				/**
				 * Garder la dernière valeur calculée des variables
				 * Mis à jour uniquement lors de l'utilisation des getParameters avec Bind.
				 */
				((Variable)var).setLastBindedValue(rc);
			} catch(EngineExceptionI e){
				if(e.exceptionType!=GlobalVarI.EXCEPTION_TYPE_SCRIPT || !actionContext.getAllowsScriptingErrors()){
					throw new EngineExceptionI(e);
				}
			}
			
			try{
				rc = scriptManager.executeSubstitutionScript(actionContext, rc, "s");
			} catch(EngineExceptionI e){
				if(e.exceptionType!=GlobalVarI.EXCEPTION_TYPE_SCRIPT || !actionContext.getAllowsScriptingErrors()){
					throw new EngineExceptionI(e);
				}
			}
			// The string form runs the same steps without trimming. The text after the "s" step is
			// returned as is.
			StringOperations.verifyType(var.getName(),rc,var.getType());
			
		} catch (EngineExceptionI e) {
			throw new EngineExceptionI(e);
		} catch (NullPointerException e){
			throw new EngineExceptionI("Parameter '"+nomParametre+"' is null !",e);
		} catch (Exception e){
			throw new EngineExceptionI(e);
		}
		
		return(rc);
	}		

	  
	/**
	 * Remplacement des marqueurs de variables de binding de résultset
	 * :{varName} => En utilisant un prefixe
	 * @param rsConnection
	 * @param txtCode
	 * @param prefixeChar : prefixe avant le marqueur
	 * @return 
	 * @throws SQLException
	 */
	@Override
	public String replaceBindedParametersInCode(ResultSet rsConnection,String txtCode,String prefixeChar) throws SQLException{
		try {
			return(replaceBindedParametersInCode(rsConnection,txtCode,prefixeChar,false,""));
		} catch (SQLException e) {
			throw new SQLException(e);
		}
	}
	/**
	 * Remplacement des marqueurs de variables de binding de résultset
	 * :{varName} => En utilisant un prefixe
	 * @param rsConnection
	 * @param txtCode
	 * @param prefixeChar : prefixe avant le marqueur
	 * @param prepareStatementCompatible : compatible avec un prepare statement
	 * @return 
	 * @throws SQLException
	 */
	@Override
	public String replaceBindedParametersInCode(ResultSet rsConnection,String txtCode,String prefixeChar,Boolean prepareStatementCompatible) throws SQLException{
		try {
			return(replaceBindedParametersInCode(rsConnection,txtCode,prefixeChar,prepareStatementCompatible,""));
		} catch (SQLException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Remplacement des marqueurs de variables de binding de résultset
	 * :{varName}: => En utilisant un prefixe
	 * @param rsConnection
	 * @param txtCode
	 * @param prefixeChar : prefixe avant le marqueur
	 * @param prepareStatementCompatible : compatible avec un prepare statement
	 * @param separatorChar : remplacement 
	 * @return 
	 * @throws SQLException
	 */
	@Override
	public String replaceBindedParametersInCode(ResultSet rsConnection,String txtCode,String prefixeChar,Boolean prepareStatementCompatible,String separatorChar) throws SQLException{
		// Scans txtCode for markers written prefixeChar + "{" + name + "}" + prefixeChar and
		// rebuilds the text around them. With prefix ":" and a row where X is 5, "a :{X}: b"
		// becomes "a 5 b". When prepareStatementCompatible is true, each marker becomes
		// separatorChar and the row is not read, so the same text gives "a ? b". A column whose
		// value is null adds nothing, so "a :{X}: b" gives "a  b". If no marker was closed, the
		// original txtCode is returned unchanged.
		String finalCode="";
		String nomColonne="";
		
		int beginPos = 0;
		int endPos = 0;
		boolean bReplaced=false;
		
		String moduloStCo="";
		String moduloEnCo="";
		
		
		
		try {
			while(beginPos!=-1){
				beginPos=txtCode.indexOf(prefixeChar+"{",endPos);
				if(beginPos!=-1){
					finalCode+=txtCode.substring(endPos,beginPos);
					endPos=txtCode.indexOf("}"+prefixeChar,beginPos+2);
					if(endPos!=-1){
						if(prepareStatementCompatible){
							finalCode+=separatorChar;
						} else{
							//Recuperation du nom de la column
							nomColonne=txtCode.substring(beginPos+2, endPos);

							//Trés bas niveau, à revoir
							moduloStCo=	objectStartDelimiter;
							moduloEnCo=	objectEndDelimiter;
							// A name written between the connection's object delimiters is looked
							// up without them: with the default double quote, :{"NAME"}: reads
							// column NAME. A name with only one of the two delimiters is used as
							// written.
							if((nomColonne.startsWith(moduloStCo))&&(nomColonne.endsWith(moduloEnCo))){
								nomColonne = nomColonne.substring(moduloStCo.length(),nomColonne.length()-moduloEnCo.length());
							}
							
							//Evaluation de la colonne
							Object obCol=rsConnection.getObject(rsConnection.findColumn(nomColonne));
							if(obCol!=null){
								finalCode+=obCol.toString();
							}
						}
						bReplaced=true;
						// The step of 2 skips "}" plus a one-character prefix, so the next search
						// and the final tail start right after the marker.
						endPos+=2;
					} else {
						// Marqueur non fermé : la suite du code est reprise telle quelle
						endPos=beginPos;
						beginPos=-1;
					}
				}
			}
			if(bReplaced){
				return(finalCode+txtCode.substring(endPos, txtCode.length()));
			}
			return(txtCode);
		} catch (SQLException e) {
			throw new SQLException(e);
		}
	}


	
/**
 * Parcours du code du type XXX :{varName}:
 * @return
 */
	
    
	public static List<String> getLstTxtCodeBindedParameters(String txtCode,String prefixeChar,String postfixeChar){

		// Unlike the instance method, the marker syntax here is fixed to ":{" and "}:".
		// prefixeChar and postfixeChar are only the delimiters stripped from each name. Names come
		// back in order of appearance with duplicates kept: with double-quote delimiters, "x :{A}:
		// :{"B"}: :{A}:" gives [A, B, A]. An unclosed marker ends the scan.
		List<String> lstVarTxtCodeBinded = new ArrayList<String>();
		
		int beginPos = 0;
		int endPos = 0;
		String nomColonne;
		
		

			while(beginPos!=-1){
				beginPos=txtCode.indexOf(":{",endPos);
				if(beginPos!=-1){
					endPos=txtCode.indexOf("}:",beginPos);
					if(endPos!=-1){
						nomColonne=txtCode.substring(beginPos+2, endPos);

						//Trés bas niveau, à revoir
						String moduloStCo=	prefixeChar;
						String moduloEnCo=	postfixeChar;
						if((nomColonne.startsWith(moduloStCo))&&(nomColonne.endsWith(moduloEnCo))){
							nomColonne = nomColonne.substring(moduloStCo.length(),nomColonne.length()-moduloEnCo.length());
						}
						
						lstVarTxtCodeBinded.add(nomColonne);
						endPos+=2;
					} else {
						beginPos=-1;
					}
				}
			}

		return(lstVarTxtCodeBinded);
	}	
	

    @Override
    public ArrayList getLstTxtCodeBindedParameters(String txtCode) {
    	Global.dLog.write(
    			sessionName,
        		"ActionCodeTypeI=>getLstTxtCodeBindedParameters",
				actionName+" : "+"Getting lst parameters",
        		3,actionLevel,"INFO");     	
    	
    	// The connection's object delimiters are passed so that quoted names come back unquoted,
    	// the same way replaceBindedParametersInCode resolves them.
    	ArrayList rc=(ArrayList)getLstTxtCodeBindedParameters(txtCode,objectStartDelimiter,objectEndDelimiter);

    	Global.dLog.write(
    			sessionName,
        		"ActionCodeTypeI=>getLstTxtCodeBindedParameters",
				actionName+" : "+"Getting lst parameters - OK",    
        		3,actionLevel,"INFO");  	
    	
    	return(rc);
	}
	
	/**
	 * Procédure de clôture de binding en cas de fermeture normale du bind !
	 * @param walking_rsConnection
	 * @param rsConnection
	 * @param stmt
	 * @param bindDef
	 * @throws EngineExceptionI
	 * @throws SQLException
	 */
	private void closeBindedFetch(int walking_rsConnection,ResultSet rsConnection,Statement stmt,ActionBindI bindDef) throws EngineExceptionI, SQLException{
		
		
     	// Order matters: finalizeDirectBindedFetch runs first, then the result set and statement
     	// are closed. Only after that is this action's consumption lowered by one, together with
     	// the last iteration number.
     	finalizeDirectBindedFetch(walking_rsConnection,rsConnection);

        /*
         * Closing resultset
         */
		rsConnection.close();
        /*
         * Closing statement
         */
		
		if(stmt!=null){
	        stmt.close();			
		}
		bindDef.modifyConsummation(actionName, -1, walking_rsConnection);
	}
	
	/**
	 * Binded Code
	 * @param bindDef
	 * @return
	 * @throws EngineExceptionI
	 */
	@Override
	public int executeDirectBindedCode(ActionBindI bindDef) throws EngineExceptionI{
		

        ResultSet rsConnection = null;
        Statement stmt = null;
        
		int rc = 0;	        
	    ResultSetMetaData rsMetaDataConnection;
	    
	    bindIteration = 0;
	    bindedReadCount = -1;


		try {
			/**
			 * On attend que le producer soit actif avant de lancer l'exécution...
			 */
			
			while(!bindDef.isBindActif() && !getStoppingAction())
			{
		    }

			// Before this check, execution waits until the producer marks the bind active or this
			// action is asked to stop. A stop from either side ends the run here with an
			// exception, before any query runs.
			if(getStoppingAction()||bindDef.bindStopping){
				Global.dLog.write(sessionName,
						"ActionCodeTypeI=>executeDirectBindedCode",
						actionName +" : "+"action stopped without producer",
						1,actionLevel, "ERROR");
				throw new EngineExceptionI("Action stopped without producer");
			}
			Global.dLog.write(sessionName,
					"ActionCodeTypeI=>executeDirectBindedCode",
					actionName +" : "+"producer OK",
					2,actionLevel,"DEBUG");
			
			NotFetchedResultSetBindI binded_object = (NotFetchedResultSetBindI)bindDef.getBindedObject();
			if(binded_object!=null){
				Global.dLog.write(sessionName,
						"ActionCodeTypeI=>executeDirectBindedCode",
						actionName +" - run - "+"Getting resultset OK",
						3,actionLevel,"INFO");				
			}else {
				Global.dLog.write(sessionName,
						"ActionCodeTypeI=>executeDirectBindedCode",
						actionName +" - run - "+"Getting resultset KO !!! ",
						3,actionLevel,"INFO");	
				
			}
			
			// A missing bind object, or an absent or unreadable SQL_FETCH_SIZE, falls back to
			// Global.DEFAULT_FETCH_SIZE.
			try{
				sqlBindingFetchSize=binded_object.getIntegerParameter("SQL_FETCH_SIZE");
			}catch(NullPointerException e){
				sqlBindingFetchSize=Global.DEFAULT_FETCH_SIZE;
			} catch (Exception e) {
				sqlBindingFetchSize=Global.DEFAULT_FETCH_SIZE;
			}


			Global.dLog.write(sessionName,
					"ActionCodeTypeI=>executeDirectBindedCode",
					actionName +" : "+"Fetch Size : "+sqlBindingFetchSize.toString(),
					3,actionLevel,"INFO");	
			
			String selectTxtCode = binded_object.getStringParameter("SELECT_TXT_CODE");
			// GET_DATE_AS_TIMESTAMP can only switch the flag on. "false" or an absent value keeps
			// whatever setConnection set.
			String getAsTimestamp=binded_object.getStringParameter("GET_DATE_AS_TIMESTAMP");
			if(getAsTimestamp!=null && getAsTimestamp.equals("true")){
				this.getDateAsTimestamp=true;
			}
			
			Connection srcConnexion =  (Connection)binded_object.srcConnexion;
		
			Global.dLog.write(sessionName,
					"ActionCodeTypeI=>executeDirectBindedCode",
					actionName +" : "+"Select Txt Code : "+selectTxtCode,
					3,actionLevel,"INFO");	
			 

			// The select runs on the producer's source connection. A driver that rejects the fetch
			// size only produces a CORE_WARNING, not a failure.
			stmt = createResultSetStatement(srcConnexion);
			try{
				stmt.setFetchSize(this.sqlBindingFetchSize);
			} catch(SQLException e){
				Global.dLog.write(sessionName,
						"ActionCodeTypeI=>executeDirectBindedCode",
						actionName +" : "+"SQLException for fetchSize: "+e.getMessage(),
						3,actionLevel,"WARNING");
	
				addVariableWithULog(
						Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_WARNING.getName(),
						"SQL Exception setting fetchSize : "+e.getMessage(),
						"String",
						false);
			}
			rsConnection = stmt.executeQuery(selectTxtCode);
			// currentRSet keeps pointing at this result set after it is closed.
			this.currentRSet=rsConnection;
			rsMetaDataConnection = rsConnection.getMetaData();

			Global.dLog.write(sessionName,
					"ActionCodeTypeI=>executeDirectBindedCode",
					actionName +" : "+"Select Prepared - OK",
					3,actionLevel,"INFO");				 
			
			
			/**
			 * Prepare le fetch :
			 */
			rc = prepareDirectBindedFetch(rsConnection);
			if(rc==0){
				
					int walking_rsConnection = 0;
		         
		            /**
		             * Script à executer pour chaque ligne....
		             */
		            
						
		            boolean stillWalking = true;
		            
					// bindedReadCount goes from -1 (no bind run yet) to 0 once the query is open.
					// It counts rows handed to executeDirectBindedFetch, not rows read. The count
					// is raised before the fetch, so a failing row is included.
					bindedReadCount=0;
		            
		            while (rc==0 && stillWalking) {
		            	// When next() returns false, the loop still checks for interruption once
		            	// more before ending, so a stop that arrives on the last row is not lost.
		            	if (!rsConnection.next()) { stillWalking=false;}
		            
					    // Thread.interrupted() clears the flag, so the exception carries the
					    // interruption from here on.
					    if (Thread.interrupted()) {
							Global.dLog.write(
								sessionName,
								"ActionCodeTypeI=>executeDirectBindedCode",
								actionName+" : "+"Interrupting thread...",
								3,actionLevel,"DEBUG");
					        throw new InterruptedException("Interrupted by engine !");
					    }
					    
		            
						if(stillWalking) {
							walking_rsConnection++;
							// Iterations are 1-based: the first row is iteration 1.
							actionContext.setCurrentBindIteration(walking_rsConnection);
							this.bindIteration=walking_rsConnection;
					       
							/*
							 * On évalue si on peut traiter la ligne ou pas (condition) 
							 */
							
							ActionCondition condition=null;
							// Conditions are shared through the bind and looked up by this
							// action's name under the list's lock. A lookup failure counts as no
							// condition, so every row is then processed.
							synchronized (bindDef.lstConditions) {
								try {
									condition=bindDef.lstConditions.get(actionName);
								} catch (Exception e) {
									condition=null;
								}
							}
		                
							boolean		fetchTheData=true;
							
							if(condition!=null){
		        				fetchTheData=false;
						
								Global.dLog.write(
									sessionName,
									"ActionCodeTypeI=>executeDirectBindedCode",
									actionName+" : "+"Preparing before executeDirectBindedFetch : ",
									6,actionLevel,"DEBUG");	
								
								
								ScriptManagerI scriptManager = new ScriptManagerI();
								
								/**
								 * Remplacement des paramètres bindés dans l'expression de la condition
								 */
								String sqlBindedCode = replaceBindedParametersInCode(rsConnection,condition.evaluation.expression,":",false);
								
								/**
								 * Evaluation de la condition dans le contexte de l'action (ou de son père)
								 */
								try{
									// The bound expression is evaluated in the father's context
									// when there is one. The result replaces condition.evaluation,
									// which is shared through the bind and rewritten on every row.
									condition.evaluation = scriptManager.evaluateCondition(!actionContext.hasFather()?actionContext:actionContext.getFatherContext(),condition.evaluation,sqlBindedCode);
								} catch(EngineExceptionI e){
									// When scripting errors are allowed, a failing condition only
									// skips the row (result false). Otherwise the message is
									// recorded and the action fails.
									if(!actionContext.getAllowsScriptingErrors()){
										addVariableWithULog(
												Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_RET_MESS.getName(),
												"Engine Exception in the bind scripting evaluation : "+e.getMessage(),
												"String",
												false);
										throw new EngineExceptionI(e);
									}
									(condition.evaluation).result=false;
								}							
								
								
								if((condition.evaluation).result){
		        					fetchTheData=true;
		        				}
		
							}
							
							if(fetchTheData){
								bindedReadCount++;
								try{
									rc = executeDirectBindedFetch(walking_rsConnection,rsConnection, rsMetaDataConnection);
								} catch(Exception e){
									// Under a tolerated error, the bind is closed normally before
									// the exception goes on. Either way the exception reaches the
									// outer handlers, which run finalizeBadDirectBindedFetch.
									if(actionContext.getToleratedError()){
										closeBindedFetch(walking_rsConnection,rsConnection,stmt,bindDef);
										throw e;
									}
									throw e;
								}
							}

							// Under a tolerated error, a non-zero fetch result is reset to 0 so
							// the walk continues. Otherwise the loop stops and the normal close
							// below is skipped.
							if(rc!=0){
								if(actionContext.getToleratedError()){
									rc=0;
								}
							}
				
				        }
		            }
		
		            /**
		             * Fermeture normale du bind !
		             */
					if(rc==0){
						closeBindedFetch(walking_rsConnection,rsConnection,stmt,bindDef);
					}
			}
			
					
		} catch (SQLException e) {
			
			Global.dLog.write(
					sessionName,
					"ActionCodeTypeI=>executeDirectBindedCode",
					actionName+" : "+"General SQL Exception : "+e.getMessage(),
					1,actionLevel,"ERROR");
			
			addVariableWithULog(
					Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_RET_MESS.getName(),
					"General SQL Exception : "+e.getMessage(),
					"String",
					false);
			
			finalizeBadDirectBindedFetch();
	
			throw new EngineExceptionI(e);
		} catch (EngineExceptionI e){
			Global.dLog.write(
					sessionName,
					"ActionCodeTypeI=>executeDirectBindedCode",
					actionName+" : "+"Engine Exception : "+e.getMessage(),
					1,actionLevel,"ERROR");
			// A return message already written closer to the failure is kept.
			if(!engineContext.existsVariable(Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_RET_MESS.getName())){
				addVariableWithULog(
						Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_RET_MESS.getName(),
						e.getMessage(),
						"String",
						false);
			}

			finalizeBadDirectBindedFetch();
			
			throw new EngineExceptionI(e);

		} catch (InterruptedException e){
			Global.dLog.write(
					sessionName,
					"ActionCodeTypeI=>executeDirectBindedCode",
					actionName+" : "+"Resulset Killed by Engine : "+e.getMessage(),
					1,actionLevel,"ERROR");
			addVariableWithULog(
					Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_RET_MESS.getName(),
					"Resulset Killed by Engine : "+e.getMessage(),
					"String",
					false);
			
			finalizeBadDirectBindedFetch();
			
			throw new EngineExceptionI(e);
			//Remonter l'exception vers le parent. 

		} catch (Exception e) {

			Global.dLog.write(
					sessionName,
					"ActionCodeTypeI=>executeDirectBindedCode",
					actionName+" : "+"General Exception : "+e.getMessage(),
					1,actionLevel,"ERROR");			
			addVariableWithULog(
					Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_RET_MESS.getName(),
					"General Exception : "+e.getMessage(),
					"String",
					false);

			finalizeBadDirectBindedFetch();
			throw new EngineExceptionI(e);
		} finally {
			if(stmt!=null){
				try {
					stmt.close();
				} catch (SQLException e) {
				}
			}
		}
		
		return(rc);
		
	}
	/**
	 * Execution d'un bind : seul le DirectBind est exécuté ici
	 * @param bindDef
	 * @return
	 * @throws EngineExceptionI
	 */

	@Override
	public int executeBindedCode(ActionBindI bindDef) throws EngineExceptionI{
		int rc = 0;
		
		// Only "DirectBind" is processed here. Any other bind type returns 0 without running
		// anything.
		if(bindDef.bindType.equals("DirectBind")){
			Global.dLog.write(
					sessionName,
					"ActionCodeTypeI=>executeBindedCode",
					actionName+" : "+"DIRECT BIND",
					3,actionLevel,"DEBUG");	
			
			rc=executeDirectBindedCode(bindDef);
		}
		return(rc);

	}
	 
	
	/**
	 * Execution de l'action 
	 * @return
	 * @throws EngineExceptionI
	 */
	
	@Override
	public int executeSimpleCode() throws EngineExceptionI{
		int rc=0;
		return rc;
	}
	
	
	@Override
	public int executeCode(){
		int rc = 0;
		ActionBindI trgBind = null;
		
		Global.dLog.write(
				sessionName,
			    "ActionCodeTypeI=>executeCode",
				actionName+" : "+"running action code",
				3,actionLevel,"DEBUG");
		
		/**
		 * GESTION DES ERREURS
		 */
		
		try{
			try{
				actionStatus = 0;	
				/**
				 * exécution de la procédure "préparation de l'exécution"
				 */
				rc = prepareExecuteCode();
	
				if(rc==0){
					
					Exception throwable = null;
					
					// Null or empty code is refused unless the action was built with
					// bNullCodeAllowed. The status is set before the exception reaches the outer
					// handler.
					if( (actionTxtCode==null || actionTxtCode.equals("")) && !bNullCodeAllowed){
						actionStatus=-1;
						throw new EngineExceptionI("Null or empty action code isn't allowed for this action");
					}
	
					
					/* On teste ici si l'action est la cible d'un bind
					   => sinon cas de simple code, donc appel a executeSimpleCode
					*/ 
					if (actionContext.isTrgBindedAction() && !actionContext.isSrcBindedAction()) {
			            try {
			            	Global.dLog.write(
			                    		sessionName,
			                    		"ActionCodeTypeI=>executeCode",
			                    		actionName+" : "+"Before bind getting",
			                    		3,actionLevel,"DEBUG");	
			                trgBind = actionContext.getTrgBind(actionName);
			                Global.dLog.write(
			                		sessionName,
			                		"ActionCodeTypeI=>executeCode",
			                		actionName+" : "+"After bind getting",

			                		3,actionLevel,"DEBUG");	
			            } catch (Exception e) {
			    			addVariableWithULog(
			    					Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_RET_MESS.getName(),
			    					"Exception Erreur : "+e.getMessage(),
			    					"String",
			    					false);
			                rc=-1;
			            }
						
						if(rc==0){
							// A bind target that is not also a bind source runs per row only for
							// DirectBind and DirectMemoryBind. Other bind types run the code once,
							// like an unbound action.
							if (!trgBind.bindType.equals("DirectBind") && !trgBind.bindType.equals("DirectMemoryBind")) {
								prepareSimpleExecuteCode();
								try{
									executeSimpleCode();			
								} catch(Exception e){
									// A failure in the code is held back so that
									// finalizeSimpleExecuteCode and then finalizeExecuteCode still
									// run. It is rethrown only afterwards.
									throwable=e;
								} finally {
									finalizeSimpleExecuteCode();
								}
							}
							else{
								rc = executeBindedCode(trgBind);
							}
						}
					} else {
						prepareSimpleExecuteCode();
						try{
							executeSimpleCode();			
						} catch(Exception e){
							throwable=e;
						} finally {
							finalizeSimpleExecuteCode();
						}
					}
					/*
					 * Exécution de la procédure "Post-execution"
					 */
					finalizeExecuteCode(throwable!=null);
					if(throwable!=null){
						throw throwable;
					}
					
				}
	
			}catch(NoSuchMethodError e){
				// Linkage errors become EngineExceptionI with the return message already set. The
				// outer EngineExceptionI handler then finds the message and keeps it.
				actionStatus=-1;
				addVariableWithULog(
						Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_RET_MESS.getName(),
						"A method was not found in the engine, contact your supplier : "+e.getMessage(),
						"String",
						false);
				throw new EngineExceptionI("A method was not found in the engine, contact your supplier",e);
			}catch(NoClassDefFoundError e){
				actionStatus=-1;
				addVariableWithULog(
						Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_RET_MESS.getName(),
						"A class was not found in the engine, contact your supplier : "+e.getMessage(),
						"String",
						false);
				throw new EngineExceptionI("A class was not found in the engine, contact your supplier",e);

			}catch(Error e){
				actionStatus=-1;
				addVariableWithULog(
						Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_RET_MESS.getName(),
						"Unknown Error, contact your supplier : "+e.getMessage(),
						"String",
						false);
				throw new EngineExceptionI("Unknown java.lang.error working with the engine, contact your supplier",e);

			}
		
		}catch(EngineExceptionI e){
			actionStatus=-1;
			rc=-1;
			// The innermost cause is reported. For an SQLException, its chained next exception
			// gets its own stack-trace variable.
			Throwable throwable2=e.searchRealException();
			if(!engineContext.existsVariable(Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_RET_MESS.getName())){
				addVariableWithULog(
						Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_RET_MESS.getName(),
						"Engine Exception : "+throwable2.getMessage(),
						"String",
						false);
			}
			if(throwable2 instanceof SQLException){
	            if(((SQLException)throwable2).getNextException()!=null){
	    			addVariableWithULog(
	    					Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_STACK_TRACE_NEXT_.getName(),
	    					EngineExceptionI.getStackTraceString(((SQLException)throwable2).getNextException()),
	    					"String",
	    					false);
	            }
			}

			
			addVariableWithULog(
					Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_STACK_TRACE.getName(),
			    	EngineExceptionI.getStackTraceString(throwable2),
					"String",
					false);
		} catch (Exception e) {
			actionStatus=-1;
			rc=-1;

			if(!engineContext.existsVariable(Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_RET_MESS.getName())){
				if(getStoppingAction()){
					addVariableWithULog(
							Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_RET_MESS.getName(),
							"Action killed by engine : "+e.getMessage(),
							"String",
							false);			
				}else{
					addVariableWithULog(
							Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_RET_MESS.getName(),
							"Exception : "+e.getMessage(),
							"String",
							false);
				}
			}

			addVariableWithULog(
					Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_STACK_TRACE.getName(),
					EngineExceptionI.getStackTraceString(e),
					"String",
					false);
		}
		
		// A return code of 1 clears a pending stop request and marks the context as no longer
		// stoppable.
		if ( rc==1 )  // Réinitialisation de l'arrêt demandé
		{
			if ( getStoppingAction() ) {
				actionContext.setCanBeStopped(false);
				setStoppingAction(false);
			} 
		}
		
		// Only the reference is dropped here; the connection is not closed.
		jdbcConnection=null;
		return(rc);
	}
	
	/**
	 * Création du thread d'exécution de l'action
	 */
	@Override
	public Thread runAction() {
		
    	Global.dLog.write(
    			sessionName,
    			"ActionCodeTypeI=>runAction",
    			actionName+" : "+"starting thread",
    			3,actionLevel,"DEBUG");
		
		// The thread is created but not started; the caller starts it.
		Thread dethThread = new Thread(this);
		return(dethThread);
	}
	
	/**
	 * executeCode turns exceptions into a return code, so notifyAction is reached after a failed
	 * run too. The return code becomes actionStatus, replacing the status executeCode set.
	 */
	@Override
	public void run() {
		/**
		 * Surcharger la méthode executeCode (dans les classes filles
		 */
		actionStatus=executeCode();
		/**
		 * Notifier l'action
		 */
    	Global.dLog.write(
    			sessionName,
    			"ActionCodeTypeI=>run",
    			actionName+" : "+"notifying action",
    			3,actionLevel,"DEBUG");	
		actionContext.notifyAction();
	}
		
	/**
	 * Récupére un flottant sans aucun traitement
	 * @param nom
	 * @return
	 */
	public Double getFloatParameter(String nom) throws EngineExceptionI{
		Double rc = null;
		try {
			// Unlike the binded getters, only the "s" script runs here. No bind markers are
			// replaced and no last binded value is stored.
			IVariable variable = engineContext.getVariable(nom);
			ScriptManagerI sm = new ScriptManagerI();
			String val = variable.getValue();
			try{
				val=sm.executeSubstitutionScript(actionContext, val, "s");
			} catch(EngineExceptionI e){
				if(e.exceptionType!=GlobalVarI.EXCEPTION_TYPE_SCRIPT || !actionContext.getAllowsScriptingErrors()){
					throw new EngineExceptionI(e);
				}
			}
			
			StringOperations.verifyType(variable.getName(),val,variable.getType());
			
			rc = new Double(val);
		} catch (NullPointerException e){
			throw new EngineExceptionI("Parameter '"+nom+"' is null !",e);
		} catch (EngineExceptionI e) {
			throw new EngineExceptionI(e);
		} catch (Exception e) {
			throw new EngineExceptionI(e);
		}
		
		return(rc);

	}
	
	/**
	 * Récupére un long sans aucun traitement
	 * @param nom
	 * @return
	 */
	public Long getLongParameter(String nom) throws EngineExceptionI{
		
		Long rc = null;
		try {
			IVariable variable = engineContext.getVariable(nom);
			ScriptManagerI sm = new ScriptManagerI();
			String val = variable.getValue();
			try{
				val=sm.executeSubstitutionScript(actionContext, val, "s");
			} catch(EngineExceptionI e){
				if(e.exceptionType!=GlobalVarI.EXCEPTION_TYPE_SCRIPT || !actionContext.getAllowsScriptingErrors()){
					throw new EngineExceptionI(e);
				}
			}
			StringOperations.verifyType(variable.getName(),val,variable.getType());
			
			rc = new Long(val);
		} catch (NullPointerException e){
			throw new EngineExceptionI("Parameter '"+nom+"' is null !",e);
		} catch (EngineExceptionI e) {
			throw new EngineExceptionI(e);
		} catch (Exception e) {
			throw new EngineExceptionI(e);
		}
		
		return(rc);

	}	
	

	/**
	 * Récupére un entier sans aucun traitement
	 * @param nom
	 * @return
	 */
	public Integer getIntegerParameter(String nom) throws EngineExceptionI{
		
		Integer rc = null;
		try {
			IVariable variable = engineContext.getVariable(nom);

			ScriptManagerI sm = new ScriptManagerI();
			String val = variable.getValue();
			try{
				val=sm.executeSubstitutionScript(actionContext, val, "s");
			} catch(EngineExceptionI e){
				if(e.exceptionType!=GlobalVarI.EXCEPTION_TYPE_SCRIPT || !actionContext.getAllowsScriptingErrors()){
					throw new EngineExceptionI(e);
				}
			}
			StringOperations.verifyType(variable.getName(),val,variable.getType());
			
			rc = new Integer(val);
		} catch (NullPointerException e){
			throw new EngineExceptionI("Parameter '"+nom+"' is null !",e);
		} catch (EngineExceptionI e) {
			throw new EngineExceptionI(e);
		} catch (Exception e) {
			throw new EngineExceptionI(e);
		}
		
		return(rc);

	}		
	
	/**
	 * Récupére un booléen sans aucun traitement
	 * @param nom
	 * @return
	 */
	public Boolean getBooleanParameter(String nom) throws EngineExceptionI{
		
		Boolean rc = null;
		
		try {
			IVariable variable = engineContext.getVariable(nom);

			ScriptManagerI sm = new ScriptManagerI();
			String val = variable.getValue();
			try{
				val=sm.executeSubstitutionScript(actionContext, val, "s");
			} catch(EngineExceptionI e){
				if(e.exceptionType!=GlobalVarI.EXCEPTION_TYPE_SCRIPT || !actionContext.getAllowsScriptingErrors()){
					throw new EngineExceptionI(e);
				}
			}
			
			/**
			 * Correction pour accepter yes et no à la place de true et false
			 */
			String trimmed = val.toLowerCase(Locale.getDefault());
			// As in the binded form, yes/no is matched before whitespace is removed.
			if(trimmed.equals("yes")){
				trimmed="true";
			} else if(trimmed.equals("no")){
				trimmed="false";
			}
			
			/*
			 * Nettoyage de la donnée
			 */
			trimmed=trimmed.replaceAll("\\n", "");
			trimmed=trimmed.replaceAll("\\r", "");
			trimmed=trimmed.replaceAll("\\s", "");
			
			StringOperations.verifyType(variable.getName(),trimmed,variable.getType());
			
			rc = new Boolean(trimmed);

		} catch (NullPointerException e){
			throw new EngineExceptionI("Parameter '"+nom+"' is null !",e);
		} catch (EngineExceptionI e) {
			throw new EngineExceptionI(e);
		} catch (Exception e) {
			throw new EngineExceptionI(e);
		}
		
		return(rc);

	}	
	
	/**
	 * Récupére une chaine sans aucun traitement
	 * @param nom
	 * @return
	 */
	public String getStringParameter(String nom) throws EngineExceptionI{
		String rc = null;
		try {
			IVariable variable = engineContext.getVariable(nom);
			ScriptManagerI sm = new ScriptManagerI();
			String val = variable.getValue();
			try{
				val=sm.executeSubstitutionScript(actionContext, val, "s");
			} catch(EngineExceptionI e){
				if(e.exceptionType!=GlobalVarI.EXCEPTION_TYPE_SCRIPT || !actionContext.getAllowsScriptingErrors()){
					throw new EngineExceptionI(e);
				}
			}
			
			rc = val;
		} catch (NullPointerException e){
			throw new EngineExceptionI("Parameter '"+nom+"' is null !",e);	
		} catch (EngineExceptionI e) {
			throw new EngineExceptionI(e);
		} catch (Exception e) {
			throw new EngineExceptionI(e);
		}
		
		return(rc);

	}	
	

	
	
	/**
	 * The level is 1 plus the number of "/" found from index 1 on, so a leading slash isn't
	 * counted: "A" gives 1, "A/B" gives 2, "/A/B/C" gives 3. actionName must be set.
	 */
	protected void computeActionLevel(){
		int nbDecoup = 1;
		int pos=0;
		int beginPos=1;
		
		
		while(pos!=-1){
			pos=actionName.indexOf("/", beginPos);
			if(pos!=-1){
				beginPos=pos+1;
				nbDecoup++;
			}
		}
		actionLevel=nbDecoup;
	}
	    
    /**
     * Creation de la table des fichiers
     */
	public void createFileTable() throws EngineExceptionI {
		
		// The table is dropped and re-created, so existing rows are lost. A failed drop, such as
		// for a missing table, is ignored. jdbcConnection and sqlSchemaName must be set.
		String createSql="";

		try {
			Statement stmt = jdbcConnection.createStatement();
			try {


			Global.dLog.write(
					sessionName,
					actionClassName+"=>createTables",
					actionName+" : "+"Statement Created",
					2,actionLevel,"DEBUG");		
			
			
			//Remove Table
			createSql="";
			createSql="DROP TABLE "+sqlSchemaName+"IND_SESSION_FILE_OP_LST";
			
			try {
				stmt.execute(createSql);
			} catch (Exception eDel) {
				// Pas de message d'eereur à signaler !
			}
			
			Global.dLog.write(
					sessionName,
					actionClassName+"=>createTables",
					actionName+" : "+"Drop OK",
					2,actionLevel,"DEBUG");		
			
			
			
			
			//Create Table
			createSql="";
			// Variable-length text columns use varcharSize (255 by default). The fixed width 25
			// holds the formatted dates.
			createSql+="CREATE TABLE "+sqlSchemaName+"IND_SESSION_FILE_OP_LST ";
			createSql+="(\t";
			createSql+="SESS_ID           \t\t"+varcharType+"(50), ";
			createSql+="SESS_NAME         \t\t"+varcharType+"("+String.valueOf(varcharSize)+"), ";
			createSql+="ACT_ID            \t\t"+varcharType+"(50), ";
			createSql+="ACT_NAME          \t\t"+varcharType+"("+String.valueOf(varcharSize)+"), ";
			createSql+="ACT_ITER          \t\t"+numericType+"(10), ";

			createSql+="FILE_ID           \t\t"+numericType+"(10), ";
			createSql+="FILE_OPERATION\t \t\t"+varcharType+"(50), ";
			createSql+="FILE_NAME\t\t\t\t"+varcharType+"("+String.valueOf(varcharSize)+"), ";
			createSql+="FILE_DIR  \t \t\t\t"+varcharType+"("+String.valueOf(varcharSize)+"), ";
			createSql+="FILE_FROM_DIR  \t \t"+varcharType+"("+String.valueOf(varcharSize)+"), ";
			createSql+="FILE_FROM_FILE   \t \t"+varcharType+"("+String.valueOf(varcharSize)+"), ";
			createSql+="FILE_TO_DIR     \t \t"+varcharType+"("+String.valueOf(varcharSize)+"), ";
			createSql+="FILE_TO_FILE     \t \t"+varcharType+"("+String.valueOf(varcharSize)+"), ";
			createSql+="FILE_OPERATION_DATE  \t"+varcharType+"(25), ";
			createSql+="STATUS     \t \t\t"+varcharType+"(35), ";
			createSql+="STATUS_COMMENT  \t\t"+varcharType+"("+String.valueOf(varcharSize)+"), ";
			createSql+="STATUS_DATE  \t\t\t"+varcharType+"(25), ";
			createSql+="USER_COMMENT\t \t\t"+varcharType+"("+String.valueOf(varcharSize)+"), ";
			createSql+="USER_FLAG     \t \t\t"+varcharType+"(35), ";
			createSql+="USER_DATE  \t\t\t"+varcharType+"(25), ";
			
			createSql+="FILE_IS_HIDDEN  \t\t\t"+numericType+"(1), ";
			createSql+="FILE_LAST_MODIFIED  \t\t\t"+numericType+"(20), ";
			createSql+="FILE_LAST_MODIFIED_DATE  \t\t\t"+varcharType+"(25), ";
			createSql+="FILE_CAN_READ  \t\t\t"+numericType+"(1), ";
			createSql+="FILE_CAN_WRITE\t\t\t"+numericType+"(1), ";
			createSql+="FILE_CAN_EXECUTE\t\t\t"+numericType+"(1), ";
			createSql+="FILE_IS_DIRECTORY\t\t"+numericType+"(1), ";
			createSql+="FILE_LENGTH\t\t\t"+numericType+"(20) ";
			
			createSql+=")";
			
			stmt.execute(createSql);
			} finally {
				stmt.close();
			}
			
		}catch (SQLException e) {
			Global.dLog.write(
					sessionName,
					actionClassName+"=>createTables",
					actionName+" : "+"Table Creation error"+e.getMessage(),
					0,actionLevel,"ERROR");
		
			addVariableWithULog(
					Global.VAR_PREFIXE+actionName+"/"+VariableType.CORE_RET_MESS.getName(),
		    		actionClassName+"=>createTables : "+e.getMessage(),
					"String",
					false);
			
			throw new EngineExceptionI(e);
		}		
		
		Global.dLog.write(
				sessionName,
				actionClassName+"=>createTables",
				actionName+" : "+"Table Creation OK",
				2,actionLevel,"DEBUG");		
	}				
	
	/**
	 * Debug log
	 * @param methode
	 * @param message
	 * @param level
	 * @param type
	 */
	public void debugLog(String methode,String message,int level,String type){
  	    Global.dLog.write(
  	    		sessionName,
  	    		getClass().getName()+"=>"+methode,
  	    		actionName+" : "+message,
  	    		level,actionLevel,type);
	}
	
	/**
	 * Notifier une variable à qui veut bien l'écouter
	 * @param name
	 * @param _value
	 */
	public void publishVariable(String name,Object _value){
		publishVariable(name, _value, null, false);
	}
	

	
	/**
	 * Notifier une variable à qui veut bien l'écouter
	 * @param name
	 * @param _value
	 */
	public void publishVariable(String name,Object _value,String type){
		publishVariable(name, _value, type, false);
	}

	/**
	 * Vérifie l'existence d'une variable
	 * @param name
	 */
	public boolean existsVariable(String name){
		boolean bRes = false;
		bRes = actionContext.getGetter().existsVariable(name);
		
		return(bRes);
	}
	
	/**
	 * Notifier une variable à qui veut bien l'écouter
	 * @param name
	 * @param _value
	 */
	public void publishVariable(String name,Object _value,String type,boolean bNew){
		actionContext.getPublisher().publishVariable(name, _value,type,bNew);
	}
	
	/**
	 * Notifier une variable cumulative à qui veut bien l'écouter
	 * @param name
	 * @param _value
	 */
	public void publishCumulativeVariable(String name,Object _value,String type,boolean bNew){
		actionContext.getPublisher().publishCumulativeVariable(name, _value,type,bNew);
	}	
	
	/**
	 * Replace les variables de requête de bind ":{nomColonne}" dans le code de l'action
	 * @param rsConnection
	 * @return
	 * @throws SQLException
	 */
	public String replaceBindedParameterInTxtCode(ResultSet rsConnection) throws SQLException{
		// Prepares the code for a prepared statement. Each marker becomes "?", so "insert into T
		// values(:{A}:, :{B}:)" gives "insert into T values(?, ?)". The column values must then be
		// bound in marker order, which is the order getLstTxtCodeBindedParameters returns. The
		// code is returned unchanged when the code or the result set is null.
		String r=actionTxtCode;
		if(actionTxtCode!=null&&rsConnection!=null){
			r=replaceBindedParametersInCode(rsConnection,actionTxtCode,":",true,"?");
		}
		return(r);
	}
	
	/**
	 * Récupére un paramètre local à l'action
	 * @param paramName
	 * @return
	 * @throws EngineExceptionI
	 */
	
	public String getLocalStringParameter(String paramName) throws EngineExceptionI{
		return(getStringParameter(Global.VAR_PREFIXE+actionName+"/"+paramName));
	}
	
	/**
	 * Récupére un paramètre local à l'action
	 * @param paramName
	 * @param defaultValue
	 */
	public String getLocalStringParameter(String paramName,String defaultValue){
		String r=null;
		try{
			r=getLocalStringParameter(paramName);		
		} catch(EngineExceptionI e){
			// Any EngineExceptionI yields the default, whether the variable is missing or the type
			// check failed.
			r=defaultValue;
		}
		return(r);
	}	
	
	/**
	 * Récupération d'un parametre lié à un "resultSet", ou un parametre standard s'il n'y a pas de "resultSet" 
	 * @param rsConnection
	 * @param paramName
	 * @return
	 * @throws EngineExceptionI
	 */
	public String getLocalStringBindedParameter(ResultSet rsConnection,String paramName) throws EngineExceptionI{
		String r=null;
		if(rsConnection!=null){
			r=getStringBindedParameter(rsConnection,Global.VAR_PREFIXE+actionName+"/"+paramName);	
		} else {
			r=getLocalStringParameter(paramName);
		}
		return(r);
	}
	
	/**
	 * Récupération d'un parametre lié à un "resultSet", ou un parametre standard s'il n'y a pas de "resultSet" 
	 * @param rsConnection
	 * @param paramName
	 * @param defaultValue
	 * @return
	 * @throws EngineExceptionI
	 */
	public String getLocalStringBindedParameter(ResultSet rsConnection,String paramName,String defaultValue) throws EngineExceptionI{
		String r=null;
		if(rsConnection!=null){
			try {
				// With a result set, any failure yields the default. Without one, the local getter
				// that takes a default is used.
				r=getLocalStringBindedParameter(rsConnection,paramName);
			} catch(EngineExceptionI e){
				r=defaultValue;
			}
		} else {
			r=getLocalStringParameter(paramName,defaultValue);
		}
		return(r);
	}	
	
	/**
	 * Récupére un paramètre local à l'action
	 * @param paramName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Boolean getLocalBooleanParameter(String paramName) throws EngineExceptionI{
		return(getBooleanParameter(Global.VAR_PREFIXE+actionName+"/"+paramName));
	}
	
	/**
	 * Récupére un paramètre local à l'action
	 * @param paramName
	 * @param defaultValue
	 */
	public Boolean getLocalBooleanParameter(String paramName,Boolean defaultValue){
		Boolean r=null;
		try{
			r=getLocalBooleanParameter(paramName);		
		} catch(EngineExceptionI e){
			r=defaultValue;
		}
		return(r);
	}	
	

	/**
	 * Récupére un paramètre local à l'action
	 * @param paramName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Boolean getLocalBooleanBindedParameter(ResultSet rsConnection,String paramName) throws EngineExceptionI{
		Boolean r=null;
		if(rsConnection!=null){
			r=getBooleanBindedParameter(rsConnection,Global.VAR_PREFIXE+actionName+"/"+paramName);	
		} else {
			r=getLocalBooleanParameter(paramName);
		}		
		return(r);
	}
	
	/**
	 * Récupére un paramètre local à l'action
	 * @param paramName
	 * @param defaultValue
	 */
	public Boolean getLocalBooleanBindedParameter(ResultSet rsConnection,String paramName,Boolean defaultValue) throws EngineExceptionI{
		Boolean r=null;
		if(rsConnection!=null){
			try{
				r=getLocalBooleanBindedParameter(rsConnection,paramName);		
			} catch(EngineExceptionI e){
				r=defaultValue;
			}
		} else {
			r=getLocalBooleanParameter(paramName,defaultValue);
		}
		return(r);
	}
	

	/**
	 * Récupére un paramètre local à l'action
	 * @param paramName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Integer getLocalIntegerParameter(String paramName) throws EngineExceptionI{
		return(getIntegerParameter(Global.VAR_PREFIXE+actionName+"/"+paramName));
	}
	
	/**
	 * Récupére un paramètre local à l'action
	 * @param paramName
	 * @param defaultValue
	 */
	public Integer getLocalIntegerParameter(String paramName,Integer defaultValue){
		Integer r=null;
		try{
			r=getLocalIntegerParameter(paramName);		
		} catch(EngineExceptionI e){
			r=defaultValue;
		}
		return(r);
	}
	

	/**
	 * Récupére un paramètre local à l'action
	 * @param paramName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Integer getLocalIntegerBindedParameter(ResultSet rsConnection,String paramName) throws EngineExceptionI{
		Integer r=null;
		if(rsConnection!=null){
			r=getIntegerBindedParameter(rsConnection,Global.VAR_PREFIXE+actionName+"/"+paramName);	
		} else {
			r=getLocalIntegerParameter(paramName);
		}			
		return(r);
	}
	
	/**
	 * Récupére un paramètre local à l'action
	 * @param paramName
	 * @param defaultValue
	 */
	public Integer getLocalIntegerBindedParameter(ResultSet rsConnection,String paramName,Integer defaultValue) throws EngineExceptionI{
		Integer r=null;

		if(rsConnection!=null){
			try{
				r=getLocalIntegerBindedParameter(rsConnection,paramName);		
			} catch(EngineExceptionI e){
				r=defaultValue;
			}
		} else {
			r=getLocalIntegerParameter(paramName,defaultValue);
		}			
		return(r);
	}
	

	/**
	 * Récupére un paramètre local à l'action
	 * @param paramName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Long getLocalLongParameter(String paramName) throws EngineExceptionI{
		return(getLongParameter(Global.VAR_PREFIXE+actionName+"/"+paramName));
	}
	
	/**
	 * Récupére un paramètre local à l'action
	 * @param paramName
	 * @param defaultValue
	 */
	public Long getLocalLongParameter(String paramName,Long defaultValue){
		Long r=null;
		try{
			r=getLocalLongParameter(paramName);		
		} catch(EngineExceptionI e){
			r=defaultValue;
		}
		return(r);
	}
	
	/**
	 * Récupére un paramètre local à l'action
	 * @param paramName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Long getLocalLongBindedParameter(ResultSet rsConnection,String paramName) throws EngineExceptionI{
		Long r=null;
		if(rsConnection!=null){
			r=getLongBindedParameter(rsConnection,Global.VAR_PREFIXE+actionName+"/"+paramName);	
		} else {
			r=getLocalLongParameter(paramName);
		}			
		return(r);
	}
	
	/**
	 * Récupére un paramètre local à l'action
	 * @param paramName
	 * @param defaultValue
	 */
	public Long getLocalLongBindedParameter(ResultSet rsConnection,String paramName,Long defaultValue) throws EngineExceptionI{
		Long r=null;
		if(rsConnection!=null){
			try{
				r=getLocalLongBindedParameter(rsConnection,paramName);		
			} catch(EngineExceptionI e){
				r=defaultValue;
			}
		} else {
			r=getLocalLongParameter(paramName,defaultValue);
		}		
		return(r);
	}


	/**
	 * Récupére un paramètre local à l'action
	 * @param paramName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Double getLocalFloatParameter(String paramName) throws EngineExceptionI{
		return(getFloatParameter(Global.VAR_PREFIXE+actionName+"/"+paramName));
	}
	
	/**
	 * Récupére un paramètre local à l'action
	 * @param paramName
	 * @param defaultValue
	 * @throws EngineExceptionI
	 */
	public Double getLocalFloatParameter(String paramName,Double defaultValue) throws EngineExceptionI{
		Double r=null;
		try{
			r=getLocalFloatParameter(paramName);		
		} catch(EngineExceptionI e){
			r=defaultValue;
		}
		return(r);
	}	

	
	/**
	 * Récupération d'un parametre lié à un "resultSet", ou un parametre standard s'il n'y a pas de "resultSet" 
	 * @param rsConnection
	 * @param paramName
	 * @param defaultValue
	 * @return
	 * @throws EngineExceptionI
	 */
	public Double getLocalFloatBindedParameter(ResultSet rsConnection,String paramName,Double defaultValue) throws EngineExceptionI{
		Double r=null;
		if(rsConnection!=null){
			try {
				r=getLocalFloatBindedParameter(rsConnection,paramName);
			} catch(EngineExceptionI e){
				r=defaultValue;
			}
		} else {
			r=getLocalFloatParameter(paramName,defaultValue);
		}
		return(r);
	}
	

	/**
	 * Récupération d'un parametre lié à un "resultSet", ou un parametre standard s'il n'y a pas de "resultSet" 
	 * @param rsConnection
	 * @param paramName
	 * @return
	 * @throws EngineExceptionI
	 */
	public Double getLocalFloatBindedParameter(ResultSet rsConnection,String paramName) throws EngineExceptionI{
		Double r=null;
		if(rsConnection!=null){
			r=getFloatBindedParameter(rsConnection,Global.VAR_PREFIXE+actionName+"/"+paramName);
		} else {
			r=getLocalFloatParameter(paramName);
		}
		return(r);
	}
	 
	 /**
		 * Vérifie l'existence de la table des fichiers
	     * @return
	 * @throws EngineExceptionI 
	     */
		public boolean existsFileTable() throws EngineExceptionI{
		 	boolean existsTab=false;
			
			/**
			 * IND_SESSION_FILE_OP_LST
			 */
			existsTab=existsTable("IND_SESSION_FILE_OP_LST");
			if(!existsTab){
				return(false);
			}
			
			return(true);
		}	
		
		/**
		 * Vérifie l'existence d'une table dans le schéma
		 * @param tableName
		 * @return
		 * @throws EngineExceptionI 
		 */
		protected boolean existsTable(String tableName) throws EngineExceptionI {
			return CommonUtils.existsTable(jdbcConnection,tableName,sqlSchemaName);
		}
		
	  
		/**
		 * Affichage détaillé de l'exception
		 * @param e
		 */
		protected void logSqlException(SQLException e) {
			try {
				SQLException e2 = e;
				// Logs each exception in the chain. Any failure while logging is swallowed.
				do {
					Global.getActionCodeLogger().error("ActionCodeTypeI=>executeDirectBindedCode Exception "+1,e2);
				}
				while ((e2=e2.getNextException())!=null);
			} catch(Throwable t){}
		}
		
		
		int fileTableVersion=0; //Not init
		/**
		 * Version de la table FILE
		 * @return
		 */
		public int getFileTableVersion() {
			// 0 means not yet probed. The result is cached for this instance: 2 when FILE_LENGTH
			// exists, otherwise 1.
			if(fileTableVersion==0){
					if(CommonUtils.existsField(jdbcConnection,sqlSchemaName,"IND_SESSION_FILE_OP_LST","FILE_LENGTH")){
						fileTableVersion=2;
					} else {
						fileTableVersion=1;
					}
			}
			return fileTableVersion;
		}	
	  
		/**
		 * 
		 * @param fileId
		 * @param dir
		 * @param file
		 * @param toDir
		 * @param toFile
		 * @param operation
		 * @param _file
		 * @throws EngineExceptionI 
		 */
		public void insertFileInTableFile(int fileId,String dir,String file,String toDir,String toFile,String operation,File _file) throws EngineExceptionI {
			// Nothing is inserted for a file that doesn't exist.
			if(_file.exists()){
				insertFileInTableFile(fileId,dir,file,toDir,toFile,operation,true,_file.length(),_file.lastModified(),_file.canExecute(),_file.canRead(),_file.canWrite(),_file.isDirectory(),_file.isHidden() );
			}
		}
		
		/**
		 * 
		 * @param fileId
		 * @param dir
		 * @param file
		 * @param toDir
		 * @param toFile
		 * @param operation
		 * @throws EngineExceptionI 
		 */
		public void insertFileInTableFile(int fileId,String dir,String file,String toDir,String toFile,String operation,boolean bComplete,long _fileLength,long _fileLastModified,boolean _fileCanExecute,boolean _fileCanRead,boolean _fileCanWrite,boolean _fileIsDirectory,boolean _fileIsHidden) throws EngineExceptionI {
			
			PreparedStatement pstmtLog = null;
			DateFormat dateFormat=new SimpleDateFormat(Global.GLOBAL_DATE_FORMAT);
			
			try {
				String requete="";

					
				requete="";
				String sqlInsertFieldsList ="SESS_ID, SESS_NAME, ACT_ID, ACT_NAME, FILE_ID, FILE_OPERATION, FILE_DIR, FILE_NAME, FILE_TO_DIR, FILE_TO_FILE, FILE_OPERATION_DATE, ACT_ITER";
				String sqlInsertValuesList="?,?,?,?,?,?,?,?,?,?,?,?";
				
				// The 8 extra columns are written only for version 2 tables with complete file
				// data. That makes 12 base placeholders plus 8, and the set indexes below must
				// follow the field list order.
				int fileVersion=getFileTableVersion();
				if(fileVersion>=2&&bComplete){
					sqlInsertFieldsList+=",FILE_IS_HIDDEN";	
					sqlInsertFieldsList+=",FILE_LAST_MODIFIED";	
					sqlInsertFieldsList+=",FILE_LAST_MODIFIED_DATE";	
					sqlInsertFieldsList+=",FILE_CAN_READ";	
					sqlInsertFieldsList+=",FILE_CAN_WRITE";	
					sqlInsertFieldsList+=",FILE_CAN_EXECUTE";	
					sqlInsertFieldsList+=",FILE_IS_DIRECTORY";	
					sqlInsertFieldsList+=",FILE_LENGTH";	
					sqlInsertValuesList+=",?,?,?,?,?,?,?,?";
				}
				requete="INSERT into "+sqlSchemaName+"IND_SESSION_FILE_OP_LST (";
				requete+=sqlInsertFieldsList;
				requete+=") ";
				requete+=" values (";
				requete+=sqlInsertValuesList;
				requete+=") ";
				
				pstmtLog=jdbcConnection.prepareStatement(requete);
				
				debugLog("insertFileInTable", "Statement prepared",6,"DEBUG");
				
				pstmtLog.setString(1, getActionContext().getMainEngine().getSessionId());
				pstmtLog.setString(2, getActionContext().getMainEngine().getSessionName());
				pstmtLog.setString(3, this.getActionContext().getActionId()); 
				pstmtLog.setString(4,this.getActionContext().getActionName());
				pstmtLog.setInt(5, fileId); 
				pstmtLog.setString(6,operation);
				pstmtLog.setString(7,dir);
				pstmtLog.setString(8,file);
				pstmtLog.setString(9,toDir);
				pstmtLog.setString(10,toFile);
				pstmtLog.setString(11,dateFormat.format(new Date()));
				// ACT_ITER is 1-based: the first execution stores 1.
				pstmtLog.setInt(12, ((getActionContext().getNbExecution()+1)));
				
				if(fileVersion>=2&&bComplete){
					pstmtLog.setInt(13, _fileIsHidden?1:0);
					pstmtLog.setLong(14, _fileLastModified);
					// The modification time in epoch milliseconds is stored both raw and formatted
					// with the same date pattern.
					pstmtLog.setString(15, dateFormat.format(new Date(_fileLastModified)));
					pstmtLog.setInt(16, _fileCanRead?1:0);
					pstmtLog.setInt(17,_fileCanWrite?1:0);
					pstmtLog.setInt(18,_fileCanExecute?1:0);
					pstmtLog.setInt(19,_fileIsDirectory?1:0);
					pstmtLog.setLong(20, _fileLength);
				}
			
				pstmtLog.executeUpdate();
					
				debugLog("insertFileInTable", "Insert OK",6,"DEBUG");
				
				// Only the COMMIT transaction type commits here.
				if(sqlTransType.equals("COMMIT")){
					jdbcConnection.commit();
				}
		
			}  catch (SQLException e) {
				// The error is published under the bare CORE_RET_MESS name rather than the
				// action-prefixed one.
				publishVariable(
						VariableType.CORE_RET_MESS.getName(),
						this.getClass().getSimpleName()+"=>insertFileInTable : "+e.getMessage(),
						"String",
						false);
				
				throw new EngineExceptionI(e);
			} finally{
				if(pstmtLog!=null){
					try {
						pstmtLog.close();
					} catch (SQLException e) {
						throw new EngineExceptionI(e);
					}
				}
			}
			
			
		}	
		
		/**
		 * Finalisation de l'exécution de l'action
		 * @return
		 * @throws EngineExceptionI
		 */
		@Override
		public int finalizeExecuteCode() throws EngineExceptionI{
			int rc = 0;
			return(rc);
		}
	
	/**
	 * The statement uses the JDBC defaults, forward-only and read-only, which suit the single pass
	 * over the bind rows.
	 */
	protected static Statement createResultSetStatement(Connection connexion) throws SQLException {
		return connexion.createStatement();
	}
	 	
		boolean autoCommit = false;

		/**
		 * autoCommit getter
		 * @return
		 */
		public boolean isAutoCommit() {
			return autoCommit;
		}

		/**
		 * 
		 * @param autoCommit
		 */
		public void setAutoCommit(boolean autoCommit) {
			this.autoCommit = autoCommit;
		}	
		
		/**
		 * Définir la transaction et le mode commit
		 * @param sqlTransType
		 * @param hasTransName
		 */
		public void setTransactionAndCommit(
				String sqlTransType,
				boolean hasTransName) {
			
			// Outcomes: null becomes AUTOCOMMIT, and AUTOCOMMIT and AUTONOMOUS are kept. For these,
			// autoCommit is true unless a transaction name is given. Any other non-null value
			// gives autoCommit false.
			this.sqlTransType=sqlTransType;
			if (this.sqlTransType != null
					&& !this.sqlTransType.equals("AUTONOMOUS")
					&& !this.sqlTransType.equals("AUTOCOMMIT")) {
				if (this.sqlTransType == null) {
					this.sqlTransType = "AUTOCOMMIT";
					this.setAutoCommit(true);
				} else {
					this.setAutoCommit(false);
				}
			} else {
				if (!hasTransName) {
					this.setAutoCommit(true);
				} else {
					this.setAutoCommit(false);
				}
			}
			if (this.sqlTransType == null) {
				this.sqlTransType = "AUTOCOMMIT";
			}
			
		}
	

}
