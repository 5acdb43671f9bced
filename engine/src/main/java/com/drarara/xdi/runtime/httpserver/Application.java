/*
 * Starts an embedded Spring Boot HTTP server and registers the delivery REST servlets and an
 * actuator OpenAPI group on it. start() builds a property map from engine settings in Global and
 * from JVM system properties, then runs this class as the Spring source with those properties. The
 * map covers port, bind address, error output, actuator exposure and access, springdoc, metrics
 * export and TLS. Spring calls the @Bean methods during that run, and the resulting context is
 * kept in appContext. stop() exits that context, so it must only be called after start() has
 * succeeded.
 */
package com.drarara.xdi.runtime.httpserver;

import com.zenriza.engine.Global;
import com.zenriza.engine.security.Role;
import com.zenriza.engine.wsdl.SoapService;

import io.swagger.v3.oas.models.security.SecurityRequirement;
import io.swagger.v3.oas.models.security.SecurityScheme;

import jakarta.servlet.http.HttpServlet;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.springdoc.core.models.GroupedOpenApi;
import org.springframework.boot.ExitCodeGenerator;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.mvc.support.DefaultHandlerExceptionResolver;

@SpringBootApplication
public class Application {

	/**
	 * Comma-joined role names, "Admin,Monitor", given to both the health and quartz endpoints as
	 * the roles allowed to see details.
	 */
	private static final String DETAILS_RESTRICTION_ROLES = Role.Admin.name() + "," + Role.Monitor.name();
	
	private static final String DEFAULT_ACTUATOR_MONITORING = "prometheus";
	private static final String DEFAULT_ACTUATOR_ENDPOINTS = "health,metrics,prometheus,quartz";
	public static final String PATTERN_MAPPING_API_CLIENT = "/client/*";
	public static final String PATTERN_MAPPING_DELIVERY_3 = "/rest/DeliveryService/3/*";
	public static final String PATTERN_MAPPING_DELIVERY_2 = "/rest/DeliveryService/2/*";
	public static final String PATTERN_MAPPING_DELIVERY_1 = "/rest/DeliveryService/1/*";
	private static final String BACKWARD_COMPATIBILITY_PREFIX = "Torrimex";
	public static final String PATTERN_MAPPING_DELIVERY_3_BACK = "/rest/" + BACKWARD_COMPATIBILITY_PREFIX
			+ "DeliveryService/3/*";
	public static final String PATTERN_MAPPING_DELIVERY_2_BACK = "/rest/" + BACKWARD_COMPATIBILITY_PREFIX
			+ "DeliveryService/2/*";
	public static final String PATTERN_MAPPING_DELIVERY_1_BACK = "/rest/" + BACKWARD_COMPATIBILITY_PREFIX
			+ "DeliveryService/1/*";

	public static final String API_PREFIX = "/api";
	public static final String API_VERSION_1 = "/1";
	public static final String API_PREFIX_VERSION_1 = API_PREFIX + API_VERSION_1;
	public static final String PATTERN_MAPPING_DELIVERIES_API = "/deliveries";
	public static final String PATTERN_MAPPING_DELIVERY_REPOSITORIES_API = "/delivery-repositories";
	/**
	 * Resolves to "/api/1/deliveries", and the repositories constant below to
	 * "/api/1/delivery-repositories".
	 */
	public static final String FULL_PATTERN_MAPPING_DELIVERIES_API = API_PREFIX_VERSION_1
			+ PATTERN_MAPPING_DELIVERIES_API;
	public static final String FULL_PATTERN_MAPPING_DELIVERY_REPOSITORIES_API = API_PREFIX_VERSION_1
			+ PATTERN_MAPPING_DELIVERY_REPOSITORIES_API;

	private static final String P_GLOBAL_INTERNAL_ACTIVATE_HTTP_RUNTIME = "global.internalActivateHttpRuntime";
	/**
	 * Key under which start() forwards the soapServerThreadPoolSize setting to the Spring
	 * environment, after checking that it is numeric.
	 */
	private static final String P_GLOBAL_HTTP_SERVER_THREAD_POOL_SIZE = "global.soapServerThreadPoolSize";

	/**
	 * Set by start() and passed to SpringApplication.exit by stop(); it stays null until start()
	 * completes.
	 */
	ConfigurableApplicationContext appContext;

