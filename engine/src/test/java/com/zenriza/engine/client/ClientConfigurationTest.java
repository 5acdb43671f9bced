/*
 * Checks ClientConfiguration against a real RMI registry and an engine stub, started on loopback
 * before each test. A configuration read from XML names connections, each with runtimes of
 * different priority. connectTo tries those runtimes, reports each attempt to a listener and
 * returns a session for the first runtime whose login succeeds. The tests cover failing over from
 * a closed port to the live registry, retrying a dead connection until the retries run out, and
 * asking for a name that does not exist. Teardown unexports all three remote objects so the next
 * test starts fresh.
 */
package com.zenriza.engine.client;

import static org.junit.jupiter.api.Assertions.*;

import com.zenriza.engine.common.IEngineConnection;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.LocalSession;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientConfigurationTest {

    /** Server sockets on loopback; remembers the port of the first one. */
    static class Loopback implements RMIServerSocketFactory, Serializable {
        /**
         * Zero until the first socket is made, then the port the system chose for it when port 0
         * was asked for; later sockets leave it unchanged.
         */
        int port;

        @Override
        public ServerSocket createServerSocket(int p) throws IOException {
            // Binding to the loopback address with a backlog of 50 keeps the RMI endpoints off the
            // external interfaces.
            ServerSocket socket = new ServerSocket(p, 50, InetAddress.getLoopbackAddress());
            if (port == 0) {
                port = socket.getLocalPort();
            }
            return socket;
        }
    }

    /** Login front end as an engine binds it: checks the credentials, returns the engine API. */
    static class Login implements IEngineConnection {
        /**
         * Remote stub of the engine, handed to the client after a good login.
         */
        final IEngineServerAPIV1_2 engine;

        Login(IEngineServerAPIV1_2 engine) {
            this.engine = engine;
        }

        @Override
        public Object logIn(Map<String, Object> parameters, Map<String, String> credentials) throws RemoteException {
            // Only user u with password p is accepted; any other pair, or a missing entry, throws
            // RemoteException, which the client sees as a failed login.
            if (!"u".equals(credentials.get("user")) || !"p".equals(credentials.get("password"))) {
                throw new RemoteException("bad credentials");
            }
            return engine;
        }
    }

    Registry registry;
    Login login;
    IEngineServerAPIV1_2 engine;
    int registryPort;
    int closedPort;

    @BeforeEach
    void startEngine() throws Exception {
        // RMI stubs carry this host name, so the client calls the exported objects on loopback.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        Loopback registrySockets = new Loopback();
        // Port 0 lets the system pick a free registry port, which is read back from the socket
        // factory.
        registry = LocateRegistry.createRegistry(0, null, registrySockets);
        registryPort = registrySockets.port;
        // Dynamic proxy whose isConnected answers true; the session check at the end of the
        // failover test relies on it.
        engine = (IEngineServerAPIV1_2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IEngineServerAPIV1_2.class },
                (proxy, method, args) -> method.getName().equals("isConnected") ? Boolean.TRUE : null);
        // Login returns this exported stub rather than the proxy itself, so the client receives a
        // remote reference to the engine.
        IEngineServerAPIV1_2 engineStub = (IEngineServerAPIV1_2) UnicastRemoteObject.exportObject(engine, 0, null, new Loopback());
        login = new Login(engineStub);
        // Bound under EngineServerAPI, the name the client side looks up in the registry.
        registry.bind("EngineServerAPI", UnicastRemoteObject.exportObject(login, 0, null, new Loopback()));
        // Opening and closing a server socket yields a port that was free at that moment; it
        // serves as a runtime where nothing listens.
        try (ServerSocket s = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            closedPort = s.getLocalPort();
        }
    }

    @AfterEach
    void stopEngine() throws Exception {
        // Passing true unexports each object even while calls are pending.
        UnicastRemoteObject.unexportObject(login, true);
        UnicastRemoteObject.unexportObject(engine, true);
        UnicastRemoteObject.unexportObject(registry, true);
    }

    ClientConfiguration configuration(int retry) throws Exception {
        // The shared connection lists the live registry at priority 1 and the closed port at
        // priority 0; down has only the closed port; retry and delay are set per connection.
        String xml = "<client connectionTimeout='2000'>"
                + "<connection name='shared' retry='" + retry + "' delay='10'>"
                + "<runtime host='127.0.0.1' port='" + registryPort + "' priority='1' user='u' password='p'/>"
                + "<runtime host='127.0.0.1' port='" + closedPort + "' priority='0' user='u' password='p'/>"
                + "</connection>"
                + "<connection name='down' retry='" + retry + "' delay='10'>"
                + "<runtime host='127.0.0.1' port='" + closedPort + "'/></connection>"
                + "</client>";
        return ClientConfiguration.getClientConfiguration(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    static class Events implements ClientConfiguration.ConnectionListener {
        /**
         * Each callback records its kind with the runtime number and retry round, such as
         * connecting 1/0 for the second runtime in the first round.
         */
        List<String> list = new ArrayList<>();

        public void connecting(int number, int retry, String host, int port, String message) {
            list.add("connecting " + number + "/" + retry);
        }

        public void connected(int number, int retry, String host, int port, String message) {
            list.add("connected " + number + "/" + retry);
        }

        public void fail(int number, int retry, String host, int port, String message) {
            list.add("fail " + number + "/" + retry);
        }
    }

    @Test
    void namedConnectionFailsOverToTheNextPriority() throws Exception {
        ClientConfiguration conf = configuration(0);
        assertEquals(2000, conf.getConnectionTimeOut());
        Events events = new Events();
        LocalSession session = conf.connectTo("shared", events);
        // Runtime 0 is the priority-0 closed port, tried first and failing; runtime 1 is the
        // registry, so lower priority numbers are tried first.
        assertEquals(List.of("connecting 0/0", "fail 0/0", "connecting 1/0", "connected 1/0"), events.list);
        // The session reports the registry's port, which shows which runtime answered.
        assertEquals(registryPort, session.getRemotePort());
        assertTrue(session.getRemoteObject().isConnected());
    }

    @Test
    void retriesThenFailsWhenNoRuntimeAnswers() throws Exception {
        Events events = new Events();
        // With retry 1, the only runtime is tried in round 0 and again in round 1 before a
        // RemoteException wrapping a ConnectException is thrown.
        RemoteException e = assertThrows(RemoteException.class, () -> configuration(1).connectTo("down", events));
        assertTrue(e.getMessage().startsWith("Connection: java.rmi.ConnectException"), e.getMessage());
        assertEquals(List.of("connecting 0/0", "fail 0/0", "connecting 0/1", "fail 0/1"), events.list);
        // An unknown name fails before any attempt, so no listener call is made and null is
        // passed.
        assertEquals("Impossible to found connection \"nope\"",
                assertThrows(RemoteException.class, () -> configuration(0).connectTo("nope", null)).getMessage());
    }
}
