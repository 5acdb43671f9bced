package com.zenriza.engine.userLog;

import com.zenriza.engine.common.CommonUtils;
import com.zenriza.engine.common.Format;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes the values of the session log to the column kind chosen for them (VAR, CLO or BLO, plain
 * or compressed), with the format tag Format.readData reads back.
 */
final class LobWriter {
	private final RdbmsUserLog log;

	LobWriter(RdbmsUserLog log) {
		this.log = log;
	}

	static void writeClob(String value, PreparedStatement statement, int position) throws SQLException {
		if (value == null)
			statement.setNull(position, java.sql.Types.CLOB);
		else
			statement.setCharacterStream(position, new StringReader(value), value.length());
	}

	static void writeBinary(String value, PreparedStatement statement, int position) throws SQLException {
		if (value == null) {
			statement.setNull(position, java.sql.Types.BLOB);
		} else {
			byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
			statement.setBinaryStream(position, new ByteArrayInputStream(bytes), bytes.length);
		}
	}

	/** Writes the stream compressed at the log's compression level. */
	void writeCompressed(InputStream value, PreparedStatement statement, int position) throws SQLException, IOException {
		byte[] compressed = CommonUtils.compressByteArray(CommonUtils.inputStreamToByteArray(value), log.compressionLevel);
		statement.setBinaryStream(position, new ByteArrayInputStream(compressed), compressed.length);
	}

	/**
	 * Binds the format tag of the value kind at formatPosition and the value at valuePosition.
	 */
	void bindValue(String kind, PreparedStatement statement, String value, int formatPosition, int valuePosition)
			throws SQLException, IOException {
		if (kind.equals("VAR")) {
			statement.setString(formatPosition, Format.INTERNAL_VARCHAR);
			statement.setString(valuePosition, value);
		} else if (kind.equals("CLO")) {
			statement.setString(formatPosition, Format.INTERNAL_CLOB);
			writeClob(value, statement, valuePosition);
		} else if (log.binaryFormat.equals("COMPRESSED")) {
			statement.setString(formatPosition, Format.INTERNAL_COMPRESSED);
			writeCompressed(new ByteArrayInputStream(value.getBytes(StandardCharsets.UTF_8)), statement, valuePosition);
		} else {
			statement.setString(formatPosition, Format.INTERNAL_BLOB);
			writeBinary(value, statement, valuePosition);
		}
	}

	/** The value kind of a text: VAR up to the varchar size, then CLO, then BLO past the CLOB size. */
	private static String kindOf(RdbmsUserLog log, String value) {
		return value != null && value.length() > log.propertyVarcharMaxSize
				? log.propertyClobMaxSize == -1 || value.length() <= log.propertyClobMaxSize ? "CLO" : "BLO"
				: "VAR";
	}

	/**
	 * Completes an insert whose column list is left open with the format and value columns of the
	 * prefix: "query" is the statement, "format1" the value kind.
	 */
	static Map<String, String> prepareUal(LobWriter writer, String prefix, String columns, String insert, String value,
			String values) {
		String kind = kindOf(writer.log, value);
		StringBuilder query = new StringBuilder(insert);
		if (columns != null)
			query.append(columns);
		query.append(", ").append(prefix).append("_FORMAT, ").append(prefix).append("_").append(kind).append(") values (");
		int count = (columns != null ? insert + columns : insert).split(",").length + 2;
		for (int i = 0; i < count; i++)
			query.append(i > 0 ? ", ?" : "?");
		query.append(")");
		Map<String, String> prepared = new HashMap<String, String>();
		prepared.put("query", query.toString());
		prepared.put("format1", kind);
		return prepared;
	}

	/** Binds the format and the value prepared by prepareUal from position on. */
	static void bindUal(LobWriter writer, String kind, PreparedStatement statement, String value, int position)
			throws SQLException, IOException {
		writer.bindValue(kind, statement, value, position, position + 1);
	}
}
