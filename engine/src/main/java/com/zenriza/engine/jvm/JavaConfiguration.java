/*
 * Reads an XML document whose root is javaProperties and whose property children carry name and
 * value attributes, and copies those pairs into JVM system properties. The three loaders accept a
 * file, a stream or a DOM node. The file loader opens a stream and hands it to the stream loader.
 * The node loader writes the node out as text and reads it back. After loading, configure applies
 * the pairs, and only its first call per instance has any effect.
 */
package com.zenriza.engine.jvm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.List;

import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

@XmlRootElement(name = "javaProperties")
@XmlAccessorType(XmlAccessType.FIELD)
public class JavaConfiguration {

    /**
     * Each property child becomes one entry, and configure tolerates this list being null.
     */
    @XmlElement(name="property")
    private List<JvmProperty> properties;

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class JvmProperty {
        @XmlAttribute(name = "name", required = true)
        private String name;
        @XmlAttribute(name = "value", required = false)
        private String value;
    }

    /**
     * The stream is closed in the finally block, so it is released even when parsing throws; the
     * null check covers a failure in opening the file.
     */
    public static JavaConfiguration getJavaConfiguration(File file) throws ParserConfigurationException,
            SAXException, IOException, TransformerFactoryConfigurationError, TransformerException {

        InputStream is = null;
        try {
            is = new FileInputStream(file);

            return getJavaConfiguration(is);
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    public static JavaConfiguration getJavaConfiguration(InputStream is) throws ParserConfigurationException,
            SAXException, IOException, TransformerFactoryConfigurationError, TransformerException {

            return JAXB.unmarshal(is,JavaConfiguration.class);


    }

    public static JavaConfiguration getJavaConfiguration(Node node) throws TransformerFactoryConfigurationError,
            TransformerException, IOException {

       
        // A transformer built without a stylesheet copies the node unchanged into the character
        // stream.
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(baos,Charset.defaultCharset());
        transformer.transform(new DOMSource(node), new StreamResult(osw));
        // Closing the writer flushes its buffered characters into baos; toByteArray would
        // otherwise miss the tail of the document.
        osw.close();
        baos.close();
        
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        // The bytes are decoded with the same default charset that encoded them, so the text
        // survives the round trip.
        InputStreamReader isr = new InputStreamReader(bais,Charset.defaultCharset());
       
        JavaConfiguration configuration =  JAXB.unmarshal(isr,JavaConfiguration.class);
        
        return configuration;
    }




    /**
     * Once this flag is set, later calls to configure do nothing, even if the property list has
     * changed since.
     */
    boolean already = false;
    public void configure() {


        if ( ! already ) {
            already = true;
            if ( properties != null ) {
                for ( JvmProperty prop : properties ) {
                    // Entries with a null name or value are skipped, because System.setProperty
                    // rejects nulls; when names repeat, the later entry wins.
                    if ( prop.name != null && prop.value != null ) {
                        System.setProperty(prop.name, prop.value);
                    }
                }
            }
        }
    }
}
