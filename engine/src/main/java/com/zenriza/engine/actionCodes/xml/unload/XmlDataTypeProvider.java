/*
 * Maps XSD type names to integer type codes, maps those codes to java.sql.Types, and supplies the
 * parsers that turn XML text into typed values and the unparser that turns JDBC values back into
 * XSD strings. getDataType produces a code, getJavaDataType gives its JDBC column type, and the
 * code selects a parser through getParser on the provider from getParserProvider. Parsers bind
 * their results through JdbcConverter. getUnparser always returns the one DefaultXmlConverter held
 * by this object. setExtractBase64BinaryPath must be called before getParser, because getParser
 * reads the file-extraction flag at the moment it is called.
 */
package com.zenriza.engine.actionCodes.xml.unload;

import com.zenriza.engine.actionCodes.convert.AbstractDataTypeConverter;
import com.zenriza.engine.actionCodes.convert.AbstractParser;
import com.zenriza.engine.actionCodes.convert.JdbcConverter;
import com.zenriza.engine.actionCodes.convert.ParserProvider;
import com.zenriza.engine.actionCodes.convert.Unparser;
import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.runtime.api.impl.jdbc.JdbcWriterProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

import javax.xml.bind.DatatypeConverter;

/**
 * Implementation of {@link AbstractDataTypeConverter} 
 * for extract action of xml adapter
 * 
 *
 */
public class XmlDataTypeProvider extends AbstractDataTypeConverter { 
    /**
     * Type codes 1 to 17 returned by getDataType and accepted by getJavaDataType, getParser and
     * print; getDataType returns -1 instead for a null or empty name.
     */
    public static final int dateTimeType = 1;
    public static final int dateType = 2;
    public static final int timeType = 3;
	public static final int booleanType = 4;
    public static final int doubleType = 5;
    public static final int decimalType = 6;
    public static final int base64BinaryType = 7;
    public static final int hexBinaryType =8;
    public static final int byteType =9;
    public static final int floatType =10;
    public static final int stringType =11;
    public static final int integerType =12;
    public static final int intType =13;
    public static final int shortType =14;
    public static final int anySimpleType =15;
    public static final int IDType = 16;
    public static final int IDREFType = 17;    
    

	private boolean getDateHasTimestamp;
    private boolean setDateHasTimestamp;
  
    /**
     * A null path leaves the flag as it is, and no shown method clears it. A non-null path
     * switches base64Binary parsing to writing files into that directory from the next getParser
     * call on.
     */
    public void setExtractBase64BinaryPath(String extractBase64BinaryPath){
    	if (extractBase64BinaryPath!=null){
	    	this.extractBase64BinaryPath = new File(extractBase64BinaryPath);
	    	extractBase64binaryToFile = true;
    	}
    }

    /**
     * Off by default, so base64Binary values decode to byte arrays until a path is set.
     */
    private boolean extractBase64binaryToFile=false;
	private File extractBase64BinaryPath;
    
    
	/**
	 * Matches names exactly and case-sensitively. long and unsignedLong go to decimalType, because
	 * unsignedLong can exceed the range of a Java long. The unbounded integer variants and
	 * unsignedInt go to integerType, parsed as BigInteger. int and unsignedShort go to intType,
	 * since 65535 fits in an int. Any other name, such as "token", becomes anySimpleType.
	 */
	@Override
	public int getDataType(String xsdType){
		if (xsdType==null || xsdType.isEmpty()){
			return -1;
		}
		if (xsdType.equals("dateTime")){
			return dateTimeType;
		}else if (xsdType.equals("date")){
			return dateType;
		}else if (xsdType.equals("time")){
			return timeType;
		}else if (xsdType.equals("boolean")){
			return booleanType;
		}else if (xsdType.equals("double")){
		    return doubleType;
		}else if (xsdType.equals("long") || xsdType.equals("unsignedLong")){
		    return decimalType;
		}else if (xsdType.equals("decimal")){
			return decimalType;
		}else if (xsdType.equals("base64Binary")){
			return base64BinaryType;
		}else if (xsdType.equals("hexBinary")){
			return hexBinaryType;
		}else if (xsdType.equals("byte")){
			return byteType;
		}else if (xsdType.equals("float")){
			return floatType;
		}else if (xsdType.equals("string")){
			return stringType;
		}else if (xsdType.equals("integer") || xsdType.equals("negativeInteger") || xsdType.equals("nonNegativeInteger") || xsdType.equals("nonPositiveInteger") || xsdType.equals("unsignedInt")){
			return integerType;
		}else if (xsdType.equals("int") || xsdType.equals("unsignedShort")){
			return intType;
		}else if (xsdType.equals("short")){
			return shortType;
		}else if (xsdType.equals("ID")){
			return IDType;
		}else if (xsdType.equals("IDREF")){
			return IDREFType;
		}
		return anySimpleType;
    }
    
