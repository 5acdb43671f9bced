/*
 * Runs one SQL string as a JDBC prepared statement over the spreadsheet connection. The
 * constructor parses the SQL once. For an INSERT it keeps a prepared InsertStatement and a text
 * array with one slot per '?'. The setters fill that array, and it is replaced by a fresh one
 * after each row is inserted or batched. executeUpdate hands the array to the InsertStatement as
 * one row, while addBatch pairs values with column names and queues them in a BatchInsertTool that
 * executeBatch submits. For any other SQL the execute methods pass the stored string to the
 * inherited statement methods, and the parameter array stays empty.
 */
package com.torrimex.jdbc.driver.google.spreadsheet;

import com.torrimex.jdbc.common.ValueMetaData;
import com.torrimex.jdbc.common.parser.InsertMetaData;
import com.torrimex.jdbc.common.parser.Parser;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLType;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Prepared statement. An INSERT takes its '?' values from the setters: executeUpdate writes one row
 * through the list feed, addBatch and executeBatch write the rows through a {@link BatchInsertTool}.
 * Any other statement runs as with {@link SpreadsheetSatement}.
 */
public class SpreadsheetPrepareStatement extends SpreadsheetSatement implements PreparedStatement
{

	/**
	 * The SQL text as given; the non-INSERT paths run it unchanged, since only an INSERT has its
	 * parameters filled in.
	 */
	private final String sql;

	/**
	 * The prepared INSERT, or null when the statement is no INSERT.
	 */
	private InsertStatement insert;

	/**
	 * The parameter values of the current row, as text.
	 */
	private String[] row = new String[0];

	/**
	 * Created on the first INSERT addBatch and kept for later batches, so it stays null until a
	 * row is batched.
	 */
	private BatchInsertTool batchInsertTool;

	/**
	 * Rows queued since the last executeBatch or clearBatch; zero lets executeBatch return early
	 * without touching batchInsertTool, which may still be null.
	 */
	private int batchRows = 0;

	/**
	 * Parsing and prepare run here at construction, not at execution. When the parser returns no
	 * INSERT metadata, insert stays null and row keeps its empty array.
	 */
	public SpreadsheetPrepareStatement(SpreadsheetConnection connection, String sql) throws SQLException
	{
		super(connection);
		this.sql = sql;
		InsertMetaData insertParser = new Parser(sql).getInsertMetaData();
		if (insertParser != null)
		{
			insert = new InsertStatement(insertParser);
			insert.prepare();
			// initNewRow supplies the array whose length set uses as the parameter count.
			row = insert.initNewRow();
		}
	}

	/**
	 * Stores one parameter as text at the zero-based slot parameterIndex - 1. With no INSERT the
	 * array is empty, so every setter fails the range check, e.g. setInt(1, 5) reports "Parameter
	 * index out of range: 1 (0 parameters)".
	 */
	private void set(int parameterIndex, Object value) throws SQLException
	{
		if (parameterIndex < 1 || parameterIndex > row.length)
		{
			throw new SpreadsheetException("Parameter index out of range: " + parameterIndex + " (" + row.length + " parameters)");
		}
		// BigDecimal uses toPlainString so no exponent reaches the sheet: new BigDecimal("1E+3")
		// is stored as "1000", where toString would give "1E+3".
		if (value instanceof BigDecimal)
		{
			row[parameterIndex - 1] = ((BigDecimal) value).toPlainString();
		}
		else
		{
			// Other objects use toString, e.g. a java.sql.Date becomes yyyy-mm-dd; null is kept as
			// null, not as the text "null".
			row[parameterIndex - 1] = value == null ? null : value.toString();
		}
	}

	@Override
	public boolean execute() throws SQLException
	{
		// For an INSERT the single row is written and false is returned, the JDBC signal that the
		// result is an update count rather than a ResultSet.
		if (insert != null)
		{
			executeUpdate();
			return false;
		}
		return execute(sql);
	}

	@Override
	public ResultSet executeQuery() throws SQLException
	{
		// Runs the stored SQL through the inherited query path; the parameter array is not read
		// here.
		return executeQuery(sql);
	}

