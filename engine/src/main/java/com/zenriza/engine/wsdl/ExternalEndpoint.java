/*
 * Builds a JAX-WS endpoint that serves a given SOAP implementation object over an existing HTTP
 * context, described by a WSDL file on disk. createEndpoint puts the implementation behind a
 * singleton invoker, creates a SOAP 1.1 over HTTP endpoint with a minimal container, and binds it
 * to the context.
 */
package com.zenriza.engine.wsdl;

import com.sun.net.httpserver.HttpContext;
import com.sun.xml.ws.api.BindingID;
import com.sun.xml.ws.api.server.BoundEndpoint;
import com.sun.xml.ws.api.server.Container;
import com.sun.xml.ws.api.server.InstanceResolver;
import com.sun.xml.ws.api.server.Invoker;
import com.sun.xml.ws.api.server.Module;
import com.sun.xml.ws.api.server.SDDocumentSource;
import com.sun.xml.ws.api.server.WSEndpoint;
import com.sun.xml.ws.binding.BindingImpl;
import com.sun.xml.ws.transport.http.server.EndpointImpl;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.ws.Endpoint;

public class ExternalEndpoint {

    /**
     * Held so the static method can create the inner ServerContainer.
     */
    private static ExternalEndpoint instance = new ExternalEndpoint();


    @SuppressWarnings({"unchecked"})
    public static Endpoint createEndpoint(HttpContext context, final WsdlAPI soapEndpointContent, QName name, final QName serviceName, String wsdlLocation) throws MalformedURLException {
        final Class implementorClass = soapEndpointContent.soapServer.getClass();
        // One implementation object serves every request, reached through the invoker of a
        // singleton instance resolver.
        final Invoker invoker = InstanceResolver.createSingleton(soapEndpointContent.soapServer).createInvoker();
        // wsdlLocation is read as a local file path and turned into a file URL, which can throw
        // MalformedURLException.
        WSEndpoint endpoint = WSEndpoint.create(implementorClass,
                true,
                invoker,
                serviceName,
                name,
                instance.new ServerContainer(),
                BindingImpl.create(BindingID.SOAP11_HTTP),
                SDDocumentSource.create(new File(wsdlLocation).toURI().toURL()),
                null, null, false);

        // The returned EndpointImpl joins the built WSEndpoint to the supplied HTTP context.
        return new EndpointImpl(endpoint, context);
    }

    /**
     * Exposes only the Module SPI, with an initially empty bound-endpoint list. Any other SPI type
     * gets null.
     */
    private class ServerContainer extends Container {

        private Module module = new Module() {
            private List<BoundEndpoint> boundEndpoints = new ArrayList<BoundEndpoint>();

            @Override
            public ArrayList<BoundEndpoint> getBoundEndpoints() {
                // The cast holds because the field is always an ArrayList.
                return (ArrayList<BoundEndpoint>) boundEndpoints;
            }

        };

        @Override
        public <T> T getSPI(Class<T> spiType) {
            // Only the exact Module class matches, because the check compares class identity.
            if (spiType == Module.class) {
                return spiType.cast(module);
            }
            // Every other SPI request, including subtypes of Module, gets null.
            return null;
        }
    }
}
