/*
 * Builds two WSDL descriptions of the repository's web-service deliveries and serves them through
 * a JDK HTTP server. initWsdl builds a legacy document and a WSI document, feeding each delivery
 * through addDeliveryOperations once per flavour. It merges the deliveries' own schemas into one
 * shared types element, which is written into the legacy file and then moved into the WSI file.
 * startSoapServer runs after those files exist: it publishes SOAP endpoints on the root and wsi
 * contexts against the two file paths, adds REST contexts, authentication and an optional host
 * filter, and starts the cleaner thread that scheduleInvocation wakes. The static invocations map
 * and MainLock coordinate running invocations with a rebuild of the WSDL.
 */
package com.zenriza.engine.wsdl;

import com.zenriza.engine.Global;
import com.zenriza.engine.delivery.Delivery;
import com.zenriza.engine.delivery.DeliveryParameter;
import com.zenriza.engine.delivery.SoapElementBuilder;
import com.zenriza.engine.delivery.WsdlFileCache;
import com.zenriza.engine.EngineServer;
import com.zenriza.engine.main.repository.IDeliveryRepository;
import com.zenriza.engine.objects.data.baseobjects.SemaphoreManagerI;
import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.ws.Endpoint;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import com.sun.net.httpserver.BasicAuthenticator;
import com.zenriza.engine.common.exceptions.OtherExceptionI;
import com.zenriza.engine.security.Role;
import com.zenriza.engine.security.SecurityConfiguration;
import com.sun.net.httpserver.HttpExchange;

/**
 * One instance per server URL; its port is part of both WSDL file names, so instances on different
 * ports write different files.
 */
public class WsdlAPI {
	
	public static void main(String args[]){
	}

	/**
	 * Picks the no-namespace URI of a flavour: true means the WSI document, false the legacy one.
	 * addDeliveryOperations and initWsdl compare namespaces against these exact strings, so the
	 * two values must stay distinct.
	 */
	public static String getNoNamespaceUri(boolean input) {
		if (input) {
			return "http://torrimex.com/noNamespace";
		} else {
			// separate no-namespace URI used by the legacy (non WSI) document
			return "http://torrimex.com/noNameSapce";
		}
	}

	/**
	 * Prefix paired with getNoNamespaceUri for the same flavour; it is registered in
	 * namespacePrefixes when that URI is first met, and serves as the reference prefix for
	 * metadata whose type has no known namespace.
	 */
	public static String getNoNamespacePrefix(boolean input) {
		if (input) {
			return "noNS";
		} else {
			return "noNS2";
		}
	}

	/**
	 * The constructor replaces these defaults with paths in the repository cache folder. The
	 * generated SoapServer source gets wsdlFilePath as its wsdlLocation.
	 */
	private String wsdlFilePath = "torrimex.wsdl";
	/**
	 * Written with the WSI document and passed to the second external endpoint.
	 */
	private String wsiWsdlFilePath = "torrimex_wsi.wsdl";

	/**
	 * Root of the legacy document; a clone taken before it has any children becomes the root of
	 * the WSI document.
	 */
	private Element definitionsElement;
	/**
	 * Shared types container: filled for the legacy document, written, then adopted into the WSI
	 * document and adjusted there.
	 */
	private Element typesElement;

	/**
	 * Holds the legacy-only complexTypes built from delivery parameters; initWsdl sets it to null
	 * when no delivery contributes one, which later tells it not to remove the schema from the
	 * types element.
	 */
	private Element parametersSchema;
	/**
	 * Legacy schema declaring the shared input and output elements that every legacy message's
	 * first part references through the stbPS prefix.
	 */
	private Element torrimexStandardSchema;
	/**
	 * WSI schema in the same target namespace declaring InputType and OutputType, the bases that
	 * each WSI wrapper element extends.
	 */
	private Element deliverableStandardSchema;

	/**
	 * The main port type, binding and service go into the legacy document and the deliverable ones
	 * into the WSI document; addDeliveryOperations appends one operation to the port type and
	 * binding of the flavour it builds.
	 */
	private Element mainPortType;
	private Element deliverablePortType;
	private Element mainBinding;
	private Element deliverableBinding;
	private Element mainService;
	private Element deliverableService;

	/**
	 * Maps each namespace URI met in delivery metadata to its prefix. initWsdl never clears it, so
	 * a prefix assigned in one run keeps its value in later runs, and its size drives the
	 * numbering of new nsN prefixes.
	 */
	Map<String, String> namespacePrefixes = new HashMap<String, String>();
	/**
	 * Loaded deliveries keyed by repository source name; cleared and refilled by each initWsdl
	 * run, including deliveries that are not web services.
	 */
	Map<String, Delivery> deliveryCaches = new HashMap<String, Delivery>();

	/**
	 * Base URL: the legacy service address, the authentication realm and the prefix of the REST
	 * paths. Paths are appended by plain concatenation, so a base ending in a slash gives, for
	 * example, a base plus wsi/ for wsiUrl.
	 */
	private String serverUrl;
	private String wsiUrl;
	
	private File outputFolder;
	IDeliveryRepository deliveryRepository;
	
	/**
	 * Derives both WSDL paths from the port of url, so url must parse as a URL or
	 * MalformedURLException is thrown; with port 8080 both file names contain _8080, and a URL
	 * without an explicit port yields -1 there.
	 */
	public WsdlAPI(String url, EngineServer engine, IDeliveryRepository deliveryRepository) throws MalformedURLException {
		this.deliveryRepository=deliveryRepository;
		logger = Logger.getLogger(Global.comIndyEngineWsdlLogger);
		serverUrl = url;
		wsiUrl = serverUrl + "wsi/";
		this.outputFolder = new File(Global.TEMPORARY_FOLDER + File.separator + "wsdl" + File.separator + "messages" + File.separator + "out");
		this.wsdlFilePath = deliveryRepository.getCacheFolder().getAbsolutePath() + File.separator + "torrimex_" + new URL(url).getPort() + ".wsdl"; 
		this.wsiWsdlFilePath = deliveryRepository.getCacheFolder().getAbsolutePath() + File.separator + "torrimex_" + new URL(url).getPort() + "_wsi.wsdl";
		if (!this.outputFolder.exists()) {
			this.outputFolder.mkdirs();
		}
	}

	public String getURL() {
		return serverUrl;
	}
	
	public final File getOutputFolder() {
		return outputFolder;
	}
	
	/**
	 * Appends an xs:element that carries only a name attribute; callers give it an anonymous type
	 * by adding a complexType child.
	 */
	private Element addNamedElement(Document document, Element parent, String name, String type, String minOccurs, String maxOccurs, String nillable) {
		Element element = addSchemaChild(document, parent, "element", -1);
		element.setAttribute("name", name);
		return element;
	}

	/**
	 * Appends an xs:attribute; type is a bare schema type name that receives the xs prefix
	 * (boolean becomes xs:boolean), and a null use, type or default leaves that attribute out.
	 */
	private Element addAttribute(Document document, Element parent, String name, String type, String use, String defaultValue) {
		Element element = addSchemaChild(document, parent, "attribute", -1);
		if (use != null) {
			element.setAttribute("use", use);
		}
		element.setAttribute("name", name);
		if (type != null) {
			element.setAttribute("type", "xs:" + type);
		}
		if (defaultValue != null) {
			element.setAttribute("default", defaultValue);
		}
		return element;
	}
	
	/**
	 * Creates an element in the XML Schema namespace with prefix xs. pos -1 appends; a
	 * non-negative pos inserts before the child at that index, so 0 puts it first, and an index
	 * past the end yields a null reference, which makes insertBefore append.
	 */
	private static Element addSchemaChild(Document document, Element parent, String name, int pos) {
		Element element = document.createElementNS("http://www.w3.org/2001/XMLSchema", name);
		element.setPrefix("xs");
		if (pos > -1) {
			parent.insertBefore(element, parent.getChildNodes().item(pos));
		} else {
			parent.appendChild(element);
		}
		return element;
	}

