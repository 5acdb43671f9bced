/*
 * Acts as a PreparedStatement that sends executed rows to in-memory result sets instead of a
 * database. Each name given to the constructor gets its own bounded queue and a FifoResultSet
 * reading from that queue. The setColumn methods build one ColumnMetadata, which sizes every new
 * row and describes both parameters and result columns. Setters fill currentRow. executeUpdate
 * copies that row to every queue, and executeBatch copies all batched rows. end, which close also
 * calls, sends a stop marker and blocks until each attached reader has consumed it. Result sets
 * are fetched by name through getResultSet or the NotFetchedResultSetBindI adapter, and closing
 * one detaches its queue.
 */
package com.zenriza.runtime.api.impl.jdbc;

import com.zenriza.engine.common.objects.NotFetchedResultSetBindI;
import com.zenriza.runtime.api.impl.jdbc.fifo.BlockingQueueWithWait;
import com.zenriza.runtime.api.impl.jdbc.fifo.ColumnMetadata;
import com.zenriza.runtime.api.impl.jdbc.fifo.FifoResultSet;
import com.zenriza.runtime.api.impl.jdbc.fifo.FifoRow;
import com.zenriza.runtime.api.impl.jdbc.fifo.PreparedStatementImpl;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

public class JdbcPreparedStatementToResultSet extends PreparedStatementImpl{
	/**
	 * Shared by the statement and every result set it feeds: it sizes each new row and describes
	 * both parameters and result columns.
	 */
	ColumnMetadata cm;

	// construction
	private Map<String,BlockingQueueWithWait<FifoRow>> queues = new ConcurrentHashMap<String, BlockingQueueWithWait<FifoRow>>();
	public JdbcPreparedStatementToResultSet(final String... names) throws SQLException {
		cm = new ColumnMetadata();

		for (final String name : names) {
			BlockingQueueWithWait<FifoRow> queue;
			try {
				// Each queue holds at most 1000 rows. Once a reader falls that far behind, put
				// blocks the writing thread until the reader takes one.
				queue = new BlockingQueueWithWait<FifoRow>(new ArrayBlockingQueue<FifoRow>(1000),FifoRow.class);
			} catch (InterruptedException e) {
				throw new SQLException(e);
			} catch (InstantiationException e) {
				throw new SQLException(e);
			} catch (IllegalAccessException e) {
				throw new SQLException(e);
			}

			queues.put(name,queue);
			// Closing the result set removes its entry from both maps. This stops further rows
			// being queued for it and makes later lookups of this name throw.
			FifoResultSet rs =new FifoResultSet(cm,queue) {
				@Override
				public void close() throws SQLException {
					JdbcPreparedStatementToResultSet.this.resultSets.remove(name);
					JdbcPreparedStatementToResultSet.this.queues.remove(name);
					super.close();
				};
			};
			resultSets.put(name,rs);
		}
	}
	
	/**
	 * Set by end so the stop marker is sent and awaited only once, even when end is followed by
	 * close.
	 */
	boolean lastRowIsSend = false;
	/**
	 * Row being filled by the setters. checkCurrentRow creates it lazily, and it is replaced after
	 * each executeUpdate or addBatch.
	 */
	FifoRow currentRow; 


	/**
	 * Hook run before add and addAll queue anything. It does nothing here, so an override can
	 * check state or throw before any row is queued.
	 */
	public void handleBeforeAdd() throws SQLException{
		
	}

	/**
	 * Marker compared by identity in add. It is never put into a queue; instead each queue is
	 * given its own end element.
	 */
	public static final FifoRow stopRow = new FifoRow(0);
	private void add(FifoRow row) throws SQLException 
	{
		handleBeforeAdd();
		try {

			// The same row object goes to every queue, so readers share it. This is why
			// clearParameters creates a fresh row after each send instead of reusing the sent one.
			for (BlockingQueueWithWait<FifoRow> queue : queues.values()) {
				if (row == stopRow)
					queue.end();
				else
					queue.put(row);
			}
		} catch (InterruptedException e) {
			throw new SQLException(e);
		}
	}

