/*
 * Exposes the engine's remote API, version 1.2, as a thin adapter over one EngineServer and the
 * static EngineServer and Global helpers. Most public methods first call recordAccess with an
 * operation label, then forward their arguments, and convert the engine objects they get back into
 * plain maps with toMap so the results can cross the RMI boundary. Most failures are caught and
 * rethrown as RemoteEngineExceptionI or RemoteException carrying only the original message. Shared
 * state is the per-host access table from EngineServer.getRmiEngines, which recordAccess writes
 * and getClientRmiInfo and getRemoteSessions read, plus the delegate and callback fields handed to
 * session runs. The get method answers several diagnostic requests in a single call: threads,
 * clients, JVM summary, delivery parameters, and database, host and path checks.
 */
package com.zenriza.engine.rmi;

import com.healthmarketscience.rmiio.RemoteInputStream;
import com.healthmarketscience.rmiio.RemoteInputStreamClient;
import com.zenriza.engine.Global;
import com.zenriza.engine.EngineServer;
import com.zenriza.engine.command.EngineCommandLine;
import com.zenriza.engine.common.CommonVersion;
import com.zenriza.engine.common.EngineFactory;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.common.ParameterType;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.exceptions.OtherExceptionI;
import com.zenriza.engine.common.exceptions.RemoteEngineExceptionI;
import com.zenriza.engine.common.objects2.IActionDataExchange;
import com.zenriza.engine.common.objects2.IActionDataExchangeExt;
import com.zenriza.engine.common.objects2.IEngineScheduleDetail;
import com.zenriza.engine.common.objects2.IIdDataExchange;
import com.zenriza.engine.common.objects2.ISessionDataExchange;
import com.zenriza.engine.common.objects2.IVariable;
import com.zenriza.engine.common.objects2.SessionDataExchange;
import com.zenriza.engine.common.objects2.Variable;
import com.zenriza.engine.delivery.Delivery;
import com.zenriza.engine.delivery.WsdlFileCache;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.main.repository.IDeliveryRepository;
import com.zenriza.engine.scheduler.impl.EngineSchedulerVersionI;
import com.zenriza.engine.service.ServiceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.management.ClassLoadingMXBean;
import java.lang.management.CompilationMXBean;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.RuntimeMXBean;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.rmi.server.ServerNotActiveException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.commons.dbcp.BasicDataSource;
import org.quartz.JobDetail;
import org.xml.sax.SAXException;

import java.rmi.server.RemoteServer;

/**
 * Public API of Engine V1.2
 */
public class EngineServerAPI_V1_2_temp implements IEngineServerAPIV1_2 {

    /**
     * Optional API object passed on to runSession, restartSession and the command line in
     * invokeCommand. While it is null, recordAccess logs each call against the calling client
     * host; once it is set, no access is recorded. This class never assigns it, so it stays null
     * unless it is set from outside.
     */
    IEngineServerAPIV1_2 delegate;
    /**
     * Remote session descriptor handed to engine.runSession together with delegate by
     * executeSession and executeDelivery; it is null unless assigned from outside, because the
     * constructor does not set it.
     */
    public RemoteSessionInfo callback;


    /**
     * Engine instance that receives nearly every forwarded call; it is assigned once by the
     * constructor and not replaced afterwards.
     */
    private EngineServer engine = null;

    /**
     * Only stores the server, so delegate and callback keep their default null values until
     * something outside assigns them.
     */
    public EngineServerAPI_V1_2_temp(final EngineServer engineServer) throws RemoteEngineExceptionI {
        engine = engineServer;
    }

    /**
     * A simple test to determine if the association is still active
     *
     * @return true on success
     */
    public boolean isConnected() throws RemoteEngineExceptionI {

    // Reaching this line already shows that the remote call got through, so the method only
    // refreshes the client's last-access record and then reports true.
    recordAccess( "isConnected" );
    return true;
}

    public void stopEngine( final boolean immediate ) throws RemoteEngineExceptionI {
        try {

            recordAccess( "stopEngine" );

            // Always uses stop type 0, with mode 0 when immediate and mode 1 otherwise; these are
            // the same values the map overload picks when only "immediate" is supplied.
            engine.stopRuntime( 0, immediate ? 0 : 1 );

        } catch(final Throwable e) {
            // Catching Throwable means Errors also reach the client as a RemoteEngineExceptionI;
            // only the message is kept, and the stack trace and cause stay on the server.
            throw new RemoteEngineExceptionI(e.getMessage());
        }
    }

    /**
     * @see IEngineServerAPI#stopEngine(java.util.Map)
     */
    @Override
    public void stopEngine(final Map<String, Object> stopParameters) throws RemoteEngineExceptionI {
        try {
            final String methodName = "stopEngine";
            recordAccess(methodName);


            // All five keys are optional and read with plain casts, so a value of the wrong type,
            // such as a String under "mode", raises ClassCastException, which the catch below
            // converts for the client.
            Integer mode = (Integer) stopParameters.get("mode");
            Integer type = (Integer) stopParameters.get("type");

            Boolean immediate = (Boolean) stopParameters.get("immediate");
            Boolean restart = (Boolean) stopParameters.get("restart");
            Boolean wait = (Boolean) stopParameters.get("wait");

            int stopType;
            // An explicit "type" wins over "restart". Otherwise restart=true gives 1 and anything
            // else, including a missing key, gives 0. Example: {restart=true} gives type 1,
            // {type=0, restart=true} gives type 0.
            if (type != null) {
                stopType = (int) type;
            } else if (restart != null && restart) {
                stopType = 1;
            } else {
                stopType = 0;
            }

            int stopMode;
            // An explicit "mode" is taken as is, and "immediate" and "wait" are then ignored.
            // Example: {mode=0, wait=true} gives mode 0, because wait is only looked at in the
            // else branch.
            if (mode != null) {
                stopMode = (int) mode;
            } else {
                if (immediate != null) {
                    stopMode = immediate ? 0 : 1;
                } else {
                    stopMode = 1;
                }

                // Applied after the immediate check, so wait overrides it. Example:
                // {immediate=true, wait=true} first gives mode 0 and then mode 2.
                if (wait != null && wait) {
                    stopMode = 2;
                }
            }
            engine.stopRuntime(stopType, stopMode);
        } catch(final Throwable e) {
            throw new RemoteEngineExceptionI(e.getMessage());
        }

    }

