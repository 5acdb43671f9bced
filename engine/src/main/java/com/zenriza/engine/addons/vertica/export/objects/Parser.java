package com.zenriza.engine.addons.vertica.export.objects;

import com.zenriza.engine.addons.vertica.export.objects.definitions.PrimaryKeyDefinition;
import com.zenriza.engine.addons.vertica.export.objects.definitions.ProjectionColumnDefinition;
import com.zenriza.engine.addons.vertica.export.objects.definitions.ProjectionDefinition;
import com.zenriza.engine.addons.vertica.export.objects.definitions.TableColumnDefinition;
import com.zenriza.engine.addons.vertica.export.objects.definitions.TableDefinition;
import com.zenriza.engine.addons.vertica.export.objects.definitions.UniqueKeyDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This is a line-by-line state machine over exported DDL. Each statement is recognised by its
 * leading keyword on a trimmed line. The results are gathered into one TableDefinition, and
 * projections and constraints refer to the columns already parsed into it.
 */
public class Parser {

    /**
     * parse() always replaces this, so a table passed to the constructor or to setTable before
     * parsing is discarded.
     */
    private TableDefinition table;
    /**
     * The default is empty, so calling parse() before setting a statement throws.
     */
    private String          exportObjectsStatement                         = "";
    private ProjectionDefinition projection;
    private boolean         inCreateTable                                  ;
    private boolean         inCreateTableColumnList                        ;
    private boolean         inCreateProjection                             ;
    private boolean         inCreateProjectionColumnList                   ;
    private boolean         inCreateProjectionSelectStatement              ;
    private boolean         inCreateProjectionSelectStatementSelect        ;
    private boolean         inCreateProjectionSelectStatementFrom          ;
    private boolean         inCreateProjectionSelectStatementWhere         ;
    private boolean         inCreateProjectionSelectStatementGroupBy       ;
    private boolean         inCreateProjectionSelectStatementOrderBy       ;
    private boolean         inCreateProjectionSelectStatementSegemented    ;
    private boolean         inCreateProjectionSelectStatementKsafe         ;
    private boolean         inCreateProjectionSelectStatementLimit         ;
    private boolean         inCreateProjectionSelectStatementOver          ;
    private boolean         inAlterTable                                   ;
    /**
     * This is 1-based. It is incremented before use, so the first column gets position 1, and it
     * restarts at every CREATE TABLE.
     */
    private int             ordinalPosition                                ;
    /**
     * This is 1-based and counts columns in the order listed. It restarts at every CREATE
     * PROJECTION.
     */
    private int             sortPosition                                   ;
    /**
     * This is created only when an ALTER TABLE line is seen, and only appended to while
     * inAlterTable is set.
     */
    private StringBuilder   sb                                             ;

    /**
     * The parser constructors
     */
    public Parser() {
        // This is an empty placeholder until parse() builds the real definition.
        this.table = new TableDefinition();
    }

    /**
     * The parser constructors
     *
     * @param exportObjectsStatement The statement to parse
     */
    public Parser(String exportObjectsStatement) {
        this();
        // This only stores the statement; parse() must still be called.
        this.setExportObjectsStatement(exportObjectsStatement);
    }