    /**
     * byteType and every integer code become INTEGER, and both binary codes become LONGVARBINARY.
     * A code not listed, including -1, falls through to VARCHAR.
     */
    public int getJavaDataType(int unifiedType){
    	switch (unifiedType) {
		case dateTimeType:
			return Types.TIMESTAMP;
		case dateType:
			return Types.DATE;
		case timeType:
			return Types.TIME;
		case booleanType:
			return Types.BOOLEAN;
		case doubleType:
			return Types.DOUBLE;
		case decimalType:
			return Types.DECIMAL;
		case base64BinaryType:
			return Types.LONGVARBINARY;
		case hexBinaryType:
			return Types.LONGVARBINARY;
		case byteType:
			return Types.INTEGER;
		case floatType:
			return Types.FLOAT;
		case stringType:
			return Types.VARCHAR;
		case integerType:
			return Types.INTEGER;
		case intType:
			return Types.INTEGER;
		case shortType:
			return Types.SMALLINT;
		case anySimpleType:
		case IDType:
		case IDREFType:
			return Types.VARCHAR;

		}
		return Types.VARCHAR;
    }
	
	/**
	 * Builds a new provider on every call, so each caller gets its own parser objects and its own
	 * year formatter.
	 */
	@Override
	public  ParserProvider getParserProvider(){
		return new DefaultXmlParserProvider();
	}
	
	public class DefaultXmlParserProvider extends com.zenriza.engine.actionCodes.convert.ParserProvider{

    	/**
    	 * Parses a four-digit year to the start of January 1 of that year in the default time
    	 * zone. The date parsers subtract two such instants to get the pre-1583 shift.
    	 */
    	DateFormat df = new SimpleDateFormat ("yyyy");
    	
		public DefaultXmlParserProvider() {
			super(XmlDataTypeProvider.this);
		}

	    AbstractParser<Short> shortParser = new AbstractParser.AbstractShortParser(){
	    	public Short parse(String value){
	    		return DatatypeConverter.parseShort(value);
	    	}
		};
		AbstractParser<Integer> intParser = new AbstractParser.AbstractIntegerParser(){
	    	public Integer parse(String value){
	    		return DatatypeConverter.parseInt(value);
	    	}
		};
		AbstractParser<BigInteger> integerParser = new AbstractParser.AbstractBigIntegerParser(){
	    	public BigInteger parse(String value){
	    		return DatatypeConverter.parseInteger(value);
	    	}
		};
		AbstractParser<String> stringParser = new AbstractParser.AbstractStringParser(){
	    	public String parse(String value){
	    		return DatatypeConverter.parseString(value);
	    	}
		};
		AbstractParser<Float> floatParser = new AbstractParser.AbstractFloatParser(){
	    	public Float parse(String value){
	    		return DatatypeConverter.parseFloat(value);
	    	}
		};
		AbstractParser<Byte> byteParser = new AbstractParser.AbstractByteParser(){
	    	public Byte parse(String value){
	    		return DatatypeConverter.parseByte(value);
	    	}
		};
		/**
		 * The binary parsers override setJdbcStatement so the decoded bytes are bound with
		 * JdbcConverter.convertBytes.
		 */
		AbstractParser<byte[]> hexBinaryParser = new AbstractParser<byte[]>(){
	    	public byte[] parse(String value){
	    		return DatatypeConverter.parseHexBinary(value);
	    	}
	    	public void setJdbcStatement(PreparedStatement ps,  int index, byte[] value, boolean wasNull, int targetColType,JdbcWriterProperties converter) throws SQLException{
	    		JdbcConverter.convertBytes(ps, index, value, wasNull, targetColType, converter);
	    	}
		};
		AbstractParser<byte[]> base64BinaryParser = new AbstractParser<byte[]>(){
	    	public byte[] parse(String value){
	    		return DatatypeConverter.parseBase64Binary(value);
	    	}
	    	public void setJdbcStatement(PreparedStatement ps,  int index, byte[] value, boolean wasNull, int targetColType,JdbcWriterProperties converter) throws SQLException{
	    		JdbcConverter.convertBytes(ps, index, value, wasNull, targetColType, converter);
	    	}
		};
		
