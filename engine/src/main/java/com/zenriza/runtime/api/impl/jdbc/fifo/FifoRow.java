/*
 * Holds one row's column values in an Object array addressed by 1-based column index and stored at
 * index minus one, so a three-column row uses slots 0 to 2. Setters store values as given except
 * setDouble, which stores a BigDecimal, and setLong, which stores a BigInteger; the getters read
 * those forms back. Each getter first clears and then may set a shared null flag that wasNull()
 * reports, so the flag reflects only the latest read.
 */
package com.zenriza.runtime.api.impl.jdbc.fifo;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.sql.Date;
import java.sql.SQLDataException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.UUID;

public class FifoRow {

    /**
     * Leaves the value array unallocated; only the sized constructor creates it, and every
     * accessor indexes into it.
     */
    public FifoRow() {
    }
    /**
     * Size is the column count; indexes 1 to size are valid and any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public FifoRow(int size) {
        datas = new Object[size];
    }
    
    /**
     * Clears the slot, which every getter then reports through wasNull.
     */
    public void setNull(int index) {
        datas[index-1] = null;
    }
    
    public void setString(int index, String data) {
        datas[index-1] = data;
    }
    
    /**
     * Works for any stored type through toString, so an Integer 42 set with setInt reads as "42".
     */
    public String getString(int index) {
        wasNull = false;
        Object value = datas[index-1];
        if (value != null)
            return value.toString();
        else {
            wasNull = true;
            return null;
        }
    }
    /**
     * The Time, Timestamp and Date getters cast the stored value, so a slot holding another type
     * throws ClassCastException.
     */
    public Time getTime(int index) {
        wasNull = false;
        Object value = datas[index-1];
        if (value != null)
            return (Time)value;
        else {
            wasNull = true;
            return null;
        }
    }
    public Timestamp getTimestamp(int index) {
        wasNull = false;
        Object value = datas[index-1];
        if (value != null)
            return (Timestamp)value;
        else {
            wasNull = true;
            return null;
        }
    }
    public Date getDate(int index) {
        wasNull = false;
        Object value = datas[index-1];
        if (value != null)
            return (Date)value;
        else {
            wasNull = true;
            return null;
        }
    }
    
    public void setInt(int index, int value) {
        datas[index-1] = value;
    }
    /**
     * Stores BigDecimal.valueOf(value), which goes through the double's shortest decimal string,
     * so 0.1 is kept as 0.1 rather than its long binary expansion; getDouble and getBigDecimal
     * read this form.
     */
    public void setDouble(int index, double value) {
        datas[index-1] = BigDecimal.valueOf(value);
    }
    public void setBigDecimal(int index, BigDecimal value) {
        datas[index-1] = value;
    }
    public void setBytes(int index, byte[] value) {
        datas[index-1] = value;
    }
    public byte[] getBytes(int index) {
        wasNull = false;
        Object value = datas[index-1];
        // A byte array is returned as the stored array, not a copy. A string is encoded with the
        // platform default charset. A null column gives null and sets wasNull; anything else
        // gives null without setting it.
        if (value instanceof byte[]) {
            return (byte[])value; 
        }
        else
            if (value instanceof java.lang.String)
                return ((String)value).getBytes();
            
        if (value == null)
            wasNull = true;
        return null;
    }
    boolean wasNull = false;
    /**
     * Only an Integer, as setInt stores, yields a value; null or any other type reads as 0 with
     * the null flag set.
     */
    public int getInt(int index) throws SQLDataException {
        wasNull = false;
        Object value = datas[index-1];
        if (value == null || !(value instanceof Integer)) {
            wasNull = true;
            return 0;
        } else {
            if (value instanceof Integer) {
                return ((Integer)value).intValue();
            } else {
                throw new SQLDataException("Data is not an integer: "+value);
            }
        }
    }
    public boolean wasNull() {
        return wasNull;
    }
    
