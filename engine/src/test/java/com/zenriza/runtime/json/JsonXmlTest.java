/*
 * Checks the JSON and XML conversions done by JsonUtils, JsonXmlEventReader and JsonNode. JSON
 * becomes XML under a root element, and each element carries an xsi:type such as json:object,
 * json:array, decimal or string, or carries xsi:nil. convertXmlToJson turns that XML back into the
 * same JSON text. Further tests cover repeated-item arrays, JsonNode parsing and serializing,
 * tokens replaced by parameter JSON, malformed input, null array items and numbers with an
 * exponent.
 */
package com.zenriza.runtime.json;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.junit.jupiter.api.Test;

class JsonXmlTest {

    /**
     * Holds one value of each JSON kind, plus the name "1st", which starts with a digit and so is
     * not a legal XML element name.
     */
    static final String JSON = "{\"name\":\"Zoé\",\"n\":12,\"ok\":true,\"none\":null,"
            + "\"list\":[1,\"two\",{\"x\":1.5}],\"1st\":\"hex\"}";

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    void jsonToXmlAndBack() throws Exception {
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        JsonUtils.convertJsonToXml(new ByteArrayInputStream(utf8(JSON)), xml, "UTF-8", "UTF-8", true);
        String text = xml.toString("UTF-8");
        // The output starts with a single-quoted XML declaration and a root element named root
        // that is typed as an object.
        assertTrue(text.startsWith("<?xml version='1.0' encoding='UTF-8'?><root xsi:type=\"json:object\""), text);
        assertTrue(text.contains("<n xsi:type=\"decimal\">12</n>"), text);
        assertTrue(text.contains("<none xsi:nil=\"true\"/>"), text);
        // Array items become elements named e, each carrying its own type.
        assertTrue(text.contains("<list xsi:type=\"json:array\"><e xsi:type=\"decimal\">1</e>"), text);
        // a name that is no XML name is hex-encoded
        assertTrue(text.contains("<_.317374._ xsi:type=\"string\">hex</_.317374._>"), text);

        ByteArrayOutputStream back = new ByteArrayOutputStream();
        JsonUtils.convertXmlToJson(new ByteArrayInputStream(xml.toByteArray()), back, null, "UTF-8");
        // Exact equality means member order, number text such as 12 and 1.5, true and null all
        // survive the round trip.
        assertEquals(JSON, back.toString("UTF-8"));
    }

    @Test
    void arrayItemsBecomeArraysAgainThroughXmlText() throws Exception {
        // ARRAY_ITEM_TAG repeats the member name per item; the writer's XMLArrayTransformer
        // rebuilds the arrays from the item markers after the XML went through text.
        JsonXmlEventReader reader = new JsonXmlEventReader(new StringReader("{\"a\":[1,2],\"b\":\"x\",\"c\":[{\"d\":1},{\"d\":2}]}"));
        reader.setArrayMode(JsonXmlEventReader.ArrayMode.ARRAY_ITEM_TAG);
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        XMLEventWriter writer = XMLOutputFactory.newFactory().createXMLEventWriter(xml, "UTF-8");
        while (reader.hasNext()) {
            XMLEvent event = reader.nextEvent();
            // nextEvent() may give null; such events are skipped rather than passed to the writer.
            if (event != null) {
                writer.add(event);
            }
        }
        writer.close();
        // The second item of "a" is its own <a> element flagged json:arrayItem, not a child of an
        // array element.
        assertTrue(xml.toString("UTF-8").contains("<a json:arrayItem=\"true\" xsi:type=\"decimal\">2</a>"));

        ByteArrayOutputStream json = new ByteArrayOutputStream();
        JsonUtils.convertXmlToJson(new ByteArrayInputStream(xml.toByteArray()), json, "UTF-8", "UTF-8");
        // Worked example: the two <a> items are rebuilt as "a":[1,2], and the two <c> objects are
        // rebuilt as an array of objects.
        assertEquals("{\"a\":[1,2],\"b\":\"x\",\"c\":[{\"d\":1},{\"d\":2}]}", json.toString("UTF-8"));
    }

