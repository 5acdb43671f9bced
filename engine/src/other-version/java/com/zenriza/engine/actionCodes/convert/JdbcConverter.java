package com.zenriza.engine.actionCodes.convert;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.runtime.api.ICellReader;
import com.zenriza.runtime.api.ICellWriter;
import com.zenriza.runtime.api.impl.CellMapProperties;
import com.zenriza.runtime.api.impl.jdbc.JdbcReaderProperties;
import com.zenriza.runtime.api.impl.jdbc.JdbcWriterProperties;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Utilities for reading values from JDBC ResultSets and setting Java Objects into JDBC PreparedStatements.
 * Values are converted to suit the target column type where needed.
 */
public class JdbcConverter extends JdbcWriterProperties
{

	/**
	 * Copies one column of the current row of rSet into parameter nColumn of stmt. The getter is
	 * chosen from srcType and the setter from targetColType. Any Throwable, including Errors not
	 * caught inside, is wrapped in EngineExceptionI naming both column indexes. The result is
	 * always 0.
	 */
	@Deprecated
	private static int addStatementValue( int nColumn, ResultSet rSet, int rSetCol, PreparedStatement stmt, int srcType, int targetColType, boolean getDateAsTimestamp, JdbcWriterProperties conv )
		throws EngineExceptionI
	{
		int ret = 0;
		try
		{
			switch ( srcType )
			{
				case java.sql.Types.CHAR:
				case java.sql.Types.VARCHAR:
				case java.sql.Types.LONGVARCHAR:
				case java.sql.Types.LONGNVARCHAR:
					convertString(stmt, nColumn, rSet.getString(rSetCol), false, targetColType, conv);
					break;
				case java.sql.Types.NCHAR:
				case java.sql.Types.NVARCHAR:
					
					String s = null;
					try{
						// getNString throws AbstractMethodError on drivers built against an older
						// JDBC interface that lacks it. On those drivers getString reads the same
						// column instead.
						s = rSet.getNString( rSetCol );
						
					}catch(AbstractMethodError e){
						s= rSet.getString( rSetCol );
					}
					convertString(stmt, nColumn, s, false, targetColType, true, conv);
					
					break;
				case java.sql.Types.TINYINT:
					// TINYINT is read as a short so both the signed range -128..127 and the
					// unsigned range 0..255 fit without wrapping.
					short byteValue2 = rSet.getShort( rSetCol );
					boolean wasNull = false;
					try
					{
						// Primitive getters return 0 or false for SQL NULL, so wasNull must be
						// asked right after the getter, before any other read from rSet. A driver
						// that fails on wasNull is treated as reporting a non-null value. The same
						// pattern repeats for the other primitive types below.
						wasNull = rSet.wasNull();
					}
					catch (Exception e )
					{
						wasNull = false;
					}
					convertShort(stmt, nColumn, byteValue2, wasNull, targetColType, conv );
					break;
				case java.sql.Types.SMALLINT:
					short byteValue3 =  rSet.getShort( rSetCol );
					wasNull = false;
					try
					{
						wasNull = rSet.wasNull();
					}
					catch (Exception e )
					{
						wasNull = false;
					}
					convertShort(stmt, nColumn, byteValue3, wasNull, targetColType, conv);
					break;
				case java.sql.Types.INTEGER:
					int intValue = rSet.getInt( rSetCol );
					wasNull = false;
					try
					{
						wasNull = rSet.wasNull();
					}
					catch (Exception e )
					{
						wasNull = false;
					}
					convertInteger(stmt, nColumn, intValue, wasNull, targetColType, conv );
					break;
				case java.sql.Types.BIGINT:
					long longValue = rSet.getLong( rSetCol );
					wasNull = false;
					try
					{
						wasNull = rSet.wasNull();
					}
					catch (Exception e )
					{
						wasNull = false;
					}
					convertLong(stmt, nColumn, longValue, wasNull, targetColType, conv );
					break;
				case java.sql.Types.REAL:
					float floatValue = rSet.getFloat( rSetCol );
					wasNull = false;
					try
					{
						wasNull = rSet.wasNull();
					}
					catch (Exception e )
					{
						wasNull = false;
					}
					convertFloat(stmt, nColumn, floatValue, wasNull, targetColType, conv );
					break;
				case java.sql.Types.FLOAT:
					double floatValue2 = rSet.getDouble( rSetCol );
					wasNull = false;
					try
					{
						wasNull = rSet.wasNull();
					}
					catch (Exception e )
					{
						wasNull = false;
					}
					convertDouble(stmt, nColumn, floatValue2, wasNull, targetColType, conv );
					break;
				case java.sql.Types.DOUBLE:
					double doubleValue = rSet.getDouble( rSetCol );
					wasNull = false;
					try
					{
						wasNull = rSet.wasNull();
					}
					catch (Exception e )
					{
						wasNull = false;
					}
					convertDouble(stmt, nColumn, doubleValue, wasNull, targetColType, conv );
					break;
				case java.sql.Types.NUMERIC:
				case java.sql.Types.DECIMAL:
					// Object getters such as getBigDecimal already return null for SQL NULL, so
					// wasNull is passed as false and the converter checks the reference instead.
					BigDecimal bd = rSet.getBigDecimal( rSetCol );
					convertNumber(stmt, nColumn, bd, false, targetColType, conv );
					break;
				case java.sql.Types.BIT:
				case java.sql.Types.BOOLEAN:
					boolean bit = rSet.getBoolean( rSetCol );
					wasNull = false;
					try
					{
						wasNull = rSet.wasNull();
					}
					catch (Exception e )
					{
						wasNull = false;
					}
					convertBoolean(stmt, nColumn, bit, wasNull, targetColType, conv );
					break;
				case java.sql.Types.BINARY:
				case java.sql.Types.VARBINARY:
				case java.sql.Types.LONGVARBINARY:
					byte[] bytes = rSet.getBytes( rSetCol );
					convertBytes(stmt, nColumn, bytes, false, targetColType, conv );
					break;
				case java.sql.Types.DATE:
					// With getDateAsTimestamp, the DATE column is read through getTimestamp, which
					// keeps any time of day the driver returns. It is then written via
					// convertTimeStamp.
					if ( !getDateAsTimestamp )
					{
						Date touchPoint = rSet.getDate( rSetCol );
						convertDate(stmt, nColumn, touchPoint, false, targetColType, conv );
					}
					else
					{
						Timestamp time = rSet.getTimestamp( rSetCol );
						convertTimeStamp(stmt, nColumn, time, false, targetColType, conv );
					}
					break;
				case java.sql.Types.TIME:
					Time timepart = rSet.getTime( rSetCol );
					convertTime(stmt, nColumn, timepart, false, targetColType, conv );
					break;
				case java.sql.Types.TIMESTAMP:
					Timestamp time2 = rSet.getTimestamp( rSetCol );
					convertTimeStamp(stmt, nColumn, time2, false, targetColType, conv );
					break;
				case java.sql.Types.OTHER:
					convertObject(stmt, nColumn, rSet.getObject( rSetCol ), false, targetColType, conv );
					break;
				case java.sql.Types.BLOB:
					// Binary targets get the blob content as a byte array. Every other target gets
					// the Blob object through setBlob.
					if(( targetColType == java.sql.Types.VARBINARY || targetColType == java.sql.Types.LONGVARBINARY || targetColType == java.sql.Types.BINARY)){
						byte[] bytes2 = rSet.getBytes( rSetCol );
						convertBytes(stmt, nColumn, bytes2, false, targetColType, conv );
					} else {
						java.sql.Blob blob = rSet.getBlob( rSetCol );
						convertBlob(stmt, nColumn, blob, false, targetColType, conv );	
					}
					break;
				case java.sql.Types.CLOB:
					java.sql.Clob clob = rSet.getClob( rSetCol );
					convertClob(stmt, nColumn, clob, false, targetColType, false, conv );
					break;
				case java.sql.Types.NCLOB:
					java.sql.NClob nclob = rSet.getNClob( rSetCol );
					convertClob(stmt, nColumn, nclob, false, targetColType, true, conv );
					break;

				case java.sql.Types.ARRAY:
					java.sql.Array array = rSet.getArray( rSetCol );
					// ARRAY and REF values bypass the converters and the null handling in conv,
					// and are set exactly as read.
					stmt.setArray( nColumn, array );
					break;
				case java.sql.Types.REF:
					java.sql.Ref ref = rSet.getRef( rSetCol );
					stmt.setRef( nColumn, ref );
					break;
				// other types are passed through as objects
				case java.sql.Types.DATALINK:
				case java.sql.Types.ROWID:
				case java.sql.Types.SQLXML:
				default:
					Object o = rSet.getObject( rSetCol );
					// The class is matched by name, so this compiles and runs without that driver
					// on the classpath. Such values are read again with getTimestamp so a plain
					// Timestamp reaches the target.
					if( o != null && o.getClass().getName().equals( "oracle.sql.TIMESTAMPTZ" ) )
					{
						convertTimeStamp( stmt, nColumn, rSet.getTimestamp( rSetCol ), false, targetColType, conv );
					}
					else
					{
						convertObject(stmt, nColumn, o, false, targetColType, conv );
					}
					break;
			}
		}
		catch ( Throwable e )
		{
			throw new EngineExceptionI( "Exception for source column " + rSetCol + " and target column " + nColumn, e );
		}
		return ret;
	}