	private void waitAck() throws SQLException 
	{
		// Snapshot of the queues, so result sets that close during the wait, and remove their
		// queue from the map, do not disturb the loop.
		List<BlockingQueueWithWait<FifoRow>> list = new ArrayList<BlockingQueueWithWait<FifoRow>>();
		list.addAll(queues.values());
		for (BlockingQueueWithWait<FifoRow> queue : list) {
			try {
				// Blocks until this queue's reader has taken its end element.
				queue.waitForEnd();
			} catch (InterruptedException e) {
				throw new SQLException(e);
			}
		}
	}

	private void addAll(List<FifoRow> rows) throws SQLException 
	{
		handleBeforeAdd();
		try {

			// Each queue receives the whole list in order before the next queue gets any row, so a
			// full queue delays delivery to the rest.
			for (BlockingQueueWithWait<FifoRow> queue : queues.values()) {
				for (FifoRow row : rows) {
					queue.put(row);
				}
			}
		} catch (InterruptedException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Sends the end marker to every queue, then blocks until all readers still attached have
	 * reached it.
	 */
	public void end() throws SQLException {
		if (!lastRowIsSend)
		{
			lastRowIsSend = true;			
			add(stopRow);
			waitAck();
		}
	}


	@Override
	public void clearBatch() throws SQLException {
		batch.clear();
		clearParameters();
	}

	@Override
	public void setString(int parameterIndex, String value)
			throws SQLException {
		checkCurrentRow();
		currentRow.setString(parameterIndex, value);
	}



	@Override
	public void setBoolean(int parameterIndex, boolean value) throws SQLException
	{
		checkCurrentRow();
		currentRow.setBoolean(parameterIndex,value);
	}

	@Override
	public void setDouble(int parameterIndex, double value) throws SQLException {
		checkCurrentRow();
		currentRow.setDouble(parameterIndex, value);
	}

	@Override
	public void setDate(int parameterIndex, Date value) throws SQLException {
		checkCurrentRow();
		currentRow.setDate(parameterIndex, value);
	}

	@Override
	public void setTime(int parameterIndex, Time value) throws SQLException {
		checkCurrentRow();
		currentRow.setTime(parameterIndex, value);
	}

	@Override
	public void setTimestamp(int parameterIndex, Timestamp value)
			throws SQLException {
		checkCurrentRow();
		currentRow.setTimestamp(parameterIndex, value);
	}

	@Override
	public void setBigDecimal(int parameterIndex, BigDecimal value)
			throws SQLException {
		checkCurrentRow();
		currentRow.setBigDecimal(parameterIndex, value);
	}

	@Override
	public void setBytes(int parameterIndex, byte[] value) throws SQLException {
		checkCurrentRow();
		currentRow.setBytes(parameterIndex, value);
	}

	@Override
	public void clearParameters() throws SQLException {
		// Creates a new row sized to the column count at this moment, e.g. 3 after setColumn(3,
		// ...). Rows already queued keep their own object.
		currentRow = new FifoRow(cm.getColumnCount());
	}

	List<FifoRow> batch = new ArrayList<FifoRow>();
	@Override
	public void addBatch() throws SQLException {
		checkCurrentRow();
		// The row object itself is stored, so the following clearParameters is what keeps later
		// setters from altering it.
		batch.add(currentRow);
		clearParameters();
	}

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		// The same object serves as parameter and result metadata, so parameter i is column i.
		return cm;
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		return cm;
	}

	boolean isClosed = false;
	@Override
	public void close() throws SQLException {
		if (!isClosed)
		{
			isClosed = true;
			// Sends the end marker and waits for readers before dropping fields. A second close
			// does nothing.
			end(); 
			currentRow = null;
			if (batch != null) batch.clear();
			batch = null;
			cm = null;
		}
	}

	@Override
	public int executeUpdate() throws SQLException {
		checkCurrentRow();
		add(currentRow);
		clearParameters();
		// Counts as one affected row, which has gone to the queue of every open result set.
		return 1;
	}

	Map<String,FifoResultSet> resultSets = Collections.synchronizedMap(new HashMap<String, FifoResultSet>()); 
	
	public ResultSet getResultSet(String id) throws SQLException
	{

		ResultSet rs = resultSets.get(id);
		if (rs != null)
		{
			return rs;
		}
		throw new SQLException("resultSet: "+id+" doesn't exists");
	}

	@Override
	public int[] executeBatch() throws SQLException {
		// Size is taken before clearBatch empties the list. For example, three batched rows give
		// {1, 1, 1}.
		int i = batch.size();
		addAll(batch);
		clearBatch();
		int[] ret = new int[i];
		for (int j = 0; j < ret.length; j++) {
			ret[j] = 1;
		}
		return ret;
	}

	public void setColumn(int position, String columnName) throws SQLFeatureNotSupportedException {
		// Without a type, the column is declared VARCHAR.
		setColumn(position, columnName,"VARCHAR");
	}

	public void setColumn(int position, String columnName, String dataType) throws SQLFeatureNotSupportedException {
		cm.setColumnName(position, columnName);
		cm.setColumnType(position, dataType);
	}

	public void setColumn(int position, String columnName, String dataType, int precision) throws SQLFeatureNotSupportedException {
		setColumn(position, columnName, dataType);
		cm.setColumnPrecision(position, precision);		
	}

	public void setColumn(int position, String columnName, String dataType, int precision, int scale) throws SQLFeatureNotSupportedException {
		setColumn(position, columnName, dataType, precision);
		cm.setColumnScale(position, scale);		
	}

	public void setColumnName(int position, String columnName) {
		cm.setColumnName(position, columnName);
	}

	public void setColumnPrecision(int position, int precision) {
		cm.setColumnPrecision(position, precision);
	}

	public void setColumnsName(String columnNames, String separator) {
		// split treats the separator as a regular expression. For example, "id, name" with ","
		// names column 1 "id" and column 2 "name" after trimming.
		String[] names = columnNames.split(separator);
		for (int i = 0; i < names.length; i++) {
			setColumnName(i + 1, names[i].trim());
		}
	}

	public void setColumnsPrecision(
			String precisions, String separator) {
		String[] parts = precisions.split(separator);
		for (int i = 0; i < parts.length; i++) {
			// Each part must parse as an int, otherwise a NumberFormatException escapes this
			// method.
			setColumnPrecision(i + 1, Integer.valueOf(parts[i].trim()));
		}
	}

	void checkCurrentRow() throws SQLException {
		// Starts the first row lazily, so setters work without an explicit clearParameters.
		if (currentRow == null)
		{
			clearParameters();
		}
	}

	@Override
	public void setInt(int parameterIndex, int value) throws SQLException {
		checkCurrentRow();
		currentRow.setInt(parameterIndex, value);
	}

	@Override
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		checkCurrentRow();
		// The SQL type argument is not used; only the position is marked null.
		currentRow.setNull(parameterIndex);
	}

