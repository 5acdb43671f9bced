/*
 * Turns plain HTTP GET or POST requests into SOAP 1.1 envelopes, runs them through an Invocation
 * for the WsdlAPI given at construction, and writes back only the first child of the response SOAP
 * body. handle first checks the remote host against Global's list, then builds the envelope with a
 * StAX event writer into an in-memory buffer. It parses that buffer into a SOAPMessage tagged with
 * the operation taken from the last path segment. GET query parameters become child elements of an
 * "<operation>Input" wrapper, while POST bodies must be UTF-8 text/xml and are copied into the
 * Body.
 */
package com.zenriza.engine.wsdl;

import com.zenriza.engine.Global;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPMessage;
import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.events.XMLEvent;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The only field is the api set at construction; all per-request state lives in locals of handle.
 */
public class HttpSoapWrapper implements HttpHandler {
	public HttpSoapWrapper(WsdlAPI api) {
		this.api = api;
	}
	
	
	
	/**
	 * Supplies the logger used when a host is refused and is handed to every Invocation.
	 */
	private WsdlAPI api = null;
	
	/**
	 * Serialises the node as UTF-8 XML with a default Transformer; closing the writer in finally
	 * also closes the underlying stream, which in handle is the exchange's response body.
	 */
	private static void writeNode(Node node, OutputStream outputStream) throws TransformerConfigurationException, TransformerException, TransformerFactoryConfigurationError, IOException {
		Source source = new DOMSource(node);
		OutputStreamWriter output = new OutputStreamWriter(outputStream, "UTF-8");
		try {
			Result result = new StreamResult(output);
			 
			Transformer xformer = TransformerFactory.newInstance().newTransformer();
			xformer.transform(source, result);
		}
		finally {
			output.close();
		}
	}
	
	/**
	 * Splits on '&' and then on the first '=', URL-decoding both sides as UTF-8, e.g.
	 * "a=1&b=x%3Dy&c" gives {a=1, b=x=y, c=null}. Insertion order is kept, a repeated name keeps
	 * its last value, and a null query gives an empty map.
	 */
	public static Map<String, String> parseQuery(String query) throws UnsupportedEncodingException {
	    Map<String, String> query_pairs = new LinkedHashMap<String, String>();
	    if (query != null) {
		    String pairs[] = query.split("&");
		    for (String pair : pairs) {
		        int idx = pair.indexOf("=");
		        if (idx > -1) {
		        	query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
		        }
		        else {
			        query_pairs.put(URLDecoder.decode(pair, "UTF-8"), null);		        	
		        }
		    }
	    }
	    return query_pairs;
	}

	/**
	 * If configured, it checks that the remote host is authorized to access the content.
	 * It has to be configured in the control annd identified either by IP or Host name.
	 * by default it will always return true
	 * @param httpExchange the incoming exchange
	 * @return true if the remote host may access the content
	 */
	public static boolean isAuthorized(HttpExchange httpExchange) {
    	// Matching is exact membership in Global.getRemoteHosts(); the literal address string is
    	// tried first, then getHostName, which may need a reverse lookup.
    	if (Global.getRemoteHosts()!= null && Global.getRemoteHosts().size() > 0) {//no hosts configured means no verification
        	InetSocketAddress remoteAdress = httpExchange.getRemoteAddress();
        	String hostString = remoteAdress.getHostString();
        	if (hostString != null) {
        		if (Global.getRemoteHosts().contains(hostString)) {
        			return true;
        		}
        	}
        	String hostName = remoteAdress.getHostName();
        	if (hostName != null) {
        		if (Global.getRemoteHosts().contains(hostName)) {
        			return true;
        		}
        	}
        	return false;//Not identified, then we forbid.
    	}
    	else {
    		return true;
    	}
	}
	
