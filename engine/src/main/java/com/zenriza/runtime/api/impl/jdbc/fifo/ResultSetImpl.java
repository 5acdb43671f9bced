/*
 * Gives java.sql.ResultSet a complete base with no state, so a concrete result set only has to
 * override the operations it actually supports. The class declares no fields and shares nothing
 * with subclasses. Each inherited method stands alone, so overriding one overload does not make
 * its siblings work, and no method here calls another. Apart from close(), each method rejects the
 * call by throwing SQLFeatureNotSupportedException with the bare method name as its message, and
 * none of them looks at its arguments first. That exception is an SQLException, so callers that
 * already handle SQLException also catch these rejections.
 */
package com.zenriza.runtime.api.impl.jdbc.fifo;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Base of the result sets that this package builds: every method throws
 * SQLFeatureNotSupportedException until a subclass overrides it; close() releases nothing.
 */
public abstract class ResultSetImpl implements ResultSet {

	/**
	 * The row argument is never examined. absolute(1), absolute(0) and absolute(-1) all reach the
	 * same throw, so no range rule exists here, and a subclass that supports scrolling must define
	 * its own handling of positive, zero and negative rows.
	 */
	@Override
	public boolean absolute(int row) throws SQLException {
		throw new SQLFeatureNotSupportedException("absolute");
	}

	@Override
	public void afterLast() throws SQLException {
		throw new SQLFeatureNotSupportedException("afterLast");
	}

	@Override
	public void beforeFirst() throws SQLException {
		throw new SQLFeatureNotSupportedException("beforeFirst");
	}

	/**
	 * The update-cycle methods (this one, deleteRow, insertRow, moveToInsertRow and updateRow)
	 * throw independently. A subclass that adds one of them must override the others too before it
	 * has a working update cycle.
	 */
	@Override
	public void cancelRowUpdates() throws SQLException {
		throw new SQLFeatureNotSupportedException("cancelRowUpdates");
	}

	/**
	 * No warning chain is stored in this class, and both clearWarnings and getWarnings throw. A
	 * subclass that supports warnings has to keep the chain itself and override both methods
	 * together.
	 */
	@Override
	public void clearWarnings() throws SQLException {
		throw new SQLFeatureNotSupportedException("clearWarnings");
	}

	/**
	 * close() is the only member that completes normally. With no state, it returns quietly
	 * whether it is called once, twice, or implicitly by try-with-resources. It records nothing
	 * that isClosed() could later report, and a subclass holding resources must override it to
	 * release them.
	 */
	@Override
	public void close() throws SQLException {
		// nothing to release
	}

	@Override
	public void deleteRow() throws SQLException {
		throw new SQLFeatureNotSupportedException("deleteRow");
	}

	/**
	 * findColumn would map a label to a 1-based index, but here it throws. A subclass therefore
	 * cannot implement its label overloads by delegating through findColumn unless it also
	 * overrides findColumn.
	 */
	@Override
	public int findColumn(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("findColumn");
	}

	@Override
	public boolean first() throws SQLException {
		throw new SQLFeatureNotSupportedException("first");
	}

	@Override
	public Array getArray(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getArray");
	}

	@Override
	public Array getArray(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getArray");
	}

