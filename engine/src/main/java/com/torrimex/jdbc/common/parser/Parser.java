package com.torrimex.jdbc.common.parser;

import com.torrimex.jdbc.common.TableMetaData;
import com.torrimex.jdbc.common.ValueMetaData;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the SQL subset of the drivers: SELECT cols|* FROM [schema.]table[, ...] [WHERE text],
 * INSERT INTO [schema.]table [(cols)] VALUES (values) and TRUNCATE [TABLE] [schema.]table.
 * Identifiers may hold '$' and may be quoted with "", `` or []; values are 'strings', numbers,
 * NULL or '?' parameters. Each getter returns null when the statement is of another kind.
 */
public class Parser {

  private static final int WORD = 0, QUOTED = 1, STRING = 2, NUMBER = 3, SYMBOL = 4;

  private static class Token {
    final int type;
    final String text;
    final int start;
    final int end;

    Token(int type, String text, int start, int end) {
      this.type = type;
      this.text = text;
      this.start = start;
      this.end = end;
    }

    boolean is(String keyword) {
      return (type == WORD || type == SYMBOL) && text.equalsIgnoreCase(keyword);
    }
  }

  private final String sql;

  private List<Token> tokens;

  private SQLException tokenError;

  private int pos;

  public Parser(String sql) {
    this.sql = sql == null ? "" : sql;
    try {
      tokens = tokenize(this.sql);
    } catch (SQLException e) {
      tokenError = e;
    }
  }

