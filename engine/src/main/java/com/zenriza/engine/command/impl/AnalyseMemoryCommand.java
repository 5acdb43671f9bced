/*
 * Takes a heap dump through HeapDumpAnalyzer and prints a table of per-class instance counts, with
 * one column per recorded dump time. Histories and timestamps live in HeapDumpAnalyzer's static
 * collections, so each run adds to the dumps kept from earlier runs until reset clears them.
 * Classes are sorted by name and then filtered in turn by prefix, minimum count, change between
 * dumps, include patterns and exclude patterns before their row is added.
 */
package com.zenriza.engine.command.impl;

import com.zenriza.engine.command.EngineCommandLine;
import com.zenriza.engine.command.ServerCommand;
import com.zenriza.engine.command.TableColumn;
import com.zenriza.engine.command.parser.CommandLine;
import com.zenriza.engine.command.parser.CommandParameter;
import com.zenriza.engine.common.IEngineServerAPIV1_2;
import com.zenriza.engine.sun.ClassHistory;
import com.zenriza.engine.sun.HeapDumpAnalyzer;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CommandLine(startWith = "analyse memory", removeString = "analyze memory", usage = "", description = "")
public class AnalyseMemoryCommand implements ServerCommand {

	@CommandParameter(name = "startswith", required = false)
	public String startsWith = null;
	
	@CommandParameter(name = "reset", required = false)
	public Boolean reset = null;
	
	@CommandParameter(name = "gc", required = false)
	public Boolean performGc = null;
	
	@CommandParameter( name = "min", required = false)
	public String min = null;
	
	/**
	 * Regular expressions matched against the whole class name with String.matches; a class is
	 * kept if any one matches, and an empty list disables the check.
	 */
	@CommandParameter( name = "matches")
	public List<String> matches = new ArrayList<String>();
	
	/**
	 * Regular expressions that drop a class when any of them matches its whole name; an empty list
	 * drops nothing.
	 */
	@CommandParameter( name = "unmatches")
	public List<String> unmatches = new ArrayList<String>();
	
	@CommandParameter( name = "keepdump")
	public Boolean keepdump = null;

	@CommandParameter( name = "diff")
	public Boolean diff = null;

	@CommandParameter( name = "live")
	public String live = null;
	
	@CommandParameter( name = "resolve")
	public String resolve = null;
	