    /**
     * The method that parses the exportObjectsStatment statement
     */
    public void parse() {
        //Initiate a new table definition
        table = new TableDefinition();

        //Check that we have a statement to parse
        if (exportObjectsStatement == null || exportObjectsStatement.trim().length() == 0) {
            // The table is already reset at this point, so after this exception getTable returns
            // an empty definition. Whitespace-only statements are rejected as well as null or
            // empty ones.
            throw new RuntimeException("The Parser does not have any statement to parse. Please use setExportObjectsStatement(String exportObjectsStatement) to set the statement to parse");
        }

        //Split the statement to parse by line
        String[] lines = exportObjectsStatement.split("\n");

        //Set the "is in create table section of the statement" flag to false
        inCreateTable = false;

        //Set the "is in create table column list" section of the statement to false
        inCreateTableColumnList = false;

        //Set the "is in create projection section of the statement" flag to false
        inCreateProjection = false;

        //Set the "is in create projection column list" section of the statement to false
        inCreateProjectionColumnList = false;

        //Set the "is in create projection select statement" section of the statement to false
        inCreateProjectionSelectStatement = false;
        // Every flag is reset so that a second parse() on the same instance starts clean, even if
        // the previous statement ended in the middle of a section.
        inCreateProjectionSelectStatementSelect = false;
        inCreateProjectionSelectStatementFrom = false;
        inCreateProjectionSelectStatementWhere = false;
        inCreateProjectionSelectStatementOrderBy = false;
        inCreateProjectionSelectStatementGroupBy = false;
        inCreateProjectionSelectStatementSegemented = false;
        inCreateProjectionSelectStatementKsafe = false;
        inCreateProjectionSelectStatementLimit = false;
        inCreateProjectionSelectStatementOver = false;

        //Set the "is in alter table section" of the statement to false
        inAlterTable = false;

        //Initiate the current ordinal position of the column to 0
        ordinalPosition = 0;

        //Initiate the current sort position of the column to 0
        sortPosition = 0;

        //Loop through each line of the export DDL statement
        for (String line : lines) {
            // Line by line, we'll look for meaningful information
            // First remove all leading and trailing spaces
            line = line.trim();

            //If line is not empty
            if (line.length() > 0) {
                // If the line is a CREATE TABLE line
                if (line.startsWith("CREATE TABLE ")) {
                    // Set the section of the statement we are in as Create Table
                    inCreateTable = true;

                    // Remove the create table clause from our line
                    line = line.replaceAll("^CREATE TABLE ", "").trim();

                    // Set the section of the statement for the columns of the table to false
                    inCreateTableColumnList = false;

                    // Initiate our ordinal position counter (the ordinal position of a column is its relative position in the list of columns while CREATE TABLE)
                    ordinalPosition = 0;

                    // If the current line contains a dot, it means that we have both a
                    // schema name as well as a table name
                    if (line.contains(".")) {
                        // First part of the dot is the schema name
                        table.setSchemaName(line.split("\\.")[0]);
                        // Second part of the dot is the table name
                        table.setTableName(line.split("\\.")[1]);
                    } else {
                        // Otherwise, we don't have a schema name
                        // Simply set the table name
                        table.setTableName(line);
                    }
                } else if (line.startsWith("CREATE PROJECTION ")) {
                    // Set the sort position of columns to 0
                    sortPosition = 0;

                    // Set the section of the statement we are in as Create Projection
                    inCreateProjection = true;

                    // Reset the flags of the sections inside the create projection statement
                    inCreateProjectionSelectStatement = false;
                    // The flags are reset again here so that a projection not closed by ';' cannot
                    // pass its clause state on to this one.
                    inCreateProjectionColumnList = false;
                    inCreateProjectionSelectStatementSelect = false;
                    inCreateProjectionSelectStatementFrom = false;
                    inCreateProjectionSelectStatementWhere = false;
                    inCreateProjectionSelectStatementGroupBy = false;
                    inCreateProjectionSelectStatementOrderBy = false;
                    inCreateProjectionSelectStatementSegemented = false;
                    inCreateProjectionSelectStatementKsafe = false;
                    inCreateProjectionSelectStatementLimit = false;
                    inCreateProjectionSelectStatementOver = false;

                    // Remove the create projection clause from our line
                    line = line.replaceAll("^CREATE PROJECTION ", "").trim();

                    // Initiate a new Projection
                    projection = new ProjectionDefinition();

                    // Set main table for the projection
                    projection.setMainTableAlias(table.getTableName());

                    // If the current line contains a dot, it means we have both a
                    // schema name as well a the projection name
                    if (line.contains(".")) {
                        // First part of the dot is the schema name
                        projection.setSchemaName(line.split("\\.")[0]);

                        // Second part of the dot is the projection name
                        projection.setProjectionName(line.split("\\.")[1].split(" ")[0]);
                    } else {
                        // No schema name - we only have the projection name
                        projection.setProjectionName(line.split(" ")[0]);
                    }
                } else {
                    // There is no else here, so one line can pass through several of the blocks
                    // below. An ALTER TABLE line sets inAlterTable first and is then appended to
                    // sb by the block at the end of the loop, so the buffered text always starts
                    // with "ALTER TABLE ".
                    if (line.startsWith("ALTER TABLE ")) {
                        // Set the section of the statement we are in as Alter Table
                        inAlterTable = true;
                        //Initiate the String Builder that will contain the statement line if it spans more than one line
                        sb = new StringBuilder();
                    }
                    // If we are in the create table section
                    if (inCreateTable) {
                        // If we end the line with ;
                        if (line.endsWith(";")) {
                            // Remove the ; from our line
                            line = line.substring(0, line.length() - 1);

                            // Only the flag is cleared here. The rest of the line is still handled
                            // below, so a closing line ");" becomes ")" and also closes the column
                            // list.
                            inCreateTable = false;
                        }
                        // If the line an opening parenthesis
                        // it means we are entering the definition of the columns
                        if (line.equals("(")) {
                            // Therefore, set the section of the statement we are in as Columns in Create Table
                            inCreateTableColumnList = true;
                        } else if (line.equals(")")) {
                            // If our line is a closing parenthesis
                            // it means we have reached the end of the column list
                            inCreateTableColumnList = false;
                        } else if (inCreateTableColumnList) {
                            // If we are in the column list and we reach here
                            // It means we have a column to process

                            // Let's remove any trailing commas from our line
                            if (line.endsWith(",")) {
                                // Remove the trailing comma from the name of the column
                                line = line.substring(0, line.length() - 1);
                            }

                            // If our line starts with CONSTRAINT
                            // We know that this line is in fact a constraint on this table
                            if (line.startsWith("CONSTRAINT ")) {
                                //Parse the current constraint definition
                                parseConstraint(line);
                            } else {
                                //Parse the current column definition
                                parseTableColumn(line);
                            }
                        } else if (line.startsWith("PARTITION BY ")) {
                            // If our line starts with PARTITION BY
                            // We know that we have a partition expression
                            // Let's remove the exported PARTITION BY part
                            // This will leave us with only the partition expression
                            line = line.replaceAll("^PARTITION BY ", "").trim();
                            // Set the partition expression
                            table.setPartitionExpression(line);
                        } else {
                            // If none of the above conditions have been met then
                            // Throw an exception to bring to the user's attention
                            // that we could not make sense of this line
                            throw new RuntimeException("An unexpected token was found at the following line: " + line);
                        }
                    }

                    // The CREATE PROJECTION line is handled by the earlier branch, so this block
                    // only sees the lines after it. The ';' check comes first so that the
                    // terminating line (for example "KSAFE 1;") still goes through the select
                    // parser before the flags are reset.
                    if (inCreateProjection) {
                        // If we end the line with ;
                        if (line.endsWith(";")) {
                            // Remove the ; from our line
                            line = line.substring(0, line.length() - 1);

                            // Parse our projection select statement
                            parseProjectionSelectStatement(line);

                            // Reset all in_projection_* flags
                            inCreateProjection = false;
                            // A projection ends at the first line that ends with ';'. Any later
                            // line needs a new CREATE PROJECTION before it is accepted.
                            inCreateProjectionColumnList = false;
                            inCreateProjectionSelectStatement = false;
                            inCreateProjectionSelectStatement = false;
                            inCreateProjectionColumnList = false;
                            inCreateProjectionSelectStatementSelect = false;
                            inCreateProjectionSelectStatementFrom = false;
                            inCreateProjectionSelectStatementWhere = false;
                            inCreateProjectionSelectStatementGroupBy = false;
                            inCreateProjectionSelectStatementOrderBy = false;
                            inCreateProjectionSelectStatementSegemented = false;
                            inCreateProjectionSelectStatementKsafe = false;
                            inCreateProjectionSelectStatementLimit = false;
                            inCreateProjectionSelectStatementOver = false;

                            // Determine if we have a super projection
                            boolean isSuperProjection = true;

                            // A super projection must have no GROUP BY, no LIMIT and no WHERE
                            // clause. It must also list as many columns as the table, and every
                            // column must resolve to a table column. Any one failure clears the
                            // flag.
                            if (projection.isAggregate()) {
                                isSuperProjection = false;
                            }
                            if (projection.isTopK()) {
                                isSuperProjection = false;
                            }
                            if (projection.hasWhereClause()) {
                                isSuperProjection = false;
                            }
                            // This compares counts only. Whether the names match is checked by the
                            // null-column loop below.
                            if (table.getColumns().size() != projection.getColumns().size()) {
                                isSuperProjection = false;
                            }
                            // If we haven't ruled out the fact that we may have a super projection
                            // Determine if all the columns are present and not out of sync between the table and the projection
                            if (isSuperProjection) {
                                // A projection column whose table column is null did not match any
                                // column of the table parsed so far. One such column is enough to
                                // rule out a super projection.
                                for (ProjectionColumnDefinition col : projection.getColumns()) {
                                    if (col.getColumn() == null) {
                                        isSuperProjection = false;
                                    }
                                }
                            }
                            // The flag is set before the projection is added, so the stored
                            // projection is already classified.
                            projection.setSuperProjection(isSuperProjection);
                            // Add the projection to the table definition
                            table.addProjection(projection);

                        } else if (line.equals("(")) {
                            // If we are at the beginning of the column list
                            // Set the appropriate flag
                            inCreateProjectionColumnList = true;
                        } else if (line.equals("AS")) {
                            // If we are at the beginning of the projection definition
                            // Set the appropriate flag
                            inCreateProjectionSelectStatement = true;
                        } else if (inCreateProjectionColumnList && line.equals(")")) {
                            // If our line is a closing parenthesis
                            // then we have reached the end of the projection column list
                            inCreateProjectionColumnList = false;
                        } else if (inCreateProjectionColumnList) {
                            // If we are in the column list and we reach here
                            // It means we have a column to process with its ENCODING AND ACCESSRANK

                            // Let's remove any trailing commas from our line
                            if (line.endsWith(",")) {
                                // Remove the trailing comma from the name of the column
                                line = line.substring(0, line.length() - 1);
                            }

                            // Parse our projection table column
                            parseProjectionColumn(line);

                        } else if (inCreateProjectionSelectStatement) {

                            //Parse our projection select statement
                            parseProjectionSelectStatement(line);

                        } else {
                            // If none of the above conditions have been met then
                            // Throw an exception to bring to the user's attention
                            // that we could not make sense of this line
                            throw new RuntimeException("An unexpected token was found on the following line: " + line);
                        }


                    }

                    // A single-line ALTER TABLE statement is opened and finished in the same
                    // iteration. Longer ones are buffered until a line ends with ';'. Trimmed
                    // lines are joined with a single space between them.
                    if (inAlterTable) {

                        // Only statements that begin with "ADD CONSTRAINT " once the "ALTER TABLE
                        // <table path> " prefix is stripped are used. Any other ALTER TABLE
                        // statement is read and then dropped.
                        if (line.endsWith(";")) {
                            inAlterTable = false;

                            // Remove the ; from our line
                            line = line.substring(0, line.length() - 1);

                            //Append the line to our StringBuilder
                            sb.append(line);

                            //Convert our String Builder to a String
                            String alterTableStatement = sb.toString();

                            //Remove the alter table <table> from the statement
                            alterTableStatement = alterTableStatement.replace("ALTER TABLE " + table.getTablePath() + " ", "");

                            // If our statement starts with ADD CONSTRAINT
                            if (alterTableStatement != null && alterTableStatement.startsWith("ADD CONSTRAINT ")) {

                                // Remove the initial ADD
                                alterTableStatement = alterTableStatement.replaceAll("^ADD ", "");

                                // We know that this line is in fact a constraint on this table
                                parseConstraint(alterTableStatement);
                            }

                        } else {
                            sb.append(line).append(" ");
                        }

                    }
                }
            }
        }
    }

