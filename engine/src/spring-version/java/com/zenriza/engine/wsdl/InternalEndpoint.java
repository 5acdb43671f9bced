/*
 * Builds a SOAP 1.1 over HTTP endpoint with the JDK's internal JAX-WS runtime, serving api.ss2 as
 * one shared instance on an existing HTTP context and described by a WSDL file. ServerContainer
 * answers the runtime's Module lookup with an empty bound-endpoint list. ComponentImp supplies the
 * adapter list whose address resolver gives every port the base address plus the context path.
 */
package com.zenriza.engine.wsdl;

import com.sun.net.httpserver.HttpContext;
import com.sun.xml.internal.ws.api.BindingID;
import com.sun.xml.internal.ws.api.Component;
import com.sun.xml.internal.ws.api.WSBinding;
import com.sun.xml.internal.ws.api.server.BoundEndpoint;
import com.sun.xml.internal.ws.api.server.Container;
import com.sun.xml.internal.ws.api.server.InstanceResolver;
import com.sun.xml.internal.ws.api.server.Invoker;
import com.sun.xml.internal.ws.api.server.Module;
import com.sun.xml.internal.ws.api.server.PortAddressResolver;
import com.sun.xml.internal.ws.api.server.SDDocumentSource;
import com.sun.xml.internal.ws.api.server.WSEndpoint;
import com.sun.xml.internal.ws.binding.BindingImpl;
import com.sun.xml.internal.ws.transport.http.HttpAdapterList;
import com.sun.xml.internal.ws.transport.http.server.EndpointImpl;
import com.sun.xml.internal.ws.transport.http.server.ServerAdapterList;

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

public class InternalEndpoint{
  WsdlAPI api;
  /**
   * A shared outer instance is needed because ServerContainer is an inner class and can only be
   * created through one.
   */
  static InternalEndpoint INSTANCE = new InternalEndpoint();
  
  public static Endpoint publish(HttpContext context, WsdlAPI api, QName port, QName service, String wsdlFilePath) throws MalformedURLException {
    Class<?> implType = api.ss2.getClass();
    boolean processhandlerAnnotation = true;
    // Every request is dispatched to the same api.ss2 object, so its state is shared across calls.
    Invoker invoker = InstanceResolver.createSingleton(api.ss2).createInvoker();
    
    QName serviceName = service;
	QName portName = port;
	Container container = INSTANCE.new ServerContainer();
	WSBinding binding = BindingImpl.create(BindingID.SOAP11_HTTP);
	// wsdlFilePath is a local file path turned into a file URL; a malformed result surfaces as
	// MalformedURLException.
	SDDocumentSource primaryWsdl = SDDocumentSource.create(new File(wsdlFilePath).toURI().toURL());
	// Only the primary WSDL is registered, with no additional metadata documents and no entity
	// resolver.
	Collection<? extends SDDocumentSource> metadata = null;
	EntityResolver entity = null;
	boolean istransportSynchronous = false;
			
	WSEndpoint localWSEndpoint=WSEndpoint.create(implType, processhandlerAnnotation, invoker, serviceName, portName, container, binding, primaryWsdl, metadata, entity, istransportSynchronous);
	
			
	// The ComponentImp carries the context path that the address resolver appends to the base
	// address, so published addresses point at this context.
	return new EndpointImpl(localWSEndpoint, context, new ComponentImp(context.getPath()) );
  }
  
  class ServerContainer extends Container{
		private Module module = new Module(){
			private List<BoundEndpoint> endpoints = new ArrayList<BoundEndpoint>();
			     public List<BoundEndpoint> getBoundEndpoints(){
	               return endpoints;
		         }
		};

		/**
		 * Only the Module SPI is provided; every other type returns null.
		 */
		public <T> T getSPI(Class<T> spiType){
			if (spiType == Module.class)
			   return spiType.cast(module);
			  else
			   return null;
		}
	}
  
 static class ComponentImp extends EndpointContext implements Component{ 
  
	 HttpAdapterList httpAdapterList = new ServerAdapterList() {
			public PortAddressResolver createPortAddressResolver(final String baseAddress, Class<?> endpointImpl){
				return new PortAddressResolver() {
					public String getAddressFor(QName serviceName, String portName){
						return baseAddress + contextPath;
					}
				};
			}
	 };
	 
	 Set<Endpoint> endpoints = new HashSet<Endpoint>();
	 String contextPath;
	 public ComponentImp(String contextPath){
		this.contextPath = contextPath;
	 }

	 /**
	  * Only HttpAdapterList is offered; every other SPI type returns null.
	  */
	 public <S> S getSPI(Class<S> spiType){
		if(spiType == HttpAdapterList.class)
			return spiType.cast(httpAdapterList);
		
		return null;
	 }
		
	 @Override
	 public Set<Endpoint> getEndpoints(){
	    return endpoints;
	 }
  }
}
