/*
 * Binds Java values to PreparedStatement parameters, choosing the JDBC setter from a target type
 * code. It also builds per-column reader and writer objects that copy values from a ResultSet into
 * a PreparedStatement. Each convert* method takes a parameter index, a value, a null flag, the
 * target type code and a JdbcWriterProperties object. That object's flags
 * (setDisableImplicitConversion, useSetNullMethodOnly, setNVarcharAsVarchar, setDateAsTimestamp)
 * change which setter runs, and a null properties object behaves as if every flag were off.
 * setJavaObjectToJdbc picks a converter from the runtime class of a value, while getReadWrite
 * picks a reader or writer from the column's source type and its writer calls the matching
 * converter. A null reaches the database either through setNull, which can fall back to
 * setObject(index, null), or through the type-specific setter given null, depending on
 * useSetNullMethodOnly.
 */
package com.zenriza.engine.actionCodes.convert;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.runtime.api.ICellReader;
import com.zenriza.runtime.api.ICellWriter;
import com.zenriza.runtime.api.impl.CellMapProperties;
import com.zenriza.runtime.api.impl.jdbc.JdbcReaderProperties;
import com.zenriza.runtime.api.impl.jdbc.JdbcWriterProperties;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * All members are static, and the JdbcWriterProperties arguments passed to them are only read for
 * their flag fields.
 */
public class JdbcConverter extends JdbcWriterProperties
{
  /**
   * Binds a boolean to parameter nColumn. Integer targets get 1 or 0, DECIMAL and NUMERIC get
   * BigDecimal 1 or 0, character targets get the text true or false, and every other type goes
   * through setBoolean. For example, true into a TINYINT column is bound as setInt(nColumn, 1),
   * and true into a VARCHAR column as the string "true". When wasNull is set, the value argument
   * is ignored.
   */
  public static void convertBoolean(PreparedStatement stmt, int nColumn, boolean value, boolean wasNull, int _targetColType, JdbcWriterProperties conv) throws SQLException 
  {
    // With implicit conversion disabled the switch sees Types.OTHER, so the value always falls to
    // the default setter. The null path below still receives the caller's real type code rather
    // than OTHER.
    int targetColType = (conv==null || !conv.setDisableImplicitConversion)?_targetColType : Types.OTHER;
    if(wasNull)
      setNull(stmt, nColumn, _targetColType, conv);
    else {
      // BIGINT is grouped with the int types, so a boolean into a BIGINT column is bound with
      // setInt, not setLong.
      switch(targetColType) {
        case Types.INTEGER:
        case Types.SMALLINT:
        case Types.TINYINT:
        case Types.BIGINT:
          if(value)
            stmt.setInt(nColumn, 1);
          else
            stmt.setInt(nColumn, 0);
          break;
        case Types.DECIMAL:
        case Types.NUMERIC:
          if(value)
            stmt.setBigDecimal(nColumn,new BigDecimal(1));
          else
            stmt.setBigDecimal(nColumn,new BigDecimal(0));
          break;
        case Types.LONGVARCHAR:
        case Types.VARCHAR:
        case Types.LONGNVARCHAR:
        case Types.NVARCHAR:
        case Types.NCHAR:
        case Types.CHAR:
          if(value)
            stmt.setString(nColumn, "true");
          else
            stmt.setString(nColumn, "false");
          break;
        default:
          stmt.setBoolean(nColumn, value);
      }
    }
  }
  /**
   * Plain-string overload. nString is false here, so the default branch never attempts setNString.
   */
  public static void convertString(PreparedStatement ps, int index, String value, boolean wasNull, int nTargetColumnType, JdbcWriterProperties conv) throws SQLException
  {
    convertString(ps, index, value, wasNull, nTargetColumnType, false, conv);
  }

  /**
   * Binds a string, parsing it first when the effective target is an integer, decimal or boolean
   * type. The wasNull argument is not consulted; null is detected from str itself. The two parse
   * failures surface differently: text that is not an int throws NumberFormatException from
   * Integer.valueOf, while unrecognised boolean text throws SQLException.
   */
  public static void convertString(PreparedStatement stmt, int nColumn, String str, boolean wasNull, int _targetColType, boolean nString, JdbcWriterProperties conv) throws SQLException 
  {
    int targetColType = (conv==null || !conv.setDisableImplicitConversion)?_targetColType : Types.OTHER;
    // Only with useSetNullMethodOnly does a null string go straight to setNull. Otherwise null
    // falls into the switch, where each branch binds it in its own way: setNull,
    // setBigDecimal(null) or setString(null).
    boolean setNull = str==null && conv!=null && conv.useSetNullMethodOnly;
    if(setNull)
      setNull(stmt, nColumn, _targetColType, conv);
    else {
      switch(targetColType) {
        case Types.INTEGER:
        case Types.SMALLINT:
        case Types.TINYINT:
          // Integer targets accept the words true and false in any letter case as 1 and 0.
          // Otherwise the text must parse as an int without surrounding blanks: "TRUE" binds 1,
          // "42" binds 42, and " 42" throws NumberFormatException. BIGINT is not listed, so a
          // string into a BIGINT column reaches the default setString.
          if(str==null)
            setNull(stmt, nColumn, _targetColType, conv);            
          else {
            if(str.equalsIgnoreCase("true"))
              stmt.setInt(nColumn,1);  
            else if(str.equalsIgnoreCase("false"))
              stmt.setInt(nColumn,0);
            else
              stmt.setInt(nColumn,Integer.valueOf(str));
          }
          break;
        case Types.DECIMAL:
        case Types.NUMERIC:
          // Only this branch trims before parsing, so " 3.50 " binds BigDecimal 3.50 with its
          // scale of two kept.
          if(str==null)
            stmt.setBigDecimal(nColumn, null);
          else 
            stmt.setBigDecimal(nColumn, new BigDecimal(str.trim()));
          break;
        case Types.BOOLEAN:
          // Accepted spellings are true and false in any letter case, or exactly "1" and "0". So
          // "TRUE" binds true, while "yes" or " 1" throws SQLException.
          if(str==null)
            setNull(stmt, nColumn, _targetColType, conv);
          else if(str.toLowerCase().equals("true") || (str.equals("1")))
            stmt.setBoolean(nColumn, true);
          else if(str.toLowerCase().equals("false") || (str.equals("0")))
            stmt.setBoolean(nColumn, false);
          else
            throw new SQLException("Error :"+str + " value: " +str+" is not boolean value");
          break;
        default:
          // setNString is tried only when the caller asked for national characters and
          // setNVarcharAsVarchar is off. A driver class that does not implement that interface
          // method raises AbstractMethodError at the call, and the value is then bound with
          // setString instead.
          if(nString && (conv==null || !conv.setNVarcharAsVarchar)) {
            try {
              stmt.setNString(nColumn, str);
            } catch (AbstractMethodError ame) {
              stmt.setString(nColumn, str);
            }
          } else
            stmt.setString(nColumn, str);
          break;
      }
    }
  }

