/*
 * Static helpers for the engine. They split comma-separated expressions while respecting quotes
 * and parentheses, and probe JDBC tables and columns by running a query and treating any failure
 * as absence. They also deflate and inflate byte arrays, turn DOM documents and streams into bytes
 * or text, convert purge rules into a criteria map, and read an XML declaration's encoding. Both
 * splitters use the same regex-driven state: mode 0 is top level, -1 is inside single quotes, and
 * positive values count open parentheses.
 */
package com.zenriza.engine.common;

import com.zenriza.engine.common.exceptions.EngineExceptionI;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;

public class CommonUtils {
	
	/**
	 * Tree node for split expressions: a leaf keeps its text in current, while an inner node keeps
	 * children.
	 */
	class Group{
		Group parent;
		List<Group> children = new ArrayList<Group>();
		String current;
		String code;
		
		
		Group addGroup(){
			Group group = new Group();
			group.parent = this;
			children.add(group);
			return group;
		}
		
		/**
		 * A non-empty current wins; otherwise children render recursively, comma-joined inside
		 * parentheses, so leaves "1" and "2" give "(1,2)" and a childless node gives "()".
		 */
		public String toString(){
			if (current != null && !current.isEmpty()){
				return current;
			}
			String result = "(";
			for (int i=0; i<children.size(); i++){
				Group child = children.get(i);
				if (i>0){
					result += ",";
				}
				result += child.toString();
			}
			result += ")";
			return result;
		}
		
		
	}
		
	/**
	 * Group is a non-static inner class, so static methods need this enclosing instance to
	 * construct one.
	 */
	static CommonUtils INSTANCE = new CommonUtils();
	
	public static void main(String[] args) {
		long l = Integer.valueOf("25") * 24 * 60 * 60 * 1000;
		int i = 999999999;
		
		String aa = "(1,2), (a(1,2),3),1";
		
		List<String> list = splitCommaExpression(aa);
		for(String a1:list){
			List<String> l2 = splitCommaExpression(a1, 1);
			for(String a2:l2){
				List<String> l3 = splitCommaExpression(a2, 1);
			}
		}
	}
	
	/**
	 * Returns null for null input. Each non-empty segment ended by a top-level ')' or ',' becomes
	 * a leaf of the root, and the tail after the last delimiter becomes a final leaf. For
	 * "(1,2),x" the leaves are "1", "2" and "x", which print as "(1,2,x)".
	 */
	public static Group splitGroupExpression(String line){
		Group group = null;
		if (line != null){
			group = INSTANCE.new Group();
			Group subGroup = group;
			// Groups: 2 quote, 3 '(', 4 ')', 5 ',', and 6 a letter or digit directly before '('.
			// start(n) is -1 for groups that did not match, which is how each branch recognises
			// its token.
			Pattern pDeb2 = Pattern.compile("((')|(\\()|(\\))|(,)|([A-Za-z0-9]\\())");
			Matcher mDeb2 = pDeb2.matcher(line);
			int deb = 0;
			int mode = 0;
			int p=0;
			while (mDeb2.find()){
				int strD = mDeb2.start(2);
				int parenthD = mDeb2.start(3);
				int parenthE = mDeb2.start(4);
				int comma = mDeb2.start(5);
				int funcD = mDeb2.start(6);		
				if (mode == 0){
					if (strD > -1){
						mode = -1;
						continue;
					}
					// A call like "f(a,b)" enters mode 1, where plain parentheses move the depth,
					// so its commas stay inside one segment.
					if (funcD > -1){
						mode = 1;
						continue;
					}
					if (parenthD > -1){
						p++;
						System.out.println("sub Group");
						String part = line.substring(deb, parenthD);
						deb = parenthD+1;
						continue;
					}
					if (parenthE > -1){
						p--;
						System.out.println("end Group");
						String part = line.substring(deb, parenthE);
						if (!part.isEmpty()){
							subGroup.addGroup().current = part;
						}
						deb = parenthE+1;
						continue;
					}
					
					if (comma > -1){
						String part = line.substring(deb, comma );
						if (!part.isEmpty()){
							subGroup.addGroup().current = part;
						}
						System.out.println("end Group");

						deb = comma +1;
					}
					
				} else if (mode == -1){ 
					if (strD > -1){
						mode = 0;
						continue;
					}
				} else if (mode > 0){ //param 
					if (parenthE > -1){
						mode--;
						continue;
					} else if (parenthD > -1){
						mode++;
					}
				}
			}
			// deb is still 0 only when no delimiter was consumed, and then the root itself holds
			// the whole line.
			if (deb > 0){
				subGroup.addGroup().current = line.substring(deb);
			} else {
				subGroup.current = line;
			}
		}
		return group;
	}
	
	public static List<String> splitCommaExpression(String line){
		return splitCommaExpression(line, 0);
	}
	