	public void start() throws Exception {
		// Saves the caller's context class loader and swaps in the loader of this class while
		// Spring starts, so Spring resolves classes and resources through it. The finally block
		// restores the caller's loader even when startup throws.
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		try {
			Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
			Map<String, Object> props = new HashMap<>();
			props.put("server.port", Global.HTTP_PORT);
			// Binds only to the loopback interface when configured; otherwise Spring's default
			// bind address applies.
			if (Global.getUserConfiguration().isAllowLocalhostOnly()) {
				props.put("server.address", "127.0.0.1");
			}
			// Stored as the string "true" or "false" because the havingValue = "true" condition on
			// registerRuntimeServlet compares text.
			props.put(P_GLOBAL_INTERNAL_ACTIVATE_HTTP_RUNTIME, Boolean.toString(Global.internalActivateHttpRuntime));
			props.put("server.error.include-exception", "true");
			props.put("server.error.include-message", "always");
			props.put("server.error.whitelabel.enabled", "false");
			props.put("server.servlet.encoding.charset", "UTF-8");
			props.put("server.servlet.encoding.force-response", "true");
			props.put("spring.main.banner-mode", "off");
			// The shutdown phase timeout defaults to "2s" unless the system property overrides it.
			props.put("spring.lifecycle.timeout-per-shutdown-phase", System
					.getProperty("com.drarara.xdi.graceful-shutdown-delay", "2s"));
			props.put("server.forward-headers-strategy",
					System.getProperty("com.drarara.xdi.forward-headers-strategy", "native"));
			// Boolean.getBoolean is false when the system property is absent, so Swagger UI stays
			// enabled unless com.drarara.xdi.disableSwaggerUi=true is set.
			props.put("springdoc.swagger-ui.enabled", !Boolean.getBoolean("com.drarara.xdi.disableSwaggerUi"));
			String actuatorEndpoints = System.getProperty("com.drarara.xdi.metrics-endpoint",
					DEFAULT_ACTUATOR_ENDPOINTS);
			// This is a substring test on the raw list, so the Java and OS info contributors turn
			// on whenever "info" appears anywhere in it.
			if (actuatorEndpoints.contains("info")) {
				props.put("management.info.java.enabled", "true");
				props.put("management.info.os.enabled", "true");
			}
			// Every endpoint is denied by default, and only the listed names are opened. With the
			// default list this yields management.endpoint.health.access=unrestricted, and the
			// same for metrics, prometheus and quartz.
			props.put("management.endpoints.access.default", "none");
			props.put("management.endpoints.web.exposure.include", actuatorEndpoints);
			StringUtils.commaDelimitedListToSet(actuatorEndpoints)
					.forEach(e -> props.put("management.endpoint." + e + ".access", "unrestricted"));

			props.put("springdoc.show-actuator", "true");
			props.put("springdoc.api-docs.groups.enabled", "true");
			// Resolves to "/rest/DeliveryService/3/default?openapi3.json". Index 0 is made the
			// primary entry below, and index 1 points at the same servlet with "?swagger2.json".
			props.put("springdoc.swagger-ui.urls[0].url", PATTERN_MAPPING_DELIVERY_3.replace("/*", "/default") + "?openapi3.json");
			props.put("springdoc.swagger-ui.urls[0].name", "rest-openapi3");
			props.put("springdoc.swagger-ui.urlsPrimaryName", "rest-openapi3");
			props.put("springdoc.swagger-ui.urls[1].url", PATTERN_MAPPING_DELIVERY_3.replace("/*", "/default") + "?swagger2.json");
			props.put("springdoc.swagger-ui.urls[1].name", "rest-swagger2");

			// Export is switched off for every registry first, then switched on per name in the
			// monitoring list. The default "prometheus" sets
			// management.prometheus.metrics.export.enabled=true.
			props.put("management.defaults.metrics.export.enabled", "false");
			String actuatorMonitoring = System.getProperty("com.drarara.xdi.monitoring", DEFAULT_ACTUATOR_MONITORING);
			StringUtils.commaDelimitedListToSet(actuatorMonitoring)
					.forEach(e -> props.put("management." + e + ".metrics.export.enabled", "true"));

			// Health details and quartz values are shown only to authorized users holding one of
			// the DETAILS_RESTRICTION_ROLES.
			props.put("management.endpoint.health.show-details", "when_authorized");
			props.put("management.endpoint.health.roles", DETAILS_RESTRICTION_ROLES);

			props.put("management.endpoint.quartz.show-values", "when_authorized");
			props.put("management.endpoint.quartz.roles", DETAILS_RESTRICTION_ROLES);
			
			if (Global.soapServerThreadPoolSize != null) {
				try {
					// Only validates: the parsed number is discarded and the original string is
					// forwarded. A value such as "ten" aborts start() before Spring runs, with the
					// parse error as cause.
					Integer.parseInt(Global.soapServerThreadPoolSize);
					props.put(P_GLOBAL_HTTP_SERVER_THREAD_POOL_SIZE, Global.soapServerThreadPoolSize);
				} catch (Exception ex) {
					throw new Exception(
							"Wrong value for the parameter soapServerThreadPoolSize. A number is expected.", ex);
				}
			}

			// May throw on a missing or invalid keystore, which stops start() before the context
			// is created.
			configureSSL(props);
			// run() starts the server and instantiates the @Bean methods below. The context is
			// stored only if run() returns normally.
			appContext = new SpringApplicationBuilder().sources(new Class[] { Application.class }).properties(props)
					.run();

		} finally {
			Thread.currentThread().setContextClassLoader(cl);
		}
	}

