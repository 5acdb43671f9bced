/*
 * Writes records of delimited text. writeString substitutes the null and empty replacements, wraps
 * each value in the delimiter after replacing embedded delimiters, and hands it to writeField.
 * writeField puts the field separator before every field but the first of a record. endRecord
 * closes a record, and fileSize counts characters written, not bytes.
 */
package com.zenriza.runtime.file;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class DelimitedFileWriter {
	String encoding = "UTF-8";

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	String stringDelimiter = "\"";
	String stringDelimiterReplacment = "\"\"";
	String rowSeparator = "\n";
	String rowSeparatorReplacment = null;
	String fieldSeparator = ",";

	public void setStringDelimiter(String stringDelimiter, String stringDelimiterReplacment) {
		this.stringDelimiter = stringDelimiter;
		this.stringDelimiterReplacment = stringDelimiterReplacment;
	}

	public void setRowSeparator(String rowSeparator, String rowSeparatorReplacment) {
		this.rowSeparator = rowSeparator;
		this.rowSeparatorReplacment = rowSeparatorReplacment;
	}

	public void setFieldSeparator(String fieldSeparator) {
		this.fieldSeparator = fieldSeparator;
	}

	public void setStringNullReplacment(String stringNullReplacment) {
		this.stringNullReplacment = stringNullReplacment;
	}

	public void setStringEmptyReplacment(String stringEmptyReplacment) {
		this.stringEmptyReplacment = stringEmptyReplacment;
	}

	String stringNullReplacment = "";
	String stringEmptyReplacment = "";
	Writer writer;

	/**
	 * The writer uses the value the encoding field holds at the moment this constructor runs.
	 */
	public DelimitedFileWriter(OutputStream os) throws UnsupportedEncodingException {
		writer = new OutputStreamWriter(os, encoding);
	}

	public void close() throws IOException {
		if (writer != null)
			writer.close();
	}

	boolean recordEnded = true;
	int numField;
	int numLine;
	long fileSize;

	public void writeString(String value) throws IOException {
		// A null first becomes stringNullReplacment and, if that is empty, then
		// stringEmptyReplacment; with the defaults either one is written as two bare delimiters.
		if (value == null)
			value = stringNullReplacment;
		if (value.isEmpty())
			value = stringEmptyReplacment;
		if (stringDelimiter != null)
			if (stringDelimiterReplacment != null) {
				// With the defaults, a"b is written as "a""b", the form DelimitedFileReader
				// unescapes.
				String str = value.replace(stringDelimiter, stringDelimiterReplacment);
				writeField(stringDelimiter + str + stringDelimiter);
			} else {
				writeField(stringDelimiter + value + stringDelimiter);
			}
		else {
			writeField(value);
		}
	}

	public void endRecord() throws IOException {
		// A record with no fields writes nothing, so no blank row appears.
		if (numField > 0) {
			_write(rowSeparator);
		}

		numField = 0;
	}

	private void writeField(String str) throws IOException {

		if (numField > 0) {
			_write(fieldSeparator);
		}
		// The replacement covers the whole field, delimiters included; with the default null, row
		// separators stay inside quoted values.
		if (rowSeparatorReplacment != null) {
			_write(str.replace(rowSeparator, rowSeparatorReplacment));
		} else {
			_write(str);
		}
		numField++;

	}

	public static void main(String[] args) {
		System.out.println("\n".replace("\n", "\\\\n"));
	}

	private void _write(String str) throws IOException {
		writer.write(str);
		fileSize += str.length();
	}
}
