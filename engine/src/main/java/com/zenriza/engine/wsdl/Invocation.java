/*
 * Handles one SOAP request against a cached delivery. A SAX pass reads the session options, user
 * parameters and routed XML payloads from the request. An engine session is then started, and its
 * outputs are turned into a SOAP response. invoke() drives the whole flow under the API's main
 * lock: InvokeContentHandler fills this object's fields first, and an engine listener later copies
 * the session's status, output parameter values and error/warning variables back for
 * buildResponse(). A request that names an existing session id instead gets that session's stored
 * response file, and close() releases references and deletes any stored file this object wrote.
 */
package com.zenriza.engine.wsdl;

import com.zenriza.engine.Global;
import com.zenriza.engine.RT_ERROR_CODE;
import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.VariableType;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects2.ISessionDataExchange;
import com.zenriza.engine.common.objects2.IVariable;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.delivery.Delivery;
import com.zenriza.engine.delivery.DeliveryParameter;
import com.zenriza.engine.delivery.SoapElementBuilder;
import com.zenriza.engine.main.ExecutionListener;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.main.action.IAction;
import com.zenriza.engine.manager.IActionContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.Detail;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;
import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLStreamException;
import javax.xml.ws.WebServiceException;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;
import com.zenriza.runtime.xml.XMLOutputFactoryWrapper;
import java.nio.charset.Charset;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * One instance serves one request; its fields are written by the content handler, the session
 * setup in invoke() and the engine listener, in that order, so buildResponse() relies on all three
 * having run.
 */
public class Invocation extends InvocationCommon {

    /**
     * Set by the content handler when the request uses the document/literal wrapped namespace; it
     * switches request attribute names to their "p" forms and changes the response layout.
     */
    boolean wrapped = false;
    /**
     * Response wrapper name built from the request wrapper name by replacing its last five
     * characters, e.g. "computeInput" (12 chars) keeps "compute" and becomes "computeOutput".
     */
    String wrapperName = null;
    private SOAPMessage request;
    private String sessionTag;
    /**
     * When true, the fault entries are placed under the response output element rather than under
     * the SOAP fault detail.
     */
    boolean faultInBody = false;
    private boolean disposed = false;
    /**
     * Null means no log level was given, and then none is passed to the session.
     */
    Integer logLevel = null;
    /**
     * When true, the session runs on its own thread and the response carries only the session id.
     */
    boolean asynchronous = false;
    String sessionName;
    Delivery delivery;
    HashMap<String, String> parameters;
    List<VariableToGet> outputVariables;
    WsdlAPI api;
    /**
     * Time the response is kept for later retrieval; 0 means the response is not written to disk.
     */
    long persistenceTimeout;
    Logger logger;

    String sessionId;
    String parentSessionId;
    /**
     * Filled by the listener from the engine's copied variables; written as error entries in a
     * fault.
     */
    Map<String, IVariable> errorVariables = new HashMap();
    /**
     * Filled by the listener from the engine's root variables; written as warning entries in a
     * fault.
     */
    Map<String, IVariable> warningVariables = new HashMap();
    /**
     * Statuses reported by the listener; buildResponse reads only the first one.
     */
    List<Integer> statuses = new ArrayList();
    // An error met while the ended-session listener reads the results.
    Exception resultError;
    private MainEngine mainEngine;
    /**
     * -1 before a session exists, 0 once it is initialised, 1 after the asynchronous thread
     * starts, 2 after the synchronous run; the cleanup in invoke() deletes the session only in
     * state 0.
     */
    private int state = -1;

    /**
     * Temporary files into which the content handler copied each routed payload, keyed by the
     * metadata element it matched.
     */
    Map<SoapElementBuilder, String> routeFiles = new HashMap<>();
    /**
     * Output parameter values read from the root action when the session ends; cleared by the
     * listener before each fill.
     */
    Map<DeliveryParameter, String> paramValues = new HashMap<>();
    long lastAccess = 0L;
    /**
     * True when the request named an existing session id; invoke() then returns the stored
     * response instead of starting a session.
     */
    boolean resumed = false;

    /**
     * Every log line is prefixed with sessionTag, which becomes the session id once one exists.
     */
    final void logDebug(String debug) {
        this.logger.debug(this.sessionTag + " - " + debug);
    }

    private void logInfo(String info) {
        this.logger.info(this.sessionTag + " - " + info);
    }

    final void logError(Throwable error) {
        this.logger.error(this.sessionTag, error);
    }

    /**
     * The disposed flag makes repeated calls no-ops. References are dropped and collections
     * cleared, then the persisted response file, if any, is deleted; a failed delete or an
     * exception is only logged, so file problems never escape from close().
     */
    public final void close() {
        if (!this.disposed) {
            this.disposed = true;

            this.delivery = null;
            this.request = null;
            this.api = null;
            this.sessionId = null;
            if (this.outputVariables != null) {
                this.outputVariables.clear();
                this.outputVariables = null;
            }

            if (this.parameters != null) {
                this.parameters.clear();
                this.parameters = null;
            }
            if (this.operationFiles != null) {
                this.operationFiles.clear();
            }
            this.operationFiles = null;
            if (this.paramValues != null) {
                this.paramValues.clear();
            }
            this.paramValues = null;

            this.mainEngine = null;

            if (this.tempFile != null) {
                try {
                    boolean deleted = this.tempFile.delete();
                    if (!deleted) {
                        String errorMessage = "Impossible to delete file: " + this.tempFile.getAbsolutePath();
                        this.logger.error(this.sessionTag + " - " + errorMessage);
                    }
                } catch (Exception t) {
                    logError(t);
                }
            }
            this.tempFile = null;
        }
    }

