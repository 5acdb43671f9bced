package com.torrimex.jdbc.driver.google.spreadsheet;

import com.google.gdata.client.spreadsheet.CellQuery;
import com.google.gdata.client.spreadsheet.ListQuery;
import com.google.gdata.client.spreadsheet.SpreadsheetService;
import com.google.gdata.data.ILink;
import com.google.gdata.data.Link;
import com.google.gdata.data.batch.BatchOperationType;
import com.google.gdata.data.batch.BatchUtils;
import com.google.gdata.data.spreadsheet.CellEntry;
import com.google.gdata.data.spreadsheet.CellFeed;
import com.google.gdata.data.spreadsheet.ListEntry;
import com.google.gdata.data.spreadsheet.ListFeed;
import com.google.gdata.data.spreadsheet.WorksheetEntry;
import com.google.gdata.util.ServiceException;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The {@link BatchInsertTool} instance encapsulates a {@link CellFeed} to insert many rows in a more efficient way
 */
public class BatchInsertTool {

  protected static class CellAddress {
    public final int row;
    public final int col;
    public final String idString;

    public CellAddress(int row, int col) {
      this.row = row;
      this.col = col;
      // idString, e.g. "R5C2", is used both as the entry id suffix and as the batch id, which lets
      // getCellEntryMap key the response by address.
      this.idString = String.format("R%sC%s", row, col);
    }

  }

  public static Map<String, CellEntry> getCellEntryMap(SpreadsheetService ssSvc, URL cellFeedUrl,
      Collection<CellAddress> cellAddrs) throws IOException, ServiceException {
    CellFeed batchRequest = new CellFeed();
    for (CellAddress cellId : cellAddrs) {
      CellEntry batchEntry = new CellEntry(cellId.row, cellId.col, cellId.idString);
      batchEntry.setId(String.format("%s/%s", cellFeedUrl.toString(), cellId.idString));
      BatchUtils.setBatchId(batchEntry, cellId.idString);
      BatchUtils.setBatchOperationType(batchEntry, BatchOperationType.QUERY);
      batchRequest.getEntries().add(batchEntry);
    }

    // Existing cells are fetched with a batch QUERY so that the UPDATE entries built from them
    // carry the server's id and links.
    CellFeed cellFeed = ssSvc.getFeed(cellFeedUrl, CellFeed.class);
    CellFeed queryBatchResponse = ssSvc.batch(new URL(cellFeed.getLink("http://schemas.google.com/g/2005#batch",
            ILink.Type.ATOM).getHref()), batchRequest);

    Map<String, CellEntry> cellEntryMap = new HashMap<String, CellEntry>(cellAddrs.size());
    for (CellEntry entry : queryBatchResponse.getEntries()) {
      cellEntryMap.put(BatchUtils.getBatchId(entry), entry);
    }

    return cellEntryMap;
  }

  /**
   * The next row where adding rows in batch
   */
  private int lastRowPosition = 0;

  /**
   * The current batch size
   */
  private int currentBatchSize = 0;
  
  /**
   * The current batch request
   */
  private CellFeed currentBatchRequest;

  /**
   * the column name to col index mapping
   */
  private HashMap<String, Integer> columnIndexMap = new HashMap<String, Integer>();
  /**
   * The address table (Cell F,G) corresponding to the current batch
   */
  private HashMap<CellAddress, String> adressMap = new HashMap<CellAddress, String>();

  /**
   * The connection
   */
  private SpreadsheetConnection connection;

  /**
   * The statement used to initialise the batch insert tool
   */
  private SpreadsheetSatement.InsertStatement is;

  /**
   * Dummy cell entry corresponding to the values added to the last line to set it to the right size
   */
  private CellEntry dummyEntry = null;
  
