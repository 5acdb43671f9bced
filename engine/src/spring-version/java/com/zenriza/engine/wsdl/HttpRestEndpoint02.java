/*
 * Serves REST calls for deliveries over the JDK HttpServer. handle checks the caller's address and
 * permissions, merges query-string and form-body fields into a context map keyed "~/name",
 * resolves the delivery from the path after "/2/" via parseURI, and runs it through an
 * InvocationRest. The anonymous InvocationRest.Handler fills that context from URL segments,
 * headers and body as the delivery's HttpRestDeliveryProperties configure, validates route counts,
 * and writes the response in handleDone. The one-element arrays errorSent and
 * outputInternetMediaType are shared between handle and the callbacks, so a status sent by a
 * callback is not sent again by the catch and the media type found at delivery lookup reaches the
 * response.
 */
package com.zenriza.engine.wsdl;

import com.zenriza.engine.core.common.CommonUtils;
import com.zenriza.engine.core.common.objects2.IVariable;
import com.zenriza.engine.delivery.Delivery;
import com.zenriza.engine.delivery.Delivery.Parameter;
import com.zenriza.engine.delivery.Delivery.Route;
import com.zenriza.engine.main.repository.impl.AnalyticsV3Repository;
import com.zenriza.engine.userLog.UserLogManagerI;
import com.zenriza.runtime.wsdl.HttpRestDeliveryProperties;
import com.zenriza.runtime.wsdl.HttpRestDeliveryProperties.BodyMapper;
import com.zenriza.runtime.wsdl.HttpRestDeliveryProperties.ParameterReplacement;
import com.zenriza.runtime.wsdl.HttpRestDeliveryProperties.RequestParameterHeader;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Handles one HttpExchange per call to handle; its declared instance state is only wsdlApi and the
 * cldone flag, which all requests share.
 */
public class HttpRestEndpoint02 extends AbstractHttpHandler implements HttpHandler {

	public HttpRestEndpoint02(WsdlAPI wsdlApi) {
		this.wsdlApi = wsdlApi;
	}