  /**
   * Binds SQL NULL with the given type code. If the driver rejects that with SQLException, it
   * retries with setObject(index, null). With useSetNullMethodOnly set, the retry is skipped and
   * the original exception propagates, so in that mode nulls bound here never go through
   * setObject.
   */
  public static void setNull(PreparedStatement stmt, int index, int targetColType, JdbcWriterProperties con) throws SQLException 
  {
    try {
      stmt.setNull(index, targetColType);
    } catch(SQLException e) {
      if(con!=null && con.useSetNullMethodOnly)
        throw e;
      stmt.setObject(index,null);
    }
  }

  /**
   * Binds an int. Character targets get its decimal text, BIT and BOOLEAN accept only 0 and 1, and
   * every other type uses setInt. For example, 7 into VARCHAR binds "7", 1 into BIT binds true,
   * and 2 into BIT throws SQLException. When wasNull is set, setNull is used and the value is
   * ignored.
   */
  public static void convertInteger(PreparedStatement stmt, int nColumn, int value, boolean wasNull, int _targetColType, JdbcWriterProperties conv) throws SQLException 
  {
    int targetColType = (conv==null || !conv.setDisableImplicitConversion)?_targetColType : Types.OTHER;
    if(wasNull)
      setNull(stmt, nColumn, _targetColType, conv);
    else {
      switch(targetColType) {
        case Types.LONGVARCHAR:
        case Types.VARCHAR:
        case Types.LONGNVARCHAR:
        case Types.NVARCHAR:
        case Types.NCHAR:
        case Types.CHAR:
          stmt.setString(nColumn, String.valueOf(value));
          break;
        // The boolean mapping is strict: any value other than 0 or 1 is rejected rather than
        // treated as true.
        case Types.BIT:
        case Types.BOOLEAN:
          if (value == 0)
            stmt.setBoolean(nColumn, false);
          else if (value == 1)
            stmt.setBoolean(nColumn, true);
          else
            throw new SQLException("Error : value: " + value + " is not boolean value");
          break;
        default:
          stmt.setInt(nColumn, value);
      }
    }
  }

  /**
   * Same mapping as convertInteger, applied to a short. The readers for SMALLINT and TINYINT
   * supply it from getShort, and targets that are neither character nor boolean types receive it
   * through setShort.
   */
  public static void convertShort(PreparedStatement stmt, int nColumn, short value, boolean wasNull, int _targetColType, JdbcWriterProperties conv) throws SQLException 
  {
    int targetColType = (conv==null || !conv.setDisableImplicitConversion)?_targetColType : Types.OTHER;
    if(wasNull)
      setNull(stmt, nColumn, _targetColType, conv);
    else {
      switch(targetColType) {
        case Types.LONGVARCHAR:
        case Types.VARCHAR:
        case Types.LONGNVARCHAR:
        case Types.NVARCHAR:
        case Types.NCHAR:
        case Types.CHAR:
          stmt.setString(nColumn, String.valueOf(value));
          break;
        case Types.BIT:
        case Types.BOOLEAN:
          if (value == 0)
            stmt.setBoolean(nColumn, false);
          else if (value == 1)
            stmt.setBoolean(nColumn, true);
          else
            throw new SQLException("Error : value: " + value + " is not boolean value");
          break;
        default:
          stmt.setShort(nColumn, value);
      }
    }
  }

  /**
   * Same mapping for a long. Character targets receive the full decimal text, for example
   * "9223372036854775807" for Long.MAX_VALUE. The default branch uses setLong, so no narrowing to
   * int happens.
   */
  public static void convertLong(PreparedStatement stmt, int nColumn, long value, boolean wasNull, int _targetColType, JdbcWriterProperties conv) throws SQLException 
  {
    int targetColType = (conv==null || !conv.setDisableImplicitConversion)?_targetColType : Types.OTHER;
    if(wasNull)
      setNull(stmt, nColumn, _targetColType, conv);
    else {
      switch(targetColType) {
        case Types.LONGVARCHAR:
        case Types.VARCHAR:
        case Types.LONGNVARCHAR:
        case Types.NVARCHAR:
        case Types.NCHAR:
        case Types.CHAR:
          stmt.setString(nColumn, String.valueOf(value));
          break;
        case Types.BIT:
        case Types.BOOLEAN:
          if(value == 0)
            stmt.setBoolean(nColumn, false);
          else if(value == 1)
            stmt.setBoolean(nColumn, true);
          else
            throw new SQLException("Error : value: " + value + " is not boolean value");
          break;
        default:
          stmt.setLong(nColumn, value);
      }
    }
  }

  /**
   * Same mapping for a double. The boolean test is an exact comparison: 1.0 binds true, 0.0 and
   * -0.0 both compare equal to 0 and bind false, and 0.5 throws. Character targets get Java's text
   * form, so 1.0 becomes "1.0", not "1".
   */
  public static void convertDouble(PreparedStatement stmt, int nColumn, double value, boolean wasNull, int _targetColType, JdbcWriterProperties conv) throws SQLException 
  {
    int targetColType = (conv==null || !conv.setDisableImplicitConversion)?_targetColType : Types.OTHER;
    if (wasNull)
      setNull(stmt, nColumn, _targetColType, conv);
    else {
      switch (targetColType) {
        case Types.LONGVARCHAR:
        case Types.VARCHAR:
        case Types.LONGNVARCHAR:
        case Types.NVARCHAR:
        case Types.NCHAR:
        case Types.CHAR:
          stmt.setString(nColumn, String.valueOf(value));
          break;
        case Types.BIT:
        case Types.BOOLEAN:
          if (value == 0)
            stmt.setBoolean(nColumn, false);
          else if (value == 1)
            stmt.setBoolean(nColumn, true);
          else
            throw new SQLException("Error : value: " + value + " is not boolean value");
          break;
        default:
          stmt.setDouble(nColumn, value);
      }
    }
  }

  /**
   * Same mapping for a float. String.valueOf(float) prints the shortest digits that identify the
   * float, so 0.1f becomes "0.1" rather than its widened double expansion.
   */
  public static void convertFloat(PreparedStatement stmt, int nColumn, float value, boolean wasNull, int _targetColType, JdbcWriterProperties conv) throws SQLException 
  {
    int targetColType = (conv==null || !conv.setDisableImplicitConversion)?_targetColType : Types.OTHER;
    if (wasNull)
      setNull(stmt, nColumn, _targetColType, conv);
    else {
      switch (targetColType) {
        case Types.LONGVARCHAR:
        case Types.VARCHAR:
        case Types.LONGNVARCHAR:
        case Types.NVARCHAR:
        case Types.NCHAR:
        case Types.CHAR:
          stmt.setString(nColumn, String.valueOf(value));
          break;
        case Types.BIT:
        case Types.BOOLEAN:
          if (value == 0)
            stmt.setBoolean(nColumn, false);
          else if (value == 1)
            stmt.setBoolean(nColumn, true);
          else
            throw new SQLException("Error : value: " + value + " is not boolean value");
          break;
        default:
          stmt.setFloat(nColumn, value);
      }
    }    
  }

