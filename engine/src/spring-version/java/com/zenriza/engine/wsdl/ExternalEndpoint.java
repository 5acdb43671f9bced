/*
 * Publishes a SOAP 1.1 web service on an existing HttpServer context, using the JAX-WS reference
 * implementation's internal endpoint API. publish builds a WSEndpoint around a single instance
 * taken from the api's ss2 field, described by a WSDL file on disk. It wraps that endpoint in an
 * EndpointImpl bound to the context. Two small service-provider classes support it: one gives the
 * runtime an empty module, and one makes every port's published address the base address plus the
 * context path.
 */
package com.zenriza.engine.wsdl;

import com.sun.net.httpserver.HttpContext;
import com.sun.xml.ws.api.BindingID;
import com.sun.xml.ws.api.Component;
import com.sun.xml.ws.api.WSBinding;
import com.sun.xml.ws.api.server.BoundEndpoint;
import com.sun.xml.ws.api.server.Container;
import com.sun.xml.ws.api.server.InstanceResolver;
import com.sun.xml.ws.api.server.Invoker;
import com.sun.xml.ws.api.server.Module;
import com.sun.xml.ws.api.server.PortAddressResolver;
import com.sun.xml.ws.api.server.SDDocumentSource;
import com.sun.xml.ws.api.server.WSEndpoint;
import com.sun.xml.ws.binding.BindingImpl;
import com.sun.xml.ws.transport.http.HttpAdapterList;
import com.sun.xml.ws.transport.http.server.EndpointImpl;
import com.sun.xml.ws.transport.http.server.ServerAdapterList;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.ws.Endpoint;
import javax.xml.ws.EndpointContext;

import org.xml.sax.EntityResolver;

public class ExternalEndpoint {

	
	/**
	 * ServerContainer is an inner, non-static class, so this shared instance is needed to create
	 * one from the static publish method.
	 */
	static ExternalEndpoint INSTANCE = new ExternalEndpoint();
			
	
	
	public static  Endpoint publish(HttpContext context, WsdlAPI api , QName port , QName service , String wdslPath) throws MalformedURLException {
		
		Class implType = api.ss2.getClass();
		boolean processhandlerAnnotation = true;
		// Every request is dispatched to the same ss2 object.
		Invoker invoker = InstanceResolver.createSingleton(api.ss2).createInvoker();;
		QName serviceName = service;
		QName portName = port;
		Container container = INSTANCE.new ServerContainer();
		WSBinding binding = BindingImpl.create(BindingID.SOAP11_HTTP);
		// The WSDL path is turned into a file URL, which may throw MalformedURLException.
		SDDocumentSource primaryWsdl = SDDocumentSource.create(new File(wdslPath).toURI().toURL());
		Collection metadata = null;
		EntityResolver entity = null;
		boolean istransportSynchronous = false;
		
		// No extra metadata documents or entity resolver are supplied, and transport is not
		// synchronous.
		WSEndpoint  localWSEndpoint = WSEndpoint.create(implType, processhandlerAnnotation, invoker, serviceName,
				portName, container, binding, primaryWsdl, metadata, entity, istransportSynchronous);
		
		// The ComponentImp carries the context path, so published addresses point back at this
		// context.
		return new EndpointImpl(localWSEndpoint, context, new ComponentImp(context.getPath()));
	}	 
	
	class ServerContainer extends Container {

		
		private Module module = new Module() {

			private List<BoundEndpoint> endpoints = new ArrayList<BoundEndpoint>();

			public List<BoundEndpoint> getBoundEndpoints() {
				return endpoints;
			}
		};

		/**
		 * Only the Module SPI is answered; any other type gets null.
		 */
		public <T> T getSPI(Class<T> spiType) {
			if (spiType == Module.class) {
				return spiType.cast(module);
			}
			return null;
		}
	}

	/**
	 * Supplies the HTTP adapter list through getSPI and holds the endpoint set that
	 * EndpointContext reports.
	 */
	static class  ComponentImp extends EndpointContext implements Component {
  	HttpAdapterList httpAdapterList = new ServerAdapterList() {
		
		@Override
		public PortAddressResolver createPortAddressResolver(final String baseAddress,
			Class<?> endpointImpl) {
			return new PortAddressResolver() {
				public String getAddressFor(QName serviceName, String portName) {
					// The service and port names are ignored. For example, base address B with
					// context path "/svc" yields B + "/svc" for every port.
					return baseAddress + contextPath;
				}
			};
		}
  	};
  	Set<Endpoint> endpoints = new HashSet<Endpoint>();
  	String contextPath;
  		public ComponentImp(String contextPath) {
  			this.contextPath = contextPath;
  		}
  		public <S> S getSPI(Class<S> spiType) {
  			if(spiType == HttpAdapterList.class) 
  				return spiType.cast(httpAdapterList);
  			return null;
  		}
  		@Override
  		public Set<Endpoint> getEndpoints() {
  			return endpoints;
  		}
  }
  	

}