	@Override
	public void handle(HttpExchange httpExchange) throws IOException {
	    ByteArrayOutputStream baos = null;  
	    ByteArrayInputStream bais = null;
		try {
	    	if (!isAuthorized(httpExchange)) {
	    		httpExchange.sendResponseHeaders(HttpURLConnection.HTTP_FORBIDDEN, 0);
	        	InetSocketAddress remoteAdress = httpExchange.getRemoteAddress();
	        	String hostString = remoteAdress.getHostString();
	        	String hostName = remoteAdress.getHostName();
	        	api.logger.info("Host: " + ((hostString!=null)?hostString:hostName) + " is not authorized (" + HttpURLConnection.HTTP_FORBIDDEN + " Forbidden)");
	    		return;//return immediatly
	    	}
	    	
			// For a path like /ws/GetPrice the operation is GetPrice; it names the GET wrapper
			// element and the Soapaction header, and a trailing slash yields an empty string.
			URI requestedUri = httpExchange.getRequestURI();
			//this might be the soapaction operation
			String operation = requestedUri.getPath().substring(requestedUri.getPath().lastIndexOf("/") + 1);
			
			XMLEventFactory xef = XMLEventFactory.newFactory();
			baos = new ByteArrayOutputStream();
			// The whole envelope is assembled in baos first, because the SOAP message is parsed
			// from these bytes only after the envelope is complete.
			XMLEventWriter xmlEventWriter = XMLOutputFactory.newFactory().createXMLEventWriter(baos, "UTF-8");
	        xmlEventWriter.add(xef.createStartDocument());
	
	        // The envelope declares the SOAP 1.1 namespace plus the wrapper namespace used for GET
	        // input; the Header is always written empty.
	        xmlEventWriter.add(xef.createStartElement("soapenv12345", "http://schemas.xmlsoap.org/soap/envelope/", "Envelope"));
			xmlEventWriter.add(xef.createNamespace("soapenv12345", "http://schemas.xmlsoap.org/soap/envelope/"));
	        xmlEventWriter.add(xef.createNamespace("wrap12345", "http://torrimex.com/document/literal/wrapped"));
	
	        xmlEventWriter.add(xef.createStartElement("soapenv12345", "http://schemas.xmlsoap.org/soap/envelope/", "Header"));
	        xmlEventWriter.add(xef.createEndElement("soapenv12345", "http://schemas.xmlsoap.org/soap/envelope/", "Header"));
	        
	        xmlEventWriter.add(xef.createStartElement("soapenv12345", "http://schemas.xmlsoap.org/soap/envelope/", "Body"));
	        
			if (httpExchange.getRequestMethod().equals("GET")) {
				Map<String, String> parameters = parseQuery(requestedUri.getQuery());
		        // Example: GetPrice?item=7&flag gives
		        // <GetPriceInput><item>7</item></GetPriceInput>; parameters without '=' have a
		        // null value and are skipped, and parameter elements carry no namespace.
		        xmlEventWriter.add(xef.createStartElement("wrap12345", "http://torrimex.com/document/literal/wrapped", operation+"Input"));
		        for (String name : parameters.keySet()) {
			        String value = parameters.get(name);
			        if (value != null) {
						    xmlEventWriter.add(xef.createStartElement(new QName(name), null, null));
						    xmlEventWriter.add(xef.createCharacters(parameters.get(name)));
					   	  xmlEventWriter.add(xef.createEndElement(new QName(name), null));
			        }
		        }
		        xmlEventWriter.add(xef.createEndElement("wrap12345", "http://torrimex.com/document/literal/wrapped", operation+"Input"));
	        
			}
			else if (httpExchange.getRequestMethod().equals("POST")) {
				String contentType = null;
				// Header names are compared case-insensitively, and the first value of the first
				// matching header that has any value is used.
				Iterator<Entry<String, List<String>>> iterator = httpExchange.getRequestHeaders().entrySet().iterator();
				while (iterator.hasNext()) {
		            Entry<String, List<String>> header = iterator.next();
		            if (header.getKey().toString().toLowerCase().equals("content-type")) {
		            	List<String> list = header.getValue();
		            	if (list.size() > 0) {
		            		contentType = list.get(0);
		            		break;
		            	}
		            }
				}
				boolean supported = true;
				if (contentType == null) {
					supported = false;
				}
				else {
					if (!contentType.contains("text/xml")) {
						supported = false;
					}
					else {
						//testing charset UTF-8/UTF8
						String formatedContentType = contentType.replace(" ", "").replace("-", "").toLowerCase();
						// Removing spaces and hyphens lets both "text/xml; charset=UTF-8" and
						// "charset=utf8" pass; a missing charset or missing Content-Type gives
						// 415.
						if (!formatedContentType.contains("charset=utf8")) {
							supported = false;
						}
					}
				}
				if (!supported) {
					httpExchange.sendResponseHeaders(HttpURLConnection.HTTP_UNSUPPORTED_TYPE, 0);
					return;
				}
				//no DTDs or external entities in incoming SOAP requests
				XMLInputFactory inputFactory = XMLInputFactory.newFactory();
				inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
				inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			    // Every posted event except start and end document is copied inside Body, so the
			    // posted XML is treated as body content rather than as a full envelope.
			    XMLEventReader xmlReader = inputFactory.createXMLEventReader(httpExchange.getRequestBody());
			    while (xmlReader.hasNext()) {
			        XMLEvent element = xmlReader.nextEvent();
			        if (!element.isStartDocument() && !element.isEndDocument()) {
				        xmlEventWriter.add(element); 
			        }
			    }
			}
			else {
				httpExchange.sendResponseHeaders(HttpURLConnection.HTTP_BAD_METHOD, 0);
				return;
			}
	   	  // Body and Envelope must be closed and the writer closed so that baos holds the complete
	   	  // document before it is reread.
	   	  xmlEventWriter.add(xef.createEndElement("soapenv12345", "http://schemas.xmlsoap.org/soap/envelope/", "Body"));
	   	  xmlEventWriter.add(xef.createEndElement("soapenv12345", "http://schemas.xmlsoap.org/soap/envelope/", "Envelope"));
	   	  xmlEventWriter.add(xef.createEndDocument());
	   	  xmlEventWriter.close();
	   	  MessageFactory messageFactory = MessageFactory.newInstance();
	   	  MimeHeaders mimeHeaders = new MimeHeaders();
	   	  bais = new ByteArrayInputStream(baos.toByteArray());
			// Response headers must be set before sendResponseHeaders, which fixes them for the
			// rest of the exchange.
			httpExchange.getResponseHeaders().add("Content-Type", "text/xml;charset=UTF-8");
			
	   	  SOAPMessage requestSoapMessage = messageFactory.createMessage(mimeHeaders, bais);
	   	  // The operation travels to Invocation as the Soapaction MIME header, the same for GET
	   	  // and POST.
	   	  requestSoapMessage.getMimeHeaders().addHeader("Soapaction", operation);
	   	  Invocation invocation = new Invocation(requestSoapMessage, api);
	   	  invocation.faultInBody = true;//switch to put the fault into the body
	   	  SOAPMessage responseSoapMessage = invocation.invoke();
			NodeList nodeList = responseSoapMessage.getSOAPBody().getChildNodes();
			// One body child is the normal result; several are treated as a fault and only the
			// first is returned with 500; none gives 200 with length -1, meaning no response body.
			if (nodeList.getLength() == 1) {//SUCCESSFULL INVOCATION, and body expected
				Node item = nodeList.item(0);
				httpExchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, 0);
				writeNode(item, httpExchange.getResponseBody());
			}
			else if (nodeList.getLength() > 1) {//FAULT:we take only the first body element
				Node item = nodeList.item(0);//FAULT case
				httpExchange.sendResponseHeaders(HttpURLConnection.HTTP_INTERNAL_ERROR, 0);
				writeNode(item, httpExchange.getResponseBody());
			}
			else {//no body element, nothing to return
				httpExchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, -1);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			// getResponseCode stays -1 until headers are sent, so a 500 with the stack trace is
			// written only if no status went out yet; otherwise the trace is only printed.
			if (httpExchange.getResponseCode() == -1) {
				httpExchange.sendResponseHeaders(HttpURLConnection.HTTP_INTERNAL_ERROR, 0);
				e.printStackTrace(new PrintStream(httpExchange.getResponseBody()));
			}
		}
		finally {
			// Closing the response body ends the exchange on every path, including the early
			// returns after 403, 415 or 405.
			httpExchange.getResponseBody().close();
			  
			if (baos != null) {
				baos.close();
			}		
			if (bais != null) {
				bais.close();
			}
		}
	}
}