  /**
   * Binds an arbitrary Number; setJavaObjectToJdbc and the DECIMAL and NUMERIC paths call it with
   * BigDecimal or BigInteger values. The wasNull argument is ignored. Null is recognised from
   * number itself and handled separately in each branch.
   */
  public static void convertNumber(PreparedStatement stmt, int nColumn, Number number, boolean wasNull,int _targetColType, JdbcWriterProperties converter) throws SQLException 
  {
    int targetColType = (converter==null || !converter.setDisableImplicitConversion)?_targetColType : Types.OTHER;
    switch (targetColType) {
      case Types.LONGVARCHAR:
      case Types.VARCHAR:
      case Types.LONGNVARCHAR:
      case Types.NVARCHAR:
      case Types.NCHAR:
      case Types.CHAR:
        // For character targets a null is bound with setString(null), unless useSetNullMethodOnly
        // asks for setNull.
        if(number==null) {
          if(converter!=null && converter.useSetNullMethodOnly)
            setNull(stmt, nColumn, _targetColType, converter);  
          else
            stmt.setString(nColumn, null);
        } else
          stmt.setString(nColumn, String.valueOf(number));
        break;
      case Types.BIT:
      case Types.BOOLEAN:
        // BigDecimal is tested with signum and compareTo rather than equals, because equals also
        // compares scale. So 0.00 binds false, 1.000 compares equal to ONE and binds true, and 2
        // or 0.5 throw. Any other Number class is judged by its doubleValue.
        if(number==null)
          setNull(stmt, nColumn, _targetColType, converter);
        else if (number instanceof BigDecimal ? ((BigDecimal) number).signum() == 0 : number.doubleValue() == 0)
          stmt.setBoolean(nColumn, false);
        else if (number instanceof BigDecimal ? ((BigDecimal) number).compareTo(BigDecimal.ONE) == 0 : number.doubleValue() == 1)
          stmt.setBoolean(nColumn, true);
        else
          throw new SQLException("Error : value: " + number + " is not boolean value");
        break;
      default:
        // BigInteger within the long range is sent through longValue, larger ones as a BigDecimal.
        // Any other Number must be a BigDecimal, or the cast throws ClassCastException.
        if (number == null)
          setNull(stmt, nColumn, _targetColType, converter);
        else if (number instanceof BigInteger && ((BigInteger) number).bitLength() < 64)
          stmt.setLong(nColumn, number.longValue());
        else if (number instanceof BigInteger)
          stmt.setBigDecimal(nColumn, new BigDecimal((BigInteger) number));
        else
          stmt.setBigDecimal(nColumn, (BigDecimal) number);
    }    
  }

  /**
   * Binds a Timestamp as is, or as a java.sql.Date built from its millisecond value when the
   * effective target type is DATE. The Date keeps the millisecond instant, so any nanoseconds
   * beyond the millisecond are dropped. With implicit conversion disabled the type becomes OTHER
   * and setTimestamp is used.
   */
  public static void convertTimeStamp(PreparedStatement stmt, int nColumn, Timestamp ts, boolean wasNull, int _targetColType, JdbcWriterProperties converter) throws SQLException 
  {
    int targetColType = (converter==null || !converter.setDisableImplicitConversion) ? _targetColType : Types.OTHER;
    // A null timestamp reaches setNull only under useSetNullMethodOnly. Otherwise it is bound by
    // setDate(null) or setTimestamp(null), according to the target type.
    boolean setNull = ts==null && converter!=null && converter.useSetNullMethodOnly;
    if(setNull)
      setNull(stmt, nColumn, _targetColType, converter);
    else {
      if (targetColType == Types.DATE) {
        if (ts == null)
          stmt.setDate(nColumn, null);
        else
          stmt.setDate(nColumn, new Date(ts.getTime()));
      } else {
        stmt.setTimestamp(nColumn, ts);
      }
    }
  }

  /**
   * Binds a java.sql.Date, or widens it to a Timestamp of the same millisecond when the target is
   * TIMESTAMP or setDateAsTimestamp is set. The flag is checked apart from the type code, so it
   * still applies when implicit conversion is disabled and the type has become OTHER.
   */
  public static void convertDate(PreparedStatement stmt, int nColumn, Date dt, boolean wasNull, int _targetColType, JdbcWriterProperties conv) throws SQLException 
  {
    int targetColType = (conv==null || !conv.setDisableImplicitConversion)?_targetColType : Types.OTHER;
    if(targetColType == Types.TIMESTAMP || (conv !=null && conv.setDateAsTimestamp)) {
      if(dt==null) {
        if(conv!=null && conv.useSetNullMethodOnly)
          setNull(stmt, nColumn, _targetColType, conv);
        else
          stmt.setTimestamp(nColumn, null);
      } else 
        stmt.setTimestamp(nColumn, new Timestamp(dt.getTime()));
    } else 
      stmt.setDate(nColumn, dt);
  }

  /**
   * Looks up the parameter's JDBC type from the statement metadata, then passes the value to the
   * parser-based overload. If metadata is null, or getParameterType throws any exception, the type
   * stays Types.OTHER.
   */
  public static void setJavaObjectToJdbc(PreparedStatement ps, ParameterMetaData metadata, int index, Object value, AbstractParser parser, JdbcWriterProperties conv) throws SQLException, EngineExceptionI 
  {
    int targetColType = Types.OTHER;
    if (metadata != null) {
      try {
        targetColType = metadata.getParameterType(index);
      } catch (Exception ex) {
        targetColType = Types.OTHER;
      }
    }
    setJavaObjectToJdbc(ps, targetColType, index, value, parser, conv);
  }