	/**
	 * if wasNull is true sets a null in the PreparedStatement for the specified column
	 * If wasNull is false sets an appropriate value into the PreparedStatement for the specified column
	 * 
	 * @param stmt - the PreparedStatement against which to execute the update
	 * @param nColumn - the column to be updated
	 * @param value - the value to place in the column
	 * @param wasNull - a flag to indicate whether the value is null
	 * @param targetColType - the target column JDBC type (from java.sql.Types)
	 * @param conv - a JdbcWriterProperties instance describing the target database
	 * 
	 * @throws java.sql.SQLException
	 */
	public static void convertBoolean( PreparedStatement stmt, int nColumn, boolean value, boolean wasNull, int targetColType,
			JdbcWriterProperties conv )
		throws java.sql.SQLException
	{
		if ( wasNull )
			setNull( stmt, nColumn, targetColType, conv);
		else
			switch ( targetColType )
			{
				case java.sql.Types.CHAR:
				case java.sql.Types.LONGVARCHAR:
				case java.sql.Types.VARCHAR:
				case Types.LONGNVARCHAR:
				case Types.NCHAR:
				case Types.NVARCHAR:
					// Text targets get the words "true" or "false", which the BOOLEAN branch of
					// convertString accepts back.
					if ( value )
						stmt.setString( nColumn, "true" );
					else
						stmt.setString( nColumn, "false" );
					break;
				case java.sql.Types.BOOLEAN:
					stmt.setBoolean( nColumn, value );
					break;
				case java.sql.Types.TINYINT:
				case java.sql.Types.INTEGER:
				case java.sql.Types.SMALLINT:
				case java.sql.Types.BIGINT:
					// Every integer width, BIGINT included, receives 1 or 0 through setInt.
					if ( value )
						stmt.setInt( nColumn, 1 );
					else
						stmt.setInt( nColumn, 0 );
					break;
				case java.sql.Types.NUMERIC:
				case java.sql.Types.DECIMAL:
					// NUMERIC and DECIMAL targets receive the value as BigDecimal 1 or 0.
					if ( value )
						stmt.setBigDecimal( nColumn, new BigDecimal( 1 ) );
					else
						stmt.setBigDecimal( nColumn, new BigDecimal( 0 ) );
					break;
				default:
					stmt.setBoolean( nColumn, value );
			}
	}
	
	/**
	 * Same as the seven-argument form with nString false.
	 */
	public static void convertString( PreparedStatement stmt, int nColumn, String text, boolean wasNull, int targetColType,
			JdbcWriterProperties con )
		throws java.sql.SQLException
	{
		convertString(stmt, nColumn, text, wasNull, targetColType, false, con);
	}

