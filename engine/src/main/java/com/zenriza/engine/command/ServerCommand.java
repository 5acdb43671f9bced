/*
 * Command contract that receives the engine API and the output stream directly; implementations
 * may throw any exception to the caller.
 */
package com.zenriza.engine.command;

import com.zenriza.engine.common.IEngineServerAPIV1_2;

import java.io.PrintStream;

public interface ServerCommand {

   void execute(IEngineServerAPIV1_2 engineApi, PrintStream out) throws Exception;
}
