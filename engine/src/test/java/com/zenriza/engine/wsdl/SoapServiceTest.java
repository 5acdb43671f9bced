/*
 * Runs a real engine as a child JVM in a temporary runtime home and drives its SOAP and REST
 * endpoints over HTTP. startEngine writes the home (engine parameters, a security policy, four
 * deliveries), runs an -updatedb pass, starts the engine and waits until the WSDL answers. It then
 * reads the REST endpoint paths from the engine's output file. The static url, rest1 and rest2
 * fields it sets are shared by every test. The java helper builds each command line from the test
 * classpath, and call is the HTTP client every test uses. The console test starts a second engine
 * of its own, with no security.
 */
package com.zenriza.engine.wsdl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The soap service of an engine started in a runtime home made here: the delivery 'hello' returns
 * its input parameter 'name' as output. The SOAP and REST contexts ask for a login, and only the
 * host 127.0.0.1 may call.
 */
class SoapServiceTest {

    /**
     * Basic authentication header for user ws with password secret, the credentials writeHome puts
     * into the engine parameters.
     */
    static final String LOGIN = "Basic " + Base64.getEncoder().encodeToString("ws:secret".getBytes(StandardCharsets.UTF_8));

    /**
     * Static, so one folder serves the whole class and keeps the engine's files until all tests
     * are done.
     */
    @TempDir
    static Path home;
    /**
     * The shared engine process; stopEngine destroys it after the last test.
     */
    static Process engine;
    static String url;
    /**
     * REST path prefixes without host or operation name, filled in by startEngine from the engine
     * output.
     */
    static String rest1, rest2;

    static int freePort() throws Exception {
        return com.zenriza.engine.runtime.RuntimeHome.freePort();
    }

    @BeforeAll
    static void startEngine() throws Exception {
        int soapPort = freePort();
        url = "http://127.0.0.1:" + soapPort;
        // The SOAP port and the RMI port come from two separate freePort calls.
        writeHome(home, soapPort, freePort(), "<security><allow address=\"127.0.0.1\"/></security>");
        // The session log tables first, as the engine's -updatedb option makes them.
        assertTrue(java(home, "com.zenriza.engine.EngineStartI", "-updatedb").waitFor(60, TimeUnit.SECONDS));
        // Not waited for: this engine runs until stopEngine, and readiness is detected by polling.
        engine = java(home, "com.zenriza.engine.EngineStartI");
        awaitWsdl(engine, url);
        // Read only after awaitWsdl has returned, once the engine is serving.
        rest1 = restPath(home, "v1");
        rest2 = restPath(home, "v2");
    }

    /** The path of a REST endpoint as the engine announces it in its output. */
    static String restPath(Path dir, String version) throws Exception {
        for (String line : Files.readAllLines(dir.resolve("EngineStartI.out"))) {
            // The marker includes the version, so v1 and v2 lines are told apart.
            int at = line.indexOf("HTTP Rest Endpoint " + version + ": ");
            if (at >= 0) {
                String endpoint = line.substring(at).replaceAll(".*https?://[^/]+", "");
                return endpoint.substring(0, endpoint.lastIndexOf('/'));
            }
        }
        // Startup fails when the output has no such line.
        throw new AssertionError("the engine announced no REST endpoint " + version);
    }

