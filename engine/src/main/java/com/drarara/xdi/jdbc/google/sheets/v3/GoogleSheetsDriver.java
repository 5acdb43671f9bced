package com.drarara.xdi.jdbc.google.sheets.v3;

import com.torrimex.jdbc.driver.google.SpreadsheetDriver;

/**
 * The Google spreadsheet driver.
 */
public class GoogleSheetsDriver extends SpreadsheetDriver {

}