	/**
	 * Adds one delivery to one flavour: input true builds the WSI operation, false the legacy one.
	 * It appends the operation to that flavour's port type and binding, adds parameter and
	 * metadata references, and returns the input and output message elements through
	 * definitionsElements for the caller to place. Messages are always created in mainDocument;
	 * initWsdl adopts the WSI ones into the other document.
	 */
	private void addDeliveryOperations(DeliveryInfo di, List<Element> definitionsElements, boolean input) throws Exception {
		Document document = input ? deliverableDocument : mainDocument;

		Delivery dc = di.cache;
		String deliveryName=di.deliveryName;
		// Legacy names replace every character outside A-Z, a-z and 0-9 with an underscore and add
		// a prefix: a delivery named my-job.v2 gives operation deliv_my_job_v2 and messages
		// in_deliv_my_job_v2 and out_deliv_my_job_v2.
		String shortDeliveryName = "deliv_" + di.deliveryName.replaceAll("[^A-Za-z0-9]", "_");
		
		String inputMessageName = "in_" + shortDeliveryName;
		String outputMessageName = "out_" + shortDeliveryName;
		String inputOperationName = shortDeliveryName;
		String outputOperationName = shortDeliveryName + "_Ouput";
		
		// requestName and responseName keep the legacy message names even after the WSI branch
		// renames the messages; only the legacy branch uses them, as the names of the parameter
		// complexTypes.
		String operationName = shortDeliveryName;
		String requestName = inputMessageName;
		String responseName = outputMessageName;
		// WSI names must start with a letter, so any other first character gets an underscore in
		// front: a delivery named 2go gives operation _2go, messages _2goInputMessage and
		// _2goOutputMessage, and wrapper elements _2goInput and _2goOutput.
		if (input) {
			String s = di.deliveryName.replaceAll("[^A-Za-z0-9]", "_");
			if (Pattern.compile("[^A-Za-z]").matcher(s.substring(0, 1)).find()) {
				s = "_" + s;
			}
			inputMessageName = "" + s + "InputMessage";
			outputMessageName = "" + s + "OutputMessage";
			inputOperationName = "" + s + "Input";
			outputOperationName = "" + s + "Output";
			operationName = s;
		}

		// Message references use the stbW prefix, which both definitions roots bind to their
		// shared target namespace.
		Element operation = document.createElementNS("http://schemas.xmlsoap.org/wsdl/", "operation");
		operation.setAttribute("name", operationName);
		if (input) {
			deliverablePortType.appendChild(operation);
		} else {
			mainPortType.appendChild(operation);
		}

		Element in = document.createElementNS("http://schemas.xmlsoap.org/wsdl/", "input");
		operation.appendChild(in);
		in.setAttribute("message", "stbW:" + inputMessageName);

		Element out = document.createElementNS("http://schemas.xmlsoap.org/wsdl/", "output");
		operation.appendChild(out);
		out.setAttribute("message", "stbW:" + outputMessageName);

		// soapAction carries the unsanitized repository name of the delivery, while the operation
		// name is the sanitized form.
		Element bindingOperation = document.createElementNS("http://schemas.xmlsoap.org/wsdl/", "operation");
		if (input) {
			deliverableBinding.appendChild(bindingOperation);
		} else {
			mainBinding.appendChild(bindingOperation);
		}

		bindingOperation.setAttribute("name", operationName);
		Element soapOperation = document.createElementNS("http://schemas.xmlsoap.org/wsdl/soap/", "operation");
		soapOperation.setPrefix("soap");
		soapOperation.setAttribute("soapAction", deliveryName);
		bindingOperation.appendChild(soapOperation);
		Element bindingInput = document.createElementNS("http://schemas.xmlsoap.org/wsdl/", "input");
		bindingOperation.appendChild(bindingInput);
		Element soapInput = document.createElementNS("http://schemas.xmlsoap.org/wsdl/soap/", "body");
		soapInput.setPrefix("soap");
		soapInput.setAttribute("use", "literal");
		bindingInput.appendChild(soapInput);
		Element bindingOutput = document.createElementNS("http://schemas.xmlsoap.org/wsdl/", "output");
		bindingOperation.appendChild(bindingOutput);
		Element soapOutput = document.createElementNS("http://schemas.xmlsoap.org/wsdl/soap/", "body");
		soapOutput.setPrefix("soap");
		soapOutput.setAttribute("use", "literal");
		bindingOutput.appendChild(soapOutput);

		// Created in mainDocument in both flavours; for the WSI flavour initWsdl adopts these
		// elements into the WSI document before appending them.
		Element outMessage = mainDocument.createElementNS("http://schemas.xmlsoap.org/wsdl/", "message");
		outMessage.setAttribute("name", outputMessageName);
		Element outPart = mainDocument.createElementNS("http://schemas.xmlsoap.org/wsdl/", "part");
		outMessage.appendChild(outPart);
		// A legacy message's first part points at the shared standard element; a WSI message has a
		// part named body that points at the delivery's own wrapper element in the stbWP
		// namespace.
		String outputPartName = input ? "body" : "torrimexOutput";
		String outputElement = input ? "stbWP:" + outputOperationName : "stbPS:torrimexOutput";
		outPart.setAttribute("name", outputPartName);
		outPart.setAttribute("element", outputElement);

		Element inMessage = mainDocument.createElementNS("http://schemas.xmlsoap.org/wsdl/", "message");
		inMessage.setAttribute("name", inputMessageName);
		Element inPart = mainDocument.createElementNS("http://schemas.xmlsoap.org/wsdl/", "part");
		inMessage.appendChild(inPart);
		String inputPartName = input ? "body" : "torrimexInput";
		String inputElement = input ? "stbWP:" + inputOperationName : "stbPS:torrimexInput";
		inPart.setAttribute("name", inputPartName);
		inPart.setAttribute("element", inputElement);

		// Set only in the WSI branch, where the metadata references below are written into these
		// sequences.
		Element sequenceInput = null;
		Element sequenceOutput = null;

		Element standardSequenceInput;
		Element standardSequenceOutput;
		Element userSequenceOutput = null;
		// Each WSI operation gets two global elements in wrappedSchema whose anonymous types
		// extend InputType and OutputType; their sequences receive both the parameter elements and
		// the metadata references.
		if (input) {
			Element element = addNamedElement(document, wrappedSchema, inputOperationName, null, null, null, null);
			Element complexType = addSchemaChild(document, element, "complexType", -1);
			Element complexInput = addSchemaChild(document, complexType, "complexContent", -1);
			Element extensionInput = addSchemaChild(document, complexInput, "extension", -1);
			extensionInput.setAttribute("base", "stbPS:InputType");
			sequenceInput = addSchemaChild(document, extensionInput, "sequence", -1);
			standardSequenceInput = sequenceInput;

			element = addNamedElement(document, wrappedSchema, outputOperationName, null, null, null, null);
			complexType = addSchemaChild(document, element, "complexType", -1);
			Element complexOutput = addSchemaChild(document, complexType, "complexContent", -1);
			Element extensionOutput = addSchemaChild(document, complexOutput, "extension", -1);
			extensionOutput.setAttribute("base", "stbPS:OutputType");
			sequenceOutput = addSchemaChild(document, extensionOutput, "sequence", -1);
			standardSequenceOutput = sequenceOutput;
			userSequenceOutput = document.createElementNS("http://www.w3.org/2001/XMLSchema", "sequence");
			userSequenceOutput.setPrefix("xs");
		} else {
			standardSequenceInput = document.createElementNS("http://www.w3.org/2001/XMLSchema", "sequence");
			standardSequenceInput.setPrefix("xs");
			standardSequenceOutput = document.createElementNS("http://www.w3.org/2001/XMLSchema", "sequence");
			standardSequenceOutput.setPrefix("xs");
			userSequenceOutput = document.createElementNS("http://www.w3.org/2001/XMLSchema", "sequence");
			userSequenceOutput.setPrefix("xs");
		}

		// A parameter lands in every sequence whose flag it has, so one marked both input and
		// output appears in both.
		for (String name : dc.getParameters().keySet()) {
			DeliveryParameter dp = dc.getParameters().get(name);

			if (dp.isInput()) {
				addParameterElement(document, standardSequenceInput, dp);
			}
			if (dp.isOutput()) {
				addParameterElement(document, standardSequenceOutput, dp);
			}

			if (dp.isUserOutput()) {
				addParameterElement(document, userSequenceOutput, dp);
			}
		}

		// In the legacy flavour, a non-empty input sequence becomes a complexType named after the
		// input message in parametersSchema, plus a userParameters part typed through stbXP;
		// initWsdl declares stbXP only when parametersSchema ends up non-empty.
		if (!input && standardSequenceInput.getChildNodes().getLength() > 0) {
			Element typeElement = document.createElementNS("http://www.w3.org/2001/XMLSchema", "complexType");
			typeElement.appendChild(standardSequenceInput);
			typeElement.setPrefix("xs");
			typeElement.setAttribute("name", requestName);
			parametersSchema.appendChild(typeElement);

			Element param = document.createElementNS("http://schemas.xmlsoap.org/wsdl/", "part");
			inMessage.appendChild(param);
			param.setAttribute("name", "userParameters");
			param.setAttribute("type", "stbXP:" + requestName);
		}

		// The message goes into the list before its metadata parts are appended; they still appear
		// in the output because the list holds the same element.
		definitionsElements.add(inMessage);
		if (!input && standardSequenceOutput.getChildNodes().getLength() > 0) {
			Element typeElement = document.createElementNS("http://www.w3.org/2001/XMLSchema", "complexType");
			typeElement.setPrefix("xs");
			typeElement.setAttribute("name", responseName);
			typeElement.appendChild(standardSequenceOutput);
			parametersSchema.appendChild(typeElement);

			Element param = document.createElementNS("http://schemas.xmlsoap.org/wsdl/", "part");
			outMessage.appendChild(param);
			param.setAttribute("name", "userParameters");
			param.setAttribute("type", "stbXP:" + responseName);
		}
		definitionsElements.add(outMessage);

		// Each metadata entry looks up its namespace by type in namespaceUris; when the type is
		// absent, the entry's own namespace and prefix are left untouched and its references use
		// the flavour's no-namespace prefix.
		Collection<SoapElementBuilder> metaDatas =  dc.getMetaData();
		for (SoapElementBuilder md : metaDatas) {
			String namespace = namespaceUris.get(md.getType());
			if (namespace != null) {
				boolean isnoNamespace = false;
				// namespaceUris uses the WSI no-namespace URI; the legacy flavour swaps in the
				// legacy URI, matching the target namespace initWsdl gives the merged no-namespace
				// schema while it writes the legacy file.
				if (namespace.equals("http://torrimex.com/noNamespace")) {
					isnoNamespace = true;

					if (!input) {
						namespace = "http://torrimex.com/noNameSapce";
					}
				}

				// New prefixes are numbered from the current map size: once the WSI no-namespace
				// URI is mapped to noNS, the next namespace gets ns2 and the one after gets ns3.
				// The two no-namespace URIs always get noNS or noNS2.
				if (!namespacePrefixes.containsKey(namespace)) {
					if (namespace.equals(getNoNamespaceUri(input))) {
						namespacePrefixes.put(namespace, getNoNamespacePrefix(input));
					} else {
						namespacePrefixes.put(namespace, "ns" + (namespacePrefixes.size() + 1));
					}
				}

				// Metadata bound to a no-namespace URI gets a null namespace and prefix; any other
				// gets the URI and its registered prefix.
				if (!isnoNamespace) {
					md.setNamespace(namespace);
					md.setPrefix(namespacePrefixes.get(namespace));
				} else {
					md.setNamespace(null);
					md.setPrefix(null);
				}
			}

			// Only entries whose code is xsd are referenced. WSI adds an xs:element ref to the
			// wrapper sequence, legacy adds a message part with an element attribute; with prefix
			// ns2 and name Order, either one reads ns2:Order.
			if ((md.getInput()) && ((md.getCode()).equals("xsd"))) {
				Element requestParam=null;
				String attr="";
				
				if (input) {
					requestParam = addSchemaChild(document, sequenceInput, "element", -1);
					attr="ref";
				}else {
					requestParam = document.createElementNS("http://schemas.xmlsoap.org/wsdl/", "part");
					inMessage.appendChild(requestParam);
					requestParam.setAttribute("name", md.getName2());	
					attr="element";
				}
				if (namespace != null) {
					requestParam.setAttribute(attr, namespacePrefixes.get(namespace) + ":" + md.getName2());
				} else {
					requestParam.setAttribute(attr, getNoNamespacePrefix(input) + ":" + md.getName2());
				}
			}
				

			// WSI output references are optional (minOccurs 0, maxOccurs 1), while input
			// references keep the schema default of exactly one occurrence.
			if ((md.getOutput()) && ((md.getCode()).equals("xsd"))) {
				Element responseParam=null;
				String attr="";
				if (input) {
					responseParam = addSchemaChild(document, sequenceOutput, "element", -1);
					attr="ref";
					responseParam.setAttribute("maxOccurs", "1");
					responseParam.setAttribute("minOccurs", "0");
				}else {
					responseParam = document.createElementNS("http://schemas.xmlsoap.org/wsdl/", "part");
					outMessage.appendChild(responseParam);
					responseParam.setAttribute("name", md.getName2());
					attr="element";
				}
				

				if (namespace != null) {
					responseParam.setAttribute(attr, namespacePrefixes.get(namespace) + ":" + md.getName2());
				} else {
					responseParam.setAttribute(attr, getNoNamespacePrefix(input) + ":" + md.getName2());
				}
			}
		}
	}