	/**
	 * Cached reflective handle to InetSocketAddress.getHostString; it stays null if the lookup
	 * fails, which makes getHostString return null.
	 */
	static Method getHostStringMethod=null;
	/**
	 * Set before the lookup, so the reflection lookup is attempted at most once even when it
	 * fails.
	 */
	static boolean getHostStringIsSet=false;
	/**
	 * Returns null when the method is unavailable or the invocation throws; the caller in handle
	 * then falls back to getHostName.
	 */
	public static String getHostString(InetSocketAddress remoteAddress)
	{
		String res=null;
		if (!getHostStringIsSet)
		{
			getHostStringIsSet=true;
			try {
				getHostStringMethod=InetSocketAddress.class.getMethod("getHostString");
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {			
			}
		}
		if (getHostStringMethod!=null)
		{
			try {
				res=(String) getHostStringMethod.invoke(remoteAddress);
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}			
		}
		return res;
	}
	
	/**
	 * Builds a form-encoded query string from output parameters only, skipping null keys, unnamed
	 * parameters and null values. Example: out1="a b" and out2="x" give "out1=a+b&out2=x", in the
	 * map's key iteration order. Returns null for a null map and also when no parameter qualifies,
	 * which makes handleDone write nothing for it.
	 */
	private static String encode(Map<Delivery.Parameter, String> params,
			String encoding) throws UnsupportedEncodingException {
		String queryString = null;
		if (params != null) {
			for (Parameter param : params.keySet()) {
				if (param == null)
					continue;
				if (!param.isOutput())
					continue;
				if (param.getName() == null)
					continue;
				if (params.get(param) == null)
					continue;
				// The first accepted pair starts the string; each later pair is prefixed with "&".
				if (queryString == null)
					queryString = "";
				else
					queryString = queryString + "&";
				// With no encoding, the single-argument URLEncoder.encode uses the platform
				// default charset.
				if (encoding != null)
					queryString = queryString + param.getName() + "="
							+ URLEncoder.encode(params.get(param), encoding);
				else
					queryString = queryString + param.getName() + "="
							+ URLEncoder.encode(params.get(param));
			}
		} else
			return null;
		return queryString;
	}

	/**
	 * Returns the first value of the named header or null; Headers keys in the JDK server are
	 * case-insensitive.
	 */
	private String getHeaderValue(Headers header, String name) {
		List<String> vals = header.get(name);
		if (vals != null && vals.size() > 0)
			return vals.get(0);
		return null;
	}

	/**
	 * String.split drops trailing empty strings, so "orders/42/" gives ["orders","42"], while a
	 * leading "/" yields an empty first element.
	 */
	List<String> getParts(String string) {
		List<String> list = Arrays.asList(string.split("/"));
		return list;
	}

	/**
	 * Result of parseURI: the resolved delivery, the path segments after "/2/" and that remaining
	 * path text.
	 */
	class URIParse {
		Delivery delivery;
		List<String> parts;
		String localPath;
		String contentType;

		public String printRequest(HttpExchange httpExchange) {
			return this.localPath + ", Method= " + httpExchange.getRequestMethod()+ " Content-Type= "+contentType;
		}

	}

	/**
	 * Resolves the delivery named by the path after "/2/" and throws when the repository is
	 * missing or nothing matches, so a returned result always holds a non-null delivery.
	 */
	URIParse parseURI(HttpExchange httpExchange, String contentType)
			throws Exception {
		URIParse urlParse = new URIParse();

		// extract the part after the first /2/
		int index = httpExchange.getRequestURI().getPath().indexOf("/2/");
		// When the path has no "/2/", indexOf gives -1 and the substring starts at offset 2 of the
		// whole path.
		String lastPart = httpExchange.getRequestURI().getPath()
				.substring(index + 3);
			
		urlParse.localPath = lastPart;

		String deliveryName = null;
		List<String> parts = new ArrayList<String>();
		// Copied into an ArrayList because Arrays.asList returns a fixed-size list.
		parts.addAll(getParts(lastPart));
		urlParse.parts = parts;

		if (wsdlApi.repo == null) {
			throw new Exception(Messages.getString("HttpRestEndpoint02.0")); //$NON-NLS-1$
		}
		// For this repository kind the name can span several segments. Trace: "a/b/c/d/" leaves
		// index at 5 after two extra searches and gives "a/b/c"; "a/" gives "a"; a path without a
		// trailing "/" is used whole.
		if (wsdlApi.repo.getPlugin() instanceof AnalyticsV3Repository) { // special processing
			// in this case
			// we are accessing an
			// analytic
			// we just need the first 2 parts
			int cpt = 0;
			index = lastPart.indexOf("/");
			while (index > -1 && cpt < 2) {
				index = lastPart.indexOf("/", index + 1);
				cpt++;
			}
			if (lastPart.endsWith("/"))
				deliveryName = lastPart.substring(0, index > -1 ? index : lastPart.length() - 1);
			else
			    deliveryName=lastPart;
			// Only fetched when exists() confirms the name; otherwise delivery stays null and the
			// check below throws.
			if (wsdlApi.repo.exists(deliveryName))
				urlParse.delivery = wsdlApi.repo.getDelivery(deliveryName, false);
		} else {
			// Other repositories use only the first segment: "orders/42" looks up "orders" in
			// allDeliveries.
			index = lastPart.indexOf("/");
			if (index > -1)
			    deliveryName = lastPart.substring(0, lastPart.indexOf("/"));
			else
			    deliveryName=lastPart;
			urlParse.delivery = wsdlApi.allDeliveries.get(deliveryName);
		}

		if (urlParse.delivery == null) {
			throw new Exception(Messages.getString("HttpRestEndpoint02.1")
					+ deliveryName
					+ Messages.getString("HttpRestEndpoint02.2"));
		}
		return urlParse;
	}

	/**
	 * Set after the first request, so the context class loader is replaced only once, on whichever
	 * server thread handles that first request.
	 */
	boolean cldone = false;

	@Override
	public void handle(HttpExchange httpExchange) throws IOException {

		// Use this class's classloader as the thread's context classloader
		if (!cldone) {
			ClassLoader classloader = Thread.currentThread()
					.getContextClassLoader();
			Thread.currentThread().setContextClassLoader(
					this.getClass().getClassLoader());
			cldone = true;
		}

		
		// One-element array so the anonymous handler can record that it already sent response
		// headers; the catch below reads it to avoid sending a second status.
		final int[] errorSent = new int[1]; // to detect if already an error was
		// sent

		try {

//Allowed Addresses		
			if (!HttpSoapWrapper.testAddress(httpExchange)) {
				// Rejected addresses get 403 and a log line naming the host string, or the
				// resolved host name when that is null.
				httpExchange.sendResponseHeaders(403, 0); // Error.
				InetSocketAddress remoteAddress=httpExchange.getRemoteAddress();
				String hostString=getHostString(remoteAddress);
				String hostName=remoteAddress.getHostName();	
				wsdlApi.log.info(Messages.getString("HttpRestEndpoint02.3")+((hostString!=null)?hostString:hostName)+Messages.getString("HttpRestEndpoint02.4")); //$NON-NLS-1$ //$NON-NLS-2$
				return;
			}

//Basic Permissions			
			int httpCode = checkPermissions(httpExchange);
			// A non-zero code from checkPermissions is sent as the status and ends the request.
			if (httpCode != 0) {
				httpExchange.sendResponseHeaders(httpCode, 0L);
				return;
			}

			// extract method and query/body parameters
			URI uri = httpExchange.getRequestURI();
			String contentType = getHeaderValue(
					httpExchange.getRequestHeaders(), "Content-Type");
			// Only form posts have their body parsed as name/value pairs here; other bodies are
			// left for InvocationRest.
			boolean urlEncoded = contentType != null
					&& contentType
							.contains("application/x-www-form-urlencoded"); //$NON-NLS-1$

			Map<String, String> query_pair = HttpSoapWrapper.splitQuery(uri
					.getQuery());
			// Either from the query string or from the body
			if (urlEncoded) // a posted form
			{
				// the body is the query_pair
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				InvocationRest.copy(httpExchange.getRequestBody(), baos);
				String query = new String(baos.toByteArray(), "UTF-8");
				Map<String, String> query_pair2 = HttpSoapWrapper
						.splitQuery(query);
				// putAll lets a body field overwrite a query-string field of the same name.
				query_pair.putAll(query_pair2);
				
			}
			Map<String, String> input = new HashMap<String, String>();
			for (String key : query_pair.keySet()) {
				String val = query_pair.get(key);
				// Every request field enters the context with the "~/" prefix, the same prefix
				// used for all context entries in the handler below.
				input.put("~/" + key, val);
			}
			
			// Put after the request fields, so it overrides a field named
			// CORE_HTTP_REQUEST_METHOD.
			input.put("~/CORE_HTTP_REQUEST_METHOD", httpExchange.getRequestMethod());
			// we first find the delivery
			URIParse uriParse = parseURI(httpExchange, contentType);
			List<String> parts = uriParse.parts;
			Delivery delivery = uriParse.delivery;
		
			// The principal's user name is null for unauthenticated requests.
			InvocationRest invok = new InvocationRest(
					httpExchange.getRequestBody(),
					httpExchange.getResponseBody(), delivery, uriParse.localPath, wsdlApi, input,
                    (httpExchange.getPrincipal()==null)?null:httpExchange.getPrincipal().getUsername(),
                     httpExchange.getRemoteAddress().getAddress().getHostAddress()
					);

			// Optional X- headers carry session and logging settings to invoke; absent headers
			// leave them null.
			String _logLevel=getHeaderValue(httpExchange.getRequestHeaders(), "X-logLevel");
			String parentSessionId=getHeaderValue(httpExchange.getRequestHeaders(), "X-parentSessionId");
			String sessionName=getHeaderValue(httpExchange.getRequestHeaders(), "X-sessionName");
			String _synchLogMode=getHeaderValue(httpExchange.getRequestHeaders(), "X-synchLogMode");
			UserLogManagerI.SynchMode synchLogMode=null;
			// valueOf throws IllegalArgumentException for an unknown mode name, which ends in a
			// 500 through the catch below.
			if (_synchLogMode!=null && !_synchLogMode.isEmpty())
				synchLogMode=UserLogManagerI.SynchMode.valueOf(_synchLogMode);

			String inputMessageManagement= getHeaderValue(httpExchange.getRequestHeaders(),
					"X-keepInputMessage");
			String outputMessageManagement=getHeaderValue(httpExchange.getRequestHeaders(),
					"X-keepOutputMessage");
			String faultMessageManagement=getHeaderValue(httpExchange.getRequestHeaders(),
					"X-keepFaultMessage");
			
			
			// Headers take precedence; absent or empty headers fall back to the delivery's own
			// keep settings.
			if (delivery!=null)
			{
				// If the header are null, we keep the delivery properties
				if (inputMessageManagement==null || inputMessageManagement.isEmpty())
					inputMessageManagement=delivery.getKeepInputMessage();
				if (outputMessageManagement==null || outputMessageManagement.isEmpty())
					outputMessageManagement=delivery.getKeepOutputMessage();	
				if (faultMessageManagement==null || faultMessageManagement.isEmpty())
					faultMessageManagement=delivery.getKeepFaultMessage();
			}
			invok
					.setInputMessageManagement(inputMessageManagement);

			invok
			.setOutputMessageManagement(outputMessageManagement);

			invok
			.setFaultMessageManagement(faultMessageManagement);
			
			String executionConfiguration= getHeaderValue(httpExchange.getRequestHeaders(),
					"X-Delivery-Configuration-Name");
			
			invok
			.setExecutionConfiguration(executionConfiguration);
			
			invok
			.setAsynchronous(getHeaderValue(httpExchange.getRequestHeaders(),
					"X-asynchronous"));
			
			
			Integer logLevel=null;
			// A non-numeric X-logLevel throws NumberFormatException, answered with 500 by the
			// catch below.
			if (_logLevel!=null&&!_logLevel.isEmpty())
				logLevel=Integer.valueOf(_logLevel);
			// Written by handleDeliveryFound and read by handleDone, carrying the delivery's first
			// output media type into the Content-Type header.
			final String[] outputInternetMediaType=new String[1];
			invok.invoke(new InvocationRest.Handler() {
					@Override
					public void handleDone(Delivery delivery,Map<Parameter, String> parametersValues, Map<String, String> outputHeader, byte[] responseBodyValue, Integer responseCode) throws IOException {
						
						// Output parameters become a UTF-8 form-encoded text; null when there are
						// none.
						String str = encode(parametersValues, "UTF-8");
						if (outputInternetMediaType[0]!=null)
							httpExchange.getResponseHeaders().set("Content-Type", outputInternetMediaType[0]);
						// Applied after Content-Type, so an output header of that name replaces
						// it.
						if (outputHeader!=null)
							for (Entry<String, String>entry:outputHeader.entrySet())
								httpExchange.getResponseHeaders().set(entry.getKey(), entry.getValue());
						
						
						// A zero length makes the JDK server use chunked transfer, so a body of
						// any size can follow; the delivery's own response code takes the place of
						// 200.
						if (responseCode!=null)
							httpExchange.sendResponseHeaders(responseCode, 0L);
						else
						httpExchange.sendResponseHeaders(200, 0L);
						
						// The encoded parameters, if any, precede the raw response body; getBytes
						// uses the platform default charset.
						if (str!=null)
						httpExchange.getResponseBody().write(str.getBytes());
						if (responseBodyValue!=null)
						httpExchange.getResponseBody().write(responseBodyValue);										
					}
	
					@Override
					public void handleDeliveryUnexists() throws IOException {
						// Marks errorSent so the catch in handle does not send another status.
						httpExchange.sendResponseHeaders(404, 0L);
						errorSent[0] = 1;

					}

					@Override
					public void handleDeliveryFound(Delivery delivery, Map<String, String> handleUrlReplacementParams)
							throws IOException {
						HttpRestDeliveryProperties hrdp=delivery.getHttpRestDeliveryProperties();
						// extractRequestInf gates copying the URL, remote host name and address
						// and user name into the context; failures while reading them are printed
						// and skipped.
						if (hrdp!=null
								&& hrdp.extractRequestInf()) {
							
							// Put all the request informations in context
							handleUrlReplacementParams.put("~/CORE_HTTP_REQUEST_URL", httpExchange.getRequestURI().toString());
							try {
								handleUrlReplacementParams.put("~/CORE_HTTP_REMOTE_HOST_NAME", httpExchange.getRemoteAddress().getHostName());
								handleUrlReplacementParams.put("~/CORE_HTTP_REMOTE_HOST_ADDRESS", httpExchange.getRemoteAddress().getAddress().getHostAddress());
								if (httpExchange.getPrincipal()!=null)
									handleUrlReplacementParams.put("~/CORE_HTTP_USER_NAME", httpExchange.getPrincipal().getUsername());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						
							
						
						// The whole request body is read as text in the mapper's charset; an empty
						// body falls back to the mapper's default value, and the result goes under
						// "~/" plus the mapper's parameter name.
						if (hrdp!=null && hrdp.getRequestBodyMapper()!=null)
						{
							BodyMapper bm= hrdp.getRequestBodyMapper();
							if (bm!=null)
							{
								String _str=CommonUtils.inputStreamToString(httpExchange.getRequestBody(), bm.getCharset());
								if (_str==null || _str.isEmpty())
									_str=bm.getValue();
								if (_str!=null)
									handleUrlReplacementParams.put("~/"+bm.getParameterName(), _str);
									
							}							
						}
						
						
						
						// Positions consumed by named replacements, kept out of the generic
						// URL_PART entries below.
						Set<Integer>touch1=new HashSet<Integer>();
						
						// update the context variable with the URL name and value
						if (parts.size()>1)
						{
							
							// First match the explicitly name elements
							if (hrdp!=null && hrdp.getParameterReplacement()!=null)
								for (ParameterReplacement pr:hrdp.getParameterReplacement())
								{
									// A position past the end of parts takes the replacement's
									// default value. Example: parts ["orders","42","items"] with
									// position 1 named "id" puts ~/id=42, and the loop below then
									// adds only ~/CORE_HTTP_REQUEST_URL_PART_2=items.
									int index=pr.getPosition();
									String replacement=pr.getName();
									String str=null;
									if (parts.size()>index)
										str=parts.get(index);
									else
										str=pr.getValue();
			
									if (replacement!=null && str!=null)
									{
										touch1.add(index);
										handleUrlReplacementParams.put("~/"+replacement, str);
									}
								}
							
							// Starts at 1, skipping the first segment.
							for (int i=1;i<parts.size();i++) // skip the delivery name, i.e the first element
								if (!touch1.contains(i))
								handleUrlReplacementParams.put("~/CORE_HTTP_REQUEST_URL_PART_"+i, parts.get(i));
						}
			
						// Case of predefined mapping of the multiple header
						Set<String>touch=new HashSet<String>();
						// Each configured header is matched case-insensitively and its first value
						// used; when absent, its default value is used if set. Matched names go
						// into touch so the generic pass below skips them.
						if (hrdp!=null && hrdp.getInputHeaderMapper() != null) {
							for (RequestParameterHeader param : hrdp.getInputHeaderMapper()) {
								List<String> values = null;
								for (Entry<String, List<String>> entry : httpExchange
										.getRequestHeaders().entrySet()) {
									if (entry.getValue() != null &&
											( entry.getKey() != null && entry.getKey().equalsIgnoreCase(param.getHeaderName()))) {
										values = entry.getValue();
										break;
									}
								}
			
								if (values != null && values.size() > 0)						
									{
										touch.add(param.getHeaderName());
										handleUrlReplacementParams.put("~/" + param.getParameterName(), values
												.get(0));
									}
								else if (param.getValue() != null)
									 handleUrlReplacementParams.put("~/" + param.getParameterName(), param
												.getValue());
							}
						}
			
						//Now all the other headers		
						if (httpExchange.getRequestHeaders()!=null 
								&& hrdp!=null && hrdp.extractRequestInf()) {
							// Remaining headers go in as CORE_HTTP_REQUEST_HEADER_ plus their name
							// with their first value, again only when extractRequestInf is on.
							for (Entry<String, List<String>> entry : httpExchange
									.getRequestHeaders().entrySet()) {
								if (entry.getValue() != null &&
										!touch.contains(entry.getKey())) {
									handleUrlReplacementParams.put("~/CORE_HTTP_REQUEST_HEADER_"+entry.getKey(), entry.getValue()
											.get(0));
								}
							}
							
						}
						
						
						outputInternetMediaType[0]=delivery.getFirstOutputInternetMediaType();
						
						// Input and output routes and output parameters are counted to enforce the
						// delivery shape rules checked below.
						int inputNb=0;
						int outputNb=0;
						for (Route rt:delivery.getRoutes())
							{
							if (rt.isInput())
								inputNb++;
							if (rt.isOutput())
								outputNb++;
							}
						int outputParamNb=0;
						for (Parameter param:delivery.getParameters().values())
							{
							if  (param.isInput())
								;
							if  (param.isOutput())
								outputParamNb++;
							}
			
			
						// Each rule violation sends 500, marks errorSent, then throws; if the
						// exception reaches the catch in handle, that catch only writes the
						// message without sending a second status.
						if (outputNb>1) // Error, Only one single out tag is authorized
						{
							httpExchange.sendResponseHeaders(500, 0L); // error code
							errorSent[0]=1;
							throw new IOException(Messages.getString("HttpRestEndpoint02.5")+delivery.getName()+Messages.getString("HttpRestEndpoint02.6")); //$NON-NLS-1$ //$NON-NLS-2$
						}
						if (inputNb>1) // Error, Only one single in tag is authorized
						{
							httpExchange.sendResponseHeaders(500, 0L); // error code
							errorSent[0]=1;
							throw new IOException(Messages.getString("HttpRestEndpoint02.7")+delivery.getName()+Messages.getString("HttpRestEndpoint02.8")); //$NON-NLS-1$ //$NON-NLS-2$
						}
						if (outputNb>0 && outputParamNb>0) // Error, an out tag cannot be combined with output parameters
						{
							httpExchange.sendResponseHeaders(500, 0L); // error code
							errorSent[0]=1;
							throw new IOException(Messages.getString("HttpRestEndpoint02.9")+delivery.getName()+Messages.getString("HttpRestEndpoint02.10")); //$NON-NLS-1$ //$NON-NLS-2$
						}
						if (urlEncoded && inputNb>0) // Error, a posted form cannot be combined with an in tag
						{
							httpExchange.sendResponseHeaders(500, 0L); // error code
							errorSent[0]=1;
							throw new IOException(Messages.getString("HttpRestEndpoint02.11")+delivery.getName()+Messages.getString("HttpRestEndpoint02.12")); //$NON-NLS-1$ //$NON-NLS-2$
						}
								
					}
				
				},parentSessionId,sessionName,logLevel,synchLogMode);
			// Errors collected by the invocation are written one value per line; 500 is sent only
			// when the invocation set no response code of its own.
			if (invok.getErrors().size()>0)
			{
				if (invok.getResponseCode()==null)
					httpExchange.sendResponseHeaders(500, 0L);
				PrintStream ps = new PrintStream(
						httpExchange.getResponseBody());
				for (String varName : invok.getErrors().keySet()) {
					IVariable var = invok.getErrors().get(varName);
					ps.println(var.getValue());
				}
			}
	

		} catch (Exception e) {
			// Headers are sent only if no callback has already sent them; the message, when
			// present, becomes the body.
			e.printStackTrace();
			if (errorSent[0] == 0)
				httpExchange.sendResponseHeaders(500, 0);
			PrintStream ps = new PrintStream(httpExchange.getResponseBody());
			if (e.getMessage() != null)
				ps.println(e.getMessage());

		} finally {
			// Closing the response body ends the exchange in the JDK HTTP server, on success and
			// failure alike.
			httpExchange.getResponseBody().close();
		}
	}

	/**
	 * Supplies the repository, the delivery map and the logger used by parseURI and handle.
	 */
	WsdlAPI wsdlApi = null;

	/**
	 * Copies until read returns -1 through a 1024-byte buffer; neither stream is closed.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024]; // Adjust if you want
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Reads the input to its end in 1024-byte chunks, appending to sb; the stream is not closed.
	 */
	public static void copyStream(InputStream input, StringBuffer sb)
			throws IOException {
		byte[] buffer = new byte[1024]; // Adjust if you want
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			for (int i = 0; i < bytesRead; i++)
				sb.append(buffer[i]);
		}
	}

}