    /**
     * The tag starts as a fresh random id so log lines of this request can be told apart before a
     * session id exists; invoke() later replaces it with the session id.
     */
    public Invocation(SOAPMessage message, WsdlAPI api) {
        this.request = message;
        this.api = api;
        this.logger = api.logger;
        this.sessionTag = _UUID.INSTANCE.newId();
        logInfo("Invocation");
    }

    private MessageFactory messageFactory;
    private File tempFile;

    /**
     * Returns the response message; any failure surfaces as a WebServiceException, with other
     * exception types wrapped. The flow picks a message factory, takes the main lock, resolves the
     * delivery from SOAPAction and parses the request. It then either returns a stored response
     * for a resumed call, or initialises and starts a session. The finally block releases the lock
     * and, for synchronous calls, deletes a session that was initialised but never started.
     */
    public final SOAPMessage invoke() {
        // The lock object serves both as the monitor and as the token handed to mainLock; the
        // finally block releases it.
        WsdlAPI.Lock lock = this.api.new Lock();
        WsdlAPI api = this.api;
        this.parameters = new HashMap<>();
        try {
            synchronized (lock) {
                this.messageFactory = null;
                // A request held by the JDK-internal SAAJ SOAP 1.2 message class gets a SOAP 1.2
                // factory so the response uses the same version; any other request gets the
                // default factory.
                if (this.request.getClass().getName().equals("com.sun.xml.internal.messaging.saaj.soap.ver1_2.Message1_2Impl")) {
                    this.messageFactory = MessageFactory.newInstance("SOAP 1.2 Protocol");
                } else {
                    this.messageFactory = MessageFactory.newInstance();
                }

                api.mainLock.acquire(lock);
                MimeHeaders mimeHeaders = this.request.getMimeHeaders();
                // The SOAPAction value selects the delivery after its quotes are stripped, e.g. a
                // header value orders written in double quotes becomes the key orders.
                String[] header = mimeHeaders.getHeader("Soapaction");
                String soapAction = header[0];
                String deliveryKey = soapAction.replaceAll("\"", "");
                logInfo("Invoke: " + deliveryKey);

                this.outputVariables = new ArrayList();

                // An unknown key fails here, before any session is created.
                this.delivery = api.deliveryCaches.get(deliveryKey);
                if (this.delivery == null) {
                    WebServiceException exception = new WebServiceException(deliveryKey + " delivery doesn't exists");
                    logError(exception);
                    throw exception;
                }

                // Fresh collections for the listener to fill during this call.
                this.errorVariables = new HashMap();
                this.warningVariables = new HashMap();
                this.statuses = new ArrayList();

                if (deliveryKey != null) {
                    Map params = new HashMap();
                    // Session options for initSession; the listener list travels under the
                    // "handlers" key.
                    params.put("launchMode", "WEB_SERVICE");
                    params.put("executionMode", "MEMORY");
                    params.put("guestHost", InetAddress.getLocalHost().getHostName());

                    ArrayList myObserverList = new ArrayList();
                    // Collects the session's status, output parameters and error/warning variables when it ends
                    myObserverList.add(
                            new ExecutionListener() {
                                @Override
                                public void report(MainEngine engine) {
                                    // The root action is looked up by using the CORE_ROOT
                                    // variable's value as a key into engine.actions, and its
                                    // variables are evaluated before any parameter value is read.
                                    try {
                                        Invocation.this.statuses.add(Integer.valueOf(engine.getStatus()));
                                        Invocation.this.paramValues.clear();
                                        IVariable childs = engine.getContext().getVariable(VariableType.CORE_ROOT.getName());
                                        IAction action = engine.actions.get(childs.getValue());

                                        action.evaluateActionVariables();

                                        // Only parameters with a non-null value are stored, so
                                        // writeParameters later emits nothing for the rest.
                                        for (DeliveryParameter param : Invocation.this.delivery.getParameters().values()) {
                                            IVariable actionVar = action.getActionVariable(param.getName());
                                            String actionVarValue = null;
                                            if ((actionVar != null) && (actionVar.getValue() != null)) {
                                                actionVarValue = actionVar.getValue();
                                                Invocation.this.paramValues.put(param, actionVarValue);
                                            }
                                            Invocation.this.logDebug("Param: " + param.getName() + "=" + actionVarValue);
                                        }

                                        for (Invocation.VariableToGet outputVar : Invocation.this.outputVariables) {
                                            IVariable var = engine.getContext().getAbsolutVariable(null);
                                            if (var != null) {
                                                var.getValue();
                                            }
                                        }

                                        // Each variable is rebuilt from its map form, so this
                                        // invocation holds its own Variable objects; the values
                                        // must be Variable instances or the cast throws.
                                        Map<String, ?> variables = engine.getCopiedVariables();

                                        for (String name : variables.keySet()) {
                                            Invocation.this.errorVariables.put(name, new Variable(((Variable) variables.get(name)).toMap()));
                                        }

                                        variables = engine.getRootVariables();
                                        for (String name : variables.keySet()) {
                                            Invocation.this.warningVariables.put(name, new Variable(((Variable) variables.get(name)).toMap()));
                                        }
                                    } catch (EngineExceptionI e) {
                                        Invocation.this.resultError = e;
                                    }
                                    Invocation.this.logDebug("Session " + engine.getSessionId() + " is ended");
                                }
                            });
                    params.put("handlers", myObserverList);

                    params.put("dir", "wsdl");

                    // The request is serialised to bytes and parsed again with SAX, so the content
                    // handler sees the raw element structure and namespaces.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    this.request.writeTo(out);

                    ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());

                    XMLReader parser = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
                    // DOCTYPE declarations are rejected, so a request carrying one fails to parse,
                    // and no DTD or external entity is processed.
                    parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

                    InvokeContentHandler handler = new InvokeContentHandler(this);
                    parser.setContentHandler(handler);

                    parser.parse(new InputSource(in));

                    // At this point the handler has set wrapped mode, the session options, the
                    // parameters and routeFiles on this invocation.
                    handler.dispose();

                    // Resumed request: the answer is the response file persisted under this
                    // session id rather than a new session run.
                    if (this.resumed) {
                        File tempFile = sessionFile(this.sessionId);
                        // With no stored file, a session that is still running, prepared or
                        // preparing yields RT_090_001; every other case yields RT_090_002.
                        if (!tempFile.exists()) {
                            ISessionDataExchange object = Global.engineServer.getSessionExchange(this.sessionId);
                            if (object != null) {
                                if (object.getStatus() == GlobalVarI.ENGINE_RUNNING) {
                                    throw new SOAPException(RT_ERROR_CODE.RT_090_001.getMessage());
                                }
                                if (object.getStatus() == GlobalVarI.ENGINE_PREPARED) {
                                    throw new SOAPException(RT_ERROR_CODE.RT_090_001.getMessage());
                                }
                                if (object.getStatus() == GlobalVarI.ENGINE_PREPARING) {
                                    throw new SOAPException(RT_ERROR_CODE.RT_090_001.getMessage());
                                }
                            }
                            throw new SOAPException(RT_ERROR_CODE.RT_090_002.getMessage());
                        }
                        InputStream tempInputStream = null;
                        try {
                            tempInputStream = new FileInputStream(tempFile);
                            SOAPMessage customMessage = this.messageFactory.createMessage(null, tempInputStream);
                            tempInputStream.close();
                            tempInputStream = null;
                            // The stored invocation is rescheduled with this request's persistence
                            // timeout before the stored message is returned.
                            api.rescheduleInvocation(this.sessionId, this.persistenceTimeout);
                            return customMessage;
                        } finally {
                            if (tempInputStream != null) {
                                tempInputStream.close();
                            }
                        }
                    }
                    logDebug("Preparing session...");

                    params.put("parentSessionId", this.parentSessionId);
                    params.put("sessName", this.sessionName);
                    if (this.logLevel != null) {
                        params.put("logLevel", this.logLevel);
                    }
                    // Creates the session without starting it; state 0 marks it for deletion in
                    // finally if nothing starts it.
                    this.sessionId = Global.engineServer.initSession(deliveryKey, params, this.parameters);
                    this.state = 0;
                    logInfo("SessionId is: " + this.sessionId);
                    this.sessionTag = this.sessionId;
                    // A parent session that is found records this session as its child; a parent
                    // id with no live session is ignored.
                    if (this.parentSessionId != null) {
                        logDebug("attach parentSessionId: " + this.parentSessionId);
                        MainEngine engine = Global.engineServer.getSession(this.parentSessionId);
                        if (engine != null) {
                            IActionContext context = engine.getRootAction().getActionContext();
                            context.addChildSession(this.sessionId, 1);
                        }
                    }
                    logDebug("session is prepared: " + this.sessionId);

                    this.mainEngine = Global.engineServer.getSession(this.sessionId);
                    if (this.mainEngine == null) {
                        WebServiceException exception = new WebServiceException(deliveryKey + " Error When Init Engine, MainEngineI is null");
                        logError(exception);
                        throw exception;
                    }

                    // Each metadata element with a value expression is evaluated in the root
                    // action to get the resource path the session will use, and a routed payload
                    // for that element is moved there. Elements without an expression drop any
                    // stale path from operationFiles.
                    for (SoapElementBuilder element : this.delivery.getMetaData()) {
                        if (element.getValue() != null) {
                            logDebug("Resource evaluation: " + element.getValue());
                            String resourcePath = this.mainEngine.getRootAction().evaluateExpression(element.getValue());
                            this.operationFiles.put(element, resourcePath);
                            logDebug("Resource evaluation result: " + resourcePath);

                            String inputResourcePath = this.routeFiles.get(element);
                            if (inputResourcePath != null) {
                                File destinationFile = new File(resourcePath);
                                // An existing destination file is deleted first so renameTo can
                                // succeed; if that delete fails, the call is aborted.
                                if (destinationFile.exists()) {
                                    logDebug("Resource " + resourcePath + " already exists, erase...");
                                    boolean deleted = destinationFile.delete();
                                    if (!deleted) {
                                        WebServiceException exception = new WebServiceException(deliveryKey + " Impossible to delete: " + destinationFile.getAbsolutePath());
                                        logError(exception);
                                        throw exception;
                                    }
                                }
                                try {
                                    logDebug("Resource: " + inputResourcePath + " renamed to: " + destinationFile.getAbsolutePath() + "...");
                                    boolean renamed = new File(inputResourcePath).renameTo(destinationFile);
                                    if (!renamed) {
                                        WebServiceException exception = new WebServiceException(deliveryKey + " Impossible to rename: " + inputResourcePath + " to:" + destinationFile.getAbsolutePath());
                                        logError(exception);
                                        throw exception;
                                    }
                                    logDebug("Resource: " + inputResourcePath + " is renamed to: " + destinationFile.getAbsolutePath());
                                } catch (Exception t) {
                                    WebServiceException exception = new WebServiceException(deliveryKey + " Error When trying to rename: " + inputResourcePath + " to:" + destinationFile.getAbsolutePath(), t);
                                    logError(exception);
                                    throw exception;
                                }
                            }
                        } else {
                            this.operationFiles.remove(element);
                        }
                    }

                    logDebug("Starting session " + this.sessionId + "...");

                    SOAPMessage message;

                    // Asynchronous mode: the session starts on a new thread, and the response
                    // returned at once holds only the session id.
                    if (this.asynchronous) {
                        Thread thread = new Thread(new Runnable() {
                            public void run() {
                                try {
                                    if (Invocation.this.sessionId != null) {
                                        Invocation.this.mainEngine.startSession(false, false);
                                    }
                                } catch (EngineExceptionI e) {
                                    Invocation.this.logError(e);
                                }
                            }
                        });
                        thread.setName("Invoke WSDL: " + this.sessionId);
                        thread.start();
                        // State 1 keeps the finally block from deleting the running session.
                        this.state = 1;

                        message = this.messageFactory.createMessage();
                        SOAPBody body = message.getSOAPBody();
                        body.addNamespaceDeclaration("stbPS", "http://torrimex.com/xsd/standard");
                        SOAPElement subHeader = body;
                        // Wrapped responses carry the session id on the body itself; otherwise it
                        // goes on an output child element.
                        if (this.wrapped) {
                            addSessionId(subHeader);
                        } else {
                            subHeader = subHeader.addChildElement("torrimexOutput");
                            addSessionId(subHeader);
                        }
                    } else {
                        message = buildResponse();
                    }
                    logDebug("Invocation is ended, return outputMessage");
                    return message;
                }
            }
        } catch (Exception e) {
            // WebServiceExceptions pass through unchanged; anything else is wrapped in one.
            if ((e instanceof WebServiceException)) {
                logError(e);
                throw ((WebServiceException) e);
            }
            WebServiceException exception = new WebServiceException(e);
            logError(exception);
            throw exception;
        } finally {
            try {
                // Only a synchronous session still in state 0 whose engine is missing or still
                // prepared is deleted, that is, one that was created but never run.
                if ((!this.asynchronous) && (this.sessionId != null)) {
                    if ((this.state == 0) && ((this.mainEngine == null) || (this.mainEngine.getStatus() == GlobalVarI.ENGINE_PREPARED))) {
                        Global.engineServer.deleteSession(this.sessionId, 0);
                    }
                }
            } catch (Exception e) {
                logError(e);
            }

            // The lock is released after the cleanup, whatever the outcome.
            api.mainLock.release(lock);

            // Resumed invocations are closed at once; their tempFile is null, so the stored
            // response file is left in place.
            if (this.resumed) {
                try {
                    close();
                } catch (Exception e) {
                    logError(e);
                }
            }
        }
        return null;
    }

    /**
     * Starts the session and reads the listener's results right after the call, so the session
     * must have ended by the time startSession returns. Precondition: the listener added a status,
     * or statuses.get(0) throws. Success means the first status equals ENGINE_EXECUTED; any other
     * status adds a fault to the body.
     */
    final SOAPMessage buildResponse() throws EngineExceptionI, SOAPException, XMLStreamException, FactoryConfigurationError, IOException {
        this.mainEngine.startSession(false, true);
        this.state = 2;

        int status = this.statuses.get(0).intValue();
        // Results that the listener could not read fail the call.
        if (this.resultError != null) {
            throw new WebServiceException(this.resultError);
        }
        boolean succeed = status == GlobalVarI.ENGINE_EXECUTED;

        SOAPMessage message = this.messageFactory.createMessage();
        SOAPBody body = message.getSOAPBody();
        body.addNamespaceDeclaration("stbPS", "http://torrimex.com/xsd/standard");
        body.addNamespaceDeclaration("stbXP", "http://torrimex.com/xsd/parameters");

        SOAPElement subHeader = body;
        // With wrapperName "computeOutput", the body gets a computeOutput element in the wrapped
        // namespace with prefix stbWP.
        if (this.wrapperName != null) {
            subHeader = body.addChildElement(new QName("http://torrimex.com/document/literal/wrapped", this.wrapperName, "stbWP"));
        }
        if (this.wrapped) {
            addSessionId(subHeader);
        } else {
            addSessionId(subHeader.addChildElement("torrimexOutput", "stbPS"));
        }

        // Wrapped responses put output parameters directly under the wrapper; otherwise they go
        // under userParameters, which is removed again when it stays empty.
        if (this.wrapped) {
            writeParameters(subHeader, false);
        } else {
            SOAPElement userParametersElement = subHeader.addChildElement("userParameters");
            writeParameters(userParametersElement, false);
            if (!userParametersElement.hasChildNodes()) {
                subHeader.removeChild(userParametersElement);
            }
        }

        // Resources are written on success, or on failure when the delivery asks for output on
        // error.
        if (succeed || this.delivery.isProduceOutputIfError()) {
            writeResources(subHeader);
        }
        if (!succeed) {
            SOAPFault fault = body.addFault();
            // A SOAP 1.2 envelope gets the Receiver fault code; any other envelope gets a "server"
            // code in the body's namespace.
            fault.setFaultCode(SOAPConstants.URI_NS_SOAP_1_2_ENVELOPE.equals(body.getNamespaceURI()) ? SOAPConstants.SOAP_RECEIVER_FAULT : new QName(body.getNamespaceURI(), "server"));
            fault.setFaultString("Error in session");
            // Shared by warnings and errors, so entries for the same action path end up in a
            // single action element.
            HashMap<String, SOAPElement> warningMap = new HashMap<>();
            Detail detail = fault.addDetail();
            SOAPElement faultHeader = detail;
            if (this.faultInBody) {
                faultHeader = subHeader;
            }

            faultHeader = faultHeader.addChildElement("torrimexFault", "stbPS");

            writeWarnings(faultHeader, this.warningVariables, warningMap);
            writeErrors(faultHeader, this.errorVariables, warningMap);
            if (!faultHeader.hasChildNodes()) {
                detail.removeChild(faultHeader);
            }
        }
        // Keep the response on disk so that a later call with the same session id can fetch it
        if (this.persistenceTimeout > 0L) {
            OutputStream tempOutputStream = null;
            try {
                // The file is named after the session id in the output folder, the same path
                // sessionFile resolves for a later resumed call; deleteOnExit removes it when the
                // JVM exits if it still exists.
                this.tempFile = new File(this.api.getOutputFolder().getAbsolutePath() + File.separator + this.sessionId + ".xml");
                this.tempFile.deleteOnExit();

                tempOutputStream = new FileOutputStream(this.tempFile);
                message.writeTo(tempOutputStream);

                tempOutputStream.close();
            } finally {
                if (tempOutputStream != null) {
                    try {
                        tempOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The argument is true when any error variable was collected.
        deleteUnkeptMessages(this.errorVariables.size() > 0);
        // This invocation is handed to the API scheduler together with its persistence timeout.
        WsdlAPI.scheduleInvocation(this, this.persistenceTimeout);

        return message;
    }

    /**
     * Resolves the stored response path for a session id and rejects any id whose canonical path
     * leaves the output folder, e.g. "../x", with RT_090_002. The separator is appended so that a
     * sibling folder such as "out2" does not pass a prefix check against "out".
     */
    private File sessionFile(String id) throws SOAPException, IOException {
        File folder = this.api.getOutputFolder().getAbsoluteFile();
        File file = new File(folder.getAbsolutePath() + File.separator + id + ".xml");
        String folderPath = folder.getCanonicalPath();
        if (!folderPath.endsWith(File.separator)) {
            folderPath = folderPath + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(folderPath)) {
            throw new SOAPException(RT_ERROR_CODE.RT_090_002.getMessage());
        }
        return file;
    }

    /**
     * Writes one child element, named after the parameter, for each output parameter that has a
     * collected value.
     */
    private void writeParameters(SOAPElement subHeader, boolean ignoreRequired)
            throws SOAPException {
        Map<String, DeliveryParameter> parameters = this.delivery.getParameters();
        for (DeliveryParameter param : parameters.values()) {
            String value = this.paramValues.get(param);
            if (value != null) {
                if (param.isOutput()) {
                    SOAPElement newElement = subHeader.addChildElement(param.getName());
                    newElement.setTextContent(value);
                }
            }
        }
    }

    /**
     * Uses pSessionId in wrapped mode and sessionId otherwise, the same names
     * readSessionAttributes reads from requests.
     */
    private void addSessionId(SOAPElement subHeader)
            throws SOAPException {
        if (this.wrapped) {
            subHeader.addAttribute(new QName("pSessionId"), this.sessionId);
        } else {
            subHeader.addAttribute(new QName("sessionId"), this.sessionId);
        }
    }

    /**
     * Groups warnings by action path: "root/step1/message" gives an action element with path
     * "root/step1" holding a warning named "message". Null values and "Error in process" are
     * skipped. Names must contain '/', since substring(0, -1) throws otherwise.
     */
    private static void writeWarnings(SOAPElement subHeader, Map<String, IVariable> warningVariables, Map<String, SOAPElement> warningMap)
            throws SOAPException {
        for (IVariable var : warningVariables.values()) {
            if ((var.getValue() != null) && (!var.getValue().equals("Error in process"))) {
                String parentName = var.getName().substring(0, var.getName().lastIndexOf('/'));
                String childName = var.getName().substring(var.getName().lastIndexOf('/') + 1);
                SOAPElement warnings = warningMap.get(parentName);
                if (warnings == null) {
                    warnings = subHeader.addChildElement("action");
                    warningMap.put(parentName, warnings);
                    warnings.setAttribute("path", parentName);
                }
                SOAPElement newChild = warnings.addChildElement("warning");
                newChild.setAttribute("name", childName);
                newChild.setAttribute("value", var.getValue());
            }
        }
    }

    /**
     * For each output metadata element with a resolved path and an existing file, the namespace is
     * declared when non-empty, and parseStream copies the file's XML under subHeader. Elements
     * with no path or with a missing file add nothing.
     */
    private void writeResources(SOAPElement subHeader)
            throws SOAPException, XMLStreamException, FactoryConfigurationError, IOException {
        for (SoapElementBuilder element : this.delivery.getMetaData()) {
            if (element.getOutput()) {
                String resourcePath = this.operationFiles.get(element);
                if (resourcePath == null) {
                    continue;
                }

                File resourceFile = new File(resourcePath);
                if (resourceFile.exists()) {
                    if ((element.namespaceOrDefault(this.wrapped) != null) && (!element.namespaceOrDefault(this.wrapped).isEmpty())) {
                        subHeader.addNamespaceDeclaration(element.prefixOrDefault(this.wrapped), element.namespaceOrDefault(this.wrapped));
                    }
                    InputStream tempInputStream = null;
                    try {
                        tempInputStream = new FileInputStream(resourcePath);
                        element.parseStream(tempInputStream, subHeader, this.wrapped);
                    } finally {
                        if (tempInputStream != null) {
                            tempInputStream.close();
                        }
                    }
                }
            }
        }
    }

    /**
     * Same grouping as writeWarnings but adding error children; because warningMap is reused,
     * errors join the action element a warning for the same path already created.
     */
    private static void writeErrors(SOAPElement stbPSFaultElement, Map<String, IVariable> errorVariables, Map<String, SOAPElement> warningMap)
            throws SOAPException {
        for (IVariable var : errorVariables.values()) {
            if ((var.getValue() != null) && (!var.getValue().equals("Error in process"))) {
                String parentName = var.getName().substring(0, var.getName().lastIndexOf('/'));
                String childName = var.getName().substring(var.getName().lastIndexOf('/') + 1);
                SOAPElement errors = warningMap.get(parentName);
                if (errors == null) {
                    errors = stbPSFaultElement.addChildElement("action");
                    warningMap.put(parentName, errors);
                    errors.setAttribute("path", parentName);
                }
                SOAPElement newChild = errors.addChildElement("error");
                newChild.setAttribute("name", childName);
                newChild.setAttribute("value", var.getValue());
            }
        }
    }

    public final String getSessionId() {
        return this.sessionId;
    }

	/**
	 * A variable to return to the caller.
	 */
	static class VariableToGet {
	}

	/**
	 * SAX handler that fills the Invocation while the request is parsed. It tracks element depth
	 * and a slash-separated path: Envelope 1, Body 2, the wrapper or userParameters 3, parameters
	 * 4. Parameter text is gathered in paramName/paramValue, while subtrees in a routed namespace
	 * are copied to a temporary file through writer.
	 */
	static class InvokeContentHandler extends MyContentHandler {

	    String path = "";
	    String routePath = "";
	    private boolean inParameters = false;
	    String paramName = null;
	    String paramValue = null;
	    XMLStreamWriter writer;
	    private OutputStream routeStream;

	    Map<String, MyContentHandler> routeHandlers = new HashMap();
	    private int depth = 0;
	    private Invocation invocation;

	    InvokeContentHandler(Invocation invocation) {
	        this.invocation = invocation;
	    }

	    /**
	     * SAX may split one text node across several calls, so parameter text is appended; outside
	     * parameters, text is copied only while a routed subtree is open.
	     */
	    @Override
	    public void characters(char[] ch, int start, int length)
	            throws SAXException {
	        if (this.inParameters) {
	            if (this.paramName != null) {
	                if (this.paramValue == null) {
	                    this.paramValue = "";
	                }
	                this.paramValue = (this.paramValue + new String(ch, start, length));
	            }
	        } else if (this.writer != null) {
	            try {
	                this.writer.writeCharacters(ch, start, length);
	            } catch (XMLStreamException e) {
	                throw new SAXException(e);
	            }
	        }
	    }

	    /**
	     * In wrapped mode the attribute names carry a "p" prefix, e.g. pParentSessionId instead of
	     * parentSessionId. Values that are "?" or blank count as absent.
	     */
	    private void readSessionAttributes(Attributes atts) {
	        if (invocation.wrapped) {
	            // Wrapped requests turn asynchronous mode on with pAsynchronous="true", unwrapped
	            // ones with synchronous="false"; a missing attribute means synchronous.
	            String asynchronous = atts.getValue("pAsynchronous");
	            invocation.asynchronous = ((asynchronous != null) && (asynchronous.equals("true")));
	        } else {
	            String synchronous = atts.getValue("synchronous");
	            invocation.asynchronous = ((synchronous != null) && (synchronous.equals("false")));
	        }
	        invocation.parentSessionId = atts.getValue((invocation.wrapped ? "pP" : "p") + "arentSessionId");
	        invocation.parentSessionId = ((invocation.parentSessionId != null) && ((invocation.parentSessionId.equals("?")) || (invocation.parentSessionId.trim().isEmpty())) ? null : invocation.parentSessionId);

	        invocation.sessionName = atts.getValue((invocation.wrapped ? "pS" : "s") + "essionName");
	        try {
	            // Wrapped mode first tries "plogLevel" and then "pLogLevel"; a missing or
	            // non-numeric value leaves logLevel null.
	            invocation.logLevel = Integer.valueOf(atts.getValue((invocation.wrapped ? "pl" : "l") + "ogLevel"));
	        } catch (Exception e) {
	            try {
	                invocation.logLevel = (invocation.wrapped ? Integer.valueOf(atts.getValue("pLogLevel")) : null);
	            } catch (Exception e2) {
	                invocation.logLevel = null;
	            }
	        }
	        invocation.sessionName = ((invocation.sessionName != null) && ((invocation.sessionName.equals("?")) || (invocation.sessionName.trim().isEmpty())) ? null : invocation.sessionName);

	        invocation.sessionId = atts.getValue((invocation.wrapped ? "pS" : "s") + "essionId");
	        // Any non-empty id other than "?" marks the request as resumed.
	        if ((invocation.getSessionId() != null) && (!invocation.getSessionId().isEmpty()) && (!invocation.getSessionId().equals("?"))) {
	            invocation.resumed = true;
	        }
	        String persistence = atts.getValue((invocation.wrapped ? "pP" : "p") + "ersistence");

	        String keepInputMessage = atts.getValue((invocation.wrapped ? "pK" : "k") + "eepInputMessage");
	        String keepOutputMessage = atts.getValue((invocation.wrapped ? "pK" : "k") + "eepOutputMessage");
	        String keepFaultMessage = atts.getValue((invocation.wrapped ? "pK" : "k") + "eepFaultMessage");
	        invocation.setInputStrategy(keepInputMessage);
	        invocation.setOutputStrategy(keepOutputMessage);
	        invocation.setFaultStrategy(keepFaultMessage);

	        // A numeric persistence above 0 is kept, and 0 or below gives 0. Anything else,
	        // including a missing value (Long.valueOf(null) throws), reaches the catch: "true"
	        // gives the default 900000, "false" or a resumed request gives 0, and otherwise only
	        // asynchronous calls get the default. E.g. "30000" gives 30000, "-1" gives 0, and
	        // absent with asynchronous mode gives 900000.
	        int defaultTimeout = 900000;

	        try {
	            invocation.persistenceTimeout = Long.valueOf(persistence).longValue();
	            if (invocation.persistenceTimeout > 0L) {
	                return;
	            }
	            invocation.persistenceTimeout = 0L;
	        } catch (Exception e) {
	            invocation.persistenceTimeout = defaultTimeout;
	            if ((persistence != null) && (persistence.equals("true"))) {
	                invocation.persistenceTimeout = defaultTimeout;
	            } else if (((persistence != null) && (persistence.equals("false"))) || (invocation.resumed)) {
	                invocation.persistenceTimeout = 0L;
	            } else {
	                invocation.persistenceTimeout = (invocation.asynchronous ? defaultTimeout : 0L);
	            }
	        }
	    }

	    @Override
	    public void startElement(String uri, String sName, String qName, Attributes atts)
	            throws SAXException {
	        this.depth += 1;
	        this.path = (this.path + "/" + sName);

	        // In wrapped mode any unqualified element at depth 4 is a parameter; unwrapped, depth
	        // 4 elements count only inside userParameters.
	        if ((invocation.wrapped) && (this.depth == 4) && ((uri == null) || (uri.isEmpty()))) {
	            this.paramName = sName;
	            this.inParameters = true;
	        } else if ((!invocation.wrapped) && (this.depth == 4) && (this.inParameters)) {
	            this.paramName = sName;
	        }

	        // wrapped is set before readSessionAttributes so the p-prefixed attribute names are
	        // used.
	        if ((uri != null) && (uri.equals("http://torrimex.com/document/literal/wrapped"))) {
	            invocation.wrapped = true;
	            invocation.wrapperName = (sName.substring(0, sName.length() - 5) + "Output");
	            readSessionAttributes(atts);
	        } else if ((this.depth == 3) && (sName.equals("userParameters"))) {
	            invocation.logDebug("ReadXml: startParameter " + this.path);
	            this.inParameters = true;
	        } else if ((uri != null) && (uri.equals("http://torrimex.com/xsd/standard"))) {
	            readSessionAttributes(atts);
	        } else if ((this.writer == null) && (invocation.api.namespacePrefixes.containsKey(uri))) {
	            // Route the matching element subtree into a temporary file
	            this.routePath = this.path;
	            // Only a metadata element matching both namespace and local name opens a writer;
	            // routePath records where the subtree began so endElement knows when to close it.
	            // Errors while creating the writer are only logged.
	            for (SoapElementBuilder e : invocation.delivery.getMetaData()) {
	                if ((e.namespaceOrDefault(invocation.wrapped).equals(uri)) && (e.getName2().equals(sName))) {
	                    XMLOutputFactory factory = null;
	                    try {
	                        // Falls back to XMLOutputFactory.newFactory when the wrapper factory
	                        // cannot be configured, and to newInstance when the method is missing
	                        // at runtime.
	                        factory = XMLOutputFactoryWrapper.newFactory(Global.defaultXmlOutputFactory, null);
	                    } catch (FactoryConfigurationError ce) {
	                        factory = XMLOutputFactory.newFactory();
	                    } catch (NoSuchMethodError ce) {
	                        factory = XMLOutputFactory.newInstance();
	                    }

	                    try {
	                        String file = null;
	                        invocation.logDebug("set route UUID");
	                        String uuid = _UUID.INSTANCE.newIdWithLog(invocation.logger);
	                        file = Global.TEMPORARY_FOLDER + File.separator + uuid + ".xml";
	                        invocation.routeFiles.put(e, file);
	                        invocation.logDebug(file);
	                        this.routeStream = new FileOutputStream(file);
	                        if (invocation.delivery.getDefaultXmlEncoding() != null) {
	                            this.writer = factory.createXMLStreamWriter(this.routeStream,
	                                    invocation.delivery.getDefaultXmlEncoding());
	                        } else {
	                            this.writer = factory.createXMLStreamWriter(this.routeStream);
	                        }
	                        if (invocation.delivery.isWriteXmlDeclaration()) {
	                            // The declaration uses the delivery's default encoding, or else
	                            // the JVM's default charset name.
	                            this.writer.writeStartDocument(invocation.delivery.getDefaultXmlEncoding() != null ? invocation.delivery.getDefaultXmlEncoding() : Charset.defaultCharset().displayName(), "1.0");
	                        }
	                    } catch (Exception e2) {
	                        invocation.logError(e2);
	                    }
	                }
	            }
	        }
	        // While a writer is open, every element, the routed root included, is copied with its
	        // attributes under their qualified names.
	        if (this.writer != null) {
	            try {
	                this.writer.writeStartElement(sName);
	                for (int i = 0; i < atts.getLength(); i++) {
	                    String attributeName = atts.getQName(i);
	                    String attributeValue = atts.getValue(i);
	                    this.writer.writeAttribute(attributeName, attributeValue);
	                }
	            } catch (XMLStreamException ex) {
	                invocation.logError(ex);
	            }
	        }
	    }

	    @Override
	    public void endElement(String uri, String sName, String qName)
	            throws SAXException {
	        this.depth -= 1;

	        // In wrapped mode the wrapper's own end tag is skipped entirely.
	        if ((!invocation.wrapped) || ((uri == null) || (!uri.equals("http://torrimex.com/document/literal/wrapped")))) {
	            if (this.writer != null) {
	                try {
	                    this.writer.writeEndElement();
	                    // path still ends with this element here, so equality with routePath means
	                    // the routed root is closing, and the file is finished and closed.
	                    if (this.routePath.equals(this.path)) {
	                        this.writer.writeEndDocument();
	                        this.writer.close();
	                        this.writer = null;
	                        this.routeStream.close();
	                        this.routeStream = null;
	                    }
	                } catch (XMLStreamException ex) {
	                    invocation.logError(ex);
	                } catch (IOException ex) {
	                    invocation.logError(ex);
	                }
	            }
	            this.path = this.path.substring(0, this.path.lastIndexOf("/"));
	            if (this.inParameters) {
	                invocation.logDebug("ReadXml: endParameter " + this.paramName + ", value=" + this.paramValue);
	                if ((this.paramName != null) && (this.paramValue != null)) {
	                    invocation.parameters.put("/*/" + this.paramName, this.paramValue);
	                }
	                this.paramValue = null;
	                this.paramName = null;
	            }
	            // Unwrapped: the parameter section ends when userParameters closes and depth is
	            // back to 2.
	            if ((!invocation.wrapped) && (this.depth == 2)) {
	                if ((sName != null) && (sName.equals("userParameters"))) {
	                    this.inParameters = false;
	                }
	            }
	            // Wrapped: each parameter reopens the section at depth 4, so any end tag closes
	            // it.
	            if ((invocation.wrapped) && (this.inParameters)) {
	                this.inParameters = false;
	            }
	        }
	    }

	    /**
	     * Drops the parse state once invoke() has finished parsing; routed files already closed in
	     * endElement stay on disk.
	     */
	    void dispose() {
	        this.path = null;
	        this.routePath = null;
	        this.paramName = null;
	        this.paramValue = null;
	        if (this.writer != null) {
	            this.writer = null;
	        }
	        if (this.routeHandlers != null) {
	            this.routeHandlers.clear();
	            this.routeHandlers = null;
	        }
	    }
	}
}