	/**
	 * Maps only String, Boolean and Integer to xs:string, xs:boolean and xs:integer; any other or
	 * a null type leaves the element without a type, so the schema treats it as anyType. Every
	 * parameter element is optional through minOccurs 0.
	 */
	private static void addParameterElement(Document doc, Element seq, DeliveryParameter dp) {
		Element el = doc.createElementNS("http://www.w3.org/2001/XMLSchema", "element");
		el.setAttribute("minOccurs", "0");
		el.setPrefix("xs");
		el.setAttribute("name", dp.getName());
		String type = dp.getType();
		if (type != null) {
			if (type.equals("String")) {
				el.setAttribute("type", "xs:string");
			} else if (type.equals("Boolean")) {
				el.setAttribute("type", "xs:boolean");
			} else if (type.equals("Integer")) {
				el.setAttribute("type", "xs:integer");
			}
		}
		seq.appendChild(el);
	}

	/**
	 * Replaced by a fresh empty map at the start of each initWsdl run; addDeliveryOperations reads
	 * it, and that happens only after every delivery file has been loaded.
	 */
	public Map<String, String> namespaceUris = null;
	
	public MainLock mainLock = new MainLock(this);

	private Document deliverableDocument;

	/**
	 * Merged schema of the WSI no-namespace URI, if any. The same node serves both documents, so
	 * initWsdl switches its targetNamespace to the legacy URI while writing the legacy file and
	 * back afterwards.
	 */
	private Node mergedNode;

