package com.zenriza.engine.scheduler.impl.jobs;

import com.zenriza.engine.Global;
import com.zenriza.engine.common.exceptions.RemoteEngineExceptionI;
import com.zenriza.engine.rmi.EngineServerAPI_V1_2_temp;

/**
 * The engine API of the engine this scheduler runs in: the local engine that the delivery and
 * purge jobs find through ServiceLoader (META-INF/services) when their job data names no host
 * or port.
 */
public class LocalEngineClient extends EngineServerAPI_V1_2_temp {

	public LocalEngineClient() throws RemoteEngineExceptionI {
		super(Global.engineServer);
	}
}
