package com.zenriza.engine.actionCodes.convert;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import javax.xml.bind.DatatypeConverter;

/**
 * Parent class for all {@link com.zenriza.engine.actionCodes.convert.Unparser} classes. Implementations of this class
 * are responsible for converting from specific types to strings.
 * 
 *
 */
public abstract class Unparser {
	/**
	 * Provider that created this unparser; jdbcToString reads its date flag for DATE columns.
	 */
	AbstractDataTypeConverter dataTypeProvider;
	
	/**
	 * Value read by the last call to jdbcToString
	 */
	Object currentValue;

	/**
	 * Constructs new {@link Unparser} object
	 * @param dataTypeProvider implementation of {@link AbstractDataTypeConverter} class which was used to make this Unparser object
	 */
	public Unparser(AbstractDataTypeConverter dataTypeProvider){
		this.dataTypeProvider=dataTypeProvider;
	}
	
	/**
	 * Converts Boolean object to string
	 * @param b value for conversion
	 * @param dataType result data type
	 * @return converted Boolean or NULL
	 */
	public abstract String printBoolean(boolean b, int dataType);
	
	/**
	 * Converts DateTime value to string
	 * @param cal value for conversion
	 * @param dataType result data type
	 * @return converted DateTime or NULL
	 */
	public abstract String printDateTime(Calendar cal, int dataType);
	
	/**
	 * Converts BigDecimal value to string
	 * @param dec value for conversion
	 * @param dataType result data type
	 * @return converted BigDecimal or NULL
	 */
	public abstract String printDecimal(BigDecimal dec, int dataType);
	
	/**
	 * Converts Double value to string
	 * @param d value for conversion
	 * @param dataType result data type
	 * @return converted Double or NULL
	 */
	public abstract String printDouble(Double d, int dataType);
	
	/**
	 * Converts Float value to string
	 * @param d value for conversion
	 * @param dataType result data type
	 * @return converted Float or NULL
	 */
	public   abstract String printFloat(Float d, int dataType);

	/**
	 * Converts String value to string
	 * @param str value for conversion
	 * @param dataType result data type
	 * @return converted String or NULL
	 */
	public abstract String printString(String str, int dataType);
	
	/**
	 * Converts Object value to string
	 * @param val value for conversion
	 * @param valueType parameter types of val
	 * @return converted String or NULL
	 */
	public abstract String print(Object val, int valueType);
	
	
	
	/**
	 * Converts jdbc value to Object
	 * @param colType column sql type
	 * @param rSet JDBC result set
	 * @param index column index
	 * @param isGetDateHasTimeStamp flag that indicates if this types uses  getTimestamp() method or not.
	 * @return Converted Object or NULL
	 * @throws SQLException 
	 */
	public static Object jdbcToObject(int colType, ResultSet rSet, int index, boolean isGetDateHasTimeStamp) throws SQLException{


		// colType is a java.sql.Types code, and the boxed object returned matches the getter used;
		// for example, BIGINT gives Long and REAL gives Float.
		switch (colType) {
		case java.sql.Types.BOOLEAN:
		case java.sql.Types.BIT:
			{	
				boolean b = rSet.getBoolean(index);
				try{
					// wasNull must come straight after the getter, because it reports on the last
					// column read and primitive getters return 0 or false for SQL NULL. If wasNull
					// itself throws, the value read above is returned.
					if (rSet.wasNull()){
						return null;
					}
				}catch(Exception e){}
				return b;
			}
		case java.sql.Types.BIGINT:{
			long _long = rSet.getLong(index);
			try{
				if (rSet.wasNull()){
					return null;
				}
			}catch(Exception e){}
			return  _long;
		} 	       
		case java.sql.Types.BINARY: 
		case java.sql.Types.LONGVARBINARY: 
		case java.sql.Types.VARBINARY: {
			// Object getters return null for SQL NULL themselves, so these cases need no wasNull
			// check.
			return rSet.getBytes(index);
		} 	       
		case java.sql.Types.REAL:    
		case java.sql.Types.FLOAT: 	{
			float flt= rSet.getFloat(index);
			try{
				if (rSet.wasNull()){
					return null;
				}
			}catch(Exception e){}
			return flt;
		}
		case java.sql.Types.DOUBLE: {
			double dbl= rSet.getDouble(index);
			try{
				if (rSet.wasNull()){
					return null;
				}
			}catch(Exception e){}
			return dbl;
		}
		case java.sql.Types.DECIMAL:
		case java.sql.Types.NUMERIC: {
			return rSet.getBigDecimal(index);
		}
		case java.sql.Types.INTEGER: {
			int _int= rSet.getInt(index);
			try{
				if (rSet.wasNull()){
					return null;
				}
			}catch(Exception e){}
			return _int;
		}
		case java.sql.Types.SMALLINT:
		case java.sql.Types.TINYINT: {

			short _short= rSet.getShort(index);
			try{
				if (rSet.wasNull()){
					return null;
				}
			}catch(Exception e){}
			return _short;
		}
		case java.sql.Types.DATE:  {
			java.util.Date d=null;
			// With the flag set, DATE columns are read through getTimestamp, so a time-of-day part
			// stored by the database is kept.
			if (isGetDateHasTimeStamp){
				d= rSet.getTimestamp(index);
			}else{
				d= rSet.getDate(index);
			}
			return d;
		}
		case java.sql.Types.TIME: {
			return rSet.getTime(index);
		}
		case java.sql.Types.TIMESTAMP: {
			return rSet.getTimestamp(index);
		}
		case java.sql.Types.BLOB: {
			return rSet.getBlob(index);
		}
		
		}
		// Any other SQL type, including CHAR and VARCHAR, is read as a string.
		return rSet.getString(index);
	}
	