	@Override
	public int executeUpdate() throws SQLException
	{
		if (insert == null)
		{
			return executeUpdate(sql);
		}
		// The current row is written, then a fresh row comes from initNewRow, so values do not
		// carry over and each row needs all its parameters set again. The count returned for an
		// INSERT is always 1.
		insert.insert(row);
		row = insert.initNewRow();
		return 1;
	}

	@Override
	public void clearParameters() throws SQLException
	{
		// Keeps the parameter count and sets every slot to null.
		row = new String[row.length];
	}

	/**
	 * Adds the current row to the batch: the column of each value takes the parameter's value or the
	 * literal.
	 */
	@Override
	public void addBatch() throws SQLException
	{
		if (insert == null)
		{
			addBatch(sql);
			return;
		}
		if (batchInsertTool == null)
		{
			batchInsertTool = new BatchInsertTool(connection, insert);
		}
		HashMap<String, String> rowData = new HashMap<String, String>();
		// i walks every value of the VALUES list while j advances only on '?' values, so
		// parameters are taken from row in order: for VALUES (?, 'x', ?), column 0 gets row[0],
		// column 1 gets the literal x and column 2 gets row[1].
		int j = 0;
		for (int i = 0; i < insert.statementLstValues.length; i++)
		{
			ValueMetaData vmd = insert.statementLstValues[i];
			Object value = vmd.isParameter() ? row[j++] : vmd.getValue();
			// Value i goes to the column named by metaData[i]. Because the map is keyed by name, a
			// repeated column name keeps only its last value; null stays null.
			rowData.put(insert.metaData[i].getColumnName(), value == null ? null : value.toString());
		}
		batchInsertTool.addRowInBatch(rowData);
		batchRows++;
		// Fresh row after queuing, as in executeUpdate, so the next row starts with every
		// parameter unset.
		row = insert.initNewRow();
	}

	@Override
	public int[] executeBatch() throws SQLException
	{
		if (insert == null)
		{
			return super.executeBatch();
		}
		// With no rows queued the result is empty and batchInsertTool is not used, so this works
		// even before any addBatch.
		if (batchRows == 0)
		{
			return new int[0];
		}
		// The counter is cleared before submitting, so it is zero even when submitBatchContent
		// throws.
		batchRows = 0;
		return batchInsertTool.submitBatchContent();
	}

	@Override
	public void clearBatch() throws SQLException
	{
		// Clears both the inherited batch of SQL strings and any queued INSERT rows, so this
		// covers statements of either kind.
		super.clearBatch();
		if (batchInsertTool != null)
		{
			batchInsertTool.clear();
		}
		batchRows = 0;
	}

	/**
	 * Every parameter is a VARCHAR.
	 */
	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException
	{
		// The count is read once, when this method is called. The param argument of the methods
		// below is not checked against it.
		final int count = row.length;
		return new ParameterMetaData()
		{
			public int getParameterCount() throws SQLException
			{
				return count;
			}

			public int isNullable(int param) throws SQLException
			{
				// parameterNullable and parameterModeIn are the ParameterMetaData constants,
				// reachable because the anonymous class implements that interface.
				return parameterNullable;
			}

			public boolean isSigned(int param) throws SQLException
			{
				return false;
			}

			public int getPrecision(int param) throws SQLException
			{
				return 0;
			}

			public int getScale(int param) throws SQLException
			{
				return 0;
			}

			public int getParameterType(int param) throws SQLException
			{
				return Types.VARCHAR;
			}

			public String getParameterTypeName(int param) throws SQLException
			{
				return "VARCHAR";
			}

			public String getParameterClassName(int param) throws SQLException
			{
				return String.class.getName();
			}

			public int getParameterMode(int param) throws SQLException
			{
				return parameterModeIn;
			}

			public <T> T unwrap(Class<T> iface) throws SQLException
			{
				throw new SQLException("Not a wrapper for " + iface.getName());
			}

			public boolean isWrapperFor(Class<?> iface) throws SQLException
			{
				return false;
			}
		};
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException
	{
		// Null is the JDBC answer when the result columns are not known before execution.
		return null;
	}

	/**
	 * The numeric and boolean setters store String.valueOf text, e.g. setDouble(i, 2.5) stores
	 * "2.5" and setBoolean(i, true) stores "true".
	 */
	@Override
	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		set(parameterIndex, String.valueOf(x));
	}