	@Override
	public void setLong(int parameterIndex, long value) throws SQLException {
		checkCurrentRow();
		currentRow.setLong(parameterIndex, value);
	}

	public void setColumnsType(String columnTypes, String separator) throws SQLFeatureNotSupportedException {
		String[] parts = columnTypes.split(separator);
		for (int i = 0; i < parts.length; i++) {
			// Each part must be a type name ColumnMetadata knows. Otherwise
			// SQLFeatureNotSupportedException stops the loop, leaving the earlier columns already
			// set.
			setColumnType(i + 1, parts[i].trim());
		}		
	}

	public void setColumnType(int position, String type) throws SQLFeatureNotSupportedException {
		cm.setColumnType(position, type);
	}

	public void setColumnType(int position, int type) throws SQLFeatureNotSupportedException {
		cm.setColumnType(position, type);
	}

	@Override
	public void setObject(int index, Object value) throws SQLException {
		checkCurrentRow();
		currentRow.setObject(index, value);
	}

	/**
	 * Exposes the result sets fed by this statement through the NotFetchedResultSetBindI interface.
	 */
	public NotFetchedResultSetBindI getNotFetchedResultSetBindI() {
		return new NotFetchedResultSetBindI() {
			
			@Override
			public ResultSet initResultSet(String id) throws SQLException {
				return JdbcPreparedStatementToResultSet.this.getResultSet(id);
			}
			
			@Override
			public ResultSet getResultSet(String id) throws SQLException {
				return JdbcPreparedStatementToResultSet.this.getResultSet(id);
			}
			
			@Override
			public void closeResultSet(String id) throws SQLException {
				// Closing removes the id from the statement, so a second close of the same id
				// throws in getResultSet.
				ResultSet rs = JdbcPreparedStatementToResultSet.this.getResultSet(id);
				if (rs != null)
				{
					rs.close();
				}
			}
		};
	}

}
