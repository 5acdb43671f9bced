/*
 * Implements a JDBC Statement over a spreadsheet service: SQL text goes through Parser, and the
 * first recognised kind of statement decides the path. SELECT resolves one table to a worksheet,
 * checks it through the connection's DatabaseMetaData, builds column metadata and returns a
 * CommonResultSet whose rows RowDataReaderImpl pulls page by page from a ListQuery. TRUNCATE has
 * the connection empty the worksheet, and INSERT builds one ListEntry per row in InsertStatement,
 * either directly or grouped through BatchInsertTool in executeBatch. The statement holds the
 * latest result set, the queued batch texts and the fetch size, which each new result set copies
 * when it is created.
 */
package com.torrimex.jdbc.driver.google.spreadsheet;

import com.google.gdata.client.spreadsheet.ListQuery;
import com.google.gdata.data.spreadsheet.ListEntry;
import com.google.gdata.data.spreadsheet.ListFeed;
import com.google.gdata.data.spreadsheet.SpreadsheetEntry;
import com.google.gdata.data.spreadsheet.WorksheetEntry;
import com.google.gdata.util.InvalidEntryException;
import com.google.gdata.util.ServiceException;
import com.torrimex.jdbc.common.ColumnMetaData;
import com.torrimex.jdbc.common.ColumnMetaDataSet;
import com.torrimex.jdbc.common.CommonResultSet;
import com.torrimex.jdbc.common.CommonResultSetMetaData;
import com.torrimex.jdbc.common.RowData;
import com.torrimex.jdbc.common.TableMetaData;
import com.torrimex.jdbc.common.ValueMetaData;
import com.torrimex.jdbc.common.parser.InsertMetaData;
import com.torrimex.jdbc.common.parser.Parser;
import com.torrimex.jdbc.common.parser.SelectMetaData;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 
 * Statement implementation. Support SELECT, INSERT and TRUNCATE
 *
 */
public class SpreadsheetSatement implements Statement
{

	/**
	 * Used by every execution path; close sets it to null, after which getConnection returns null.
	 */
	SpreadsheetConnection connection;

	public SpreadsheetSatement(SpreadsheetConnection connection)
	{
		this.connection = connection;
	}

	/**
	 * SQL texts queued by addBatch; executeBatch runs them in order and then empties the list, and
	 * close empties it too.
	 */
	List<String> listBatch = new ArrayList<String>();

	@Override
	public void addBatch(String sql) throws SQLException
	{
		listBatch.add(sql);
	}

	@Override
	public void cancel() throws SQLException
	{

	}

	@Override
	public void clearBatch() throws SQLException
	{
		listBatch.clear();
	}

	@Override
	public void clearWarnings() throws SQLException
	{

	}

	@Override
	public void close() throws SQLException
	{
		// Only the most recent result set is closed, since each query replaces the field.
		if (resultSet != null)
		{
			resultSet.close();
		}
		resultSet = null;
		connection = null;
		clearBatch();
		this.isClosed = true;
	}

	@Override
	public boolean execute(String sql) throws SQLException
	{
		// Parser is asked for SELECT first, then TRUNCATE, then INSERT; the first non-null answer
		// wins, and text matching none returns false without doing any work.
		Parser parser = new Parser(sql);

		SelectMetaData select = parser.getSelectMetaData();
		if (select != null)
		{
			executeQuery(select);
			// True tells the caller a result set is available through getResultSet, as the JDBC
			// contract expects.
			return true;
		}

		TableMetaData truncateTable = parser.getTruncateParser();
		if (truncateTable != null)
		{
			executeTruncate(truncateTable);
			return false;
		}

		InsertMetaData insertParser = parser.getInsertMetaData();
		if (insertParser != null)
		{
			// A direct INSERT gets a new InsertStatement each time; prepare, row building and the
			// single web request all happen inside executeImmediately.
			InsertStatement is = new InsertStatement(insertParser);
			is.executeImmediately();
			return false;
		}
		return false;
	}