	/**
	 * Splits only at commas at depth zero outside quotes, without trimming pieces. "(1,2),
	 * (a(1,2),3),1" gives "(1,2)", " (a(1,2),3)" and "1". Null gives an empty list, and a trailing
	 * comma gives an empty last piece.
	 */
	public static List<String> splitCommaExpression(String line, int splitMode){
		if (line != null){
			Pattern pDeb2 = Pattern.compile("((')|(\\()|(\\))|(,))");
			String realLine = null;
			// Mode 1 strips one enclosing pair from the trimmed line, so " (a(1,2),3)" yields
			// "a(1,2)" and "3". An unwrapped line is used untrimmed.
			if (splitMode == 1){
				realLine = line.trim();
				realLine = realLine.startsWith("(") && realLine.endsWith(")") ? realLine.substring(1,realLine.length()-1) : line;
			} else {
				realLine = line;
			}
			Matcher mDeb2 = pDeb2.matcher(realLine);
			List<String> pieces = new ArrayList<String>();
			int deb = 0;
			int mode = 0;
			while (mDeb2.find()){
				int strD = mDeb2.start(2);
				int parenthD = mDeb2.start(3);
				int parenthE = mDeb2.start(4);
				int comma = mDeb2.start(5);
				
				if (mode == 0){
					if (strD > -1){
						mode = -1;
						continue;
					}
					if (parenthD > -1){
						mode = 1;
						continue;
					}
					if (comma > -1){
						pieces.add(realLine.substring(deb, comma));
						deb = comma +1;
					}
				} else if (mode == -1){ 
					if (strD > -1){
						mode = 0;
						continue;
					}
				} else if (mode > 0){ //param 
					// Inside parentheses quotes are not tracked; only '(' and ')' change the
					// depth.
					if (parenthE > -1){
						mode--;
						continue;
					} else if (parenthD > -1){
						mode++;
					}
				}
			}
			if (deb > 0){
				pieces.add(realLine.substring(deb));
			} else {
				pieces.add(realLine);
			}
			return pieces;
		} else {
			return Collections.emptyList();
		}
	}	
	
	/**
	 * Schema and table are joined with nothing between them, so the schema name must carry any
	 * separator. The argument order differs from the four-argument existsField.
	 */
	public static boolean existsTable(Connection jdbcConnection, String sTableName, String sqlSchemaName) throws EngineExceptionI{
		return CommonUtils.existsTable(jdbcConnection, sqlSchemaName + sTableName);
	}
	
	public static boolean existsField(Connection jdbcConnection, String sqlSchemaName, String tableName, String field){
		return CommonUtils.existsField(jdbcConnection, sqlSchemaName + tableName, field);
	}
	
	/**
	 * True only when the query executes; rows are never read, and any exception yields false.
	 */
	public static boolean existsField(Connection jdbcConnection, String fullName, String field){
		boolean result = true;
		Statement st = null;
		ResultSet rs = null;
		try {
			st = jdbcConnection.createStatement();
			rs = st.executeQuery("SELECT " + field + " FROM " + fullName);
		}catch(Exception e){
			result = false;
		}finally {
			if (rs!=null){
				try{rs.close();}catch(Exception e){}
			}
			if (st!=null){
				try{st.close();}catch(Exception e){}
			}
		}
		return result;
	}
	
	public static boolean existsTable(Connection jdbcConnection, String fullName) throws EngineExceptionI{
		boolean result = true;
		Statement st = null;
		ResultSet rs = null;
		try {
			st = jdbcConnection.createStatement();
			rs = st.executeQuery("SELECT 1 FROM " + fullName);
		}catch(Exception e){
			result = false;
		}finally {
			if (rs!=null){
				try{rs.close();}catch(Exception e){}
			}
			if (st!=null){
				try{st.close();}catch(Exception e){}
			}
		}
		return result;
	}
	
