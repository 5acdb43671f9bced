package com.zenriza.engine.wsdl;

import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Provider;

/**
 * Answers a whole SOAP request message by running the delivery that its SOAPAction names. When the
 * engine compiles its own endpoint class at start (soapServerStartWithJdk), that class extends this
 * one and carries the annotations; otherwise SoapServer2 is used.
 */
public class SoapServer implements Provider<SOAPMessage>, ISoapServer {

	private WsdlAPI api;

	@Override
	public void initialize(WsdlAPI api) {
		this.api = api;
	}

	@Override
	public SOAPMessage invoke(SOAPMessage request) {
		return new Invocation(request, api).invoke();
	}
}