	private Element clonedDefinitions;

	private Element wrappedSchema;

	/**
	 * Static, so it is shared by all instances; scheduleInvocation wakes the cleaner created by
	 * the most recent startSoapServer call.
	 */
	private static AskToClearRunnable persistenceCleaner;

	/**
	 * Scheduled invocations keyed by session id and shared by all instances; the synchronized
	 * wrapper makes each single get or put atomic.
	 */
	static Map<String, Invocation> invocations = Collections.synchronizedMap(new HashMap<String, Invocation>());

	private Document mainDocument;

	private static Thread persistenceCleanerThread;
	Logger logger;
	
	/**
	 * Does nothing when the session id has no entry.
	 */
	final void rescheduleInvocation(String sessionId, long relay) {
		Invocation invocation = invocations.get(sessionId);
		if (invocation != null) {
			scheduleInvocation(invocation, relay);
		}
	}

	/**
	 * A non-positive relay closes the invocation at once and leaves the map alone. Otherwise
	 * lastAccess becomes a future expiry time (relay 30000 at time T gives T+30000), the entry
	 * replaces any earlier one for the session, and the cleaner is woken; persistenceCleaner must
	 * already have been created by startSoapServer.
	 */
	static void scheduleInvocation(Invocation invocation, long relay) {
		if (relay <= 0) {
			invocation.close();
			return;
		}
		invocation.lastAccess = System.currentTimeMillis() + relay;
		invocations.put(invocation.getSessionId(), invocation);
		persistenceCleaner.wakeUp();
	}

