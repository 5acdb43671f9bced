package com.zenriza.engine.wsdl;

/**
 * The SOAP endpoint implementation that WsdlAPI publishes on '/' and '/wsi/'.
 */
public interface ISoapServer {

	/**
	 * Called once before the endpoints are published.
	 */
	void initialize(WsdlAPI api);
}
