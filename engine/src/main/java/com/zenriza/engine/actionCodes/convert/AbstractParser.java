/*
 * Defines typed parsers that turn raw input strings into Java values and bind those values to a
 * JDBC PreparedStatement. Each nested abstract class fixes the value type and forwards binding to
 * the matching JdbcConverter method, so concrete subclasses only supply parse. Callers use
 * doParse, which runs preTransformation and then parse, and pass the result to setJdbcStatement
 * with the target column type. Ready-made instances cover strings and common numbers, while the
 * date, time and timestamp parsers take a DateFormat at construction.
 */
package com.zenriza.engine.actionCodes.convert;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.runtime.api.impl.jdbc.JdbcWriterProperties;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;

/**
 * Abstract parser for input data type formatting.
 * @param <T> Type to be parsed
 */
public abstract class AbstractParser<T> {

	/**
	 * String parser
	 */
	public static abstract class AbstractStringParser extends AbstractParser<String>{
		/**
		 * Unlike the boxed numeric parsers, the string is forwarded as is, and no placeholder
		 * replaces it when fillNull is set.
		 */
		public void setJdbcStatement(PreparedStatement ps, int columnIndex,
				String theData, boolean fillNull, int targetColType,
				JdbcWriterProperties conv) throws SQLException {
			JdbcConverter.convertString(ps, columnIndex, theData, fillNull, targetColType, conv);
		}
	}
	/**
	 * Short parser
	 */
	public static abstract class AbstractShortParser extends AbstractParser<Short>{
		public void setJdbcStatement(PreparedStatement ps, int columnIndex,
				Short theData, boolean fillNull, int targetColType,
				JdbcWriterProperties conv) throws SQLException {
			// When fillNull is true, theData is not read and a zero placeholder goes to the
			// converter instead, so a null Short is accepted in that case; the fillNull flag
			// itself is still passed on.
			JdbcConverter.convertShort(ps, columnIndex, fillNull ? 0 : theData, fillNull, targetColType, conv);
		}
	}
	/**
	 * Int parser
	 */
	public static abstract class AbstractIntegerParser extends AbstractParser<Integer>{
		public void setJdbcStatement(PreparedStatement ps, int columnIndex,
				Integer theData, boolean fillNull, int targetColType,
				JdbcWriterProperties conv) throws SQLException {
			// Same zero placeholder rule as the short parser: with fillNull set, theData is never
			// read.
			JdbcConverter.convertInteger(ps, columnIndex, fillNull ? 0 : theData, fillNull, targetColType, conv);
		}		
	}	
	/**
	 * BigInteger parser
	 */
	public static abstract class AbstractBigIntegerParser extends AbstractParser<BigInteger>{
		public void setJdbcStatement(PreparedStatement ps, int columnIndex,
				BigInteger theData, boolean fillNull, int targetColType,
				JdbcWriterProperties conv) throws SQLException {
			// BigInteger and BigDecimal both go through convertNumber, and the value is forwarded
			// as is, with no placeholder for fillNull.
			JdbcConverter.convertNumber(ps, columnIndex, theData, fillNull, targetColType, conv);
		}		
	}
	/**
	 * BigDecimal parser
	 */
	public static abstract class AbstractBigDecimalParser extends AbstractParser<BigDecimal>{
		public void setJdbcStatement(PreparedStatement ps, int columnIndex,
				BigDecimal theData, boolean fillNull, int targetColType,
				JdbcWriterProperties conv) throws SQLException {
			JdbcConverter.convertNumber(ps, columnIndex, theData, fillNull, targetColType, conv);
		}		
	}
	/**
	 * Boolean parser
	 */
	public static abstract class AbstractBooleanParser extends AbstractParser<Boolean>{
		public void setJdbcStatement(PreparedStatement ps, int columnIndex,
				Boolean theData, boolean fillNull, int targetColType,
				JdbcWriterProperties conv) throws SQLException {
			// With fillNull set, false is passed in place of theData, so theData is not read.
			JdbcConverter.convertBoolean(ps, columnIndex, fillNull ? false :  theData , fillNull, targetColType, conv);
		}		
	}
	/**
	 * Byte parser
	 */
	public static abstract class AbstractByteParser extends AbstractParser<Byte>{
		public void setJdbcStatement(PreparedStatement ps, int columnIndex,
				Byte theData, boolean fillNull, int targetColType,
				JdbcWriterProperties conv) throws SQLException {
			// Zero placeholder when fillNull is set, as for the other boxed numeric types.
			JdbcConverter.convertByte(ps, columnIndex, fillNull ? 0 : theData , fillNull, targetColType, conv);
		}		
	}
	/**
	 * Float parser
	 */
	public static abstract class AbstractFloatParser extends AbstractParser<Float>{
		public void setJdbcStatement(PreparedStatement ps, int columnIndex,
				Float theData, boolean fillNull, int targetColType,
				JdbcWriterProperties conv) throws SQLException {
			JdbcConverter.convertFloat(ps, columnIndex, fillNull ? 0 : theData , fillNull, targetColType, conv);
		}		
	}
	/**
	 * Double parser
	 */
	public static abstract class AbstractDoubleParser extends AbstractParser<Double>{
		public void setJdbcStatement(PreparedStatement ps, int columnIndex,
				Double theData, boolean fillNull, int targetColType,
				JdbcWriterProperties conv) throws SQLException {
			JdbcConverter.convertDouble(ps, columnIndex, fillNull ? 0 : theData , fillNull, targetColType, conv);
		}		
	}	
	/**
	 * Date parser
	 */
	public static abstract class AbstractDateParser extends AbstractParser<Date>{
		/**
		 * Date, time and timestamp values are forwarded unchanged to their own converter methods;
		 * no placeholder is substituted for fillNull.
		 */
		public void setJdbcStatement(PreparedStatement ps, int columnIndex,
				Date theData, boolean fillNull, int targetColType,
				JdbcWriterProperties conv) throws SQLException {
			JdbcConverter.convertDate(ps, columnIndex, theData , fillNull, targetColType, conv);
		}		
	}	
	/**
	 * Time parser
	 */
	public static abstract class AbstractTimeParser extends AbstractParser<Time>{
		public void setJdbcStatement(PreparedStatement ps, int columnIndex,
				Time theData, boolean fillNull, int targetColType,
				JdbcWriterProperties conv) throws SQLException {
			JdbcConverter.convertTime(ps, columnIndex, theData , fillNull, targetColType, conv);
		}		
	}		
	/**
	 * Timestamp parser
	 */
	public static abstract class AbstractTimestampParser extends AbstractParser<java.sql.Timestamp>{
		public void setJdbcStatement(PreparedStatement ps, int columnIndex,
				java.sql.Timestamp theData, boolean fillNull, int targetColType,
				JdbcWriterProperties conv) throws SQLException {
			JdbcConverter.convertTimeStamp(ps, columnIndex, theData , fillNull, targetColType, conv);
		}		
	}		
	