	/**
	 * Builds the legacy and the WSI-compliant WSDL files from all deliveries
	 * of the repository.
	 */
	public final void initWsdl() throws Exception {
		logger.info("initWsdl");
		// The whole rebuild holds the mainLock monitor, so MainLock.acquire blocks new invocations
		// until it ends. The lock list is copied first: each release call waits for a running
		// invocation, and that invocation needs the list monitor to unregister, so holding it
		// during the waits would stall both.
		synchronized (this.mainLock) {
			List<Lock> locks;
			synchronized (this.mainLock.locks) {
				locks = new ArrayList<Lock>(this.mainLock.locks);
			}
			for (Lock l : locks) {
				l.release();
			}

			// Drops every registered lock, including any added while the releases ran, so the
			// registry starts empty for the new WSDL.
			this.mainLock.reset();

			List<DeliveryInfo> deliverInfo = new ArrayList<DeliveryInfo>();

			namespaceUris = new HashMap<String, String>();

			deliveryCaches.clear();

			Map<String, List<Node>> deliverySchemas = new HashMap<String, List<Node>>();

			String deliveryExtensionRegex = "(.*)(\\." + Global.DELIVERY_EXTENSION + ")";
			Pattern deliveryExtension = Pattern.compile(deliveryExtensionRegex);

			logger.info("initDoc");
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();

			this.mainDocument = builder.newDocument();

			this.definitionsElement = this.mainDocument.createElementNS("http://schemas.xmlsoap.org/wsdl/", "definitions");
			this.mainDocument.appendChild(this.definitionsElement);
			this.typesElement = this.mainDocument.createElementNS("http://schemas.xmlsoap.org/wsdl/", "types");
			// Two DOM trees are built side by side: mainDocument for the legacy WSDL and
			// deliverableDocument, called wrappedDocument here, for the WSI one.
			Document wrappedDocument = this.deliverableDocument = builder.newDocument();
			this.typesElement = this.mainDocument.createElementNS("http://schemas.xmlsoap.org/wsdl/", "types");
			this.definitionsElement.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/wsdl/soap/");
			this.definitionsElement.setAttribute("xmlns:stbW", "http://torrimex.com/wsdl");
			this.definitionsElement.setAttribute("xmlns:stbPS", "http://torrimex.com/xsd/standard");
			this.definitionsElement.setAttribute("targetNamespace", "http://torrimex.com/wsdl");
			this.parametersSchema = this.mainDocument.createElementNS("http://www.w3.org/2001/XMLSchema", "schema");
			this.parametersSchema.setAttribute("targetNamespace", "http://torrimex.com/xsd/parameters");
			this.parametersSchema.setPrefix("xs");
			this.definitionsElement.setAttribute("xmlns:xs", "http://www.w3.org/2001/XMLSchema");

			this.deliverableStandardSchema = wrappedDocument.createElementNS("http://www.w3.org/2001/XMLSchema", "schema");
			this.deliverableStandardSchema.setAttribute("targetNamespace", "http://torrimex.com/xsd/standard");
			this.deliverableStandardSchema.setPrefix("xs");
			// WSI requests carry their run options as attributes of InputType; only pAsynchronous
			// has a default, false.
			Element elt = addSchemaChild(wrappedDocument, this.deliverableStandardSchema, "complexType", -1);
			elt.setAttribute("name", "InputType");
			addAttribute(this.deliverableDocument, elt, "pAsynchronous", "boolean", "optional", "false");
			addAttribute(this.deliverableDocument, elt, "pSessionId", "string", "optional", null);
			addAttribute(this.deliverableDocument, elt, "pParentSessionId", "string", "optional", null);
			addAttribute(this.deliverableDocument, elt, "pLogLevel", "int", "optional", null);
			addAttribute(this.deliverableDocument, elt, "pSessionName", "string", "optional", null);
			elt = addSchemaChild(wrappedDocument, this.deliverableStandardSchema, "complexType", -1);
			elt.setAttribute("name", "OutputType");
			addAttribute(this.deliverableDocument, elt, "pSessionId", "string", "optional", null);

			this.torrimexStandardSchema = this.mainDocument.createElementNS("http://www.w3.org/2001/XMLSchema", "schema");
			this.torrimexStandardSchema.setAttribute("targetNamespace", "http://torrimex.com/xsd/standard");
			this.torrimexStandardSchema.setPrefix("xs");

			// The legacy input element carries the same kind of options as attributes; synchronous
			// defaults to true and the others have no default.
			Element standardElement = addNamedElement(this.mainDocument, this.torrimexStandardSchema, "torrimexInput", null, null, null, null);
			elt = addSchemaChild(this.mainDocument, standardElement, "complexType", -1);
			addAttribute(this.mainDocument, elt, "synchronous", "boolean", "optional", "true");
			addAttribute(this.mainDocument, elt, "sessionId", "string", "optional", null);
			addAttribute(this.mainDocument, elt, "parentSessionId", "string", "optional", null);
			addAttribute(this.mainDocument, elt, "logLevel", "int", "optional", null);
			addAttribute(this.mainDocument, elt, "sessionName", "string", "optional", null);

			standardElement = addNamedElement(this.mainDocument, this.torrimexStandardSchema, "torrimexOutput", null, null, null, null);
			elt = addSchemaChild(this.mainDocument, standardElement, "complexType", -1);
			addAttribute(this.mainDocument, elt, "sessionId", "string", "optional", null);

			// Cloned while definitionsElement has no children yet, so the clone holds only the
			// namespace declarations and target namespace set so far; stbWP is declared on the WSI
			// root only.
			this.clonedDefinitions = (Element) this.definitionsElement.cloneNode(true);
			this.clonedDefinitions.setAttribute("xmlns:stbWP", "http://torrimex.com/document/literal/wrapped");

			this.wrappedSchema = wrappedDocument.createElementNS("http://www.w3.org/2001/XMLSchema", "schema");
			this.wrappedSchema.setAttribute("targetNamespace", "http://torrimex.com/document/literal/wrapped");
			this.wrappedSchema.setPrefix("xs");
			this.clonedDefinitions.setAttribute("xmlns:xs", "http://www.w3.org/2001/XMLSchema");
			// The wrapped schema imports the standard namespace because its wrapper types extend
			// InputType and OutputType.
			Element elImport = addSchemaChild(wrappedDocument, this.wrappedSchema, "import", -1);
			elImport.setAttribute("namespace", "http://torrimex.com/xsd/standard");
			this.wrappedSchema.appendChild(elImport);

			// The clone still belongs to mainDocument, so it must be adopted before it can become
			// the WSI root.
			wrappedDocument.adoptNode(this.clonedDefinitions);
			wrappedDocument.appendChild(this.clonedDefinitions);
			this.mainPortType = this.mainDocument.createElementNS("http://schemas.xmlsoap.org/wsdl/", "portType");
			this.mainPortType.setAttribute("name", "TorrimexDeliveryPortType");
			this.mainBinding = this.mainDocument.createElementNS("http://schemas.xmlsoap.org/wsdl/", "binding");
			this.mainBinding.setAttribute("name", "TorrimexDeliveryBinding");
			this.mainBinding.setAttribute("type", "stbW:TorrimexDeliveryPortType");
			Element binding = this.mainDocument.createElementNS("http://schemas.xmlsoap.org/wsdl/soap/", "binding");
			binding.setPrefix("soap");
			binding.setAttribute("style", "document");
			binding.setAttribute("transport", "http://schemas.xmlsoap.org/soap/http");
			this.mainBinding.appendChild(binding);
			this.mainService = this.mainDocument.createElementNS("http://schemas.xmlsoap.org/wsdl/", "service");
			this.mainService.setAttribute("name", "TorrimexDeliveryService");
			Element port = this.mainDocument.createElementNS("http://schemas.xmlsoap.org/wsdl/", "port");
			port.setAttribute("name", "TorrimexDeliveryPortType");
			port.setAttribute("binding", "stbW:TorrimexDeliveryBinding");
			Element address = this.mainDocument.createElementNS("http://schemas.xmlsoap.org/wsdl/soap/", "address");
			address.setPrefix("soap");
			address.setAttribute("location", serverUrl);

			this.mainService.appendChild(port);
			port.appendChild(address);

			port = wrappedDocument.createElementNS("http://schemas.xmlsoap.org/wsdl/", "portType");
			port.setAttribute("name", "DeliverablePortType");
			this.deliverablePortType = port;

			binding = wrappedDocument.createElementNS("http://schemas.xmlsoap.org/wsdl/", "binding");
			binding.setAttribute("name", "DeliverableBinding");
			binding.setAttribute("type", "stbW:DeliverablePortType");
			this.deliverableBinding = binding;

			elt = wrappedDocument.createElementNS("http://schemas.xmlsoap.org/wsdl/soap/", "binding");
			elt.setPrefix("soap");
			elt.setAttribute("style", "document");
			elt.setAttribute("transport", "http://schemas.xmlsoap.org/soap/http");
			this.deliverableBinding.appendChild(elt);

			elt = wrappedDocument.createElementNS("http://schemas.xmlsoap.org/wsdl/", "service");
			elt.setAttribute("name", "DeliverableService");
			this.deliverableService = elt;

			port = wrappedDocument.createElementNS("http://schemas.xmlsoap.org/wsdl/", "port");
			port.setAttribute("name", "DeliverablePortType");
			port.setAttribute("binding", "stbW:DeliverableBinding");

			address = wrappedDocument.createElementNS("http://schemas.xmlsoap.org/wsdl/soap/", "address");
			address.setPrefix("soap");
			address.setAttribute("location", this.wsiUrl);

			port.appendChild(address);

			this.deliverableService.appendChild(port);

			// Only repository files ending in .deliv are read. loadFile returns the delivery and
			// fills in with schema nodes keyed by namespace; those lists are appended per
			// namespace to deliverySchemas, so a namespace used by three deliveries collects their
			// nodes in load order. A file that fails to load is logged and gets no DeliveryInfo.
			List<String> deliveriesSources = this.deliveryRepository.getLstDeliveries(null);
			for (String deliverySource : deliveriesSources) {
				File file = this.deliveryRepository.getDeliveryFile(deliverySource);
				String fileName = file.getName();
				if (fileName.endsWith(".deliv")) {
					try {
						Map<String, List<Node>> in = new HashMap<String, List<Node>>();
						DeliveryInfo di;
						Delivery dc = WsdlFileCache.loadFile(file, this, true, in);
						deliverInfo.add(di = new DeliveryInfo(this));
						di.cache = dc;
						di.deliveryName = deliverySource;
						this.deliveryCaches.put(deliverySource, dc);
						for (String ns : in.keySet()) {
							List<Node> nodes = deliverySchemas.get(ns);
							if ((deliverySchemas.isEmpty()) || (!deliverySchemas.containsKey(ns))) {
								nodes = new ArrayList<Node>();
								deliverySchemas.put(ns, nodes);
							}
							nodes.addAll(in.get(ns));
						}
					} catch (Exception ex) {
						logger.error("Error during parsing delivery: " + file, ex);
						ex.printStackTrace();
					}
				}
			}
			List<Element> definitionsElements;
			List<Element> wsiDefinitionsElements;

			definitionsElements =  new ArrayList<Element>();
			wsiDefinitionsElements =  new ArrayList<Element>();

			// The WSI pass runs before the legacy pass, and each valid web-service delivery goes
			// through both. On a first run the WSI pass therefore meets the namespaces first and
			// fixes their prefixes. When a delivery throws, the messages it had already handed
			// back are still kept.
			boolean[] states = { true, false };
			for (boolean input : states) {
				if ((input) || (!input)) {
					for (DeliveryInfo di : deliverInfo) {
						// Invalid deliveries and those not marked as web services get no operation
						// in either document.
						if (!di.cache.isValid()) {
							continue;
						}
						if (di.cache.isWebService()) {
							List<Element> definitionsElements2 = new ArrayList<Element>();
							try {
								addDeliveryOperations(di, definitionsElements2, input);
							} catch (Exception ex) {
								logger.error("Error during parsing delivery: " + di, ex);
								ex.printStackTrace();
							}
							for (Element d : definitionsElements2) {
								if (input) {
									wsiDefinitionsElements.add(d);
								} else {
									definitionsElements.add(d);
								}
							}
						}
					}
				}
			}
			// Each known namespace is declared on both roots with its prefix, except the WSI
			// no-namespace URI on the legacy root and the legacy one on the WSI root. Each
			// namespace declared on the WSI root, except the wrapped target namespace, also gets
			// an xs:import inserted first in wrappedSchema, so these imports precede the standard
			// import, in reverse map order.
			for (String namespace : this.namespacePrefixes.keySet()) {
				if (!namespace.equals("http://torrimex.com/noNamespace")) {
					this.definitionsElement.setAttribute("xmlns:" + this.namespacePrefixes.get(namespace), namespace);
				}
				if (!namespace.equals("http://torrimex.com/noNameSapce")) {
					this.clonedDefinitions.setAttribute("xmlns:" + this.namespacePrefixes.get(namespace), namespace);
					if (!namespace.equals("http://torrimex.com/document/literal/wrapped")) {
						elImport = addSchemaChild(wrappedDocument, this.wrappedSchema, "import", 0);
						elImport.setAttribute("namespace", namespace);
					}
				}
			}
			// The first node collected for a namespace becomes the master: it is adopted into
			// mainDocument and the other nodes' missing top-level definitions are merged into it,
			// leaving one schema per namespace in the types element.
			if ((deliverySchemas != null) && (!deliverySchemas.isEmpty())) {
				for (String namespace : deliverySchemas.keySet()) {
					List<Node> nodes = deliverySchemas.get(namespace);
					List<Node> copy = new ArrayList<Node>(nodes.size());
					for (Node n : nodes) {
						copy.add(n);
					}
					Node master = copy.remove(0);
					this.mainDocument.adoptNode(master);
					for (Node child : copy) {
						mergeNamespaceElements(master, child, namespace);
					}
					if (namespace.equals("http://torrimex.com/noNamespace")) {
						this.mergedNode = master;
					}
					this.typesElement.appendChild(master);
				}
			}
			// The standard schema goes first in the types element, ahead of the delivery schemas;
			// the parameters schema goes last, and only when some delivery contributed parameters.
			if (this.typesElement.getChildNodes().getLength() > 0) {
				this.typesElement.insertBefore(this.torrimexStandardSchema, this.typesElement.getFirstChild());
			} else {
				this.typesElement.appendChild(this.torrimexStandardSchema);
			}
			if (this.parametersSchema.getChildNodes().getLength() > 0) {
				this.definitionsElement.setAttribute("xmlns:stbXP", "http://torrimex.com/xsd/parameters");
				this.typesElement.appendChild(this.parametersSchema);
			} else {
				this.parametersSchema = null;
			}
			this.definitionsElement.setAttribute("xmlns:xs", "http://www.w3.org/2001/XMLSchema");
			// Children are appended in the WSDL 1.1 order of types, messages, port type, binding
			// and service.
			this.definitionsElement.appendChild(this.typesElement);
			for (Element d : definitionsElements) {
				this.definitionsElement.appendChild(d);
			}
			this.definitionsElement.appendChild(this.mainPortType);
			this.definitionsElement.appendChild(this.mainBinding);
			this.definitionsElement.appendChild(this.mainService);
			if (this.mergedNode != null) {
				this.mergedNode.getAttributes().getNamedItem("targetNamespace").setNodeValue("http://torrimex.com/noNameSapce");
			}

			this.definitionsElement.setAttribute("name", "TorrimexDelivery");
			writeDocument(wsdlFilePath, this.mainDocument);

			// The legacy file is already written, so the types element now moves to the WSI
			// document and mainDocument no longer holds it. The delivery schemas stay inside; the
			// two legacy-only schemas are removed, and the wrapped and WSI standard schemas are
			// appended after the rest.
			wrappedDocument.adoptNode(this.typesElement);
			this.typesElement.appendChild(this.wrappedSchema);
			if (this.torrimexStandardSchema != null) {
				this.typesElement.removeChild(this.torrimexStandardSchema);
			}
			if (this.parametersSchema != null) {
				this.typesElement.removeChild(this.parametersSchema);
			}
			this.clonedDefinitions.setAttribute("xmlns:xs", "http://www.w3.org/2001/XMLSchema");
			this.typesElement.appendChild(this.deliverableStandardSchema);
			this.clonedDefinitions.appendChild(this.typesElement);
			// These messages were created in mainDocument and must be adopted before being
			// appended to the WSI root.
			for (Element d : wsiDefinitionsElements) {
				wrappedDocument.adoptNode(d);
				this.clonedDefinitions.appendChild(d);
			}
			this.clonedDefinitions.appendChild(this.deliverablePortType);
			this.clonedDefinitions.appendChild(this.deliverableBinding);
			this.clonedDefinitions.appendChild(this.deliverableService);
			if (this.mergedNode != null) {
				this.mergedNode.getAttributes().getNamedItem("targetNamespace").setNodeValue("http://torrimex.com/noNamespace");
			}
			this.clonedDefinitions.setAttribute("name", "DeliverableService");
			writeDocument(wsiWsdlFilePath, wrappedDocument);
		}
	}