    static void writeHome(Path dir, int soapPort, int rmiPort, String security) throws Exception {
        Files.createDirectories(dir.resolve("properties"));
        // The policy grants every permission, and the javaSecurityPolicy parameter points the
        // engine at it.
        Files.writeString(dir.resolve("properties/security.policy"), "grant { permission java.security.AllPermission; };\n");
        // SOAP and RMI are bound to 127.0.0.1. Execution and report engines are on, the scheduler
        // and internal database are off, and both SOAP and REST log in as ws/secret. The session
        // log uses a file-based H2 database relative to the home. The security fragment is
        // inserted inside the root unchanged.
        Files.writeString(dir.resolve("properties/engineParameters.xml"), "<engine><engineParameters>"
                + param("rmiPort", rmiPort) + param("rmiHost", "127.0.0.1") + param("soapHost", "127.0.0.1")
                + param("deliveryFolder", "deliveries") + param("temporaryFolder", "temp") + param("sessionFolder", "sessions")
                + param("userLogDefaultName", "sessionLog") + param("javaSecurityPolicy", "properties/security.policy")
                + param("launchExecutionEngine", true) + param("launchReportEngine", true) + param("launchSchedulerEngine", false)
                + param("startInternalDb", false) + param("startSoapServer", true) + param("soapServerPort", soapPort)
                + param("soapServerUser", "ws") + param("soapServerUncryptedPassword", "secret")
                + param("httpRestServerUser", "ws") + param("httpRestServerUncryptedPassword", "secret")
                + "</engineParameters><logs><log userLogName=\"sessionLog\" userLogClass=\"com.zenriza.engine.userLog.RdbmsUserLog\" autoUpdate=\"true\">"
                + param("userLogRdbmsDriver", "org.h2.Driver") + param("userLogRdbmsUrl", "jdbc:h2:./sessionLog")
                + param("userLogRdbmsUser", "sa") + param("userLogRdbmsPassword", "") + param("userLogRdbmsTablePrefix", "STB_LOG_")
                + param("userLogRdbmsVarcharMaxSize", 1000)
                + "</log></logs>" + security + "</engine>");
        Files.createDirectories(dir.resolve("deliveries/wsdl"));
        // hello has one String parameter that is both input and output, so its output repeats the
        // name it was given.
        Files.writeString(dir.resolve("deliveries/wsdl/hello.deliv"), "<delivery id=\"hello01\" processId=\"hello01\">"
                + "<parameter vName=\"name\" type=\"String\" value=\"nobody\" input=\"true\" output=\"true\"/>"
                + "<process actionName=\"Hello\" isBeginProcess=\"true\"/></delivery>");
        // broken's only step names a technology class that the failing-delivery test expects to
        // fail when the step starts.
        Files.writeString(dir.resolve("deliveries/wsdl/broken.deliv"), "<delivery id=\"broken01\">"
                + "<parameter vName=\"name\" type=\"String\" value=\"nobody\" input=\"true\" output=\"true\"/>"
                + "<process actionName=\"broken\" isBeginProcess=\"true\"><step actionName=\"broken/step\" id=\"STEP\" type=\"Code\""
                + " technology=\"com.zenriza.engine.action.ant.NoSuchTechnology\" toleratedError=\"false\" nbCycles=\"1\" isBeginAction=\"true\"/>"
                + "</process></delivery>");
        // Its REST response body is a fixed value in a charset that does not exist.
        Files.writeString(dir.resolve("deliveries/wsdl/badbody.deliv"), "<delivery id=\"badbody01\" metaInf=\"&lt;httpRestWebServiceProperties&gt;"
                + "&lt;responseBodyMapper defaultValue=&quot;hi&quot; charset=&quot;no-such-charset&quot;/&gt;&lt;/httpRestWebServiceProperties&gt;\">"
                + "<parameter vName=\"name\" type=\"String\" value=\"nobody\" input=\"true\" output=\"true\"/>"
                + "<process actionName=\"BadBody\" isBeginProcess=\"true\"/></delivery>");
        // A delivery that exchanges nothing is no web service operation.
        Files.writeString(dir.resolve("deliveries/wsdl/silent.deliv"), "<delivery id=\"silent01\">"
                + "<process actionName=\"Silent\" isBeginProcess=\"true\"/></delivery>");
    }