  /**
   * Chooses a converter from the value's runtime class, testing in the order shown; only the
   * listed classes get type-aware handling. A Long, Short, Float or byte[] matches none of them
   * and goes to convertObject, which binds it with setObject whatever the target type. So a Long
   * into a BOOLEAN column skips the 0-or-1 check that convertLong would make.
   */
  public static void setJavaObjectToJdbc(PreparedStatement ps, int targetColType, int index, Object value, JdbcWriterProperties conv) throws SQLException, EngineExceptionI 
  {
    // A null value never reaches a type-specific converter here. It is bound only by setNull or by
    // setObject(index, null).
    if (value == null) {
      if (conv!=null && conv.useSetNullMethodOnly)
        setNull(ps, index, targetColType, conv);
      else
        ps.setObject(index, null);
    } else if (value instanceof String) {
      // wasNull is passed false in each call below because null was already handled above.
      convertString(ps, index, (String)value, false, targetColType, conv);
    } else if (value instanceof Timestamp) {
      convertTimeStamp(ps, index, (Timestamp)value, false, targetColType, conv);
    } else if (value instanceof java.sql.Time) {
      convertTime(ps, index, (java.sql.Time)value, false, targetColType, conv);
    } else if (value instanceof Date) {
      convertDate(ps, index, (Date)value, false, targetColType, conv);
    } else if (value instanceof Boolean) {
      convertBoolean(ps, index, (Boolean)value, false, targetColType, conv);
    } else if (value instanceof Double) {
      convertDouble(ps, index, (Double)(value), false, targetColType, conv);
    } else if (value instanceof Integer) {
      convertInteger(ps, index, (Integer)value, false, targetColType, conv);
    } else if (value instanceof java.math.BigInteger) {
      convertNumber(ps, index, (java.math.BigInteger)value, false, targetColType, conv);
    } else if (value instanceof java.math.BigDecimal) {
      convertNumber(ps, index, (java.math.BigDecimal)value, false, targetColType, conv);
    } else {
      convertObject(ps, index, value, false, targetColType, conv);
    }
  }

  /**
   * Same type lookup as the parser overload, but an exception from getParameterType is swallowed
   * silently, and the type-code overload without a parser is called.
   */
  public static void setJavaObjectToJdbc(PreparedStatement ps, ParameterMetaData metadata, int index, Object value, JdbcWriterProperties conv) throws SQLException, EngineExceptionI 
  {
    int targetColType = Types.OTHER;
    if (metadata != null) {
      try {
        targetColType = metadata.getParameterType(index);
      } catch (Exception ex) {}
    }
    setJavaObjectToJdbc(ps, targetColType, index, value, conv);
  }

  /**
   * Binds a Time unchanged. The target type only matters as the code given to setNull under
   * useSetNullMethodOnly, where the Integer is unboxed, so it must then be non-null.
   */
  public static void convertTime(PreparedStatement stmt, int nColumn, java.sql.Time time, boolean wasNull, Integer targetColType, JdbcWriterProperties conv) throws SQLException 
  {
    if(time==null) {
      if(conv!=null && conv.useSetNullMethodOnly)
        setNull(stmt, nColumn, targetColType, conv);
      else
        stmt.setTime(nColumn, null);
    }
    else
      stmt.setTime(nColumn,time);
  }

  /**
   * Binds character large-object content, as national characters when nclob is set. Non-null
   * content is streamed from the Clob's character reader. Only SQLFeatureNotSupportedException
   * switches to passing the whole content as one string; any other SQLException from the stream
   * call propagates.
   */
  public static void convertClob(PreparedStatement stmt, int nColumn, Clob clob, boolean wasNull, Integer targetColType, boolean nclob, JdbcWriterProperties conv) throws SQLException 
  {
    if(clob==null) {
      if(conv!=null && conv.useSetNullMethodOnly)
        setNull(stmt, nColumn, targetColType, conv);
      else {
        if(nclob)
          stmt.setNClob(nColumn, (NClob)null);
        else {
          // For a null Clob, setClob(null) is tried first and setNull with Types.CLOB second. If
          // both fail, the first exception is rethrown, so the caller sees the setClob error
          // rather than the setNull one.
          try {
            stmt.setClob(nColumn, (Clob)null);
          } catch(SQLException e) {
            try {
              stmt.setNull(nColumn, java.sql.Types.CLOB);
            } catch(SQLException e1) {
              throw e;
            }
          }
        }
      }
    } else if(nclob) {
      try {
        stmt.setNCharacterStream(nColumn, clob.getCharacterStream());
      } catch(SQLFeatureNotSupportedException sfnse) {
        // Streams not supported: pass the whole content as a string
        try {
          // JDBC large-object positions start at 1, so getSubString(1, length) reads the whole
          // value, with the length narrowed to int by the cast. When nclob is set the object is
          // cast to NClob, so it must be an NClob instance.
          String tmp = ((NClob)clob).getSubString(1, (int) clob.length());
          stmt.setNString(nColumn, tmp);
        } catch(SQLException sqle) {
          sqle.printStackTrace();
          // If the string route also fails, its error is printed and the original
          // SQLFeatureNotSupportedException is thrown in its place.
          throw sfnse;
        }
      }
    } else {
      try {
        stmt.setCharacterStream(nColumn, clob.getCharacterStream());
      } catch(SQLFeatureNotSupportedException sfnse) {
        // Streams not supported: pass the whole content as a string
        try {
          String tmp = clob.getSubString(1, (int) clob.length());
          stmt.setString(nColumn, tmp);
        } catch(SQLException sqle) {
          sqle.printStackTrace();
          throw sfnse;
        }
      }
    }
  }

  /**
   * Binds binary large-object content by streaming it from the Blob. Null goes to setNull under
   * useSetNullMethodOnly, otherwise to setBlob with a null Blob. A ClassCastException from the
   * stream binding is the only trigger for copying the bytes instead.
   */
  public static void convertBlob(PreparedStatement stmt, int nColumn, java.sql.Blob blob, boolean wasNull, Integer targetColType, JdbcWriterProperties conv) throws SQLException 
  {
    if(blob==null) {
      if(conv!=null && conv.useSetNullMethodOnly)
        setNull(stmt, nColumn, targetColType, conv);
      else
        stmt.setBlob(nColumn,(Blob)null);
    } else {
      try {
        stmt.setBinaryStream(nColumn,blob.getBinaryStream());
      } catch (ClassCastException cce) {
        // Fall back to copying the raw bytes
        stmt.setBytes(nColumn,blob.getBytes(1,(int)blob.length()));
      }
    }
  }

  /**
   * Binds a byte array as given. The target type code is used only by the setNull path.
   */
  public static void convertBytes(PreparedStatement stmt, int nColumn, byte[] bytes, boolean wasNull, Integer targetColType, JdbcWriterProperties conv) throws SQLException 
  {
    if(bytes==null) {
      if(conv!=null && conv.useSetNullMethodOnly)
        setNull(stmt, nColumn, targetColType, conv);
      else
        stmt.setBytes(nColumn,null);
    }
    else
      stmt.setBytes(nColumn,bytes);
  }