	/**
	 * Sets an appropriate value into the PreparedStatement for the specified column, or a null if the text is null
	 * 
	 * @param stmt - the PreparedStatement against which to execute the update
	 * @param nColumn - the column to be updated
	 * @param text - the value to place in the column
	 * @param wasNull - not used
	 * @param targetColType - the target column JDBC type (from java.sql.Types)
	 * @param nString - whether to set the value as a national character string
	 * @param conv - a JdbcWriterProperties instance describing the target database
	 * 
	 * @throws java.sql.SQLException
	 */
	public static void convertString( PreparedStatement stmt, int nColumn, String text,
			boolean wasNull, int targetColType, boolean nString, JdbcWriterProperties conv )
		throws java.sql.SQLException
	{
		// A null text goes straight to setNull only when useSetNullMethodOnly is set. Otherwise it
		// falls into the switch: integer and BOOLEAN targets still call setNull, DECIMAL and
		// NUMERIC get a typed null through setBigDecimal, and every other target gets setString or
		// setNString with null.
		if ( text == null && conv.useSetNullMethodOnly)
			setNull(stmt, nColumn, targetColType, conv );
		else
			switch ( targetColType )
			{
				case java.sql.Types.INTEGER:
				case java.sql.Types.TINYINT:
				case java.sql.Types.SMALLINT:
					if ( text == null )
						setNull( stmt, nColumn, targetColType, conv);
					else
						stmt.setInt( nColumn, Integer.valueOf( text ) );
					break;
				case java.sql.Types.DECIMAL:
				case java.sql.Types.NUMERIC:
					if ( text == null )
						stmt.setBigDecimal( nColumn, null );
					else
						stmt.setBigDecimal( nColumn, new BigDecimal( text.trim() ) );
					break;
				case java.sql.Types.BOOLEAN:
					if ( text == null )
						setNull( stmt, nColumn, targetColType, conv);
					else if ( text.toLowerCase().equals( "true" ) || text.equals( "1" ) )
						stmt.setBoolean( nColumn, true );
					else if ( text.toLowerCase().equals( "false" ) || text.equals( "0" ) )
						stmt.setBoolean( nColumn, false );
					else
						throw new java.sql.SQLException( "Error :" + text + " value: " + text + " is not boolean value" );
					break;
				default:
					if(nString ){
						try
						{
							stmt.setNString( nColumn, text );
						}
						catch ( AbstractMethodError e )
						{
							// the driver doesn't implement setNString;
							// its ok, setString works fine
							stmt.setString( nColumn, text );
						}
					} else {
						stmt.setString( nColumn, text );
					}
			}
	}
	
	/**
	 * Tries the typed setNull first. If the driver rejects it, useSetNullMethodOnly decides
	 * between rethrowing that SQLException and falling back to setObject(index, null). A failure
	 * in the fallback propagates as the final error.
	 */
	public static void setNull( PreparedStatement stmt, int index, int targetColType, JdbcWriterProperties con ) throws SQLException
	{
		// try to set as null, will error if the db doesn't accept it.
		// if that error happens and you require 'set null' calls, then rethrow the exception
		try 
		{
			stmt.setNull( index, targetColType );
		}
		catch ( SQLException e )
		{
			if(con.useSetNullMethodOnly){
				throw e;
			}
			// otherwise try setting a null object instead
			// if that errors, then the actual setNull() errors that occured earlier were correct
			stmt.setObject( index, null );
		}
	}

	/**
	 * if wasNull is true sets a null in the PreparedStatement for the specified column
	 * If wasNull is false sets an appropriate value into the PreparedStatement for the specified column
	 * 
	 * @param stmt - the PreparedStatement against which to execute the update
	 * @param nColumn - the column to be updated
	 * @param value - the value to place in the column
	 * @param wasNull - a flag to indicate whether the value is null
	 * @param targetColType - the target column JDBC type (from java.sql.Types)
	 * @param conv - a JdbcWriterProperties instance describing the target database
	 * 
	 * @throws java.sql.SQLException
	 */
	public static void convertInteger( PreparedStatement stmt, int nColumn, int value,boolean wasNull, int targetColType,
			JdbcWriterProperties conv )
		throws java.sql.SQLException
	{
		if ( wasNull )
		{
			setNull(stmt, nColumn, targetColType, conv );
			return;
		}
		switch ( targetColType )
		{
			case java.sql.Types.CHAR:
			case java.sql.Types.LONGVARCHAR:
			case java.sql.Types.VARCHAR:
			case Types.LONGNVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
				// Text targets get the plain decimal form, so -42 becomes "-42".
				stmt.setString( nColumn, String.valueOf( value ) );
				break;
			case java.sql.Types.BOOLEAN:
			case java.sql.Types.BIT:
				if ( value == 0 )
					stmt.setBoolean( nColumn, false );
				else if ( value == 1 )
					stmt.setBoolean( nColumn, true );
				else
					throw new java.sql.SQLException( "Error : value: " + value + " is not boolean value" );
				break;
			default:
				stmt.setInt( nColumn, value );
		}
	}
	
	/**
	 * if wasNull is true sets a null in the PreparedStatement for the specified column
	 * If wasNull is false sets an appropriate value into the PreparedStatement for the specified column
	 * 
	 * @param stmt - the PreparedStatement against which to execute the update
	 * @param nColumn - the column to be updated
	 * @param value - the value to place in the column
	 * @param wasNull - a flag to indicate whether the value is null
	 * @param targetColType - the target column JDBC type (from java.sql.Types)
	 * @param conv - a JdbcWriterProperties instance describing the target database
	 * 
	 * @throws java.sql.SQLException
	 */
	public static void convertShort( PreparedStatement stmt, int nColumn, short value,boolean wasNull, int targetColType,
			JdbcWriterProperties conv )
		throws java.sql.SQLException
	{
		if ( wasNull )
		{
			setNull(stmt, nColumn, targetColType, conv );
			return;
		}
		switch ( targetColType )
		{
			case java.sql.Types.CHAR:
			case java.sql.Types.LONGVARCHAR:
			case java.sql.Types.VARCHAR:
			case Types.LONGNVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
				stmt.setString( nColumn, String.valueOf( value ) );
				break;
			case java.sql.Types.BOOLEAN:
			case java.sql.Types.BIT:
				if ( value == 0 )
					stmt.setBoolean( nColumn, false );
				else if ( value == 1 )
					stmt.setBoolean( nColumn, true );
				else
					throw new java.sql.SQLException( "Error : value: " + value + " is not boolean value" );
				break;
			default:
				stmt.setShort( nColumn, value );
		}



	}
	
	/**
	 * if wasNull is true sets a null in the PreparedStatement for the specified column
	 * If wasNull is false sets an appropriate value into the PreparedStatement for the specified column
	 * 
	 * @param stmt - the PreparedStatement against which to execute the update
	 * @param nColumn - the column to be updated
	 * @param value - the value to place in the column
	 * @param wasNull - a flag to indicate whether the value is null
	 * @param targetColType - the target column JDBC type (from java.sql.Types)
	 * @param conv - a JdbcWriterProperties instance describing the target database
	 * 
	 * @throws java.sql.SQLException
	 */
	public static void convertLong( PreparedStatement stmt, int nColumn, long value,boolean wasNull, int targetColType,
			JdbcWriterProperties conv )
		throws java.sql.SQLException
	{
		if ( wasNull )
		{
			setNull(stmt, nColumn, targetColType, conv );
			return;
		}
		switch ( targetColType )
		{
			case java.sql.Types.CHAR:
			case java.sql.Types.LONGVARCHAR:
			case java.sql.Types.VARCHAR:
			case Types.LONGNVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
				stmt.setString( nColumn, String.valueOf( value ) );
				break;
			case java.sql.Types.BOOLEAN:
			case java.sql.Types.BIT:
				if ( value == 0 )
					stmt.setBoolean( nColumn, false );
				else if ( value == 1 )
					stmt.setBoolean( nColumn, true );
				else
					throw new java.sql.SQLException( "Error : value: " + value + " is not boolean value" );
				break;
			default:
				stmt.setLong( nColumn, value );
		}


	}
	
