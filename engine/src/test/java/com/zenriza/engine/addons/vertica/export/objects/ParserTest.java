/*
 * Feeds Vertica DDL text to Parser and checks the TableDefinition it builds: schema, columns,
 * keys, projections, and the CREATE TABLE and CREATE PROJECTION statements regenerated from them.
 * parse has to be called before getTable. Other tests cover a table clause the parser does not
 * know, a parser built with no text, and an ALTER TABLE statement split over two lines.
 */
package com.zenriza.engine.addons.vertica.export.objects;

import static org.junit.jupiter.api.Assertions.*;

import com.zenriza.engine.addons.vertica.export.objects.definitions.TableDefinition;

import org.junit.jupiter.api.Test;

class ParserTest {

    /**
     * Three statements separated by semicolons and blank lines: a table with an inline primary
     * key, its super projection, and a unique key added afterwards by ALTER TABLE.
     */
    static final String SCRIPT = String.join("\n",
            "CREATE TABLE sales.orders",
            "(",
            "    id int NOT NULL,",
            "    customer varchar(40),",
            "    amount numeric(12,2) DEFAULT 0,",
            "    CONSTRAINT C_PRIMARY PRIMARY KEY (id) DISABLED",
            ")",
            "PARTITION BY (orders.id % 10);",
            "",
            "CREATE PROJECTION sales.orders_super /*+createtype(L)*/",
            "(",
            " id ENCODING RLE,",
            " customer,",
            " amount ACCESSRANK 5",
            ")",
            "AS",
            " SELECT orders.id,",
            "        orders.customer,",
            "        orders.amount",
            " FROM sales.orders",
            " ORDER BY orders.id",
            "SEGMENTED BY hash(orders.id) ALL NODES KSAFE 1;",
            "",
            "ALTER TABLE sales.orders ADD CONSTRAINT C_UNIQUE UNIQUE (customer) DISABLED;",
            "");

    @Test
    void parseRegeneratesTheDdl() {
        Parser parser = new Parser(SCRIPT);
        parser.parse();
        TableDefinition table = parser.getTable();
        assertEquals("sales", table.getSchemaName());
        assertEquals(3, table.getColumns().size());
        // The primary key comes from the CONSTRAINT line inside the table body; the unique key
        // comes from the separate ALTER TABLE statement.
        assertEquals("id", table.getPrimaryKey().getColumns().get(0).getColumnName());
        assertEquals(1, table.getUniqueKeys().size());
        // The projection is looked up by its name without the schema.
        assertTrue(table.getProjection("orders_super").isSuperProjection());

        // The regenerated DDL drops the indentation, writes NULL for columns without NOT NULL,
        // puts a space before each comma and leaves out the table constraints.
        assertEquals("CREATE TABLE sales.orders\n(\nid int NOT NULL ,\ncustomer varchar(40) NULL ,\n"
                + "amount numeric(12,2) NULL DEFAULT 0 )\nPARTITION BY (orders.id % 10)", table.getCreateTableDDL(true));
        String projections = table.getCreateProjectionsDDL(";");
        // The hint comment is dropped from the projection header, and each column line loses its
        // leading space.
        assertTrue(projections.startsWith("CREATE PROJECTION sales.orders_super\n(\nid ENCODING RLE,\ncustomer,\n"
                + "amount ACCESSRANK 5\n)\nAS\n"), projections);
        assertTrue(projections.contains("SEGMENTED BY hash(orders.id) ALL NODES KSAFE 1"), projections);

        // renameTable returns a definition whose DDL uses the new schema and table names.
        assertTrue(table.renameTable("copy", "orders2").getCreateTableDDL(false).startsWith("CREATE TABLE copy.orders2\n"));
    }

    @Test
    void unknownLineInTableFails() {
        Parser parser = new Parser("CREATE TABLE t\n(\n a int\n)\nSTRANGE CLAUSE;");
        // Any RuntimeException passes, so the exact failure type is not pinned down.
        assertThrows(RuntimeException.class, parser::parse);
    }

    @Test
    void parseWithoutStatementFails() {
        // The no-argument constructor leaves no statement to parse.
        assertThrows(RuntimeException.class, () -> new Parser().parse());
    }

    @Test
    void aConstraintSpreadOverLinesIsRead() {
        // Moving ADD to its own line still yields one unique key, so the parser has to read the
        // statement across the line break.
        Parser parser = new Parser(SCRIPT.replace("ALTER TABLE sales.orders ADD", "ALTER TABLE sales.orders\nADD"));
        parser.parse();
        assertEquals(1, parser.getTable().getUniqueKeys().size());
    }
}
