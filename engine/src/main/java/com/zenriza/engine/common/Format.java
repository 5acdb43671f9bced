/*
 * Reads a value stored under a column prefix: prefix+"FORMAT" names the storage kind, and the VAR,
 * CLO or BLO column holds the data. readData returns a Reader or an InputStream, inflating
 * compressed blobs in memory through CommonUtils. getString then decodes either into text.
 */
package com.zenriza.engine.common;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.zip.DataFormatException;

import org.apache.tools.ant.util.ReaderInputStream;

public class Format {
	public static final String EXTERNAL_BLOB = "BINARY";
	public static final String EXTERNAL_COMPRESSED = "COMPRESSED";
	public static final String EXTERNAL_TEXT = "TEXT";
	
	public static final String INTERNAL_VARCHAR = "VARCHAR";
	public static final String INTERNAL_BLOB = "BLOB";
	public static final String INTERNAL_COMPRESSED = "BLOB_COMPRESSED";
	public static final String INTERNAL_CLOB = "CLOB";
	
	
	public static String getString(ResultSet rs, String prefix) throws IOException, SQLException, DataFormatException {
		Object o = readData(rs, prefix);
		if (o != null) {
			InputStream is = null;
			if (o instanceof InputStream) {
				is = (InputStream) o;
			} else if (o instanceof Reader) {
				is = new ReaderInputStream((Reader) o);
			}
			
			String str  = CommonUtils.inputStreamToString(is);

	        return str;
		}
		return null;
    }

	/**
	 * A null or unrecognised format returns null. For example, prefix "MSG_" with MSG_FORMAT
	 * "BLOB_COMPRESSED" reads MSG_BLO fully, inflates it and returns the bytes as a stream.
	 */
	public static Object readData(ResultSet rs, String prefix) throws SQLException, IOException, DataFormatException {
		Object result = null;
		String format = rs.getString(prefix+"FORMAT");
		
		if (format != null) {
			if(format.equals(Format.INTERNAL_VARCHAR)) {
				result = rs.getCharacterStream(prefix+"VAR");
			} else if (format.equals(Format.INTERNAL_CLOB)) {
				result = rs.getCharacterStream(prefix+"CLO");				
			} else if (format.equals(Format.INTERNAL_BLOB)) {
				result = rs.getBinaryStream(prefix+"BLO");
			} else if (format.equals(Format.INTERNAL_COMPRESSED)) {
				InputStream is = rs.getBinaryStream(prefix+"BLO");
				byte[] b = CommonUtils.inputStreamToByteArray(is);
				byte[] c = CommonUtils.unCompressByteArray(b);
				result = new ByteArrayInputStream(c);
			}
		}
		
		return result;
    }
}