    /**
     * Get the version of engine.
     *
     * @return the engine version.
     * @throws RemoteEngineExceptionI
     */
    @Override
    public String getEngineVersion() throws RemoteEngineExceptionI {
        try {

            recordAccess( "getEngineVersion" );

            // Static server version; getVersions below asks the engine instance for getVersionInfo
            // instead.
            return EngineServer.getVersion();

        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }

    /**
     * Get the version of engine.
     *
     * @return the engine version.
     * @throws RemoteEngineExceptionI
     */
    public String getVersions() throws RemoteEngineExceptionI {
        try {

            recordAccess( "getVersions" );

            return engine.getVersionInfo();

        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }

    /**
     * @see IEngineServerAPI#existDelivery( java.util.Map)
     */
    @Override
    public boolean existDelivery( final Map<String, Object> parameters ) throws RemoteEngineExceptionI {
        try {

            recordAccess( "existDelivery" );

            // The delivery name comes from the "name" key and the optional "dir" key selects the
            // repository; a null dir is passed straight to EngineServer.deliveryExists.
            String deliveryName = (String) parameters.get( "name" );

            String dir = null;
            if( parameters != null )
                dir = (String) parameters.get( "dir" );

            return EngineServer.deliveryExists( deliveryName, dir );
    }
    catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }


    /**
     * @see IEngineServerAPI#getLstDeliveries( java.util.Map)
     */
    @Override
    public List<String> getLstDeliveries( final Map<String, Object> parameters ) throws RemoteEngineExceptionI {


        try {

            recordAccess( "getLstDeliveries" );

            String dir = null;
            if( parameters != null )
                dir = (String) parameters.get( "dir" );

            // "maxLastModifiedDate" is read with a Long cast, so an Integer value fails and is
            // reported as a RemoteEngineExceptionI. Missing keys pass null to getDeliveryNames.
            Long maxLastModifiedDate = null;
            if( parameters != null )
                maxLastModifiedDate = (Long) parameters.get( "maxLastModifiedDate" );

            return EngineServer.getDeliveryNames( dir, maxLastModifiedDate );

        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }

    /**
     * @see IEngineServerAPI#isSemaphore( java.lang.String)
     */
    @Override
    public boolean getIsSemaphore( final String name ) throws RemoteEngineExceptionI {
        try {

            recordAccess( "getIsSemaphore" );

            return engine.isSemaphore( name );

        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }



    /**
     * @see IEngineServerAPI#setSemaphore(boolean, java.lang.String)
     */
    @Override
    public String setSemaphore( final boolean active, final String rootPwd ) throws RemoteEngineExceptionI {
        try {

            recordAccess( "setSemaphore" );

            // Only OtherExceptionI is converted; unchecked exceptions from the engine pass through
            // to the caller unwrapped.
            return engine.setSemaphore( active, rootPwd );

        } catch (final OtherExceptionI e) {
            throw new RemoteEngineExceptionI( e.getMessage() );
        }
    }

    /**
     * @see IEngineServerAPI#executeSession( java.lang.String)
     */
    public int executeSession( final String sessionId ) throws RemoteEngineExceptionI {
        try {

            recordAccess( "executeSession" );

            // The session runs with this object's delegate and callback. The int returned by the
            // engine goes back to the client unchanged.
            return engine.runSession( sessionId, delegate, callback );

        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }

    /**
     * @see IEngineServerAPI#stopSession( java.lang.String, boolean)
     */
    @Override
    public int stopSession( final String sessionId, final boolean force ) throws RemoteEngineExceptionI {
        try {

            recordAccess( "stopSession" );

            return engine.terminateSession( sessionId, force );

        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }

    /**
     * @see IEngineServerAPI#purgeLogs( java.util.Date)
     */
    public int purgeLogs( final Date until ) throws RemoteEngineExceptionI {
        try {

            recordAccess( "purgeLogs" );

            // Date-only purge: both the session-name filter and the status filter are null, unlike
            // in purgeLogs(Map), which can supply them.
            return engine.purgeLogsByDate( until, null, null );

        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }

    /**
     * @see IEngineServerAPI#deleteSession( java.lang.String)
     */
    public int deleteSession( final String sessionId ) throws RemoteEngineExceptionI {
        try {

            recordAccess( "deleteSession" );

            return engine.deleteSession( sessionId, 0 );

        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }

    @Override
    public int restartSession(final String sessionId) throws RemoteEngineExceptionI {
        try {

            recordAccess( "restartSession" );

            // Passes delegate just as executeSession does, so a restarted session gets the same
            // API object as the first run.
            return engine.restartSession( sessionId, delegate );

        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }

    @Override
    public int restartSession(final Map<String, Object> param) throws RemoteEngineExceptionI {
        try {

            recordAccess("restartSession");

            // Reads only "sessionId". The String overload records access again with the same
            // label, so the client's table shows "restartSession" either way.
            String sessionId = (String) param.get("sessionId");
            return restartSession(sessionId);

        } catch (final Exception e) {

            throw new RemoteEngineExceptionI(e.getMessage());

        }
    }


    /**
     * @see IEngineServerAPI#isRunningSession( java.lang.String)
     */
    public boolean isRunningSession( final String sessionId ) throws RemoteEngineExceptionI {
        try {

            recordAccess( "isRunningSession" );

            return engine.isSessionActive( sessionId );

        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }



    /**
     * @see IEngineServerAPI#scheduleDelivery( java.lang.String,
     * java.lang.String, int, java.util.List)
     */
    public int scheduleDelivery( final String triggerName, final String deliveryName, final int scheduleConfigType,
            final List<Map<String, Object>> maps ) throws RemoteEngineExceptionI {
        try {
            recordAccess("scheduleDelivery");

            // The engine's detail object becomes a status code: null gives -10 and anything else
            // gives 1. Engine exceptions become RemoteEngineExceptionI, not a code.
            IEngineScheduleDetail scheduleDetail = engine.scheduleDeliveryWithList(triggerName, deliveryName, scheduleConfigType, maps);
            if (scheduleDetail == null) {
                return -10;
            }

            return 1;
        } catch (final Exception e) {
            throw new RemoteEngineExceptionI(e.getMessage());
        }
    }

    /**
     * @see IEngineServerAPI#scheduleDelivery( java.lang.String,
     * java.lang.String, int, java.lang.String, int, java.util.List)
     */
    @Override
    public int scheduleDelivery( final String triggerName, final String deliveryName, final int scheduleConfigType,
            final String engineHost, final int enginePort, final List<Map<String, Object>> triggerParameters )
            throws RemoteEngineExceptionI {
        try {
            recordAccess("scheduleDelivery");
            // The host and port variant passes null as the final variables map; scheduleDeliv
            // calls the same engine method but always passes a map there.
            IEngineScheduleDetail engineScheduleDetail = engine
                    .scheduleDeliveryWithHost(triggerName, deliveryName, scheduleConfigType, engineHost, enginePort,
                            triggerParameters, null);
            if (engineScheduleDetail == null) {
                return -10;
            }

            return 1;
        } catch (final Exception e) {
            throw new RemoteEngineExceptionI(e.getMessage());
        }
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public int schedulePurgeLog( final String scheduleName, final List<Map<String, Object>> triggerParameters,Map<String, Object> purgeLogParams) throws RemoteEngineExceptionI
    {
        try {
            recordAccess("schedulePurgeLog");
            // Returns 1 whenever the engine call does not throw and discards the returned detail.
            // scheduleLogsPurge makes the same engine call and returns the detail as a map
            // instead.
            engine.scheduleDelivery(scheduleName, triggerParameters, purgeLogParams);
            return 1;
        } catch (final Exception e) {
            throw new RemoteEngineExceptionI(e.getMessage());
        }
    }

    public Map<String, Object> scheduleLogsPurge( final String scheduleName, final List<Map<String, Object>> triggerParameters,Map<String, Object> parameters) throws RemoteException
    {
        try {
            recordAccess("scheduleLogsPurge");

            // Same engine call as schedulePurgeLog, but the resulting schedule detail is returned
            // to the client through toMap.
            IEngineScheduleDetail scheduleDetail = engine.scheduleDelivery(scheduleName, triggerParameters, parameters);
            return scheduleDetail.toMap();
        } catch (final Exception e) {
            throw new RemoteEngineExceptionI(e.getMessage());
        }

    }



    /**
     * @see IEngineServerAPI#getLstTriggers()
     */
    @Override
    public List<String> getLstTriggers() throws RemoteEngineExceptionI {

        try {

            recordAccess( "getLstTriggers" );

            return engine.getScheduleNames();

        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }

    /**
     * @see IEngineServerAPI#getLstSchedules( java.lang.String)
     */
    @Override
    @Deprecated
    public List<Map<String, Object>> getLstSchedules( final String deliveryName ) throws RemoteEngineExceptionI {
        try {

            recordAccess("getLstSchedules");

            List<Map<String, Object>> result = new ArrayList<>();

            // Null entries in the engine's list are skipped, so the result can hold fewer maps
            // than the engine returned.
            List<IEngineScheduleDetail> schedules = engine.getScheduleDetails(deliveryName);

            for(IEngineScheduleDetail detail : schedules) {

                if(detail != null) {
                    result.add(detail.toMap());
                }
            }

            return result;
        } catch (final Exception e) {
            throw new RemoteEngineExceptionI(e.getMessage());
        }
    }

    /**
     * @see IEngineServerAPI#getTriggerDetail( java.lang.String)
     */
    @Override
    @Deprecated
    public Map<String, Object> getTriggerDetail( final String triggerName ) throws RemoteEngineExceptionI
    {
        try {
            recordAccess("getTriggerDetail");

            final IEngineScheduleDetail scheduleDetail = engine.getScheduleDetail(triggerName);

            // An unknown trigger gives null instead of an exception.
            return scheduleDetail == null ? null : scheduleDetail.toMap();
        } catch (final Exception e) {
            throw new RemoteEngineExceptionI(e.getMessage());
        }
    }

    /**
     * @see IEngineServerAPI#removeJobTrigger( java.lang.String)
     */
    @Override
    @Deprecated
    public int removeJobTrigger( final String triggerName ) throws RemoteEngineExceptionI {
        try {

            recordAccess( "removeJobTrigger" );

            // Records the call under "removeJobTrigger" and returns the int from
            // engine.getScheduleStatus for the given trigger name.
            return engine.getScheduleStatus( triggerName );

        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }

    /**
     * Return the map of ids associated to a given status.
     *
     * @see IEngineServerAPI#getLstInstanciatedIds( java.lang.String, java.lang.String)
     */
    public Map<String, Map<String,Object>> getLstInstanciatedIds( final String sessionId, final String status )
            throws RemoteEngineExceptionI {
        try {
            recordAccess("getLstInstanciatedIds");


            // TreeMap, so the action ids come back sorted. Null exchange values are left out.
            Map<String, Map<String,Object> > result = new TreeMap<>();
            Map<String, IIdDataExchange> exchanges = engine.getActionExchanges(sessionId, status);
            if (exchanges != null) {
                for(String actionId : exchanges.keySet()) {
                    IIdDataExchange exchange = exchanges.get(actionId);

                    if(exchange != null) {
                        result.put(actionId, exchange.toMap());
                    }
                }
                return result;
            }

            // Null is returned only when the engine has no map at all; an empty engine map gives
            // an empty TreeMap, so clients can tell "no data" apart from "nothing matched".
            return null;
    } catch (final Exception e) {
            throw new RemoteEngineExceptionI( e.getMessage() );
        }
    }

    /**
     * @see IEngineServerAPI#getLstChildIds( java.lang.String, java.lang.String)
     */
    public List<String> getLstChildIds( final String sessionId, final String id ) throws RemoteEngineExceptionI {
        // Unlike most methods here, no try block wraps this call, so anything the engine throws
        // reaches the caller as it is.
        recordAccess( "getLstChildIds" );

        return engine.getActionRuntimeNames(sessionId, id);
    }


    /**
     * @see IEngineServerAPI#getEngineName( java.lang.String)
     */
    public String getEngineName( final String sessionId ) throws RemoteEngineExceptionI {
        recordAccess( "getEngineName" );

        return engine.getSessionName(sessionId);
    }

    /**
     * @see IEngineServerAPI#getDeliveries( java.util.Map)
     */
    @Override
    public Map<String, Map<String,Object>> getDeliveries( final Map<String, Object> parameters ) throws RemoteEngineExceptionI {
        // Result is keyed by delivery name, so two deliveries with the same name overwrite each
        // other and the later one in the list wins. No access is recorded for this method.
        Map<String, Map<String,Object>> result = new HashMap<String, Map<String, Object>>();

        String dir = null;
        if( parameters != null ) dir = (String) parameters.get( "dir" );

        List ids = null;
        // "ids" is used only when it is a List; any other value is silently ignored and null is
        // passed instead.
        if( parameters != null && parameters.get( "ids") instanceof List ) ids = (List)parameters.get( "ids" );

        List<Delivery> deliveries;

        try {
            // Only loading the deliveries is wrapped; failures inside WsdlFileCache.toMap in the
            // loop below reach the caller unwrapped.
            deliveries = EngineServer.getDeliveries2(dir, null, ids);
        } catch (Exception e) {
            throw new RemoteEngineExceptionI(e.getMessage());
        }
        for (Delivery delivery : deliveries) {
            result.put(delivery.getName(), WsdlFileCache.toMap(delivery));
        }



        return  result;
    }

    /**
     * @see IEngineServerAPI#getActionStatus( java.lang.String, java.lang.String)
     */
    public int getActionStatus( final String sessionId, final String id ) throws RemoteEngineExceptionI {
        recordAccess( "getActionStatus" );

        // Not wrapped, so engine exceptions reach the caller unchanged.
        return engine.getActionState2(sessionId, id);
    }

    public String getActionId( final String sessionId, final String id ) throws RemoteEngineExceptionI {
        try {

            recordAccess( "getActionId" );

            // Action label lookup; failures are converted to RemoteEngineExceptionI with the
            // message only.
            return engine.getActionLabel(sessionId, id);

        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }

    /**
     * @see IEngineServerAPI#getActionCode( java.lang.String, java.lang.String)
     */
    public String getActionCode( final String sessionId, final String id ) throws RemoteEngineExceptionI {
        try {

            recordAccess( "getActionCode" );

            return engine.getActionValue(sessionId, id);

        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }

    /**
     * @see IEngineServerAPI#getActionExecutedCode( java.lang.String,
     * java.lang.String)
     */
    public String getActionExecutedCode( final String sessionId, final String id ) throws RemoteEngineExceptionI {
        try {

            recordAccess( "getActionExecutedCode" );

            return engine.getActionMessage(sessionId, id);

        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }

    /**
     * Return the value (hash map) of a given type of variable.
     *
     * @see IEngineServerAPI#aggregateVariable(java.lang.String, java.lang.String, java.lang.String, int, java.lang.String)
     */
    public Map<String, Object> aggregateVariable(final String sessionId, final String pattern,
                                                 final String aggregType, final int varType, final String defaultType)
            throws RemoteEngineExceptionI {
        try {

            recordAccess("aggregateVariable");


            // Passes the fixed string "$NO_SCRIPT$" as the last argument, the position where the
            // list-based aggregateVariables overload forwards the caller's filter.
            IVariable result = engine.getSessionVariable(sessionId, pattern, aggregType, varType, defaultType, "$NO_SCRIPT$");


            // Null when nothing matches, so clients must handle null instead of an empty map.
            if (result == null) return null;


            return result.toMap();
        } catch (final Exception e) {

            throw new RemoteEngineExceptionI(e.getMessage());

        }

    }

    /**
     * @see IEngineServerAPI#aggregateVariables(java.lang.String, java.lang.String, java.util.List, int, java.lang.String, java.lang.String)
     */
    public Map<String, Map<String, Object>> aggregateVariables(final String sessionId, final String pattern,
                                                               final List<String> aggregTypes, final int varType, final String defaultType,
                                                               final String filter)
            throws RemoteEngineExceptionI {
        try {

            // Recorded under the singular label "aggregateVariable", so the access table does not
            // tell this call apart from the single-variable one.
            recordAccess("aggregateVariable");


            Map<String, Map<String, Object>> result = new HashMap<>();
            IVariable tmpResult;

            // One engine lookup per aggregation type, with the result keyed by that type string.
            // Example: types [A, B] where only A resolves give {A: A's variable map}.
            for(String aggregType:aggregTypes) {

                tmpResult = engine.getSessionVariable(sessionId, pattern, aggregType, varType, defaultType, filter);

                if (tmpResult != null) {
                    result.put(aggregType, tmpResult.toMap());
                }
            }

            // Returns null when no type produced a variable, which includes an empty aggregTypes
            // list; a null list makes the loop throw, and the client receives that as a
            // RemoteEngineExceptionI.
            if(result.size() > 0) {
                return result;
            } else {
                return null;
            }
        } catch (final Exception e) {

            throw new RemoteEngineExceptionI(e.getMessage());

        }

    }

    public Map<String, Map<String, Object>> aggregateVariables(final String sessionId, final String pattern,
                                                               final List<String> aggregTypes, final int varType, final String defaultType) throws RemoteEngineExceptionI {
        try {

            recordAccess("aggregateVariable");


            Map<String, Map<String, Object> > result = new HashMap<>();
            IVariable tmpResult;

            for(String aggregType:aggregTypes) {

                // Same loop as the overload above, but uses getSessionVariableDefault, which takes
                // no filter argument.
                tmpResult = engine.getSessionVariableDefault(sessionId, pattern, aggregType, varType, defaultType);

                if (tmpResult != null) {
                    result.put(aggregType, tmpResult.toMap());
                }
            }

            if(result.size() > 0) {
                return result;
            } else {
                return null;
            }
        } catch (final Exception e) {

            throw new RemoteEngineExceptionI(e.getMessage());

        }


    }

    /**
     *
     * Return the value (hash map) of a given action variable.
     *
     * @see IEngineServerAPI#getActionVariable(java.lang.String, java.lang.String, java.lang.String)
     */
    public Map<String, Object> getActionVariable( final String sessionId, final String id, final String name )
            throws RemoteEngineExceptionI {
        try {

            recordAccess("getActionVariable");


            // Looks up one variable by name within the given action; a missing variable gives null
            // below instead of an exception.
            IVariable result = engine.getActionVariable(sessionId, id, name);


            if (result == null) return null;


            return result.toMap();
        } catch (final Exception e) {

            throw new RemoteEngineExceptionI(e.getMessage());

        }
    }

    public Map<String, Object> getActionInfo(String sessionId, String id) throws RemoteEngineExceptionI {
        try {
            recordAccess("getActionInfo");

            // A null exchange, for example for an unknown action, becomes a null result instead of
            // an empty map.
            IActionDataExchange actionDataExchange = engine.getActionExchange(sessionId, id);

            if (actionDataExchange == null) return null;

            return actionDataExchange.toMap();
        } catch (Exception e) {
            throw new RemoteEngineExceptionI(e.getMessage());
        }
    }

    public Map<String, Object> getActionExtInfo(String sessionId, String id) throws RemoteEngineExceptionI {
        try {
            recordAccess("getActionExtInfo");

            // Extended variant of getActionInfo, with the same null-for-missing behaviour.
            IActionDataExchangeExt actionDataExchange = engine.getActionExchangeExt(sessionId, id);

            return actionDataExchange == null ? null : actionDataExchange.toMap();
        } catch (Exception e) {
            throw new RemoteEngineExceptionI(e.getMessage());
        }
    }

    /**
     * @see IEngineServerAPI#getSessionInfo(java.lang.String)
     */
    public Map<String, Object> getSessionInfo(String sessionId) throws RemoteEngineExceptionI {
        try {
            recordAccess("getSessionInfo");

            ISessionDataExchange sessionDataExchange = engine.getSessionExchange(sessionId);

            // An exchange whose id is null is treated the same as a missing session, so the client
            // gets null in both cases.
            if(sessionDataExchange != null && sessionDataExchange.getId() != null) {
                return sessionDataExchange.toMap();
            } else {
                return null;
            }
        } catch (Exception e) {
            throw new RemoteEngineExceptionI(e.getMessage());
        }
    }

    /**
     *
     * Return the map of variables of a given action.
     *
     * @see IEngineServerAPI#getActionLstVariables(java.lang.String, java.lang.String)
     */
    public Map<String, Map<String, Object>> getActionLstVariables( final String sessionId, final String id )
            throws RemoteEngineExceptionI {
        try {

            recordAccess("getActionLstVariables");

            // TreeMap keeps the variable names sorted; null variables are skipped, and a null map
            // from the engine gives null.
            Map<String, Map<String, Object>> result = new TreeMap<>();

            Map<String, ? extends IVariable> variables = engine.getActionVariables(sessionId, id);

            if (variables != null) {
                for(String name : variables.keySet()) {
                    IVariable variable = variables.get(name);

                    if(variable != null) {
                        result.put(name, variable.toMap());
                    }
                }
                return result;
            }

            return null;
    } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }

    /**
     *
     * Return the map of  session error variables <sessionId>
     * @see IEngineServerAPI#getLstSessionErrors( java.lang.String)
     */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String,Object> >  getLstSessionErrors( final String sessionId )
            throws RemoteEngineExceptionI {
        try {

            recordAccess("getLstSessionErrors");

            Map<String, Map<String, Object>> resultVariables = new TreeMap<>();

            // Output variables of the session, converted entry by entry into a sorted map.
            Map<String, Variable> variables = engine.getOutputVariables(sessionId);

            // Unlike getActionLstVariables, both branches return the map, so a null engine result
            // gives an empty map here, never null.
            if (variables != null) {
                for(String name : variables.keySet()) {
                    Variable variable = variables.get(name);

                    if(variable != null) { 
                        resultVariables.put(name, variable.toMap());
                    }
                }

                return resultVariables;
            }

            return resultVariables;
        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }

    /**
     *
     * Return the map of  session warning variables <sessionId>
     * @see IEngineServerAPI#getLstSessionWarnings( java.lang.String)
     */
    public Map<String, Map<String,Object> >  getLstSessionWarnings( final String sessionId )
            throws RemoteEngineExceptionI {
        try {

            recordAccess("getLstSessionWarnings");

            // Variable.getVariableMap converts the engine's local variables into the map form sent
            // to clients.
            return Variable.getVariableMap(engine.getLocalVariables(sessionId));
        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }

    public Map<String, Map<String,Object> >  getLstRootSessionVariables( final String sessionId )
            throws RemoteEngineExceptionI {
        try {

            recordAccess("getLstRootSessionVariables");

            // Same conversion applied to the session's input variables.
            return Variable.getVariableMap(engine.getInputVariables(sessionId));
        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }

    /**
     *
     * Set the value of a session variable from its map description.
     */
    public void setActionVariableByName( final String sessionId, final String id, final Map<String, Object> variableInfo )
            throws RemoteEngineExceptionI {
        try {

            recordAccess("setActionVariableByName");

            // The client map is turned into a Variable through Variable.getVariable and cast, then
            // added to the session identified by sessionId.
            Variable newVariable = (Variable) Variable.getVariable(variableInfo);

            engine.addSessionVariable(sessionId, newVariable);

            return;

        } catch (final Exception e) {

            throw new RemoteEngineExceptionI(e.getMessage());

        }
    }



    /**
     * Remembers the last call made by each RMI client host in the shared table from
     * EngineServer.getRmiEngines. It works only while delegate is null. Each host has one
     * DatedLabel whose date and text are overwritten, so the table keeps only the latest call per
     * host, never a history.
     */
    private void recordAccess( final String method ) {

        if( delegate == null ) {

            try {
                // RemoteServer.getClientHost throws ServerNotActiveException when the current
                // thread is not serving a remote call; the catch below then only prints the stack
                // trace, so local callers still get their result.
                final String clientHost = RemoteServer.getClientHost();
                if(clientHost == null)
                    return;
                DatedLabel access = EngineServer.getRmiEngines().get( clientHost );
                if( access == null ) {
                    // The first call from a host creates the entry; it is built with this API
                    // object as its argument.
                    access = new DatedLabel(this);
                    EngineServer.getRmiEngines().put( clientHost, access );
                }

                access.date = new Date();
                access.text = method;

            } catch (final ServerNotActiveException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Map<String, Map<String, Object>> getLstSession(Map<String, Object> params) throws RemoteEngineExceptionI {
        try {

            recordAccess("getLstSession");

            List<SessionFilter> filters = new ArrayList();
            // A single SessionFilter is built from the whole params map, so filter keys and
            // "nbSessions" share one map.
            filters.add(new SessionFilter(params));
            // "nbSessions" is required: a missing value fails on unboxing with
            // NullPointerException, which the client receives as RemoteEngineExceptionI.
            int nbSessions = (Integer) params.get("nbSessions");
            Map<String, ISessionDataExchange> sessions = engine.getSessions(nbSessions, filters);

            return SessionDataExchange.getSessionMap(sessions);

        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }

    public String initSessionWithStream(Object masterIns, Map<String, Object> params) throws RemoteEngineExceptionI {
        try {

            recordAccess("initSessionWithStream");


            /************************************************
             * Get parameters
             ************************************************/
            String sessionName = (String)params.get("sessionName");
            // The optional keys are read with plain casts and may be null, including the Integer
            // ones. masterIns is passed on untouched, and the fourth argument is always false.
            String fileName = (String)params.get("fileName");


            /*************************************************************
             * process
             */
            return engine.initSessionWithStream(masterIns, sessionName, fileName, false, (String)params.get("launchMode"),
                    (String)params.get("guestHost"), (String)params.get("parentSessionId"), (Integer)params.get("parentSessionIter"),
                    (String)params.get("guestRuntimeHost"), (Integer)params.get("guestRuntimePort"), (String)params.get("configuration"),
                    (Integer)params.get("logLevel"));


        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }

    @Override
    public void soapServerAction(Map<String, Object> parameters) throws RemoteEngineExceptionI {
        try {
            recordAccess("soapServerAction");

            // A missing map or missing "action" makes the call a no-op instead of an error.
            if (parameters == null || parameters.get("action") == null) {
                return;
            }

            // Only "build", "stop" and "start" are recognised; any other action value does
            // nothing. Inner failures get the "Error when invoking SoapServerAction" prefix, and
            // the outer catch rewraps them but keeps that prefixed message.
            if (parameters.get("action").equals("build")) {
                try {
                    EngineServer.getWsdlAPI().initWsdl();
                } catch (Exception e) {
                    throw new RemoteEngineExceptionI("Error when invoking SoapServerAction: " + e.getMessage());
                }
            } else if (parameters.get("action").equals("stop")) {
                try {
                    ServiceManager.INSTANCE.stopService("soap");
                } catch (Throwable e) {
                    throw new RemoteEngineExceptionI("Error when invoking SoapServerAction: " + e.getMessage());
                }
            } else if (parameters.get("action").equals("start")) {
                try {
                    ServiceManager.INSTANCE.startService("soap");
                } catch (Throwable e) {
                    throw new RemoteEngineExceptionI("Error when invoking SoapServerAction: " + e.getMessage());
                }
            }
        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }

    /*
     * (non-Javadoc)
     * @see com.zenriza.engine.rmi.IEngineServerAPI#getApiVersion()
     */
    public String getApiVersion() throws RemoteEngineExceptionI {
        recordAccess("getApiVersion");
        // Returns the common library version, not the engine version that getEngineVersion
        // reports.
        return CommonVersion.getVersion();
    }

    /** @see com.zenriza.engine.rmi.IEngineServerAPI#initSession(java.lang.String, java.util.Map) */
    public String initSession(String deliveryName, Map<String, Object> params) throws RemoteEngineExceptionI {
        try {

            // params must be non-null; its "variables" entry is passed to the engine separately,
            // together with the full params map.
            recordAccess("initSession");

            /************************************************
             * Get parameters
             ************************************************/

            Map variables = (Map) params.get("variables");


            /*************************************************************
             * process
             */
            return engine.initSession(deliveryName, params, variables);
        } catch (final Exception e) {

            // An existing RemoteEngineExceptionI is rethrown unchanged, so its message is not
            // wrapped a second time; other exceptions are wrapped with their message.
            if( !(e instanceof RemoteEngineExceptionI ) )
                throw new RemoteEngineExceptionI(e.getMessage());
            else
                throw (RemoteEngineExceptionI) e;
        }
    }

    /** @see com.zenriza.engine.rmi.IEngineServerAPI#executeDelivery(java.lang.String, java.util.Map) */
    @Override
    public String executeDelivery(String deliveryName, Map<String, Object> params) throws RemoteEngineExceptionI {
        try {
            recordAccess("executeDelivery");


            // initSession records its own access afterwards, so the client's access entry ends up
            // showing "initSession", not "executeDelivery".
            String sessionId = this.initSession(deliveryName, params);
            // "-1" is initSession's marker for a session that was not created; it goes back to the
            // client and nothing is run.
            if(sessionId.equals("-1"))
                return sessionId;

            // The engine's return code is dropped; the client only receives the session id and
            // must poll or call waitSession to follow the run.
            engine.runSession(sessionId, delegate, callback);
            return sessionId;

        } catch(final Exception e) {
            throw new RemoteEngineExceptionI(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see com.zenriza.engine.rmi.IEngineServerAPI#waitSession(java.util.Map)
     */
    @Override
    public Map<String, Object> waitSession(Map<String, Object> params) throws RemoteEngineExceptionI {
        try {
            recordAccess("waitSession");

            String sessionId = (String)params.get("sessionId");
            // An unknown id gives a null session, so the join below fails with
            // NullPointerException, which is printed and returned as RemoteEngineExceptionI.
            MainEngine session = engine.getSession(sessionId);
            // Blocks the RMI worker thread until the session thread ends, with no timeout; the
            // client call lasts as long as the whole session.
            session.getSessionThread().join();

            Map<String, Object> res = new HashMap<String, Object>();
            // Status is read only after the join, so it is the session's state after its thread
            // finished.
            res.put("returnCode", session.getStatus());

            return res;
        } catch(final Exception e) {

            e.printStackTrace();

            throw new RemoteEngineExceptionI(e.getMessage());
        }
    }

    @Override
    public void putDelivery(Object stream, Map<String, Object> params) throws RemoteEngineExceptionI
    {
        try {
            recordAccess("putDelivery");

            String name = (String) params.get("name");
            String dir = (String) params.get("toDir");

            if(name != null) {
                // The stream must be an RMIIO RemoteInputStream; wrap turns it into a local
                // InputStream that pulls bytes from the client while the repository reads it.
                InputStream dataSource = RemoteInputStreamClient.wrap((RemoteInputStream)stream);

                // The target repository is chosen with the "toDir" key, while the other delivery
                // methods here use "dir".
                Global.getRepository(dir).putDelivery(dataSource, name);
            } else {
                throw new RemoteEngineExceptionI("Delivery name is not set");
            }
        }catch (final Exception e) {
            throw new RemoteEngineExceptionI(e.getMessage());
        }
    }


    /**
     *
     * Return the map of variables of a given session.
     *
     * @see IEngineServerAPI#getLstSessionVariables(java.lang.String)
     */
    public Map<String, Map<String, Object>> getLstSessionVariables( final String sessionId )
            throws RemoteEngineExceptionI {
        try {

            recordAccess("getLstSessionVariables");

            return Variable.getVariableMap(engine.getRootVariables( sessionId) );

        } catch (final Exception e) {

            throw new RemoteEngineExceptionI( e.getMessage() );

        }
    }

    /*
   * (non-Javadoc)
   * @see com.zenriza.engine.rmi.IEngineServerAPI2#purgeLogs(java.util.Map)
   */
    @Override
    public int purgeLogs(Map<String, Object> parameters) throws RemoteException {
        try {

            recordAccess("purgeLogs");

            Integer nbSessions = (Integer) parameters.get("nbSessions");
            Date untilDate = (Date) parameters.get("untilDate");

            // Only the "filter" strings inside the "sessionName" map are used; its keys are
            // ignored and empty or missing filters are dropped. Example: {a:{filter:"nightly"},
            // b:{}} gives ["nightly"].
            Map<String, Map<String, Object>> sessionNamesMap = (Map<String, Map<String, Object>>) parameters.get("sessionName");
            // The status list is passed through as it is and may be null.
            List<Integer> statusList = (List<Integer>) parameters.get("statusList");

            List<String> sessionNames = new ArrayList<>();
            if(sessionNamesMap != null) {
                for(String sessionName : sessionNamesMap.keySet()) {
                    Map<String, Object> filterMap = sessionNamesMap.get(sessionName);

                    if(filterMap != null) {
                        String filter = (String) filterMap.get("filter");
                        if(filter != null && !filter.isEmpty()) {
                            sessionNames.add(filter);
                        }
                    }
                }
            }

            // Precedence: a count wins over a date, and with neither the method returns -1 without
            // purging. Example: {nbSessions=10, untilDate=d} purges by count 10, and {} returns
            // -1.
            if (nbSessions != null) {
                return engine.purgeLogs(nbSessions, sessionNames, statusList);
            } else if (untilDate == null) {
                return -1;
            } else {
                return engine.purgeLogsByDate(untilDate, sessionNames, statusList);
            }

        } catch(final Exception e) {
            throw new RemoteEngineExceptionI(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * @see com.zenriza.engine.rmi.IEngineServerAPI2#getLogProperties()
     */
    public Map<String, Object> getLogProperties(Map<String, Object> parameters) throws RemoteException {
        try {
            recordAccess("getLogProperties");

            // parameters is ignored; the log settings of the default user log are read from the
            // repository and cast through a raw Map to the result type.
            return (Map<String, Object>) (Map) Global.getLstLogParametersInRepository(Global.USERLOG_DEFAULT_NAME);
        } catch(final EngineExceptionI e) {
            throw new RemoteException( e.getMessage() );
        }
    }

    /*
     * (non-Javadoc)
     * @see com.zenriza.engine.rmi.IEngineServerAPI2#get(java.util.Map)
     */
    public Map<String, Object> get(Map<String, Object> parameters) throws RemoteException {
        try {
            recordAccess("get");

            Map<String, Object> toReturn = new TreeMap<String, Object>();

            // Each recognised key is answered independently and unknown keys are skipped. An
            // exception on any key aborts the whole call and discards answers already collected.
            // TreeMap keeps the reply keys sorted.
            for (Map.Entry<String, Object> param : parameters.entrySet()) {

                String key = param.getKey();

                if (key.equals(EngineFactory.FUNCTION_THREAD)) {

                    toReturn.put(EngineFactory.FUNCTION_THREAD, getThreadInfo());

                } else if(key.equals(EngineFactory.FUNCTION_CLIENT_RMI)) {

                    toReturn.put(EngineFactory.FUNCTION_CLIENT_RMI, getClientRmiInfo());

                } else if(key.equals(EngineFactory.FUNCTION_MONITORING_SUMMARY)) {

                    toReturn.put(EngineFactory.FUNCTION_MONITORING_SUMMARY, getMonitoringSummary());

                } else if(key.equals(EngineFactory.FUNCTION_GET_DELIVERY_PARAMS)) {

                    Object paramValue = param.getValue();
                    Map paramsDelivParamsValue;

                    String deliveryName = null;
                    String triggerId = null;
                    Boolean noScheduleInfo = null;
                    Boolean forceAnalyze = null;
                    Long lastModifiedDate = null;
                    String dir = null;

                    // The value may be a bare delivery name or a map of options; any other type
                    // leaves the name null.
                    if (paramValue instanceof String) {
                        deliveryName = (String) paramValue;
                    } else if (paramValue instanceof Map) {
                        paramsDelivParamsValue = (Map) paramValue;
                        deliveryName = (String) paramsDelivParamsValue.get("name");
                        triggerId = (String) paramsDelivParamsValue.get("trigger");
                        noScheduleInfo = (Boolean) paramsDelivParamsValue.get("noScheduleInfo");
                        forceAnalyze = (Boolean) paramsDelivParamsValue.get("forceAnalyze");
                        lastModifiedDate = (Long) paramsDelivParamsValue.get("lastModifiedDate");
                        dir = (String) paramsDelivParamsValue.get("dir");
                    }

                    // Defaults for missing options: no forced analysis, schedule information
                    // included, and lastModifiedDate 0.
                    if (forceAnalyze == null) {
                        forceAnalyze = false;
                    }
                    if (noScheduleInfo == null) {
                        noScheduleInfo = false;
                    }
                    if (lastModifiedDate == null) {
                        lastModifiedDate = 0L;
                    }

                    Delivery dlv = Global.getRepository(dir).getDelivery(deliveryName, forceAnalyze);

                    if (dlv != null) {
                        Map<String, Object> deliveryParamsAfterChange = WsdlFileCache.toMap(dlv);
                        // When schedule information is wanted, the delivery's own "parameters"
                        // entry is replaced by the merged trigger-and-delivery view, looked up in
                        // the "Deliveries" job group.
                        if (!noScheduleInfo) {
                            deliveryParamsAfterChange.remove("parameters");
                            Map<String, Map<String, Object>> listParametersMap = mergeDeliveryParameters(deliveryName, dir, "Deliveries", triggerId);
                            deliveryParamsAfterChange.put("parameters", listParametersMap);

                        }

                        toReturn.put(EngineFactory.FUNCTION_GET_DELIVERY_PARAMS, deliveryParamsAfterChange);
                    } else {
                        // A missing delivery aborts the whole get call, including the answers to
                        // the other keys.
                        throw new Exception("Error delivery: " + deliveryName + "doesn't exists");
                    }

                } else if(key.equals(EngineFactory.FUNCTION_TEST_CONNECTION)) {

                    // testConnection returns null on success and the error text on failure, so a
                    // null value in the reply means the connection worked.
                    toReturn.put(EngineFactory.FUNCTION_TEST_CONNECTION, testConnection((Map<String, String>) param.getValue()));

                } else if(key.equals(EngineFactory.FUNCTION_PING)) {

                    Map<String, String> paramsPing = (Map) param.getValue();
                    boolean reachable = false;

                    // Both values arrive as strings, keyed by the ParameterType enum names.
                    String port = paramsPing.get(ParameterType.port.name());
                    String ip = paramsPing.get(ParameterType.ip.name());

                    // A missing or empty ip gives false without any network activity.
                    if (ip != null && !ip.isEmpty()) {
                        if (port != null && !port.isEmpty()) {
                            // A non-numeric port throws NumberFormatException, which fails the
                            // whole get call instead of returning false.
                            int portInt = Integer.parseInt(port);
                            // TCP connect with a 5000 ms timeout; any IOException means
                            // unreachable. Try-with-resources closes the socket in both cases.
                            try (Socket socket = new Socket()) {
                                socket.connect(new InetSocketAddress(ip, portInt), 5000);
                                reachable = true;
                            } catch (IOException e) {
                                reachable = false;
                            }
                        } else {
                            // Without a port, InetAddress.isReachable is tried with a 5 second
                            // timeout; a name that cannot be resolved throws UnknownHostException
                            // and aborts the call.
                            InetAddress address = InetAddress.getByName(ip);
                            reachable = address.isReachable(5000);
                        }
                    }
                    toReturn.put(EngineFactory.FUNCTION_PING, reachable);

                } else if(key.equals(EngineFactory.FUNCTION_DIRECTORY_EXIST)) {

                    Map<String, String> paramsPath = (Map) param.getValue();

                    String path  = paramsPath.get(ParameterType.path.name());
                    // A missing "path" key makes the File constructor throw NullPointerException.
                    // File.exists is also true for an existing regular file.
                    File file = new File(path);
                    boolean exist = file.exists();

                    toReturn.put(EngineFactory.FUNCTION_DIRECTORY_EXIST, exist);


                } else if (key.equals(EngineFactory.FUNCTION_GET_INETADDRESS)) {
                    Map<String, Object> hosts = (Map<String, Object>) param.getValue();

                    // Host names are resolved by resolveHosts; values in the request map are
                    // ignored.
                    toReturn.put(EngineFactory.FUNCTION_GET_INETADDRESS, resolveHosts(hosts));
                }
            }

            return toReturn;
        } catch (Throwable t) {
            // An existing RemoteException is rethrown unchanged; anything else, Errors included,
            // is wrapped with the message only.
            if (!(t instanceof RemoteException)) {
                throw new RemoteException(t.getMessage());
            } else {
                RemoteException e = (RemoteException) t;
                throw e;
            }
        }
    }

    private Map<String, Map<String,Object>> mergeDeliveryParameters(String deliveryName, String dir, String jobGroup, String triggerId) throws Exception, SAXException, IOException {

        Map<String, Object> parametersTrig;


        JobDetail jobDetail = engine.getScheduledJob(deliveryName, jobGroup);
        if (jobDetail != null && triggerId != null) {
            try {
                // A trigger missing from the job data map, or stored without "variables", causes a
                // NullPointerException that is caught here and treated as "no overrides".
                parametersTrig = (Map<String, Object>) ((Map<String, Object>) jobDetail.getJobDataMap().get(triggerId)).get("variables");

            } catch (NullPointerException e) {
                parametersTrig = new HashMap<String,Object>();
            }
        } else {
            parametersTrig = new HashMap<String,Object>();
        }

        // The delivery is reread without forced analysis, whatever the caller asked for in get.
        Delivery delivery = Global.getRepository(dir).getDelivery(deliveryName, false);
        Map<String, Object> deliveryParameters = WsdlFileCache.toMap(delivery);
        Map<String, Map<String, Object>> deliveryParams = (Map<String, Map<String, Object>>) deliveryParameters.get("parameters");

        Map<String, Map<String, Object>> toReturn = new HashMap<>();

        for( Map.Entry<String, Object> parameterEntry : parametersTrig.entrySet() )
        {
            Map<String, Object> parameterMap = new HashMap<>();
            String key = parameterEntry.getKey();
            key = key.replace( "/*/", "" );
            key = key.replace( "~/", "" );
            parameterMap.put( "value", parameterEntry.getValue() );
            parameterMap.put( "override", true );
            toReturn.put( key, parameterMap );
        }
        // Runs after the trigger loop, so containsKey keeps trigger values; delivery defaults get
        // only "value" and no override flag.
        for(Map.Entry<String, Map<String, Object>> param : deliveryParams.entrySet()){
            if(!toReturn.containsKey(param.getKey())){
                Map<String, Object> parameterMap = new HashMap<>();
                parameterMap.put("value", param.getValue().get("value"));
                toReturn.put(param.getKey(),parameterMap);
            }
        }

        return toReturn;
    }

    /**
     * Resolves each key of the map and ignores its values; the first host that cannot be resolved
     * throws and no partial result is returned.
     */
    private static Map<String, InetAddress> resolveHosts(Map<String, Object> hosts) throws UnknownHostException {
        Map<String, InetAddress> hostsAdPhysicalResolved = new HashMap<>();
        for(String host : hosts.keySet()){
            hostsAdPhysicalResolved.put(host, InetAddress.getByName(host));
        }
        return hostsAdPhysicalResolved;
    }

    /**
     * Opens and closes one connection through a DBCP BasicDataSource to check driver, URL and
     * credentials. It returns null on success and the localized error message on SQLException or
     * OtherExceptionI.
     */
    private String testConnection(Map<String, String> mapParams) {

        String driver = mapParams.get(ParameterType.driver.name());
        String dbUrl = mapParams.get(ParameterType.url.name());
        String dbUser = mapParams.get(ParameterType.user.name());
        String dbPassword = mapParams.get(ParameterType.password.name());


        Connection con;
        String errMsg = null;
        BasicDataSource ds = new BasicDataSource();
        try {
            // decrypts the password
            if(dbPassword != null) {
                engine.isSemaphore("Incorrect Semaphore");
                // The stored password is passed through engine.getAsciiInfo before use; a failure
                // here ends up as OtherExceptionI in the returned message.
                dbPassword = engine.getAsciiInfo(dbPassword);
            }

            ds.setDriverClassName(driver);
            ds.setUrl(dbUrl);
            // User and password are set only when non-empty, so blank values leave authentication
            // to the driver and URL.
            if (dbUser != null && !dbUser.isEmpty()) {
                 ds.addConnectionProperty("user", dbUser);
            }
            if (dbPassword != null && !dbPassword.isEmpty()) {
                ds.addConnectionProperty("password", dbPassword);
            }
            // Getting a connection is what proves the settings; it is closed at once because only
            // the outcome matters.
            con = ds.getConnection();

            con.close();
        } catch (SQLException e) {
            errMsg = e.getLocalizedMessage();
        } catch (OtherExceptionI e) {
            errMsg = e.getLocalizedMessage();
        } finally {
            // The pool is closed in every case, and close failures are ignored so they cannot
            // replace the result.
            try {
                ds.close();
            } catch (SQLException e) {
                // nothing more to release
            }
        }

        return errMsg;
    }

    /**
     * Takes a full thread dump, including locked monitors and synchronizers, and reports one
     * "name|cpu" string per thread, where cpu is the thread CPU time in nanoseconds.
     */
    private static List<String> getThreadInfo() {
        ThreadMXBean bean = ManagementFactory.getThreadMXBean();

        ThreadInfo[] threadInfoArray = bean.dumpAllThreads(true, true);

        List<ThreadInfo> threadInfo = Arrays.asList(threadInfoArray);

        List<String> threadsInfoList = new ArrayList<String>();

        for(ThreadInfo info : threadInfo) {
            String threadName = info.getThreadName();

            ThreadMXBean tmxb = ManagementFactory.getThreadMXBean();
            long cpu = tmxb.getThreadCpuTime(info.getThreadId());
            // getThreadCpuTime returns -1 when CPU time measurement is unsupported or disabled, or
            // the thread is no longer alive; 0 is reported instead. Example: "worker-1|0".
            if (cpu == -1)
            	cpu = 0;

            threadsInfoList.add(threadName+"|"+cpu);
        }
        return threadsInfoList;
    }

    /**
     * Returns the last access time and method of each RMI client.
     */
    private static Map<String, Map<String,Object> > getClientRmiInfo() {
        Map<String, DatedLabel> accessMap = EngineServer.getRmiEngines();
        Map<String, Map<String,Object> > accesses = new HashMap<String, Map<String,Object> >();

        for(String address: accessMap.keySet()) {
            Map<String,Object> accessInfo = new HashMap<String, Object>();
            accessMap.get(address);
            // Last access is sent as epoch milliseconds, or null when no date is set, keyed by
            // client host.
            accessInfo.put(ParameterType.lastAccessTime.name(), accessMap.get(address).date != null ? accessMap.get(address).date.getTime() : null);
            accessInfo.put(ParameterType.lastAccessMethod.name(), accessMap.get(address).text);
            accesses.put(address, accessInfo);
        }
        return accesses;
    }
    /*
     * Returns the monitoring summary
     */
    private static Map<String, String> getMonitoringSummary() {

        NumberFormat numberFormat = NumberFormat
                .getNumberInstance();

        // TreeMap sorts the labels alphabetically, so "Garbage collector 10" comes before "Garbage
        // collector 2".
        Map<String, String> monSummary = new TreeMap<>();

        RuntimeMXBean runtime = ManagementFactory
                .getRuntimeMXBean();
        long upTime = runtime.getUptime();
        long uptimeSec = upTime / 1000;
        // Uptime in milliseconds becomes h:mm:ss. Example: 3,725,000 ms gives 3725 s and
        // "1:02:05".
        String uptime = String
                .format("%d:%02d:%02d", uptimeSec / 3600,
                        (uptimeSec % 3600) / 60, (uptimeSec % 60));

        monSummary.put("Uptime", uptime);
        monSummary.put("Virtual Machine", runtime.getVmName());
        monSummary.put("Vendor", runtime.getVmVendor());
        monSummary.put("Name", runtime.getName());

        String arguments = "";
        for (String argument : runtime.getInputArguments()) {
            // Arguments are joined with a trailing space after each, including the last.
            arguments += argument + " ";
        }
        monSummary.put("VM arguments", arguments);

        monSummary.put("Class path", runtime.getClassPath());
        monSummary.put("Library path", runtime.getLibraryPath());
        monSummary.put("Boot class path", runtime.getBootClassPath());

        CompilationMXBean compilation = ManagementFactory
                .getCompilationMXBean();
        long totalCompilationTime = compilation
                .getTotalCompilationTime();
        // Milliseconds become seconds and hundredths with a literal comma. Example: 12,345 ms
        // gives "12,34".
        String time = String.format("%d,%02d",
                totalCompilationTime / 1000, (totalCompilationTime % 1000) / 10);
        monSummary.put("Total compile time", time);

        monSummary.put("JIT Compiler", compilation.getName());

        ThreadMXBean threadMXBean = ManagementFactory
                .getThreadMXBean();

        // getCurrentThreadCpuTime gives the CPU nanoseconds of the thread running this call.
        // Example: 2,345,000,000 ns gives 2345 ms, 2 s and "2,34 seconds".
        long bytes = threadMXBean.getCurrentThreadCpuTime();

        long ms = bytes / 1000 / 1000;
        long sec = ms / 1000;
        String cpuTime = String.format("%d,%02d", sec, (ms % 1000) / 10);
        monSummary.put("Process CPU Time", cpuTime + " seconds");
        monSummary
                .put("Live threads", String.valueOf(threadMXBean.getThreadCount()));
        monSummary.put("Peak",
                String.valueOf(threadMXBean.getPeakThreadCount()));
        monSummary.put("Daemon threads",
                String.valueOf(threadMXBean.getDaemonThreadCount()));
        monSummary.put("Total threads started", String.valueOf(threadMXBean
                .getTotalStartedThreadCount()));

        ClassLoadingMXBean classLoadingMXBean = ManagementFactory
                .getClassLoadingMXBean();

        monSummary.put("Current classes loaded",
                String.valueOf(classLoadingMXBean.getLoadedClassCount()));
        monSummary.put("Total classes loaded", String
                .valueOf(classLoadingMXBean.getTotalLoadedClassCount()));
        monSummary.put("Total classes unloaded", String
                .valueOf(classLoadingMXBean.getUnloadedClassCount()));

        MemoryMXBean memoryMXBean = ManagementFactory
                .getMemoryMXBean();
        // Heap bytes are divided by 1024 and formatted with the locale's grouping. A getMax of -1
        // (undefined) gives 0 after integer division.
        monSummary
                .put("Current heap size",
                        numberFormat.format(memoryMXBean.getHeapMemoryUsage()
                                .getUsed() / 1024)
                                + " kbytes");

        monSummary.put("Maximum heap size",
                numberFormat
                        .format(memoryMXBean.getHeapMemoryUsage().getMax() / 1024)
                        + " kbytes");

        monSummary.put(
                "Committed memory",
                numberFormat.format(memoryMXBean.getHeapMemoryUsage()
                        .getCommitted() / 1024)
                        + " kbytes");

        monSummary.put("Pending finalization",
                numberFormat.format(memoryMXBean
                        .getObjectPendingFinalizationCount()));

        List<GarbageCollectorMXBean> garbageCollectorMXBeans = ManagementFactory

                .getGarbageCollectorMXBeans();

        // Collectors are numbered from 1 in the order the platform returns them.
        int i = 1;
        for (GarbageCollectorMXBean bean : garbageCollectorMXBeans) {
            long collectionTime = bean.getCollectionTime();
            long collectionTimeSec = collectionTime / 1000;
            // Same seconds,hundredths formatting as the compile time. Example: 1,507 ms gives
            // "1,50".
            String collectionTimeSecStr = String
                    .format("%d,%02d", collectionTimeSec, (collectionTime % 1000) / 10);

            monSummary.put("Garbage collector " + i,
                    "Name=" + bean.getName() + " Collections="
                            + bean.getCollectionCount() + " Total time spent="
                            + collectionTimeSecStr + " seconds");
            i++;
        }

        OperatingSystemMXBean osMBean = ManagementFactory
                .getOperatingSystemMXBean();

        monSummary.put("Operating system", osMBean.getName());
        monSummary.put("Architecture", osMBean.getArch());

        monSummary.put("Number of processors",
                String.valueOf(osMBean.getAvailableProcessors()));

        // These figures need the com.sun.management interface; if that class is absent, the
        // NoClassDefFoundError is swallowed and all five entries are left out.
        try {
            monSummary.put("Total physical memory",
                    numberFormat
                            .format(((com.sun.management.OperatingSystemMXBean) osMBean)
                                    .getTotalPhysicalMemorySize() / 1024)
                            + " kbytes");

            monSummary
                    .put("Free physical memory",
                            numberFormat
                                    .format(((com.sun.management.OperatingSystemMXBean) osMBean)
                                            .getFreePhysicalMemorySize() / 1024)
                                    + " kbytes");
            monSummary
                    .put("Total swap space",
                            numberFormat
                                    .format(((com.sun.management.OperatingSystemMXBean) osMBean)
                                            .getTotalSwapSpaceSize() / 1024)
                                    + " kbytes");

            monSummary
                    .put("Free swap space",
                            numberFormat
                                    .format(((com.sun.management.OperatingSystemMXBean) osMBean)
                                            .getFreeSwapSpaceSize() / 1024)
                                    + " kbytes");

            monSummary
                    .put("Committed virtual memory",
                            numberFormat
                                    .format(((com.sun.management.OperatingSystemMXBean) osMBean)
                                            .getCommittedVirtualMemorySize() / 1024)
                                    + " kbytes");

        } catch (NoClassDefFoundError voError) {

        }
        return monSummary;
    }

    /*
     * (non-Javadoc)
     * @see com.zenriza.engine.rmi.IEngineServerAPI#schedule(java.util.Map)
     */
    @Override
    public Map<String, Object> scheduleDeliv(Map<String, Object> params) throws RemoteException {
        try{
            recordAccess("scheduleDelivery");

            int port;

            // Keys are the ParameterType enum names; the schedule name and delivery name come from
            // the jobName and deliveryName keys.
            String tableName = (String) params.get(ParameterType.jobName.name());
            Map<String, Object> parameters = (Map<String, Object>) params.get(ParameterType.scheduleParameters.name());
            String interfaceName = (String) params.get(ParameterType.deliveryName.name());
            List<Map<String, Object>> listSchedules = (List<Map<String, Object>>) params.get(ParameterType.listSchedules.name());
            String host = (String) params.get(ParameterType.host.name());
            Object portValue = params.get(ParameterType.port.name());

            // The port may be a String or an Integer. Example: "8080" gives 8080, "abc" gives -1,
            // and a Long or a missing value gives -1.
            if (portValue instanceof  String) {
                try{
                    port = Integer.parseInt((String) params.get(ParameterType.port.name()));
                } catch (NumberFormatException e) {
                    port =-1;
                }
            }else if(portValue instanceof  Integer) {
                try{
                    port = (int) params.get(ParameterType.port.name());
                } catch (NumberFormatException e) {
                    port =-1;
                }
            } else {
                port = -1;
            }

            // executionType is required: a missing value fails on unboxing, and the client
            // receives a RemoteException.
            int scheduleConfigType = (int)params.get(ParameterType.executionType.name());

            /***** Check variables format to be compatible with new format with triggers *******/
            Map<String, Object> scheduleMap = new HashMap<>();
            // Older callers send bare variables, which are wrapped. Example: {a:1} becomes
            // {variables:{a:1}}, while a map that already has "variables" is passed as is.
            if (parameters.get("variables") == null) {
                scheduleMap.put("variables", parameters);
            } else {
                scheduleMap = parameters;
            }

            IEngineScheduleDetail scheduleDetail = engine.scheduleDeliveryWithHost(tableName, interfaceName, scheduleConfigType,
                    host,
                    port,
                    listSchedules, scheduleMap);
            // A null detail from the engine gives null, which scheduleDelivery(Map) turns into
            // -10.
            return scheduleDetail == null ? null : scheduleDetail.toMap();

        }catch( final Throwable e ) {
            throw new RemoteException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * @see com.zenriza.engine.rmi.IEngineServerAPI#invokeCommand(java.util.Map)
     */
    public Map<String, Object> invokeCommand(Map<String, Object> params) throws RemoteException {
        String singleCommand = (String) params.get("singleCommand");
        List<String> disableCommands = (List<String>) params.get("disableCommands");
        params.get("roles");

        boolean disableExit = false;
        boolean disableConnect = false;
        boolean disablePut = false;

        // Only the names "exit", "connect" and "put" are recognised in disableCommands; each one
        // switches off the matching command for this run.
        if (disableCommands != null) {
            if (disableCommands.contains("exit")) {
                disableExit = true;
            }
            if (disableCommands.contains("connect")) {
                disableConnect = true;
            }
            if (disableCommands.contains("put")) {
                disablePut = true;
            }
        }

        // Command output is collected in memory and returned instead of being printed on the
        // server.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(baos);
        // Commands run against delegate when it is set and against this API otherwise, so they act
        // on the same engine as the remote caller.
        EngineCommandLine cmdLine = new EngineCommandLine(out, delegate != null ? delegate : this, disableExit, disableConnect, disablePut);
        cmdLine.tryExecuteLine(singleCommand);

        Map<String, Object> toReturn = new HashMap<>();
        // ByteArrayOutputStream.toString decodes the output with the platform default charset.
        toReturn.put("singleResult", baos.toString());
        // The command line's context is returned with the output, as the command line reports it.
        toReturn.put("context", cmdLine.getContext());
        return toReturn;
    }

    /* (non-Javadoc)
     * @see com.zenriza.engine.rmi.IEngineServerAPI#getVersion()
     */
    @Override
    public Map<String, Object> getVersion() throws RemoteException {
        Map<String, Object> version = new HashMap<String, Object>();
        version.put("runtime", EngineServer.getVersion());
        version.put("scheduler",  EngineSchedulerVersionI.getVersion());
        version.put("common", CommonVersion.getVersion());

        try {
            Class cls;
            Object obj;
            Method mtd;

            // Loads the action-code version class through this class's loader and calls its
            // getVersion through reflection, which needs a public no-argument constructor. Any
            // failure fails the whole call and discards the versions already collected.
            cls = this.getClass().getClassLoader().loadClass("com.zenriza.engine.actionCodes.ActionCodeVersionI");
            obj = cls.newInstance();
            mtd = cls.getMethod("getVersion", new Class[0]);
            version.put("action", (String)mtd.invoke(obj, new Object[0]));
        } catch (Exception ex) {
            throw new RemoteException(ex.getMessage());
        }

        version.put("command", Global.getCommandVersion());
        version.put("api", Global.getApiVersion());
        return version;
    }

    /*
     * (non-Javadoc)
     * @see com.zenriza.engine.rmi.IEngineServerAPI#scheduleDelivery(java.util.Map)
     */
    public int scheduleDelivery(Map<String, Object> params) throws RemoteException {
        // Same status codes as the older overloads: 1 when a schedule detail came back, and -10
        // otherwise.
        return scheduleDeliv(params) != null ? 1 : -10;
    }

    @Override
    public void pauseTrigger(Map<String, Object> params) throws Exception {
        recordAccess("pauseTrigger");

        String triggerName = (String) params.get("triggerName");
        String groupName = (String) params.get("triggerGroupName");

        // Trigger name and group come from "triggerName" and "triggerGroupName"; exceptions are
        // not wrapped, as the throws Exception clause allows.
        engine.pauseSchedule(triggerName, groupName);
    }

    @Override
    public void resumeTrigger(Map<String, Object> params) throws Exception {
        recordAccess("resumeTrigger");

        String triggerName = (String) params.get("triggerName");
        String groupName = (String) params.get("triggerGroupName");

        engine.resumeSchedule(triggerName, groupName);
    }

    public Map<String, Object> getActionInfo(Map<String, Object> params) throws RemoteException {
        // Recorded as "getActionInfo2" so the access table tells this map-based overload apart
        // from getActionInfo(String, String).
        recordAccess("getActionInfo2");

        String sessionId = (String) params.get("sessionId");
        String actionId = (String) params.get("actionId");
        Boolean getAltIds = (Boolean) params.get("getAltIds");

        Map<String, Object> toReturn = new HashMap<>();

        // Missing session or action id gives an empty map instead of null, unlike the two-String
        // overload.
        if (sessionId != null && actionId != null) {

            // With getAltIds=true, "altIds" maps each iteration key from getSessionExchanges to
            // that exchange's map.
            if (getAltIds != null && getAltIds) {
                Map<String, IIdDataExchange> sessionExchanges = engine.getSessionExchanges(sessionId, actionId);

                if (sessionExchanges != null) {
                    Map<String, Map<String, Object>> altIdsMap = new HashMap<>();
                    toReturn.put("altIds", altIdsMap);

                    for(String iteration : sessionExchanges.keySet()) {
                        altIdsMap.put(iteration, sessionExchanges.get(iteration).toMap());
                    }
                }
            }

            IActionDataExchange actionDataExchange = engine.getActionExchange(sessionId, actionId);
            if (actionDataExchange != null) {
                // The action's own fields are merged at the top level, beside "altIds", instead of
                // under a key of their own.
                toReturn.putAll(actionDataExchange.toMap());
            }
        }

        return toReturn;
    }

    @Override
    public Map<String, Object> getRemoteSessions(Map<String, Object> params) throws RemoteException {
        Map<String, Object> toReturn = new HashMap<>();

        // Remote sessions are keyed by their remote session id.
        for (RemoteSessionInfo remoteSessionInfo : RemoteSessionFactory.instance.sessions.values()) {
            toReturn.put(remoteSessionInfo.remoteSessionId, remoteSessionInfo.toMap());
        }

        for(Map.Entry<String, DatedLabel> rmiEngine : EngineServer.getRmiEngines().entrySet()) {
            Map<String, Object> rmiEngineMap = new HashMap<>();
            // A new formatter with the default pattern for the locale is built for each entry and
            // set to GMT, so lastAccess is rendered as GMT text.
            SimpleDateFormat dateFormat = new SimpleDateFormat();
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            rmiEngineMap.put("lastAccess", dateFormat.format(rmiEngine.getValue().date));
            rmiEngineMap.put("clientHost", rmiEngine.getKey());
            // Client hosts get keys of the form "IP:" plus the host, which sit beside the
            // session-id keys in the same map.
            toReturn.put("IP:" + rmiEngine.getKey(), rmiEngineMap);
        }

        return toReturn;
    }

    @Override
    public void removeDelivery(Map<String, Object> params) throws RemoteException {
        try {
            recordAccess("deleteDelivery");

            String deliveryName = (String) params.get("name");
            String dir = (String) params.get("dir");

            if(deliveryName != null) {
                IDeliveryRepository repo = Global.getRepository(dir);
                // Only a default, non-webservice repository is checked for schedules; a job for
                // this delivery in the "Deliveries" group blocks removal.
                if (repo.isDefault() && ! repo.isWebservice()) {
                    JobDetail job = engine.getScheduledJob(deliveryName, "Deliveries");
                    if (job != null) {
                        throw new RemoteEngineExceptionI("Delivery has one or more schedule(s) you must delete schedule(s) before");
                    }
                }
                repo.removeDelivery(deliveryName);
            } else {
                throw new RemoteEngineExceptionI("Delivery name is not set");
            }
        } catch (final Exception e) {
            // Both the missing-name error and the schedule error are rewrapped as RemoteException
            // with their message only.
            throw new RemoteException( e.getMessage() );
        }
    }

    @Override
    public Map<String, Map<String, Object>> getRepositories(Map<String, Object> params) throws RemoteException {
        Map<String, Map<String, Object>> repoMap = new HashMap<>();

        // Covers every registered repository. One failure aborts the whole call, and here, unlike
        // most methods, the cause is kept in the RemoteException.
        Set<String> repositories = Global.getRepositories();

        for (String repo : repositories) {
            try {
                IDeliveryRepository rep = Global.getRepository(repo);
                repoMap.put(repo, rep.getInfo().toMap());
            } catch (EngineExceptionI e) {
                throw new RemoteException("getRepositories", e);
            }
        }

        return repoMap;
    }

}
