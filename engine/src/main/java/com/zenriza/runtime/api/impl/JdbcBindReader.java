/*
 * Reads rows from a JDBC ResultSet and returns each column's value through a per-column cell
 * reader that converts from the column's reported type to a caller-given target type. Callers
 * first pass values by key through setParameter, then call prepare, which reads the column types
 * from the result set metadata and builds one cell reader per column. readNext moves the cursor
 * and getValue reads the current row. The prepare and readFirst flags enforce this order, and
 * close only drops the result set reference and the prepared state.
 */
package com.zenriza.runtime.api.impl;

import com.zenriza.engine.actionCodes.convert.JdbcConverter;
import com.zenriza.runtime.api.IBindReader;
import com.zenriza.runtime.api.ICellReader;
import com.zenriza.runtime.api.impl.jdbc.JdbcReaderProperties;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

@SuppressWarnings("unchecked")
public class JdbcBindReader implements IBindReader {

	public static final String JDBC_RESULT_SET = "resultSet";
	
	public static final String JDBC_FETCH_SIZE = "fetchSize";
	
	public static final String JDBC_DATE_AS_TIMESTAMPS = "getDateHasTimeStamp";
	
	public static final String JDBC_TARGET_DATATYPES = "targetDatatypes";
	
	
	private ResultSet resultSet;
	private Integer fetchSize;
	private boolean getDateHasTimeStamp = false;
	JdbcReaderProperties jrp;
	
	
	
	@Override
	public void setParameter(String key, Object value) throws Exception {

		// Keys are checked independently, so an unknown key is ignored, and a value of the wrong
		// type fails with a ClassCastException.
		if (JDBC_RESULT_SET.equals(key)) {
			resultSet = (ResultSet) value;
		}
		
		if (JDBC_FETCH_SIZE.equals(key)) {
			fetchSize = (Integer) value;
		}

		if (JDBC_DATE_AS_TIMESTAMPS.equals(key)) {
			getDateHasTimeStamp = (Boolean) value;
		}
		if (JDBC_TARGET_DATATYPES .equals(key)) {
			targetDatatypes = (int[]) value;
		}
	}


	@Override
	public Object getValue(int index) throws Exception {
		if (readFirst == false)
			throw new SQLException(
					"You have to read almost one line before use getValue Method");
		// The index is zero-based, while the cell at that slot was built with the one-based JDBC
		// column position index + 1.
		return cells[index].read(resultSet);
	}
	
	
	//Indicates that the Reader is Prepared
	boolean prepare = false;
	//Indica que deve ser executado ao menos um next para dar acesso aos getValues
	boolean readFirst = false;
	
	int[] sourceDatatypes ;
	
	private int[] targetDatatypes;
	private ICellReader<ResultSet>[] cells;
	
	@Override
	public void prepare() throws Exception {

		if (prepare) {
			throw new SQLException("Reader is already prepared");
		}

		if (resultSet == null) {
			throw new SQLException("Missing \"ResultSet\" Parameter");
		}

		if (targetDatatypes == null) {
			throw new Exception("Missing targetDatatypes parameter");
		}
				
		// Without a fetchSize parameter, the driver's default fetch size is left unchanged.
		if (fetchSize != null) {
			resultSet.setFetchSize(fetchSize);
		}
		
		ResultSetMetaData rmd = resultSet.getMetaData();

		sourceDatatypes = new int[rmd.getColumnCount()];

		// JDBC metadata columns are numbered from 1, so slot i holds the type of column i + 1.
		for (int i = 0; i < rmd.getColumnCount(); i++) {
			sourceDatatypes[i] = rmd.getColumnType(i + 1);
		}

		// Every column needs exactly one target type; for example, three columns with two target
		// types fail here.
		if (targetDatatypes.length != sourceDatatypes.length) {
			throw new Exception("Error source["
					+ sourceDatatypes.length
					+ "] and target[" + targetDatatypes.length
					+ "] fields are not equal");
		}

		
		JdbcReaderProperties jrp = new JdbcReaderProperties();
		jrp.getDateAsTimestamp = getDateHasTimeStamp;
		
		cells = new ICellReader[sourceDatatypes.length];

		for (int i = 0; i < targetDatatypes.length; i++) {
			CellMapProperties cmp = new CellMapProperties();
			cmp.sourceIndex = i + 1;
			cmp.sourceType = sourceDatatypes[i];
			cmp.targetIndex = i + 1;
			cmp.targetType = targetDatatypes[i];
			cells[i] = JdbcConverter.getResultSetCellReader(cmp, jrp);
		}

		prepare = true;
	}

	@Override
	public boolean readNext() throws Exception {
		
		if (!readFirst)
			readFirst = true;

		if (prepare) {
			// Returns false once the cursor has moved past the last row.
			return resultSet.next();
		} else
			throw new SQLException(
					"You have to prepare before use readNext Method");
	}

	@Override
	public void close() throws Exception {
		prepare = false;
		resultSet = null;
	}

	@Override
	public int[] getDataType() throws Exception {
		if (prepare)
			return sourceDatatypes;
		else
			throw new SQLException(
					"You have to prepare before use getDataType Method");
	}

	@Override
	public int getDataType(int index) throws Exception {
		if (prepare)
			return sourceDatatypes[index];
		else
			throw new SQLException(
					"You have to prepare before use getDataType Method");
	}

}
