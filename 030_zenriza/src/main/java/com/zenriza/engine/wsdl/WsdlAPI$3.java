package com.zenriza.engine.wsdl;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Every exchange must pass HttpSoapWrapper.isAuthorized before the wrapped handler sees it.
 */
class WsdlAPI$3 implements HttpHandler {
	private WsdlAPI api;
	private final HttpHandler handler;

	WsdlAPI$3(WsdlAPI api, HttpHandler paramHttpHandler) {
		this.api = api;
		handler = paramHttpHandler;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		if (!HttpSoapWrapper.isAuthorized(exchange)) {
			// A length of 0 announces a body of unknown length; closing right away ends the
			// response with no body.
			exchange.sendResponseHeaders(403, 0L);
			InetSocketAddress sock = exchange.getRemoteAddress();
			String host = sock.getHostString();
			String hostname = sock.getHostName();
			exchange.close();
			api.logger.info("Host: " + ((host != null) ? host : hostname) + " is not authorized (403 Forbidden)");

			return;
		}
		handler.handle(exchange);
	}
}