    /**
     * This method process table constraints by adding them to the our TableDefinition
     *
     * @param line The line containing the table constrain
     */
    private void parseConstraint(String line) {

        // Remove the CONSTRAINT clause from the line
        line = line.replaceAll("^CONSTRAINT ", "");

        // If we are at this part of
        // the statement, then we should
        // have a constraint name
        String constraintName = line.substring(0, line.indexOf(" "));

        // Remove the constraint name from the line
        line = line.replaceAll("^" + constraintName + " ", "");

        // This stays null for constraints other than PRIMARY KEY and UNIQUE, such as CHECK or
        // FOREIGN KEY. The whole block below is then skipped and the constraint is not recorded.
        UniqueKeyDefinition uniqueKeyDefinition = null;
        boolean isPrimaryKey = false;

        // If our line represents a primary key or unique key
        if (line.startsWith("PRIMARY KEY ") || line.startsWith("UNIQUE ")) {

            // If our line represents a primary key
            if (line.startsWith("PRIMARY KEY ")) {
                // Remove the PRIMARY KEY clause
                line = line.replaceAll("^PRIMARY KEY ", "");
                // The PRIMARY KEY prefix has already been removed, so the UNIQUE test below cannot
                // also match this line.
                uniqueKeyDefinition = new PrimaryKeyDefinition();
                isPrimaryKey = true;
            }

            // If our line represents a unique key
            if (line.startsWith("UNIQUE ")) {
                // Remove the UNIQUE KEY clause
                line = line.replaceAll("^UNIQUE ", "");
                uniqueKeyDefinition = new UniqueKeyDefinition();
            }

            // Since a primary key and a unique key
            // have the same format;
            // Lets process both at the same time

            // The next part of the definition should be an opening parenthesis
            if (line.startsWith("(")) {
                // Remove the opening parenthesis
                line = line.substring(1);
            } else {
                // If we do not have a opening parenthesis
                // throw an exception to bring it to the
                // attention of the developer/user
                throw new RuntimeException("An unexpected token was found on the following line: " + line);
            }

            // This holds the text between the removed "(" and the first ")". "(id, name) ENABLED"
            // gives "id, name", and the remainder "ENABLED" is kept in line.
            String columnList = "";

            // Look for a closing parenthesis
            if (line.contains(")")) {
                // If we have one, we know that we have the list of columns
                columnList = line.substring(0, line.indexOf(")"));

                // Remove the list of columns from the line
                line = line.substring(line.indexOf(")") + 1);

                // Remove leading and trailing spaces
                line = line.trim();
            } else {
                // If we don't have a closing parenthesis
                // throw an exception to bring it to the
                // attention of the developer/user
                throw new RuntimeException("An unexpected token was found on the following line: " + line);
            }

            // If uniqueKeyDefinition is not null
            // (meaning we have a primary key or unique key)
            if (uniqueKeyDefinition != null) {
                // Set the name of the constraint
                uniqueKeyDefinition.setConstraintName(constraintName);

                // Loop through each column
                for (String columnName : columnList.split(",")) {
                    // Remove leading and trailing spaces
                    columnName = columnName.trim();
                    // Add the column to the primary/unique key definition
                    uniqueKeyDefinition.addColumn(table.getColumn(columnName));
                }

                // If we have the ENABLED keyword at the end of the line
                // set the primary/unique key to Enabled
                if (line.startsWith("ENABLED")) {
                    // ENABLED must be the first word after the closing parenthesis. Any other
                    // trailing text leaves the flag untouched.
                    uniqueKeyDefinition.setEnabled(true);
                }
            }
            // A primary key replaces any earlier one on the table. Unique keys are added, so each
            // UNIQUE constraint is kept.
            if (isPrimaryKey) {
                // Set the primary key
                table.setPrimaryKey((PrimaryKeyDefinition) uniqueKeyDefinition);
            } else {
                // Add the unique key
                table.addUniqueKey(uniqueKeyDefinition);
            }
        }
    }