	/**
	 * if wasNull is true sets a null in the PreparedStatement for the specified column
	 * If wasNull is false sets an appropriate value into the PreparedStatement for the specified column
	 * 
	 * @param stmt - the PreparedStatement against which to execute the update
	 * @param nColumn - the column to be updated
	 * @param value - the value to place in the column
	 * @param wasNull - a flag to indicate whether the value is null
	 * @param targetColType - the target column JDBC type (from java.sql.Types)
	 * @param conv - a JdbcWriterProperties instance describing the target database
	 * 
	 * @throws java.sql.SQLException
	 */
	public static void convertDouble( PreparedStatement stmt, int nColumn, double value,boolean wasNull, int targetColType,
			JdbcWriterProperties conv )
		throws java.sql.SQLException
	{
		if ( wasNull )
		{
			setNull(stmt, nColumn, targetColType, conv );
			return;
		}
		switch ( targetColType )
		{
			case java.sql.Types.CHAR:
			case java.sql.Types.LONGVARCHAR:
			case java.sql.Types.VARCHAR:
			case Types.LONGNVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
				// String.valueOf(double) always shows a fraction or an exponent: 3 becomes "3.0"
				// and 1e10 becomes "1.0E10".
				stmt.setString( nColumn, String.valueOf( value ) );
				break;
			case java.sql.Types.BOOLEAN:
			case java.sql.Types.BIT:
				if ( value == 0d)
					stmt.setBoolean( nColumn, false );
				else if ( value == 1d )
					stmt.setBoolean( nColumn, true );
				else
					throw new java.sql.SQLException( "Error : value: " + value + " is not boolean value" );
				break;
			default:
				stmt.setDouble( nColumn, value );
		}


	}
	
	/**
	 * if wasNull is true sets a null in the PreparedStatement for the specified column
	 * If wasNull is false sets an appropriate value into the PreparedStatement for the specified column
	 * 
	 * @param stmt - the PreparedStatement against which to execute the update
	 * @param nColumn - the column to be updated
	 * @param value - the value to place in the column
	 * @param wasNull - a flag to indicate whether the value is null
	 * @param targetColType - the target column JDBC type (from java.sql.Types)
	 * @param conv - a JdbcWriterProperties instance describing the target database
	 * 
	 * @throws java.sql.SQLException
	 */
	public static void convertFloat( PreparedStatement stmt, int nColumn, float value,boolean wasNull, int targetColType,
			JdbcWriterProperties conv )
		throws java.sql.SQLException
	{
		if ( wasNull )
		{
			setNull(stmt, nColumn, targetColType, conv );
			return;
		}
		switch ( targetColType )
		{
			case java.sql.Types.CHAR:
			case java.sql.Types.LONGVARCHAR:
			case java.sql.Types.VARCHAR:
			case Types.LONGNVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
				// Converted at float precision, so 0.1f becomes "0.1" rather than the longer
				// double expansion.
				stmt.setString( nColumn, String.valueOf( value ) );
				break;
			case java.sql.Types.BOOLEAN:
			case java.sql.Types.BIT:
				if ( value == 0f)
					stmt.setBoolean( nColumn, false );
				else if ( value == 1f )
					stmt.setBoolean( nColumn, true );
				else
					throw new java.sql.SQLException( "Error : value: " + value + " is not boolean value" );
				break;
			default:
				stmt.setFloat( nColumn, value );
		}


	}
	
	/**
	 * Sets an appropriate value into the PreparedStatement for the specified column, or a null if the number is null
	 * 
	 * @param stmt - the PreparedStatement against which to execute the update
	 * @param nColumn - the column to be updated
	 * @param number - the value to place in the column
	 * @param wasNull - not used
	 * @param targetColType - the target column JDBC type (from java.sql.Types)
	 * @param converter - a JdbcWriterProperties instance describing the target database
	 * 
	 * @throws java.sql.SQLException
	 */
	public static void convertNumber( PreparedStatement stmt, int nColumn, Number number, boolean wasNull, int targetColType,
			JdbcWriterProperties converter )
		throws java.sql.SQLException
	{
		switch ( targetColType )
		{
			case java.sql.Types.CHAR:
			case java.sql.Types.LONGVARCHAR:
			case java.sql.Types.VARCHAR:
			case Types.LONGNVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
				// For text targets, a null number goes to setNull only when useSetNullMethodOnly
				// is set; otherwise setString receives null.
				if ( number == null  )
				{
					if ( converter.useSetNullMethodOnly )
						setNull( stmt, nColumn, targetColType, converter );
					else
						stmt.setString( nColumn, null );
				}
				else
					stmt.setString( nColumn, String.valueOf( number ) );
				break;
			case java.sql.Types.BOOLEAN:
			case java.sql.Types.BIT:
				if ( number == null  )
					setNull(stmt, nColumn, targetColType, converter );
				else if ( number instanceof BigDecimal ? ((BigDecimal) number).signum() == 0 : number.doubleValue() == 0 )
					stmt.setBoolean( nColumn, false );
				else if ( number instanceof BigDecimal ? ((BigDecimal) number).compareTo( BigDecimal.ONE ) == 0 : number.doubleValue() == 1 )
					stmt.setBoolean( nColumn, true );
				else
					throw new java.sql.SQLException( "Error : value: " + number + " is not boolean value" );
				break;
			default:
				if ( number == null  )
					setNull(stmt, nColumn, targetColType, converter );
				else if( number instanceof BigInteger && ((BigInteger) number).bitLength() < 64 )
					stmt.setLong( nColumn, number.longValue() ) ;
				else if( number instanceof BigInteger )
					stmt.setBigDecimal( nColumn, new BigDecimal( (BigInteger) number ) );
				else
					stmt.setBigDecimal( nColumn,  (BigDecimal) number );
		}


	}
	
	/**
	 * Sets the timestamp into the PreparedStatement for the specified column, as a date for DATE columns
	 * 
	 * @param stmt - the PreparedStatement against which to execute the update
	 * @param nColumn - the column to be updated
	 * @param ts - the value to place in the column
	 * @param wasNull - not used
	 * @param targetColType - the target column JDBC type (from java.sql.Types)
	 * @param converter - a JdbcWriterProperties instance describing the target database
	 * 
	 * @throws java.sql.SQLException
	 */
	public static void convertTimeStamp( PreparedStatement stmt, int nColumn, Timestamp ts, boolean wasNull, int targetColType,
			JdbcWriterProperties converter )
		throws java.sql.SQLException
	{
		// A null goes to setNull only when useSetNullMethodOnly is set. Otherwise the null is sent
		// typed: setDate for DATE targets, setTimestamp for the rest.
		if ( ts == null  && converter.useSetNullMethodOnly )
			setNull( stmt, nColumn, targetColType, converter );
		else
		{
			if ( targetColType == java.sql.Types.DATE )
			{
				if ( ts == null )
					stmt.setDate( nColumn, null );
				else
					stmt.setDate( nColumn, new Date( ts.getTime() ) );
			}
			else
				stmt.setTimestamp( nColumn, ts );
		}
	}

