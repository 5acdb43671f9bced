/*
 * Runs EngineCommandsRemote on a scripted input and captures everything it prints. Before each
 * test, a registry on a just-freed loopback port holds a login object that records the credentials
 * it receives and returns a proxy engine. The proxy echoes each invokeCommand, answers isConnected
 * with true and rejects every other method. The tests check three cases: a connect line passes the
 * user and the unencrypted password, commands before connect are refused, and a failed connect
 * sets the exit code to -1.
 */
package com.zenriza.engine.command;

import static org.junit.jupiter.api.Assertions.*;

import com.zenriza.engine.common.IEngineConnection;
import com.zenriza.engine.common.IEngineServerAPIV1_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The console parses "connect ..." itself and logs in through the engine's RMI registry; every
 * other line goes to the engine as a command. The registry and the engine answering here are made
 * in the test, on the loopback interface.
 */
class EngineCommandsRemoteTest {

    /**
     * Used for the registry and both exported objects, so none of them listens beyond loopback.
     */
    static final RMIServerSocketFactory LOOPBACK = port -> new ServerSocket(port, 50, InetAddress.getLoopbackAddress());

    int port;
    Registry registry;
    Map<String, String> lastCredentials;
    IEngineConnection connection;
    IEngineServerAPIV1_2 engine;

    @BeforeEach
    void startRegistry() throws Exception {
        // Borrowing a free port and closing it lets the registry start on a known port that the
        // connect line can name.
        try (ServerSocket s = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        registry = LocateRegistry.createRegistry(port, null, LOOPBACK);
        engine = (IEngineServerAPIV1_2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IEngineServerAPIV1_2.class }, (proxy, method, args) -> {
                    if (method.getName().equals("invokeCommand")) {
                        Map<String, Object> result = new HashMap<>();
                        // The ran: prefix in the output shows that the typed line reached the
                        // engine unchanged.
                        result.put("singleResult", "ran: " + ((Map<?, ?>) args[0]).get("singleCommand"));
                        // The context carries return code 1, yet the test expects exit code 0
                        // after a plain command, so this value does not become the console exit
                        // code here.
                        result.put("context", Map.of("lastExecutionDeliveryReturnCode", 1));
                        return result;
                    }
                    if (method.getName().equals("isConnected")) {
                        return true;
                    }
                    // Any other engine method fails loudly, so a test notices calls the console is
                    // not expected to make.
                    throw new UnsupportedOperationException(method.getName());
                });
        UnicastRemoteObject.exportObject(engine, 0, null, LOOPBACK);
        // Login accepts any credentials and keeps the last map for the assertions.
        connection = (parameters, credentials) -> {
            lastCredentials = credentials;
            return engine;
        };
        registry.bind("EngineServerAPI", UnicastRemoteObject.exportObject(connection, 0, null, LOOPBACK));
    }

    @AfterEach
    void stopRegistry() throws Exception {
        UnicastRemoteObject.unexportObject(connection, true);
        UnicastRemoteObject.unexportObject(engine, true);
        UnicastRemoteObject.unexportObject(registry, true);
    }

    /**
     * Shared console output; the PrintStream autoflushes, so all printed text is here once run
     * returns.
     */
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    private EngineCommandsRemote console(String script) {
        return new EngineCommandsRemote(new ByteArrayInputStream(script.getBytes(StandardCharsets.UTF_8)),
                new PrintStream(out, true));
    }

    private String run(EngineCommandsRemote console) {
        console.setDisplayStartLine(false);
        // The script runs in this thread, so the output is complete when it is read on the next
        // line.
        console.executeNew();
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void connectThenCommandsGoToTheEngine() {
        // With uncryptedPassword the password is sent as typed, under that key, and no password
        // entry is set.
        EngineCommandsRemote console = console("connect to 127.0.0.1 port " + port
                + " user admin uncryptedPassword s3cret\nget sessions\nexit\n");
        String output = run(console);
        // The console prints the host and port it connected to.
        assertTrue(output.contains("127.0.0.1:" + port), output);
        assertTrue(output.contains("ran: get sessions"), output);
        assertEquals("admin", lastCredentials.get("user"));
        assertEquals("s3cret", lastCredentials.get("uncryptedPassword"));
        assertNull(lastCredentials.get("password"));
        assertEquals(0, console.getExitCode());
        // The console keeps the host it connected to.
        assertEquals("127.0.0.1", console.getpHost());
    }

    @Test
    void commandBeforeConnectIsRefused() {
        String output = run(console("get sessions\nexit\n"));
        // The refusal text is the message resource EngineCommandsRemote.11, and no command reaches
        // the engine.
        assertTrue(output.contains(Messages.getString("EngineCommandsRemote.11")), output);
        assertFalse(output.contains("ran:"), output);
    }

    @Test
    void connectToAClosedPortSetsTheExitCode() throws Exception {
        int closed;
        try (ServerSocket s = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        EngineCommandsRemote console = console("connect to 127.0.0.1 port " + closed + " silent\nexit\n");
        run(console);
        // A connect to a port where nothing listens sets exit code -1, and the exit line that
        // follows does not reset it.
        assertEquals(-1, console.getExitCode());
    }
}
