/*
 * Runs one delivery as an engine session for a REST-style web service call, then hands the mapped
 * results back to a caller-supplied Handler. invoke holds the API lock for the whole call. It
 * looks up the cached delivery, lets the handler add parameters, and creates a session whose
 * ended-session listener collects the response body, headers, parameters, response code and
 * variables. It then writes the request stream into the single input resource, starts the session,
 * and passes the results to the handler while copying output resource files to the output stream.
 * The finally block deletes a session that was created but never started, removes the leftover
 * temp file and calls close, which nulls api, so an instance serves one invoke call.
 */
package com.zenriza.engine.wsdl;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.VariableType;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.IVariable;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.delivery.Delivery;
import com.zenriza.engine.delivery.DeliveryParameter;
import com.zenriza.engine.delivery.SoapElementBuilder;
import com.zenriza.engine.main.ExecutionListener;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.main.action.IAction;
import com.zenriza.runtime.wsdl.HttpRestDeliveryProperties;
import com.zenriza.runtime.wsdl.HttpRestDeliveryProperties.ResponseParameterHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLStreamException;
import javax.xml.ws.WebServiceException;

import org.apache.log4j.Logger;

public class InvocationRest extends InvocationCommon
{
    /**
     * Every log line is prefixed with sessionTag, which starts as a generated id and becomes the
     * engine session id once the session exists.
     */
    final void logDebug(String message)
    {
    	log.debug(sessionTag + " - " + message);
    }
    private void logInfo(String message)
    {
    	log.info(sessionTag + " - " + message);
    }
    private void logError(Throwable e)
    {
    	log.error(sessionTag, e);
    }
    private InputStream input;

    private String sessionTag;
    private String deliveryName;
    private OutputStream output;
    
    /**
     * The operation parameter map is kept by reference, not copied: invoke adds the handler's
     * parameters to it and close clears it, so the caller's map ends up empty.
     */
    public InvocationRest(InputStream aInput, OutputStream aOutput, String deliveryName, WsdlAPI api, Map<String, String> aOpParams)
    {
    	super();
        this.parameters = aOpParams;
        this.deliveryName = deliveryName;
        this.input = aInput;
        this.output = aOutput;
        this.api = api;
        this.log = api.logger;
        this.sessionTag = _UUID.INSTANCE.newId();
        logInfo("Invocation");
    }

    /**
     * Guards close so that its clearing runs once even if it is reached again.
     */
    private boolean closed = false;
    
    /**
     * Drops every reference held for the call and empties the collections, so nothing from the
     * session outlives invoke; the output stream is not touched here.
     */
    private void close()
    {
    	if (!closed)
    	{
    		closed = true;
	    	this.delivery = null;
	        this.input = null;
	        this.api = null;
	        this.sessionId = null;
	        
	        if (this.parameters != null)
	        {
	        	this.parameters.clear();
	        	this.parameters = null;
	        }
	        
	        if (this.operationFiles != null)
	        	this.operationFiles.clear();
	        this.operationFiles = null;
	        
	        if (this.outputParams != null)
	        	this.outputParams.clear();
	        this.outputParams = null;
	        
	        if (this.outputHeaders != null)
	        	this.outputHeaders.clear();
	        this.outputHeaders = null;
	        
	        this.outputBody = null;
	        
	        this.session = null;
	        this.tempFile = null;
    	}
    }
    
    private boolean ready = false;

    Delivery delivery;
    
    private Map<String, String> parameters;
    
    private WsdlAPI api;
    private Logger log;
    
    private String sessionId;
    
    /**
     * Callbacks that invoke makes in this order: onMissingDelivery when no delivery is cached
     * (invoke still throws afterwards), onPrepare to fill extra session parameters before the
     * session is created, and onResult once results are ready.
     */
    public static interface Handler
    {
    	void onMissingDelivery() throws IOException;
    	void onPrepare(Delivery delivery, Map<String, String> outParams) throws IOException;
    	void onResult(Map<DeliveryParameter, String> outputParams, Map<String, String> outputHeaders, byte[] outputBody, Integer responseCode) throws IOException;
    }

