/*
 * Describes the columns of a statement that is only prepared, serving as both ResultSetMetaData
 * and ParameterMetaData, so parameter i and column i read the same entry. Columns live in an array
 * addressed from position 1. It grows whenever a setter names a position past its end, and new
 * slots get an unnamed VARCHAR column. Setters fill name, type, precision and scale. The getters
 * return those values or fixed answers, such as every column being nullable, read-only and of
 * class String. Types are limited to a set of java.sql.Types codes, given directly or by exact
 * upper-case name.
 */
package com.zenriza.runtime.api.impl.jdbc.fifo;

import java.sql.ParameterMetaData;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * metadata to describe statement structure when statement is prepareStatement only
 */
public class ColumnMetadata  implements ResultSetMetaData,ParameterMetaData {

	/**
	 * Column entry, starting as VARCHAR with a null name and zero precision and scale until
	 * setters change it.
	 */
	private class MetadataColumn {
		String name;
		int precision;
		int scale;
		public int type = Types.VARCHAR;

		public String getColumnLabel() {
			return name;
		}
		public String getColumnName() {
			return name;
		}
		public int getColumnType() {
			return type;
		}
		/**
		 * Only three codes get a name here; any other type, e.g. DATE, is reported as "UNKNOW".
		 */
		public String getColumnTypeName() {
			if (type == Types.BIGINT) return "BIGINT";
			if (type == Types.INTEGER) return "INTEGER";
			if (type == Types.VARCHAR) return "VARCHAR";
			return "UNKNOW";
		}
		/**
		 * Display size is the precision, so it is 0 unless a precision was set.
		 */
		public int getColumnDisplaySize() {
			return getPrecision();
		}
		public int getPrecision() {
			return precision;
		}
	}

	MetadataColumn[] md ;
	   
	Map<String,Integer> index = new HashMap<String, Integer>();


	private MetadataColumn getColumn(String name)
	{
		for (int i = 0; i < md.length; i++) {
			// Returns the first column whose name equals the given one, or null if none does.
			if (md[i].name != null && md[i].name.equals(name))
			{
				return getColumn(i+1);
			}
		}
		return null;
	}

	/**
	 * 
	 * @param position 1..n
	 */
	private MetadataColumn getColumn(int position)
	{
		// Positions are 1-based. Position 0 or one past the last column throws
		// ArrayIndexOutOfBoundsException.
		return md[position-1];
	}


	public ColumnMetadata() {
		md = new MetadataColumn[0];
	}



	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// Unwrapping is not supported, and both wrapper methods throw.
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public int getColumnCount() throws SQLException {
		// Highest position set so far, counting unnamed slots filled in by growth. For example,
		// setting only column 4 gives 4.
		return md.length;
	}

	@Override
	public boolean isAutoIncrement(int column) throws SQLException 
	{
		return false;
	}

	@Override
	public boolean isCaseSensitive(int column) throws SQLException {
		return false;
	}

	@Override
	public boolean isSearchable(int column) throws SQLException {
		return false;
	}

	@Override
	public boolean isCurrency(int column) throws SQLException
	{
		return false;
	}

	@Override
	public int isNullable(int column) throws SQLException {
		return ResultSetMetaData.columnNullable;
	}

	@Override
	public boolean isSigned(int column) throws SQLException {
		return false;
	}

	@Override
	public int getColumnDisplaySize(int column) throws SQLException {
		return getColumn(column).getColumnDisplaySize();
	}

	@Override
	public String getColumnLabel(int column) throws SQLException 
	{
		return getColumn(column).getColumnLabel();
	}

	@Override
	public String getColumnName(int column) throws SQLException {
		return getColumn(column).getColumnName();
	}

	@Override
	public String getSchemaName(int column) throws SQLException {
		return null;
	}
	
	@Override
	public int getPrecision(int column) throws SQLException {
		return getColumn(column).getPrecision();
	}

	@Override
	public int getScale(int column) throws SQLException {
		return getColumn(column).scale;
	}

	@Override
	public String getTableName(int column) throws SQLException {
		return null;
	}

	@Override
	public String getCatalogName(int column) throws SQLException {
		return null;
	}

	@Override
	public int getColumnType(int column) throws SQLException {
		return getColumn(column).getColumnType();
	}

	@Override
	public String getColumnTypeName(int column) throws SQLException {
		return getColumn(column).getColumnTypeName();
	}

	@Override
	public boolean isReadOnly(int column) throws SQLException {
		return true;
	}

	@Override
	public boolean isWritable(int column) throws SQLException {
		return false;
	}

	@Override
	public boolean isDefinitelyWritable(int column) throws SQLException {
		return false;
	}

	@Override
	public String getColumnClassName(int column) throws SQLException {
		// Reported as String whatever the column type.
		return String.class.getName();
	}

	@Override
	public int getParameterCount() throws SQLException {
		return getColumnCount();
	}

	@Override
	public int getParameterType(int param) throws SQLException {
		return getColumnType(param);
	}

	@Override
	public String getParameterTypeName(int param) throws SQLException {
		return getColumnTypeName(param);
	}

	@Override
	public String getParameterClassName(int param) throws SQLException {
		return getColumnClassName(param);
	}

	@Override
	public int getParameterMode(int param) throws SQLException {
		// Every parameter is reported as in/out.
		return ParameterMetaData.parameterModeInOut;
	}

