/*
 * Turns a deployment DOM node into a JAXB-bound configuration object describing how HTTP REST
 * traffic maps onto named parameters. getHttpRestDeliveryProperties serializes the node to bytes
 * and unmarshals them into this class; the nested types then map URL path positions, request and
 * response headers, bodies and the response code to parameter names with optional defaults. Lookup
 * methods scan these lists and return the first match, or null when a list is absent or nothing
 * matches.
 */
package com.zenriza.runtime.wsdl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

@XmlRootElement(name = "httpRestWebServiceProperties")
@XmlAccessorType(XmlAccessType.FIELD)
public class HttpRestDeliveryProperties {

	public static void main(String[] args)  {
	}
	
	
	
	/**
	 * Utility function to extract the service configuration from 
	 * a webservice deployment node.
	 * 
	 * @param node
	 * @return
	 * @throws TransformerFactoryConfigurationError 
	 * @throws TransformerException 
	 * @throws IOException 
	 */
	public static HttpRestDeliveryProperties getHttpRestDeliveryProperties(Node node) throws TransformerFactoryConfigurationError, TransformerException, IOException {
		
		
		// A transformer made without a stylesheet performs an identity copy, so the node is
		// written out unchanged as XML text.
		Transformer transformer =
		  	       TransformerFactory.newInstance().newTransformer();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The same default charset is used to write here and to read back below, so the bytes
		// round-trip; different charsets would garble non-ASCII content.
		OutputStreamWriter osw = new OutputStreamWriter(baos, Charset.defaultCharset());
		
		//transform the DOMSource to StreamResult
		transformer.transform(new DOMSource(node), new StreamResult(osw));
          
		// Closing the writer flushes its buffered characters into the byte stream; without this,
		// toByteArray could return incomplete XML.
		osw.close();
		baos.close();
	    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		InputStreamReader isr = new InputStreamReader(bais, Charset.defaultCharset());
		// Unmarshalling expects the root element httpRestWebServiceProperties, and field access
		// binds the annotated private fields directly.
		return JAXB.unmarshal(isr, HttpRestDeliveryProperties.class);
	}
	
	/**
	 * Optional mapping of a URL part position to a parameter name,
	 * with an optional default value.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class ParameterReplacement {
		@XmlAttribute(name="parameterName",required = true)
		private String name;
		@XmlAttribute(name="urlPartPosition",required = true)
		private int position;
		@XmlAttribute(name="defaultValue",required = false)
		private String value;
		
		public int getPosition() {
			return position;
		}
		public String getValue() {
			return value;
		}
		public String getName() {
			return name;
		}
		
	}
	
	/**
	 * Returns the parameter name of the first entry whose position matches, so a duplicate
	 * position is shadowed. With entries at positions 1 and 2, asking for 3 gives null.
	 */
	public String getParameterReplacementName(int position){
		if (parameterReplacements!=null) {
			for (ParameterReplacement pr : parameterReplacements) {
				if (pr.position==position)
					return  pr.name;
			}
		}
		return null;
	}
	
	public List<ParameterReplacement> getParameterReplacement() {
		return parameterReplacements;
	}

	/**
	 * Stays null when the configuration holds no urlPartMapper elements.
	 */
	private @XmlElement(name="urlPartMapper") List<ParameterReplacement> parameterReplacements;
	
	private @XmlElement(name="requestBodyMapper",required = false) BodyMapper requestBodyMapper;
	
	private @XmlElement(name="responseBodyMapper",required = false) BodyMapper responseBodyMapper;

	
	public BodyMapper getRequestBodyMapper() {
		return requestBodyMapper;
	}
	
	public BodyMapper getResponseBodyMapper() {
		return responseBodyMapper;
	}
	
	@XmlAccessorType(XmlAccessType.FIELD)
    public static class BodyMapper {
		
		@XmlAttribute(name="parameterName",required = false)
		private String parameterName;
		@XmlAttribute(name="defaultValue",required = false)
		private String value;
		@XmlAttribute(name="charset",required = false)
		private String charset;
		
	
		public String getValue() {
			return value;
		}
		
		public String getParameterName() {
			return parameterName;
		}
		
		public String getCharset() { 
			return charset;
		}
		
		/**
		 * With a charset the value is encoded by that name, and an unknown name throws
		 * UnsupportedEncodingException; without one the platform default applies. Returns null
		 * when no defaultValue was configured.
		 */
		public byte[] getValueBytes() throws UnsupportedEncodingException{
			if (value!=null) {
				if (charset != null)
					return value.getBytes(charset);
				else
				    return value.getBytes();
			}
			else
				return null;
				
		}
    }
	
	@XmlAccessorType(XmlAccessType.FIELD)
    public static class RequestParameterHeader {
		
		@XmlAttribute(name="headerName",required = true)
		private String headerName;
		@XmlAttribute(name="parameterName",required = true)
		private String parameterName;
		@XmlAttribute(name="caseSensitive",required = false)
		private boolean caseSensitive =false;
		@XmlAttribute(name="defaultValue",required = false)
		private String value;
		
		public String getValue() {
			return value;
		}
		
		public String getHeaderName() {
			return headerName;
		}

		public String getParameterName() {
			return parameterName;
		}
		
		/**
		 * This overloads equals with a String argument rather than overriding Object.equals.
		 * Matching depends on caseSensitive, which defaults to false: "Content-Type" matches
		 * "content-type" unless caseSensitive is true.
		 */
		public boolean equals(String key){
			if (headerName!=null) {
				if ( (caseSensitive && headerName.equals(key))
						|| (!caseSensitive && headerName.equalsIgnoreCase(key))
					)
				 return true;
			}
			return false;
		}
    }
	
	@XmlAccessorType(XmlAccessType.FIELD)
    public static class ResponseParameterHeader {
		
		@XmlAttribute(name="headerName",required = true)
		private String headerName;
		@XmlAttribute(name="parameterName",required = false)
		private String parameterName;
		@XmlAttribute(name="defaultValue",required = false)
		private String value;

		public String getHeaderName() {
			return headerName;
		}

		public String getParameterName() {
			return parameterName;
		}
		
		public String getValue() {
			return value;
		}

    }

	private @XmlElement(name="responseHeaderMapper") List<ResponseParameterHeader> outputHeaderMapper;
	
	private @XmlElement(name="requestHeaderMapper") List<RequestParameterHeader>  inputHeaderMapper;
	
	/**
	 * When the attribute is absent, the field keeps its default of false.
	 */
	@XmlAttribute(name="extractRequestInfo",required = false)
	boolean extractRequestInf = false;
	
	public boolean extractRequestInf() {
		return extractRequestInf ;
	}
	
	/**
	 * A null key or a missing mapper list yields null; otherwise the first header entry matching
	 * under its own case rule supplies the parameter name.
	 */
	public String getInputHeaderParameterName(String key){
		if (key!=null && inputHeaderMapper!=null) {
			for (RequestParameterHeader pr : inputHeaderMapper) {
				if (pr.equals(key))
					return  pr.parameterName;
			}
		}
		return null;
	}
	
	public List<RequestParameterHeader> getInputHeaderMapper() {
		return inputHeaderMapper;
	}
	
	public List<ResponseParameterHeader> getOutputHeaderMapper() {
		return outputHeaderMapper; 
	}
	
	/**
	 * Reuses BodyMapper, so the response code mapping has the same parameterName, defaultValue and
	 * charset attributes as the body mappings.
	 */
	private @XmlElement(name="responseCodeMapper",required = false) BodyMapper responseCodeMapper;
	
	public BodyMapper getResponseCodeMapper() {
		return responseCodeMapper;
	}
	
}