	/**
	 * Returns value previously converted result value by call jdbcToString
	 * @return converted value
	 */
	public Object getCurrentValue(){
		// This is the raw JDBC object rather than the printed string, and it is null both for SQL
		// NULL and before any read.
		return currentValue;
	}
	
	/**
	 * Converts jdbc value to string
	 * @param colType sql type of in ResultSet result
	 * @param rSet  jdbc result set
	 * @param index  index of column
	 * @param typeForPrint data type for result string result of conversion
	 * @return converted value or null
	 * @throws SQLException
	 */
	public String jdbcToString(int colType, ResultSet rSet, int index, int typeForPrint) throws SQLException{
		// Cleared before reading, so that if the read throws, getCurrentValue returns null rather
		// than the value from an earlier call.
		currentValue =null;
		switch (colType) {
		case java.sql.Types.BOOLEAN:
		case java.sql.Types.BIT:
			{	
				// Each cast must match the boxed type jdbcToObject returns for the same case; for
				// example, SMALLINT and TINYINT give Short, not Integer.
				Boolean b = (Boolean) jdbcToObject(colType, rSet, index,false);
				currentValue = b;
				if (b!=null){
					return printBoolean(b,typeForPrint);
				}
				return null;
			}
		case java.sql.Types.BIGINT:{
			Long lon = (Long) jdbcToObject(colType, rSet, index,false);
			currentValue = lon;
			if (lon!=null){
				return printString(lon.toString(),typeForPrint);
			}
			return null;
		} 	       
		case java.sql.Types.BINARY: 
		case java.sql.Types.LONGVARBINARY: 
		case java.sql.Types.VARBINARY: {
			
			byte[] bytes = (byte[]) jdbcToObject(colType, rSet, index,false);
			currentValue = bytes;
			if (bytes!=null){
				// Binary values always come out as Base64. typeForPrint is ignored here and the
				// print methods are not called.
				return DatatypeConverter.printBase64Binary(bytes);
			}
			return null;
		} 	       
		case java.sql.Types.REAL:    
		case java.sql.Types.FLOAT: 	{
			Float flt= (Float) jdbcToObject(colType, rSet, index,false);
			currentValue = flt;
			if (flt!=null){
				return printFloat(flt,typeForPrint);
			}
			return null;
		}
		case java.sql.Types.DOUBLE: {
			Double dbl = (Double) jdbcToObject(colType, rSet, index,false);
			currentValue = dbl;
			if (dbl!=null){
				return printDouble(dbl, typeForPrint);
			}
			return null;
		}    
		case java.sql.Types.DECIMAL:
		case java.sql.Types.NUMERIC: {
			BigDecimal dec = (BigDecimal) jdbcToObject(colType, rSet, index,false);
			currentValue = dec;
			if (dec!=null){
				return printDecimal(dec, typeForPrint);
			}
			return null;
		}
		case java.sql.Types.INTEGER: {
			Integer in= (Integer)jdbcToObject(colType, rSet, index,false);
			currentValue = in;
			if (in!=null){
				return printString(in+"",typeForPrint);
			}
			return null;
		}
		case java.sql.Types.SMALLINT:
		case java.sql.Types.TINYINT: {
			Short sho = (Short)jdbcToObject(colType, rSet, index,false);
			currentValue = sho;
			if (sho!=null){
				return printString(sho+"",typeForPrint);
			}
			return null;
		}
		case java.sql.Types.DATE:  {
			// Only DATE is given the provider's timestamp flag. All other reads pass false, which
			// jdbcToObject ignores outside DATE.
			Date d=(Date) jdbcToObject(colType, rSet, index,dataTypeProvider.isGetDateHasTimestamp());
			currentValue = d;
			if (d!=null){
				// The calendar uses the default time zone and locale, so printed offsets follow
				// the running JVM.
				Calendar cal = Calendar.getInstance();
				cal.setTime(d);
				return printDateTime(cal, typeForPrint);
			}
			return null;
		}
		case java.sql.Types.TIME: {
			Time t= (Time)jdbcToObject(colType, rSet, index,false);
			currentValue = t;
			if (t!=null){
				Calendar cal = Calendar.getInstance();
				cal.setTime(t);
				return printDateTime(cal, typeForPrint);
			}
			return null;
		}
		case java.sql.Types.TIMESTAMP: {
			Timestamp ts= (Timestamp)jdbcToObject(colType, rSet, index,false);
			currentValue = ts;
			if (ts!=null){
				Calendar cal = Calendar.getInstance();
				cal.setTime(ts);
				return printDateTime(cal, typeForPrint);
			}
			return null;
		}
		case java.sql.Types.BLOB: {
			Blob blob= (Blob)jdbcToObject(colType, rSet, index,false);
			currentValue = blob;
			if (blob!=null){
				// Blob positions start at 1, and the whole blob is read into memory as one array.
				return DatatypeConverter.printBase64Binary(blob.getBytes(1, (int) blob.length()));
			}
			return null;
		}
		}
		
		String tmp = (String)jdbcToObject(colType, rSet, index,false);
		currentValue = tmp;
		if (tmp!=null){
			return printString(tmp,typeForPrint);
		}
		return null;
	}

}