	/**
	 * Top-level children of both schemas are keyed by their name attribute. Definitions named only
	 * in child are moved into master; a name present in both keeps the master's version and logs a
	 * warning; names found only in master stay. A difference in child count is only logged.
	 * Example: master {A,B} and child {B,C} give master {A,B,C}, with B taken from master.
	 */
	private void mergeNamespaceElements(Node master, Node child, String namespace) {
		String prefix = "Namespace merging: " + namespace;
		logger.info(prefix + " start");
		int masterLength = master.getChildNodes().getLength();
		int newLength = child.getChildNodes().getLength();
		if (masterLength != newLength) {
			logger.info(prefix + ", different number of element between first schema and an other schema");
		}

		Map<String, Node> masterNodes = new HashMap<String, Node>();
		Map<String, Node> nodes = new HashMap<String, Node>();
		List<Node> toAdd = new ArrayList<Node>();
		for (int i = 0; i < masterLength; i++) {
			Node n = master.getChildNodes().item(i);
			String key = n.getAttributes().getNamedItem("name").getNodeValue();
			if (key != null) {
				masterNodes.put(key, n);
			}
		}
		for (int i = 0; i < newLength; i++) {
			Node n = child.getChildNodes().item(i);
			String key = n.getAttributes().getNamedItem("name").getNodeValue();
			if (key != null) {
				nodes.put(key, n);
			}
		}
		List<String> common = new ArrayList<String>();
		for (String s : masterNodes.keySet()) {
			if (!nodes.containsKey(s)) {
				logger.info(prefix + ", first schema contains element \"" + s + "\" which doesn't appear in an other schema");
			} else {
				common.add(s);
			}
		}
		for (String s : nodes.keySet()) {
			if (!masterNodes.containsKey(s)) {
				logger.info(prefix + ", first schema doesn't contain element \"" + s + "\" which appears in an other schema");
				toAdd.add(nodes.get(s));
			} else {
				logger.warn(prefix + ", element \"" + s + "\" is present into several schemas, the element from the first schema will be used");
			}
		}
		// A DOM node can only be inserted into the document that owns it, so each added definition
		// is adopted into mainDocument first.
		for (Node s : toAdd) {
			this.mainDocument.adoptNode(s);
			master.appendChild(s);
		}
		logger.info(prefix + " end");
	}

	/**
	 * Serializes the whole DOM with indentation and no XML declaration, creating the parent folder
	 * if needed and overwriting any existing file.
	 */
	private static void writeDocument(String fileName, Document wsdl) throws TransformerException, IOException {
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();

		transformer.setOutputProperty("omit-xml-declaration", "yes");
		transformer.setOutputProperty("indent", "yes");

		if (!new File(fileName).getParentFile().exists()) {
			new File(fileName).getParentFile().mkdirs();
		}

		FileWriter fw = new FileWriter(new File(fileName));
		StreamResult result = new StreamResult(fw);
		DOMSource source = new DOMSource(wsdl);
		transformer.transform(source, result);
		fw.close();
	}

	private List<Endpoint> endpoints = new ArrayList<Endpoint>();

	/**
	 * Set by either inner catch; it ends the publish wait early and selects the failure message.
	 */
	private boolean startFailed = false;
	ISoapServer soapServer;
	private HttpServer httpServer;

