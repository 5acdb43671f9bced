/*
 * Serves the REST side of a web-service endpoint: it answers CORS preflight requests, redirects a
 * "swagger-ui" query to the Swagger UI page, returns a generated Swagger 2.0 or OpenAPI 3 document
 * for the "default" catalog, and hands every other request to the parent handler. parseURI
 * overrides the parent's URL resolution. It takes the first path segment after the context path as
 * a catalog name and picks the one delivery of that catalog whose rules match the remaining
 * segments and the HTTP method.
 */
package com.zenriza.engine.wsdl;

import com.zenriza.engine.common.swagger2.IOpenAPI;
import com.zenriza.engine.delivery.Delivery;
import com.zenriza.engine.main.repository.stores.HttpRepositoryStore;
import com.zenriza.runtime.json.JsonNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;

public class HttpRestEndpoint03 extends HttpRestEndpoint02{
	public HttpRestEndpoint03(WsdlAPI wsdlAPI) {
		super(wsdlAPI);
	}

	@Override
	public void handle(HttpExchange httpExchange) throws IOException {
		// OPTIONS preflight requests get permissive CORS headers and an empty 200 reply; length 0
		// in sendResponseHeaders means a chunked body, which the close ends at once.
		if (httpExchange.getRequestMethod().equalsIgnoreCase("options")) {
			httpExchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
			httpExchange.getResponseHeaders().set("Access-Control-Allow-Methods", "*");
			httpExchange.getResponseHeaders().set("Access-Control-Allow-Headers", "*");
			httpExchange.sendResponseHeaders(200, 0);
			httpExchange.getResponseBody().close();
	        return;
		}
		// Every other response allows any origin too; the header has to be set here, before any
		// branch below sends headers.
		httpExchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
		String query = httpExchange.getRequestURI().getQuery();
		if (query != null) {
			// Only an exact query string is recognised; "swagger-ui&x=1" falls through to the
			// parent.
			if (query.equals("swagger-ui")) {
	    		Headers responseHeaders = httpExchange.getResponseHeaders();
	    		String path = httpExchange.getHttpContext().getPath();
	    		httpExchange.getRequestURI();
	    		httpExchange.getLocalAddress();
	    		
				String url = SoapService.getWsdlApi().getURL();
				url = url.substring(0, url.length()-1);
				String redirect = url + "/app/swagger-ui/index.html";
				String _currentUrl = url + path + "/" + "default" + "?openapi3.json";
				String currentUrl = URLEncoder.encode(_currentUrl,"UTF-8");
				responseHeaders.set("Location",redirect+"?url="+currentUrl);
	    		
				// Length -1 declares no body, so the exchange can be closed right after the
				// redirect headers.
				httpExchange.sendResponseHeaders(302, -1);
				httpExchange.close();
				return;
			} else {
				// Only these two exact queries produce a document; the spec version follows from
				// the query, and the catalog is always "default" whatever the request path is.
				if (query.equals("swagger2.json")||query.equals("openapi3.json")) {
					String jsonSchemaFileName = query;
					com.zenriza.engine.wsdl.DeliveryRestAPIHelper.Spec spec = null;
	                if(jsonSchemaFileName.equals("swagger2.json")) {
	                	spec = DeliveryRestAPIHelper.Spec.SWAGGER20;
	                } else if(jsonSchemaFileName.equals("openapi3.json")) {
	                	spec = DeliveryRestAPIHelper.Spec.OPENAPI303;
	                }  
	    			String startPath=httpExchange.getHttpContext().getPath();
	    			httpExchange.getRequestURI().getPath();
	    			httpExchange.getRequestURI().getPath().indexOf(startPath);
	    			try {
						com.zenriza.engine.wsdl.DeliveryRestAPIHelper.Catalog catalog = wsdlApi.deliveryRestHelper.getCatalog("default");
		                
						IOpenAPI openAPI = catalog.getOpenAPISpec(spec);
						// The definition is serialized to a generic object and then written as
						// UTF-8 JSON into a buffer, so a failure while building it still leaves
						// the headers unsent and a 500 possible.
						Object openAPIspec = IOpenAPI.serialize(openAPI.getDefinition());
						
		                ByteArrayOutputStream baos = new ByteArrayOutputStream();
		   				JsonNode.serialize(openAPIspec, baos, "UTF-8");
		   				httpExchange.getResponseHeaders().set("Content-Type", "application/json;charset=\"UTF-8\"");
		                httpExchange.getRequestBody();
		                httpExchange.getRequestMethod();
		                httpExchange.getRequestMethod();
		                // Length 0 means chunked transfer; the finally block closes the body,
		                // which ends the response on success and after every caught failure.
		                httpExchange.sendResponseHeaders(200, 0);
		                httpExchange.getResponseBody().write(baos.toByteArray());
		                return;
						
					} catch (IllegalArgumentException e1) {
						e1.printStackTrace();
						// Each caught failure yields an empty 500; no error text reaches the
						// client.
						httpExchange.sendResponseHeaders(500, -1);
						return;
					} catch (IllegalAccessException e1) {
						e1.printStackTrace();
						httpExchange.sendResponseHeaders(500, -1);
						return;
					} catch (XMLStreamException e1) {
						e1.printStackTrace();
						httpExchange.sendResponseHeaders(500, -1);
						return;
					}finally{
						httpExchange.getResponseBody().close();
					}
				}	
			}
		}
		
		// Requests with no query, or with a query not handled above, take the parent's handling,
		// keeping the CORS header set earlier.
		super.handle(httpExchange);

	}


