package com.zenriza.engine.sun;

import com.sun.management.HotSpotDiagnosticMXBean;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServer;

public class HeapDumpAnalyzer {
	// The HotSpot Diagnostic MBean, created lazily
	private static volatile HotSpotDiagnosticMXBean diagnosticBean = null;

	/** 
	*
    * This method dumps the heap to the file 
    * path provided.
    * @param filePath the file path for the dump 
    * @param live If this flag is true then only the active objects will be written
    */
	private static void dumpHeap(String filePath, boolean live) {
		// Double-checked initialisation. The volatile field lets later calls skip the lock, and
		// the second check stops two threads from both creating a proxy.
		if (diagnosticBean == null) {
			// initialize hotspot diagnostic MBean
			synchronized (HeapDumpAnalyzer.class) {
				if (diagnosticBean == null) {
					diagnosticBean = getDiagnosticBean();
				}
			}
		}
		// Checked exceptions are wrapped in RuntimeException; runtime ones pass through unchanged.
		try {
			diagnosticBean.dumpHeap(filePath, live);
		} catch (RuntimeException re) {
			throw re;
		} catch (Exception exp) {
			throw new RuntimeException(exp);
		}
	}

	// get diagnostic bean by making a new proxy for it
	private static HotSpotDiagnosticMXBean getDiagnosticBean() {
		
		try {
			MBeanServer server = ManagementFactory.getPlatformMBeanServer();
			return ManagementFactory.newPlatformMXBeanProxy(server, "com.sun.management:type=HotSpotDiagnostic", HotSpotDiagnosticMXBean.class);
			
		} catch (RuntimeException re) {
			throw re;
		} catch (Exception exp) {
			throw new RuntimeException(exp);
		}
	}
	
    /**
     * This method dumps the heap, by default to the local file named heap.bin with live=true
     * @param args String[] optional file path and live flag
     */
	public static void main(String[] args) {
		String filePath = "heap.bin";
		boolean live = true;
		// Case 2 falls through to case 1, so both arguments apply. Any value other than exactly
		// "true" means false. With no arguments, or more than two, the defaults heap.bin and true
		// are kept.
		switch (args.length) {
		case 2:
			live = args[1].equals("true");
		case 1:
			filePath = args[0];
		}
		dumpHeap(filePath, live);
	}
	
	// Try to use reflection on the 'Reader' class from the com.sun.tools.hat package	
	private static String reflectionLock = "";
    /**
     * Counts the instances of every class in the dump at path and records them under a new
     * timestamp. The lock lets only one reader at a time update timestamps and classHistories,
     * which are not synchronized.
     */
    private static void readHeapClasses(String path, boolean debug, boolean parseOnly, boolean callStack, boolean calculateRefs) throws IOException, ClassNotFoundException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException
    {
    	// Only one heap file is read at a time
    	synchronized (reflectionLock) {
    		Class<?> readerClass = Class.forName("com.sun.tools.hat.internal.parser.Reader");
			if (readerClass != null) {
				// call the readFile method
				Method readFile = readerClass.getDeclaredMethod("readFile", String.class, Boolean.TYPE, Integer.TYPE);
				Object snapshot = readFile.invoke(null, path, debug, 0);
				// resolve runs only when parseOnly is true, with callStack as its argument.
				if (parseOnly) {
					// call the resolve snapshot method
					Method resolve = snapshot.getClass().getMethod("resolve", Boolean.TYPE);
					resolve.invoke(snapshot, callStack);
				}
				
				// get the heap classes from the snapshot
				long timestamp = System.currentTimeMillis();
				// Every class counted in this dump is stored under this one key. Two reads in the
				// same millisecond share a key, and the later counts replace the earlier ones.
				timestamps.add(timestamp);
				Method getClassesArray = snapshot.getClass().getMethod("getClassesArray");
				Object[] classes = (Object[])getClassesArray.invoke(snapshot);
				
				// for each class extract the name and instances count
				Method className = null;
				Method instanceCount = null;
				// The reflective methods are looked up once, from the first element, and reused
				// for the rest. An empty array still adds the timestamp but records no counts.
				for (Object cl : classes) {
					if (className == null) {
						className = cl.getClass().getMethod("getName");
					}
					if (instanceCount == null) {
						instanceCount = cl.getClass().getMethod("getInstancesCount", boolean.class);
					}
					
					// store the data in the class history
					String clName = (String)className.invoke(cl);
					ClassHistory ch = classHistories.get(clName);
					// A class gets its entry when first seen. A class absent from a later dump has
					// no count for that dump's timestamp.
					if (ch == null) {
						ch = new ClassHistory();
						ch.className = clName;
						classHistories.put(ch.className, ch);
					}
					Integer instanceCountValue = (Integer)instanceCount.invoke(cl, calculateRefs);
					ch.instancesByTime.put(timestamp, instanceCountValue);
				}
				
				try {
					// call readFile again with an empty path
					readFile.invoke(null, "", debug, 0);
				} catch (Throwable e) {
					// ignore exceptions of this call
				}
			}
		}
    }
    
    public static List<Long> timestamps = new ArrayList<Long>();
    public static Map<String, ClassHistory> classHistories = new HashMap<String, ClassHistory>();    
    
    private static Set<String> tempDumpFiles = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Dumps only live objects to a file in the working directory named from the current time. It
     * then records the counts and deletes the queued temp files.
     */
    public static void dumpAndCleanUp(boolean keepTempFiles, boolean debug, boolean parseOnly, boolean callStack, boolean calculateRefs) throws IOException, InterruptedException, IllegalArgumentException, SecurityException, ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
    	// generate temp file name and dump the heap there
    	String tempFile = System.currentTimeMillis() + ".hprof";
    	dumpHeap(tempFile, true);
    	
    	// parse the dump and delete old temp files        	
        readHeapClasses(tempFile, debug, parseOnly, callStack, calculateRefs);        	
        
        // if user chooses and if possible delete the temp file
        if (!keepTempFiles) {
        	// Only queued names are deleted, so with keepTempFiles true this dump stays on disk.
        	// If reading threw, neither queuing nor deletion happens.
        	tempDumpFiles.add(tempFile);
        } 
        // Files queued by earlier calls are retried too. A file that cannot be deleted is marked
        // for deletion at exit and stays queued for the next call.
        synchronized (tempDumpFiles) {
        	// Iterating a copy lets the loop remove entries from the set without breaking the
        	// iteration.
        	Set<String> temps = new HashSet<String>(tempDumpFiles);
    		for (String f : temps) {
    			File tempf = new File(f);
    			if (tempf.exists()) {
    				if (tempf.delete()) {
    					tempDumpFiles.remove(f);
    				} else {
    					tempf.deleteOnExit();
    				}
    			}
    		}
		}
    }

}