	private void computeMdSize(int index)
	{
		if (index > md.length) // grow the array up to position index and fill the new slots
		{ 
			// Example: with 2 columns, position 5 copies them into a 5-slot array, and the loop
			// fills positions 3 to 5 with fresh columns while keeping the first two. A position
			// within the current size leaves the array unchanged.
			md = Arrays.copyOf(md, index);
			
			for (int i = 0; i < md.length; i++) {
				if (md[i] == null )
					md[i] = new MetadataColumn();
			}
		}
	}
	
	public void setColumnName(int position, String columnName) {
		computeMdSize(position);

		getColumn(position).name = columnName;
	}

	public void setColumnPrecision(int position, int precision) {
		computeMdSize(position);
		getColumn(position).precision = precision;
	}

	private static int convertStringTypeToInt(String type) throws SQLFeatureNotSupportedException
	{
		// Exact, case-sensitive match on the Types constant name, so "varchar" or "VARCHAR2"
		// throw.
		if (type.equals("ARRAY")) return Types.ARRAY;
		if (type.equals("BIGINT")) return Types.BIGINT;
		if (type.equals("BINARY")) return Types.BINARY;
		if (type.equals("BIT")) return Types.BIT;
		if (type.equals("BLOB")) return Types.BLOB;
		if (type.equals("BOOLEAN")) return Types.BOOLEAN;
		if (type.equals("CHAR")) return Types.CHAR;
		if (type.equals("CLOB")) return Types.CLOB;
		if (type.equals("DATALINK")) return Types.DATALINK;
		if (type.equals("DATE")) return Types.DATE;
		if (type.equals("DECIMAL")) return Types.DECIMAL;
		if (type.equals("DISTINCT")) return Types.DISTINCT;
		if (type.equals("DOUBLE")) return Types.DOUBLE;
		if (type.equals("FLOAT")) return Types.FLOAT;
		if (type.equals("INTEGER")) return Types.INTEGER;
		if (type.equals("JAVA_OBJECT")) return Types.JAVA_OBJECT;
		if (type.equals("LONGNVARCHAR")) return Types.LONGNVARCHAR;
		if (type.equals("LONGVARBINARY")) return Types.LONGVARBINARY;
		if (type.equals("NCHAR")) return Types.NCHAR;
		if (type.equals("NCLOB")) return Types.NCLOB;
		if (type.equals("NULL")) return Types.NULL;
		if (type.equals("NUMERIC")) return Types.NUMERIC;
		if (type.equals("NVARCHAR")) return Types.NVARCHAR;
		if (type.equals("OTHER")) return Types.OTHER;
		if (type.equals("REAL")) return Types.REAL;
		if (type.equals("REF")) return Types.REF;
		if (type.equals("ROWID")) return Types.ROWID;
		if (type.equals("SMALLINT")) return Types.SMALLINT;
		if (type.equals("SQLXML")) return Types.SQLXML;
		if (type.equals("STRUCT")) return Types.STRUCT;
		if (type.equals("TIME")) return Types.TIME;
		if (type.equals("TIMESTAMP")) return Types.TIMESTAMP;
		if (type.equals("TINYINT")) return Types.TINYINT;
		if (type.equals("VARBINARY")) return Types.VARBINARY;
		if (type.equals("VARCHAR")) return Types.VARCHAR;
		throw new SQLFeatureNotSupportedException("DataType "+ type +" is not supported");
	}

	public void setColumnType(int position, int type) throws SQLFeatureNotSupportedException {
		// Only the codes listed before the break are stored. ARRAY, BLOB, DATALINK, DISTINCT,
		// JAVA_OBJECT, NULL, REF, ROWID, SQLXML, STRUCT and any other code throw, and the array
		// grows only for accepted codes.
		switch (type) {
			case Types.BIGINT:
			case Types.BINARY:
			case Types.BIT:
			case Types.BOOLEAN:
			case Types.CHAR:
			case Types.CLOB:
			case Types.DATE:
			case Types.DECIMAL:
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.INTEGER:
			case Types.LONGNVARCHAR:
			case Types.LONGVARBINARY:
			case Types.NCHAR:
			case Types.NCLOB:
			case Types.NUMERIC:
			case Types.NVARCHAR:
			case Types.OTHER:
			case Types.REAL:
			case Types.SMALLINT:
			case Types.TIME:
			case Types.TIMESTAMP:
			case Types.TINYINT:
			case Types.VARBINARY:
			case Types.VARCHAR:
				computeMdSize(position);
				getColumn(position).type = type;
			break;
			case Types.ARRAY:
			case Types.BLOB:
			case Types.DATALINK:
			case Types.DISTINCT:
			case Types.JAVA_OBJECT:
			case Types.NULL:
			case Types.REF:
			case Types.ROWID:
			case Types.SQLXML:
			case Types.STRUCT:
			default:
				throw new SQLFeatureNotSupportedException("DataType "+ type +" is not supported");
			}
	}
	public void setColumnType(int position, String type) throws SQLFeatureNotSupportedException {
		// Grows before converting, so a rejected type name still raises the column count. Names
		// such as BLOB convert but are then rejected by the int overload.
		computeMdSize(position);
		int typeC = ColumnMetadata.convertStringTypeToInt(type);
		setColumnType(position, typeC);
	}
	public void setColumnScale(int position, int scale) {
		computeMdSize(position);
		getColumn(position).scale = scale;
	}

}
