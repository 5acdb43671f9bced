/*
 * Builds a Swagger 2.0 definition for a catalog of deliveries and writes it to a file. The
 * constructor sets the info block and the scheme, which is https when a secure protocol is
 * configured. It also declares basic authentication when Global.hasUser() holds. addDelivery is
 * called once per delivery and adds one path, with one operation per HTTP method. Each operation
 * gets consumes and produces types, parameters, body schemas and responses taken from the
 * delivery's REST properties, parameters and routes. serializeFile writes whatever has been
 * accumulated to filePath, so it belongs after all addDelivery calls.
 */
package com.zenriza.engine.wsdl;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.swagger2.IOpenAPI;
import com.zenriza.engine.common.swagger2.SwaggerDefinition;
import com.zenriza.engine.delivery.Delivery;
import com.zenriza.runtime.wsdl.HttpRestDeliveryProperties;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLStreamException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Swagger20 implements DeliveryRestAPIHelper.IOpenAPISpec {
    private Logger logger = LogManager.getLogger( Swagger20.class);

    SwaggerDefinition swaggerDef;
    String filePath ;

    /**
     * Keyed by the wrapped delivery's getName(), so adding a second delivery with the same name
     * replaces the earlier entry.
     */
    Map<String, WsdlAPI.DeliveryInfo> list = new HashMap<>();
	
	Swagger20(String catalogName, String filePath, String basePath) {
		swaggerDef = new SwaggerDefinition(basePath);
		this.filePath = filePath;
		SwaggerDefinition.Info info = swaggerDef.newInfo();
		info.description = "description";
		info.title = catalogName;
		info.version = "version";
		
		// Specifier le secure protocol
		if (Global.webServiceSecureProtocolType != null) {
		    swaggerDef.addSchemes("https");
		}else {
		    swaggerDef.addSchemes("http");
		}
		// Adds a "BasicAuth" security definition and a document-wide security reference, so every
		// operation is described as requiring it.
		if ( Global.hasUser()) {
		    swaggerDef.getSecurityDefinition().put("BasicAuth", new SwaggerDefinition.Security());
		    swaggerDef.setSecurity(List.of(new SwaggerDefinition.SecurityRef()));
		}

	}
	
    @Override
    public  void addDelivery(WsdlAPI.DeliveryInfo deliv, Map<String, String> jsonSchemas) {
        // Any exception is only logged as a warning, so a failing delivery may leave a partly
        // built path in swaggerDef while the caller carries on.
        try {
            list.put(deliv.deliv.getName(), deliv);
            
            List<String> methods = new ArrayList<>();
            Set<String> tags = new HashSet<>();
            
            // The path defaults to "/" + deliv.name. A configured path template replaces it and
            // gets a leading slash if it lacks one, for example "orders/{id}" becomes
            // "/orders/{id}".
            String _path = "/" + deliv.name;
            boolean form = false;
            String rct = null;
            // check methods
            if (deliv.deliv.getHttpRestDeliveryProperties() != null ) {
                rct =  deliv.deliv.getHttpRestDeliveryProperties().getRequestContentType();
                // The form flag later changes both the default method and where input parameters
                // are placed ("formData").
                if ( rct != null && rct.equals("application/x-www-form-urlencoded")) {form = true;}
                methods.addAll(deliv.deliv.getHttpRestDeliveryProperties().getMethods());
                
                
                if ( deliv.deliv.getHttpRestDeliveryProperties().getPathTemplate() != null ) {
                    _path = deliv.deliv.getHttpRestDeliveryProperties().getPathTemplate();
                    if (! _path.startsWith("/") ) { _path = "/" + _path;}
                }
                tags.addAll(deliv.deliv.getHttpRestDeliveryProperties().getTags());
            }
            
            // With no configured methods, a delivery taking no input and not using form encoding
            // is exposed as GET; every other case is exposed as POST.
            if ( methods.isEmpty() ) {
                if ( deliv.deliv.getInputType() == Delivery.InOutType.nothing && form == false) methods.add("get");
                else methods.add("post");
            }
            
            // === PATH
            SwaggerDefinition.Path path = swaggerDef.newPath(_path);

            // === METHOD     
	        for ( String meth : methods ) {
	            SwaggerDefinition.Method method = path.newMethod(meth);
	            // With several methods the operationId gets a method suffix so the ids stay
	            // distinct. For example, delivery "order" with get and post yields
	            // computeName("order_get") and computeName("order_post").
	            if (methods.size()>1) method.setOperationId(IOpenAPI.computeName(deliv.name + "_" + meth));
	            else  method.setOperationId(IOpenAPI.computeName(deliv.name) );
	            // An explicit request content type wins. Otherwise json, mix and other inputs
	            // consume application/json, xsd consumes text/xml, and any other input type
	            // declares none.
	            if ( rct != null ) method.addConsumes( rct );
                if ( rct == null ) {
                    switch(  deliv.deliv.getInputType()) {
                        case json:
                            case mix:
                                case other:
                                    method.addConsumes("application/json");
                                    break;
                        case xsd:
                            method.addConsumes("text/xml");
                            break;
                        default:
                            break;
                    }
                }
				// Produces types follow the output type the same way; output types not listed add
				// nothing.
				switch(  deliv.deliv.getOutputType()) {
                    case json:
                        case other:
                            case mix:
                                method.addProduces("application/json");
                                break;
                    case xsd:
                        method.addProduces("text/xml");
                        break;
                    default:
                        break;
                }
                method.addTags(tags);
            
	            // ----- deliv name  configuration name
	            if ( deliv.deliv.isExternalized() ) {
	                // Externalized deliveries need a required string header naming the
	                // configuration. When a configuration code exists, its allowed values come
	                // from splitting it on single spaces, for example "A B" gives [A, B].
	                SwaggerDefinition.Parameter param = method.newParameter("X-Delivery-Configuration-Name");  
	                if ( deliv.deliv.getConfigurationCode() != null ) {
	                    param.setEnumValues(Arrays.asList(deliv.deliv.getConfigurationCode().split(" ")));
	                }
                    param.setType("string");
                    param.setIn("header"); 
                    param.required= true;
	            }
	            
	            
	            // ----- OTHER NAME
	            for ( Map.Entry<String, Delivery.Parameter> entry : deliv.deliv.getParameters().entrySet() ) {
	                if ( entry.getValue().isInput() ) {
	                    String in = "query";
	                    boolean required = false;
	                    String name = entry.getKey();
	                    // Each input parameter is placed by precedence. It becomes a required path
	                    // parameter if a replacement exists; otherwise a header under the mapped
	                    // header name; otherwise formData for form requests; otherwise an optional
	                    // query parameter.
	                    HttpRestDeliveryProperties.ParameterReplacement pr = deliv.deliv.getHttpRestDeliveryProperties() != null ? deliv.deliv.getHttpRestDeliveryProperties().getParameterReplacement(name) : null;
	                    if ( pr != null ) {
                            in = "path";
                            required = true;
                        } else {
                            HttpRestDeliveryProperties.RequestParameterHeader rrh = deliv.deliv.getHttpRestDeliveryProperties() != null ? deliv.deliv.getHttpRestDeliveryProperties().getInputHeaderParameterName(name) : null;
                            if ( rrh != null ) {
                                name = rrh.getHeaderName();
                                in = "header"; 
                            }else   if ( form) {
                                in = "formData";
                            }
                        }
	                    
	                    SwaggerDefinition.Parameter param = method.newParameter(name);
	                    // The declared type is lowercased, for example "String" becomes "string".
	                    param.setType(entry.getValue().getType().toLowerCase());
	                    param.setIn(in); 
	                    param.required = required; 
	                }
	            }
                
	            boolean bResponse = false;
	            // === VARIOUS
	            for ( Delivery.Route route : deliv.deliv.getRoutes() ) {
	                // Schemas are found by route checksum, and routes without one add nothing. A
	                // matching route can add a body parameter, a 200 response and a default
	                // response if it is input, output and fault at once.
	                String jsonSchema = jsonSchemas.get(route.getCheckSum());                        
                    
                    //input
                    if ( jsonSchema != null  &&  route.isInput() ) {
                        SwaggerDefinition.Parameter param = method.newParameter(route.getElementName());
                        param.setIn("body");
                        
                        // The schema reference uses the name returned by the new definition rather
                        // than the element name itself.
                        SwaggerDefinition.RawDefinition def = swaggerDef.newRawDefinition(route.getElementName(), route.getCheckSum(),jsonSchema, false);
                        String name = def.name;
                        param.newSchemaRef(name);
                    }
                    //output 200
                    if ( jsonSchema != null  &&  route.isOutput() ) {
                        SwaggerDefinition.Response response = method.newResponse("200");
                        response.description = "200 response";
                        bResponse = true;
                        
                        SwaggerDefinition.RawDefinition def = swaggerDef.newRawDefinition(route.getElementName(), route.getCheckSum(),jsonSchema, false);
                        String name = def.name;
                        
                        response.newSchemaRef(name);
                    }
                    //output default
                    if ( jsonSchema != null  &&  route.isFault() ) { 
                        SwaggerDefinition.Response response = method.newResponse("default");
                        response.description = "default response";
                        bResponse = true;

                        SwaggerDefinition.RawDefinition def = swaggerDef.newRawDefinition(route.getElementName(), route.getCheckSum(),jsonSchema, false);
                        String name = def.name;
                        
                        response.newSchemaRef(name );
                    }

                }
	            
	            // Makes sure every operation has at least one response, since Swagger 2.0 requires
	            // a responses object for each operation.
	            if ( ! bResponse ) { 
	                SwaggerDefinition.Response resp = method.newResponse("default");
	                resp.description = "default response";
	            }
	            
	        }
        } catch ( Exception e ) {
            logger.warn( "unexpected" , e);
        }
	}
	
	@Override
	public void serializeFile() throws IllegalArgumentException, FileNotFoundException, IllegalAccessException, XMLStreamException {
	    swaggerDef.writeFile( filePath );
	}


	@Override
	public Object getDefinition() {
		return swaggerDef;
	}

	@Override
	public String getFileName() {
		// Returns only the last path element, for example "/data/api.json" gives "api.json".
		return new File(filePath).getName();
	}




}
