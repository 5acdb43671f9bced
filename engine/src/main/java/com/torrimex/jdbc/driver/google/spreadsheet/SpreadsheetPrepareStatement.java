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

	private final String sql;

	/**
	 * The prepared INSERT, or null when the statement is no INSERT.
	 */
	private InsertStatement insert;

	/**
	 * The parameter values of the current row, as text.
	 */
	private String[] row = new String[0];

	private BatchInsertTool batchInsertTool;

	private int batchRows = 0;

	public SpreadsheetPrepareStatement(SpreadsheetConnection connection, String sql) throws SQLException
	{
		super(connection);
		this.sql = sql;
		InsertMetaData insertParser = new Parser(sql).getInsertMetaData();
		if (insertParser != null)
		{
			insert = new InsertStatement(insertParser);
			insert.prepare();
			row = insert.initNewRow();
		}
	}

	private void set(int parameterIndex, Object value) throws SQLException
	{
		if (parameterIndex < 1 || parameterIndex > row.length)
		{
			throw new SpreadsheetException("Parameter index out of range: " + parameterIndex + " (" + row.length + " parameters)");
		}
		if (value instanceof BigDecimal)
		{
			row[parameterIndex - 1] = ((BigDecimal) value).toPlainString();
		}
		else
		{
			row[parameterIndex - 1] = value == null ? null : value.toString();
		}
	}

	@Override
	public boolean execute() throws SQLException
	{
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
		return executeQuery(sql);
	}

	@Override
	public int executeUpdate() throws SQLException
	{
		if (insert == null)
		{
			return executeUpdate(sql);
		}
		insert.insert(row);
		row = insert.initNewRow();
		return 1;
	}

	@Override
	public void clearParameters() throws SQLException
	{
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
		int j = 0;
		for (int i = 0; i < insert.statementLstValues.length; i++)
		{
			ValueMetaData vmd = insert.statementLstValues[i];
			Object value = vmd.isParameter() ? row[j++] : vmd.getValue();
			rowData.put(insert.metaData[i].getColumnName(), value == null ? null : value.toString());
		}
		batchInsertTool.addRowInBatch(rowData);
		batchRows++;
		row = insert.initNewRow();
	}

	@Override
	public int[] executeBatch() throws SQLException
	{
		if (insert == null)
		{
			return super.executeBatch();
		}
		if (batchRows == 0)
		{
			return new int[0];
		}
		batchRows = 0;
		return batchInsertTool.submitBatchContent();
	}

	@Override
	public void clearBatch() throws SQLException
	{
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
		final int count = row.length;
		return new ParameterMetaData()
		{
			public int getParameterCount() throws SQLException
			{
				return count;
			}

			public int isNullable(int param) throws SQLException
			{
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
		return null;
	}

	@Override
	public void setBoolean(int p0, boolean p1) throws SQLException {
		set(p0, String.valueOf(p1));
	}

	@Override
	public void setByte(int p0, byte p1) throws SQLException {
		set(p0, String.valueOf(p1));
	}

	@Override
	public void setShort(int p0, short p1) throws SQLException {
		set(p0, String.valueOf(p1));
	}

	@Override
	public void setInt(int p0, int p1) throws SQLException {
		set(p0, String.valueOf(p1));
	}

	@Override
	public void setLong(int p0, long p1) throws SQLException {
		set(p0, String.valueOf(p1));
	}

	@Override
	public void setFloat(int p0, float p1) throws SQLException {
		set(p0, String.valueOf(p1));
	}

	@Override
	public void setDouble(int p0, double p1) throws SQLException {
		set(p0, String.valueOf(p1));
	}

	@Override
	public void setURL(int p0, URL p1) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setArray(int p0, Array p1) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setTime(int p0, Time p1, Calendar p2) throws SQLException {
		set(p0, p1);
	}

	@Override
	public void setTime(int p0, Time p1) throws SQLException {
		set(p0, p1);
	}

	@Override
	public void setDate(int p0, Date p1, Calendar p2) throws SQLException {
		set(p0, p1);
	}

	@Override
	public void setDate(int p0, Date p1) throws SQLException {
		set(p0, p1);
	}

	@Override
	public void setNull(int p0, int p1, String p2) throws SQLException {
		set(p0, null);
	}

	@Override
	public void setNull(int p0, int p1) throws SQLException {
		set(p0, null);
	}

	@Override
	public void setBigDecimal(int p0, BigDecimal p1) throws SQLException {
		set(p0, p1);
	}

	@Override
	public void setString(int p0, String p1) throws SQLException {
		set(p0, p1);
	}

	@Override
	public void setBytes(int p0, byte[] p1) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setTimestamp(int p0, Timestamp p1, Calendar p2) throws SQLException {
		set(p0, p1);
	}

	@Override
	public void setTimestamp(int p0, Timestamp p1) throws SQLException {
		set(p0, p1);
	}

	@Override
	public void setAsciiStream(int p0, InputStream p1) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setAsciiStream(int p0, InputStream p1, int p2) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setAsciiStream(int p0, InputStream p1, long p2) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setUnicodeStream(int p0, InputStream p1, int p2) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setBinaryStream(int p0, InputStream p1) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setBinaryStream(int p0, InputStream p1, long p2) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setBinaryStream(int p0, InputStream p1, int p2) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setObject(int p0, Object p1) throws SQLException {
		set(p0, p1);
	}

	@Override
	public void setObject(int p0, Object p1, SQLType p2, int p3) throws SQLException {
		set(p0, p1);
	}

	@Override
	public void setObject(int p0, Object p1, int p2, int p3) throws SQLException {
		set(p0, p1);
	}

	@Override
	public void setObject(int p0, Object p1, SQLType p2) throws SQLException {
		set(p0, p1);
	}

	@Override
	public void setObject(int p0, Object p1, int p2) throws SQLException {
		set(p0, p1);
	}

	@Override
	public void setCharacterStream(int p0, Reader p1, int p2) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setCharacterStream(int p0, Reader p1) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setCharacterStream(int p0, Reader p1, long p2) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setRef(int p0, Ref p1) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setBlob(int p0, Blob p1) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setBlob(int p0, InputStream p1) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setBlob(int p0, InputStream p1, long p2) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setClob(int p0, Clob p1) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setClob(int p0, Reader p1, long p2) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setClob(int p0, Reader p1) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setRowId(int p0, RowId p1) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setNString(int p0, String p1) throws SQLException {
		set(p0, p1);
	}

	@Override
	public void setNCharacterStream(int p0, Reader p1) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setNCharacterStream(int p0, Reader p1, long p2) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setNClob(int p0, Reader p1, long p2) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setNClob(int p0, Reader p1) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setNClob(int p0, NClob p1) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setSQLXML(int p0, SQLXML p1) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public long executeLargeUpdate() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}
}