	/**
	 * finish() marks the input complete, so deflate keeps emitting until finished(); end() then
	 * releases the native zlib state.
	 */
	public static byte[] compressByteArray(byte b[], int level) throws IOException
	{
	    Deflater compressor = new Deflater(level);
	    compressor.setInput(b);
	    compressor.finish();
	    ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length);
	    byte[] buffer = new byte[1024];
	    while (!compressor.finished())
	    {
	      int bytesCompressed = compressor.deflate(buffer);
	      bos.write(buffer, 0, bytesCompressed);
          try {bos.close();} catch (IOException e) { }
	    } 
	    compressor.end();
	    return bos.toByteArray();
	}
	
	/**
	 * An IOException is printed, and whatever was written so far is returned.
	 */
	static OutputStream docToOutputStream(Document doc)
	{
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    XMLSerializer output = new org.apache.xml.serialize.XMLSerializer(out, new OutputFormat(doc));
	    try {
	        output.serialize(doc);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }

	    return out;
	}
	
	public static InputStream documentToInputStream (Document doc) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLSerializer output = new org.apache.xml.serialize.XMLSerializer(out, new OutputFormat(doc));
		try {
			output.serialize(doc);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return new ByteArrayInputStream(out.toByteArray());
    }
	
	/**
	 * Reads 16 KB chunks until end of stream, leaving the stream open.
	 */
	public static byte[] inputStreamToByteArray(InputStream is) throws IOException{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] data = new byte[16384];
		int nRead;
		while ((nRead = is.read(data, 0, data.length)) != -1) {
			buffer.write(data, 0, nRead);
		}
		buffer.flush();
		return buffer.toByteArray();
	}
	
	/**
	 * Decodes with the platform default charset and rejoins lines with "\n", so "a\r\nb\n" becomes
	 * "a\nb". Closing the reader also closes the stream.
	 */
	public static String inputStreamToString(InputStream stream) throws IOException{
		String result = "";
		BufferedReader br = new BufferedReader(new InputStreamReader(stream));
		StringBuilder sb = new StringBuilder();

		String line = null;
		while ((line = br.readLine()) != null) {
			if (sb.length() > 0){
				sb.append("\n");
			}
			sb.append(line);
		}
		br.close();
		result = sb.toString();
		return result;
	}
	
	public static byte[] unCompressByteArray(byte b[]) throws IOException, DataFormatException
	{
	    Inflater unCompressor = new Inflater();
	    try {
	    unCompressor.setInput(b);
	    ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
	    byte[] buffer = new byte[1024];
	    while (!unCompressor.finished())
	    {
	      int bytesCompressed = unCompressor.inflate(buffer);
	      // A zero-byte step that still needs input or a dictionary would loop forever, so
	      // truncated data throws instead.
	      if (bytesCompressed == 0 && !unCompressor.finished() && (unCompressor.needsInput() || unCompressor.needsDictionary())) {
	        throw new DataFormatException("Incomplete compressed data");
	      }
	      bos.write(buffer, 0, bytesCompressed);
          try {bos.close();} catch (IOException e) { }
	    } 
	    return bos.toByteArray();
	    } finally {
	    unCompressor.end();
	    }
	}
	
	@SuppressWarnings(value={"all"})
	public static Map transformPurgeMap(Map<String, Object> rules) throws Exception {
		String size = (String)rules.get("size");
		String unit = (String)rules.get("unit");
		
		Map<String, Map<String, Object>> mapSession = (Map<String, Map<String, Object>>) rules.get("purgeSessionName");
		List<Integer> statusList = (List<Integer>) rules.get("purgeStatusList");

		String tmp = "purge param: size[%s] unit[%s] host[%s] port[%s] param[%s]";
		
		long periodMillis = 0L;
		int nbSessions = -1;
		// "2" hours gives 7,200,000 ms, and untilDate becomes now minus that. "session" keeps a
		// count instead, and -1 marks the time-based case.
		if (unit.equals("day")){
			periodMillis = Long.valueOf(size) * 24L * 60L * 60L * 1000L;
		} else if (unit.equals("hour")){
			periodMillis = Long.valueOf(size) * 60L * 60L * 1000L;
		} else if (unit.equals("minute")){
			periodMillis = Long.valueOf(size) * 60L * 1000L;
		} else if (unit.equals("session")){
			nbSessions = Integer.valueOf(size);
		} else {
			throw new Exception("invalid unit: " + unit);
		}
		
		Map map = new HashMap();
		if (nbSessions == -1) {
			Date date = new Date(System.currentTimeMillis() - periodMillis);
			DateFormat format = new SimpleDateFormat("yyyy.MM.dd 'at' HH:mm:ss z");
			
			map.put("untilDate", date);
		} else {
			map.put("nbSessions", nbSessions);
		}
		
		if (mapSession != null){
			map.put("sessionName", mapSession);
		}
		
		if (statusList != null && statusList.size() > 0){
			map.put("statusList", statusList);
		}
		return map;
	}
	
	/**
	 * Detect xml charset encoding from the supplied input stream. 
	 */
	public static String detectXmlCharsetEncoding(InputStream in) throws IOException {
		// Null for a null or non-markable stream, or when "encoding" is absent from the first 512
		// bytes. The value is taken between the first quote after it, single or double, and the
		// next quote of the same kind. The stream is reset so the caller reads from the start.
		String ret = null;
		if (in == null || !in.markSupported()) {
			return null;
		}
		
		in.mark(512);
		byte[] buffer = new byte[512];
		int read = in.read(buffer, 0, buffer.length);
			
		Charset cs = Charset.forName(System.getProperty("file.encoding"));
		// On an empty stream read returns -1, which Math.max turns into empty content, giving
		// null.
		String content = new String(buffer, 0, Math.max(read, 0), cs);
		int pos = content.indexOf("encoding");
		
		if (pos > -1) {
			char delim = '\'';
			int start = content.indexOf('\'', pos);
			int quote = content.indexOf('"', pos);
			if (start == -1 || (quote != -1 && quote < start)) {
				delim = '"';
				start = quote;
			}
			// The header errors throw before reset(), leaving the stream past the bytes read.
			if (start == -1) {
				throw new IOException("Encoding format header error");
			}
			
			int end = content.indexOf(delim, start + 1);
			if (end == -1) {
				throw new IOException("Encoding format header error");
			}
		
			ret = content.substring(start + 1, end);
		}
		in.reset();
		return ret;
	}

}