  private static List<Token> tokenize(String sql) throws SQLException {
    List<Token> list = new ArrayList<Token>();
    int i = 0;
    int n = sql.length();
    while (i < n) {
      char c = sql.charAt(i);
      if (Character.isWhitespace(c)) {
        i++;
      } else if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
        while (i < n && sql.charAt(i) != '\n') {
          i++;
        }
      } else if (c == '\'') {
        StringBuilder sb = new StringBuilder();
        int start = i++;
        while (true) {
          if (i >= n) {
            throw new SQLException("Unterminated string at " + start + ": " + sql);
          }
          char d = sql.charAt(i++);
          if (d == '\'') {
            if (i < n && sql.charAt(i) == '\'') {
              sb.append('\'');
              i++;
            } else {
              break;
            }
          } else {
            sb.append(d);
          }
        }
        list.add(new Token(STRING, sb.toString(), start, i));
      } else if (c == '"' || c == '`' || c == '[') {
        char close = c == '[' ? ']' : c;
        int start = i;
        int to = sql.indexOf(close, i + 1);
        if (to < 0) {
          throw new SQLException("Unterminated identifier at " + start + ": " + sql);
        }
        list.add(new Token(QUOTED, sql.substring(i + 1, to), start, to + 1));
        i = to + 1;
      } else if (Character.isDigit(c) || ((c == '-' || c == '+' || c == '.') && i + 1 < n && Character.isDigit(sql.charAt(i + 1))
          && (c != '.' || list.isEmpty() || list.get(list.size() - 1).type == SYMBOL))) {
        int start = i++;
        while (i < n && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.' || sql.charAt(i) == 'E' || sql.charAt(i) == 'e'
            || ((sql.charAt(i) == '-' || sql.charAt(i) == '+') && (sql.charAt(i - 1) == 'E' || sql.charAt(i - 1) == 'e')))) {
          i++;
        }
        list.add(new Token(NUMBER, sql.substring(start, i), start, i));
      } else if (Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#' || c == '@') {
        int start = i;
        while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || "_$#@".indexOf(sql.charAt(i)) >= 0)) {
          i++;
        }
        list.add(new Token(WORD, sql.substring(start, i), start, i));
      } else if ((c == '<' || c == '>' || c == '!') && i + 1 < n && (sql.charAt(i + 1) == '=' || sql.charAt(i + 1) == '>')) {
        list.add(new Token(SYMBOL, sql.substring(i, i + 2), i, i + 2));
        i += 2;
      } else {
        list.add(new Token(SYMBOL, String.valueOf(c), i, i + 1));
        i++;
      }
    }
    // A closing ';' ends the statement.
    if (!list.isEmpty() && list.get(list.size() - 1).is(";")) {
      list.remove(list.size() - 1);
    }
    return list;
  }

  private boolean startsWith(String keyword) throws SQLException {
    if (tokens == null) {
      // Only a statement of the asked kind reports that it cannot be read.
      if (sql.trim().regionMatches(true, 0, keyword, 0, keyword.length())) {
        throw tokenError;
      }
      return false;
    }
    pos = 0;
    return !tokens.isEmpty() && tokens.get(0).is(keyword);
  }

  private Token peek() {
    return pos < tokens.size() ? tokens.get(pos) : null;
  }

  private boolean accept(String keyword) {
    Token t = peek();
    if (t != null && t.is(keyword)) {
      pos++;
      return true;
    }
    return false;
  }

  private void expect(String keyword) throws SQLException {
    if (!accept(keyword)) {
      throw error(keyword);
    }
  }

  private SQLException error(String expected) {
    Token t = peek();
    return new SQLException("Syntax error: " + expected + " expected " + (t == null ? "at the end" : "at '" + t.text + "' (" + t.start + ")") + " in: " + sql);
  }

  private String identifier() throws SQLException {
    Token t = peek();
    if (t == null || (t.type != WORD && t.type != QUOTED)) {
      throw error("a name");
    }
    pos++;
    return t.text;
  }

  private TableMetaData table() throws SQLException {
    List<String> parts = new ArrayList<String>();
    parts.add(identifier());
    while (accept(".")) {
      parts.add(identifier());
    }
    if (parts.size() > 2) {
      throw new SQLException("A table is named [schema.]table: " + sql);
    }
    return parts.size() == 1 ? new TableMetaData(null, parts.get(0)) : new TableMetaData(parts.get(0), parts.get(1));
  }

  private void end() throws SQLException {
    if (peek() != null) {
      throw error("the end of the statement");
    }
  }

  public SelectMetaData getSelectMetaData() throws SQLException {
    if (!startsWith("SELECT")) {
      return null;
    }
    pos = 1;
    SelectMetaData select = new SelectMetaData();
    if (accept("*")) {
      select.allColumns = true;
    } else {
      do {
        String column = identifier();
        while (accept(".")) {
          column = identifier();
        }
        Token t = peek();
        if (accept("AS") || (t != null && (t.type == QUOTED || (t.type == WORD && !t.is("FROM"))))) {
          select.aliasesColumn.put(column, identifier());
        }
        select.lstStringColumns.add(column);
      } while (accept(","));
    }
    expect("FROM");
    do {
      select.tableFrom.add(table());
      Token t = peek();
      if (accept("AS") || (t != null && (t.type == QUOTED || (t.type == WORD && !t.is("WHERE"))))) {
        identifier();
      }
    } while (accept(","));
    if (accept("WHERE")) {
      Token first = peek();
      if (first == null) {
        throw error("a condition");
      }
      select.whereString = sql.substring(first.start, tokens.get(tokens.size() - 1).end).trim();
      pos = tokens.size();
    }
    end();
    return select;
  }

  public TableMetaData getTruncateParser() throws SQLException {
    if (!startsWith("TRUNCATE")) {
      return null;
    }
    pos = 1;
    accept("TABLE");
    TableMetaData table = table();
    end();
    return table;
  }

  public InsertMetaData getInsertMetaData() throws SQLException {
    if (!startsWith("INSERT")) {
      return null;
    }
    pos = 1;
    expect("INTO");
    InsertMetaData insert = new InsertMetaData();
    insert.tableMetaData = table();
    if (accept("(")) {
      do {
        insert.columnNames.add(identifier());
      } while (accept(","));
      expect(")");
    }
    expect("VALUES");
    expect("(");
    do {
      Token t = peek();
      if (t == null) {
        throw error("a value");
      }
      pos++;
      if (t.is("?")) {
        insert.lstValue.add(new ValueMetaData(null, true));
      } else if (t.type == STRING) {
        insert.lstValue.add(new ValueMetaData(t.text, false));
      } else if (t.type == NUMBER) {
        try {
          insert.lstValue.add(new ValueMetaData(new BigDecimal(t.text), false));
        } catch (NumberFormatException e) {
          throw new SQLException("Not a number: " + t.text + " in: " + sql);
        }
      } else if (t.is("NULL")) {
        insert.lstValue.add(new ValueMetaData(null, false));
      } else {
        pos--;
        throw error("a value");
      }
    } while (accept(","));
    expect(")");
    end();
    return insert;
  }
}
