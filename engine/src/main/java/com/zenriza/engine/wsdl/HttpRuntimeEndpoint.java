/*
 * Handles runtime calls sent over HTTP once the caller's address passes
 * HttpSoapWrapper.testAddress. It reads the call from the request body or from the
 * Params-In-Header header, and resolves a remote session from the session-id header, the remote
 * host and the authenticated user. HttpRuntimeInvoker then runs the call, and the result goes back
 * as JSON, gzip-compressed when asked for. handleError turns failures into 403 or 400 replies, and
 * the response body is closed in every case.
 */
package com.zenriza.engine.wsdl;

import com.zenriza.engine.common.IRemoteSessionV01;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.exceptions.RemoteEngineExceptionI;
import com.zenriza.engine.security.PrivilegeException;
import com.zenriza.engine.remote.RemoteSessionManagement;
import com.zenriza.runtime.json.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class HttpRuntimeEndpoint implements HttpHandler{
	private HttpRuntimeInvoker invoker = new HttpRuntimeInvoker();
	
    public HttpRuntimeEndpoint(WsdlAPI wsdlAPI) throws RemoteEngineExceptionI,EngineExceptionI {	
    }

    @Override
    public void handle(HttpExchange httpExchange) throws IOException {
        try {
	        // Rejected addresses get a 403 whose text includes the caller's IP; length 0 means a
	        // chunked body, ended by the close.
	        if (!HttpSoapWrapper.testAddress(httpExchange)) {
	            httpExchange.sendResponseHeaders(403, 0);
	            String body = Messages.getString("HttpRuntimeEndpoint.0")
	            		+httpExchange.getRemoteAddress().getAddress().getHostAddress()
	            		+Messages.getString("HttpRuntimeEndpoint.1");
	            httpExchange.getResponseBody().write(body.getBytes());
	            httpExchange.close();
	            return;
	        }
	        
	        
	        String paramsInHeader = httpExchange.getRequestHeaders().getFirst("Params-In-Header");
	        
        	String contentEncoding = httpExchange.getRequestHeaders().getFirst("Content-Encoding");
    		// Only the exact value "gzip" counts for both headers; an Accept-Encoding such as
    		// "gzip, deflate" gets an uncompressed reply.
    		boolean inputGzip = contentEncoding != null && contentEncoding.equals("gzip");

        	String acceptEncoding = httpExchange.getRequestHeaders().getFirst("Accept-Encoding");
    		boolean outputGzip = acceptEncoding != null && acceptEncoding.equals("gzip");
	        
    		InputStream in = httpExchange.getRequestBody();
    		InputStream dataIn = null;
    		// parameters passed in the header: the request body becomes the data stream
	        if (paramsInHeader != null) {
	        	dataIn = in;
	        	byte[] bytes = paramsInHeader.getBytes("UTF-8");
	        	in = new ByteArrayInputStream(bytes);
	    		if (inputGzip) {
	    			in = new GZIPInputStream(in);
	    		}
	        }
	        
    		String username = null;
    		// Without an authenticator getPrincipal returns null; the resulting exception, like
    		// any other here, leaves username null.
    		try {
    			username = httpExchange.getPrincipal().getUsername();
    		} catch(Exception ex) {};
    		
    		String sessionId = httpExchange.getRequestHeaders().getFirst("com.zenriza.engine.common.EngineFactory.sessionId");
            IRemoteSessionV01 remoteSession = RemoteSessionManagement.INSTANCE.getRemote(
            		sessionId, 
            		httpExchange.getRemoteAddress().getAddress().getHostAddress(), 
            		username);
            
            // The result can be any object JsonNode can serialize; it is buffered whole before
            // anything is sent.
            Object output = invoker.invokeRuntimeMethod(in, dataIn, remoteSession);
            
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// finish writes the gzip trailer into the buffer without closing it, so the full
			// compressed length is known before headers are sent.
			if (outputGzip) {
				GZIPOutputStream gos = new GZIPOutputStream(baos);
				JsonNode.serialize(output, gos, "UTF-8");
				gos.finish();
				httpExchange.getResponseHeaders().set("Content-Encoding", "gzip");
			} else {
				JsonNode.serialize(output, baos, "UTF-8");
			}
			byte[] bytes = baos.toByteArray();
			
			// The exact byte length is declared, so this reply is not chunked.
			httpExchange.sendResponseHeaders(200, bytes.length); 
            httpExchange.getResponseBody().write(bytes);
            
        } catch(Throwable ex){
        	handleError(ex, httpExchange);
        } finally {
        	httpExchange.getResponseBody().close();
        }
    }
    
    /**
     * Unwraps one level of InvocationTargetException so the invoked method's own exception is
     * classified, and rethrowing it inside try lets the catch clauses dispatch on its type.
     * PrivilegeException becomes a 403 with its full stack trace as text, or its message if
     * printing fails. Anything else is printed to the error stream and becomes a 400 carrying its
     * toString. Both bodies use the platform default charset.
     */
    private void handleError(Throwable t, HttpExchange httpExchange) throws IOException { 
    	if (t instanceof InvocationTargetException) {
    		t = ((InvocationTargetException) t).getTargetException();
    	} 
    	try {
    	    throw t;
    	} catch (PrivilegeException ex) {
            String message = null;
            try {
            	ByteArrayOutputStream bos = new ByteArrayOutputStream();
            	ex.printStackTrace(new PrintStream(bos));
            	message = new String(bos.toByteArray());
            } catch (Exception e) {
            	message = ex.getMessage();
            }
            
            byte[] messageBytes = message.getBytes();
            httpExchange.sendResponseHeaders(403, messageBytes.length); 
            httpExchange.getResponseBody().write(messageBytes);
		} catch (Throwable e) {
			t.printStackTrace();
			byte[] errorBytes = t.toString().getBytes();
	        httpExchange.sendResponseHeaders(400, errorBytes.length); 
	        httpExchange.getResponseBody().write(errorBytes);
        } 
    }
}