	/**
	 * Adds TLS settings only when a secure protocol type is configured; otherwise the server stays
	 * plain HTTP. The protocol value is passed unchanged as the enabled-protocols list, and the
	 * keystore type defaults to JKS. The keystore path must name an existing regular file, while
	 * the store password, alias and key password are each added only when set.
	 */
	private void configureSSL(Map<String, Object> props) throws Exception {
		if (Global.webServiceSecureProtocolType != null) {
			props.put("server.ssl.enabled", true);
			props.put("server.ssl.protocol", "TLS");
			props.put("server.ssl.enabled-protocols", Global.webServiceSecureProtocolType);
			props.put("server.ssl.key-store-type",
					Global.webServiceHttpsKeyStoreType == null ? "JKS" : Global.webServiceHttpsKeyStoreType);
			if (Global.webServiceHttpsKeyStoreFile == null) {
				throw new Exception("Missing webServiceKeyStoreFile parameter in engineParameters.xml");
			}

			File keyStoreFile = new File(Global.webServiceHttpsKeyStoreFile);
			if (!keyStoreFile.exists() || !keyStoreFile.isFile()) {
				throw new Exception(String.format(
						"The specified path %s for the parameter webServiceKeyStoreFile is not a file or does not exist.",
						Global.webServiceHttpsKeyStoreFile));
			}

			props.put("server.ssl.key-store", Global.webServiceHttpsKeyStoreFile);
			if (Global.webServiceHttpsKeyStorePassword != null) {
				props.put("server.ssl.key-store-password", Global.webServiceHttpsKeyStorePassword);
			}

			if (Global.webServiceHttpsKeyStoreAlias != null) {
				props.put("server.ssl.key-alias", Global.webServiceHttpsKeyStoreAlias);
			}
			if (Global.webServiceHttpsKeyPassword != null) {
				props.put("server.ssl.key-password", Global.webServiceHttpsKeyPassword);
			}
		}
	}

	public void stop() {
		// The exit code generator always reports 0; SpringApplication.exit closes the context and
		// the embedded server with it.
		SpringApplication.exit(appContext, new ExitCodeGenerator[] { () -> 0 });
	}

	@Bean
	public GroupedOpenApi actuatorApi() {
		String[] paths = { "/actuator/**" };
		return GroupedOpenApi.builder().group("monitor").addOpenApiCustomizer(openapi -> {
			openapi.getComponents().addSecuritySchemes("BasicAuth",
					new SecurityScheme().type(SecurityScheme.Type.HTTP).scheme("basic"));
			openapi.addSecurityItem(new SecurityRequirement()
					.addList("BasicAuth", Arrays.asList(Role.Admin.name(), Role.Monitor.name())));
		}).pathsToMatch(paths).build();
	}

	@Bean
	@ConditionalOnProperty(value = P_GLOBAL_INTERNAL_ACTIVATE_HTTP_RUNTIME, havingValue = "true")
	ServletRegistrationBean<HttpServlet> registerRuntimeServlet() {
		final ServletRegistrationBean<HttpServlet> bean = new ServletRegistrationBean<>();
		bean.setServlet(new RuntimeServlet());
		bean.setLoadOnStartup(0);
		bean.setUrlMappings(Arrays.asList(PATTERN_MAPPING_API_CLIENT));
		return bean;
	}

	@Bean
	ServletRegistrationBean<HttpServlet> registerDeliveryClient3() {
		final ServletRegistrationBean<HttpServlet> bean = new ServletRegistrationBean<>();
		// Each versioned servlet receives the WSDL API from SoapService and answers on both its
		// plain and its prefixed path. Versions 2 and 1 below follow the same pattern.
		bean.setServlet(new DeliveryRestServlet3(SoapService.getWsdlApi()));
		bean.setLoadOnStartup(0);
		bean.setUrlMappings(Arrays.asList(PATTERN_MAPPING_DELIVERY_3, PATTERN_MAPPING_DELIVERY_3_BACK));
		return bean;
	}

	@Bean
	ServletRegistrationBean<HttpServlet> registerDeliveryClient2() {
		final ServletRegistrationBean<HttpServlet> bean = new ServletRegistrationBean<>();
		bean.setServlet(new DeliveryRestServlet2(SoapService.getWsdlApi()));
		bean.setLoadOnStartup(0);
		bean.setUrlMappings(Arrays.asList(PATTERN_MAPPING_DELIVERY_2, PATTERN_MAPPING_DELIVERY_2_BACK));
		return bean;
	}

	@Bean
	ServletRegistrationBean<HttpServlet> registerDeliveryClient1() {
		final ServletRegistrationBean<HttpServlet> bean = new ServletRegistrationBean<>();
		bean.setServlet(new DeliveryRestServlet1(SoapService.getWsdlApi()));
		bean.setLoadOnStartup(0);
		bean.setUrlMappings(Arrays.asList(PATTERN_MAPPING_DELIVERY_1, PATTERN_MAPPING_DELIVERY_1_BACK));
		return bean;
	}

	@Bean
	HandlerExceptionResolver exceptionHandler() {
		// Registers Spring's DefaultHandlerExceptionResolver, which turns standard Spring MVC
		// exceptions into matching HTTP status codes.
		return new DefaultHandlerExceptionResolver();
	}

}
