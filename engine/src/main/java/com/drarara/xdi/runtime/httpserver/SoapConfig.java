/*
 * Configures Spring Web Services to serve SOAP through one MessageDispatcherServlet mounted on two
 * servlet paths, /wsi and /nonwsi. A WSDL request is answered with a file-backed definition chosen
 * by the path it arrived on. Other messages go through the SoapEndpointMapping bean and the
 * SoapServer endpoint adapter. An exception ends as a fault from the resolver bean.
 */
package com.drarara.xdi.runtime.httpserver;

import com.zenriza.engine.wsdl.SoapFaultDefinitionExceptionResolver;
import com.zenriza.engine.wsdl.SoapServer;
import com.zenriza.engine.wsdl.SoapService;
import com.zenriza.engine.wsdl.WsdlAPI;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;

import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.FileSystemResource;
import org.springframework.ws.config.annotation.EnableWs;
import org.springframework.ws.config.annotation.WsConfigurerAdapter;
import org.springframework.ws.server.EndpointAdapter;
import org.springframework.ws.server.EndpointInterceptor;
import org.springframework.ws.server.EndpointMapping;
import org.springframework.ws.soap.server.endpoint.AbstractSoapFaultDefinitionExceptionResolver;
import org.springframework.ws.soap.server.endpoint.SoapFaultDefinition;
import org.springframework.ws.transport.http.MessageDispatcherServlet;
import org.springframework.ws.wsdl.WsdlDefinition;
import org.springframework.ws.wsdl.wsdl11.SimpleWsdl11Definition;
import org.springframework.ws.wsdl.wsdl11.Wsdl11Definition;

@EnableWs
@Configuration
public class SoapConfig extends WsConfigurerAdapter {

	/**
	 * Each context path must match exactly what getServletPath returns for the mapping built from
	 * it, or the WSDL selection falls back to the default lookup.
	 */
	static final String SOAP_WSI_CTX_PATH = "/wsi";
	static final String SOAP_WSI_PATTERN_MAPPING = SOAP_WSI_CTX_PATH + "/*";
	static final String SOAP_NON_WSI_CTX_PATH = "/nonwsi";
	static final String SOAP_NON_WSI_PATTERN_MAPPING = SOAP_NON_WSI_CTX_PATH + "/*";

	@Bean
	public ServletRegistrationBean<MessageDispatcherServlet> messageDispatcherServlet(
			ApplicationContext applicationContext) {
		MessageDispatcherServlet messageDispatcherServlet = new MessageDispatcherServlet() {
			// Serve the WSDL that matches the servlet path the request came in on
			@Override
			protected WsdlDefinition getWsdlDefinition(HttpServletRequest request) {
				if (request.getServletPath().equals(SOAP_WSI_CTX_PATH)) {
					return wsdlWsiDefinition();
				} else if (request.getServletPath().equals(SOAP_NON_WSI_CTX_PATH)) {
					return wsdlNonWsiDefinition();
				} else {
					return super.getWsdlDefinition(request);
				}
			}
		};

		messageDispatcherServlet.setApplicationContext(applicationContext);
		// Rewrites the location addresses in the served WSDL to match the host and path of the
		// incoming request.
		messageDispatcherServlet.setTransformWsdlLocations(true);

		return new ServletRegistrationBean<>(messageDispatcherServlet, SOAP_WSI_PATTERN_MAPPING,
				SOAP_NON_WSI_PATTERN_MAPPING);
	}

	/**
	 * Not a bean, so each WSDL request builds a fresh definition over the file at the WS-I path
	 * constant.
	 */
	public Wsdl11Definition wsdlWsiDefinition() {
		SimpleWsdl11Definition simpleWsdl11Definition = new SimpleWsdl11Definition();
		simpleWsdl11Definition.setWsdl(new FileSystemResource(WsdlAPI.TORRIMEX_WSDL_PATH_WSI));
		return simpleWsdl11Definition;
	}

	/**
	 * Same as the WS-I variant, but over the file at the plain path constant.
	 */
	public Wsdl11Definition wsdlNonWsiDefinition() {
		SimpleWsdl11Definition simpleWsdl11Definition = new SimpleWsdl11Definition();
		simpleWsdl11Definition.setWsdl(new FileSystemResource(WsdlAPI.TORRIMEX_WSDL_PATH));
		return simpleWsdl11Definition;
	}

	@Bean
	public AbstractSoapFaultDefinitionExceptionResolver exceptionResolver() {
		// Any exception with no more specific fault mapping is reported with the default fault and
		// its SERVER fault code.
		AbstractSoapFaultDefinitionExceptionResolver exceptionResolver = new SoapFaultDefinitionExceptionResolver();
		SoapFaultDefinition faultDefinition = new SoapFaultDefinition();
		faultDefinition.setFaultCode(SoapFaultDefinition.SERVER);
		exceptionResolver.setDefaultFault(faultDefinition);
		exceptionResolver.setOrder(1);
		return exceptionResolver;
	}

	@Bean
	public EndpointMapping createSoapEndpointMapping() {
		return new SoapEndpointMapping();
	}

	@Override
	public void addInterceptors(List<EndpointInterceptor> interceptors) {
		super.addInterceptors(interceptors);
	}

	@Bean
	EndpointAdapter createSoapEndpointAdapter() {
		// Handles mapped endpoints, using the WSDL API obtained from SoapService at the time this
		// bean is created.
		SoapServer soapServer = new SoapServer();
		soapServer.setWsdlAPI(SoapService.getWsdlApi());
		return soapServer;
	}

}