	/**
	 * 
	 * Manage a INSERT statements. The actual web request can be done in two way. If the statement is executed directly all values are provided and a
	 * single web request is done. If the statement is executed with Statement.addBatch, then values are provided by batch and web requests are done by
	 * packages of rows
	 *
	 */
	class InsertStatement
	{
		InsertMetaData insertParser;
		ColumnMetaDataSet cds;
		/**
		 * Values in statement order, literal or '?' parameter; index i pairs with metaData[i].
		 */
		ValueMetaData[] statementLstValues;
		ColumnMetaData[] metaData;
		int parameterNumber = 0;
		/**
		 * Schema name of the target table, used as the catalog for metadata lookups and for
		 * resolving the worksheet.
		 */
		private String catalog;
		private String tableName;

		InsertStatement(InsertMetaData insertParser)
		{
			this.insertParser = insertParser;
		}

		public String getCatalog()
		{
			return catalog;
		}

		public String getTableName()
		{
			return tableName;
		}

		/**
		 * parameterNumber counts the '?' values and sizes the rows that insert consumes. metaData[i]
		 * is paired with value i by position.
		 */
		void prepare() throws SQLException
		{
			List<ValueMetaData> lstValue = insertParser.getLstValue();
			catalog = insertParser.getTableMetaData().getSchemaName();
			tableName = insertParser.getTableMetaData().getTableName();
			// The count is checked only when a column list is given. Example: INSERT INTO t (a,b)
			// VALUES (1) has 2 columns and 1 value and is rejected.
			if (insertParser.getColumnsNumber() > 0 && lstValue.size() != insertParser.getColumnsNumber())
			{
				throw new SpreadsheetException(Messages.getString("SpreadsheetSatement.0")); //$NON-NLS-1$ //$NON-NLS-1$
			}
			statementLstValues = new ValueMetaData[insertParser.getLstValue().size()];
			Iterator<ValueMetaData> it = lstValue.iterator();
			int i = 0;
			while (it.hasNext())
			{
				ValueMetaData value = it.next();
				statementLstValues[i] = value;
				if (value.isParameter())
				{
					parameterNumber++;
				}
				i++;
			}
			// Column metadata for the whole table comes from the connection; ColumnMetaDataSet
			// narrows it to the named columns when a list was given, and an empty list is passed
			// as null.
			ResultSet rs = connection.getMetaData().getColumns(catalog, null, tableName, null);
			List<String> _cols = insertParser.getColumnNames();
			ColumnMetaDataSet cds = new ColumnMetaDataSet(rs, (_cols != null && _cols.size() > 0) ? _cols : null, null, catalog, tableName);
			metaData = new ColumnMetaData[statementLstValues.length];
			// Column i1 of the set is paired with value i1, so values must follow the column list,
			// or table order when no list is given.
			for (int i1 = 0; i1 < metaData.length; i1++)
			{
				ColumnMetaData cmd = cds.getColumnMetaData(i1);
				metaData[i1] = cmd;
			}

		}

		protected List<String[]> valuesBuffer = null;
		/**
		 * Resolved by the first insert and reused by later rows of the same InsertStatement.
		 */
		private WorksheetEntry worksheet;

		String[] initNewRow() throws SQLException
		{
			// One slot per '?' value; prepare must run first because it computes parameterNumber.
			return new String[parameterNumber];
		}

		void executeImmediately() throws SQLException
		{
			prepare();
			String[] row = initNewRow();
			insert(row);
		}