	/**
	 * Resolves the request path to a catalog and one delivery. The path must begin with the
	 * context path; the rest, without a leading slash, is split by getParts, the first part names
	 * the catalog and the remaining parts are matched against that catalog's deliveries. An
	 * unknown catalog, no remaining parts, no match or two different matches are all thrown as
	 * RuntimeException.
	 */
	@Override
	URIParse parseURI(HttpExchange httpExchange,String contentType)
			throws UnsupportedEncodingException {
		URIParse urlParse = new URIParse();
		urlParse.contentType = contentType;
		
  	    String startPath=httpExchange.getHttpContext().getPath();
  	    String currentPath=httpExchange.getRequestURI().getPath();
   	    // indexOf must return 0; a context path found later in the path, or not at all, is
   	    // rejected in the final else.
   	    int index=httpExchange.getRequestURI().getPath().indexOf(startPath);
   	    
  	    if (index == 0){
		    // Example: context "/rest" and path "/rest/sales/orders/42" give lastPart
		    // "sales/orders/42".
		    String lastPart = currentPath.substring(index+startPath.length());
		    if (lastPart.startsWith("/"))
	    	   lastPart = lastPart.substring(1);
		    urlParse.localPath = lastPart;
		    urlParse.parts = new ArrayList<>();
		    
		    urlParse.parts.addAll(getParts(lastPart));
		    
		    // In the example, "sales" names the catalog, and the parts left for matching are
		    // ["orders", "42"].
		    String catalogName = urlParse.parts.get(0); 
		    DeliveryRestAPIHelper.Catalog catalog = wsdlApi.deliveryRestHelper.getCatalog(catalogName);
		    if (catalog == null)
		    	throw new RuntimeException(Messages.getString("HttpRestEndpoint03.0")+catalogName);
		    //removing catalogName from list
		    urlParse.parts.remove(0);
		    if (urlParse.parts.size() > 0){ 
			    List<String> matchedParts = urlParse.parts;
			    // Every delivery of the catalog is checked, not just up to the first match, so
			    // that a second, different match can be detected; matchedParts keeps the parts
			    // belonging to the accepted delivery.
			    for (WsdlAPI.DeliveryInfo di: catalog.getDeliveryInfo()){
			    	Delivery _delivery = di.deliv;
			    	
			    		boolean ok = false;
			    		List<String> deliveryParts = urlParse.parts;
			    		
	    	    	    // Deliveries with a URL path template are matched through testRequest; the
	    	    	    // others fall back to matching by name in the else branch.
	    	    	    if (_delivery.getHttpRestDeliveryProperties() != null && !_delivery.getHttpRestDeliveryProperties().isUrlPathTemplateNotSet()) {
		    	    		String defaultPath = null;

		    	    	    // A repository of type HttpRepositoryStore can set a default delivery
		    	    	    // path. When it is set, a template match on the full parts counts only
		    	    	    // for deliveries inside that folder: default "api" accepts
		    	    	    // "api/orders" but not "misc/orders".
		    	    	    if (wsdlApi.repo.getInfo() instanceof HttpRepositoryStore) {
	    			        	HttpRepositoryStore repostore = (HttpRepositoryStore) wsdlApi.repo.getInfo();
	    			        	defaultPath = repostore.getDefaultDeliveryPath();	    			            
		    	    	    }
		    	    	    
		    	    	    if (_delivery.getHttpRestDeliveryProperties().testRequest(urlParse.parts)) {
			    	    		if (defaultPath == null || defaultPath.isEmpty()) {
			    	    			ok = true;
		    	    			} else {
		    	    				if (_delivery.getName().startsWith(defaultPath+"/")) {
		    	    					ok = true;
		    	    				}
		    	    			}
		    	    		} else {		    		
		    	    			// The first two parts are taken as a folder prefix of the delivery
		    	    			// name. The rest is tested on a copy, so the shared list stays
		    	    			// whole for every delivery checked after this one; the delivery
		    	    			// that matches gets the shortened parts.
		    	    			if (urlParse.parts.size() > 2) {
			    	    			if (_delivery.getName().startsWith(urlParse.parts.get(0)+"/"+urlParse.parts.get(1)+"/")) {
			    	    				ArrayList<String> restParts = new ArrayList<>(urlParse.parts.subList(2, urlParse.parts.size()));
			    	    				if (_delivery.getHttpRestDeliveryProperties().testRequest(restParts)) {
			    	    					ok = true;
			    	    					deliveryParts = restParts;
			    	    				}
			    	    			}
		    	    			}
		    	    		}      
	    	    		}
	    	    	    
	    	    		else {
		    	    		// Without a template, a single part matches a delivery of exactly that
		    	    		// name only for GET. Otherwise it matches a delivery whose last name
		    	    		// segment equals the part, provided the repository reports the part as
		    	    		// existing; any exception from that check counts as no match.
		    	    		if (urlParse.parts.size() == 1) {
	    		    			if (_delivery.getName().equals(urlParse.parts.get(0)) &&
	    		    				httpExchange.getRequestMethod().equalsIgnoreCase("get")){
	    		    				ok = true;
	    		    			} else {
	    		    				try {
	    		    		    		if (_delivery.getName().substring(_delivery.getName().lastIndexOf("/") + 1).equals(urlParse.parts.get(0)) &&
	    		    		    				wsdlApi.repo.exists(urlParse.parts.get(0)))
	    		    		    			ok = true;
	    		    				} catch(Exception ex){};
	    		    			}
	    		    		} else {	    	    			
	   	    	    			// With several parts, everything after the first slash of lastPart
	   	    	    			// (the path without the catalog name) must equal the delivery
	   	    	    			// name, so "sales/folder/orders" matches the delivery
	   	    	    			// "folder/orders".
	   	    	    			if (lastPart.substring(lastPart.indexOf("/") + 1).equals(_delivery.getName())){
	   	    	    				ok = true;
	   	    	    			}
	    		    		}   
	    	    		}
	    	    		        	    	    	    

		    	    if (ok){
		    	    	// A delivery with REST properties must also accept the request's HTTP
		    	    	// method; a delivery without them accepts any method.
		    	    	if (_delivery.getHttpRestDeliveryProperties() != null && !_delivery.getHttpRestDeliveryProperties().testMethod(httpExchange.getRequestMethod())) ok = false;
		    	    }
		    	    		
		    	    if (ok){
		    	    	// Two different matching deliveries make the request ambiguous and raise
		    	    	// an error naming both; the same delivery object matching again is
		    	    	// accepted.
		    	    	if (urlParse.delivery != null && urlParse.delivery != _delivery)
		    	    		throw new RuntimeException(Messages.getString("HttpRestEndpoint03.1")+urlParse.printRequest(httpExchange)+Messages.getString("HttpRestEndpoint03.2")+urlParse.delivery.getName()+" "+_delivery.getName());
		    	    	urlParse.delivery = _delivery;
		    	    	matchedParts = deliveryParts;
		    	    }
			    }
			    // The stored parts are those of the last accepted delivery, shortened when it
			    // matched through a folder prefix and otherwise the parts without the catalog
			    // name.
			    urlParse.parts = matchedParts;
			    
			    if (urlParse.delivery == null)
		    	    throw new RuntimeException(Messages.getString("HttpRestEndpoint03.3")+urlParse.printRequest(httpExchange));
		    } else {
		    	throw new RuntimeException(Messages.getString("HttpRestEndpoint03.4"));
		    }
	   	} else
	   	    throw new RuntimeException(Messages.getString("HttpRestEndpoint03.5"));
			    
	   	return urlParse;		
	}	
}
