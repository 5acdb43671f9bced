package com.zenriza.engine.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlUtils {
	
	/**
	 * Splits a sql script with a specified instruction separator. When setting exclusions, multi line rules can span several lines
	 * On the contrary single line rules must not contain a line return
	 * @param script
	 * @param instructionSeperator regular expression of the instruction separator
	 * @param exclusionRules Exclusion rules specified as Java regular expressions, start and end separated by '|'
	 * @return the instructions of the script
	 */
	public static List<String> splitSqlScript(String script, String instructionSeperator, String ... exclusionRules) {
		// Regex to detect end of instructions
		String separatorGroup = "("+instructionSeperator+")";
		// Regex to detect exclusions and instruction separators
		String regex = "(";
		
		int position = 1;
		List<Exclusion> list = new ArrayList<SqlUtils.Exclusion>();
		for (String rule : exclusionRules) {
			String[] parts = rule.split("\\|");
			// Exclusion is an inner class, so it needs the enclosing INSTANCE.
			Exclusion exclusion = INSTANCE.new Exclusion(parts, position);
			position = exclusion.endGroupRegexp;
			regex += exclusion.getRegexp()+"|";
			list.add(exclusion);
		}
		
		// Exclusions come first in the alternation, so a rule matching at the same position wins
		// over the separator.
		regex += separatorGroup;
		regex += ")";
		
		Pattern compiled = Pattern.compile(regex);
		Matcher matcher = compiled.matcher(script);
		
		int start = 0;
	    List<String> result = new ArrayList<String>();
		boolean inExclusion = false;
		Exclusion current = null;
		while ( matcher.find() ) {
			int lastGroupStart = matcher.start(matcher.groupCount());
			int matchStart = matcher.start();
			int matchEnd = matcher.end();

			// Inside an exclusion only its end group counts; separators and other rules are
			// ignored. A one-part rule ends at its next occurrence.
			if (current != null) {
				// in an exclusion 
				if (matcher.start(current.endGroupRegexp)>-1) {
					// end of current exclusion
					current.isOpen = false;
					inExclusion = false;
					current = null;
				}
			}
			else {
				// search for start of an exclusion
				for (Exclusion candidate : list) {
					if (matcher.start(candidate.startGroupRegexp)>-1) {
						candidate.isOpen = true;
						inExclusion = true;
						current = candidate;
						break;
					}
				}
				
				// An end group matched outside its exclusion is neither a start nor a separator,
				// so it is skipped.
				if (!inExclusion &&  lastGroupStart > -1 ) {
					// the last group is the instruction separator AND it was matched
					// Store previous instruction
				    result.add(script.substring(start, matchStart));
				    // The separator is left out of the stored instruction. Excluded text such as
				    // comments stays in it.
				    start = matchEnd;
				}				
			}
		}
		String lastInstruction = null;
		if (result.size()>0) {
		    lastInstruction = result.get(result.size()-1);
				lastInstruction += script.substring(start);
				result.remove(result.size()-1);			
		    result.add(lastInstruction);
		}
		
		return result;
	}
	
	class Exclusion {
		String startRegexp; 
		String endRegexp; 
		int startGroupRegexp; 
		int endGroupRegexp; 
		
		/**
		 * 
		 * @param parts need to be at least one and at most two elements
		 * @param position position of the last group (1 based) already used in the global regexp calculated by caller
		 */
		public Exclusion(String[] parts, int position) {
			startGroupRegexp = position+1; // sequence always jump 1 position
			startRegexp = parts[0];
			
			if (parts.length>1) {
				position += 2; // end group follows the start group
				endGroupRegexp = position;
				endRegexp = parts[1];
			} 
			else {
				endGroupRegexp = startGroupRegexp;
				endRegexp = startRegexp;
			}
		}
		
		String getRegexp() {
			return "("+startRegexp+")"+((endGroupRegexp != startGroupRegexp)?("|("+endRegexp+")"):"");
		}
		
		boolean isOpen = false;		
	}
	
	static SqlUtils INSTANCE = new SqlUtils();

	public static void main(String[] args) {
		try {
			FileReader fileReader = new FileReader(new File("E:\\Work\\stambiaRuntime\\scripts\\scheduler/tables_h2.sql"));
	        BufferedReader reader = new BufferedReader(fileReader);

			String sqlQuery = "";
			String thisLine;
			while ((thisLine = reader.readLine()) != null) {
				sqlQuery += thisLine+"\n";
			}
			
			splitSqlScript(sqlQuery, ";","--|\n","/\\*|\\*/","'");
			
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String query = "";

	}

}
