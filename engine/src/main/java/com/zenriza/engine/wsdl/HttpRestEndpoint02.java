/*
 * Handles REST requests whose path names a delivery after "/2/": it checks authorization, turns
 * the query string, form body, path segments and headers into "~/"-prefixed parameters, and runs
 * the delivery through InvocationRest. An anonymous InvocationRest.Handler supplies the callbacks:
 * onPrepare maps request data following the delivery's HTTP REST properties and enforces the
 * REST-mode resource rules, onResult writes status, headers and body, and onMissingDelivery
 * answers 404. One-element arrays let those callbacks pass the content type along and record that
 * an error status was already sent, so the final catch does not send a second one.
 */
package com.zenriza.engine.wsdl;

import com.zenriza.engine.common.CommonUtils;
import com.zenriza.engine.common.objects2.IVariable;
import com.zenriza.engine.delivery.Delivery;
import com.zenriza.engine.delivery.DeliveryParameter;
import com.zenriza.engine.delivery.SoapElementBuilder;
import com.zenriza.runtime.wsdl.HttpRestDeliveryProperties;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpRestEndpoint02 implements HttpHandler {

    private WsdlAPI api = null;

    public HttpRestEndpoint02(WsdlAPI api){
        this.api = api;
    }

    /**
     * Returns the first value of the named header, or null when the header is absent or has no
     * values.
     */
    private static String getHeader(Headers headers, String name){
        @SuppressWarnings("unchecked")
		List<String> l = headers.get(name);

        if (l==null || l.size() <= 0)
            return null;

        return l.get(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // Array of one element so the anonymous handler can set it; 1 means an error status has
        // already been sent.
        final int[] errorFlag = new int[1];
        try {

            if (!HttpSoapWrapper.isAuthorized(exchange)){
                // A length of 0 starts a chunked response; the body stream is still closed by the
                // finally block.
                exchange.sendResponseHeaders(403, 0);
                InetSocketAddress remoteIp=exchange.getRemoteAddress();
                String hostAdresse=remoteIp.getHostString();
                String hostname=remoteIp.getHostName();
                this.api.logger.info("Host: " + (hostAdresse != null ? hostAdresse : hostname) + " is not authorized (403 Forbidden)");
                return;
            }

            URI requestURI = exchange.getRequestURI();
            String contentType = getHeader(exchange.getRequestHeaders(), "Content-Type");
            boolean formEncoded = contentType != null
                                   && contentType.contains("application/x-www-form-urlencoded");
            // Query parameters are read first and form-encoded body fields are merged over them,
            // so "?a=1" with body "a=2" yields a=2.
            Map<String,String> query = HttpSoapWrapper.parseQuery(requestURI.getQuery());

            if (formEncoded) {
                // Reading the body here consumes the request stream that is later handed to
                // InvocationRest, and onPrepare rejects deliveries with an input resource in this
                // mode.
                ByteArrayOutputStream in = new ByteArrayOutputStream();
                InvocationRest.copyStream(exchange.getRequestBody(), in);
                String requestBody = new String(in.toByteArray(), "UTF-8");
                query.putAll(HttpSoapWrapper.parseQuery(requestBody));
            }

            Map<String, String> initialParameters = new HashMap<String, String>();
            // Every request field becomes a parameter prefixed with "~/", e.g. "id=5" gives "~/id"
            // = "5".
            for (String var : query.keySet()){
                String value = query.get(var);
                initialParameters.put("~/" + var, value);
            }
            initialParameters.put("~/CORE_HTTP_REQUEST_METHOD",exchange.getRequestMethod());

            // The delivery name is the first segment after "/2/" and any further segments become
            // extPathParts; for "/rest/2/orders/42/items" the name is "orders" and the parts are
            // ["42", "items"].
            int pathIndex = requestURI.getPath().indexOf("/2/");
            String deliveryName = requestURI.getPath().substring(pathIndex+3);
            int index = deliveryName.indexOf("/");
            List<String> extPathParts = new ArrayList<String>();

            if (index > -1){
                String extPath = deliveryName.substring(index+1);
                deliveryName = deliveryName.substring(0, index);
                extPathParts.addAll(Arrays.asList(extPath.split("/")));
            }

            InvocationRest invocationRest = new InvocationRest(exchange.getRequestBody(),
                    exchange.getResponseBody(),
                    deliveryName,
                    api,
                    initialParameters);

            String logLevel = getHeader(exchange.getRequestHeaders(), "X-logLevel");
            String parentSessionId = getHeader(exchange.getRequestHeaders(), "X-parentSessionId");
            String sessionName = getHeader(exchange.getRequestHeaders(), "X-sessionName");

            String keepInputMessageStr = getHeader(exchange.getRequestHeaders(), "X-keepInputMessage");
            String keepOutputMessageStr = getHeader(exchange.getRequestHeaders(), "X-keepOutputMessage");
            String keepFaultMessageStr = getHeader(exchange.getRequestHeaders(), "X-keepFaultMessage");

            invocationRest.setInputStrategy(keepInputMessageStr);
            invocationRest.setOutputStrategy(keepOutputMessageStr);
            invocationRest.setFaultStrategy(keepFaultMessageStr);

            Integer logLevelInt = null;

            // A non-numeric X-logLevel makes Integer.valueOf throw, which the outer catch turns
            // into a 500 response; an absent or empty header leaves the level null.
            if (logLevel != null && !logLevel.isEmpty())
                logLevelInt = Integer.valueOf(logLevel);

            // Carries the delivery's media type from onPrepare to onResult.
            final String[] contentTypes = new String[1];
            invocationRest.invoke(new InvocationRest.Handler() {
                @Override
                public void onMissingDelivery() throws IOException {
                    // The flag stops the outer catch from sending a second status.
                    exchange.sendResponseHeaders(404, 0L);
                    errorFlag[0] = 1;
                }

                @Override
                public void onPrepare(Delivery delivery, Map<String, String> parameters) throws IOException {
                    HttpRestDeliveryProperties httpRestDeliveryProperties = delivery.getHttpRestProperties();

                    // extractRequestInf also enables copying every remaining request header
                    // further below.
                    if (httpRestDeliveryProperties != null && httpRestDeliveryProperties.extractRequestInf())
                        parameters.put("~/CORE_HTTP_REQUEST_URL", exchange.getRequestURI().toString());

                    if (httpRestDeliveryProperties != null && httpRestDeliveryProperties.getRequestBodyMapper()!=null) {
                        HttpRestDeliveryProperties.BodyMapper mapper = httpRestDeliveryProperties.getRequestBodyMapper();
                        String body = null;

                        if (mapper != null ) {
                            // The whole body is read in the mapper's charset, or the platform
                            // default when it names none; an empty body falls back to the mapper's
                            // configured value before being stored under its parameter name.
                            body = new String(CommonUtils.inputStreamToByteArray(exchange.getRequestBody()), mapper.getCharset() != null ? mapper.getCharset() : Charset.defaultCharset().name());

                            if (body == null || body.isEmpty())
                                body = mapper.getValue();

                            if (body != null)
                                parameters.put("~/"+mapper.getParameterName(), body);
                        }
                    }

                    Set<Integer> handledParts = new HashSet<Integer>();

                    // Path parameters are mapped only when extra segments exist, so replacement
                    // defaults are not applied to a bare delivery path.
                    if (extPathParts.size() > 0) {

                        if (httpRestDeliveryProperties != null && httpRestDeliveryProperties.getParameterReplacement() != null) {
                            for(HttpRestDeliveryProperties.ParameterReplacement p : httpRestDeliveryProperties.getParameterReplacement()){
                                int position = p.getPosition();
                                String parameterName = p.getName();
                                // Positions are 1-based: with parts ["42", "items"], position 1
                                // yields "42", while position 3 exceeds the size and takes the
                                // replacement's default value; a position counts as handled only
                                // when both name and value are non-null.
                                String value = extPathParts.size() >= position ? extPathParts.get( position - 1) : p.getValue();

                                if (parameterName != null && value != null) {
                                    handledParts.add(position);
                                    parameters.put("~/"+parameterName, value);
                                }
                            }
                        }

                        // Segments not claimed by a replacement keep a generic name, e.g. "items"
                        // at position 2 becomes "~/CORE_HTTP_REQUEST_URL_PART_2".
                        for (int i = 1; i <= extPathParts.size(); i++) {
                            if (!handledParts.contains(i))
                                parameters.put("~/CORE_HTTP_REQUEST_URL_PART_" + i, extPathParts.get(i - 1));
                        }
                    }

                    Set<String> headers = new HashSet<String>();
                    if (httpRestDeliveryProperties != null && httpRestDeliveryProperties.getInputHeaderMapper()!=null) {
                        for (HttpRestDeliveryProperties.RequestParameterHeader  header : httpRestDeliveryProperties.getInputHeaderMapper()) {
                            List<String> value = null;
                            // Header names are matched ignoring case and only the first value is
                            // used; if the request lacks the header, the mapper's default value,
                            // when set, is stored instead.
                            for (Map.Entry<String, List<String>>  e : exchange.getRequestHeaders().entrySet()){
                                if (e.getValue()!=null && e.getKey() != null && e.getKey().equalsIgnoreCase(header.getHeaderName())){
                                    value = e.getValue();
                                    break;
                                }

                            }

                            if (value != null && value.size() > 0){
                                // Mapped header names are recorded so the generic copy below skips
                                // them.
                                headers.add(header.getHeaderName());
                                parameters.put("~/"+header.getParameterName(), value.get(0));
                            }
                            else if (header.getValue() != null)
                                parameters.put("~/"+header.getParameterName(), header.getValue());
                        }
                    }

                    if (exchange.getRequestHeaders() != null && httpRestDeliveryProperties != null && httpRestDeliveryProperties.extractRequestInf()) {
                        for (Map.Entry<String, List<String>>  e : exchange.getRequestHeaders().entrySet()){
                            // Each remaining header is copied with only its first value, under
                            // "~/CORE_HTTP_REQUEST_HEADER_" followed by the header name.
                            if (e.getValue()!=null && !headers.contains(e.getKey()))
                                parameters.put("~/CORE_HTTP_REQUEST_HEADER_" + e.getKey(),
                                        e.getValue().get(0));
                        }
                    }

                    contentTypes[0] = delivery.getInternetMediaType();

                    int inputCount = 0;
                    int outputCount = 0;
                    // Counts the delivery's input and output resources from its metadata, and
                    // separately its output parameters.
                    for (SoapElementBuilder param : delivery.getMetaData()) {
                        if (param.getInput())
                            inputCount++;
                        if (param.getOutput())
                            outputCount++;
                    }

                    int parametersCount = 0;
                    for (DeliveryParameter param : delivery.getParameters().values()) {
                        if (param.isOutput())
                            parametersCount++;
                    }

                    // REST mode allows at most one output resource, at most one input resource, no
                    // output resource together with output parameters, and no input resource for
                    // form-encoded requests; each violation sends 500, sets the flag and aborts
                    // with an IOException.
                    if (outputCount>1) {
                        exchange.sendResponseHeaders(500, 0L);
                        errorFlag[0] = 1;
                        throw new IOException("Delivery "+delivery.getName()+": using multiple output resources is not permitted in REST mode");
                    }

                    if (inputCount>1) {
                        exchange.sendResponseHeaders(500, 0L);
                        errorFlag[0] = 1;
                        throw new IOException("Delivery "+delivery.getName()+": using multiple input resources is not permitted in REST mode");
                    }

                    if (outputCount>0 && parametersCount>0) {
                        exchange.sendResponseHeaders(500, 0L);
                        errorFlag[0] = 1;
                        throw new IOException("Delivery "+delivery.getName()+": using both an output parameter and a resource is not permitted in REST mode");
                    }

                    if (formEncoded && inputCount>0) {
                        exchange.sendResponseHeaders(500, 0L);
                        errorFlag[0] = 1;
                        throw new IOException("Delivery "+delivery.getName()+": using an input resource is not permitted when content-type=application/x-www-form-urlencoded header is set in REST mode");
                    }


                }

                @Override
                public void onResult(Map<DeliveryParameter, String> out, Map<String, String> headers, byte[] data, Integer code) throws IOException {
                    // Output parameters become a UTF-8 form string joined by "&", e.g. total=3 and
                    // name "a b" give "total=3&name=a+b"; the string stays null when there are
                    // none.
                    String parameters = null;
                    String encoding = "UTF-8";
                    if (out != null){
                        for(DeliveryParameter p : out.keySet()){
                            if (p!=null && p.isOutput()) {

                                if (p.getName() != null && out.get(p) != null){

                                    parameters = parameters == null ? "" : parameters + "&";

                                    if (encoding != null)
                                        parameters += p.getName() + "=" + URLEncoder.encode(out.get(p), encoding);
                                    else
                                        parameters += p.getName() + "=" + URLEncoder.encode(out.get(p));

                                }
                            }

                        }
                    }

                    // The delivery's media type is set first, so a Content-Type in the result
                    // headers overrides it.
                    if (contentTypes[0] != null)
                        exchange.getResponseHeaders().set("Content-Type", contentTypes[0]);

                    for(Map.Entry<String, String> header : headers.entrySet())
                        exchange.getResponseHeaders().set(header.getKey(), header.getValue());

                    // Headers must all be set before sendResponseHeaders; the status defaults to
                    // 200 when the delivery gives none.
                    if (code != null)
                        exchange.sendResponseHeaders(code, 0L);
                    else
                        exchange.sendResponseHeaders(200, 0l);

                    // The encoded parameters are written before any raw data, both into the same
                    // response body.
                    if (parameters != null)
                        exchange.getResponseBody().write(parameters.getBytes());

                    if (data != null)
                        exchange.getResponseBody().write(data);
                }
            }
            , parentSessionId, sessionName, logLevelInt);

            // When the invocation holds variables after running, the status is its response code
            // or 500, and each variable's value is printed on its own line.
            if (invocationRest.getVariables().size() > 0) {
                if (invocationRest.getResponseCode() != null)
                    exchange.sendResponseHeaders(invocationRest.getResponseCode(), 0L);
                else
                    exchange.sendResponseHeaders(500, 0L);

                PrintStream ps = new PrintStream(exchange.getResponseBody());
                for (String key : invocationRest.getVariables().keySet())
                    ps.println(invocationRest.getVariables().get(key).getValue());
            }

        }
        catch (Exception e){
            e.printStackTrace();
            // A status already flagged by a handler callback is not sent again; otherwise a 500 is
            // sent.
            if (errorFlag[0] == 0)
               exchange.sendResponseHeaders(500, 0L);
        }
        finally {
            // The response body is closed on every path, which ends the exchange.
            exchange.getResponseBody().close();
        }
       
    }
}
