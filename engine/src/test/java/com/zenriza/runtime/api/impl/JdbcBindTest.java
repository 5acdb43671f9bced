/*
 * Exercises row copying between two in-memory H2 databases with JdbcBindReader and JdbcBindWriter,
 * along with the SQL script splitter, a column existence check, and the XML data type parsers and
 * unparser. open fills source table S from a script split by SqlUtils and creates target table T
 * with different column types. close drops every object so the named databases start empty for the
 * next test. Reader and writer are used in this order: setParameter, prepare, then a loop of
 * readNext, writeNext and setValue, then close.
 */
package com.zenriza.runtime.api.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.zenriza.engine.actionCodes.convert.AbstractParser;
import com.zenriza.engine.actionCodes.convert.Unparser;
import com.zenriza.engine.actionCodes.xml.unload.XmlDataTypeProvider;
import com.zenriza.engine.common.CommonUtils;
import com.zenriza.engine.tools.SqlUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JdbcBindTest {

    Connection source;
    Connection target;

    @BeforeEach
    void open() throws Exception {
        // A named in-memory database lives while a connection to it is open, so both names are
        // reused by every test and emptied in close.
        source = DriverManager.getConnection("jdbc:h2:mem:bindSource");
        target = DriverManager.getConnection("jdbc:h2:mem:bindTarget");
        String script = "create table S(ID int, NAME varchar(20), AMOUNT decimal(10,2), D date, FLAG boolean, NOTE varchar(10));\n"
                + "-- two rows; the ';' inside the string stays in the statement\n"
                + "insert into S values (1,'one;1',1.50,DATE '2020-01-02',true,null);\n"
                + "insert into S values (2,'two',2.25,DATE '2021-03-04',false,'x');\n";
        // The create and the two inserts give three statements, and the comment line does not
        // count as one.
        List<String> statements = SqlUtils.splitSqlScript(script, ";", "--|\n", "/\\*|\\*/", "'");
        assertEquals(3, statements.size());
        try (Statement st = source.createStatement()) {
            for (String sql : statements) {
                st.execute(sql);
            }
        }
        try (Statement st = target.createStatement()) {
            // T's ID, D and FLAG types differ from S's, so copying converts int to bigint, date to
            // timestamp and boolean to text.
            st.execute("create table T(ID bigint, NAME varchar(20), AMOUNT decimal(10,2), D timestamp, FLAG varchar(5), NOTE varchar(10))");
        }
    }

    @AfterEach
    void close() throws Exception {
        // Dropping all objects before closing leaves nothing for the next test, even if another
        // connection keeps the database alive.
        source.createStatement().execute("drop all objects");
        target.createStatement().execute("drop all objects");
        source.close();
        target.close();
    }

    @Test
    void copiesRowsBetweenConnections() throws Exception {
        ResultSet rs = source.createStatement().executeQuery("select * from S order by ID");
        PreparedStatement ps = target.prepareStatement("insert into T values (?,?,?,?,?,?)");
        // The target types come from the insert's parameter metadata, one per '?', whose indexes
        // start at 1.
        ParameterMetaData pmd = ps.getParameterMetaData();
        int[] targetTypes = new int[pmd.getParameterCount()];
        for (int i = 0; i < targetTypes.length; i++) {
            targetTypes[i] = pmd.getParameterType(i + 1);
        }

        JdbcBindReader reader = new JdbcBindReader();
        reader.setParameter(JdbcBindReader.JDBC_RESULT_SET, rs);
        // The reader gets the target types, which prepare checks against the result set's column
        // count; its getDataType result is then handed to the writer.
        reader.setParameter(JdbcBindReader.JDBC_TARGET_DATATYPES, targetTypes);
        reader.prepare();
        JdbcBindWriter writer = new JdbcBindWriter();
        writer.setParameter(JdbcBindWriter.JDBC_PREPARED_STATEMENT, ps);
        writer.setParameter(JdbcBindWriter.JDBC_SOURCE_DATATYPES, reader.getDataType());
        // With a batch size of 10 and two rows, the batch is only executed at close.
        writer.setParameter(JdbcBindWriter.JDBC_BATCH_SIZE, 10);
        writer.prepare();
        while (reader.readNext()) {
            // writeNext runs before the setValue calls. The two-row count in
            // closeWritesTheLastFilledRow shows that the first call queues no empty row and that
            // close adds the last filled one.
            writer.writeNext();
            for (int i = 0; i < targetTypes.length; i++) {
                writer.setValue(i, reader.getValue(i));
            }
        }
        // the next line queues the last one; close executes the batch
        writer.writeNext();
        writer.close();
        reader.close();

        ResultSet t = target.createStatement().executeQuery("select * from T order by ID");
        assertTrue(t.next());
        assertEquals(1L, t.getLong(1));
        assertEquals("one;1", t.getString(2));
        assertEquals("1.50", t.getBigDecimal(3).toPlainString());
        // The date 2020-01-02 copied into a timestamp column becomes midnight of that day.
        assertEquals("2020-01-02 00:00:00.0", t.getTimestamp(4).toString());
        // Boolean true is stored as the text 'true' in the varchar FLAG, and the null NOTE stays
        // null.
        assertEquals("true", t.getString(5));
        assertNull(t.getString(6));
        assertTrue(t.next());
        assertEquals("false", t.getString(5));
        assertEquals("x", t.getString(6));
        assertFalse(t.next());
    }

    @Test
    void closeWritesTheLastFilledRow() throws Exception {
        try (Statement st = target.createStatement()) {
            st.execute("create table U(ID int)");
        }
        JdbcBindWriter writer = new JdbcBindWriter();
        writer.setParameter(JdbcBindWriter.JDBC_PREPARED_STATEMENT, target.prepareStatement("insert into U values (?)"));
        writer.setParameter(JdbcBindWriter.JDBC_SOURCE_DATATYPES, new int[] { Types.INTEGER });
        writer.prepare();
        // Two passes with no writeNext after the last setValue: close still writes row 2, so the
        // count is 2.
        for (int id = 1; id <= 2; id++) {
            writer.writeNext();
            writer.setValue(0, id);
        }
        writer.close();

        ResultSet t = target.createStatement().executeQuery("select count(*) from U");
        assertTrue(t.next());
        assertEquals(2, t.getInt(1));
    }

    @Test
    void readerChecksItsParametersAndColumns() throws Exception {
        JdbcBindReader reader = new JdbcBindReader();
        // prepare without a result set fails with this exact message.
        Exception missing = assertThrows(Exception.class, reader::prepare);
        assertEquals("Missing \"ResultSet\" Parameter", missing.getMessage());

        reader.setParameter(JdbcBindReader.JDBC_RESULT_SET, source.createStatement().executeQuery("select ID, NAME from S"));
        reader.setParameter(JdbcBindReader.JDBC_TARGET_DATATYPES, new int[] { Types.INTEGER });
        // Two source columns against one target type are rejected by prepare with the counts in
        // the message.
        Exception count = assertThrows(Exception.class, reader::prepare);
        assertEquals("Error source[2] and target[1] fields are not equal", count.getMessage());

        // existsField looks a column up by table and column name on a live connection.
        assertTrue(CommonUtils.existsField(source, "S", "NAME"));
        assertFalse(CommonUtils.existsField(source, "S", "NO_SUCH_COLUMN"));
    }

    @Test
    @SuppressWarnings({ "rawtypes", "unchecked" })
    void xmlValuesGoInAndComeOutAsXmlText() throws Exception {
        XmlDataTypeProvider types = new XmlDataTypeProvider();
        PreparedStatement ps = source.prepareStatement("insert into S(ID, AMOUNT, D, FLAG) values (?,?,?,?)");
        String[][] values = { { "int", "3" }, { "decimal", "12.5" }, { "date", "2022-07-14" }, { "boolean", "true" } };
        int[] columnTypes = { Types.INTEGER, Types.DECIMAL, Types.DATE, Types.BOOLEAN };
        for (int i = 0; i < values.length; i++) {
            // Each parser is found by its XML type name and binds the parsed value at parameter i
            // + 1 with the matching JDBC type.
            AbstractParser parser = types.getParserProvider().getParser(values[i][0]);
            parser.setJdbcStatement(ps, i + 1, parser.doParse(values[i][1]), false, columnTypes[i], null);
        }
        ps.executeUpdate();

        ResultSet rs = source.createStatement().executeQuery("select AMOUNT, D, FLAG from S where ID = 3");
        assertTrue(rs.next());
        Unparser unparser = types.getUnparser();
        // decimal(10,2) stores 12.5 as 12.50, and the unparser keeps that scale in its text.
        assertEquals("12.50", unparser.jdbcToString(Types.DECIMAL, rs, 1, types.getDataType("decimal")));
        assertEquals("true", unparser.jdbcToString(Types.BOOLEAN, rs, 3, types.getDataType("boolean")));
        // jdbcToObject is expected to return a java.sql.Date for a DATE column, equal to the value
        // parsed in.
        assertEquals(java.sql.Date.valueOf("2022-07-14"), Unparser.jdbcToObject(Types.DATE, rs, 2, false));
        // The XML dateTime type is expected to map to JDBC TIMESTAMP.
        assertEquals(Types.TIMESTAMP, types.getJavaDataType(types.getDataType("dateTime")));
    }
}
