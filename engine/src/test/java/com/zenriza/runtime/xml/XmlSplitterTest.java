/*
 * Checks that XmlSplitter writes each run of up to N elements matching a path into its own
 * temporary file in the given directory. Each file repeats the content before the first match and
 * closes the enclosing element. take() hands these files out as streams until it returns null. A
 * second test checks that the factory wrappers load a StAX factory by class name.
 */
package com.zenriza.runtime.xml;

import static org.junit.jupiter.api.Assertions.*;

import com.zenriza.runtime.xml.internal.XmlSplitter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlSplitterTest {

    @TempDir
    File dir;

    @Test
    void splitsMatchingElementsIntoFilesOfTwo() throws Exception {
        // Three state elements in groups of two give two files, A and B, then C. The other element
        // between the matches is expected in neither file.
        String xml = "<geography><name>us</name><state>A</state><state>B</state><other/><state>C</state></geography>";
        XmlSplitter splitter = new XmlSplitter(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
                "geography/state", 2, dir);
        splitter.start();
        List<String> parts = new ArrayList<>();
        InputStream part;
        while ((part = splitter.take()) != null) {
            // Closing each stream is what deletes its file, which is checked at the end.
            try (InputStream in = part) {
                parts.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        assertEquals(2, parts.size());
        // each file starts with what came before the first match
        assertTrue(parts.get(0).endsWith("<geography><name>us</name><state>A</state><state>B</state></geography>"), parts.get(0));
        assertTrue(parts.get(1).endsWith("<geography><name>us</name><state>C</state></geography>"), parts.get(1));
        // taken files are deleted when closed
        assertEquals(0, dir.listFiles((d, n) -> n.endsWith(".xml")).length);
    }

    @Test
    void factoryWrappersLoadTheNamedFactory() throws Exception {
        // The loaded class writes JSON rather than XML from the same stream-writer calls.
        XMLOutputFactory out = XMLOutputFactoryWrapper.newFactory("com.zenriza.runtime.json.impl.JsonXmlOutputFactoryV1", null);
        ByteArrayOutputStream json = new ByteArrayOutputStream();
        XMLStreamWriter writer = out.createXMLStreamWriter(json, "UTF-8");
        writer.writeStartDocument();
        writer.writeStartElement("root");
        writer.writeStartElement("age");
        // xsi:type int makes "30" a JSON number, and the root element adds no member name, giving
        // {"age":30}.
        writer.writeAttribute("xsi", "http://www.w3.org/2001/XMLSchema-instance", "type", "int");
        writer.writeCharacters("30");
        writer.writeEndElement();
        writer.writeEndElement();
        writer.writeEndDocument();
        writer.close();
        assertEquals("{\"age\":30}", json.toString("UTF-8"));
        XMLInputFactory in = XMLInputFactoryWrapper.newFactory("com.ctc.wstx.stax.WstxInputFactory", null);
        assertEquals("com.ctc.wstx.stax.WstxInputFactory", in.getClass().getName());
    }
}
