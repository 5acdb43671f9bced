package com.zenriza.engine.wsdl;

import javax.xml.ws.Service;
import javax.xml.ws.ServiceMode;
import javax.xml.ws.WebServiceProvider;

/**
 * The SoapServer used with the JAX-WS runtime library: ExternalEndpoint gives it the service, the
 * port and the WSDL file of each endpoint.
 */
@ServiceMode(value = Service.Mode.MESSAGE)
@WebServiceProvider
public class SoapServer2 extends SoapServer {
}