		void insert(String[] row) throws SQLException
		{
			if (worksheet == null)
			{
				worksheet = connection.getWorksheet(catalog, tableName);
			}
			ListEntry newEntry = new ListEntry();
			// j walks the row array and advances only on '?' values. Example: VALUES (1, ?, ?)
			// takes the literal 1, then row[0] for value 1 and row[1] for value 2.
			int j = 0;
			boolean hasNonNull = false;
			for (int i = 0; i < statementLstValues.length; i++)
			{
				ColumnMetaData cmd = metaData[i];
				ValueMetaData vmd = statementLstValues[i];
				String value;
				if (vmd.isParameter())
				{
					value = row[j++];
				}
				else
				{
					value = vmd.getValue() == null ? null : vmd.getValue().toString();
				}
				// Null values are left out of the entry rather than written, so that cell stays
				// empty.
				if (value != null)
				{
					hasNonNull = true;
					newEntry.getCustomElements().setValueLocal(cmd.getColumnName(), value);
					String _verif = newEntry.getCustomElements().getValue(cmd.getColumnName());
					_verif = null;
				}
			}
			// A row whose values are all null makes no web request.
			if (hasNonNull)
			{
				try
				{
					// One row per call; IOException, InvalidEntryException and ServiceException
					// from the library are all wrapped in SpreadsheetException.
					connection.insertListEntry(worksheet, newEntry);
				}
				catch (IOException e)
				{
					throw new SpreadsheetException(e);
				}
				catch (InvalidEntryException e)
				{
					throw new SpreadsheetException(e);
				}
				catch (ServiceException e)
				{
					e.printStackTrace();
					throw new SpreadsheetException(e);
				}
			}
		}
	}

	/**
	 * Resolves the worksheet from the schema and table name and has the connection empty it,
	 * wrapping network and service errors in SpreadsheetException.
	 */
	private void executeTruncate(TableMetaData truncateTable) throws SpreadsheetException
	{
		WorksheetEntry worksheet = connection.getWorksheet(truncateTable.getSchemaName(), truncateTable.getTableName());
		try
		{
			connection.truncateWorksheet(worksheet);
		}
		catch (IOException e)
		{
			throw new SpreadsheetException(e);
		}
		catch (ServiceException e)
		{
			throw new SpreadsheetException(e);
		}
	}