  /**
   * Constructor for the {@link BatchInsertTool}
   * 
   * @param connection
   *          the current spreadsheet connection
   * @param is
   *          the insert statement generating the {@link BatchInsertTool}
   * @throws SQLException
   */
  public BatchInsertTool(SpreadsheetConnection connection, SpreadsheetSatement.InsertStatement is) throws SQLException {
    this.connection = connection;
    this.is = is;
    try {
      Date df1 = new Date();
      WorksheetEntry worksheetEntry = connection.getWorksheet(is.getCatalog(), is.getTableName());
      
      // Must run before initLastRowPosition, which looks up the first statement column in
      // columnIndexMap.
      initColumnPositions(worksheetEntry);
      
      initLastRowPosition(worksheetEntry, is.metaData[0].getColumnName());

    } catch (Exception ex) {
      throw new SQLException(ex.getMessage(), ex);
    }
  }

  /**
   * Initialise the last row of the spreadsheet using the column given in param.<br/>
   * <br/>
   * The problem is that when looking for the last row, the useless cells are ignored. If you have create an empty
   * spreadsheet and only config the columns but don't insert any data, the spreadsheet will be considered as empty. To
   * avoid this issue, we add a value in the "colName" column with the string "<dummyValueMarker>". Then we ask for all
   * cells contained in that col. With this kind of information we keep the created dummy cell, and we know the last
   * used line in the spreadsheet.<br/>
   * <br/>
   * When we have insert all our values we will put them in the dummy value to avoid creating a new row.
   * 
   * @param worksheet
   *          Spreadseet to search the last row position
   * @param colName
   *          the column name to add the dummy value and search the last row
   * @throws SQLException
   */
  private void initLastRowPosition(WorksheetEntry worksheet, String colName) throws SQLException {
    ListEntry newEntry = new ListEntry();
    // The marker is added through the list feed, which appends it as a new row after the used
    // rows.
    newEntry.getCustomElements().setValueLocal(colName, "<dummyValueMarker>");

    try {
      newEntry = connection.getService().insert(worksheet.getListFeedUrl(), newEntry);
    } catch (Exception ex) {
      throw new SQLException(Messages.getString("BatchInsertTool.0"), ex);
    }

    // Gets the values in colName col
    CellQuery query = new CellQuery(worksheet.getCellFeedUrl());

    query.setMinimumCol(columnIndexMap.get(colName));
    query.setMaximumCol(columnIndexMap.get(colName));

    CellFeed feed = null;
    try {
      feed = connection.getService().query(query, CellFeed.class);
    } catch (Exception ex) {
      throw new SQLException(Messages.getString("BatchInsertTool.1"), ex);
    }

    // Row 1 is the header. Each ordinary cell moves the count down one row, and a marker cell at
    // or below the count sets it to the marker's row. Example: values in rows 2 and 3 and the
    // marker in row 4 give 2, 3, then 4. The first batch row then overwrites the dummy row instead
    // of adding one below it.
    int lastRowNumber = 1;
    for (CellEntry e : feed.getEntries()) {
      if (e.getTextContent().getContent().getPlainText().equals("<dummyValueMarker>")
              && e.getCell().getRow() >= lastRowNumber) {
        this.dummyEntry = e;
        lastRowNumber = e.getCell().getRow();
      } else {
        lastRowNumber++;
      }
    }

    this.lastRowPosition = lastRowNumber;
  }

  /**
   * Initialise the columns positions in the Worksheet.<br/>
   * It uses the header row and the "formatColumnName" method of the {@link SpreadsheetDatabaseMetaData} class to
   * generate the columns name in the way they are in the statement.
   * 
   * @param worksheet
   *          Spreadsheet used to init the columns position.
   * @throws Exception
   */
  private void initColumnPositions(WorksheetEntry worksheet) throws Exception {
    // Use the first non-empty row in the worksheet to match column names to
    // the position of the header cell in that row.
    int headerRowNumber = 1;

    CellQuery query = new CellQuery(worksheet.getCellFeedUrl());
    query.setMinimumRow(headerRowNumber);
    query.setMaximumRow(headerRowNumber);

    CellFeed feed = null;
    // Queries one row at a time until a row returns cells or the worksheet rows run out, so leading
    // empty rows are skipped and the first non-empty row is taken as the header.
    while (feed == null || (feed.getEntries().isEmpty() && headerRowNumber <= worksheet.getRowCount())) {
        feed = connection.getService().query(query, CellFeed.class);
        headerRowNumber++;
        query.setMinimumRow(headerRowNumber);
        query.setMaximumRow(headerRowNumber);
    }
    for (CellEntry entry : feed.getEntries()) {
      String colName = SpreadsheetDatabaseMetaData.formatColumnName(entry.getPlainTextContent());
      if(entry.getPlainTextContent() == null || entry.getPlainTextContent().isEmpty()) {
        // Ignore empty header col name
        continue;
      }
      Integer i = this.columnIndexMap.get(colName);
      String uniqueName = new String(colName);
      int j = 1;
      // Duplicate header names get numbered suffixes: "Name", "Name", "Name" map to "Name",
      // "Name_2", "Name_3".
      while ((i = this.columnIndexMap.get(uniqueName)) != null) {
       uniqueName = colName+"_"+(++j) ;
      }
      // Find the column position using the cellEntry column
      this.columnIndexMap.put(uniqueName, entry.getCell().getCol());
    }
  }