    /**
     * Copies of the session's copied variables, filled by the listener; a non-empty map makes the
     * finally block pass true to deleteUnkeptMessages.
     */
    Map<String, IVariable> variables = new HashMap<String, IVariable>();
    
    public final Map<String, IVariable> getVariables()
	{
		return variables;
	}
    
    /**
     * Raw text from the response code mapper, either a variable value or the mapper's fixed value;
     * it stays null when no mapper is configured.
     */
    String responseCode;

    /**
     * Parses the mapped code and returns null when it is unset or not a number, for example "404"
     * gives 404 and "abc" gives null.
     */
    public final Integer getResponseCode() 
    {
    	try {
    		return Integer.valueOf(responseCode);
    	}
    	catch (Exception e)
    	{
    		
    	}
    	return null;
	}

	Map<String, IVariable> resultVariables = new HashMap<String, IVariable>();
	
	/**
	 * One status per listener call; invoke reads only the first entry.
	 */
	List<Integer> sessionStates = new ArrayList<Integer>();
	
	// An error met while the ended-session listener reads the results.
	Exception resultError;
	
	
	
	/**
	 * Holds only the delivery parameters whose action variable had a non-null value; the others
	 * are logged but left out.
	 */
	Map<DeliveryParameter, String> outputParams = new HashMap<DeliveryParameter, String>();
	
    Map<String, String> outputHeaders = new HashMap<String, String>();
    
    byte[] outputBody = null;
    
    private MainEngine session;
    /**
     * -1 before the session exists, 0 once it is created, and 2 once it has been started; the
     * finally block deletes the session only at stage 0.
     */
    private int stage = -1;
    
    private File tempFile;
    