	/**
	 * Returns the Throwable that stopped the start, or null. Failures before the cleaner thread
	 * starts are thrown instead: a missing system compiler, or writing, compiling or loading the
	 * generated class.
	 */
	public final Throwable startSoapServer() throws Throwable {
		Throwable ex = null;
		logger.info("Starting soapServer...");
		if (Global.soapServerStartWithJdk) {
			logger.info("Compile SoapServer");

			JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
			if (compiler == null) {
				throw new Exception("Impossible to start SOAP server: Try to start with a jdk or add Tools.jar into your classpath");
			}

			// The generated subclass adds only the service annotations, so that they carry the
			// legacy WSDL path. Backslashes are doubled so the path survives as a Java string
			// literal: a Windows path with one backslash between folders gets two in the source.
			String content = "import com.zenriza.engine.wsdl.WsdlAPI;\nimport javax.xml.ws.ServiceMode;\nimport javax.xml.ws.WebServiceProvider;\n@ServiceMode(value = javax.xml.ws.Service.Mode.MESSAGE)\n@WebServiceProvider(serviceName =\"TorrimexDeliveryService\", portName =\"TorrimexDeliveryPortType\", targetNamespace =\"http://torrimex.com/wsdl\", wsdlLocation =\"" + wsdlFilePath.replaceAll("\\\\", "\\\\\\\\") + "\")\n" + 
					"public class SoapServer extends com.zenriza.engine.wsdl.SoapServer {\n" + 
					"}\n";

			File f = new File(Global.TEMPORARY_FOLDER + File.separator + "wsdl" + File.separator + "class" + File.separator + "SoapServer.java");
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}
			BufferedWriter out = new BufferedWriter(new FileWriter(f));
			out.write(content);
			out.close();
			// Compiling without an output directory puts SoapServer.class beside its source, in
			// the folder the class loader below reads.
			compiler.run(null, null, null, f.getPath());

			logger.info("SoapServer is compiled");

			logger.info("Load SoapServer");
			// The compiled class lives in the default package, next to its source, and is loaded
			// by its simple name through a class loader over that folder.
			URLClassLoader urlClassLoader = new URLClassLoader(new URL[] { f.getParentFile().toURI().toURL() }, WsdlAPI.class.getClassLoader());
			Class<?> myObjectClass = Class.forName("SoapServer", true, urlClassLoader);
			this.soapServer = ((ISoapServer) myObjectClass.newInstance());
			logger.info("SoapServer is loaded");
		} else {
			this.soapServer = new SoapServer2();
		}