    @Test
    void jsonNodeParseSerializeAndObjects() throws Exception {
        JsonNode node = JsonNode.parse(JSON, "UTF-8");
        assertTrue(node.isObject());
        // length() counts array elements: 1, "two" and the object make 3.
        assertEquals(3, node.get("list").length());
        assertEquals(12L, node.get("n").getNumber().longValue());
        assertTrue(node.get("none").isNull());
        String json = "{\"a\":[1,2.5,\"v\",false],\"n\":null,\"o\":{}}";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Parsing and then serializing keeps the empty object {}, the value false and 2.5
        // unchanged.
        JsonNode.serialize(JsonNode.parse(json, "UTF-8"), out, "UTF-8");
        assertEquals(json, out.toString("UTF-8"));
        out = new ByteArrayOutputStream();
        JsonEventWriter writer = new JsonEventWriter(out, "UTF-8");
        // The cast to Object picks the overload that writes plain Java maps and lists through a
        // JsonEventWriter. The one-entry Map.of keeps the expected text free of map order, and
        // close() comes before the output is read.
        JsonNode.serialize((Object) Map.of("k", List.of(1, "v")), writer);
        writer.close();
        assertEquals("{\"k\":[1,\"v\"]}", out.toString("UTF-8"));

        // jsonNodeToObject gives Java maps, lists, strings, booleans and null for the JSON values.
        Map<?, ?> map = (Map<?, ?>) JsonUtils.jsonNodeToObject(JSON);
        assertEquals("Zoé", map.get("name"));
        assertEquals(Boolean.TRUE, map.get("ok"));
        assertNull(map.get("none"));
        assertEquals("two", ((List<?>) map.get("list")).get(1));
    }

    @Test
    void valueTokensAreReplacedByParameters() throws Exception {
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        // who is a bare token, not a JSON value. The map supplies JSON text for it, which is
        // expected to be inserted as an object: customer becomes an element typed json:object with
        // a name child holding Ann.
        JsonUtils.convertJsonToXml(new ByteArrayInputStream(utf8("{\"customer\":who,\"id\":7}")), xml, "UTF-8", "UTF-8", false,
                Map.of("who", "{\"name\":\"Ann\"}"));
        assertTrue(xml.toString("UTF-8").contains("<customer xsi:type=\"json:object\"><name xsi:type=\"string\">Ann</name></customer>"),
                xml.toString("UTF-8"));
    }

    @Test
    void malformedJsonIsRejected() {
        // The array opened with [ is closed by }, so parsing must fail.
        Exception open = assertThrows(XMLStreamException.class, () -> JsonNode.parse("{\"a\":[1,2}", "UTF-8"));
        assertNotNull(open.getMessage());
        // The colon between the member name and its value is missing.
        XMLStreamException noColon = assertThrows(XMLStreamException.class, () -> JsonUtils.convertJsonToXml(
                new ByteArrayInputStream(utf8("{\"a\" 1}")), new ByteArrayOutputStream(), "UTF-8", "UTF-8", false));
        assertTrue(noColon.getMessage().contains("Value must be in an array or object"), noColon.getMessage());
        // a scalar typed element with no text cannot become a JSON number
        assertThrows(XMLStreamException.class, () -> JsonUtils.convertXmlToJson(new ByteArrayInputStream(utf8(
                "<root xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'><n xsi:type='int'/></root>")),
                new ByteArrayOutputStream(), null, "UTF-8"));
    }

    @Test
    void nullArrayItemsGoThroughXmlAndBack() throws Exception {
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        JsonUtils.convertJsonToXml(new ByteArrayInputStream(utf8("{\"a\":[1,null]}")), xml, "UTF-8", "UTF-8", false);
        ByteArrayOutputStream back = new ByteArrayOutputStream();
        JsonUtils.convertXmlToJson(new ByteArrayInputStream(xml.toByteArray()), back, null, "UTF-8");
        // Worked example: [1,null] keeps its null item through XML instead of losing it or turning
        // it into an empty string.
        assertEquals("{\"a\":[1,null]}", back.toString("UTF-8"));
    }

    @Test
    void numbersWithAnExponentAreRead() throws Exception {
        assertEquals(100000, JsonNode.parse("{\"n\":1e5}", "UTF-8").get("n").getNumber().intValue());
        Map<?, ?> map = (Map<?, ?>) JsonUtils.jsonNodeToObject("{\"n\":1e5}");
        // compareTo is used because BigDecimal.equals also compares scale, and the value read from
        // 1e5 need not have scale 0.
        assertEquals(0, new BigDecimal("100000").compareTo((BigDecimal) map.get("n")));
    }
}
