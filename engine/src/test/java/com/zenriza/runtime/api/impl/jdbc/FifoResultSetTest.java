/*
 * Checks that JdbcPreparedStatementToResultSet hands rows written through its prepared-statement
 * setters to a ResultSet that is looked up by the name given to its constructor. The first test
 * reads that result set on a second thread while the main thread adds rows. It expects the
 * reader's loop to end only after the statement is closed. The second test writes one row and
 * reads it on the same thread. The third test checks error messages and unsupported calls on both
 * sides.
 */
package com.zenriza.runtime.api.impl.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLDataException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

class FifoResultSetTest {

    @Test
    void rowsSetOnTheStatementAreReadFromTheResultSet() throws Exception {
        JdbcPreparedStatementToResultSet statement = new JdbcPreparedStatementToResultSet("out");
        statement.setColumn(1, "ID", "INTEGER");
        // NAME is declared with no SQL type, unlike the other two columns; AMOUNT is declared with
        // precision 10 and scale 2.
        statement.setColumn(2, "NAME");
        statement.setColumn(3, "AMOUNT", "DECIMAL", 10, 2);
        ResultSet rs = statement.getResultSet("out");
        ExecutorService reader = Executors.newSingleThreadExecutor();
        Future<List<String>> rows = reader.submit(() -> {
            List<String> read = new ArrayList<>();
            while (rs.next()) {
                // The column is declared as "ID" but read as "id", so lookup by name is expected
                // to ignore case; column 2 is read by index instead.
                read.add(rs.getInt("id") + "|" + rs.getString(2) + "|" + rs.getObject("AMOUNT"));
            }
            return read;
        });
        for (int i = 1; i <= 3; i++) {
            statement.setInt(1, i);
            statement.setString(2, "row " + i);
            statement.setBigDecimal(3, new BigDecimal(i + ".50"));
            statement.addBatch();
        }
        assertArrayEquals(new int[] { 1, 1, 1 }, statement.executeBatch());
        statement.setInt(1, 4);
        // Column 3 is not set for this row, yet the expected fourth row is "4|null|null" rather
        // than carrying over 3.50 from the last batched row.
        statement.setNull(2, java.sql.Types.VARCHAR);
        statement.executeUpdate();
        assertEquals(3, statement.getMetaData().getColumnCount());
        // The reader's loop is expected to end only once this close() ends the row stream, which
        // is why rows.get() is called after it.
        statement.close();
        assertEquals(List.of("1|row 1|1.50", "2|row 2|2.50", "3|row 3|3.50", "4|null|null"), rows.get());
        reader.shutdown();
    }

    @Test
    void aTimeInAnOtherColumnIsReadAsATime() throws Exception {
        JdbcPreparedStatementToResultSet statement = new JdbcPreparedStatementToResultSet("out");
        statement.setColumn(1, "AT", "OTHER");
        ResultSet rs = statement.getResultSet("out");
        statement.setTime(1, Time.valueOf("10:20:30"));
        statement.executeUpdate();
        // A row was already written, so next() is expected to return true here while the statement
        // is still open.
        assertTrue(rs.next());
        // A Time set into an OTHER column keeps its time form: getObject gives an object whose
        // text is "10:20:30".
        assertEquals("10:20:30", rs.getObject("AT").toString());
        rs.close();
        statement.close();
    }

    @Test
    void unknownColumnsAndNamesAreErrors() throws Exception {
        JdbcPreparedStatementToResultSet statement = new JdbcPreparedStatementToResultSet("a");
        statement.setColumn(1, "ID");
        ResultSet rs = statement.getResultSet("a");
        assertEquals("Column NOPE not found", assertThrows(SQLDataException.class, () -> rs.findColumn("NOPE")).getMessage());
        // next() has not been called, so there is no current row and reading column 1 fails.
        assertEquals("No Current Row to read", assertThrows(SQLException.class, () -> rs.getString(1)).getMessage());
        assertThrows(SQLFeatureNotSupportedException.class, () -> rs.absolute(1));
        assertThrows(SQLFeatureNotSupportedException.class, () -> statement.setFloat(1, 1f));
        rs.close();
        // Closing the result set unregisters the name "a", so asking for it again fails with this
        // message.
        assertEquals("resultSet: a doesn't exists", assertThrows(SQLException.class, () -> statement.getResultSet("a")).getMessage());
        statement.close();
    }
}