    /**
     * Returns the first status the listener recorded. Every failure reaches the caller as a
     * WebServiceException, and the lock, session cleanup, temp file and close are handled in
     * finally whatever happens.
     */
    public final int invoke(Handler handler, String parentSessionId, String sessionName, Integer logLevel) {
    	int status = -1;
    	boolean failed = false;
        // The lock is both synchronized on and handed to mainLock, which the finally block
        // releases after cleanup.
        WsdlAPI.Lock lock = api.new Lock();
        try 
        {// Holds the API lock during the whole execution
        	synchronized(lock)
        	{
        		api.mainLock.acquire(lock);
        		logInfo( "Invoke: " + this.deliveryName);
        		Map<String, String> outParams = new HashMap<String, String>();
        		
                // Delivery from cache
	            delivery = api.deliveryCaches.get(deliveryName);
	            
	            if (delivery == null)
	            {
	                handler.onMissingDelivery();
	                WebServiceException e;
	                logError(e = new WebServiceException(deliveryName + " delivery doesn't exists"));
	                throw e;
	            }

	            handler.onPrepare(delivery, outParams);
	            
	            // Handler values overwrite operation parameters with the same key.
	            parameters.putAll(outParams);
	            
                // Fresh result holders for this call; the listener writes into these fields
                // through the enclosing instance.
                variables = new HashMap<String, IVariable>();
                resultVariables = new HashMap<String, IVariable>();
                sessionStates = new ArrayList<Integer>();

                if (deliveryName != null) {
                    Map<String, Object> sessParams = new HashMap<String, Object>();
                    // These keys configure the session created by initSession below.
                    sessParams.put("launchMode", "WEB_SERVICE");
                    sessParams.put("executionMode", "MEMORY");
                    // add hostname
                    sessParams.put("guestHost", InetAddress.getLocalHost().getHostName());
                    // add a listener
                    List<ExecutionListener> handlersToAdd = new ArrayList<ExecutionListener>();
                    // Collects the session results when it ends. Outputs are cleared first so an
                    // earlier ending leaves nothing behind. An engine or encoding error is kept
                    // in resultError, and the call then fails.
                    handlersToAdd.add(new ExecutionListener(){
						@Override
						public void report(MainEngine session)
						{
							try
		                    {
	                            // The status is recorded before any result is read, so a later
	                            // read failure still leaves a status for invoke to report.
	                            sessionStates.add(session.getStatus());
	                            outputParams.clear();
	                            outputHeaders.clear();
	                            outputBody = null;
	                            
	                            // Results are read from the root action
	                            IVariable actionRoot = session.getContext().getVariable(VariableType.CORE_ROOT.getName());
	                            // The root action is found through the context variable that holds
	                            // its key, and its variables are evaluated before they are read.
	                            IAction rootAction = session.actions.get(actionRoot.getValue());
	                            rootAction.evaluateActionVariables();
	                            
	                            HttpRestDeliveryProperties properties;
	                            // The body comes from the mapped variable, encoded with the
	                            // platform default charset, or else from the mapper's fixed bytes;
	                            // with neither it stays null.
	                            if ((properties = delivery.getHttpRestProperties()) != null && properties.getResponseBodyMapper() != null)
	                            {
	                            	IVariable var = rootAction.getActionVariable(properties.getResponseBodyMapper().getParameterName());
	                            	if (var != null && var.getValue() != null)
	                            		outputBody = var.getValue().getBytes();
	                            	else
	                            		if (properties.getResponseBodyMapper().getValue() != null)
	                            		{
	                            			outputBody = properties.getResponseBodyMapper().getValueBytes();
	                            		}
	                            }
	                            
	                            if (properties != null && properties.getOutputHeaderMapper() != null)
	                            {
	                            	// A variable value wins over the header's fixed value. For
	                            	// example, a header X-Id mapped to a variable holding "7" is
	                            	// sent as X-Id: 7, and a header with neither value is left
	                            	// out.
	                            	for (ResponseParameterHeader header : properties.getOutputHeaderMapper())
	                            	{	                            	
		                            	IVariable var = rootAction.getActionVariable(header.getParameterName());
		                            	String headerValue = null;
		                            	if (var != null && var.getValue() != null) {
		                            		headerValue = var.getValue();
		                            	}
		                            	else
		                            	{
		                            		headerValue = header.getValue();
		                            	}
		                            	if (headerValue != null)
		                            		outputHeaders.put(header.getHeaderName(), headerValue);
		                            	
		                            	logDebug("Output Param Header: " + header.getHeaderName() + "=" + headerValue);
	                            	}
	                            }
	                            
	                            // Output parameters
	                            
	                    		for (DeliveryParameter outParam : delivery.getParameters().values()) {
	                    			IVariable var = rootAction.getActionVariable(outParam.getName());
	                    			String outParamValue = null;
	                    			if (var != null && var.getValue() != null) 
	                    			{
		                    			outParamValue = var.getValue();
		                    			outputParams.put(outParam, outParamValue);
	                    			}	                
			                    	logDebug("Param: " + outParam.getName() + "=" + outParamValue);
	                    		}
	                            
	                            
	                            Map<String, ? extends IVariable> copiedVariables = null;
	                            
	                            // Each copied variable is rebuilt from its toMap form, so the
	                            // stored results are new Variable objects rather than the
	                            // session's own.
	                            copiedVariables = session.getCopiedVariables();
	                            for(String varName : copiedVariables.keySet())
	                            {
	                               variables.put(varName, new Variable( ((Variable) copiedVariables.get(varName)).toMap()));
	                            }
	                            
	                            // Without a response code mapper, responseCode keeps whatever it
	                            // held before.
	                            if (properties != null && properties.getResponseCodeMapper() != null)
	                            {
	                            	IVariable var = rootAction.getActionVariable(properties.getResponseCodeMapper().getParameterName());
	                            	if (var != null && var.getValue() != null)
	                            		responseCode = var.getValue();
	                            	else
	                            		responseCode = properties.getResponseCodeMapper().getValue();
	                            }
	                            
	                            
	                            Map<String, ? extends IVariable> copiedResultVariables = session.getRootVariables();
	                            for(String varName : copiedResultVariables.keySet())
	                            {
	                                resultVariables.put(varName, new Variable( ((Variable) copiedResultVariables.get(varName)).toMap()));
	                            }
                              
		                    } catch (EngineExceptionI e)
		                    {
		                        resultError = e;
		                    } catch (UnsupportedEncodingException e)
		                    {
                                resultError = e;
		                    }
	
		                    logDebug( "Session " + session.getSessionId() + " is ended");
                        }});
                    sessParams.put("handlers", handlersToAdd);
                    sessParams.put("dir", "wsdl");
                    logDebug( "Preparing session...");
                    sessParams.put("parentSessionId", parentSessionId);
                    sessParams.put("sessName", sessionName);
                    if (logLevel != null)
                    	sessParams.put("logLevel", logLevel);
                    // Init SessionEngine
                    sessionId = Global.engineServer.initSession(this.deliveryName, sessParams, parameters);
                    // The session now exists but is not started, so a failure from here until
                    // startSession makes the finally block delete it.
                    stage = 0;
                    logInfo( "SessionId is: " + sessionId);
                    // Later log lines carry the real session id instead of the generated one.
                    this.sessionTag = sessionId;
                    if (parentSessionId != null)
                    {
                    	logDebug( "attach parentSessionId: " + parentSessionId);
                    	// The new session is registered as a child of the parent only when the
                    	// parent session is still found.
                    	MainEngine parentSession = Global.engineServer.getSession(parentSessionId);
                    	if (parentSession != null)
                    		parentSession.getRootAction().getActionContext().addChildSession(sessionId, 1);
                    }
                    
                    logDebug("session is prepared: " + sessionId);
	                session = Global.engineServer.getSession(this.sessionId);
	                
	                if (session == null)
	                {
	                	WebServiceException e;
		                logError(e = new WebServiceException(deliveryName + " Error When Init Engine, MainEngineI is null"));
		                throw e;
	                }

	                // At most one metadata entry may consume the request stream; a second input
	                // entry fails the call.
	                boolean sourceWritten = false;
	                for (SoapElementBuilder seb : delivery.getMetaData())
	                {
	                    String v;
	                    if (seb.getValue() != null)
	                    {
	                    	logDebug( "Resource evaluation: " + seb.getValue());
	                    	// Each entry's expression is evaluated to a resource path and stored
	                    	// in operationFiles, which writeOutputFiles reads later; entries
	                    	// without a value are removed and skipped.
	                    	v = session.getRootAction().evaluateExpression(seb.getValue());
	                    	operationFiles.put(seb, v);
	                    	logDebug( "Resource evaluation result: " + v);
	                    }
	                    else // Value not mapped return, no need to have a binding!
	                    {
	                    	operationFiles.remove(seb);
	                    	continue;
	                    }
	                    
	                	// Resources mapping
	                	String filePath = Global.TEMPORARY_FOLDER + File.separator + _UUID.INSTANCE.newIdWithLog(log) + ".dat"; // Temporary file where the data are put
	                	
	                	if (seb.getInput())
	                	{
		                    if (sourceWritten)
		                    {
		                    	WebServiceException e;
		                        logError(e = new WebServiceException(deliveryName + " Impossible to have several input resource"));
		                    	throw e;
		                    }
		                    
	                		// The request body is written to the temp file first, then any
	                		// existing target at path v is deleted and the temp file is renamed
	                		// onto it.
	                		tempFile = new File(filePath);
	                		OutputStream os = null;
	                		try
	                		{
			                    os = new FileOutputStream(filePath);
			                    copyStream(this.input, os);
	                		}
	                		finally
	                		{
		                    	if (os != null) os.close();
	                		}
		                    sourceWritten = true;
		                    
		                    if (filePath != null)
		                    {
		                        // Erase the target file
		                        File fileToUpload = new File(v);
		                        if (fileToUpload.exists())
		                        {
		                        	logDebug(
		                        		"Resource " + v + " already exists, erase...");
		                        	if (!fileToUpload.delete())
		                        	{
		                        		WebServiceException e;
		    	                		logError(e = new WebServiceException(deliveryName + " Impossible to delete: " + fileToUpload.getAbsolutePath()));
		    	                		throw e;
		                        	}
		                        }
		                        
		                        // Renames the temporary file into the target
		                        try
		                        {
		                        	logDebug(
		                        			"Resource: " + filePath + 
		                        			" renamed to: " + 
		                        			fileToUpload.getAbsolutePath() +
		                        			"...");
		                            // A failed rename throws here, and the catch below wraps that
		                            // exception in a second WebServiceException.
		                            if (!new File(filePath).renameTo(fileToUpload))
			                        {
			                    		WebServiceException e;
			    	                	logError(e = new WebServiceException(deliveryName + " Impossible to rename: " + filePath + " to:" + fileToUpload.getAbsolutePath()));
			    	                	throw e;
			                        }
		                        	logDebug(
		                			"Resource: " + filePath + 
		                			" is renamed to: " + 
		                			fileToUpload.getAbsolutePath());
		                    	}
		                    	catch (Exception e2)
		                    	{
		                    		WebServiceException e;
		    	                	logError(e = new WebServiceException(deliveryName + " Error When trying to rename: " + filePath + " to:" + fileToUpload.getAbsolutePath(), e2));
		    	                	throw e;
		                    	}
		                    }
	                	}
	                }
	                
	                // Starts the session
                	logDebug( "Starting session " + sessionId + "...");

                	// The results are read right after this call returns, so the listener must
                	// have recorded them by then.
                	session.startSession(false, true);
                	// With stage at 2, the finally block no longer deletes the session.
                	stage = 2;
                	
	        } else
	        {
	        	throw new Exception("delivery Name is not set");
	        }
	        
			// The ended-session listener must already have recorded a status. An empty list throws
			// here and the call fails, and so do results that the listener could not read.
			status = sessionStates.get(0);
			if (resultError != null)
				throw new WebServiceException(resultError);
			boolean ok = status == GlobalVarI.ENGINE_EXECUTED;

			logDebug( "Invocation is ended, return outputMessage");
			// When the session did not end as executed and the delivery does not produce output on
			// error, the handler gets no results and nothing is written, but the status is still
			// returned.
			if (ok || delivery.isProduceOutputIfError())
			{
				handler.onResult(outputParams, outputHeaders, outputBody, getResponseCode());
				writeOutputFiles(output);
			}
        	}// END lock
        }
        catch (Exception e)
        {
        	failed = true;
        	// WebServiceExceptions are rethrown as they are; any other exception is wrapped so
        	// callers see one exception type.
        	if (e instanceof WebServiceException)
        	{
        		logError(e);
        		throw (WebServiceException) e;
        	}
        	
        	WebServiceException e2;
        	logError(e2 = new WebServiceException(e));
            throw e2;
        } 
        // Cleaning not commited data
        finally 
        { 
        	try
        	{
                // Only a session that was created but never started, and that is either gone or
                // still prepared, is deleted; a failure while deleting is logged and does not hide
                // the original outcome.
                if (this.sessionId != null && stage == 0 && (session == null || session.getStatus() == GlobalVarI.ENGINE_PREPARED))
                	Global.engineServer.deleteSession(this.sessionId, 0);
        	}
        	catch (Exception e2)
        	{
	        	logError(e2);
        	}

        	deleteUnkeptMessages(failed || variables.size() > 0);

        	api.mainLock.release(lock);

        	// After a successful rename the temp path no longer exists; the file remains only when
        	// the copy or rename did not finish.
        	if (tempFile != null && tempFile.exists())
        		tempFile.delete();
        	
        	try
        	{
        		close();
        	}
        	catch (Exception e2)
        	{
	        	logError(e2);
        	}
        }
        return status;
    }
    
    /**
     * Copies in 1024-byte chunks until read returns -1 and closes neither stream.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException
    {
      int c;
      byte buf[] = new byte[1024];
      while( ( c = in.read( buf ) ) != -1)
        out.write(buf, 0, c);
    }
    
    /**
     * Copies each output entry's resource file, in metadata order, onto the same stream, so
     * several outputs are concatenated; entries with no evaluated path or no file on disk are
     * skipped.
     */
    private void writeOutputFiles(OutputStream output) throws Exception, XMLStreamException, FactoryConfigurationError, IOException
    {
        // Copies each existing output resource file to the output stream
		for (SoapElementBuilder opDef : delivery.getMetaData())
		{
			if (opDef.getOutput())
			{
				String filePath = operationFiles.get(opDef);
				if (filePath == null)
					continue;
				File file = new File(filePath);
				if (file.exists())
				{
					InputStream is = null;
					try
					{
						is = new FileInputStream(filePath);
						copyStream(is, output);
					}
					finally 
					{
						if ( is != null ) is.close();
					}
					
				}
			}
		}
	}
}