    /**
     * setLong stores a BigInteger, so that branch is the usual path; a Long placed by setObject is
     * also accepted. BigInteger.longValue keeps the low 64 bits, which is exact for anything
     * setLong stored. Other types read as 0 with the flag set.
     */
    public long getLong(int index) throws SQLDataException {
        wasNull = false;
        Object value = datas[index-1];
        if (value == null || !(value instanceof Long)) {
            if (value == null || !(value instanceof BigInteger)) {
                wasNull = true;
                return 0;
            }else {
                if (value instanceof BigInteger) {
                    return ((BigInteger)value).longValue();
                }
                else {
                    throw new SQLDataException("Data is not an integer: "+value);
                }
            }
        } else {
            return ((Long)value).longValue();
        }
    }
    
    /**
     * Reads the BigDecimal kept by setDouble or setBigDecimal; a BigDecimal beyond double range
     * converts to infinity through doubleValue.
     */
    public double getDouble(int index) throws SQLDataException {
        wasNull = false;
        Object value = datas[index-1];
        if (value == null || !(value instanceof BigDecimal)) {
            wasNull = true;
            return 0.0;
        } else {
            if (value instanceof BigDecimal) {
                return ((BigDecimal)value).doubleValue();
            } else {
                throw new SQLDataException("Data is not a double: "+value);
            }
        }
    }
    /**
     * Only a Boolean stored by setBoolean or setObject can give true; null or another type gives
     * false with the null flag set.
     */
    public boolean getBoolean(int index) throws SQLDataException {
        wasNull = false;
        Object value = datas[index-1];
        if (value == null || !(value instanceof Boolean)) {
            wasNull = true;
        } else {
                return ((Boolean)value).booleanValue();
        }
        return false;
    }
    
    /**
     * Returns the stored BigDecimal itself, which includes values written by setDouble; anything
     * else gives null.
     */
    public BigDecimal getBigDecimal(int index) throws SQLDataException { 
        wasNull = false;
        Object value = datas[index-1];
        if (value == null || !(value instanceof BigDecimal)) {
            wasNull = true;
            return null;
        } else {
            if (value instanceof BigDecimal) {
                return (BigDecimal)value;
            } else {
                throw new SQLDataException("Data is not a BigDecimal: "+value);
            }
        }
    }
    
    /**
     * BigInteger, as setLong stores, becomes a BigDecimal of equal value, so 7L reads back as
     * BigDecimal 7. A UUID becomes its canonical string and an InetAddress its textual address.
     * Null returns null with the flag set, and other values come back as stored.
     */
    public Object getObject(int index) throws SQLDataException {
        wasNull = false;
        Object value = datas[index-1];
        if (value == null) {
            wasNull = true;
        } else {
            // A plain java.util.Date comes back as java.sql.Date with the same milliseconds. A
            // Timestamp or a Time is returned unchanged.
            if (value instanceof java.util.Date && !(value instanceof Timestamp) && !(value instanceof Time))
                return new Date(((java.util.Date)value).getTime());
            if (value instanceof BigInteger)
                return new BigDecimal((BigInteger)value);
            if (value instanceof UUID)
                return ((UUID)value).toString();
            if (value instanceof InetAddress)
                return ((InetAddress)value).getHostAddress();            
        }
        return value;    
    }
    /**
     * Accepts only a Float, which none of the typed setters store, so it reads values placed by
     * setObject.
     */
    public float getFloat(int index) throws SQLDataException {
        Object value = datas[index-1];
        wasNull = false;
        if (value == null || !(value instanceof Float)) {
            wasNull = true;
            return 0f;
        } else {
            if (value instanceof Float) {
                return ((Float)value).floatValue();
            } else {
                throw new SQLDataException("Data is not an float: "+value);
            }
        }
    }    
    Object[] datas;
 
    /**
     * Boxed as BigInteger, which is why getLong and getObject check for that type.
     */
    public void setLong(int index, long value) {
        datas[index - 1] =  BigInteger.valueOf(value);
    }
    public void setBoolean(int index, boolean value) {
        datas[index - 1] =  value;
    }
    public void setTime(int index, Time time) {
        datas[index - 1] = time;
    }
    public void setTimestamp(int index, Timestamp timestamp) {
        datas[index - 1] = timestamp;
    }
    public void setDate(int index, Date date) {
        datas[index - 1] = date;
    }
    /**
     * Stores the value unconverted; getters then match on its runtime type.
     */
    public void setObject(int index, Object value) { 
        datas[index - 1] = value;
    }
}