	@Override
	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException
	{
		// The generated-key and column-targeted variants throw an unchecked exception rather than
		// SQLException.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean execute(String sql, int[] columnIndexes) throws SQLException
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean execute(String sql, String[] columnNames) throws SQLException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Consecutive INSERTs into the same table with the same column names in the same order share
	 * one InsertStatement and BatchInsertTool. Pending rows are submitted before any SELECT or
	 * TRUNCATE and whenever the table or column list changes, so effects keep statement order.
	 */
	@Override
	public int[] executeBatch() throws SQLException
	{
		// One entry per queued text; each recognised statement records 1, and text the parser
		// matches to none of the three leaves 0.
		int[] ret = new int[listBatch.size()];
		int i = 0;

		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// The previous INSERT's parse result; null until the first INSERT, so that one always
		// creates the InsertStatement and BatchInsertTool.
		InsertMetaData last = null;

		BatchInsertTool batchHelper = null;
		InsertStatement is = null;
		for (String sql : listBatch)
		{
			Parser parser = new Parser(sql);

			SelectMetaData select = parser.getSelectMetaData();
			if (select != null)
			{
				if (batchHelper != null)
				{
					batchHelper.submitBatchContent();
				}
				// A SELECT in a batch leaves its result only in resultSet, where any later SELECT
				// replaces it.
				executeQuery(select);
				ret[i++] = 1;
			}

			TableMetaData truncateTable = parser.getTruncateParser();
			if (truncateTable != null)
			{
				if (batchHelper != null)
				{
					batchHelper.submitBatchContent();
				}
				executeTruncate(truncateTable);
				ret[i++] = 1;
			}

			InsertMetaData insertParser = parser.getInsertMetaData();
			if (insertParser != null)
			{
				if (last == null)
				{
					is = new InsertStatement(insertParser);
					is.prepare();
					batchHelper = new BatchInsertTool(connection, is);
				}

				// match starts false when last is null; for the first INSERT the guard below then
				// skips rebuilding, since the tool was just created.
				boolean match = (last != null
						&& Objects.equals(insertParser.getTableMetaData().getWholeTableName(), last.getTableMetaData().getWholeTableName())
						&& insertParser.getColumnNames().size() == last.getColumnNames().size());
				if (match)
				{
					// Names are compared by position with case-sensitive equals, stopping at the
					// first difference. Example: (a,b) after (a,b) matches, (b,a) after (a,b) does
					// not.
					for (int j = 0; j < insertParser.getColumnNames().size(); j++)
					{
						match = insertParser.getColumnNames().get(j).equals(last.getColumnNames().get(j));
						if (!match)
						{
							break;
						}
					}
				}
				// The previous group is flushed before switching so rows keep statement order,
				// then a new InsertStatement is prepared against the new table and columns.
				if (!match && last != null)
				{
					if (batchHelper != null)
					{
						batchHelper.submitBatchContent();
					}
					is = new InsertStatement(insertParser);
					is.prepare();
					batchHelper = new BatchInsertTool(connection, is);
				}
				HashMap<String, String> rowData = new HashMap<String, String>();

				// Value k is stored under the name of its column k. Null values stay null in the row map.
				for (int k = 0; k < insertParser.getLstValue().size(); k++)
				{
					Object value = insertParser.getLstValue().get(k).getValue();
					if (value != null)
					{
						value = value.toString();
					}
					// Column names come from the metadata prepared for the first INSERT of the
					// group, which the match above keeps valid for this one.
					rowData.put(is.metaData[k].getColumnName(), (String) value);
				}

				// Handed to the tool with the others of its group; the last group is flushed after
				// the loop.
				batchHelper.addRowInBatch(rowData);
				last = insertParser;
				ret[i++] = 1;
			}
		}
		// Sends what the last group still holds; the batch list is cleared only when every
		// statement ran without throwing.
		if (batchHelper != null)
		{
			batchHelper.submitBatchContent();
		}
		clearBatch();
		return ret;
	}

	@Override
	public ResultSet executeQuery(String sql) throws SQLException
	{
		Parser _parser = new Parser(sql);
		SelectMetaData parser = _parser.getSelectMetaData();
		// Anything not parsed as SELECT is rejected here, unlike execute, which accepts three
		// kinds.
		if (parser == null)
		{
			throw new SpreadsheetException(Messages.getString("SpreadsheetSatement.1")); //$NON-NLS-1$
		}
		return executeQuery(parser);
	}

	/**
	 * 
	 * Execute a SELECT statement from a content SelectMetaData
	 * @param parser
	 * @return A ResultSet with all rows provided by the SELECT
	 * @throws SQLException
	 */
	private ResultSet executeQuery(SelectMetaData parser) throws SQLException
	{
		// Exactly one table in FROM is accepted, and it must carry a schema name, which serves as
		// the catalog.
		List<TableMetaData> tables = parser.getTableFrom();
		if (tables.size() == 0)
		{
			throw new SpreadsheetException(Messages.getString("SpreadsheetSatement.2")); //$NON-NLS-1$
		}
		else if (tables.size() > 1)
		{
			throw new SpreadsheetException(Messages.getString("SpreadsheetSatement.3")); //$NON-NLS-1$
		}
		TableMetaData table = tables.get(0);
		String catalog = table.getSchemaName();
		if (catalog == null)
		{
			throw new SpreadsheetException(Messages.getString("SpreadsheetSatement.4")); //$NON-NLS-1$
		}
		String tableName = table.getTableName();
		// Null columns and aliases stand for SELECT *, so ColumnMetaDataSet takes every column of
		// the table.
		List<String> _cols = parser.isAllColumns() ? null : parser.getLstStringColumns();
		Map<String, String> aliases = parser.isAllColumns() ? null : parser.getAliasesColumn();

		DatabaseMetaData dmd = connection.getMetaData();
		// An existence check: an empty table listing raises an error naming the whole table name
		// before any columns are read.
		ResultSet rs = dmd.getTables(catalog, null, tableName, null);
		if (!rs.next())
		{
			throw new SpreadsheetException(Messages.getString("SpreadsheetSatement.5") + table.getWholeTableName()); //$NON-NLS-1$
		}
		rs = dmd.getColumns(catalog, null, tableName, null);

		ColumnMetaDataSet cds = new ColumnMetaDataSet(rs, _cols, aliases, catalog, tableName);

		CommonResultSet crs = new CommonResultSet();
		// Result metadata follows the column order of the set, the same order fillRowData uses to
		// fill each RowData.
		crs.setMetaData(new CommonResultSetMetaData(cds.getColumns().toArray(new ColumnMetaData[cds.getColumns().size()])));

		List<RowData> datas = new ArrayList<RowData>();

		// A non-empty WHERE text is passed as the list query's spreadsheet query, so the service
		// does the filtering.
		String where = parser.getWhereString();
		ListQuery q = null;
		// The list feed URL of a worksheet named tableName becomes the ListQuery the reader pages
		// through.
		Iterator<SpreadsheetEntry> it = connection.getSpreadsheetIterator(catalog);
		while (it.hasNext())
		{
			SpreadsheetEntry sheet = it.next();
			Iterator<WorksheetEntry> it2 = connection.getWorksheetIterator(sheet, tableName, false);
			while (it2.hasNext())
			{
				WorksheetEntry workSheet = it2.next();
				try
				{
					@SuppressWarnings("deprecation")
					URL url = workSheet.getListFeedUrl();
					q = new ListQuery(url);
					if (where != null && !where.isEmpty())
					{
						q.setSpreadsheetQuery(where);
					}

				}
				catch (Exception e)
				{
					// Any failure while building the query becomes an SQLException that keeps the
					// original as its cause.
					throw new SQLException(e.getMessage(), e);
				}
			}
		}
		// Copied to the result set; the reader reads it from there on each page, so a later
		// setFetchSize on this statement leaves this result unchanged.
		crs.setFetchSize(getFetchSize());
		crs.setDataReader(new RowDataReaderImpl(q, cds, crs));
		// Kept so getResultSet and close can reach the latest result.
		resultSet = crs;
		return crs;
	}

	/**
	 * Supplies rows to CommonResultSet one at a time, loading them in pages from the list feed and
	 * buffering one page in datas.
	 */
	class RowDataReaderImpl implements CommonResultSet.RowDataReader
	{
		ListQuery q;
		ResultSet rs;
		ColumnMetaDataSet cds;

		public RowDataReaderImpl(ListQuery q, ColumnMetaDataSet cds, ResultSet rs)
		{
			this.q = q;
			this.cds = cds;
			this.rs = rs;
		}

		/**
		 * 1-based start index of the next page, raised by one per entry read. Example: with fetch
		 * size 50, one full page moves it from 1 to 51.
		 */
		int totalIndex = 1;
		List<RowData> datas = new ArrayList<RowData>();
		boolean end;

		private void fillRowData() throws IOException, ServiceException, SQLException
		{
			datas.clear();
			if (!end)
			{
				// Paging parameters are set only for a positive fetch size; totalIndex starts at 1
				// and only grows, so the start index is always positive.
				if (rs.getFetchSize() > 0)
				{
					if (totalIndex > 0)
					{
						q.setStartIndex(totalIndex);
					}

					q.setMaxResults(rs.getFetchSize());
				}
				ListFeed lf = connection.getService().getFeed(q, ListFeed.class);
				for (ListEntry entry : lf.getEntries())
				{
					totalIndex++;
					// Cells are looked up by column name, in the same order as the result
					// metadata.
					String[] colData = new String[cds.getColumns().size()];
					int i = 0;
					for (ColumnMetaData col : cds.getColumns())
					{
						String value = entry.getCustomElements().getValue(col.getColumnName());
						colData[i++] = value;
					}
					datas.add(new RowData(colData));
				}
				// A page shorter than the fetch size, or the whole feed read at once (fetch size 0),
				// means the feed is exhausted, so no further request is made.
				if (rs.getFetchSize() <= 0 || datas.size() < rs.getFetchSize())
				{
					end = true;
				}
			}
		}

		/**
		 * Position of the last row returned from datas; -1 means no row of the current page has
		 * been returned yet.
		 */
		int currentIndex = -1;

		@Override
		public RowData nextRow() throws Exception
		{
			// When the page is used up, the next one is loaded and the position reset; once end is
			// set, fillRowData just empties datas, so null marks the end of rows.
			if (datas.size() - 1 == currentIndex)
			{
				fillRowData();
				currentIndex = -1;
			}
			if (datas.size() == 0)
			{
				return null;
			}

			return datas.get(++currentIndex);
		}
	}

	@Override
	public int executeUpdate(String sql) throws SQLException
	{
		// Always reports 1, whatever kind of statement ran or how many rows it touched; SELECT
		// text also runs its query here.
		execute(sql);
		return 1;
	}

	@Override
	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int executeUpdate(String sql, int[] columnIndexes) throws SQLException
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int executeUpdate(String sql, String[] columnNames) throws SQLException
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Connection getConnection() throws SQLException
	{
		return connection;
	}

	@Override
	public int getFetchDirection() throws SQLException
	{
		return -1;
	}

	@Override
	public int getFetchSize() throws SQLException
	{
		return fetchSize;
	}

	@Override
	public ResultSet getGeneratedKeys() throws SQLException
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMaxFieldSize() throws SQLException
	{
		return 0;
	}

	@Override
	public int getMaxRows() throws SQLException
	{
		return -1;
	}

	@Override
	public boolean getMoreResults() throws SQLException
	{
		return false;
	}

	@Override
	public boolean getMoreResults(int current) throws SQLException
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int getQueryTimeout() throws SQLException
	{
		return -1;
	}

	private ResultSet resultSet;

	@Override
	public ResultSet getResultSet() throws SQLException
	{
		return resultSet;
	}

	@Override
	public int getResultSetConcurrency() throws SQLException
	{
		return -1;
	}

	@Override
	public int getResultSetHoldability() throws SQLException
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int getResultSetType() throws SQLException
	{
		return ResultSet.TYPE_SCROLL_INSENSITIVE;
	}

	@Override
	public int getUpdateCount() throws SQLException
	{
		return -1;
	}

	@Override
	public SQLWarning getWarnings() throws SQLException
	{
		return null;
	}

	boolean isClosed = false;

	@Override
	public boolean isClosed() throws SQLException
	{
		return isClosed;
	}

	@Override
	public boolean isPoolable() throws SQLException
	{
		return false;

	}

	@Override
	public void setCursorName(String name) throws SQLException
	{

	}

	@Override
	public void setEscapeProcessing(boolean enable) throws SQLException
	{

	}

	@Override
	public void setFetchDirection(int direction) throws SQLException
	{

	}

	/**
	 * 0 means no paging: each query reads its whole feed in one request.
	 */
	int fetchSize = 0;

	@Override
	public void setFetchSize(int rows) throws SQLException
	{
		fetchSize = rows;

	}

	@Override
	public void setMaxFieldSize(int max) throws SQLException
	{

	}

	@Override
	public void setMaxRows(int max) throws SQLException
	{

	}

	@Override
	public void setPoolable(boolean poolable) throws SQLException
	{

	}

	@Override
	public void setQueryTimeout(int seconds) throws SQLException
	{

	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return false;

	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		// Returns null for any interface, in line with isWrapperFor answering false.
		return null;

	}

	@Override
	public void closeOnCompletion() throws SQLException
	{
		// Unlike the other unsupported methods, these two throw the checked
		// SQLFeatureNotSupportedException.
		throw new SQLFeatureNotSupportedException();

	}

	@Override
	public boolean isCloseOnCompletion() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();

	}

}
