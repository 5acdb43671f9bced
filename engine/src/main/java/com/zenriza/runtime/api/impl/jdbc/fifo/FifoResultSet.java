/*
 * Exposes rows handed over through a blocking queue as a JDBC ResultSet, so one thread can read
 * rows while another is still producing them. next() takes the following FifoRow from the queue
 * and makes it the current row, and a null taken from the queue ends the result. Every typed
 * getter first checks that a current row exists and then delegates to that FifoRow, whose null
 * flag backs wasNull(). Lookup by column name and the type dispatch in getObject both go through
 * the metadata given to the constructor, which is also what getMetaData returns.
 */
package com.zenriza.runtime.api.impl.jdbc.fifo;

import com.zenriza.runtime.api.impl.jdbc.JdbcPreparedStatementToResultSet;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLDataException;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

public class FifoResultSet extends ResultSetImpl {
    /**
     * Source of rows; next() blocks on it, and close() drops the reference.
     */
    private BlockingQueueWithWait<FifoRow> queue;
    private ResultSetMetaData metadata;
    public FifoResultSet(ResultSetMetaData metadata, BlockingQueueWithWait<FifoRow> queue) {
        this.metadata = metadata;
        this.queue = queue;
    }
    @Override
    public int findColumn(String columnLabel) throws SQLException {
        for (int i=1; i<=metadata.getColumnCount();i++) {
            if (metadata.getColumnName(i).toUpperCase().equals(columnLabel.toUpperCase()))
                return i; 
        }
        throw new SQLDataException("Column "+columnLabel+" not found");
    }
    @Override
    public Object getObject(int columnIndex) throws SQLException {
        // Picks the getter from the column's declared SQL type. Primitive getters return 0 or
        // false for a null column, so those branches consult wasNull() right after the read and
        // return null instead of a boxed zero.
        switch (metadata.getColumnType(columnIndex)) {
        case Types.BIGINT: {
            long l = getLong(columnIndex);
            if (wasNull()) {
                return null;
            }
            return new Long(l);
        }
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY: {
            return getBytes(columnIndex);
        }
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.NCHAR:
        case Types.NVARCHAR:
        case Types.LONGNVARCHAR:
        case Types.CLOB:
        case Types.NCLOB: {
            return getString(columnIndex);
        }
        case Types.BOOLEAN: {
            boolean b = getBoolean(columnIndex);
            if (wasNull())
                return null;
            return b;
        }
        case Types.BIT:
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.INTEGER: {
            int i = getInt(columnIndex);
            if (wasNull())
                return null;
            return new Integer(i);
        }
        case Types.DECIMAL:
        case Types.NUMERIC:
            return getBigDecimal(columnIndex);
        case Types.DATE:
            return getDate(columnIndex);
        case Types.FLOAT:
        case Types.REAL:
        case Types.DOUBLE: {
            double d = getDouble(columnIndex);
            if (wasNull())
                return null;
            return new Double(d);
        }

        case Types.TIMESTAMP:
            return getTimestamp(columnIndex);
        case Types.TIME:
            return getTime(columnIndex);
        // OTHER goes straight to the row, which turns BigInteger, UUID, InetAddress and plain
        // java.util.Date values into BigDecimal, String and java.sql.Date.
        case Types.OTHER:
            return currentRow.getObject(columnIndex);

        // Types not listed, such as LONGVARCHAR, are rejected rather than read raw.
        default:
            throw new SQLDataException("DataType " + metadata.getColumnType(columnIndex) + " is not supported");
        }
    }
    
    @Override
    public int getInt(int columnIndex) throws SQLException {
        checkRow();
        return currentRow.getInt(columnIndex);
    }
    
    @Override
    public int getInt(String columnLabel) throws SQLException {
        return getInt(findColumn(columnLabel));
    }
    
    @Override
    public long getLong(int columnIndex) throws SQLException {
        checkRow();
        return currentRow.getLong(columnIndex);
    }
    @Override
    public long getLong(String columnLabel) throws SQLException {
        return getLong(findColumn(columnLabel));
    }
 
    @Override
    public byte[] getBytes(int columnIndex) throws SQLException {
        checkRow();
        return currentRow.getBytes(columnIndex);
    }
    
    @Override
    public byte[] getBytes(String columnLabel) throws SQLException {
        return getBytes(findColumn(columnLabel));
    }