	@Override
	public void setByte(int parameterIndex, byte x) throws SQLException {
		set(parameterIndex, String.valueOf(x));
	}

	@Override
	public void setShort(int parameterIndex, short x) throws SQLException {
		set(parameterIndex, String.valueOf(x));
	}

	@Override
	public void setInt(int parameterIndex, int x) throws SQLException {
		set(parameterIndex, String.valueOf(x));
	}

	@Override
	public void setLong(int parameterIndex, long x) throws SQLException {
		set(parameterIndex, String.valueOf(x));
	}

	@Override
	public void setFloat(int parameterIndex, float x) throws SQLException {
		set(parameterIndex, String.valueOf(x));
	}

	@Override
	public void setDouble(int parameterIndex, double x) throws SQLException {
		set(parameterIndex, String.valueOf(x));
	}

	@Override
	public void setURL(int parameterIndex, URL x) throws SQLException {
		// This setter and the stream, byte array, LOB, array, ref, row id and XML setters below
		// all throw SQLFeatureNotSupportedException; only text and simple objects are accepted.
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setArray(int parameterIndex, Array x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * The Calendar argument is not used; the value is stored by its own toString, e.g. "13:45:00"
	 * for a Time.
	 */
	@Override
	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
		set(parameterIndex, x);
	}

	@Override
	public void setTime(int parameterIndex, Time x) throws SQLException {
		set(parameterIndex, x);
	}

	/**
	 * The Calendar is ignored here too, so the date text is always yyyy-mm-dd whatever the
	 * calendar's time zone.
	 */
	@Override
	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
		set(parameterIndex, x);
	}

	@Override
	public void setDate(int parameterIndex, Date x) throws SQLException {
		set(parameterIndex, x);
	}

	/**
	 * Both setNull forms ignore the SQL type and store null in the slot.
	 */
	@Override
	public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
		set(parameterIndex, null);
	}

	@Override
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		set(parameterIndex, null);
	}

	@Override
	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
		set(parameterIndex, x);
	}

	@Override
	public void setString(int parameterIndex, String x) throws SQLException {
		set(parameterIndex, x);
	}

	@Override
	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * The Calendar is unused; Timestamp text has the form yyyy-mm-dd hh:mm:ss.fffffffff.
	 */
	@Override
	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
		set(parameterIndex, x);
	}

	@Override
	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
		set(parameterIndex, x);
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * Every setObject form ignores target type and scale and goes through set, so a BigDecimal
	 * still gets plain text and other objects get their toString.
	 */
	@Override
	public void setObject(int parameterIndex, Object x) throws SQLException {
		set(parameterIndex, x);
	}

	@Override
	public void setObject(int parameterIndex, Object x, SQLType targetSqlType, int scaleOrLength) throws SQLException {
		set(parameterIndex, x);
	}

	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
		set(parameterIndex, x);
	}

	@Override
	public void setObject(int parameterIndex, Object x, SQLType targetSqlType) throws SQLException {
		set(parameterIndex, x);
	}

	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
		set(parameterIndex, x);
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setRef(int parameterIndex, Ref x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setBlob(int parameterIndex, Blob x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setClob(int parameterIndex, Clob x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setClob(int parameterIndex, Reader reader) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setRowId(int parameterIndex, RowId x) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * Stored the same way as setString, with no separate national character handling.
	 */
	@Override
	public void setNString(int parameterIndex, String value) throws SQLException {
		set(parameterIndex, value);
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setNClob(int parameterIndex, NClob value) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public long executeLargeUpdate() throws SQLException {
		// The long count form is not supported; executeUpdate returns the int count.
		throw new SQLFeatureNotSupportedException();
	}
}