		if (this.soapServer != null) {
			try {
				// Each start replaces the static cleaner and its thread, which stopSoapServer
				// later interrupts.
				persistenceCleaner = new AskToClearRunnable(this);
				persistenceCleanerThread = new Thread(persistenceCleaner);
				persistenceCleanerThread.setName("SoapPersistenceFileCleaner");
				persistenceCleanerThread.start();

				String pathV1 = "rest/StambiaDeliveryService/1";
				String pathV2 = "rest/StambiaDeliveryService/2";
				try {
					soapServer.initialize(this);
					URL url = new URL(this.serverUrl);
					// Binds to the host and port of serverUrl; a backlog of 0 lets the system
					// choose the queue length.
					this.httpServer = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
					// A positive configured size gives a fixed pool, for example 10 threads. Zero
					// or less sets no executor, so the server's default runs requests on its own
					// dispatcher thread. A value that does not parse falls back to a cached pool,
					// and so does no setting at all.
					if (Global.soapServerThreadPoolSize != null) {
						try {
							int poolSize = Integer.valueOf(Global.soapServerThreadPoolSize);
							if (poolSize > 0) {
								ExecutorService executor = Executors.newFixedThreadPool(poolSize);
								this.httpServer.setExecutor(executor);
							} 
						} catch (Exception e) {
							this.httpServer.setExecutor(Executors.newCachedThreadPool());
							this.logger.error("Error when setting soapServerThreadPoolSize to:" + Global.soapServerThreadPoolSize , e);
						}
					} else {
						this.httpServer.setExecutor(Executors.newCachedThreadPool());
					}

					logger.info("Url: " + this.serverUrl);
					logger.info("UrlWsi: " + this.wsiUrl);
					logger.info("UrlRest: " + this.serverUrl + pathV1);

					// The root and wsi contexts use the SOAP credentials (type 1); both REST
					// contexts use the REST credentials (type 2). The root context also takes any
					// path not claimed by a longer context, because HttpServer picks the longest
					// matching prefix.
					HttpContext context = httpServer.createContext("/");
					applyAuthenticator(context, 1);
					HttpContext wsiContext = httpServer.createContext("/wsi/");
					applyAuthenticator(wsiContext, 1);
					HttpContext restContext = httpServer.createContext("/" + pathV1, new HttpSoapWrapper(this));
					applyAuthenticator(restContext, 2);
					HttpContext restContextV2 = httpServer.createContext("/" + pathV2, new HttpRestEndpoint02(this));
					applyAuthenticator(restContextV2, 2);
					this.httpServer.start();

					QName portQName1 = new QName("http://torrimex.com/wsdl", "TorrimexDeliveryPortType");
					QName serviceQName1 = new QName("http://torrimex.com/wsdl", "TorrimexDeliveryService");

					QName portQName2 = new QName("http://torrimex.com/wsdl", "DeliverablePortType");
					QName serviceQName2 = new QName("http://torrimex.com/wsdl", "DeliverableService");
					// The endpoints are made with the JAX-WS runtime library; failures reach the
					// handlers below and mark the start as failed.
					if (!Global.soapServerStartWithJdk) {
						logger.debug("trying starting soap server with jaxws libs");
						Endpoint endpointFacade = ExternalEndpoint.createEndpoint(context, this, portQName1, serviceQName1, wsdlFilePath);
						this.endpoints.add(endpointFacade);

						Endpoint endpointFacade2 = ExternalEndpoint.createEndpoint(wsiContext, this, portQName2, serviceQName2, this.wsiWsdlFilePath);
						this.endpoints.add(endpointFacade2);

					} else {
						// In compiler mode only the root context gets a published endpoint.
						Endpoint e = Endpoint.create(this.soapServer);
						e.publish(context);
						this.endpoints.add(e);
					}
					wrapHandler(context);
					wrapHandler(wsiContext);
				} catch (Exception e) {
					ex = e;
					e.printStackTrace();

					this.logger.error(e);
					System.out.println(e.getMessage());
					this.startFailed = true;
				} catch (Error e) {
					ex = e;
					e.printStackTrace();

					this.logger.error(e);
					System.out.println(e.getMessage());
					this.startFailed = true;
				}

				// Polls every millisecond, for up to 60 seconds, until at least one endpoint
				// exists and all are published; a failed start skips the wait. Success is reported
				// whenever startFailed stays false, including after the time limit.
				long timeOut = 60000L;

				boolean isPulished = true;
				for (Endpoint endpoint : this.endpoints) {
					if (!endpoint.isPublished()) {
						isPulished = false;
						break;
					}
				}
				long startTime = System.currentTimeMillis();
				while (((this.endpoints.size() == 0) || (!isPulished)) && (!this.startFailed) && (System.currentTimeMillis() - startTime < timeOut)) {
					isPulished = true;
					for (Endpoint endpoint : this.endpoints) {
						if (!endpoint.isPublished()) {
							isPulished = false;
							break;
						}
					}
					Thread.sleep(1L);
				}
				if (!this.startFailed) {
					Global.getConsoleLogger().info("SOAP Endpoint: " + this.wsiUrl + "DeliverableService" + "?WSDL");
					Global.getConsoleLogger().info("SOAP Legacy \"Non WSI-Compliant\" Endpoint: " + this.serverUrl + "TorrimexDeliveryService" + "?WSDL");
					Global.getConsoleLogger().info("HTTP Rest Endpoint v2: " + this.serverUrl + pathV2 + "/<deliveryName>");
					Global.getConsoleLogger().info("HTTP Rest Endpoint v1: " + this.serverUrl + pathV1 + "/<deliveryName>");
					this.logger.info("SOAP Server is started");
				} else {
					Global.getConsoleLogger().error("Impossible to start SOAP server: " + this.serverUrl);
					this.logger.info("Impossible to start SOAP server");
				}
			} catch (Exception ex2) {
				ex = ex2;
				Global.getConsoleLogger().info("Impossible to start SOAP server: " + this.serverUrl);
				this.logger.error(ex2);
			} catch (Error e2) {
				ex = e2;
				Global.getConsoleLogger().error("Impossible to start SOAP server: " + this.serverUrl);
				this.logger.error(e2);
			}
		}
		return ex;
	}

	/**
	 * Type 1 selects the SOAP credentials and type 2 the REST ones. A non-empty login installs a
	 * check against that single login. A configured clear password takes precedence; otherwise the
	 * stored one is converted through SemaphoreManagerI, and a failure or missing value leaves the
	 * expected password empty. Without a login, configured users are checked if there are any;
	 * otherwise the context has no authenticator.
	 */
	private void applyAuthenticator(HttpContext context, int endpointType) {
		String login = null;
		String password = null;
		String uncryptedPwd = null;
		if (endpointType == 1) {
			login = Global.soapServerUser;
			password = Global.soapServerPassword;
			uncryptedPwd = Global.soapServerUncryptedPassword;
		} else if (endpointType == 2) {
			login = Global.httpRestServiceUser;
			password = Global.httpRestServicePassword;
			uncryptedPwd = Global.httpRestServiceUncryptedPassword;
		}
		if ((login != null) && (!login.isEmpty())) {
			String clearPassword = ((uncryptedPwd != null) && (!uncryptedPwd.isEmpty())) ? uncryptedPwd : null;
			if ((clearPassword == null) && (password != null) && (!password.isEmpty())) {
				try {
					SemaphoreManagerI semaphoreManager;
					semaphoreManager = new SemaphoreManagerI();
					semaphoreManager.getIsSemaphore("Incorrect Semaphore");
					clearPassword = semaphoreManager.getStringAsciiInfo(password);
				} catch (Exception e) {
					this.logger.error("Error during decrypt", e);
				}
			}
			if (clearPassword == null) {
				clearPassword = "";
			}
			// The realm is the server URL: a basic authenticator refuses an empty realm.
			context.setAuthenticator(new LoginAuthenticator(this, this.serverUrl, login, clearPassword));
		} else if (Global.hasUser()){
			context.setAuthenticator(new UserAuthenticator(this, this.serverUrl));
		}
	}

	/**
	 * Stops the endpoints before the HTTP server, which waits up to 1 second for exchanges to
	 * finish, then interrupts the shared cleaner thread. Returns the exception instead of throwing
	 * it; the endpoint list is cleared even when no server was created.
	 */
	public final Throwable stopSoapServer() {
		try {
			if (this.httpServer != null) {
				for (Endpoint endpoint : this.endpoints) {
					endpoint.stop();
				}
				httpServer.stop(1);
			}
			this.endpoints.clear();
			if ((persistenceCleanerThread != null) && (persistenceCleanerThread.isAlive())) {
				persistenceCleanerThread.interrupt();
			}
			Global.getConsoleLogger().info("SOAP server is stopped: " + this.serverUrl);
			logger.info("SOAP Server is stoped");
			return null;
		} catch (Exception e) {
			this.logger.error("Impossible to stop SOAP Server", e);
			Global.getConsoleLogger().info("Impossible to stop SOAP Server: " + this.serverUrl);
			return e;
		}
	}

	private void wrapHandler(HttpContext context) {
		// Only when remote hosts are configured: the current handler is wrapped so that
		// unauthorized hosts get 403 before reaching it. A context keeps its first handler, so
		// the wrapper runs as a filter in front of it, and the rest of the chain (the
		// authenticator, then the handler) is what it wraps.
		if ((Global.getRemoteHosts() != null) && (Global.getRemoteHosts().size() > 0)) {
			context.getFilters().add(new Filter() {
				@Override
				public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
					// chain::doFilter is the handler HostCheckHandler delegates to, so an allowed
					// request continues to the authenticator while a refused host gets 403 without
					// being asked for credentials.
					new HostCheckHandler(WsdlAPI.this, chain::doFilter).handle(exchange);
				}

				@Override
				public String description() {
					return "remote host check";
				}
			});
		}
	}

	/**
	 * Accepts only the configured login with exactly its password. Null credentials compare as
	 * empty strings, so when the configured password is empty, that login with no password is
	 * accepted.
	 */
	static class LoginAuthenticator extends BasicAuthenticator {
		private final String username;
		private final String password;

		LoginAuthenticator(WsdlAPI api, String realm, final String finalLogin, final String finalPassword) {
			super(realm);
			username = finalLogin;
			password = finalPassword;
		}

		@Override
		public boolean checkCredentials(String username, String password) {
			if (password == null) {
				password = "";
			}
			if (username == null) {
				username = "";
			}
			if (username.equals(this.username)) {
				return password.equals(this.password);
			}
			return false;
		}
	}

	/**
	 * Accepts a configured user holding the Execute or Admin role whose stored password equals the
	 * supplied one after Global.applyStringTransform; an unknown user, a missing role, a null
	 * password or a transform failure all refuse.
	 */
	static class UserAuthenticator extends BasicAuthenticator {

		UserAuthenticator(WsdlAPI api, String realm) {
			super(realm);
		}

		@Override
		public boolean checkCredentials(String username, String password) {
		
			SecurityConfiguration.User user = Global.getUser(username);
			if (user==null)  return false;
		
			boolean hasRole = user.getRoles().contains(Role.Execute) || user.getRoles().contains(Role.Admin);
			if(!hasRole || password==null) return false;
		
			try {
			
				String crypted = Global.applyStringTransform("a.old", password);
				if (user.getPassword().equals(crypted)) return true;
		
			} catch (OtherExceptionI e1) {
				return false;
			}
		
			return false;
		}
	}

	/**
	 * Refused requests get 403 and the exchange is closed before the handler runs; the log shows
	 * the address string of the remote socket, falling back to its host name.
	 */
	static class HostCheckHandler implements HttpHandler {
		private WsdlAPI api;
		private final HttpHandler handler;

		HostCheckHandler(WsdlAPI api, HttpHandler handler) {
			this.api = api;
			this.handler = handler;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			if (!HttpSoapWrapper.isAuthorized(exchange)) {
				exchange.sendResponseHeaders(403, 0L);
				InetSocketAddress sock = exchange.getRemoteAddress();
				String host = sock.getHostString();
				String hostname = sock.getHostName();
				exchange.close();
				api.logger.info("Host: " + ((host != null) ? host : hostname) + " is not authorized (403 Forbidden)");

				return;
			}
			handler.handle(exchange);
		}
	}

	/**
	 * Held by one invocation while it runs (it synchronizes on the lock for its whole run).
	 */
	class Lock {
		/**
		 * Returns once the invocation holding this lock has left its synchronized block.
		 */
		final synchronized void release() {
		}
	}

	/**
	 * Registry of the running invocations' locks. acquire waits while initWsdl holds this
	 * monitor; locks is guarded by its own monitor.
	 */
	static class MainLock {
		/**
		 * Guarded by its own monitor and not by MainLock's, so invocations can unregister while
		 * initWsdl holds MainLock.
		 */
		final List<Lock> locks = new ArrayList<Lock>();

		MainLock(WsdlAPI api) {
		}

		final synchronized void acquire(Lock lock) {
			synchronized (locks) {
				locks.add(lock);
			}
		}

		/**
		 * Not synchronized on MainLock, so a finishing invocation can unregister while initWsdl
		 * holds that monitor and waits on its lock.
		 */
		final void release(Lock lock) {
			synchronized (locks) {
				locks.remove(lock);
			}
		}

		final void reset() {
			synchronized (locks) {
				locks.clear();
			}
		}
	}

	/**
	 * Pairs a loaded delivery with its repository source name, which becomes the soapAction and
	 * the base of the generated operation and message names.
	 */
	static class DeliveryInfo {
		Delivery cache;
		String deliveryName;

		DeliveryInfo(WsdlAPI api) {
		}
	}
}
