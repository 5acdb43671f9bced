/*
 * Builds a JAX-WS Endpoint on a given HttpContext from JDK internal web-service classes. The
 * WsdlAPI's soapServer object becomes a singleton implementation, bound as SOAP 1.1 over HTTP to
 * the named service and port described by the WSDL file at wsdlLocation. A minimal container
 * exposes only a Module whose bound-endpoint list starts empty.
 */
package com.zenriza.engine.wsdl;

import com.sun.net.httpserver.HttpContext;
import com.sun.xml.internal.ws.api.BindingID;
import com.sun.xml.internal.ws.api.WSBinding;
import com.sun.xml.internal.ws.api.server.BoundEndpoint;
import com.sun.xml.internal.ws.api.server.Container;
import com.sun.xml.internal.ws.api.server.InstanceResolver;
import com.sun.xml.internal.ws.api.server.Invoker;
import com.sun.xml.internal.ws.api.server.Module;
import com.sun.xml.internal.ws.api.server.SDDocumentSource;
import com.sun.xml.internal.ws.api.server.WSEndpoint;
import com.sun.xml.internal.ws.binding.BindingImpl;
import com.sun.xml.internal.ws.transport.http.server.EndpointImpl;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.ws.Endpoint;

/**
 * This code is based on openjdk-internal classes that may change.
 * This is why it has to stay contained
 *
 */
public class InternalEndpoint {
	/**
	 * Needed only because ServerContainer is a non-static inner class and the static factory must
	 * create it through an outer instance.
	 */
	static private InternalEndpoint instance = new InternalEndpoint();
    static public Endpoint createEndpoint(HttpContext context, WsdlAPI api, QName portName, QName serviceName, String wsdlLocation) throws MalformedURLException {
        Class implClass = api.soapServer.getClass();
        Invoker invoker = InstanceResolver.createSingleton(api.soapServer).createInvoker();
        WSBinding binding = BindingImpl.create(BindingID.SOAP11_HTTP);
        Container container = instance.new ServerContainer();
        // The WSDL location is a file path, turned into a file URL for the primary document.
        SDDocumentSource primaryWsdl = SDDocumentSource.create(new File(wsdlLocation).toURI().toURL());
        WSEndpoint endpoint = WSEndpoint.create(implClass, true, invoker, serviceName, portName, container, binding, primaryWsdl, null, null, false);

        return new EndpointImpl(endpoint, context);
    }

    /**
     * getSPI answers only requests for Module; any other SPI type gets null.
     */
    private class ServerContainer extends Container {
        private Module module = new Module() {
            private List<BoundEndpoint> endpoints = new ArrayList<BoundEndpoint>();

            public List<BoundEndpoint> getBoundEndpoints() {
                return endpoints;
            }
        };

        public <T> T getSPI(Class<T> spiType) {
            if (spiType == Module.class) {
                return spiType.cast(module);
            }
            return null;
        }
    }
}
