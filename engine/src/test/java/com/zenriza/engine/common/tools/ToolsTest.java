/*
 * Exercises the engine's common tools. It checks how ProcessWrapper collects output, exit codes,
 * timeouts and charsets, and how PipedStream and OutputStreamTransformer move data between threads
 * and report failures. It also covers CommonUtils (expression splitting, compression, purge rules,
 * XML charset detection), XPathAPI with a factory class that does not exist, UUID32 encoding and
 * decoding, and DirectoryClassLoader loading from the jars of a folder. Every test stands alone,
 * and only the last one uses the temporary folder.
 */
package com.zenriza.engine.common.tools;

import static org.junit.jupiter.api.Assertions.*;

import com.zenriza.engine.classloader.DirectoryClassLoader;
import com.zenriza.engine.common.CommonUtils;
import com.zenriza.engine.common.UUID32;
import com.zenriza.engine.common.XPathAPI;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.DataFormatException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

class ToolsTest {

    /**
     * JUnit gives each test a fresh temporary folder here.
     */
    @TempDir
    File dir;

    @Test
    void processWrapperCollectsOutputAndExitCode() throws Exception {
        // The shell script writes one line to each stream and exits with status 3.
        ProcessWrapper process = ProcessWrapper.wrap(new ProcessBuilder("sh", "-c", "echo out; echo err 1>&2; exit 3").start());
        StringBuffer out = new StringBuffer();
        StringBuffer err = new StringBuffer();
        // The second argument limits how many characters are kept: -1 keeps all of "out\n", while
        // 2 keeps only "er" of "err\n".
        process.setInputStringBuffer(out, -1);
        process.setErrorStringBuffer(err, 2);
        // waitFor returns the process exit status, here 3.
        assertEquals(3, process.waitFor());
        assertEquals("out\n", out.toString());
        assertEquals("er", err.toString());
    }

    @Test
    void processWrapperStopsAtTimeout() throws Exception {
        // exec replaces the shell with sleep, so the wrapped process is the sleep itself.
        ProcessWrapper process = ProcessWrapper.wrap(new ProcessBuilder("sh", "-c", "exec sleep 20").start());
        process.setTimeout(300);
        long start = System.currentTimeMillis();
        // Once 300 ms pass, waitFor gives up with an InterruptedException that names the limit,
        // and isTimeout reports it.
        InterruptedException e = assertThrows(InterruptedException.class, process::waitFor);
        assertEquals("Timeout error, limit exceeded (300 ms)", e.getMessage());
        assertTrue(process.isTimeout());
        // Finishing far below the 20 s sleep shows the wrapper did not wait for the process to
        // end.
        assertTrue(System.currentTimeMillis() - start < 10000);
    }

    @Test
    void processWrapperDecodesTheOutputWithItsCharset() throws Exception {
        // printf writes raw bytes given as octal escapes.
        ProcessWrapper process = ProcessWrapper.wrap(new ProcessBuilder("sh", "-c", "printf '\\342\\202\\254\\360\\237\\230\\200'").start());
        // The charset is set before the buffer is attached, so the bytes are decoded as UTF-8 and
        // not in the platform default.
        process.setCharset(StandardCharsets.UTF_8);
        StringBuffer out = new StringBuffer();
        process.setInputStringBuffer(out, -1);
        process.waitFor();
        // The expected text includes a surrogate pair, so a multi-byte sequence must decode to a
        // whole character.
        assertEquals("\u20ac\uD83D\uDE00", out.toString());
    }