		/**
		 * Returns the absolute path of a new file holding the decoded bytes, not the bytes
		 * themselves, so setJdbcStatement binds that path as a string.
		 */
		AbstractParser<String> base64BinaryParserToFile = new AbstractParser<String>(){
	    	public String parse(String value) throws EngineExceptionI{
	    		byte[] ret = DatatypeConverter.parseBase64Binary(value);
	    		// A random UUID in the name keeps each decoded value in its own file within the
	    		// configured directory.
	    		File file  = new File(extractBase64BinaryPath, "base64Binary_"+UUID.randomUUID().toString()+".data");
	    		OutputStream os = null;
	    		try{
		    		os = new FileOutputStream(file);
		    		os.write(ret);
	    		} catch (Exception e) {
	    			// Write failures are wrapped in EngineExceptionI. If closing then also throws,
	    			// the close exception thrown from finally is the one the caller sees.
	    			throw new EngineExceptionI("Error during extact base64Binary to file", e);
				} finally{
					if (os!=null){
		    			try {
							os.close();
						} catch (IOException e) {
							throw new EngineExceptionI("Error during closing "+file.toString()+ "file", e);
						}
					}
				}
	    		return file.getAbsolutePath();
	    		
	    	}
	    	public void setJdbcStatement(PreparedStatement ps,  int index, String value, boolean wasNull, int targetColType,JdbcWriterProperties converter) throws SQLException{
	    		JdbcConverter.convertString(ps, index, value, wasNull, targetColType, converter);
	    	}
		};
		AbstractParser<java.math.BigDecimal> decimalParser = new AbstractParser.AbstractBigDecimalParser(){
	    	public java.math.BigDecimal parse(String value){
	    		return DatatypeConverter.parseDecimal(value);
	    	}
		};
		AbstractParser<java.lang.Double> doubleParser = new AbstractParser.AbstractDoubleParser(){
	    	public java.lang.Double parse(String value){
	    		return DatatypeConverter.parseDouble(value);
	    	}
		};
		
		AbstractParser<Boolean> booleanParser = new AbstractParser.AbstractBooleanParser(){
			@Override
			public Boolean parse(String value) {
				return DatatypeConverter.parseBoolean(value);
			}           
		};
		
		AbstractParser<Time> timeParser = new AbstractParser.AbstractTimeParser(){
			@Override
			public java.sql.Time parse(String value) {
				// parseTime yields a Calendar, and only its epoch milliseconds carry into
				// java.sql.Time.
				return new java.sql.Time(DatatypeConverter.parseTime(value).getTimeInMillis());
			}           
		};

		AbstractParser<java.sql.Date> dateParser = new AbstractParser.AbstractDateParser(){
			@Override
			public java.sql.Date parse(String value) {
				// Worked example for "1200-05-10": the year is 1200, which is below 1583.
				// "1583-05-10" is parsed, then the gap between 1583-01-01 and 1200-01-01 as
				// measured by df is subtracted. Any exception in this branch, such as a
				// non-numeric year, is swallowed and control falls to the plain parse below.
				if (value!=null && value.length()>=4){
					String year = value.substring(0,4);
					try{
						int _year = Integer.valueOf(year);
						// years before 1583 are parsed as 1583 and shifted back by the year difference
						if (_year<1583){
							String _value = "1583"+value.substring(4);
							long l = DatatypeConverter.parseDate(_value).getTimeInMillis();
							long offset =df.parse("1583").getTime()-df.parse(year).getTime();
				    		l-=offset;
				    		return new java.sql.Date(l);
						}
					}catch(Exception e){
						
					}
				}
			  	// Reached for years from 1583 on, for values shorter than four characters, and
			  	// when the shifted branch failed.
			  	return new java.sql.Date(DatatypeConverter.parseDate(value).getTimeInMillis());
			}
		} ;
		