	@Override
	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getAsciiStream");
	}

	@Override
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getAsciiStream");
	}

	/**
	 * Both the scale and the label are ignored. getBigDecimal("amount", 2) throws before any
	 * rounding could happen, and overriding this two-argument form leaves the one-argument form
	 * still throwing.
	 */
	@Override
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBigDecimal");
	}

	@Override
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBigDecimal");
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBigDecimal");
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBigDecimal");
	}

	@Override
	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBinaryStream");
	}

	@Override
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBinaryStream");
	}

	@Override
	public Blob getBlob(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBlob");
	}

	@Override
	public Blob getBlob(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBlob");
	}

	/**
	 * A primitive getter cannot signal SQL NULL through its return value. Because no getter here
	 * produces a value, wasNull has nothing to report either, so a subclass that adds getBoolean,
	 * getLong and the like also needs a matching wasNull override.
	 */
	@Override
	public boolean getBoolean(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBoolean");
	}

	@Override
	public boolean getBoolean(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBoolean");
	}

	@Override
	public byte getByte(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getByte");
	}

	@Override
	public byte getByte(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getByte");
	}

	@Override
	public byte[] getBytes(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBytes");
	}

	@Override
	public byte[] getBytes(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getBytes");
	}

	@Override
	public Reader getCharacterStream(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getCharacterStream");
	}

	@Override
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getCharacterStream");
	}

	@Override
	public Clob getClob(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getClob");
	}

	@Override
	public Clob getClob(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getClob");
	}

	/**
	 * No default such as ResultSet.CONCUR_READ_ONLY is returned. A caller that queries
	 * concurrency, fetch direction or holdability gets the exception unless the subclass overrides
	 * that specific getter.
	 */
	@Override
	public int getConcurrency() throws SQLException {
		throw new SQLFeatureNotSupportedException("getConcurrency");
	}

	@Override
	public String getCursorName() throws SQLException {
		throw new SQLFeatureNotSupportedException("getCursorName");
	}

	/**
	 * The Calendar argument is not consulted, so no time-zone conversion happens anywhere in this
	 * class. All four getDate forms share the message "getDate", so only the stack trace shows
	 * which form was called.
	 */
	@Override
	public Date getDate(String columnLabel, Calendar cal) throws SQLException {
		throw new SQLFeatureNotSupportedException("getDate");
	}

	@Override
	public Date getDate(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getDate");
	}

	@Override
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		throw new SQLFeatureNotSupportedException("getDate");
	}

	@Override
	public Date getDate(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getDate");
	}

	@Override
	public double getDouble(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getDouble");
	}

	@Override
	public double getDouble(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getDouble");
	}

	@Override
	public int getFetchDirection() throws SQLException {
		throw new SQLFeatureNotSupportedException("getFetchDirection");
	}

	@Override
	public int getFetchSize() throws SQLException {
		throw new SQLFeatureNotSupportedException("getFetchSize");
	}

	@Override
	public float getFloat(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getFloat");
	}

	@Override
	public float getFloat(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getFloat");
	}

	@Override
	public int getHoldability() throws SQLException {
		throw new SQLFeatureNotSupportedException("getHoldability");
	}

	/**
	 * getInt("qty") and getInt(3) are separate overrides. A subclass that implements only the
	 * index form still throws for the label form, because nothing here routes one to the other.
	 */
	@Override
	public int getInt(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getInt");
	}

	@Override
	public int getInt(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getInt");
	}

	@Override
	public long getLong(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getLong");
	}

	@Override
	public long getLong(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getLong");
	}

	/**
	 * A caller that reads column count or names through getMetaData before touching any rows gets
	 * this exception before any row access, so a subclass that reports columns must override this
	 * as well.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		throw new SQLFeatureNotSupportedException("getMetaData");
	}

	@Override
	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getNCharacterStream");
	}

	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getNCharacterStream");
	}

	@Override
	public NClob getNClob(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getNClob");
	}

	@Override
	public NClob getNClob(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getNClob");
	}

	@Override
	public String getNString(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getNString");
	}

	@Override
	public String getNString(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getNString");
	}

	/**
	 * The Class argument selects nothing: getObject("id", Long.class) and getObject("id",
	 * String.class) fail the same way. The six getObject forms remain separate overrides, and none
	 * delegates to another.
	 */
	@Override
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		throw new SQLFeatureNotSupportedException("getObject");
	}

	@Override
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
		throw new SQLFeatureNotSupportedException("getObject");
	}

	@Override
	public Object getObject(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getObject");
	}

	@Override
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		throw new SQLFeatureNotSupportedException("getObject");
	}

	@Override
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
		throw new SQLFeatureNotSupportedException("getObject");
	}

	@Override
	public Object getObject(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getObject");
	}

	@Override
	public Ref getRef(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getRef");
	}

	@Override
	public Ref getRef(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getRef");
	}

	/**
	 * getRow() throws instead of returning 0, so a subclass that tracks its position must expose
	 * it by overriding. The position queries isFirst, isLast, isBeforeFirst and isAfterLast
	 * likewise have no position state here to read.
	 */
	@Override
	public int getRow() throws SQLException {
		throw new SQLFeatureNotSupportedException("getRow");
	}

	@Override
	public RowId getRowId(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getRowId");
	}

	@Override
	public RowId getRowId(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getRowId");
	}

	@Override
	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getSQLXML");
	}

	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getSQLXML");
	}

	@Override
	public short getShort(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getShort");
	}

	@Override
	public short getShort(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getShort");
	}

	/**
	 * No statement reference is stored, so there is nothing to return. A subclass that knows the
	 * statement that produced it must override this to report it.
	 */
	@Override
	public Statement getStatement() throws SQLException {
		throw new SQLFeatureNotSupportedException("getStatement");
	}

	@Override
	public String getString(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getString");
	}

	/**
	 * columnIndex is not range-checked: getString(0) and getString(1) produce the identical
	 * exception. Any 1-based index validation therefore belongs in the overriding subclass.
	 */
	@Override
	public String getString(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getString");
	}

	@Override
	public Time getTime(String columnLabel, Calendar cal) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTime");
	}

	@Override
	public Time getTime(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTime");
	}

	@Override
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTime");
	}

	@Override
	public Time getTime(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTime");
	}

	@Override
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTimestamp");
	}

	@Override
	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTimestamp");
	}

	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTimestamp");
	}

	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getTimestamp");
	}

	/**
	 * As with getConcurrency, no TYPE_FORWARD_ONLY default exists. A caller cannot learn whether
	 * scrolling is available without catching this exception or relying on a subclass override.
	 */
	@Override
	public int getType() throws SQLException {
		throw new SQLFeatureNotSupportedException("getType");
	}

	@Override
	public URL getURL(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getURL");
	}

	@Override
	public URL getURL(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getURL");
	}

	/**
	 * Each stream getter (ASCII, binary, character, national character and this one) throws before
	 * creating any stream. No InputStream or Reader is opened here that a caller would need to
	 * close.
	 */
	@Override
	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("getUnicodeStream");
	}

	@Override
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("getUnicodeStream");
	}

	/**
	 * Throwing here is not the same as returning null for an empty chain. Code that reads warnings
	 * after fetching rows must either catch this exception or rely on a subclass override.
	 */
	@Override
	public SQLWarning getWarnings() throws SQLException {
		throw new SQLFeatureNotSupportedException("getWarnings");
	}

	@Override
	public void insertRow() throws SQLException {
		throw new SQLFeatureNotSupportedException("insertRow");
	}

	@Override
	public boolean isAfterLast() throws SQLException {
		throw new SQLFeatureNotSupportedException("isAfterLast");
	}

	@Override
	public boolean isBeforeFirst() throws SQLException {
		throw new SQLFeatureNotSupportedException("isBeforeFirst");
	}

	/**
	 * No closed flag sits behind close(), so isClosed() has no answer to give. A subclass that
	 * overrides close() to track closing should answer this method from the same field.
	 */
	@Override
	public boolean isClosed() throws SQLException {
		throw new SQLFeatureNotSupportedException("isClosed");
	}

	@Override
	public boolean isFirst() throws SQLException {
		throw new SQLFeatureNotSupportedException("isFirst");
	}

	@Override
	public boolean isLast() throws SQLException {
		throw new SQLFeatureNotSupportedException("isLast");
	}

	/**
	 * isWrapperFor and unwrap both throw, even when asked about ResultSet.class itself. Reaching
	 * subclass-specific methods through unwrapping therefore requires overriding both.
	 */
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new SQLFeatureNotSupportedException("isWrapperFor");
	}

	@Override
	public boolean last() throws SQLException {
		throw new SQLFeatureNotSupportedException("last");
	}

	@Override
	public void moveToCurrentRow() throws SQLException {
		throw new SQLFeatureNotSupportedException("moveToCurrentRow");
	}

	@Override
	public void moveToInsertRow() throws SQLException {
		throw new SQLFeatureNotSupportedException("moveToInsertRow");
	}

	/**
	 * next() drives any row loop, so with this body, while (rs.next()) throws on its very first
	 * test. A subclass that yields rows must override it, and previous, first and last stay
	 * unavailable unless they are overridden as well.
	 */
	@Override
	public boolean next() throws SQLException {
		throw new SQLFeatureNotSupportedException("next");
	}

	@Override
	public boolean previous() throws SQLException {
		throw new SQLFeatureNotSupportedException("previous");
	}

	@Override
	public void refreshRow() throws SQLException {
		throw new SQLFeatureNotSupportedException("refreshRow");
	}

	/**
	 * As in absolute, the rows value is unchecked. relative(0), which would mean staying on the
	 * current row, throws just as readily as relative(5).
	 */
	@Override
	public boolean relative(int rows) throws SQLException {
		throw new SQLFeatureNotSupportedException("relative");
	}

	@Override
	public boolean rowDeleted() throws SQLException {
		throw new SQLFeatureNotSupportedException("rowDeleted");
	}

	@Override
	public boolean rowInserted() throws SQLException {
		throw new SQLFeatureNotSupportedException("rowInserted");
	}

	@Override
	public boolean rowUpdated() throws SQLException {
		throw new SQLFeatureNotSupportedException("rowUpdated");
	}

	/**
	 * Any direction value, including ResultSet.FETCH_FORWARD, is rejected without inspection.
	 * Callers that set fetch hints unconditionally fail here.
	 */
	@Override
	public void setFetchDirection(int direction) throws SQLException {
		throw new SQLFeatureNotSupportedException("setFetchDirection");
	}

	/**
	 * setFetchSize(0) and setFetchSize(100) throw alike, and the rows value is never stored.
	 * getFetchSize therefore has nothing to return and throws as well.
	 */
	@Override
	public void setFetchSize(int rows) throws SQLException {
		throw new SQLFeatureNotSupportedException("setFetchSize");
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new SQLFeatureNotSupportedException("unwrap");
	}

	@Override
	public void updateArray(String columnLabel, Array x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateArray");
	}

	@Override
	public void updateArray(int columnIndex, Array x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateArray");
	}

	/**
	 * The int and long length forms are separate methods. A call such as updateAsciiStream("c",
	 * in, 10) binds at compile time to this int form because 10 is an int literal, so overriding
	 * only the long form leaves this one throwing.
	 */
	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateAsciiStream");
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateAsciiStream");
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateAsciiStream");
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateAsciiStream");
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateAsciiStream");
	}

	/**
	 * No update method here reads or closes the stream it is given. Ownership stays with the
	 * caller, who still has to close the stream after the exception.
	 */
	@Override
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateAsciiStream");
	}

	@Override
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBigDecimal");
	}

	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBigDecimal");
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBinaryStream");
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBinaryStream");
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBinaryStream");
	}

	/**
	 * A length of 1024 written as an int selects this form through overload resolution. A length
	 * held in a long, such as 1024L, reaches the long form instead.
	 */
	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBinaryStream");
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBinaryStream");
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBinaryStream");
	}

	/**
	 * For each column key there are three independent updateBlob shapes: stream with length,
	 * stream without length, and Blob. Supporting Blob values alone still leaves the stream forms
	 * throwing.
	 */
	@Override
	public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBlob");
	}

	@Override
	public void updateBlob(String columnLabel, InputStream x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBlob");
	}

	@Override
	public void updateBlob(String columnLabel, Blob x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBlob");
	}

	@Override
	public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBlob");
	}

	@Override
	public void updateBlob(int columnIndex, InputStream x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBlob");
	}

	@Override
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBlob");
	}

	/**
	 * This class has no row buffer, so update calls have nowhere to stage values before updateRow.
	 * A subclass that adds updates must hold the pending values itself.
	 */
	@Override
	public void updateBoolean(String columnLabel, boolean x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBoolean");
	}

	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBoolean");
	}

	@Override
	public void updateByte(String columnLabel, byte x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateByte");
	}

	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateByte");
	}

	@Override
	public void updateBytes(String columnLabel, byte[] x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBytes");
	}

	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateBytes");
	}

	/**
	 * The Reader is left untouched. A length of 0 is rejected exactly like any other length,
	 * because the length is never read.
	 */
	@Override
	public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateCharacterStream");
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateCharacterStream");
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateCharacterStream");
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateCharacterStream");
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateCharacterStream");
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateCharacterStream");
	}

	@Override
	public void updateClob(String columnLabel, Reader x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateClob");
	}

	@Override
	public void updateClob(String columnLabel, Reader x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateClob");
	}

	@Override
	public void updateClob(String columnLabel, Clob x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateClob");
	}

	@Override
	public void updateClob(int columnIndex, Reader x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateClob");
	}

	@Override
	public void updateClob(int columnIndex, Reader x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateClob");
	}

	@Override
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateClob");
	}

	/**
	 * java.sql.ResultSet declares no Calendar variant of updateDate, so this pair is the only date
	 * setter. Both forms reject null and non-null dates alike.
	 */
	@Override
	public void updateDate(String columnLabel, Date x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateDate");
	}

	@Override
	public void updateDate(int columnIndex, Date x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateDate");
	}

	@Override
	public void updateDouble(String columnLabel, double x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateDouble");
	}

	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateDouble");
	}

	@Override
	public void updateFloat(String columnLabel, float x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateFloat");
	}

	@Override
	public void updateFloat(int columnIndex, float x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateFloat");
	}

	@Override
	public void updateInt(String columnLabel, int x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateInt");
	}

	@Override
	public void updateInt(int columnIndex, int x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateInt");
	}

	@Override
	public void updateLong(String columnLabel, long x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateLong");
	}

	@Override
	public void updateLong(int columnIndex, long x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateLong");
	}

	/**
	 * The national-character stream setter comes only in long-length and no-length forms, unlike
	 * updateCharacterStream, which also has an int form. That leaves one fewer overload per column
	 * key to override.
	 */
	@Override
	public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNCharacterStream");
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNCharacterStream");
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNCharacterStream");
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNCharacterStream");
	}

	@Override
	public void updateNClob(String columnLabel, Reader x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNClob");
	}

	@Override
	public void updateNClob(String columnLabel, Reader x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNClob");
	}

	@Override
	public void updateNClob(String columnLabel, NClob x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNClob");
	}

	@Override
	public void updateNClob(int columnIndex, Reader x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNClob");
	}

	@Override
	public void updateNClob(int columnIndex, Reader x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNClob");
	}

	@Override
	public void updateNClob(int columnIndex, NClob x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNClob");
	}

	@Override
	public void updateNString(String columnLabel, String x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNString");
	}

	@Override
	public void updateNString(int columnIndex, String x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNString");
	}

	/**
	 * updateNull is the route for writing a null into a primitive column. It throws like the typed
	 * setters, so a subclass that updates nullable primitive columns must override it alongside
	 * them.
	 */
	@Override
	public void updateNull(String columnLabel) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNull");
	}

	@Override
	public void updateNull(int columnIndex) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateNull");
	}

	/**
	 * scaleOrLength is not interpreted. updateObject("price", value, 2) and updateObject("price",
	 * value) fail the same way, and the extra argument only matters once a subclass overrides this
	 * form.
	 */
	@Override
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateObject");
	}

	@Override
	public void updateObject(String columnLabel, Object x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateObject");
	}

	@Override
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateObject");
	}

	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateObject");
	}

	@Override
	public void updateRef(String columnLabel, Ref x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateRef");
	}

	@Override
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateRef");
	}

	/**
	 * updateRow is where staged changes would be applied to the current row. If a subclass
	 * overrides setters but not this method, the values they accept have no path to being applied.
	 */
	@Override
	public void updateRow() throws SQLException {
		throw new SQLFeatureNotSupportedException("updateRow");
	}

	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateRowId");
	}

	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateRowId");
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateSQLXML");
	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateSQLXML");
	}

	@Override
	public void updateShort(String columnLabel, short x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateShort");
	}

	@Override
	public void updateShort(int columnIndex, short x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateShort");
	}

	/**
	 * Null, empty and non-empty strings are rejected identically. Nothing here distinguishes an
	 * empty value from SQL NULL.
	 */
	@Override
	public void updateString(String columnLabel, String x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateString");
	}

	@Override
	public void updateString(int columnIndex, String x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateString");
	}

	@Override
	public void updateTime(String columnLabel, Time x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateTime");
	}

	@Override
	public void updateTime(int columnIndex, Time x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateTime");
	}

	@Override
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateTimestamp");
	}

	@Override
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		throw new SQLFeatureNotSupportedException("updateTimestamp");
	}

	/**
	 * wasNull describes the most recent getter call, but no getter result is recorded here, so it
	 * throws rather than guessing. An override needs to track the null state that its getters set.
	 */
	@Override
	public boolean wasNull() throws SQLException {
		throw new SQLFeatureNotSupportedException("wasNull");
	}
}
