/*
 * Reads one column of the current ResultSet row as a typed Java object and renders it as text for
 * a target type through the abstract print methods that subclasses supply. jdbcToString picks the
 * read and print path from the source JDBC type, delegating the read to the static jdbcToObject,
 * and keeps the raw object for getCurrentValue. SQL NULL yields a null string and a null current
 * value. The shared converter's flag decides whether DATE columns are read with their time of day.
 */
package com.zenriza.engine.actionCodes.convert;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;

public abstract class Unparser {

	AbstractDataTypeConverter dataTypeProvider;
	/**
	 * Object read by the latest jdbcToString call; each call overwrites it, so an instance holds
	 * the value of one column at a time.
	 */
	Object currentValue;
	
	public Unparser(AbstractDataTypeConverter dataTypeProvider) {
		super();
		this.dataTypeProvider = dataTypeProvider;
	}

	public abstract String printDateTime(Calendar cal, int type);
	
	public abstract String printString(String val, int type);

	public abstract String printBoolean(boolean bool, int type);

	public abstract String printDecimal(BigDecimal dec, int type);

	public abstract String printDouble(Double dec, int type);

	public abstract String printFloat(Float flt, int type);
	
	public abstract String print(Object obj, int type);

	/**
	 * Primitive getters return 0 or false for SQL NULL, so wasNull, called right after the getter
	 * on the same column, tells NULL from a real zero; if wasNull throws, the value as read is
	 * returned. Object getters such as getBigDecimal and getString return null for SQL NULL
	 * directly.
	 */
	public static Object jdbcToObject(int colType, ResultSet rSet, int i,
			boolean getDateHasTimestamp) throws SQLException {
		Object result;
		switch (colType) {
		case Types.BOOLEAN:
		case Types.BIT:
			boolean b1 = rSet.getBoolean(i);
			try{
				if (rSet.wasNull()) {
					return null;
				}
				else {
					return b1;
				}
			}catch(Exception ex){
				return b1;
			}
		case Types.SMALLINT:
		case Types.TINYINT:
			// TINYINT also comes back as a Short, which the cast in jdbcToString relies on.
			short sho = rSet.getShort(i);
			try{
				if (rSet.wasNull()) {
					return null;
				}
				else {
					return sho;
				}
			}catch(Exception ex){
				return sho;
			}
		case Types.INTEGER:
			int in = rSet.getInt(i);
			try{
				if (rSet.wasNull()) {
					return null;
				}
				else {
					return in;
				}
			}catch(Exception ex){
				return in;
			}
		case Types.BIGINT:
			long lon = rSet.getLong(i);
			try{
				if (rSet.wasNull()) {
					return null;
				}
				else {
					return lon;
				}
			}catch(Exception ex){
				return lon;
			}
		case Types.NUMERIC:
		case Types.DECIMAL:
			BigDecimal dec = rSet.getBigDecimal(i);
			result = dec;
			break;
		case Types.FLOAT:
		case Types.REAL:
			float flt = rSet.getFloat(i);
			try{
				if (rSet.wasNull()) {
					return null;
				}
				else {
					return flt;
				}
			}catch (Exception ex){
				return flt;
			}
		case Types.DOUBLE:
			double dbl = rSet.getDouble(i);
			try{
				if (rSet.wasNull()) {
					return null;
				}
				else {
					return dbl;
				}
			}catch (Exception ex){
				return dbl;
			}
		case java.sql.Types.DATE:
			Date d = null;
			// The local is a java.util.Date, so a Timestamp fits here; with the flag set, a DATE
			// column keeps any time of day the driver returns.
			if (getDateHasTimestamp)
				d = rSet.getTimestamp(i);
			else
				d = rSet.getDate(i);
			result = d;
			break;
		case java.sql.Types.TIME:
			java.sql.Time t = rSet.getTime(i);
			result = t;
			break;
		case java.sql.Types.TIMESTAMP:
			java.sql.Timestamp ts = rSet.getTimestamp(i);
			result = ts;
			break;
		default:
			result = rSet.getString(i);
			break;
		}
		return result;
	}

	public Object getCurrentValue() {
		return currentValue;
	}

	public String jdbcToString(int colType, ResultSet rSet, int i , int targetType) throws SQLException {
		// Reset first so a null or failed read never leaves the previous column's value behind.
		currentValue = null;
		switch (colType) {
		case Types.BOOLEAN:
		case Types.BIT:
			Boolean r1 = (Boolean) jdbcToObject(colType, rSet, i, false);
			currentValue = r1;
			if (r1!=null)
				return printBoolean(r1, targetType);
				
			return null;
		case Types.SMALLINT:
		case Types.TINYINT:
			Short r2 = (Short) jdbcToObject(colType, rSet, i, false);
			currentValue = r2;
			if (r2!=null)
				return printString(r2.toString(), targetType);
			
			return null;
		case Types.INTEGER:
			Integer r3 = (Integer) jdbcToObject(colType, rSet, i, false);
			currentValue = r3;
			// Integral values are printed from their decimal text, so an Integer 42 reaches
			// printString as "42" with the same targetType.
			if (r3!=null)
				return printString(r3.toString(), targetType);
			
			return null;
		case Types.BIGINT:
			Long r4 = (Long) jdbcToObject(colType, rSet, i, false);
			currentValue = r4;
			if (r4!=null)
				return printString(r4.toString(), targetType);
			
			return null;
		case Types.NUMERIC:
		case Types.DECIMAL:
			BigDecimal r5 = (BigDecimal) jdbcToObject(colType, rSet, i, false);
			currentValue = r5;
			if (r5!=null)
				return printDecimal(r5, targetType);
			
			return null;
		case Types.FLOAT:
		case Types.REAL:
			Float r6 = (Float) jdbcToObject(colType, rSet, i, false);
			currentValue = r6;
			if (r6!=null)
				return printFloat(r6, targetType);
			
			return null;
		case Types.DOUBLE:
			Double r7 = (Double) jdbcToObject(colType, rSet, i, false);
			currentValue = r7;
			if (r7!=null)
				return printDouble(r7, targetType);

			return null;
		case java.sql.Types.DATE:
			// Only the DATE path consults the converter's timestamp flag; the other cases pass
			// false, which jdbcToObject ignores outside DATE.
			Date r8 = (Date) jdbcToObject(colType, rSet, i, dataTypeProvider.isGetDateHasTimestamp());
			currentValue = r8;
			if (r8!=null){
			   // Calendar.getInstance uses the default time zone and locale, so the printed fields
			   // follow the JVM settings.
			   Calendar cal = Calendar.getInstance();
               cal.setTime(r8);
				return printDateTime(cal, targetType);
			}

			return null;
		case java.sql.Types.TIME:
			Time r9 = (Time) jdbcToObject(colType, rSet, i, false);
			currentValue = r9;
			if (r9!=null){
			   Calendar cal = Calendar.getInstance();
               cal.setTime(r9);
				return printDateTime(cal, targetType);
			}else
				return null;
		case java.sql.Types.TIMESTAMP:
			Timestamp r10 = (Timestamp) jdbcToObject(colType, rSet, i, false);
			currentValue = r10;
			if (r10!=null){
			    Calendar cal = Calendar.getInstance();
                cal.setTime(r10);
				return printDateTime(cal, targetType);
			}else
				return null;
		default:
			String r11 = (String) jdbcToObject(colType, rSet, i, false);
			currentValue = r11;
			if (r11!=null)
				return printString(r11, targetType);
			else 
				return null;
		}
	}
}
