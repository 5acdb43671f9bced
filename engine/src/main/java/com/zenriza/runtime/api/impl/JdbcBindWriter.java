package com.zenriza.runtime.api.impl;

import com.zenriza.engine.actionCodes.convert.JdbcConverter;
import com.zenriza.runtime.api.IBindWriter;
import com.zenriza.runtime.api.ICellWriter;
import com.zenriza.runtime.api.impl.jdbc.JdbcWriterProperties;

import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 
 * This class permit to write data using java.sql.PreparedStatement
 * 
 */
public class JdbcBindWriter implements IBindWriter {

	public static final String JDBC_PREPARED_STATEMENT = "PreparedStatement";
	public static final String JDBC_BATCH_SIZE = "batchSize";
	public static final String JDBC_SOURCE_DATATYPES = "sourceDatatypes";
	public static final String JDBC_DATE_AS_TIMESTAMPS = "setDateAsTimestamp";
	public static final String JDBC_USE_SET_NULL = "useSetNullMethodOnly";
	public static final String JDBC_NVARCHAR_AS_VARCHAR = "setNVarcharAsVarchar";

	/**
	 * This is typed Object, but equals still matches the String key "disableImplicitConversion".
	 */
	private static final Object JDBC_DISABLE_IMPLICIT_CONVERSION =  "disableImplicitConversion";

	private PreparedStatement statement;
	private int batchSize = 1;
	private int total = 0;
	private int current = 0;
	private boolean setDateAsTimestamp = false;
	private boolean linePrepared = false;
	private boolean lineFilled = false;
	private boolean prepare = false;
	private int sourceDatatypes[] = null;
	private int targetDatatypes[] = null;
	private Boolean useSetNullMethodOnly=null;

	private boolean setNVarcharAsVarchar = false;

	private boolean setDisableImplicitConversion = false;

	private ICellWriter<PreparedStatement>[] cells;


	
	/**
	 * Valid parameters for this class are:
	 * <b>PreparedStatement</b> java.sql.PreparedStatement
	 * <b>batchSize</b> Integer used to flush the batch process, if value is < 2 the write method will be unbatched
	 * <b>sourceDatatypes</b> int[] (java.sql.Types.XXX) that will matches with the target tablename datatypes
	 * <b>setDateAsTimestamp</b> Boolean default false - flag used to tell if the DATE datatypes is a Set
	 * with Timestamp
	 */
	@Override
	public void setParameter(String key, Object value) {
		// Values are cast without checks. A wrong type throws ClassCastException, and a null
		// batchSize throws on unboxing. Unknown keys are ignored.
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
			setDateAsTimestamp = (Boolean) value;
		}
		if (JDBC_USE_SET_NULL.equals(key)) {
			useSetNullMethodOnly = (Boolean) value;
		}
		if (JDBC_NVARCHAR_AS_VARCHAR.equals(key)) {
			setNVarcharAsVarchar = (Boolean) value;
		}
		if ( JDBC_DISABLE_IMPLICIT_CONVERSION.equals(key)) {
			setDisableImplicitConversion = (Boolean) value;
		}
	}

	@Override
	public void prepare() throws Exception {

		if (statement == null) {
			throw new Exception("Missing \"" + JDBC_PREPARED_STATEMENT
					+ "\" Parameter");
		}
		if (sourceDatatypes == null) {
			throw new Exception("Missing sourceDatatypes parameter");
		}
		ParameterMetaData pmd = statement.getParameterMetaData();
		// JDBC parameter indexes start at 1, while the array starts at 0.
		targetDatatypes = new int[pmd.getParameterCount()];
		for (int i = 0; i < pmd.getParameterCount(); i++) {
			try {
				targetDatatypes[i] = pmd
						.getParameterType(i + 1);
			} catch (Exception e) {
				// the driver could not report the parameter type
				targetDatatypes[i] = java.sql.Types.OTHER;
			}
		}
		// sourceDatatypes must have exactly one entry per statement parameter.
		if (targetDatatypes.length != sourceDatatypes.length) {
			throw new Exception("Error source[" + sourceDatatypes.length
					+ "] and target[" + targetDatatypes.length
					+ "] fields are not equal");
		}



		JdbcWriterProperties jwp = new JdbcWriterProperties();
		jwp.setDateAsTimestamp = setDateAsTimestamp;
		// A parameter that was never set counts as false.
		jwp.useSetNullMethodOnly = useSetNullMethodOnly != null && useSetNullMethodOnly;
		jwp.setNVarcharAsVarchar = setNVarcharAsVarchar;
		jwp.setDisableImplicitConversion = setDisableImplicitConversion;

		cells = new ICellWriter[targetDatatypes.length];

		for (int i = 0; i < targetDatatypes.length; i++) {
			
			CellMapProperties cmp = new CellMapProperties();
			
			// Source and target positions are the same. Column i of the input binds to parameter
			// i+1.
			cmp.sourceIndex=i+1;
			cmp.sourceType=sourceDatatypes[i];
			cmp.targetIndex=i+1;
			cmp.targetType=targetDatatypes[i];

			cells[i] = JdbcConverter.getPreparedStatementCellWriter(cmp, jwp);

		}

		prepare = true;
	}

	@Override
	public boolean writeNext() throws SQLException {
		if (!prepare) {
			throw new SQLException(
					"You have to prepare before use writeNext Method");
		}
		// The first call only opens a line. Each later call queues the line just filled before
		// opening the next. With batchSize 3, the fourth call queues row 3, reaches current 3,
		// executes, and then current becomes 1.
		if (!linePrepared) {
			linePrepared = true;
			current++;
		} else {
			statement.addBatch();
			batch(false);
			current++;
		}
		lineFilled = false;
		return true;
	}

	private void batch(boolean force) throws SQLException {
		// A batchSize below 2 executes on every queued row, because current is at least 1 here.
		if (!force && current < batchSize) {
			return;
		}
		statement.executeBatch();
		total += current;
		current = 0;
	}

	@Override
	public void close() throws Exception {
		// This forces execution of whatever is queued, even below batchSize. A line that got
		// values after the last writeNext is queued first; a line opened but left empty is not.
		if (lineFilled) {
			statement.addBatch();
		}
		batch(true);
		statement = null;
	}

	@Override
	public void setValue(int index, Object value) throws Exception {
		if (!linePrepared) {
			throw new SQLException(
					"You must create a new line with nextLine() method before set values");
		}
		// The index is 0-based into cells. The writer binds to parameter index+1.
		cells[index].write(statement, value);
		lineFilled = true;
	}

	@Override
	public int[] getDataType() throws Exception {
		// This returns the internal array itself, so changes by the caller affect this writer.
		return targetDatatypes;
	}

	@Override
	public int getDataType(int index) throws Exception {
		return targetDatatypes[index];
	}
}