		/**
		 * Uses the same pre-1583 shift as dateParser, but parses with parseDateTime so the time of
		 * day and zone are kept in the Timestamp.
		 */
		AbstractParser<java.sql.Timestamp> dateTimeParser = new AbstractParser.AbstractTimestampParser(){
			@Override
			public java.sql.Timestamp parse(String value) {
				if (value!=null && value.length()>=4){
					String year = value.substring(0,4);
					try{
						int _year = Integer.valueOf(year);
						// years before 1583 are parsed as 1583 and shifted back by the year difference
						if (_year<1583){
							String _value = "1583"+value.substring(4);
							long l = DatatypeConverter.parseDateTime(_value).getTimeInMillis();
				    		long offset =df.parse("1583").getTime()-df.parse(year).getTime();
				    		l-=offset;
				    		return new java.sql.Timestamp(l);
						}
					}catch(Exception e){
						
					}
				}
			  	return new java.sql.Timestamp(DatatypeConverter.parseDateTime(value).getTimeInMillis());
			}
		};
		
	    
		/**
		 * The base64Binary choice depends on extractBase64binaryToFile when this is called. ID,
		 * IDREF, anySimpleType, timeType-free unknown codes and -1 all fall back to stringParser,
		 * so no code returns null.
		 */
		@Override
		@SuppressWarnings("rawtypes")
		public AbstractParser getParser(int unifiedDataType){
			switch (unifiedDataType) {
			case XmlDataTypeProvider.dateTimeType:
				return dateTimeParser;
			case XmlDataTypeProvider.dateType:
				return dateParser;
			case XmlDataTypeProvider.timeType:
				return timeParser;
			case XmlDataTypeProvider.booleanType:
				return booleanParser;
			case XmlDataTypeProvider.doubleType:
				return doubleParser;
			case XmlDataTypeProvider.decimalType:
				return decimalParser;
			case XmlDataTypeProvider.base64BinaryType:
				if (extractBase64binaryToFile){
					return base64BinaryParserToFile;
				}else{
					return base64BinaryParser;
				}
			case XmlDataTypeProvider.hexBinaryType:
				return hexBinaryParser;
			case XmlDataTypeProvider.byteType:
				return byteParser;
			case XmlDataTypeProvider.floatType:
				return floatParser;
			case XmlDataTypeProvider.stringType:
			case XmlDataTypeProvider.IDType:
			case XmlDataTypeProvider.IDREFType:
				return stringParser;
			case XmlDataTypeProvider.integerType:
				return integerParser;
			case XmlDataTypeProvider.intType:
				return intParser;
			case XmlDataTypeProvider.shortType:
				return shortParser;
			}
			return stringParser;
		}
		
	}
	
	 /**
	  * Every print method ignores its type argument. Because Unparser.jdbcToString sends DATE,
	  * TIME and TIMESTAMP columns all to printDateTime, all three produce full xsd:dateTime text.
	  * BIGINT, INTEGER, SMALLINT and text columns reach printString already as strings and are
	  * returned unchanged.
	  */
	 public class DefaultXmlConverter extends Unparser {

		public DefaultXmlConverter() {
			super(XmlDataTypeProvider.this);
		}

		@Override
		public String printBoolean(boolean b, int targetType) {
			return DatatypeConverter.printBoolean(b);
				
		}


		@Override
		public String printDateTime(Calendar cal, int targetType) {
			return DatatypeConverter.printDateTime(cal);
		}


		@Override
		public String printDecimal(BigDecimal dec, int targetType) {
			return DatatypeConverter.printDecimal(dec);
		}


		@Override
		public String printDouble(Double d, int targetType) {
			return DatatypeConverter.printDouble(d);
		}

		@Override
		public String printFloat(Float d, int targetType) {
			return DatatypeConverter.printFloat(d);
		}
		
		@Override
		public String printString(String str, int targetType) {
			return str;
		}

		/**
		 * A null value gives null. dateTime and date accept a Calendar, or else cast the value to
		 * java.util.Date and wrap it in the default Calendar. The other listed codes cast to the
		 * Java type their parser produces, and a mismatched value throws ClassCastException.
		 */
		@Override
		public String print(Object val, int valueType){
			if (val==null){
				return null;
			}
			switch (valueType) {
			case XmlDataTypeProvider.dateTimeType:
				if (val instanceof Calendar){
					return DatatypeConverter.printDateTime((Calendar)val);
				}else{
					Calendar c = Calendar.getInstance();
					c.setTime((java.util.Date)val);
					return DatatypeConverter.printDateTime(c);
				}
			case XmlDataTypeProvider.dateType:
				if (val instanceof Calendar){
					return DatatypeConverter.printDate((Calendar)val);
				}else{
					Calendar c = Calendar.getInstance();
					c.setTime((java.util.Date)val);
					return DatatypeConverter.printDate(c);
				}
			case XmlDataTypeProvider.booleanType:
				return DatatypeConverter.printBoolean((Boolean)val);
			case XmlDataTypeProvider.base64BinaryType:
				return DatatypeConverter.printBase64Binary((byte[])val);
			case XmlDataTypeProvider.hexBinaryType:
				return DatatypeConverter.printHexBinary((byte[])val);
			case XmlDataTypeProvider.byteType:
				return DatatypeConverter.printByte((Byte)val);
			case XmlDataTypeProvider.anySimpleType:
				return DatatypeConverter.printAnySimpleType((String)val);
			}
			// timeType, the numeric codes, string, ID and IDREF use the value's toString, for
			// example an Integer 42 becomes "42".
			return val+"";
		}
		
	}
	
	 /**
	  * One instance serves every getUnparser caller. Its currentValue is overwritten by each
	  * jdbcToString call, so getCurrentValue reflects only the latest call made by any caller.
	  */
	 DefaultXmlConverter unparser = new DefaultXmlConverter();
	 

	@Override
	public Unparser getUnparser() {
		return unparser;
	}
	
	
}
