/*
 * Checks DeliveryBuilder, which turns an externalized delivery source into a delivery for one
 * configuration code. Placeholders matched by the regex attribute are replaced by that code's
 * values. The externalize block is dropped, and the root gets the new id, code and build details.
 * The source can come from a zip package that holds other entries too, or from a stream through
 * pipedBuild. A code the source does not declare fails the build.
 */
package com.zenriza.engine.common.delivery;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeliveryBuilderTest {

    /**
     * The regex captures the group name conf and an index; ${conf:0} maps to the property with
     * index 0, whose per-code values are jdbc:dev and jdbc:prod.
     */
    static final String SOURCE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<delivery id=\"D1\" externalized=\"true\" regex=\"\\$\\{(conf):(\\d+)\\}\" configurationCode=\"DEV PROD\">"
            + "<externalize nodeId=\"n1\"><property xmlName=\"url\" index=\"0\">"
            + "<conf code=\"DEV\"><value>jdbc:dev</value></conf><conf code=\"PROD\"><value>jdbc:prod</value></conf>"
            + "</property></externalize>"
            + "<connection url=\"${conf:0}\">at ${conf:0}</connection></delivery>";

    @TempDir
    File dir;

    /**
     * Returns a fresh stream per call, since each build consumes its input.
     */
    static InputStream source() {
        return new ByteArrayInputStream(SOURCE.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void buildsOneConfigurationFromAPackage() throws Exception {
        File pkg = new File(dir, "package.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pkg))) {
            // A .deliv entry with other content in a subfolder comes before the real one, and the
            // build still produces D1.
            zip.putNextEntry(new ZipEntry("folder/ignored.deliv"));
            zip.write("<other/>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("D1.deliv"));
            zip.write(SOURCE.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Values are keyed by code, then by node id and attribute path; this one replaces the PROD
        // value from the source, giving jdbc:h2:mem:prod instead of jdbc:prod.
        Map<String, Map<String, String>> values = Map.of("PROD", Map.of("n1/@url", "jdbc:h2:mem:prod"));
        // Arguments: the new id, build user, version, description, override values, and the codes
        // to build.
        new DeliveryBuilder("D1_PROD", "me", "1.0", "first", values, List.of("PROD")).build(pkg, out);
        String built = out.toString("UTF-8");
        assertTrue(built.contains("<delivery id=\"D1_PROD\" externalized=\"false\""), built);
        assertTrue(built.contains("configurationCode=\"PROD\""), built);
        assertTrue(built.contains("buildUser=\"me\" version=\"1.0\" description=\"first\""), built);
        // Both the attribute and the element text are replaced, and the text is written as CDATA.
        assertTrue(built.contains("<connection url=\"jdbc:h2:mem:prod\"><![CDATA[at jdbc:h2:mem:prod]]></connection>"), built);
        assertFalse(built.contains("<externalize"), built);
    }

    @Test
    void pipedBuildTakesTheValuesOfTheChosenCode() throws Exception {
        // Built with only a code, the id becomes D1_0 and the DEV values are taken from the source
        // itself.
        InputStream in = new DeliveryBuilder("DEV").pipedBuild(source());
        String built = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(built.contains("<delivery id=\"D1_0\" externalized=\"false\""), built);
        assertTrue(built.contains("configurationCode=\"DEV\""), built);
        assertTrue(built.contains("<connection url=\"jdbc:dev\">"), built);
    }

    @Test
    void unknownConfigurationCodeFails() {
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> new DeliveryBuilder("TEST").build(source(), new ByteArrayOutputStream()));
        // The message names the missing code, TEST, which is not in the source's DEV PROD list.
        assertEquals("Error during delivery compilation, there is no configuration code: TEST available in the delivery source",
                e.getMessage());
    }
}
