package com.zenriza.runtime.api.impl;

import com.zenriza.engine.actionCodes.convert.JdbcConverter;
import com.zenriza.runtime.api.IBindWriter;
import com.zenriza.runtime.api.ICellWriter;
import com.zenriza.runtime.api.impl.jdbc.JdbcWriterProperties;

import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Writes using JDBC PreparedStatement, using the PreparedStatement signature
 */
@SuppressWarnings("unchecked")
public class JdbcBindWriter implements IBindWriter {

	public static final String JDBC_PREPARED_STATEMENT = "PreparedStatement";

	public static final String JDBC_BATCH_SIZE = "batchSize";

	public static final String JDBC_SOURCE_DATATYPES = "sourceDatatypes";

	public static final String JDBC_DATE_AS_TIMESTAMPS = "setDateAsTimestamp";
	
	public static final String JDBC_USE_SET_NULL = "useSetNullMethodOnly";

	// Um PreparedStatement é um statement de SQL pré-compilado que pode ter
	// valores dinâmicos adicionados depois. Representa um COMANDO SQL a ser
	// executado pelo DBMS
	private PreparedStatement statement;
	/**
	 * With 1, the batch is executed each time a new row is started after a filled one.
	 */
	private int batchSize = 1;// That's mean practically no batches
	// current batch size and total processed lines
	private int total = 0;
	/**
	 * Rows counted since the last executeBatch, including the row being filled.
	 */
	private int current = 0;

	private boolean setDateHasTimestamp = false;
	
	// Indicates that the linestarted and need to be flushed
	private boolean linePrepared = false;
	private boolean lineFilled = false;
	// Indicates that the writer is Prepared
	private boolean prepare = false;
	// JDBC types of the source fields, given as a parameter
	private int[] sourceDatatypes = null;
	// TargetDatatypes are readed from the JDBC driver. It is an array with the
	// jdbc types to the fields in the same order as the PreparedStatement
	// parameters
	private int[] targetDatatypes = null;

	private ICellWriter<PreparedStatement>[] cells;

	// If you set true, convertor for some data types will use
	// setNull method instead reference other data types
	private Boolean useSetNullMethodOnly;
	
	
	/**
	 * A null batch size or date flag fails on unboxing; a null useSetNullMethodOnly is kept and
	 * later read as false.
	 */
	@Override
	public void setParameter(String key, Object value) {

		if (JDBC_PREPARED_STATEMENT.equals(key)) {
			statement = (PreparedStatement) value;
		}
		if (JDBC_BATCH_SIZE.equals(key)) {
			batchSize = (Integer) value;
		}
		if (JDBC_SOURCE_DATATYPES.equals(key)) {
			sourceDatatypes = (int[]) value;
		}
		if (JDBC_DATE_AS_TIMESTAMPS.equals(key)) {
			setDateHasTimestamp = (Boolean) value;
		}
		if (JDBC_USE_SET_NULL .equals(key)) {
			useSetNullMethodOnly = (Boolean) value;
		}
		
	}

	/**
	 * Target types come from the statement's parameter metadata; parameter i + 1 gets a writer
	 * converting from sourceDatatypes[i].
	 */
	@Override
	public void prepare() throws Exception {
		if (statement == null) {
			throw new Exception("Missing \"PreparedStatement\" Parameter");
		}

		if (sourceDatatypes == null) {
			throw new Exception("Missing sourceDatatypes parameter");
		}
		// Retorna o número, tipos e propriedades dos parâmetros em uma
		// PreparedStatement
		ParameterMetaData pmd = statement.getParameterMetaData();
		// targetDatatypes is a int array to represent the destination data types
		// without ResultSetMetaData
		targetDatatypes = new int[pmd.getParameterCount()];

		// a parameter type the driver cannot report falls back to OTHER
		for (int i = 0; i < pmd.getParameterCount(); i++) {
			// The catch is per parameter, so one unreported type does not stop the rest.
			try {
				targetDatatypes[i] = pmd
						.getParameterType(i + 1);
			} catch (Exception e) {
				targetDatatypes[i] = Types.OTHER;
			}
		}
		// A statement with 3 placeholders needs exactly 3 source types.
		if (targetDatatypes.length != sourceDatatypes.length) {
			throw new Exception("Error source[" + sourceDatatypes.length
					+ "] and target[" + targetDatatypes.length
					+ "] fields are not equal");
		}
		// Utilizado a fim de converter os dados para o tipo utilizado no Target
		JdbcWriterProperties jwp = new JdbcWriterProperties();
		jwp.setDateAsTimestamp = setDateHasTimestamp;
		// Null, meaning the key was never set, counts as false.
		jwp.useSetNullMethodOnly = useSetNullMethodOnly != null && useSetNullMethodOnly;
		
		cells = new ICellWriter[targetDatatypes.length];
		for (int i = 0; i < targetDatatypes.length; i++) {
			CellMapProperties cmp = new CellMapProperties();
			cmp.sourceIndex = i + 1;
			cmp.sourceType = sourceDatatypes[i];
			cmp.targetIndex = i + 1;
			cmp.targetType = targetDatatypes[i];

			cells[i] = JdbcConverter.getPreparedStatementCellWriter(cmp,
					jwp);

		}

		prepare = true;
	}

	/**
	 * Informa que uma nova linha deve ser inserida
	 */
	@Override
	public boolean writeNext() throws SQLException {
		// The first call only opens a row. Each later call adds the filled row to the batch before
		// opening the next, so a row's values must be set before the following call.
		if (!prepare)
			throw new SQLException(
					"You have to prepare before use writeNext Method");
		if (!linePrepared) {
			linePrepared = true;
			current++;
		} else {
			// The size check runs after adding, so with batchSize 3 the fourth call sends rows one
			// to three.
			statement.addBatch();// Tells the JDCB driver that a new row should
									// go in the batch
			batch(false);
			current++;
		}
		lineFilled = false;
		return true;
	}

	/**
	 * total counts rows sent; current restarts at 0 and writeNext then counts the newly opened
	 * row.
	 */
	private void batch(boolean force) throws SQLException {
		// Force determina que não existirão mais linhas a serem inseridas
		if (force || (current >= batchSize)) {
			statement.executeBatch();
			total += current;
			current = 0;
		}
	}

	@Override
	public void close() throws Exception {
		// Sends whatever is batched even below batchSize; the statement itself is not closed here.
		// A row that got values after the last writeNext is added first.
		if (lineFilled)
			statement.addBatch();
		batch(true);
		statement = null;
	}

	@Override
	public void setValue(int index, Object value) throws Exception {
		// index is 0-based and fills statement parameter index + 1.
		if (linePrepared) {// Indicates that the colum and row should be
							// prepared at this point.
			cells[index].write(statement, value);
			lineFilled = true;
		} else
			throw new SQLException(
					"You must create a new line with nextLine() method before set values");

	}

	@Override
	public int[] getDataType() throws Exception {
		// Null until prepare has run; the internal array is returned, not a copy.
		return targetDatatypes;
	}

	@Override
	public int getDataType(int index) throws Exception {
		return targetDatatypes[index];
	}
}
