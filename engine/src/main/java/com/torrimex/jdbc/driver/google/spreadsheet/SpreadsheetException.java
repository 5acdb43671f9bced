/*
 * The SQLException subtype the spreadsheet driver throws. Outside code can build one only from a
 * reason, a cause, or both; the forms with SQLState or vendor code are private.
 */
package com.torrimex.jdbc.driver.google.spreadsheet;

import java.sql.SQLException;

public class SpreadsheetException extends SQLException {

	private SpreadsheetException() {
		super();
	}

	private SpreadsheetException(String reason, String sqlState, int vendorCode, Throwable cause) {
		super(reason, sqlState, vendorCode, cause);
	}

	private SpreadsheetException(String reason, String sqlState, int vendorCode) {
		super(reason, sqlState, vendorCode);
	}

	private SpreadsheetException(String reason, String sqlState, Throwable cause) {
		super(reason, sqlState, cause);
	}

	private SpreadsheetException(String reason, String sqlState) {
		super(reason, sqlState);
	}

	public SpreadsheetException(String reason, Throwable cause) {
		super(reason, cause);
	}

	public SpreadsheetException(String reason) {
		super(reason);
	}

	/**
	 * Wraps IOException and ServiceException in the iterators. The reason is taken from the
	 * cause's toString, or is null when the cause is null.
	 */
	public SpreadsheetException(Throwable cause) {
		super(cause);
	}


}
