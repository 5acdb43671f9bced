package com.zenriza.engine.wsdl;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the SAX handlers that read deliveries and SOAP requests; a subclass overrides the
 * callbacks it needs.
 */
public class MyContentHandler extends DefaultHandler {
}