  /**
   * Binds any object with setObject, leaving the SQL type to the driver. The target type code is
   * only used when a null is bound through setNull.
   */
  public static void convertObject(PreparedStatement stmt, int nColumn, Object object, boolean wasNull, Integer targetColType, JdbcWriterProperties conv) throws SQLException 
  {
    if(object==null) {
      if(conv!=null && conv.useSetNullMethodOnly)
        setNull(stmt, nColumn, targetColType, conv);
      else
        stmt.setObject(nColumn,null);
    }
    else
      stmt.setObject(nColumn,object);
  }

  /**
   * value is unboxed whenever wasNull is false, so callers must then pass a non-null Byte. When
   * wasNull is true, value is not touched.
   */
  public static void convertByte(PreparedStatement ps, int index, Byte value, boolean wasNull, int targetColType, JdbcWriterProperties conv) throws SQLException 
  {
    if(wasNull)
      setNull(ps, index, targetColType, conv);
    else
      ps.setByte(index,value.byteValue());    
  }

  /**
   * Binds nulls directly. Every non-null value is handed, with its index, target type and
   * properties, to the parser's setJdbcStatement, which decides the binding.
   */
  public static void setJavaObjectToJdbc(PreparedStatement ps, int targetColType, int index, Object value, AbstractParser parser, JdbcWriterProperties conv) throws SQLException 
  {
    if (value == null) {
      if (conv!=null && conv.useSetNullMethodOnly)
        setNull(ps, index, targetColType, conv);
      else
        ps.setObject(index, null);
    } else {
      parser.setJdbcStatement(ps, index, value, value == null, targetColType, conv);
    }
  }
  
  /**
   * Builds a reader for one column, chosen by mapProperties.sourceType. The cast holds because
   * getReadWrite returns an ICellReader whenever its first argument is true.
   */
  public static ICellReader<ResultSet> getResultSetCellReader(final CellMapProperties mapProperties, final JdbcReaderProperties sourceProperties) throws Exception 
  {
    return (ICellReader<ResultSet>)getReadWrite(true, mapProperties, sourceProperties, null);
  }
  
  /**
   * Builds the matching writer. No reader properties are supplied, so getReadWrite receives null
   * for sourceProperties.
   */
  public static ICellWriter<PreparedStatement> getPreparedStatementCellWriter(final CellMapProperties mapProperties, final JdbcWriterProperties targetProperties) throws Exception 
  {
    return (ICellWriter<PreparedStatement>)getReadWrite(false, mapProperties, null, targetProperties);
  }