    @Test
    void truncatedCompressedDataIsRefused() throws Exception {
        byte[] compressed = CommonUtils.compressByteArray("abcabcabc".getBytes(StandardCharsets.UTF_8), 9);
        // The last 4 bytes are cut off. The preemptive timeout fails the test if decompression
        // hangs waiting for more input instead of throwing DataFormatException.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> assertThrows(DataFormatException.class,
                () -> CommonUtils.unCompressByteArray(Arrays.copyOf(compressed, compressed.length - 4))));
    }

    @Test
    void pipedStreamsRunTheOtherSideOnAThread() throws Throwable {
        // The subclass writes into the given stream, and transformOutputStreamToInputStream
        // returns a stream that reads those bytes.
        InputStream in = new PipedStream() {
            @Override
            public void putDataOnOutputStream(OutputStream os) throws java.io.IOException {
                os.write("produced".getBytes(StandardCharsets.UTF_8));
                // Closing the producer's stream marks the end, which is what lets readAllBytes
                // return.
                os.close();
            }
        }.transformOutputStreamToInputStream();
        assertEquals("produced", new String(in.readAllBytes(), StandardCharsets.UTF_8));

        ByteArrayOutputStream result = new ByteArrayOutputStream();
        // Bytes written to the stream from start reach transform as its input stream, and
        // transform writes its output to the stream passed to start.
        OutputStreamTransformer upper = new OutputStreamTransformer() {
            @Override
            public void transform(InputStream inputStream, OutputStream outputStream) throws Exception {
                outputStream.write(new String(inputStream.readAllBytes(), StandardCharsets.UTF_8).toUpperCase().getBytes(StandardCharsets.UTF_8));
            }
        };
        OutputStream os = upper.start(result);
        os.write("abc".getBytes(StandardCharsets.UTF_8));
        // The input is closed before the transformer, and result is read only after both.
        os.close();
        upper.close();
        assertEquals("ABC", result.toString("UTF-8"));

        OutputStreamTransformer failing = new OutputStreamTransformer() {
            @Override
            public void transform(InputStream inputStream, OutputStream outputStream) throws Exception {
                throw new IllegalStateException("bad input");
            }
        };
        // Closing the input with no data written still runs transform; the exception it throws
        // comes out of close() with its own type and message.
        failing.start(new ByteArrayOutputStream()).close();
        assertEquals("bad input", assertThrows(IllegalStateException.class, failing::close).getMessage());
    }

    @Test
    void pipedStreamReportsAFailedProducer() {
        // A producer that throws must still yield a stream, within the time limit.
        InputStream in = assertTimeoutPreemptively(java.time.Duration.ofSeconds(10), () -> new PipedStream() {
            @Override
            public void putDataOnOutputStream(OutputStream os) throws java.io.IOException {
                throw new java.io.IOException("source lost");
            }
        }.transformOutputStreamToInputStream());
        // Reading that stream reports the producer's failure as an IOException and not as a normal
        // end of data.
        assertTimeoutPreemptively(java.time.Duration.ofSeconds(10),
                () -> assertThrows(java.io.IOException.class, in::readAllBytes));
    }

    @Test
    void commonUtilsHelpers() throws Exception {
        // Commas inside parentheses or quotes do not split, and the leading spaces of each part
        // stay in place.
        assertEquals(List.of("(1,2)", " 'a,b'", " f(x,y)"), CommonUtils.splitCommaExpression("(1,2), 'a,b', f(x,y)"));
        // Thirty-six repeats of one letter compress well, so the compressed array must be shorter.
        byte[] data = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa".getBytes(StandardCharsets.UTF_8);
        byte[] compressed = CommonUtils.compressByteArray(data, 9);
        assertTrue(compressed.length < data.length);
        assertArrayEquals(data, CommonUtils.unCompressByteArray(compressed));

        // Size 2 with unit "day" gives an untilDate about two days before now; the 60 s margin
        // absorbs the time the test takes.
        Map<?, ?> purge = CommonUtils.transformPurgeMap(Map.of("size", "2", "unit", "day"));
        long age = System.currentTimeMillis() - ((Date) purge.get("untilDate")).getTime();
        assertTrue(Math.abs(age - 2L * 24 * 3600 * 1000) < 60000, String.valueOf(age));
        // Unit "session" gives nbSessions as the number 5 instead of a date.
        assertEquals(5, CommonUtils.transformPurgeMap(Map.of("size", "5", "unit", "session")).get("nbSessions"));
        assertEquals("invalid unit: week",
                assertThrows(Exception.class, () -> CommonUtils.transformPurgeMap(Map.of("size", "1", "unit", "week"))).getMessage());

        // The stream is buffered so that detection can read the XML declaration and then rewind;
        // the next read still returns '<'.
        InputStream xml = new BufferedInputStream(new ByteArrayInputStream(
                "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><a/>".getBytes(StandardCharsets.UTF_8)));
        assertEquals("ISO-8859-1", CommonUtils.detectXmlCharsetEncoding(xml));
        assertEquals('<', xml.read());
        // A single-quoted standalone attribute after encoding does not disturb detection.
        xml = new BufferedInputStream(new ByteArrayInputStream(
                "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone='yes'?><a/>".getBytes(StandardCharsets.UTF_8)));
        assertEquals("UTF-8", CommonUtils.detectXmlCharsetEncoding(xml));
    }

    @Test
    void xpathAndUuid() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream("<r><p n='1'/><p n='2'/><q/></r>".getBytes(StandardCharsets.UTF_8)));
        // The preferred factory class does not exist, but selection still works.
        XPathAPI.setPreferedFactoryClassName("no.such.Factory");
        // Only the second p satisfies n > 1.
        NodeList nodes = XPathAPI.selectNodeList(doc, "/r/p[@n>1]");
        assertEquals(1, nodes.getLength());

        // A fixed address and timestamp make the leading characters predictable, so the prefix can
        // be asserted.
        UUID32 uuid = UUID32.randomUUID(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), true, 1700000000000L);
        String text = uuid.toString();
        assertEquals(32, text.length());
        assertTrue(text.startsWith("7f000001018bcfe56800"), text);
        // decode recovers the timestamp from the text, and a string that is too short decodes to
        // null.
        assertEquals(1700000000000L, UUID32.decode(text).getTimeStamp());
        assertNull(UUID32.decode("short"));
        // With a null address and the prefix "S_", the text is the prefix plus 32 characters,
        // which makes 34.
        String prefixed = UUID32.randomUUID(null, false, 1700000000000L, "S_").toString();
        assertTrue(prefixed.startsWith("S_00010203018bcfe56800"), prefixed);
        assertEquals(34, prefixed.length());
    }

    @Test
    void directoryClassLoaderLoadsJarsOfAFolder() throws Exception {
        // The jar holds a copy of the UUID32 class file under its package path.
        File jar = new File(dir, "lib.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
                InputStream cls = UUID32.class.getResourceAsStream("UUID32.class")) {
            out.putNextEntry(new JarEntry("com/zenriza/engine/common/UUID32.class"));
            out.write(cls.readAllBytes());
        }
        DirectoryClassLoader loader = DirectoryClassLoader.getLoader(null, dir.getAbsolutePath());
        Class<?> loaded = loader.loadClass("com.zenriza.engine.common.UUID32");
        assertEquals("com.zenriza.engine.common.UUID32", loaded.getName());
        // The class comes from the jar through the folder's loader, so it is a different Class
        // from the test's UUID32. CommonUtils is on the test class path but not in the jar, and
        // this loader does not find it.
        assertNotSame(UUID32.class, loaded);
        assertThrows(ClassNotFoundException.class, () -> loader.loadClass("com.zenriza.engine.common.CommonUtils"));
        // Loading also writes a classLoader.log under a log folder inside the scanned folder.
        assertTrue(new File(dir, "log/classLoader.log").exists());
    }
}