	/**
	 * Prese the raw string and return a parsed object
	 * @param input raw input
	 * @return parsed object
	 * @throws EngineExceptionI
	 */
	protected abstract T parse(String input) throws EngineExceptionI;
	/**
	 * Pre transformation analog to XPATH converter literal/Code or other pre formatting.
	 * @param input the raw input
	 * @return the transformed input, unchanged by default
	 */
	public String preTransformation(String input){
		// Subclasses may override this to reformat input; returning null makes doParse return null
		// without calling parse.
		return input;
	}
	/**
	 * Formats the input raw value and returns it.
	 * @param input The not formatted input
	 * @return The value in format
	 * @throws EngineExceptionI
	 */
	public T doParse(String input) throws EngineExceptionI{
		// Parse sees only the pre-transformed text. For example, an override that returned null
		// for blank input would make doParse yield null instead of letting parse fail on it.
		String sTmp = preTransformation(input);
		if (sTmp != null)
			return parse(sTmp);
		else
			return null; 
	}
	/**
	 * Sets a specific down cast to the given prepared statement.
	 * @param ps The destination statement
	 * @param i The index of the value
	 * @param val The input value
	 * @param setNull set a null for this value
	 * @param targetColType the definition of the target column
	 * @param conv A converter for setting specific cases
	 * @throws SQLException
	 */
	public abstract void setJdbcStatement(PreparedStatement ps, int i, T val, boolean setNull, final int targetColType, final JdbcWriterProperties conv) throws SQLException;
	
