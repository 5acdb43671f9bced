/*
 * Sets up a real RMI registry and a proxy-backed engine on a loopback port before each test, fires
 * a Quartz job against them directly through the fire helper, then checks the calls the proxy
 * recorded. The proxy handler appends each method name and argument array to calls and arguments
 * in order, so index 0 is always the first remote call. runningChecks belongs to the per-test
 * instance and makes isRunningSession answer true once, then false. After each test both remote
 * objects are unexported.
 */
package com.zenriza.engine.scheduler.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.zenriza.engine.common.GlobalVarI;
import com.zenriza.engine.common.IEngineServerAPIV1_2;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SimpleTrigger;
import org.quartz.spi.TriggerFiredBundle;

/**
 * The delivery and purge jobs reach the engine named in their job data over RMI. The registry and
 * the engine that answers are made in the test, on the loopback interface.
 */
class SchedulerJobsTest {

    /**
     * Binds every RMI server socket, for both the registry and the exported engine, to the
     * loopback address only, with a backlog of 50.
     */
    static final RMIServerSocketFactory LOOPBACK = port -> new ServerSocket(port, 50, InetAddress.getLoopbackAddress());

    int port;
    Registry registry;
    IEngineServerAPIV1_2 engine;
    List<String> calls = new ArrayList<>();
    List<Object[]> arguments = new ArrayList<>();
    int runningChecks;

    @BeforeEach
    void startEngine() throws Exception {
        // Gets a free port from the system, then closes the socket so that the registry can bind
        // the same port.
        try (ServerSocket s = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        registry = LocateRegistry.createRegistry(port, null, LOOPBACK);
        engine = (IEngineServerAPIV1_2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IEngineServerAPIV1_2.class }, (proxy, method, args) -> {
                    calls.add(method.getName());
                    arguments.add(args);
                    switch (method.getName()) {
                    case "executeDelivery":
                        return "S1";
                    case "isRunningSession":
                        // Pre-increment: the first call sees 1 and answers true, the second sees 2
                        // and answers false, so a job that polls until the session ends makes
                        // exactly two checks.
                        return ++runningChecks < 2;
                    case "purgeLogs":
                        return 3;
                    default:
                        // Any other remote method throws UnsupportedOperationException from the
                        // engine.
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
        // Port 0 lets RMI pick the engine's port; the stub is bound in the registry under the name
        // EngineServerAPI.
        registry.bind("EngineServerAPI", UnicastRemoteObject.exportObject(engine, 0, null, LOOPBACK));
    }

    @AfterEach
    void stopEngine() throws Exception {
        // force true unexports even while calls are in progress.
        UnicastRemoteObject.unexportObject(engine, true);
        UnicastRemoteObject.unexportObject(registry, true);
    }

    private void fire(Job job, JobDetail detail) throws JobExecutionException {
        // The trigger is named after the job with the suffix -0 in the job's group; the bundle
        // carries no calendar, is not recovering, fires now and has no scheduled, previous or next
        // fire times.
        SimpleTrigger trigger = new SimpleTrigger(detail.getName() + "-0", detail.getGroup());
        TriggerFiredBundle bundle = new TriggerFiredBundle(detail, trigger, null, false, new Date(), null, null, null);
        // No scheduler is passed, so the job runs on the test thread and any JobExecutionException
        // reaches the caller.
        job.execute(new JobExecutionContext(null, bundle, job));
    }

    @Test
    @SuppressWarnings("unchecked")
    void deliveryRunsOnTheEngineStoredOnTheJob() throws Exception {
        JobDetail detail = new JobDetail("orders", "Deliveries", RemoteDeliveryExecutionJob.class);
        detail.getJobDataMap().put("deliveryName", "orders");
        detail.getJobDataMap().put("rmiHost", "127.0.0.1");
        // The port is stored as an Integer; deliveryName and rmiHost name the delivery and the
        // engine host.
        detail.getJobDataMap().put("rmiPort", port);

        fire(new RemoteDeliveryExecutionJob(), detail);

        // One executeDelivery and then two isRunningSession calls, matching runningChecks
        // answering true and then false.
        assertEquals(List.of("executeDelivery", "isRunningSession", "isRunningSession"), calls);
        assertEquals("orders", arguments.get(0)[0]);
        Map<String, Object> parameters = (Map<String, Object>) arguments.get(0)[1];
        assertEquals("SCHEDULE", parameters.get("launchMode"));
        assertEquals("MEMORY", parameters.get("executionMode"));
        // The job polls with the session id S1 that executeDelivery returned.
        assertEquals("S1", arguments.get(1)[0]);
    }

    @Test
    @SuppressWarnings("unchecked")
    void purgeRunsWithTheRulesOfTheJob() throws Exception {
        // This job's data holds no host, while the static GlobalVarI.currentRMIHost is set to the
        // loopback address.
        GlobalVarI.currentRMIHost = "127.0.0.1";
        JobDetail detail = new JobDetail("purge", "Purge", PurgeLogJob.class);
        detail.getJobDataMap().put("size", "10");
        detail.getJobDataMap().put("unit", "session");
        detail.getJobDataMap().put("port", port);

        fire(new PurgeLogJob(), detail);

        assertEquals(List.of("purgeLogs"), calls);
        // Size "10" with the unit session reaches purgeLogs as nbSessions, an Integer 10 even
        // though it was stored as a string.
        assertEquals(10, ((Map<String, Object>) arguments.get(0)[0]).get("nbSessions"));
    }

    @Test
    void wrongPurgeUnitFailsTheJob() {
        JobDetail detail = new JobDetail("purge", "Purge", PurgeLogJob.class);
        detail.getJobDataMap().put("size", "10");
        detail.getJobDataMap().put("unit", "week");
        detail.getJobDataMap().put("host", "127.0.0.1");
        detail.getJobDataMap().put("port", port);
        // The unit week must fail the job with the unit named in the message, before any remote
        // call is made.
        JobExecutionException e = assertThrows(JobExecutionException.class, () -> fire(new PurgeLogJob(), detail));
        assertTrue(e.getMessage().contains("week"), e.getMessage());
        assertTrue(calls.isEmpty());
    }
}