	/**
	 * Sets the date into the PreparedStatement for the specified column, as a timestamp for TIMESTAMP columns
	 * or when the target database requires it
	 * 
	 * @param stmt - the PreparedStatement against which to execute the update
	 * @param nColumn - the column to be updated
	 * @param dt - the value to place in the column
	 * @param wasNull - not used
	 * @param targetColType - the target column JDBC type (from java.sql.Types)
	 * @param conv - a JdbcWriterProperties instance describing the target database
	 * 
	 * @throws java.sql.SQLException
	 */
	public static void convertDate( PreparedStatement stmt, int nColumn, Date dt, boolean wasNull, int targetColType,
			JdbcWriterProperties conv )
		throws java.sql.SQLException
	{
		// TIMESTAMP targets, and any target when conv.setDateAsTimestamp is true, get a Timestamp
		// built from the same epoch milliseconds. Otherwise the Date, null included, goes through
		// setDate.
		if(targetColType == java.sql.Types.TIMESTAMP || conv.setDateAsTimestamp){
			if(dt == null){
				if ( conv.useSetNullMethodOnly )
					setNull(stmt, nColumn, targetColType, conv );
				else
					stmt.setTimestamp(nColumn, null );
			} else  {
				stmt.setTimestamp( nColumn, new Timestamp( dt.getTime() ) );	
			}
		} else {
			stmt.setDate( nColumn, dt );	
		}		
	}
	
	/**
	 * getParameterType is optional for drivers and may throw. Any failure leaves the type as
	 * Types.OTHER, which the converters and setNull then receive.
	 */
	public static void setJavaObjectToJdbc( PreparedStatement ps, ParameterMetaData metadata, int index, Object value, AbstractParser parser, JdbcWriterProperties conv ) throws SQLException, EngineExceptionI
	{
		int targetColType = Types.OTHER;
		if( metadata != null )
		{
			try
			{
				targetColType= metadata.getParameterType( index );
			}
			catch ( Exception e )
			{
				targetColType = Types.OTHER;
			} // some drivers reject this call
		}
		setJavaObjectToJdbc( ps, targetColType, index, value,parser, conv );
	}
	
	/**
	 * Same type lookup as the parser variant, then dispatch on the value's runtime class.
	 */
	public static void setJavaObjectToJdbc( PreparedStatement ps, ParameterMetaData metadata, int index, Object value, JdbcWriterProperties conv ) throws SQLException, EngineExceptionI
	{
		int targetColType = Types.OTHER;
		if( metadata != null )
		{
			try
			{
				targetColType= metadata.getParameterType( index );
			}
			catch ( Exception e )
			{
				targetColType = Types.OTHER;
			}
		}
		setJavaObjectToJdbc( ps, targetColType, index, value, conv );
	}
	
	public static void setJavaObjectToJdbc( PreparedStatement ps, int targetColType, int index, Object value, JdbcWriterProperties conv ) throws SQLException, EngineExceptionI
	{
		// Null values never reach a typed converter. They take setNull or setObject(null),
		// depending on useSetNullMethodOnly.
		if ( value == null )
			if ( conv.useSetNullMethodOnly )
				setNull( ps, index, targetColType, conv );
			else
				ps.setObject( index, null );

		else if ( value instanceof String )
		{
			String s = (String) value;
			convertString(ps, index, s, false, targetColType, conv);
		}
		else if ( value instanceof Timestamp )
		{
			convertTimeStamp(ps, index, (Timestamp ) value, false, targetColType, conv);
		}
		else if ( value instanceof Time )
		{
			convertTime(ps, index, (Time ) value, false, targetColType, conv);
		}
		else if ( value instanceof Date )
		{
			convertDate(ps, index, (Date ) value, false, targetColType, conv);
		}
		else if ( value instanceof Boolean )
		{
			convertBoolean(ps, index, (Boolean ) value, false, targetColType, conv);
		}
		else if ( value instanceof Double )
		{
			convertDouble(ps, index, (Double ) value, false, targetColType, conv);
		}
		else if ( value instanceof Integer )
		{
			convertInteger(ps, index, (Integer ) value, false, targetColType, conv);
		}
		else if ( value instanceof BigInteger )
		{
			convertNumber(ps, index, (BigInteger ) value, false, targetColType, conv);
		}
		else if ( value instanceof BigDecimal )
		{
			convertNumber(ps, index, (BigDecimal ) value, false, targetColType, conv);
		}
		else
		{
			// Values with no branch above, such as Long, Float, Short, Byte and byte[], are passed
			// to setObject unchanged.
			convertObject(ps, index, value, false, targetColType, conv);
		}
		
	}

	public static void convertTime( PreparedStatement stmt, int nColumn, Time time, boolean wasNull, Integer targetColType,
			JdbcWriterProperties conv )
		throws java.sql.SQLException
	{
		if(time == null){
			if ( conv.useSetNullMethodOnly )
				setNull(stmt, nColumn, targetColType, conv );
			else
				stmt.setTime(nColumn, null);
		} else {
			stmt.setTime(nColumn, time);
		}
		
	}
	
	public static void convertClob( PreparedStatement stmt, int nColumn, Clob clob, boolean wasNull, Integer targetColType,
			boolean nclob, JdbcWriterProperties conv)
		throws java.sql.SQLException
	{
		// A null clob goes to setNull only when useSetNullMethodOnly is set. Otherwise the null is
		// sent through setNClob or setClob to match the nclob flag.
		if(clob == null){
			if ( conv.useSetNullMethodOnly )
				setNull(stmt, nColumn, targetColType, conv);
			else {
				if(nclob){
					stmt.setNClob(nColumn, (NClob) null);
				} else {
					stmt.setClob(nColumn, (Clob) null);
				}
			}
		} else {
			if(nclob){
				// With nclob true, the Clob passed in must be an NClob, or the cast throws
				// ClassCastException.
				stmt.setNClob(nColumn,(NClob) clob);
			} else {
				stmt.setClob(nColumn, clob);
			}
		}
		
	}
	