    /**
     * This method processes the select statement from a projection definition
     *
     * @param line The line of code to process
     */
    private void parseProjectionSelectStatement(String line) {
        // Only SELECT, FROM and ORDER BY strip their keyword from cleanLine. All other clauses,
        // and every continuation line, keep the text exactly as read.
        String cleanLine = line;

        // SELECT opens the select list only while no clause is active. A later line that starts
        // with "SELECT " is kept as text of the current clause.
        if (line.startsWith("SELECT ") && !inCreateProjectionSelectStatementSelect && !inCreateProjectionSelectStatementFrom
                && !inCreateProjectionSelectStatementWhere && !inCreateProjectionSelectStatementGroupBy
                && !inCreateProjectionSelectStatementOrderBy && !inCreateProjectionSelectStatementSegemented
                && !inCreateProjectionSelectStatementKsafe
                && !inCreateProjectionSelectStatementLimit && !inCreateProjectionSelectStatementOver) {
            inCreateProjectionSelectStatementSelect = true;
            cleanLine = line.replaceAll("^SELECT ", "");
        } else if (line.startsWith("FROM ") && inCreateProjectionSelectStatementSelect && !inCreateProjectionSelectStatementFrom) {
            inCreateProjectionSelectStatementSelect = false;
            inCreateProjectionSelectStatementFrom = true;
            cleanLine = line.replaceAll("^FROM ", "");
        } else if (line.startsWith("WHERE ") && inCreateProjectionSelectStatementFrom) {
            inCreateProjectionSelectStatementFrom = false;
            inCreateProjectionSelectStatementWhere = true;
        } else if (line.startsWith("GROUP BY ") && (inCreateProjectionSelectStatementFrom || inCreateProjectionSelectStatementWhere)) {
            inCreateProjectionSelectStatementFrom = false;
            inCreateProjectionSelectStatementWhere = false;
            inCreateProjectionSelectStatementGroupBy = true;
        } else if (line.startsWith("ORDER BY ") && (inCreateProjectionSelectStatementFrom || inCreateProjectionSelectStatementWhere
                || inCreateProjectionSelectStatementGroupBy) && !inCreateProjectionSelectStatementOver) {
            // Inside an OVER clause an ORDER BY line belongs to the window, so it must not switch
            // to the projection's ORDER BY.
            inCreateProjectionSelectStatementFrom = false;
            inCreateProjectionSelectStatementWhere = false;
            inCreateProjectionSelectStatementGroupBy = false;
            inCreateProjectionSelectStatementOrderBy = true;
            cleanLine = line.replaceAll("^ORDER BY ", "");
        } else if (line.startsWith("SEGMENTED BY ")) {
            inCreateProjectionSelectStatementSelect = false;
            inCreateProjectionSelectStatementFrom = false;
            inCreateProjectionSelectStatementWhere = false;
            inCreateProjectionSelectStatementGroupBy = false;
            inCreateProjectionSelectStatementOrderBy = false;
            inCreateProjectionSelectStatementSegemented = true;
            inCreateProjectionSelectStatementKsafe = false;
            inCreateProjectionSelectStatementLimit = false;
            inCreateProjectionSelectStatementOver = false;

            // Mark the projection as segmented
            projection.setSegmented(true);
        } else if (line.startsWith("UNSEGMENTED ")) {
            // UNSEGMENTED reuses the segmented flag, so its text goes to the segment expression.
            // It does not mark the projection as segmented.
            inCreateProjectionSelectStatementSelect = false;
            inCreateProjectionSelectStatementFrom = false;
            inCreateProjectionSelectStatementWhere = false;
            inCreateProjectionSelectStatementGroupBy = false;
            inCreateProjectionSelectStatementOrderBy = false;
            inCreateProjectionSelectStatementSegemented = true;
            inCreateProjectionSelectStatementKsafe = false;
            inCreateProjectionSelectStatementLimit = false;
            inCreateProjectionSelectStatementOver = false;
        } else if (line.startsWith("KSAFE ")) {
            inCreateProjectionSelectStatementSelect = false;
            inCreateProjectionSelectStatementFrom = false;
            inCreateProjectionSelectStatementWhere = false;
            inCreateProjectionSelectStatementGroupBy = false;
            inCreateProjectionSelectStatementOrderBy = false;
            inCreateProjectionSelectStatementSegemented = false;
            inCreateProjectionSelectStatementKsafe = true;
            inCreateProjectionSelectStatementLimit = false;
            inCreateProjectionSelectStatementOver = false;
        } else if (line.startsWith("LIMIT ")) {
            inCreateProjectionSelectStatementSelect = false;
            inCreateProjectionSelectStatementFrom = false;
            inCreateProjectionSelectStatementWhere = false;
            inCreateProjectionSelectStatementGroupBy = false;
            inCreateProjectionSelectStatementOrderBy = false;
            inCreateProjectionSelectStatementSegemented = false;
            inCreateProjectionSelectStatementKsafe = false;
            inCreateProjectionSelectStatementLimit = true;
            inCreateProjectionSelectStatementOver = false;
        } else if (line.startsWith("OVER ( ")) {
            inCreateProjectionSelectStatementSelect = false;
            inCreateProjectionSelectStatementFrom = false;
            inCreateProjectionSelectStatementWhere = false;
            inCreateProjectionSelectStatementGroupBy = false;
            inCreateProjectionSelectStatementOrderBy = false;
            inCreateProjectionSelectStatementSegemented = false;
            inCreateProjectionSelectStatementKsafe = false;
            inCreateProjectionSelectStatementLimit = false;
            inCreateProjectionSelectStatementOver = true;
        }

        // The raw line builds the full select text. The cleaned expression is stored per item:
        // "SELECT t.id," adds "SELECT t.id," to the text and "t.id" as an expression.
        if (inCreateProjectionSelectStatementSelect) {
            projection.appendProjectionSelectExpression(line);
            if (cleanLine.endsWith(",")) {
                // Remove the trailing comma from the expression
                cleanLine = cleanLine.substring(0, cleanLine.length() - 1);
            }
            cleanLine = cleanLine.trim();
            projection.addSelectExpression(cleanLine);
        }
        if (inCreateProjectionSelectStatementFrom) {
            projection.appendProjectionSelectExpression(line);
            projection.addFromExpression(line);
            cleanLine = cleanLine.trim();
            if (cleanLine.endsWith(",")) {
                // Remove the trailing comma from the expression
                cleanLine = cleanLine.substring(0, cleanLine.length() - 1);
            }
            cleanLine = cleanLine.trim();
            // This extracts the alias. With table path "public.sales" the line "FROM public.sales
            // s" gives the alias "s". A FROM with no alias fails the "name + space" test, so the
            // alias set at CREATE PROJECTION (the table name) is kept.
            if (cleanLine.startsWith(table.getTablePath() + " ") || cleanLine.startsWith(table.getTableName() + " ")) {
                cleanLine = cleanLine.substring(cleanLine.indexOf(" ") + 1);
                projection.setMainTableAlias(cleanLine);
            }
        }
        if (inCreateProjectionSelectStatementWhere) {
            projection.appendProjectionSelectExpression(line);
            projection.addWhereExpression(line);
            projection.setHasWhereClause(true);
        }
        if (inCreateProjectionSelectStatementGroupBy) {
            projection.appendProjectionSelectExpression(line);
            projection.addGroupByExpression(line);
            projection.setAggregate(true);
        }
        // The raw line, keyword included, and the cleaned line are recorded separately. "ORDER BY
        // id, name" yields "ORDER BY id, name" and "id, name".
        if (inCreateProjectionSelectStatementOrderBy) {
            projection.appendProjectionSelectExpression(line);
            projection.addOrderByExpression(line);
            projection.appendOrderByExpression(cleanLine);
        }
        if (inCreateProjectionSelectStatementSegemented) {
            projection.appendSegmentExpression(cleanLine);
        }
        if (inCreateProjectionSelectStatementKsafe) {
            projection.appendSegmentExpression(cleanLine);
        }
        // A LIMIT makes the projection top-K, which rules out a super projection.
        if (inCreateProjectionSelectStatementLimit) {
            projection.addLimitExpression(line);
            projection.setTopK(true);
        }
        if (inCreateProjectionSelectStatementOver) {
            projection.addOverExpression(line);
            projection.setHasOverClause(true);
        }

    }

