/*
 * Parses a small delivery XML document with DeliveryMapWrapper and checks the identifying
 * attributes, the build date, the externalized flag, the parameter map and the connection map.
 */
package com.zenriza.engine.log.exchange;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DeliveryMapWrapperTest {

	@Test
	void readsTheDeliveryDocument() throws Exception {
		String xml = "<delivery id='DLV-7' processId='P1' configurationCode='DEV PROD' buildUser='ann' buildDate='2026-01-10T10:00:00Z'"
				+ " externalized='true' version='2' description='nightly'>"
				+ "<parameter vName='COUNT' type='Integer' input='true' value='5'/><parameter vName='HIDDEN' type='String'/>"
				+ "<connection name='crm' type='jdbc'><transaction name='t1'/><transaction name='t2'/><parameter name='url' value='jdbc:x'/></connection>"
				+ "</delivery>";
		DeliveryMapWrapper d = new DeliveryMapWrapper(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		assertEquals("DLV-7", d.getDeliveryId());
		assertEquals("P1", d.getProcessId());
		assertEquals("DEV PROD", d.getConfigurationCode());
		assertEquals("ann", d.getBuildUser());
		// The expected value is the buildDate attribute, read as UTC, in epoch milliseconds.
		assertEquals(1768039200000L, d.getDeliveryDate().getTime());
		assertTrue(d.isExternalized());
		// HIDDEN has no input or value attribute and is expected to be left out, so COUNT is the
		// only key.
		assertEquals(Arrays.asList("COUNT"), Arrays.asList(d.getParameters().keySet().toArray()));
		assertEquals("true", ((Map<?, ?>) d.getParameters().get("COUNT")).get("is_input"));
		Map<String, Object> crm = d.getConnections().get("crm");
		// Transaction children become a list of their names in document order, while parameter
		// children become a name-to-value map.
		assertEquals(Arrays.asList("t1", "t2"), crm.get("transaction"));
		assertEquals(Map.of("url", "jdbc:x"), crm.get("parameter"));
	}
}