  /**
   * Returns one ICellReader or ICellWriter, selected by the source JDBC type for both kinds. The
   * Java class a writer casts to therefore follows the source type, while the target type only
   * steers the convert call inside it. Each reader returns the class its paired writer casts to;
   * SMALLINT, for example, reads a Short and its writer casts to Short, so objects built from the
   * same mapProperties can be chained. The anonymous classes capture mapProperties and the
   * properties objects and read them on every call.
   */
  private static Object getReadWrite(final boolean reader, final CellMapProperties mapProperties, final JdbcReaderProperties sourceProperties, final JdbcWriterProperties targetProperties) throws Exception
  {
    // The try covers only building the reader or writer. Exceptions thrown later inside read or
    // write are not caught here and reach the caller unwrapped.
    try {
      switch(mapProperties.sourceType) {
        case Types.NCHAR:
        case Types.NVARCHAR:
          if(reader) {
            return new ICellReader<ResultSet>() {
              public Object read(ResultSet resultSet) throws SQLException
              {
                try {
                  // A driver whose result set lacks getNString raises AbstractMethodError here,
                  // and the column is then read with getString.
                  return resultSet.getNString(mapProperties.sourceIndex);
                } catch (AbstractMethodError e) {
                  return resultSet.getString(mapProperties.sourceIndex);
                }              
              }
            };
          } else {
            return new ICellWriter<PreparedStatement>() {
              public void write(PreparedStatement statement, Object value) throws SQLException
              {
                // Passing nString as true lets convertString try setNString, unless
                // setNVarcharAsVarchar is set.
                convertString(statement, mapProperties.targetIndex, (String)value, false, mapProperties.targetType, true, targetProperties);
              }
            };
          }
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case Types.LONGNVARCHAR:
        case Types.CHAR:
          if(reader) {
            return new ICellReader<ResultSet>()
            {
              public Object read(ResultSet resultSet) throws SQLException 
              {
                return resultSet.getString(mapProperties.sourceIndex);                
              }
            };
          } else {
            return new ICellWriter<PreparedStatement>() {
              public void write(PreparedStatement statement, Object value) throws SQLException
              {
                convertString(statement, mapProperties.targetIndex, (String)value, false, mapProperties.targetType, targetProperties);
              }              
            };
          }
        case Types.INTEGER:
          if(reader) {
            return new ICellReader<ResultSet>() {
              public Object read(ResultSet resultSet) throws SQLException
              {
                // getInt returns 0 for SQL NULL, so wasNull is checked immediately after it to
                // tell NULL from a real 0. If wasNull itself throws, the error is ignored and the
                // primitive is returned, which turns a NULL into 0.
                int value = resultSet.getInt(mapProperties.sourceIndex);
                try {
                  if(resultSet.wasNull()) {
                    return null;
                  }
                } catch (Exception e) { }
                return value;
              }
            };
          } else {
            return new ICellWriter<PreparedStatement>() {
              public void write(PreparedStatement statement, Object value) throws SQLException
              {
                // A null value becomes wasNull true with a placeholder 0 that convertInteger never
                // binds. A value of another class, such as a Long, fails the Integer cast with
                // ClassCastException.
                convertInteger(statement, mapProperties.targetIndex, value==null?0:(Integer)value, value==null, mapProperties.targetType, targetProperties);
              }              
            };
          }
        case Types.SMALLINT:
        case Types.TINYINT:
          if(reader) {
            return new ICellReader<ResultSet>() {
              public Object read(ResultSet resultSet) throws SQLException
              {
                // The short is boxed to Short on return, which is the class the SMALLINT writer
                // below casts to.
                short value = resultSet.getShort(mapProperties.sourceIndex);
                try {
                  if(resultSet.wasNull()) {
                    return null;
                  }
                } catch (Exception e) { }
                return value;                
              }
            };
          } else {
            return new ICellWriter<PreparedStatement>() {
              public void write(PreparedStatement statement, Object value) throws SQLException
              {
                convertShort(statement, mapProperties.targetIndex, value==null?(short)0:(Short)value, value==null, mapProperties.targetType, targetProperties);
              }              
            };
          }
        case Types.BOOLEAN:
        case Types.BIT:
          if(reader) {
            return new ICellReader<ResultSet>() {
              public Object read(ResultSet resultSet) throws SQLException
              {
                // getBoolean reports SQL NULL as false, so the same wasNull check turns it into
                // null. Otherwise the value is returned boxed as Boolean.
                boolean value = resultSet.getBoolean(mapProperties.sourceIndex);
                try {
                  if(resultSet.wasNull()) {
                    return null;
                  }
                } catch (Exception e) { }
                return value;
              }
              
            };
          } else {
            return new ICellWriter<PreparedStatement>() {
              public void write(PreparedStatement statement, Object value) throws SQLException
              {
                // A null value is passed as false with wasNull true, so convertBoolean binds SQL
                // NULL and never the placeholder.
                convertBoolean(statement, mapProperties.targetIndex, value==null?false:(Boolean)value, value==null,mapProperties.targetType, targetProperties);
              }              
            };
          }
        case Types.BIGINT:
          if(reader) {
            return new ICellReader<ResultSet>() {
              public Object read(ResultSet resultSet) throws SQLException 
              {
                // Read as a long and boxed as Long, matching the BIGINT writer's cast.
                long value = resultSet.getLong(mapProperties.sourceIndex);
                try {
                  if(resultSet.wasNull()) {
                    return null;
                  }
                } catch (Exception e) { }
                return value; 
              }
            };
          } else {
            return new ICellWriter<PreparedStatement>() {
              public void write(PreparedStatement statement, Object value) throws SQLException
              {
                convertLong(statement, mapProperties.targetIndex, value==null?0L:(Long)value, value==null, mapProperties.targetType, targetProperties);
              }              
            };
          }
        case Types.DATE:
          if(reader) {
            return new ICellReader<ResultSet>() {
              public Object read(ResultSet resultSet) throws SQLException 
              {
                // The reader properties must be non-null for this reader. Their getDateAsTimestamp
                // flag decides between a Date and a Timestamp that keeps the time of day.
                if(!sourceProperties.getDateAsTimestamp) {
                  return resultSet.getDate(mapProperties.sourceIndex);
                } else {
                  return resultSet.getTimestamp(mapProperties.sourceIndex);
                }
              }
            };
          } else {
            return new ICellWriter<PreparedStatement>() {
              public void write(PreparedStatement statement, Object value) throws SQLException
              {
                // With reader properties present, the same flag used for reading decides the cast.
                // A value read as Timestamp is therefore written through convertTimeStamp, and a
                // Date through convertDate.
                if(sourceProperties!=null) {
                  if(sourceProperties.getDateAsTimestamp) {
                    convertTimeStamp(statement, mapProperties.targetIndex, (Timestamp)value, false, mapProperties.targetType, targetProperties);
                  } else {
                    convertDate(statement, mapProperties.targetIndex, (Date)value, false, mapProperties.targetType, targetProperties);
                  }
                } else {
                  // Without reader properties, the converter is chosen from the value's runtime
                  // class. A Timestamp keeps its time of day, and any other value is cast to
                  // java.sql.Date.
                  if(value instanceof Timestamp) {
                    convertTimeStamp(statement, mapProperties.targetIndex, (Timestamp)value, false, mapProperties.targetType, targetProperties);
                  } else {
                    convertDate(statement, mapProperties.targetIndex, (Date)value, false, mapProperties.targetType, targetProperties);
                  }
                }
              }              
            };
          }  
        case Types.REAL:
          if(reader) {
            return new ICellReader<ResultSet>() {
              public Object read(ResultSet resultSet) throws SQLException 
              {
                // REAL maps to float here, while FLOAT and DOUBLE map to double below. The writer
                // casts to Float to match.
                float value = resultSet.getFloat(mapProperties.sourceIndex);
                try {
                  if(resultSet.wasNull()) {
                    return null;
                  }
                } catch (Exception e) { }
                return value; 
              }
            };
          } else {
            return new ICellWriter<PreparedStatement>() {
              public void write(PreparedStatement statement, Object value) throws SQLException
              {
                convertFloat(statement, mapProperties.targetIndex, value==null?0F:(Float)value, value==null, mapProperties.targetType, targetProperties);
              }              
            };
          }
        case Types.FLOAT:
        case Types.DOUBLE:
          if(reader) {
            return new ICellReader<ResultSet>() {
              public Object read(ResultSet resultSet) throws SQLException 
              {
                double value = resultSet.getDouble(mapProperties.sourceIndex);
                try {
                  if(resultSet.wasNull()) {
                    return null;
                  }
                } catch (Exception e) { }
                return value; 
              }
            };
          } else {
            return new ICellWriter<PreparedStatement>() {
              public void write(PreparedStatement statement, Object value) throws SQLException
              {
                convertDouble(statement, mapProperties.targetIndex, value==null?0D:(Double)value, value==null, mapProperties.targetType, targetProperties);
              }              
            };
          }
        case Types.DECIMAL:
        case Types.NUMERIC:
          if(reader) {
            return new ICellReader<ResultSet>() {
              public Object read(ResultSet resultSet) throws SQLException 
              {
                // getBigDecimal returns null for SQL NULL by itself, so no wasNull check is
                // needed. The same holds for the object-returning getters in the branches that
                // follow.
                return resultSet.getBigDecimal(mapProperties.sourceIndex);            
              }
            };
          } else {
            return new ICellWriter<PreparedStatement>() {
              public void write(PreparedStatement statement, Object value) throws SQLException
              {
                // convertNumber binds the BigDecimal read above. A value of another Number class
                // reaches its default branch and fails the BigDecimal cast there, unless it is a
                // BigInteger.
                convertNumber(statement, mapProperties.targetIndex, (Number)value, false, mapProperties.targetType, targetProperties);
              }              
            };
          }
        case Types.VARBINARY:      
        case Types.LONGVARBINARY:  
        case Types.BINARY:         
          if(reader) {
            return new ICellReader<ResultSet>() {
              public Object read(ResultSet resultSet) throws SQLException 
              {
                return resultSet.getBytes(mapProperties.sourceIndex);
              }
            };            
          } else {
            return new ICellWriter<PreparedStatement>() {
              public void write(PreparedStatement statement, Object value) throws SQLException
              {
                // A null array goes through convertBytes' own null handling rather than through a
                // wasNull flag.
                convertBytes(statement, mapProperties.targetIndex, (byte[])value, false, mapProperties.targetType, targetProperties);
              }              
            };
          }
        case Types.TIMESTAMP:
          if(reader) {
            return new ICellReader<ResultSet>() {
              public Object read(ResultSet resultSet) throws SQLException 
              {
                return resultSet.getTimestamp(mapProperties.sourceIndex);
              }
            };            
          } else {
            return new ICellWriter<PreparedStatement>() {
              public void write(PreparedStatement statement, Object value) throws SQLException {
                // Target types other than DATE are bound with setTimestamp, keeping nanoseconds. A
                // DATE target gets a java.sql.Date of the same millisecond.
                convertTimeStamp(statement, mapProperties.targetIndex, (Timestamp)value, false, mapProperties.targetType, targetProperties);
              }              
            };
          }     
        case Types.TIME:
          if(reader) {
            return new ICellReader<ResultSet>() {
              public Object read(ResultSet resultSet) throws SQLException 
              {
                return resultSet.getTime(mapProperties.sourceIndex);
              }
            };            
          } else {
            return new ICellWriter<PreparedStatement>() {
              public void write(PreparedStatement statement, Object value) throws SQLException
              {
                // The target type reaches convertTime only for the setNull path, so a Time is
                // always bound as a Time.
                convertTime(statement, mapProperties.targetIndex, (Time)value, false, mapProperties.targetType, targetProperties);
              }              
            };
          }
        case Types.OTHER:
          if(reader) {
            return new ICellReader<ResultSet>() {
              public Object read(ResultSet resultSet) throws SQLException 
              {
                // Unknown driver-specific values are read with getObject and later bound with
                // setObject, so no conversion happens in between.
                return resultSet.getObject(mapProperties.sourceIndex);
              }
            };            
          } else {
            return new ICellWriter<PreparedStatement>() {
              public void write(PreparedStatement statement, Object value) throws SQLException
              {
                convertObject(statement, mapProperties.targetIndex, value, false, mapProperties.targetType, targetProperties);
              }              
            };
          }
        case Types.BLOB:
          if(reader) {
            return new ICellReader<ResultSet>() {
              public Object read(ResultSet resultSet) throws SQLException 
              {
                // The form read depends on the target type. Binary targets get a byte[] from
                // getBytes, and all others get the Blob itself. The writer below makes the same
                // split, so each receives the class it casts to.
                switch(mapProperties.targetType) {
                  case Types.VARBINARY:
                  case Types.LONGVARBINARY:
                  case Types.BINARY:
                    return resultSet.getBytes(mapProperties.sourceIndex);
                  default:
                    return resultSet.getBlob(mapProperties.sourceIndex);                                
                }
              }
            };            
          } else {
            return new ICellWriter<PreparedStatement>() {
              public void write(PreparedStatement statement, Object value) throws SQLException
              {
                switch(mapProperties.targetType) {
                case Types.VARBINARY:
                case Types.LONGVARBINARY:
                case Types.BINARY:
                  convertBytes(statement, mapProperties.targetIndex, (byte[])value, false, mapProperties.targetType, targetProperties);
                  break;
                default:
                  convertBlob(statement, mapProperties.targetIndex, (Blob)value, false, mapProperties.targetType, targetProperties);
                  break;
                }
              }
            };            
          }
        case Types.CLOB:
          if(reader) {
            return new ICellReader<ResultSet>() {
              public Object read(ResultSet resultSet) throws SQLException 
              {
                // The Clob handle is passed on as is; its content is streamed only when the writer
                // binds it.
                return resultSet.getClob(mapProperties.sourceIndex);
              }
            };            
          } else {
            return new ICellWriter<PreparedStatement>() {
              public void write(PreparedStatement statement, Object value) throws SQLException
              {
                // nclob is false here, so convertClob uses setCharacterStream or setString and
                // never the national-character setters.
                convertClob(statement, mapProperties.targetIndex, (Clob)value, false, mapProperties.targetType, false, targetProperties);
              }
            };            
          }
        case Types.ARRAY:
          if(reader) {
            return new ICellReader<ResultSet>() {
              public Object read(ResultSet resultSet) throws SQLException 
              {
                return resultSet.getArray(mapProperties.sourceIndex);
              }
            };            
          } else {
            return new ICellWriter<PreparedStatement>() {
              public void write(PreparedStatement statement, Object value) throws SQLException
              {
                // Arrays are passed straight to the driver with no conversion or special null
                // handling.
                statement.setArray(mapProperties.targetIndex, (Array)value);
              }
            };            
          }    
        case Types.REF:
          if(reader) {
            return new ICellReader<ResultSet>() {
              public Object read(ResultSet resultSet) throws SQLException 
              {
                return resultSet.getRef(mapProperties.sourceIndex);
              }
            };            
          } else {
            return new ICellWriter<PreparedStatement>() {
              public void write(PreparedStatement statement, Object value) throws SQLException
              {
                // Refs are handled like arrays: setRef receives the value unchanged, null
                // included.
                statement.setRef(mapProperties.targetIndex, (Ref)value);
              }
            };            
          }
        case Types.NCLOB:
          if(reader) {
            return new ICellReader<ResultSet>() {
              public Object read(ResultSet resultSet) throws SQLException 
              {
                return resultSet.getNClob(mapProperties.sourceIndex);
              }
            };            
          } else {
            return new ICellWriter<PreparedStatement>() {
              public void write(PreparedStatement statement, Object value) throws SQLException 
              {
                // The cast to NClob means a plain Clob value fails here with ClassCastException.
                convertClob(statement, mapProperties.targetIndex, (NClob)value, false, mapProperties.targetType, true, targetProperties);
              }
            };            
          }
        default:
          if(reader) {
            return new ICellReader<ResultSet>() {
              public Object read(ResultSet resultSet) throws SQLException 
              {
                // getObject may return a driver-specific class. When its class name equals the
                // string checked below, the column is read again with getTimestamp so a standard
                // Timestamp is returned instead. Comparing the name as a string needs no
                // compile-time reference to that class.
                Object object = resultSet.getObject(mapProperties.sourceIndex);
                // Oracle patch
                if(object!=null && object.getClass().getName().equals("oracle.sql.TIMESTAMPTZ")) {
                  return resultSet.getTimestamp(mapProperties.sourceIndex);               
                }
                return object;
              }
            };            
          } else {
            return new ICellWriter<PreparedStatement>() {
              public void write(PreparedStatement statement, Object value) throws SQLException 
              {
                // Oracle patch
                if(value!=null && value.getClass().getName().equals("oracle.sql.TIMESTAMPTZ")) {
                  // Only values whose class name matches the same string take the timestamp route.
                  // Every other value goes through convertObject.
                  convertTimeStamp(statement, mapProperties.targetIndex, (java.sql.Timestamp)value, false, mapProperties.targetType, targetProperties);
                } else {
                  convertObject(statement, mapProperties.targetIndex, value, false, mapProperties.targetType, targetProperties);
                }
              }
            };            
          }
      }
    } catch(Throwable e) {
      // The wrapper names the source column index, so a construction failure can be traced back to
      // its column mapping.
      throw new Exception("Exception for source column "+mapProperties.sourceIndex, e);
    }
  }