    /**
     * This method process column in the projection definition
     *
     * @param line The line containing the column and its projection definition
     */
    private void parseProjectionColumn(String line) {

        //Increment our sort position
        sortPosition++;

        //Split our line by space
        List<String> tokens = new ArrayList<>(Arrays.asList(line.split(" ")));

        //First token is supposed to be the name of our column
        String columnName = tokens.get(0);

        //Remove our from our token list
        tokens.remove(0);

        //If our column name represents a quoted string
        if (columnName.startsWith("\"")) {
            // But we do not end with a double quote
            while (!columnName.endsWith("\"")) {
                // Add the next token to our column name
                columnName += " " + tokens.get(0);
                // Remove the token from our list of tokens
                tokens.remove(0);
            }
        }

        //Create a new ProjectionColumnDefinition object
        ProjectionColumnDefinition col = new ProjectionColumnDefinition();

        //Save the column name
        col.setColumnName(columnName);

        //Save the sort position
        col.setSortPosition(sortPosition);

        //If we have at least 2 elements in the token list
        if (tokens.size() > 1) {

            //If the next set of tokens starts with ENCODING
            if (tokens.get(0).equals("ENCODING")) {
                //Save the encoding
                col.setEncodingType(tokens.get(1));
                //Remove our tokens
                tokens.remove(1);
                // ENCODING must be the first keyword after the column name. Index 1 is removed
                // before index 0 so that removing the first entry does not shift the second. For
                // example "id ENCODING RLE" gives encoding "RLE".
                tokens.remove(0);
            }
        }

        //If we have at least 2 elements in the token list
        if (tokens.size() > 1) {

            //If the next set of tokens starts with ACCESSRANK
            if (tokens.get(0).equals("ACCESSRANK")) {
                //Save the access rank
                col.setAccessRank(tokens.get(1));
                //Remove our tokens
                tokens.remove(1);
                tokens.remove(0);
            }
        }

        //Grab the table column in our projection column
        col.setColumn(table.getColumn(columnName));

        //We should now be ready to write our ProjectionColumnDefinition definition to our TableDefinition object
        projection.addColumn(col);
    }

