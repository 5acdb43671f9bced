/*
 * Models one projection for export and turns it into CREATE PROJECTION text. Callers fill it
 * through the add and append methods. The clause pieces (select, from, where, group by, limit,
 * over, order by) are kept entry by entry, while the select body, the segment clause and the
 * single order-by text are built by appending lines to strings. getCreateProjectionDDL writes the
 * stored select body as it is, whereas getCreateProjectionDDL2 rebuilds the query from the list
 * pieces through the per-clause helpers. renameTable rewrites references to a renamed base table
 * in all of this text, and renameProjection changes the name in place.
 */
package com.zenriza.engine.addons.vertica.export.objects.definitions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProjectionDefinition {

    private String schemaName = "";
    private String projectionName = "";
    /**
     * Clause pieces are kept in insertion order and joined by the getProjection...Clause helpers.
     * The public getters return copies, so changes must go through the add methods.
     */
    private List<ProjectionColumnDefinition> columns;
    private List<String> selectExpressions;
    private List<String> fromExpressions;
    private List<String> whereExpressions;
    private List<String> groupByExpressions;
    private List<String> limitExpressions;
    private List<String> overExpressions;
    private List<String> orderByExpressions;
    /**
     * These flags are set by callers; none of them affects the text that either DDL method
     * produces.
     */
    private boolean isAggregate;
    private boolean isTopK;
    private boolean hasWhereClause;
    private boolean hasOverClause;
    private boolean isSuperProjection;


    private boolean isSegmented;
    /**
     * These are built by the append methods, and each append puts a newline before the new text,
     * so once anything is appended the value starts with "\n".
     */
    private String segmentExpression = "";
    private String orderByExpression = "";
    /**
     * renameTable compares this to the old table name. It starts as an empty string, not null.
     */
    private String mainTableAlias;
    private String projectionSelectExpression = "";

    /**
     * Every list starts empty, so the add methods can append at once. hasWhereClause and
     * isSuperProjection are not set here and keep the Java default of false.
     */
    public ProjectionDefinition () {
        this.columns = new ArrayList<ProjectionColumnDefinition>();
        this.selectExpressions = new ArrayList<String>();
        this.fromExpressions = new ArrayList<String>();
        this.whereExpressions = new ArrayList<String>();
        this.groupByExpressions = new ArrayList<String>();
        this.limitExpressions = new ArrayList<String>();
        this.overExpressions = new ArrayList<String>();
        this.orderByExpressions = new ArrayList<String>();
        this.isAggregate = false;
        this.isTopK = false;
        this.isSegmented = false;
        hasOverClause = false;
        mainTableAlias = "";
    }

    /**
     * Rewrites references to the renamed base table in all stored text. Schema-qualified table
     * names are matched by oldTablePattern, table-qualified column names by one pattern per
     * base-table column, and the main table alias by exact comparison.
     */
    protected void renameTable (String oldSchemaName, String oldTableName, String newSchemaName, String newTableName, TableDefinition baseTable) {
        // Example with old schema public and table orders: "public.orders" matches, but
        // "xpublic.orders" and "public.orders2" do not, because a word character touches the name.
        String oldTablePattern = "(?<!\\w)" + Pattern.quote(oldSchemaName + "." + oldTableName) + "(?!\\w)";
        String newTablePattern = "";
        // With a null or empty new schema, only the table name is written, so "public.orders"
        // becomes just "sales".
        if (newSchemaName != null && newSchemaName.length() > 0) {
            newTablePattern = Matcher.quoteReplacement(newSchemaName + "." + newTableName);
        } else {
            newTablePattern = Matcher.quoteReplacement(newTableName);
        }
//            TABLE PROJECTION SELECT CLAUSE ONLY
        if (projectionSelectExpression != null && projectionSelectExpression.length() > 0) {
            // This table pass runs before the column loop. Here "public.orders.id" becomes
            // "s2.sales.id". If the column pass ran first, it would produce "public.sales.id", and
            // the table pattern would no longer match it.
            projectionSelectExpression = projectionSelectExpression.replaceAll(oldTablePattern, newTablePattern);
        }
        // Each base-table column is rewritten across every clause in turn. The lists are rebuilt
        // on each pass, which also drops null and empty entries. With no base-table columns, the
        // lists stay as they are, including any such entries.
        for (TableColumnDefinition columnToReplace : baseTable.getColumns()) {
            // The reference is matched literally, and no word character may stand directly
            // before or after it, so a longer name is left alone. Example: table orders renamed to sales,
            // column id. "orders.id + 1" becomes "sales.id + 1", and "myorders.id" stays as it is.
            String oldColumnPattern = "(?<!\\w)" + Pattern.quote(oldTableName + "." + columnToReplace.getColumnName()) + "(?!\\w)";
            // The replacement text is taken literally. The characters around the reference are
            // not part of the match, so they stay in place.
            String newColumnPattern = Matcher.quoteReplacement(newTableName + "." + columnToReplace.getColumnName());

//            ORDER BY
            if (orderByExpression != null && orderByExpression.length() > 0) {
                // orderByExpression is the single appended string, kept apart from the
                // orderByExpressions list below.
                orderByExpression = orderByExpression.replaceAll(oldColumnPattern, newColumnPattern);
            }
//            TABLE PROJECTION SELECT CLAUSE ONLY
            if (projectionSelectExpression != null && projectionSelectExpression.length() > 0) {
                projectionSelectExpression = projectionSelectExpression.replaceAll(oldColumnPattern, newColumnPattern);
            }
//            SEGMENT CLAUSE
            if (segmentExpression != null && segmentExpression.length() > 0) {
                segmentExpression = segmentExpression.replaceAll(oldColumnPattern, newColumnPattern);
            }
//            SELECT CLAUSE LIST
            if (selectExpressions != null) {
                List<String> newSelectExpressions = new ArrayList<String>();
                for (String selectExpression : selectExpressions) {
                    if (selectExpression != null && selectExpression.length() > 0) {
                        selectExpression = selectExpression.replaceAll(oldColumnPattern, newColumnPattern);
                        newSelectExpressions.add(selectExpression);
                    }
                }
                selectExpressions = newSelectExpressions;
            }
//            WHERE CLAUSE LIST
            if (whereExpressions != null) {
                List<String> newWhereExpressions = new ArrayList<String>();
                for (String whereExpression : whereExpressions) {
                    if (whereExpression != null && whereExpression.length() > 0) {
                        whereExpression = whereExpression.replaceAll(oldColumnPattern, newColumnPattern);
                        newWhereExpressions.add(whereExpression);
                    }
                }
                whereExpressions = newWhereExpressions;
            }
//            GROUP BY
            if (groupByExpressions != null) {
                List<String> newGroupByExpressions = new ArrayList<String>();
                for (String groupByExpression : groupByExpressions) {
                    if (groupByExpression != null && groupByExpression.length() > 0) {
                        groupByExpression = groupByExpression.replaceAll(oldColumnPattern, newColumnPattern);
                        newGroupByExpressions.add(groupByExpression);
                    }
                }
                groupByExpressions = newGroupByExpressions;
            }
//            LIMIT
            if (limitExpressions != null) {
                List<String> newLimitExpressions = new ArrayList<String>();
                for (String limitExpression : limitExpressions) {
                    if (limitExpression != null && limitExpression.length() > 0) {
                        limitExpression = limitExpression.replaceAll(oldColumnPattern, newColumnPattern);
                        newLimitExpressions.add(limitExpression);
                    }
                }
                limitExpressions = newLimitExpressions;
            }
//            OVER
            if (overExpressions != null) {
                List<String> newOverExpressions = new ArrayList<String>();
                for (String overExpression : overExpressions) {
                    if (overExpression != null && overExpression.length() > 0) {
                        overExpression = overExpression.replaceAll(oldColumnPattern, newColumnPattern);
                        newOverExpressions.add(overExpression);
                    }
                }
                overExpressions = newOverExpressions;
            }
//            ORDER BY
            if (orderByExpressions != null) {
                List<String> newOrderByExpressions = new ArrayList<String>();
                for (String curOrderByExpression : orderByExpressions) {
                    if (curOrderByExpression != null && curOrderByExpression.length() > 0) {
                        curOrderByExpression = curOrderByExpression.replaceAll(oldColumnPattern, newColumnPattern);
                        newOrderByExpressions.add(curOrderByExpression);
                    }
                }
                orderByExpressions = newOrderByExpressions;
            }
        }
//        MAIN TABLE ALIAS
        if (mainTableAlias != null && mainTableAlias.equals(oldTableName)) {
            mainTableAlias = newTableName;
        }

//            FROM
        if (fromExpressions != null) {
            List<String> newFromExpressions = new ArrayList<String>();
            for (String fromExpression : fromExpressions) {
                if (fromExpression != null && fromExpression.length() > 0) {
                    fromExpression = fromExpression.replaceAll(oldTablePattern, newTablePattern);
                    newFromExpressions.add(fromExpression);
                }
            }
            fromExpressions = newFromExpressions;
        }
    }

    /**
     * Writes one line per column as "name [ENCODING encoding] [ACCESSRANK rank]", with a comma
     * after every line but the last. Example: columns a and b with encoding RLE and empty rank give
     * "a ENCODING RLE,\nb ENCODING RLE\n". With no columns the result is an empty string.
     */
    public String getProjectionColumnsExpression() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getColumns().size(); i++) {
            ProjectionColumnDefinition projectionColumnDefinition = getColumns().get(i);
            sb.append(projectionColumnDefinition.getColumnName());
            if (!projectionColumnDefinition.getEncodingType().isEmpty()) {
                sb.append(" ENCODING ");
                sb.append(projectionColumnDefinition.getEncodingType());
            }
            if (!projectionColumnDefinition.getAccessRank().isEmpty()) {
                sb.append(" ACCESSRANK ");
                sb.append(projectionColumnDefinition.getAccessRank());
            }
            // No comma follows the last column, because the closing parenthesis comes next in the
            // DDL.
            if (i < (getColumns().size() - 1)) {
                sb.append(",");
            }
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Uses the stored select body and segment text verbatim. Example: schema s, name p, one column
     * a, select body "\nSELECT a FROM s.t" and an empty segment give "CREATE PROJECTION
     * s.p\n(\na\n)\nAS\n\nSELECT a FROM s.t\n".
     */
    public String getCreateProjectionDDL() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE PROJECTION ");
        sb.append(getProjectionPath());
        sb.append("\n");
        sb.append("(");
        sb.append("\n");
        sb.append(getProjectionColumnsExpression());
        sb.append(")");
        sb.append("\n");
        sb.append("AS");
        sb.append("\n");
        sb.append(getProjectionSelectExpression());
        sb.append("\n");
        sb.append(getSegmentExpression());
        return sb.toString();
    }

    /**
     * Rebuilds the query from the list pieces instead of the stored select body. The clause
     * helpers add no keywords, so each entry is written exactly as stored. Each helper ends with
     * an extra newline, so an empty clause still adds a blank line.
     */
    public String getCreateProjectionDDL2() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE PROJECTION ");
        sb.append(getProjectionPath());
        sb.append("\n");
        sb.append("(");
        sb.append("\n");
        sb.append(getProjectionColumnsExpression());
        sb.append(")");
        sb.append("\n");
        sb.append("AS");
        sb.append("\n");
        sb.append("SELECT");
        sb.append("\n");
        sb.append(getProjectionSelectExpressionsOnly());
        sb.append(getProjectionFromClause());
        sb.append(getProjectionWhereClause());
        sb.append(getProjectionGroupByClause());
        sb.append(getProjectionLimitClause());
        sb.append(getProjectionOverClause());
        sb.append(getProjectionOrderByClause());
        sb.append("\n");
        sb.append(getSegmentExpression());
        return sb.toString();

    }

    /**
     * Writes each entry on its own line with no separator, then adds one more newline, so an empty
     * list gives "\n". The over, limit, group by, where and from helpers below follow the same
     * rule.
     */
    public String getProjectionOrderByClause() {
        StringBuilder sb = new StringBuilder();
        if (orderByExpressions != null) {
            for (int i = 0; i < orderByExpressions.size(); i++) {
                sb.append(orderByExpressions.get(i));
                sb.append("\n");
            }
        }
        sb.append("\n");
        return  sb.toString();
    }

    public String getProjectionOverClause() {
        StringBuilder sb = new StringBuilder();
        if (overExpressions != null) {
            for (int i = 0; i < overExpressions.size(); i++) {
                sb.append(overExpressions.get(i));
                sb.append("\n");
            }
        }
        sb.append("\n");
        return  sb.toString();
    }

    public String getProjectionLimitClause() {
        StringBuilder sb = new StringBuilder();
        if (limitExpressions != null) {
            for (int i = 0; i < limitExpressions.size(); i++) {
                sb.append(limitExpressions.get(i));
                sb.append("\n");
            }
        }
        sb.append("\n");
        return  sb.toString();
    }

    public String getProjectionGroupByClause() {
        StringBuilder sb = new StringBuilder();
        if (groupByExpressions != null) {
            for (int i = 0; i < groupByExpressions.size(); i++) {
                sb.append(groupByExpressions.get(i));
                sb.append("\n");
            }
        }
        sb.append("\n");
        return  sb.toString();
    }

    public String getProjectionWhereClause() {
        StringBuilder sb = new StringBuilder();
        if (whereExpressions != null) {
            for (int i = 0; i < whereExpressions.size(); i++) {
                sb.append(whereExpressions.get(i));
                sb.append("\n");
            }
        }
        sb.append("\n");
        return  sb.toString();
    }

    public String getProjectionFromClause() {
        StringBuilder sb = new StringBuilder();
        if (fromExpressions != null) {
            for (int i = 0; i < fromExpressions.size(); i++) {
                sb.append(fromExpressions.get(i));
                sb.append("\n");
            }
        }
        sb.append("\n");
        return  sb.toString();
    }



    /**
     * Joins the entries with a comma and a newline, with none after the last, then ends with one
     * newline. Example: ["a", "b"] gives "a,\nb\n", and an empty list gives "\n".
     */
    public String getProjectionSelectExpressionsOnly() {
        StringBuilder sb = new StringBuilder();
        if (selectExpressions != null) {
            for (int i = 0; i < selectExpressions.size(); i++) {
                sb.append(selectExpressions.get(i));
                if (i < selectExpressions.size() - 1) {
                    sb.append(",");
                    sb.append("\n");
                }
            }
        }
        sb.append("\n");
        return  sb.toString();
    }


    /**
     * Changes this object in place and returns it. No copy is made, so anyone already holding the
     * reference sees the new name.
     */
    public ProjectionDefinition renameProjection(String newSchemaName, String newProjectionName) {
        ProjectionDefinition projection = this;
        setSchemaName(newSchemaName);
        setProjectionName(newProjectionName);
        return projection;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getProjectionName() {
        return projectionName;
    }

    /**
     * Joins schema and name with a dot. With the default empty schema, a projection named p gives
     * ".p".
     */
    public String getProjectionPath() {
        return getSchemaName() + "." + getProjectionName();
    }

    public void setProjectionName(String projectName) {
        this.projectionName = projectName;
    }

    public String getSegmentExpression() {
        return segmentExpression;
    }

    /**
     * Each call puts a newline before the text. Example: starting empty, appending x and then y
     * gives "\nx\ny". The other two append methods work the same way.
     */
    public void appendSegmentExpression(String segmentExpression) {
        this.segmentExpression = this.segmentExpression + "\n" + segmentExpression;
    }

    public String getOrderByExpression() {
        return orderByExpression;
    }

    public void appendOrderByExpression(String orderByExpression) {
        this.orderByExpression = this.orderByExpression + "\n" + orderByExpression;
    }

    public String getProjectionSelectExpression() {
        return projectionSelectExpression;
    }

    public void appendProjectionSelectExpression(String projectionSelectExpression) {
        this.projectionSelectExpression = this.projectionSelectExpression + "\n" + projectionSelectExpression;
    }

    public void addColumn(ProjectionColumnDefinition column) {
        this.columns.add(column);
    }

    public void addSelectExpression(String selectExpression) {
        this.selectExpressions.add(selectExpression);
    }

    public void addOrderByExpression(String orderByExpression) {
        this.orderByExpressions.add(orderByExpression);
    }

    public void addOverExpression(String overExpression) {
        this.overExpressions.add(overExpression);
    }

    public void addLimitExpression(String limitExpression) {
        this.limitExpressions.add(limitExpression);
    }

    public void addGroupByExpression(String groupByExpression) {
        this.groupByExpressions.add(groupByExpression);
    }

    public void addWhereExpression(String whereExpression) {
        this.whereExpressions.add(whereExpression);
    }

    public void addFromExpression(String fromExpression) {
        this.fromExpressions.add(fromExpression);
    }

    /**
     * Returns a copy, so adding to the result does not change the projection; use addColumn
     * instead.
     */
    public List<ProjectionColumnDefinition> getColumns() {
        return new ArrayList<>(this.columns);
    }

    public List<String> getSelectExpressions() {
        return new ArrayList<>(this.selectExpressions);
    }

    public List<String> getOrderByExpressions() {
        return new ArrayList<>(this.orderByExpressions);
    }

    public List<String> getOverExpressions() {
        return new ArrayList<>(this.overExpressions);
    }

    public List<String> getLimitExpressions() {
        return new ArrayList<>(this.limitExpressions);
    }

    public List<String> getGroupByExpressions() {
        return new ArrayList<>(this.groupByExpressions);
    }

    public List<String> getWhereExpressions() {
        return new ArrayList<>(this.whereExpressions);
    }

    public List<String> getFromExpressions() {
        return new ArrayList<>(this.fromExpressions);
    }

    /**
     * Scans the stored columns in order and returns the first whose name equals columnName
     * exactly, case-sensitively, or null when none does. columnName must not be null.
     */
    public ProjectionColumnDefinition getColumn(String columnName) {
        for (ProjectionColumnDefinition col : this.columns) {
            if (columnName.equals(col.getColumnName())) {
                return col;
            }
        }
        return null;
    }

    public boolean isAggregate() {
        return isAggregate;
    }

    public void setAggregate(boolean isAggregate) {
        this.isAggregate = isAggregate;
    }

    public boolean isSegmented() {
        return isSegmented;
    }

    public void setSegmented(boolean isSegmented) {
        this.isSegmented = isSegmented;
    }

    public boolean isTopK() {
        return isTopK;
    }

    public void setTopK(boolean isTopK) {
        this.isTopK = isTopK;
    }

    /**
     * A separate flag that is not derived from whereExpressions. It stays false unless it is set.
     */
    public boolean hasWhereClause() {
        return hasWhereClause;
    }

    public void setHasWhereClause(boolean hasWhereClause) {
        this.hasWhereClause = hasWhereClause;
    }


    public boolean isSuperProjection() {
        return isSuperProjection;
    }

    public void setSuperProjection(boolean isSuperProjection) {
        this.isSuperProjection = isSuperProjection;
    }

    public boolean hasOverClause() {
        return hasOverClause;
    }

    public void setHasOverClause(boolean hasOverClause) {
        this.hasOverClause = hasOverClause;
    }

    public String getMainTableAlias() {
        return mainTableAlias;
    }

    public void setMainTableAlias(String mainTableAlias) {
        this.mainTableAlias = mainTableAlias;
    }
}
