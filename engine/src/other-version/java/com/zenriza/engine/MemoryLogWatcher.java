/*
 * Runs a loop that sleeps scanDelay ms, then has the engine server archive sessions and clean
 * memory-reported sessions with cacheDelay. It then writes StbObject's memory state to the memory
 * logger when that state is non-empty.
 */
package com.zenriza.engine;

import com.zenriza.engine.common.StbObject;

public final class MemoryLogWatcher implements Runnable
{
	private EngineServer cache;
	private boolean running=false;
	private long scanDelay=5000L;
	private long cacheDelay=5000L;

	public MemoryLogWatcher(EngineServer cache){
		this.cache=cache;
		running=true;
		try{
			scanDelay=Global.MEMORY_LOG_SCAN_DELAY;
		}catch (Exception e) {}
		try{
			cacheDelay=Global.MEMORY_LOG_CACHE_DELAY;
		}catch (Exception e) {}
	}

	@Override
	public final synchronized void run(){
		while(running==true){
			try{
				Thread.sleep(scanDelay);
				this.cache.archiveSessions();
				this.cache.cleanMemoryReportedSessions(cacheDelay);
				// Memory-state errors are swallowed, so they don't count as a failed cycle.
				try{
					String sMemoryStructure=StbObject.INSTANCE.getMemoryState();
					if (!sMemoryStructure.isEmpty()){
						StbObject.INSTANCE.getMemoryLogger().info(sMemoryStructure);
						Global.getLogger().debug("Object Loaded: "+sMemoryStructure);
					}
				}catch (Exception e) {}
			}catch(InterruptedException ie){
				// running is cleared nowhere else, so an interrupt is the only way out of the
				// loop; it surfaces at the next sleep.
				running=false;
			}catch(Exception e){
				Global.getLogger().error("Memory log watcher cycle failed", e);
			}
		}// end while
	}
}