    /**
     * This method process define the columns of the table
     *
     * @param line The line containing a column and its table definition
     */
    void parseTableColumn(String line) {

        //Increment the ordinal position counter
        ordinalPosition++;

        //Split our line by space
        List<String> tokens = new ArrayList<>(Arrays.asList(line.split(" ")));

        //First token is supposed to be the name of our column
        String columnName = tokens.get(0);

        //Remove our from our token list
        tokens.remove(0);

        //If our column name represents a quoted string
        if (columnName.startsWith("\"")) {
            // But we do not end with a double quote
            while (!columnName.endsWith("\"")) {
                // Add the next token to our column name
                columnName += " " + tokens.get(0);
                // Remove the token from our list of tokens
                tokens.remove(0);
            }
        }

        //Create a new ColumnDefinition object
        TableColumnDefinition col = new TableColumnDefinition();

        //Set the column name
        col.setColumnName(columnName);

        //Set the ordinal position of the column
        col.setOrdinalPosition(ordinalPosition);

        //If we have more tokens on this line
        if (!tokens.isEmpty()) {
            //The next token is supposedly the type

            //Grab the first token
            String dataType = tokens.get(0);
            //Remove the first token
            tokens.remove(0);

            //If we still have tokens on this line
            if (!tokens.isEmpty()) {
                //The next token may be part of the type

                String nextToken = tokens.get(0);

                //Check if we are dealing with a complex type
                if (dataType.toUpperCase().startsWith("ROW") || dataType.toUpperCase().startsWith("ARRAY")) {
                    // If, we do have a complex type,
                    // We will simply assume that everything on
                    // the last part of our line after ARRAY or ROW
                    // is part of the datatype

                    // First we have to restore the data type to its original format
                    dataType += " " + String.join(" ", tokens);
                    //Next, let's ensure that we clear our tokens list
                    tokens.clear();
                } else if (dataType.equalsIgnoreCase("LONG")
                        && (nextToken.toUpperCase().startsWith("VARCHAR")
                        || nextToken.toUpperCase().startsWith("VARBINARY"))) {
                    //If datatype starts with LONG (exported types like LONG VARBINARY and LONG VARCHAR)

                    //Append the next token to our datatype
                    dataType += " " + nextToken;
                    //Remove our from our token list
                    tokens.remove(0);
                } else if (dataType.equalsIgnoreCase("DOUBLE") && nextToken.equalsIgnoreCase("PRECISION")) {
                    //If datatype is DOUBLE PRECISION

                    //Append the next token to our datatype
                    dataType += " " + nextToken;
                    //Remove our from our token list
                    tokens.remove(0);
                } else if ((dataType.equalsIgnoreCase("TIME") || dataType.equalsIgnoreCase("TIMESTAMP")) && nextToken.equalsIgnoreCase("WITH")) {
                    //If datatype starts with TIME or TIMESTAMP

                    //Append the next token to our datatype
                    dataType += " " + nextToken;
                    //Remove our from our token list
                    tokens.remove(0);

                    //If we still have tokens on this line
                    if (!tokens.isEmpty()) {
                        //The next token may be part of the type
                        nextToken = tokens.get(0);
                        // This accepts the three-token form "TIME WITH TIMEZONE" or "TIMESTAMP
                        // WITH TIMEZONE". If the third token is anything else, only "WITH" is kept
                        // in the type.
                        if (nextToken.equalsIgnoreCase("TIMEZONE")) {
                            dataType += " " + nextToken;
                            //Remove our from our token list
                            tokens.remove(0);
                        }
                    }

                } else if (dataType.equalsIgnoreCase("INTERVAL") && (nextToken.equalsIgnoreCase("DAY")
                        || nextToken.equalsIgnoreCase("HOUR")
                        || nextToken.equalsIgnoreCase("MINUTE")
                        || nextToken.equalsIgnoreCase("SECOND")
                        || nextToken.equalsIgnoreCase("MONTH")
                        || nextToken.equalsIgnoreCase("YEAR"))) {
                    //If datatype is an INTERVAL

                    //Append the next token to our datatype
                    dataType += " " + nextToken;
                    //Remove our from our token list
                    tokens.remove(0);

                    //If we still have tokens on this line
                    if (!tokens.isEmpty()) {
                        //The next token may be part of the type
                        nextToken = tokens.get(0);
                        // This joins "INTERVAL DAY TO SECOND" into one type string. The end field
                        // is matched with startsWith, so a precision suffix such as "SECOND(3)" is
                        // kept too.
                        if (nextToken.equalsIgnoreCase("TO")) {
                            dataType += " " + nextToken;
                            //Remove our from our token list
                            tokens.remove(0);

                            //If we still have tokens on this line
                            if (!tokens.isEmpty()) {
                                //The next token may be part of the type
                                nextToken = tokens.get(0);
                                // A field that does not match is left in tokens. It is then
                                // checked as a NOT NULL or DEFAULT token.
                                if (nextToken.toUpperCase().startsWith("SECOND")
                                        || nextToken.toUpperCase().startsWith("MINUTE")
                                        || nextToken.toUpperCase().startsWith("HOUR")
                                        || nextToken.toUpperCase().startsWith("MONTH")
                                        || nextToken.equalsIgnoreCase("MONTH")) {
                                    dataType += " " + nextToken;
                                    //Remove our from our token list
                                    tokens.remove(0);
                                }
                            }
                        }
                    }

                }
            }
            // Save the datatype
            col.setDatatypeFullString(dataType);
            // If our datatype contains a parenthesis
            // We know that we have a column size
            if (dataType.contains("(") && !dataType.startsWith("ARRAY") && !dataType.startsWith("ROW")) {
                // Let's use a Regular Expression
                // to keep only the digits that follow
                // the opening parenthesis
                String datatypeLength = dataType.replaceAll(".*\\((\\d+).*\\)", "$1");

                // Set the column size
                col.setColumnSize(datatypeLength);
            }
        }

        //Next, we know that we should either have NOT NULL or DEFAULT values
        if (tokens.size() == 1) {
            //If we reach here, we seem to have a weird token left at the end of our line
            throw new RuntimeException("An unexpected or missing token was found on the following line: " + line);
        }
        //If we have at least 2 elements in the token list
        if (tokens.size() > 1) {

            //If the next set of tokens starts with NOT NULL
            if (tokens.get(0).equals("NOT") && tokens.get(1).equals("NULL")) {
                //We have a non null column
                col.setNullable(false);
                //Remove our tokens
                tokens.remove(1);
                // NOT NULL is only recognised directly after the type and before DEFAULT. A column
                // without it keeps whatever nullability TableColumnDefinition starts with.
                tokens.remove(0);
            }
        }
        //If we still have at least a token
        if (!tokens.isEmpty()) {

            //If the next set of tokens starts with DEFAULT
            if (tokens.get(0).equals("DEFAULT")) {
                // Every token after DEFAULT is rejoined with single spaces. "DEFAULT now()" gives
                // "now()", and "DEFAULT 'a' || 'b'" keeps all three tokens.
                StringBuilder builder = new StringBuilder();
                //Remove our DEFAULT token
                tokens.remove(0);

                //Build our default value
                //All our remaining tokens are supposedly part of the default value
                for (String token : tokens) {
                    builder.append(token);
                    builder.append(" ");
                }
                //Save our default value
                col.setDefaultValue(builder.toString().trim());

            }
        }
        //We should now be ready to write our column definition to our TableDefinition object
        table.addColumn(col);
    }

    // Getters / Setters
    public TableDefinition getTable() {
        return table;
    }

    /**
     * parse() replaces this value, so it only matters when the table is read without parsing.
     */
    public void setTable(TableDefinition table) {
        this.table = table;
    }

    /**
     * Nothing is checked here. A null or blank statement is rejected when parse() runs.
     */
    public void setExportObjectsStatement(String exportObjectsStatement) {
        this.exportObjectsStatement = exportObjectsStatement;
    }

}