  /**
   * Reads one column from the result set and binds it to one parameter in a single step. It uses
   * the same source-type dispatch as getReadWrite but builds no reader or writer objects. The
   * date-versus-timestamp choice comes from the getDateAsTimestamp argument instead of reader
   * properties.
   */
  @Deprecated
  private static int addStatementValue(int nColumn, ResultSet rSet, int rSetCol, PreparedStatement stmt, int srcType, int targetColType, boolean getDateAsTimestamp, JdbcWriterProperties conv) throws EngineExceptionI
  {
    int ret = 0;	        
    try {            
      switch(srcType) {		
        case Types.LONGVARCHAR:
        case Types.VARCHAR:
        case Types.LONGNVARCHAR:
        case Types.CHAR:
          convertString(stmt, nColumn, rSet.getString(rSetCol), false, targetColType, conv);
          break;        
        // Only NVARCHAR and NCHAR take the national-character path. LONGNVARCHAR is read with
        // getString in the case above.
        case Types.NVARCHAR:
        case Types.NCHAR:
        {
          String value = null;
          try {
            value = rSet.getNString(rSetCol);
          } catch (AbstractMethodError e) {
            value = rSet.getString(rSetCol);
          }
          convertString(stmt, nColumn, value, false, targetColType, true, conv);
          break;
        }
        case Types.INTEGER:
        {
          // wasNull describes the last column read, so it must follow the getter on that column.
          // If wasNull throws, the value is treated as not null and a NULL is bound as 0.
          int value = rSet.getInt(rSetCol);
          boolean wasNull = false;
          try {
            if(rSet.wasNull())
              wasNull = true;
          } catch (Exception e) {
            wasNull = false;
          }
          convertInteger(stmt, nColumn, value, wasNull, targetColType, conv);
          break;
        }
        case Types.SMALLINT:
        case Types.TINYINT:
        {
          short value = rSet.getShort(rSetCol); 
          boolean wasNull = false;
          try {
            if(rSet.wasNull())
              wasNull = true;
          } catch (Exception e) {
            wasNull = false;
          }
          convertShort(stmt, nColumn, value, wasNull,targetColType, conv);
          break;
        }
        case Types.BOOLEAN:
        case Types.BIT: 
        {
          boolean value = rSet.getBoolean(rSetCol);
          boolean wasNull = false;
          try {
            if(rSet.wasNull())
              wasNull = true;
          } catch(Exception e) {
            wasNull = false;
          }
          convertBoolean(stmt, nColumn, value, wasNull, targetColType, conv);
          break;
        }
        case Types.BIGINT:
        {
          long value = rSet.getLong(rSetCol);
          boolean wasNull = false;
          try {
            if(rSet.wasNull())
              wasNull = true;
          } catch (Exception e) {
            wasNull = false;
          }
          convertLong(stmt, nColumn, value, wasNull, targetColType, conv);
          break;
        }
        case Types.DATE:          
          // A Date reaches convertDate, which can still widen it to a Timestamp if the target is
          // TIMESTAMP or setDateAsTimestamp is set.
          if(!getDateAsTimestamp) {
            Date dt = rSet.getDate(rSetCol);
            convertDate(stmt, nColumn, dt, false, targetColType, conv);
          } else {
            Timestamp ts = rSet.getTimestamp(rSetCol);
            convertTimeStamp(stmt, nColumn, ts, false, targetColType, conv);
          }
          break;
        case Types.REAL:
        {
          float value = rSet.getFloat(rSetCol);
          boolean wasNull = false;
          try {
            if(rSet.wasNull())
              wasNull = true;
          } catch (Exception e) {
            wasNull = false;
          }
          convertFloat(stmt, nColumn, value, wasNull, targetColType, conv);
          break;
        }
        case Types.FLOAT:
        case Types.DOUBLE:
        {
          double value = rSet.getDouble(rSetCol);
          boolean wasNull = false;
          try {
            if(rSet.wasNull())
              wasNull = true;
          } catch (Exception e) {
            wasNull = false;
          }
          convertDouble(stmt, nColumn, value, wasNull, targetColType, conv);
          break;
        }
        case Types.DECIMAL: 
        case Types.NUMERIC:
          // The BigDecimal may be null, and convertNumber handles that separately for each target
          // branch.
          convertNumber(stmt, nColumn, rSet.getBigDecimal(rSetCol), false, targetColType, conv);
          break;
        case Types.VARBINARY:      
        case Types.LONGVARBINARY:  
        case Types.BINARY:         
          convertBytes(stmt, nColumn, rSet.getBytes(rSetCol), false, targetColType, conv);
          break;
        case Types.TIMESTAMP:
          convertTimeStamp(stmt, nColumn, rSet.getTimestamp(rSetCol), false, targetColType, conv);
          break;          
        case Types.TIME:
          convertTime(stmt, nColumn, rSet.getTime(rSetCol), false, targetColType, conv);
          break;
        case Types.OTHER:
          convertObject(stmt, nColumn, rSet.getObject(rSetCol), false, targetColType, conv);
          break;
        case Types.BLOB:
          // Binary targets take the bytes, and any other target takes the Blob object, the same
          // split the BLOB reader and writer make.
          if(targetColType != Types.VARBINARY && targetColType != Types.BINARY && targetColType != Types.LONGVARBINARY)
            convertBlob(stmt, nColumn, rSet.getBlob(rSetCol), false, targetColType, conv);
          else
            convertBytes(stmt, nColumn, rSet.getBytes(rSetCol), false, targetColType, conv);
          break;
        case Types.CLOB:
          convertClob(stmt, nColumn, rSet.getClob(rSetCol), false, targetColType, false, conv);
          break;
        case Types.ARRAY:
          // Arrays and refs are copied from the result set straight into the statement with no
          // conversion.
          stmt.setArray(nColumn, rSet.getArray(rSetCol));
          break;
        case Types.REF:
          stmt.setRef(nColumn, rSet.getRef(rSetCol));
          break;
        case Types.NCLOB:
          convertClob(stmt, nColumn, rSet.getNClob(rSetCol), false, targetColType, true, conv);
          break;
        default: {
          // Oracle patch
          Object object = rSet.getObject(rSetCol);
          // The column is read twice on this path: once by getObject to inspect its class, and
          // again by getTimestamp for the value that is bound.
          if(object!=null && object.getClass().getName().equals("oracle.sql.TIMESTAMPTZ")) {
            convertTimeStamp(stmt, nColumn, rSet.getTimestamp(rSetCol), false, targetColType, conv);
          } else {
            convertObject(stmt, nColumn, object, false, targetColType, conv);
          }
          break;
        }
      }
    } catch(Throwable e) { // We enrich with the column numbers
      // Any Throwable is wrapped, runtime errors and JDBC errors alike, so callers only see
      // EngineExceptionI with both the source and target column numbers.
      throw new EngineExceptionI("Exception for source column " + rSetCol + " and target column "+nColumn, e);
    }
    return ret;
  }

}