	public static void convertBlob( PreparedStatement stmt, int nColumn, Blob blob, boolean wasNull, Integer targetColType,
			JdbcWriterProperties conv)
		throws java.sql.SQLException
	{
		
		if(blob == null){
			if ( conv.useSetNullMethodOnly )
				setNull(stmt, nColumn, targetColType, conv);
			else {
				stmt.setBlob(nColumn, (Blob) null);
			}
		} else {
			stmt.setBlob(nColumn,blob);
		}
		
	}
	
	public static void convertBytes( PreparedStatement stmt, int nColumn, byte[] bytes, boolean wasNull, Integer targetColType,
			JdbcWriterProperties conv)
		throws java.sql.SQLException
	{
		if(bytes == null){
			if ( conv.useSetNullMethodOnly )
				setNull(stmt, nColumn, targetColType, conv );
			else
				stmt.setBytes(nColumn, null);
		} else {
			stmt.setBytes(nColumn, bytes);
		}
		
	}
	
	public static void convertObject( PreparedStatement stmt, int nColumn, Object object, boolean wasNull,Integer targetColType,
			JdbcWriterProperties conv)
		throws SQLException
	{
		if(object == null){
			if ( conv.useSetNullMethodOnly )
				setNull(stmt, nColumn, targetColType, conv);
			else
				stmt.setObject(nColumn, null);
		} else {
			stmt.setObject(nColumn, object);
		}
		
	}

	public static void convertByte( PreparedStatement ps, int index, Byte value, boolean wasNull, int targetColType,
			JdbcWriterProperties conv )
		throws java.sql.SQLException
	{
		if(wasNull){
			setNull(ps, index, targetColType, conv);
		} else {
			ps.setByte(index,value);
		}
	}
	
	/**
	 * Non-null values are handed to the parser together with the resolved target type.
	 */
	public static void setJavaObjectToJdbc( PreparedStatement ps, int targetColType, int index, Object value, AbstractParser parser, JdbcWriterProperties conv ) throws SQLException
	{
		
		if ( value == null )
			if ( conv.useSetNullMethodOnly )
				setNull( ps, index, targetColType, conv );
			else
				ps.setObject( index, null );
		else
		{
			parser.setJdbcStatement( ps, index, value, value==null, targetColType, conv );
		}
	}
	
	public static ICellReader<ResultSet> getResultSetCellReader( final CellMapProperties mapProperties, final JdbcReaderProperties sourceProperties ) throws Exception
	{
		return (ICellReader<ResultSet>)JdbcConverter.getReadWrite( true, mapProperties, sourceProperties, null );
	}
	
	public static ICellWriter<PreparedStatement> getPreparedStatementCellWriter( final CellMapProperties mapProperties, final JdbcWriterProperties targetProperties ) throws Exception
	{
		// sourceProperties is passed as null, so the DATE writer always picks its converter from
		// the value's runtime class.
		return (ICellWriter<PreparedStatement>)JdbcConverter.getReadWrite( false, mapProperties, null, targetProperties );
	}
	
