/*
 * Splits character input into records of string fields. By default fields are comma-separated and
 * newline-terminated, and values are double-quoted with inner quotes doubled. read pulls
 * characters through a buffer and flags the end of input. readLine appends each character and,
 * through endsWith, tests whether the buffer's tail now matches a separator, so multi-character
 * separators work. Inside quotes only the delimiter is watched, so quoted values may hold either
 * separator. Callers loop on isEndOfFile around readLine, then close.
 */
package com.zenriza.runtime.file;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DelimitedFileReader {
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

	private Reader reader;

	public DelimitedFileReader(InputStream is, String encoding) throws UnsupportedEncodingException {
		buffer = new char[8192];
		reader = new InputStreamReader(is, encoding);
	}

	public void close() throws IOException {
		if (reader != null)
			reader.close();
	}

	boolean recordEnded = true;
	int numField;
	int numLine;
	long fileSize;

	/**
	 * Demo: parses an in-memory sample, then writes 1000 four-field records to a file and copies
	 * them back through a second writer.
	 */
	public static void main(String[] args) throws IOException {
		String str = "toto,titi\n";
		str += "titi,tata\n";
		str += "aaa\"titi\"\"\",\"tata\"\n\n\n";
		str += "\" titi\"\"\",\"tata\",ddz\"kk\"ee,de\n";
		ByteArrayInputStream bais = new ByteArrayInputStream(str.getBytes());
		DelimitedFileReader dfr = new DelimitedFileReader(bais, "UTF-8");
		while (!dfr.isEndOfFile())
			System.out.println(dfr.readLine());

		DelimitedFileWriter dfw = new DelimitedFileWriter(new FileOutputStream("d:/temp/test.txt"));
		for (int i = 0; i < 1000; i++) {
			dfw.writeString("test");
			dfw.writeString("test");
			dfw.writeString("test");
			dfw.writeString("test");
			dfw.endRecord();
		}
		dfw.close();

		DelimitedFileWriter dfw2 = new DelimitedFileWriter(new FileOutputStream("d:/temp/test2.txt"));

		DelimitedFileReader dfr2 = new DelimitedFileReader(new FileInputStream("d:/temp/test.txt"), "UTF8");
		while (!dfr2.isEndOfFile()) {
			List<String> list = dfr2.readLine();

			for (String field : list) {
				dfw2.writeString(field);
			}
			System.out.println(list);
			dfw2.endRecord();
		}
		dfr2.close();
		dfw2.close();
	}

	/**
	 * -1 until the first fill. After that it is the index of the last character returned, and a
	 * refill happens only once it reaches currentSize - 1, the last valid slot.
	 */
	int position = -1;
	int currentSize;
	char[] buffer;
	boolean endOfFile = false;

	/**
	 * Returns 0xFFFF with endOfFile set at the end, so callers test endOfFile rather than the
	 * char. Only a read that returns -1 counts as the end.
	 */
	private char read() throws IOException {
		if (position == -1) {
			currentSize = reader.read(buffer);
			if (currentSize == -1) {
				endOfFile = true;
				return 0xFFFF;
			}
			position = 0;
		} else {
			if (position == currentSize - 1) {
				currentSize = reader.read(buffer);
				if (currentSize == -1) {
					endOfFile = true;
					return 0xFFFF;
				}
				position = 0;
			} else {
				position++;
			}
		}
		return buffer[position];
	}

	/**
	 * Checks the last character first as a quick reject; an st longer than sb never matches.
	 */
	private boolean endsWith(StringBuffer sb, char[] st) {
		int size = sb.length();
		int size2 = st.length;
		if (size2 > size)
			return false;
		char c = sb.charAt(size - 1);
		if (c != st[st.length - 1])
			return false;

		for (int i = 0; i < st.length; i++) {
			if (sb.charAt(size - size2 + i) != st[i])
				return false;
		}
		return true;
	}

	/**
	 * Mode 1 scans unquoted text and mode 2 a quoted value. currentRowSepMode marks a field that
	 * opened with a delimiter, so it needs trimming and unescaping when it ends. A blank line, or
	 * the end of input with nothing pending, yields an empty list.
	 */
	public List<String> readLine() throws IOException {

		StringBuffer sb = new StringBuffer();

		char[] fieldSep = fieldSeparator.toCharArray();
		char[] rowSep = rowSeparator.toCharArray();
		char[] stringSep = stringDelimiter.toCharArray();
		int mode = 1;
		boolean currentRowSepMode = false;

		List<String> fields = new ArrayList<>();
		while (true) {
			char c = read();
			// The 0xFFFF end marker is never appended, so it cannot reach a field.
			if (!endOfFile)
				sb.append(c);

			if (mode == 1) {
				if (endOfFile) {

					String str = sb.toString();
					if (currentRowSepMode) {
						// Cutting at the last delimiter drops the closing delimiter and any text
						// after it, so "ab"cd becomes ab; doubled delimiters then collapse to one.
						int i = str.lastIndexOf(stringDelimiter);
						str = str.substring(0, i);
						str = str.replace(stringDelimiterReplacment, stringDelimiter);
					}
					fields.add(str);
					break;
				} else if (endsWith(sb, fieldSep)) {
					// For input "a""b", the buffer holds a""b", when the comma matches. Removing
					// the comma gives a""b", the cut at the last quote gives a""b, and the replace
					// gives a"b.
					String str = sb.substring(0, sb.length() - fieldSep.length);
					if (currentRowSepMode) {
						int i = str.lastIndexOf(stringDelimiter);
						str = str.substring(0, i);
						str = str.replace(stringDelimiterReplacment, stringDelimiter);
					}
					fields.add(str);
					sb = new StringBuffer();
					currentRowSepMode = false;
				} else if (endsWith(sb, rowSep)) {
					String str = sb.substring(0, sb.length() - rowSep.length);
					if (currentRowSepMode) {
						int i = str.lastIndexOf(stringDelimiter);
						str = str.substring(0, i);
						str = str.replace(stringDelimiterReplacment, stringDelimiter);
					}
					fields.add(str);
					break;
				} else if (endsWith(sb, stringSep)) {
					// opening delimiter: drop what came before it and read a quoted value
					if (!currentRowSepMode) {
						currentRowSepMode = true;
						sb = new StringBuffer();
					}
					// With currentRowSepMode already set, this delimiter is treated as the second
					// of a doubled pair, so the buffer is kept and quoted reading resumes.
					mode = 2;
				}

			} else if (mode == 2) {
				// Any delimiter ends quoted reading; the next character in mode 1 shows whether it
				// closed the value or starts a doubled pair.
				if (endsWith(sb, stringSep)) {
					mode = 1;
					continue;
				}
				// An unterminated quoted value is kept as read, without trimming or unescaping.
				if (endOfFile) {
					String str = sb.toString();
					fields.add(str);
					break;
				}

			}

		}
		if (fields.size() == 1 && fields.get(0).isEmpty())
			return Collections.EMPTY_LIST;
		return fields;

	}

	public boolean isEndOfFile() {
		return endOfFile;
	}

}
