package com.zenriza.engine.common;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The Class LockById.
 * Class handling locks by id. Can lock several time the same id from the same thread.
 *
 */
public class LockById {

	/** The locks. */
	private Map<String, ReentrantLock> locks= new HashMap<String, ReentrantLock>();
	
	/** The counter. */
	private Map<String, Integer> counter= new HashMap<String, Integer>();
	
	/**
	 * Lock.
	 *
	 * @param id the id
	 * @throws Exception the exception
	 */
	public void lock(String id) throws Exception{	
		// Locks and counter always hold the same ids. The count covers every thread that holds the
		// lock for the id or is waiting on it.
		ReentrantLock lock= null;
		synchronized(locks){
			lock= locks.get(id);
			Integer i= counter.get(id);
			if(lock==null){
				if(i!=null)
					//intégrité
					throw new Exception("Error 1 during lock");
				lock= new ReentrantLock();
				locks.put(id, lock);
				counter.put(id, 1);
			}			
			else{
				if(i==null)
					//intégrité
					throw new Exception("Error 2 during lock");
				
				counter.put(id, ++i);
			}
		}
		// Blocks outside the map monitor so that waiting on one id does not stall lock or unlock
		// calls for other ids.
		lock.lock();
	}
	
	/**
	 * Unlock.
	 *
	 * @param id the id
	 * @throws Exception the exception
	 */
	public void unlock(String id) throws Exception{
		synchronized(locks){
			ReentrantLock lock=null;
			lock= locks.get(id);
			Integer i= counter.get(id);
			if(i==null)
				//intégrité
				throw new Exception("Error during unlock");
			
			i--;
			
			// The entry is dropped once the last holder or waiter releases it, so the maps do not
			// keep one lock per id ever seen.
			if(i==0){
				//final unlocking of the id
				locks.remove(id);
				counter.remove(id);
			}
			else
				counter.put(id, i);
			
			lock.unlock();
		}
	}
}