	@CommandParameter( name = "calculateRefs")
	public String calculateRefs = null;
	
	
	@CommandParameter( name = "includeSubclasses")
	public Boolean includeSubclasses = null;
	
	
	@Override
  public void execute(IEngineServerAPIV1_2 api, PrintStream out) throws IOException,
                                                         InterruptedException,
                                                         IllegalArgumentException,
                                                         SecurityException,
                                                         ClassNotFoundException,
                                                         InstantiationException,
                                                         IllegalAccessException,
                                                         InvocationTargetException,
                                                         NoSuchMethodException {
	  
	  if (reset != null && reset) {
	  	HeapDumpAnalyzer.classHistories.clear();
	  	HeapDumpAnalyzer.timestamps.clear();
	  }
	  
	  if (performGc != null && performGc) {
	  	System.gc();
	  }
	  
	  // -1 means no minimum; a non-numeric min makes Integer.valueOf throw NumberFormatException
	  // out of execute.
	  int minInt = -1;
	  if (min != null) {
	  	minInt = Integer.valueOf(min);
	  }
	  
	  // live, resolve and calculateRefs count as on unless they are exactly "false", while
	  // keepdump and includeSubclasses count as off unless explicitly true.
	  HeapDumpAnalyzer.dumpAndCleanUp(keepdump != null && keepdump, live ==null || !live.equals("false"), resolve ==null || !resolve.equals("false"), calculateRefs ==null || !calculateRefs.equals("false"), includeSubclasses != null && includeSubclasses);
	  Map<String, TableColumn> cols = new HashMap<String, TableColumn>();
	  int colCnt = 0;
	  // Columns are keyed by "className" and by each timestamp turned into a string, so that rows
	  // can find their column later; indices follow the iteration order of timestamps after the
	  // class column at 0.
	  TableColumn classCol = new TableColumn(colCnt++, "Class Name", 0);
	  cols.put("className", classCol);

	  SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
	  for (Long ts : HeapDumpAnalyzer.timestamps) {
	  	TableColumn col = new TableColumn(colCnt++, sdf.format(new Date(ts)), 0);
	  	cols.put(String.valueOf(ts), col);
	  }
	  
	  List<String> classes = new ArrayList<String>();
	  for (ClassHistory ch : HeapDumpAnalyzer.classHistories.values()) {
	  	classes.add(ch.getClassName());
	  }
	  Collections.sort(classes);
	  
	  
	  for (String clazz : classes) {
      ClassHistory ch = HeapDumpAnalyzer.classHistories.get(clazz);
      if (startsWith != null && !ch.getClassName().startsWith(startsWith))
      	continue;
      
      boolean addRow = true;
	    // Example with min 10: counts 12, missing, 8 reject the class at 8, while a missing count
	    // never rejects.
	    if (minInt > -1) {
	    	addRow = true;

	    	// reject the class as soon as a known instance count is below the minimum
	    	for (Long ts : HeapDumpAnalyzer.timestamps) {
	    		Integer count = ch.getInstanceCount(ts);
	    		if (count != null && count < minInt) {
	    			addRow = false;
	    			break;
	    		}
	    	}
 
	    }
	    
	    if (addRow && diff != null && diff) {
	    	addRow = true;

	    	if (HeapDumpAnalyzer.timestamps.size() != 1) {
	    		// keep the class only if its instance count changed between two dumps
	    		addRow = false;
	    		int cnt = 0;
	    		Integer previous = null;
		    	// Example: counts 5, 5, 7 keep the class at 7; a missing count followed by 3 keeps
		    	// it because a count appeared; counts 4, 4 leave addRow false.
		    	for (Long ts : HeapDumpAnalyzer.timestamps) {
		    		if (cnt == 0) {
		    			previous = ch.getInstanceCount(ts);
		    		} else {
		    			Integer count = ch.getInstanceCount(ts);
		    				    		
		    			if (count == null && previous == null) {
		    				addRow = false;
			    		} else {
			    			if (count != null) {
			    				if (previous != null) {
			    					if (!previous.equals(count)) {
			    			  		addRow = true;
			    					}
			    				} else {
			    					addRow = true;
			    				}
			    			} else {
			    				if (previous != null) {
			    					addRow = true;
			    				}
			    			}
				    			
			    		}
		    			
		    			if (addRow) 
		    				break;
		    			else
		    				previous = count;
		    		}
		    		
		    		cnt++;
		    	}
	    	} else {
	    		// A single dump leaves nothing to compare, so diff hides every class; with zero
	    		// dumps the branch above also ends with addRow false.
	    		addRow = false;
	    	}
	    }
	    

	    if (addRow && matches.size() > 0) {
	    	addRow = false;
	    	for (String m : matches) {
	    		if (ch.getClassName().matches(m)) {
	    			addRow = true;
	    			break;
	    		}
	    	}
	    }
	    
	    if (addRow && unmatches.size() > 0) {
	    	for (String m : unmatches) {
	    		if (ch.getClassName().matches(m)) {
	    			addRow = false;
	    			break;
	    		}
	    	}
	    }
	    
	    if (addRow) {
	      classCol.values.add(ch.getClassName());

		    for (final Long ts : HeapDumpAnalyzer.timestamps) {
		      final Integer count = ch.getInstanceCount(ts);
	  	  	TableColumn col = cols.get(String.valueOf(ts));
	  	  	// Missing counts become empty cells, so each timestamp column gets exactly one value
	  	  	// per added row and stays aligned with the class column.
	  	  	col.values.add(count != null ? String.valueOf(count) : "");
		    } 
	    }
    }
    
    // formatTable is given a null format here.
    out.println(EngineCommandLine.formatTable(cols, null));

  }
  
  

}
