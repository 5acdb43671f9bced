/*
 * Checks that an XML security configuration yields users with their roles, admin status and
 * passwords, plus the list of allowed remote hosts, and that Java system properties are set from a
 * configuration node. The first test parses a stream with getClientConfiguration and calls init
 * with a password transformer before it reads any user. The second builds a DOM itself, hands
 * JavaConfiguration the first child of the root, and checks the system properties after configure.
 */
package com.zenriza.engine.security;

import static org.junit.jupiter.api.Assertions.*;

import com.zenriza.engine.jvm.JavaConfiguration;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;

class SecurityConfigurationTest {

    @Test
    void usersRolesAndAllowedHosts() throws Exception {
        String xml = "<security>"
                + "<user name='viewer' uncryptedPassword='secret' roles='View Execute'/>"
                + "<user name='boss' password='stored'/>"
                + "<allow address='127.0.0.1'/>"
                + "</security>";
        SecurityConfiguration conf = SecurityConfiguration.getClientConfiguration(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        // The transformer reverses its text, so the uncrypted password 'secret' is expected back
        // as 'terces'.
        conf.init(plain -> new StringBuilder(plain).reverse().toString());

        SecurityConfiguration.User viewer = conf.getUser("viewer");
        assertEquals(List.of(Role.View, Role.Execute), viewer.getRoles());
        assertFalse(viewer.isAdmin());
        assertEquals("terces", viewer.getPassword());
        // no roles listed: admin; a stored password is kept as is
        assertTrue(conf.getUser("boss").isAdmin());
        assertEquals("stored", conf.getUser("boss").getPassword());
        assertNull(conf.getUser("nobody"));
        assertEquals(List.of("127.0.0.1"), conf.getRemoteHosts());
    }

    @Test
    void javaPropertiesAreSetFromAConfigurationNode() throws Exception {
        String xml = "<engine><javaProperties><property name='lib.test.prop' value='on'/><property name='lib.test.none'/>"
                + "</javaProperties></engine>";
        org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        // The root's first child is the javaProperties element only because the XML has no
        // whitespace between tags; with whitespace a text node would come first.
        JavaConfiguration conf = JavaConfiguration.getJavaConfiguration(doc.getDocumentElement().getFirstChild());
        conf.configure();
        assertEquals("on", System.getProperty("lib.test.prop"));
        // A property element with no value attribute is expected to leave the system property
        // unset.
        assertNull(System.getProperty("lib.test.none"));
    }
}