    /** The HTTP server answers before the SOAP endpoints are published on it. */
    static void awaitWsdl(Process engine, String base) throws Exception {
        // The engine gets 60 seconds of wall-clock time to publish its WSDL.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                // A refused connection or any other error while the server is starting is ignored,
                // and the request is retried.
                if (call(base, "GET", "/wsi/DeliverableService?WSDL", LOGIN, null, null)[0].equals("200")) {
                    return;
                }
            } catch (Exception e) {
            }
            // Fails at once if the engine process has exited, instead of waiting out the deadline.
            assertTrue(engine.isAlive() && System.currentTimeMillis() < end, "the SOAP server did not start");
            Thread.sleep(200);
        }
    }

    static String param(String name, Object value) {
        // Values are inserted without escaping, so they must not contain double quotes or '<'.
        return "<parameter name=\"" + name + "\" value=\"" + value + "\"/>";
    }

    /** Runs a main class of the engine in dir; its output goes to dir/<simple name>.out. */
    static Process java(Path dir, String mainClass, String... args) throws Exception {
        // Under Maven Surefire the test classpath is in surefire.test.class.path; otherwise the
        // current JVM's classpath is reused.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        String[] command = new String[4 + args.length];
        // Uses the same Java installation that runs the tests.
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        command[1] = "-cp";
        command[2] = classPath;
        command[3] = mainClass;
        System.arraycopy(args, 0, command, 4, args.length);
        // Stderr is merged into stdout and written to a file named after the class, such as
        // EngineStartI.out, which restPath and console read. A later run of the same class in the
        // same folder truncates that file.
        return new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true)
                .redirectOutput(dir.resolve(mainClass.substring(mainClass.lastIndexOf('.') + 1) + ".out").toFile()).start();
    }

    @AfterAll
    static void stopEngine() throws Exception {
        if (engine != null) {
            // destroy asks the process to end, and the bounded wait keeps a hung engine from
            // blocking the run.
            engine.destroy();
            engine.waitFor(20, TimeUnit.SECONDS);
        }
    }

    /** Status line code and body of one request. */
    static String[] call(String method, String path, String authorization, String soapAction, String body) throws Exception {
        return call(url, method, path, authorization, soapAction, body);
    }

    static String[] call(String base, String method, String path, String authorization, String soapAction, String body) throws Exception {
        // Each call opens a new connection, and no timeouts are set on it.
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (authorization != null) {
            c.setRequestProperty("Authorization", authorization);
        }
        if (soapAction != null) {
            // SOAPAction is sent in quotes, as the SOAP 1.1 HTTP binding expects.
            c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        }
        if (body != null) {
            // setDoOutput has to come before getOutputStream, or the connection refuses to write a
            // body.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        // For status codes of 400 and above, getInputStream throws. The body is then read from
        // getErrorStream, which is null when there is no body, giving "".
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        return new String[] { String.valueOf(code), text };
    }

    static String envelope(String operation, String content) {
        // Builds a document/literal wrapped body whose element is the operation name followed by
        // 'Input'.
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:stbWP=\"http://torrimex.com/document/literal/wrapped\">"
                + "<soapenv:Body><stbWP:" + operation + "Input>" + content + "</stbWP:" + operation + "Input></soapenv:Body></soapenv:Envelope>";
    }

    @Test
    void soapCallRunsTheDelivery() throws Exception {
        // POST to /wsi/ with SOAPAction hello; the reply should carry helloOutput, the echoed name
        // and a pSessionId attribute.
        String[] r = call("POST", "/wsi/", LOGIN, "hello", envelope("hello", "<name>World</name>"));
        assertEquals("200", r[0], r[1]);
        assertTrue(r[1].contains("helloOutput") && r[1].contains("<name>World</name>"), r[1]);
        assertTrue(r[1].contains("pSessionId=\""), r[1]);
        // The legacy document: session attributes on torrimexInput, parameters in userParameters.
        r = call("POST", "/", LOGIN, "hello", "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:stbPS=\"http://torrimex.com/xsd/standard\">"
                + "<soapenv:Body><stbPS:torrimexInput/><userParameters><name>Legacy</name></userParameters></soapenv:Body></soapenv:Envelope>");
        assertEquals("200", r[0], r[1]);
        assertTrue(r[1].contains("<userParameters><name>Legacy</name></userParameters>") && r[1].contains("torrimexOutput sessionId=\""), r[1]);
    }

    @Test
    void restV1WrapsTheQueryAndReturnsTheOutputElement() throws Exception {
        // REST v1 takes its inputs from the query string and answers with XML containing the
        // output element.
        String[] r = call("GET", rest1 + "/hello?name=Rest1", LOGIN, null, null);
        assertEquals("200", r[0], r[1]);
        assertTrue(r[1].contains("<name>Rest1</name>"), r[1]);
    }

    @Test
    void restV2ReturnsTheOutputParametersFormEncoded() throws Exception {
        // 'Rest+2' is form encoding for 'Rest 2'; v2 answers form-encoded, so the same text comes
        // back.
        String[] r = call("GET", rest2 + "/hello?name=Rest+2", LOGIN, null, null);
        assertEquals("200", r[0], r[1]);
        assertEquals("name=Rest+2", r[1]);
    }

    @Test
    void wrongOrMissingPasswordIsRefused() throws Exception {
        String wrong = "Basic " + Base64.getEncoder().encodeToString("ws:nope".getBytes(StandardCharsets.UTF_8));
        assertEquals("401", call("POST", "/wsi/", wrong, "hello", envelope("hello", "<name>x</name>"))[0]);
        // A request with no Authorization header is refused with 401 as well.
        assertEquals("401", call("GET", rest2 + "/hello?name=x", null, null, null)[0]);
        assertEquals("401", call("GET", rest1 + "/hello?name=x", wrong, null, null)[0]);
    }

    @Test
    void otherHostIsForbiddenBeforeItsLoginIsChecked() throws Exception {
        for (String path : new String[] { "/wsi/DeliverableService?WSDL", rest2 + "/hello?name=x" }) {
            try (Socket s = new Socket()) {
                s.bind(new InetSocketAddress("127.0.0.2", 0));
                s.connect(new InetSocketAddress("127.0.0.1", Integer.parseInt(url.substring(url.lastIndexOf(':') + 1))));
                s.getOutputStream().write(("GET " + path + " HTTP/1.1\r\nHost: 127.0.0.1\r\nAuthorization: " + LOGIN
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                // The first 12 bytes are 'HTTP/1.1 ' plus the three-digit status. A valid login is
                // sent, so a 403 shows that the host check comes before the login check.
                String status = new String(s.getInputStream().readNBytes(12), StandardCharsets.US_ASCII);
                assertEquals("HTTP/1.1 403", status, path);
            }
        }
    }

    @Test
    void wsdlListsOnlyDeliveriesThatExchangeSomething() throws Exception {
        String[] r = call("GET", "/wsi/DeliverableService?WSDL", LOGIN, null, null);
        assertEquals("200", r[0]);
        assertTrue(r[1].contains("<operation name=\"hello\""), r[1]);
        // silent declares no parameters, so the WSDL must not mention it.
        assertFalse(r[1].contains("silent"), r[1]);
    }

    @Test
    void failingDeliveryReturnsTheErrorsOfItsSteps() throws Exception {
        String[] r = call("POST", "/wsi/", LOGIN, "broken", envelope("broken", "<name>x</name>"));
        // The SOAP fault is expected to carry the failing step's action path and its CORE_RET_MESS
        // error.
        assertTrue(r[1].contains("<faultstring>Error in session</faultstring>"), r[1]);
        assertTrue(r[1].contains("<action path=\"broken/step\"><error name=\"CORE_RET_MESS\""), r[1]);
        r = call("GET", rest2 + "/broken?name=x", LOGIN, null, null);
        assertEquals("500", r[0]);
        assertTrue(r[1].contains("Error when trying to start action"), r[1]);
    }

    @Test
    void restV2FailsWhenItsResultsCannotBeRead() throws Exception {
        // badbody's response mapper names a charset that does not exist, so the v2 response is
        // expected to fail with 500.
        assertEquals("500", call("GET", rest2 + "/badbody?name=x", LOGIN, null, null)[0]);
    }

    @Test
    void unknownDeliveryIsReported() throws Exception {
        // An unknown operation is 404 on REST v2, while the SOAP endpoint answers with a 500 fault
        // that carries a message.
        assertEquals("404", call("GET", rest2 + "/nosuch", LOGIN, null, null)[0]);
        String[] r = call("POST", "/wsi/", LOGIN, "nosuch", envelope("nosuch", ""));
        assertEquals("500", r[0]);
        assertTrue(r[1].contains("nosuch delivery doesn't exists"), r[1]);
    }

    @Test
    void consoleStopsAndStartsTheSoapServer(@TempDir Path dir) throws Exception {
        // The console reaches an engine over RMI without a login only where no security is set, so
        // it gets an engine of its own.
        int soapPort = freePort();
        // Fresh ports, so this engine does not clash with the shared one.
        int rmiPort = freePort();
        String base = "http://127.0.0.1:" + soapPort;
        writeHome(dir, soapPort, rmiPort, "");
        Process engine2 = java(dir, "com.zenriza.engine.EngineStartI");
        try {
            awaitWsdl(engine2, base);
            assertTrue(console(dir, rmiPort, "soap server stop").contains("server stoped"));
            // Once the server is stopped the port refuses connections, so call throws
            // ConnectException instead of returning a status.
            assertThrows(ConnectException.class, () -> call(base, "GET", "/wsi/DeliverableService?WSDL", LOGIN, null, null));
            assertTrue(console(dir, rmiPort, "soap server start").contains("server started"));
            // A restart brings the WSDL back on the same port.
            assertEquals("200", call(base, "GET", "/wsi/DeliverableService?WSDL", LOGIN, null, null)[0]);
        } finally {
            // The second engine is stopped even when an assertion fails, so it does not outlive
            // the test.
            engine2.destroy();
            engine2.waitFor(20, TimeUnit.SECONDS);
        }
    }

    static String console(Path dir, int rmiPort, String line) throws Exception {
        // The commands travel as one argument separated by ';': connect over RMI, run the line,
        // then exit so the process ends.
        Process console = java(dir, "com.zenriza.engine.command.EngineCommandStartI", "connect to 127.0.0.1 port " + rmiPort + ";" + line + ";exit");
        assertTrue(console.waitFor(60, TimeUnit.SECONDS));
        // Each console run truncates EngineCommandStartI.out, so only this run's output is read.
        return Files.readString(dir.resolve("EngineCommandStartI.out"));
    }
}