  /**
   * Generates the batch request to add a row datas to a Spreadsheet.<br/>
   * 
   * @param worksheet
   *          Spreadsheet entry to add cell in batch
   * @param cellAddrs
   *          MAp of the data to add to the sheet (Address(Col,Row)->Data)
   * @throws Exception
   */
  private void addBatchForRow(WorksheetEntry worksheet, HashMap<CellAddress, String> cellAddrs) throws Exception {

    Map<String, CellEntry> cellEntries = getCellEntryMap(connection.getService(), worksheet.getCellFeedUrl(),
            cellAddrs.keySet());

    if (currentBatchRequest == null) {
        currentBatchRequest = new CellFeed();

    }
    for (CellAddress ca : cellAddrs.keySet()) {
      CellEntry _e = cellEntries.get(ca.idString);
      // Each update copies a fetched entry. A null value clears the cell by writing an empty
      // string.
      CellEntry batchEntry = new CellEntry(_e);
      String value = cellAddrs.get(ca);
      if (value == null) {
        batchEntry.changeInputValueLocal("");
      } else {
        batchEntry.changeInputValueLocal(value);
      }
      BatchUtils.setBatchId(batchEntry, ca.idString);
      BatchUtils.setBatchOperationType(batchEntry, BatchOperationType.UPDATE);
      this.currentBatchRequest.getEntries().add(batchEntry);
    }

  }