    @Override
    public Object getObject(String columnLabel) throws SQLException {
        return getObject(findColumn(columnLabel));
    }
    
    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        return metadata;
    }
    /**
     * Row that the getters read; null before the first next(), after the queue ends the result and
     * after close().
     */
    FifoRow currentRow = null;
    /**
     * Guards every typed getter, turning a read without a current row into an SQLException.
     */
    private void checkRow() throws SQLException {
        if (currentRow==null)
            throw new SQLException("No Current Row to read");
    }
    @Override
    public String getString(int columnIndex) throws SQLException {
        checkRow();
        return currentRow.getString(columnIndex);
    }
    
    @Override
    public String getString(String columnLabel) throws SQLException {
        return getString(findColumn(columnLabel));
    }
    
    boolean isClosed = false;
    /**
     * Releases the current row, metadata and queue, after which any getter fails in checkRow.
     */
    @Override
    public void close() throws SQLException {
        if (!isClosed)
            isClosed = true;
        currentRow = null;
        metadata = null;
        queue = null;
    }
    
    @Override
    public synchronized boolean next() throws SQLException {
        try {
            currentRow = queue.take();
        } catch (InterruptedException e1) {
           throw new SQLException(e1);
        }
        if (currentRow != null)
            return true;
        else
            return false;
    }
    @Override
    public void setFetchSize(int rows) throws SQLException {
        // nothing to do
    }
    @Override
    public boolean wasNull() throws SQLException {
        return currentRow.wasNull();
    }
    /**
     * Demonstration: declares three VARCHAR columns, then a producer thread sets and executes ten
     * batches of three strings and calls end(), while a reader thread started one second later
     * prints each column name with its value for as long as next() returns true.
     */
    public static void main(String[] args) throws SQLException, InterruptedException {
        JdbcPreparedStatementToResultSet fps = new JdbcPreparedStatementToResultSet("1");
        fps.setColumnName(1, "TEST1");
        fps.setColumnPrecision(1, 255);
        fps.setColumnType(1, "VARCHAR");
        fps.setColumnName(2, "TEST2");
        fps.setColumnPrecision(2, 255);
        fps.setColumnType(2, "VARCHAR");
        fps.setColumnName(3, "TEST3");
        fps.setColumnPrecision(3, 255);
        fps.setColumnType(3, "VARCHAR");
        final ResultSet frs = fps.getResultSet("");
        
        Runnable reader = new Runnable() {@Override public void run() {
            try {
                ResultSetMetaData md = frs.getMetaData();
                while (frs.next())
                    for (int i=1; i<=md.getColumnCount(); ++i)
                        System.out.println(md.getColumnName(i) +": "+frs.getString(i));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }};
        
        Runnable producer = new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i=1;i<=10;++i) {
                        fps.setString(1,"VALUE1 "+i);
                        fps.setString(2,"VALUE2 "+i);
                        fps.setString(3,"VALUE3 "+i);
                        fps.addBatch();
                        fps.executeBatch();
                    }
                    fps.end();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }};
            
        new Thread(producer).start();
        Thread.sleep(1000);
        new Thread(reader).start();
            
    }
    @Override
    public double getDouble(int index) throws SQLException {
        checkRow();
        return currentRow.getDouble(index);
    }
    @Override
    public boolean getBoolean(int index) throws SQLException {
        checkRow();
        return currentRow.getBoolean(index);
    }
    
    @Override
    public BigDecimal getBigDecimal(int index) throws SQLException {
        checkRow();
        return currentRow.getBigDecimal(index);
    }
    @Override
    public Time getTime(int index) throws SQLException {
        checkRow();
        return currentRow.getTime(index);
    }
    @Override
    public Timestamp getTimestamp(int index) throws SQLException {
        checkRow();
        
        // A DATE column is read with getDate and widened to a Timestamp holding the same
        // milliseconds; any other type returns whatever the row stores, cast to Timestamp.
        switch (metadata.getColumnType(index)) {
        
        case Types.DATE: {
            Date date = getDate(index);
            if (date == null)
                return null;
            return new Timestamp(date.getTime());
        }
        default: return currentRow.getTimestamp(index);
        }
        
    }
    @Override
    public Date getDate(int index) throws SQLException {
        checkRow();
        return currentRow.getDate(index);
    }
}