	public static final AbstractStringParser defaultStringParser = new AbstractStringParser() {
		@Override
		public String parse(String data) throws EngineExceptionI {
			return data;
		}
	};
	/**
	 * Short.parseShort throws the unchecked NumberFormatException for text such as "abc" or
	 * "40000", which is outside the short range; it is not wrapped in EngineExceptionI.
	 */
	public static final AbstractShortParser defaultShortParser = new AbstractShortParser() {
		@Override
		public Short parse(String data) throws EngineExceptionI {
			return Short.parseShort(data);
		}
	};
	/**
	 * Integer.parseInt does not trim, so " 12" throws NumberFormatException, while "-12" parses to
	 * -12.
	 */
	public static final AbstractIntegerParser defaultIntegerParser = new AbstractIntegerParser() {
		@Override
		public Integer parse(String data) throws EngineExceptionI {
			return Integer.parseInt(data);
		}
	};
	/**
	 * Double.parseDouble ignores leading and trailing whitespace, so " 1.5 " gives 1.5.
	 */
	public static final AbstractDoubleParser defaultDoubleParser = new AbstractDoubleParser() {
		@Override
		public Double parse(String data) throws EngineExceptionI {
			return Double.parseDouble(data);
		}
	};
	public static final AbstractBigDecimalParser defaultBigDecimalParser = new AbstractBigDecimalParser() {
		@Override
		public BigDecimal parse(String data) throws EngineExceptionI {
			// Trimmed first because the BigDecimal constructor rejects surrounding blanks; " 3.10
			// " becomes 3.10 with scale 2.
			return new BigDecimal(data.trim());
		}
	};
	/**
	 * Byte.parseByte accepts -128 to 127; "200" throws NumberFormatException.
	 */
	public static final AbstractByteParser defaultByteParser = new AbstractByteParser() {
		@Override
		public Byte parse(String data) throws EngineExceptionI {
			return Byte.parseByte(data);
		}
	};
	
	/**
	 * Parses with the supplied DateFormat and keeps only the milliseconds of the parsed
	 * java.util.Date, wrapped as java.sql.Date; a ParseException becomes an EngineExceptionI
	 * carrying the input text.
	 */
	public static class DefaultDateParser extends AbstractDateParser{
		DateFormat d;
		public DefaultDateParser(DateFormat d) {
			super();
			this.d = d;
		}
		@Override
		public Date parse(String data) throws EngineExceptionI {
			try {
				// DateFormat.parse(String) may consume only a leading part of the text, so
				// characters after a valid date are ignored instead of rejected.
				return new Date(d.parse(data).getTime());
			} catch (ParseException e) {
				throw new EngineExceptionI("Error during date formating"+data,e);
			}
		}
	}
	
	/**
	 * Same pattern as the date parser, producing java.sql.Time from the parsed milliseconds.
	 */
	public static class DefaultTimeParser extends AbstractTimeParser{
		DateFormat d;
		public DefaultTimeParser(DateFormat d) {
			super();
			this.d = d;
		}
		@Override
		public Time parse(String data) throws EngineExceptionI {
			try {
				return new Time(d.parse(data).getTime());
			} catch (ParseException e) {
				throw new EngineExceptionI("Error during time formating"+data,e);
			}
		}
	}		
	/**
	 * Declared without static, so each instance needs an enclosing AbstractParser instance, as in
	 * outer.new DefaultTimestampParser(format).
	 */
	public class DefaultTimestampParser extends AbstractTimestampParser{
		DateFormat d;
		public DefaultTimestampParser(DateFormat d) {
			super();
			this.d = d;
		}
		@Override
		public Timestamp parse(String data) throws EngineExceptionI {
			try {
				return new Timestamp(d.parse(data).getTime());
			} catch (ParseException e) {
				throw new EngineExceptionI("Error during timestamp formating"+data,e);
			}
		}
	}		
}