  /**
   * Run the current batch content by calling google Spreadsheet API
   * 
   * @return array corresponding to the current batch execution result. If something is wrong with a line, the value will
   *         be Statement.EXECUTE_FAILED
   * @throws SQLException
   */
  public int[] submitBatchContent() throws SQLException {

    WorksheetEntry worksheet = null;
    int nbNewLastRowPostion = -1;

    try {
      worksheet = connection.getWorksheet(is.getCatalog(), is.getTableName());
      
      // Add rows if needed
      if (worksheet.getRowCount() <= lastRowPosition + this.currentBatchSize) {
        worksheet.setRowCount((lastRowPosition + this.currentBatchSize));
        try {
          worksheet.update();
        } catch (Exception e1) {
          throw new SQLException(Messages.getString("BatchInsertTool.2"), e1);
        }
      }
      
      // Prepare the batch requests
      try {
        addBatchForRow(worksheet, adressMap);
      } catch (Exception e) {
        throw new SQLException(Messages.getString("BatchInsertTool.3"), e);
      }
      adressMap.clear();

      // Send the batch request
      try {
        // "*" lets the updates apply whatever the cells' current version. The finally block
        // removes the header so later requests on the service don't carry it.
        connection.getService().setHeader("If-Match", "*");
        
        // Tell the worksheet to do a batch operation
        CellFeed cellFeed = connection.getService().getFeed(worksheet.getCellFeedUrl(), CellFeed.class);
  
        Link batchLink = cellFeed.getLink("http://schemas.google.com/g/2005#batch",
                ILink.Type.ATOM);
        CellFeed batchResponse = connection.getService().batch(new URL(batchLink.getHref()),
        		this.currentBatchRequest);
        
        int[] res = new int[currentBatchSize];
        
        // Read the results : dfetermine the cells inserted
        for (CellEntry entry : batchResponse.getEntries()) {
          if (entry.getCell().getRow() > nbNewLastRowPostion) {
            nbNewLastRowPostion = entry.getCell().getRow();
          }
          // The index is the row's offset in the batch: with lastRowPosition 5, row 5 maps to
          // index 0. A row marked failed stays failed, a row with any successful cell and no
          // failed one so far gets 1, and a row with no returned cells stays 0.
          int row = entry.getCell().getRow() - this.lastRowPosition;
          if (res[row] == Statement.EXECUTE_FAILED || res[row] == Statement.SUCCESS_NO_INFO){
            continue;
          } else if (!BatchUtils.isSuccess(entry)) {
            res[row] = Statement.EXECUTE_FAILED;
          } else {
        	  res[row] = 1;
          }
        }
        return res;
      } catch (Exception ex) {
        throw new SQLException(Messages.getString("BatchInsertTool.4") + ex.getMessage(), ex);
      } finally {

        // The next batch starts below the highest row returned. The request and the count are
        // reset even on failure, and adressMap was already cleared after preparation.
        if (nbNewLastRowPostion > -1) {
          this.lastRowPosition = nbNewLastRowPostion + 1; // next line is next row
        }
        this.currentBatchRequest = null;
        this.currentBatchSize = 0;
        
          connection.getService().setHeader("If-Match", null);
      }
      
    } catch (SQLException ex) {
      // Something went wrong while inserting in the worksheet : the row must be deleted if it still holds
      // the dummy cell content
      ex.printStackTrace();
      // The dummy row is deleted only if its marker is still there, i.e. no batch row overwrote
      // it. Cleanup errors are only printed, and the original exception is rethrown.
      int col = dummyEntry.getCell().getCol();
      int row = dummyEntry.getCell().getRow();
      if(worksheet != null) {
        CellQuery query = new CellQuery(worksheet.getCellFeedUrl());
        query.setMaximumRow(row);
        query.setMinimumRow(row);
        CellFeed feed = null;
        try {
          feed = connection.getService().query(query, CellFeed.class);
          boolean deleteRow = false;
          for (CellEntry e : feed.getEntries()) {
            if(e.getCell().getCol() == col && "<dummyValueMarker>".equals(e.getTextContent().getContent().getPlainText())) {
              deleteRow = true;
            }
          }
          if(deleteRow) {
            ListQuery q = new ListQuery(worksheet.getListFeedUrl());
            q.setStartIndex(row - 1);
            q.setMaxResults(1);
            ListFeed listFeed = connection.getService().query(q, ListFeed.class);
            for(ListEntry e : listFeed.getEntries()) {
              e.delete();
            }
          }
          
        } catch (Exception e) {
          System.err.println(Messages.getString("BatchInsertTool.5"));
          e.printStackTrace();
        }
      }
      throw ex;
    }
  }

  /**
   * Add inforamtion for a new row in the current batch.
   *  
   * @param rowDatas The row datas to add into the batch. it is a map col name -> data
   * @throws SQLException
   */
  public void addRowInBatch(HashMap<String, String> rowDatas) throws SQLException {
    // Every key must be a known header column. On an unknown key, the cells already added for this
    // row are removed from adressMap.
    for (String key : rowDatas.keySet()) {
      Integer colNum = this.columnIndexMap.get(key);
      if(colNum == null) {
        for (Iterator<CellAddress> it = this.adressMap.keySet().iterator(); it.hasNext();) {
          if (it.next().row == lastRowPosition + this.currentBatchSize) {
            it.remove();
          }
        }
        throw new SQLException(Messages.getString("BatchInsertTool.6")+key+Messages.getString("BatchInsertTool.7"));
      }
      // Rows of one batch are laid out consecutively from lastRowPosition. With lastRowPosition 5,
      // the third row added goes to row 7.
      this.adressMap.put(new CellAddress(lastRowPosition + this.currentBatchSize, colNum),
          rowDatas == null ? null : rowDatas.get(key));
    }
    this.currentBatchSize++;
  }
  
  /**
   * Drops pending rows but keeps lastRowPosition and dummyEntry.
   */
  public void clear() {
	this.currentBatchRequest = null;
	this.currentBatchSize = 0;
	this.adressMap.clear();
  }
}