	/**
	 * Builds one reader or writer for a single mapped column, chosen by mapProperties.sourceType.
	 * Readers return boxed values, or null for SQL NULL. Writers cast to the same Java type the
	 * matching reader returns. The try covers only choosing and creating the object; errors raised
	 * later inside read or write are not wrapped here.
	 */
	private static Object getReadWrite( final boolean reader, final CellMapProperties mapProperties, final JdbcReaderProperties sourceProperties, final JdbcWriterProperties targetProperties ) throws Exception
	{
		try
		{
			switch ( mapProperties.sourceType )
			{
				case java.sql.Types.CHAR:
				case java.sql.Types.VARCHAR:
				case java.sql.Types.LONGVARCHAR:
				case java.sql.Types.LONGNVARCHAR:
					if( reader )
					{
						return new ICellReader<ResultSet>()
						{
							@Override
							public Object read( ResultSet resultSet ) throws SQLException
							{
								return resultSet.getString( mapProperties.sourceIndex );
							}
						};
					}
					else
					{
						return new ICellWriter<PreparedStatement>()
						{
							@Override
							public void write( PreparedStatement statement, Object value ) throws SQLException
							{
								JdbcConverter.convertString( statement, mapProperties.targetIndex, (String)value, false, mapProperties.targetType, targetProperties );
							}
						};
					}
				case java.sql.Types.NCHAR:
				case java.sql.Types.NVARCHAR:
					if ( reader )
					{
						return new ICellReader<ResultSet>()
						{
							@Override
							public Object read( ResultSet resultSet ) throws SQLException
							{
								try
								{
									return resultSet.getNString( mapProperties.sourceIndex );
								}
								catch ( AbstractMethodError e )
								{
									return resultSet.getString( mapProperties.sourceIndex );
								}
							}
						};
					}
					else
					{
						return new ICellWriter<PreparedStatement>()
						{
							@Override
							public void write( PreparedStatement statement, Object value ) throws SQLException
							{
								JdbcConverter.convertString( statement, mapProperties.targetIndex, (String)value, false, mapProperties.targetType, true, targetProperties );
							}
						};
					}
				case java.sql.Types.BIT:
				case java.sql.Types.BOOLEAN:
					if( reader )
					{
						return new ICellReader<ResultSet>()
						{
							@Override
							public Object read( ResultSet resultSet ) throws SQLException
							{
								boolean value = resultSet.getBoolean( mapProperties.sourceIndex );
								try
								{
									if ( resultSet.wasNull() )
										return null;
								}
								catch ( Exception e )
								{

								}
								return value;
							}
						};
					}
					else
					{
						return new ICellWriter<PreparedStatement>()
						{
							@Override
							public void write( PreparedStatement statement, Object value ) throws SQLException
							{
								// A null value is passed as false with wasNull true, so
								// convertBoolean writes a null and never the placeholder.
								JdbcConverter.convertBoolean( statement, mapProperties.targetIndex, value == null ? false : (Boolean)value, value == null, mapProperties.targetType, targetProperties );
							}
						};
					}

				case java.sql.Types.SMALLINT:
				case java.sql.Types.TINYINT:
					if( reader )
					{
						return new ICellReader<ResultSet>()
						{
							@Override
							public Object read( ResultSet resultSet ) throws SQLException
							{
								short sh = resultSet.getShort( mapProperties.sourceIndex );
								try
								{
									if ( resultSet.wasNull() )
										return null;
								}
								catch ( Exception e )
								{

								}
								return sh;
							}
						};
					}
					else
					{
						return new ICellWriter<PreparedStatement>()
						{
							@Override
							public void write( PreparedStatement statement, Object value ) throws SQLException
							{
								// Expects the Short that the SMALLINT/TINYINT reader returns. A
								// null becomes a placeholder 0 with wasNull true, so a null is
								// written.
								JdbcConverter.convertShort( statement, mapProperties.targetIndex, value == null ? (short)0 : (Short)value, value == null, mapProperties.targetType, targetProperties );
							}
						};
					}
				case java.sql.Types.BIGINT:
					if( reader )
					{
						return new ICellReader<ResultSet>()
						{
							@Override
							public Object read( ResultSet resultSet ) throws SQLException
							{
								long value = resultSet.getLong( mapProperties.sourceIndex );
								try
								{
									if ( resultSet.wasNull() )
										return null;
								}
								catch ( Exception e )
								{

								}
								return value;
							}
						};
					}
					else
					{
						return new ICellWriter<PreparedStatement>()
						{
							@Override
							public void write( PreparedStatement statement, Object value ) throws SQLException
							{
								// Expects the Long that the BIGINT reader returns. A null is
								// written as null, never as 0.
								JdbcConverter.convertLong( statement, mapProperties.targetIndex, value == null ? 0L : (Long)value, value == null, mapProperties.targetType, targetProperties );
							}
						};
					}
				case java.sql.Types.BINARY:
				case java.sql.Types.VARBINARY:
				case java.sql.Types.LONGVARBINARY:
					if( reader )
					{
						return new ICellReader<ResultSet>()
						{
							@Override
							public Object read( ResultSet resultSet ) throws SQLException
							{
								return resultSet.getBytes( mapProperties.sourceIndex );
							}
						};
					}
					else
					{
						return new ICellWriter<PreparedStatement>()
						{
							@Override
							public void write( PreparedStatement statement, Object value ) throws SQLException
							{
								JdbcConverter.convertBytes( statement, mapProperties.targetIndex, (byte[])value, false, mapProperties.targetType, targetProperties );
							}
						};
					}
				case java.sql.Types.NUMERIC:
				case java.sql.Types.DECIMAL:
					if( reader )
					{
						return new ICellReader<ResultSet>()
						{
							@Override
							public Object read( ResultSet resultSet ) throws SQLException
							{
								return resultSet.getBigDecimal( mapProperties.sourceIndex );
							}
						};
					}
					else
					{
						return new ICellWriter<PreparedStatement>()
						{
							@Override
							public void write( PreparedStatement statement, Object value ) throws SQLException
							{
								JdbcConverter.convertNumber( statement, mapProperties.targetIndex, (Number)value, false, mapProperties.targetType, targetProperties );
							}
						};
					}
				case java.sql.Types.INTEGER:
					if( reader )
					{
						return new ICellReader<ResultSet>()
						{
							@Override
							public Object read( ResultSet resultSet ) throws SQLException
							{
								int value = resultSet.getInt( mapProperties.sourceIndex );
								try
								{
									if ( resultSet.wasNull() )
										return null;
								}
								catch ( Exception e )
								{

								}
								return value;
							}
						};
					}
					else
					{
						return new ICellWriter<PreparedStatement>()
						{
							@Override
							public void write( PreparedStatement statement, Object value ) throws SQLException
							{
								JdbcConverter.convertInteger( statement, mapProperties.targetIndex, value == null ? 0 : (Integer)value, value == null, mapProperties.targetType, targetProperties );
							}
						};
					}
				case java.sql.Types.FLOAT:
				case java.sql.Types.DOUBLE:
					if( reader )
					{
						return new ICellReader<ResultSet>()
						{
							@Override
							public Object read( ResultSet resultSet ) throws SQLException
							{
								double value = resultSet.getDouble( mapProperties.sourceIndex );
								try
								{
									if ( resultSet.wasNull() )
										return null;
								}
								catch ( Exception e )
								{

								}
								return value;
							}
						};
					}
					else
					{
						return new ICellWriter<PreparedStatement>()
						{
							@Override
							public void write( PreparedStatement statement, Object value ) throws SQLException
							{
								// FLOAT and DOUBLE are both read with getDouble, so this writer
								// expects a Double.
								JdbcConverter.convertDouble( statement, mapProperties.targetIndex, value == null ? 0D : (Double)value, value == null, mapProperties.targetType, targetProperties );
							}
						};
					}
				case java.sql.Types.REAL:
					if( reader )
					{
						return new ICellReader<ResultSet>()
						{
							@Override
							public Object read( ResultSet resultSet ) throws SQLException
							{
								float value = resultSet.getFloat( mapProperties.sourceIndex );
								try
								{
									if ( resultSet.wasNull() )
										return null;
								}
								catch ( Exception e )
								{

								}
								return value;
							}
						};
					}
					else
					{
						return new ICellWriter<PreparedStatement>()
						{
							@Override
							public void write( PreparedStatement statement, Object value ) throws SQLException
							{
								JdbcConverter.convertFloat( statement, mapProperties.targetIndex, value == null ? (Float)0F : (Float)value, value == null, mapProperties.targetType, targetProperties );
							}
						};
					}
				case java.sql.Types.DATE:
					if( reader )
					{
						return new ICellReader<ResultSet>()
						{
							@Override
							public Object read( ResultSet resultSet ) throws SQLException
							{
								// Returns a Date or a Timestamp depending on getDateAsTimestamp. A
								// writer for this column must therefore accept whichever of the
								// two the flag produces.
								if ( !sourceProperties.getDateAsTimestamp )
								{
									return resultSet.getDate( mapProperties.sourceIndex );
								}
								return resultSet.getTimestamp( mapProperties.sourceIndex );
							}
						};
					}
					else
					{
						return new ICellWriter<PreparedStatement>()
						{
							@Override
							public void write( PreparedStatement statement, Object value ) throws SQLException
							{
								// Writers built through getPreparedStatementCellWriter have a null
								// sourceProperties, so there the runtime-class check below decides
								// between Timestamp and Date.
								if ( sourceProperties != null )
								{
									if ( sourceProperties.getDateAsTimestamp )
									{
										JdbcConverter.convertTimeStamp( statement, mapProperties.targetIndex, (Timestamp)value, false, mapProperties.targetType, targetProperties );
									}
									else
										JdbcConverter.convertDate( statement, mapProperties.targetIndex, (Date)value, false, mapProperties.targetType, targetProperties );
								}
								else
								{
									if ( value instanceof Timestamp )
									{
										JdbcConverter.convertTimeStamp( statement, mapProperties.targetIndex, (Timestamp)value, false, mapProperties.targetType, targetProperties );
									}
									else
										JdbcConverter.convertDate( statement, mapProperties.targetIndex, (Date)value, false, mapProperties.targetType, targetProperties );
								}
							}
						};
					}
				case Types.TIME:
					if( reader )
					{
						return new ICellReader<ResultSet>()
						{
							@Override
							public Object read( ResultSet resultSet ) throws SQLException
							{
								return resultSet.getTime( mapProperties.sourceIndex );
							}
						};
					}
					else
					{
						return new ICellWriter<PreparedStatement>()
						{
							@Override
							public void write( PreparedStatement statement, Object value ) throws SQLException
							{
								JdbcConverter.convertTime( statement, mapProperties.targetIndex, (Time)value, false, mapProperties.targetType, targetProperties );
							}
						};
					}
				case java.sql.Types.TIMESTAMP:
					if( reader )
					{
						return new ICellReader<ResultSet>()
						{
							@Override
							public Object read( ResultSet resultSet ) throws SQLException
							{
								return resultSet.getTimestamp( mapProperties.sourceIndex );
							}
						};
					}
					else
					{
						return new ICellWriter<PreparedStatement>()
						{
							@Override
							public void write( PreparedStatement statement, Object value ) throws SQLException
							{
								JdbcConverter.convertTimeStamp( statement, mapProperties.targetIndex, (Timestamp)value, false, mapProperties.targetType, targetProperties );
							}
						};
					}
				case java.sql.Types.OTHER:
					if ( reader )
					{
						return new ICellReader<ResultSet>()
						{
							@Override
							public Object read( ResultSet resultSet ) throws SQLException
							{
								return resultSet.getObject( mapProperties.sourceIndex );
							}
						};
					}
					else
					{
						return new ICellWriter<PreparedStatement>()
						{
							@Override
							public void write( PreparedStatement statement, Object value ) throws SQLException
							{
								JdbcConverter.convertObject( statement, mapProperties.targetIndex, value, false, mapProperties.targetType, targetProperties );
							}
						};
					}
				case java.sql.Types.CLOB:
					if ( reader )
					{
						return new ICellReader<ResultSet>()
						{
							@Override
							public Object read( ResultSet resultSet ) throws SQLException
							{

								return resultSet.getClob( mapProperties.sourceIndex );
							}
						};
					}
					else
					{
						return new ICellWriter<PreparedStatement>()
						{
							@Override
							public void write( PreparedStatement statement, Object value ) throws SQLException
							{

								JdbcConverter.convertClob( statement, mapProperties.targetIndex, (Clob)value, false, mapProperties.targetType, false, targetProperties );
							}
						};
					}
				case java.sql.Types.NCLOB:
					if ( reader )
					{
						return new ICellReader<ResultSet>()
						{
							@Override
							public Object read( ResultSet resultSet ) throws SQLException
							{

								return resultSet.getNClob( mapProperties.sourceIndex );
							}
						};
					}
					else
					{
						return new ICellWriter<PreparedStatement>()
						{
							@Override
							public void write( PreparedStatement statement, Object value ) throws SQLException
							{

								JdbcConverter.convertClob( statement, mapProperties.targetIndex, (Clob)value, false, mapProperties.targetType, true, targetProperties );
							}
						};
					}
				case java.sql.Types.ARRAY:
					if ( reader )
					{
						return new ICellReader<ResultSet>()
						{
							@Override
							public Object read( ResultSet resultSet ) throws SQLException
							{

								return resultSet.getArray( mapProperties.sourceIndex );
							}
						};
					}
					else
					{
						return new ICellWriter<PreparedStatement>()
						{
							@Override
							public void write( PreparedStatement statement, Object value ) throws SQLException
							{

								statement.setArray( mapProperties.targetIndex, (java.sql.Array)value );
							}
						};
					}
				case java.sql.Types.BLOB:
					if ( reader )
					{
						return new ICellReader<ResultSet>()
						{
							@Override
							public Object read( ResultSet resultSet ) throws SQLException
							{
								// binary targets take the raw bytes, others the blob itself
								switch ( mapProperties.targetType )
								{
									case java.sql.Types.BINARY:
									case java.sql.Types.VARBINARY:
									case java.sql.Types.LONGVARBINARY:
										return resultSet.getBytes( mapProperties.sourceIndex );
									default:
										return resultSet.getBlob( mapProperties.sourceIndex );
								}
							}
						};
					}
					else
					{
						return new ICellWriter<PreparedStatement>()
						{
							@Override
							public void write( PreparedStatement statement, Object value ) throws SQLException
							{
								switch ( mapProperties.targetType )
								{
									case java.sql.Types.BINARY:
									case java.sql.Types.VARBINARY:
									case java.sql.Types.LONGVARBINARY:
										JdbcConverter.convertBytes( statement, mapProperties.targetIndex, (byte[])value, false, mapProperties.targetType, targetProperties );
										break;
									default:
										JdbcConverter.convertBlob( statement, mapProperties.targetIndex, (Blob)value, false, mapProperties.targetType, targetProperties );
										break;
								}
							}
						};
					}
				case java.sql.Types.REF:
					if ( reader )
					{
						return new ICellReader<ResultSet>()
						{
							@Override
							public Object read( ResultSet resultSet ) throws SQLException
							{

								return resultSet.getRef( mapProperties.sourceIndex );
							}
						};
					}
					else
					{
						return new ICellWriter<PreparedStatement>()
						{
							@Override
							public void write( PreparedStatement statement, Object value ) throws SQLException
							{
								statement.setRef( mapProperties.targetIndex, (java.sql.Ref)value );
							}
						};
					}
				default:
					if ( reader )
					{
						return new ICellReader<ResultSet>()
						{
							@Override
							public Object read( ResultSet resultSet ) throws SQLException
							{

								Object o = resultSet.getObject( mapProperties.sourceIndex );
								// Same name check as in addStatementValue, so such values leave
								// the reader as a Timestamp.
								if ( o != null && o.getClass().getName().equals( "oracle.sql.TIMESTAMPTZ" ) )
								{
									return resultSet.getTimestamp( mapProperties.sourceIndex );
								}
								return o;
							}
						};
					}
					else
					{
						return new ICellWriter<PreparedStatement>()
						{
							@Override
							public void write( PreparedStatement statement, Object value ) throws SQLException
							{

								if ( value != null && value.getClass().getName().equals( "oracle.sql.TIMESTAMPTZ" ) )
								{
									JdbcConverter.convertTimeStamp( statement, mapProperties.targetIndex, (Timestamp)value, false, mapProperties.targetType, targetProperties );
								}
								else
								{
									JdbcConverter.convertObject( statement, mapProperties.targetIndex, value, false, mapProperties.targetType, targetProperties );
								}
							}
						};
					}

			}
		}
		catch(Throwable e){
			// Wraps anything thrown while choosing or creating the reader or writer, naming only
			// the source column.
			throw new Exception( "Exception for source column " + mapProperties.sourceIndex , e );
		}
	}
}
