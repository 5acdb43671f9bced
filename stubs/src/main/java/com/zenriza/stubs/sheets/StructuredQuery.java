/*
 * STAND-IN (not product code): the structured row query ("sq" parameter) of the list feed, as
 * the spreadsheet feed stand-in SpreadsheetFeedServer evaluates it. Grammar:
 *   expr := and ("or" and)* ; and := not ("and" not)* ; not := "not" not | "(" expr ")" | key op value
 *   op := = | == | != | <> | < | <= | > | >= ; value := number | "text" | key
 * Keys are the list feed's column keys; numbers compare as numbers, anything else as text.
 */
package com.zenriza.stubs.sheets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class StructuredQuery {

  private final List<String> tokens = new ArrayList<>();
  private int pos;
  private Map<String, String> row;
  private final Set<String> keys;

  StructuredQuery(String text, Set<String> keys) throws SpreadsheetFeedServer.HttpError {
    this.keys = keys;
    int i = 0;
    while (i < text.length()) {
      char c = text.charAt(i);
      if (Character.isWhitespace(c)) {
        i++;
      } else if (c == '"') {
        int end = text.indexOf('"', i + 1);
        if (end < 0) {
          throw new SpreadsheetFeedServer.HttpError(400, "Parse error: unterminated text in " + text);
        }
        tokens.add(text.substring(i, end + 1));
        i = end + 1;
      } else if ("()".indexOf(c) >= 0) {
        tokens.add(String.valueOf(c));
        i++;
      } else if ("=!<>".indexOf(c) >= 0) {
        int end = i + 1;
        if (end < text.length() && "=>".indexOf(text.charAt(end)) >= 0) {
          end++;
        }
        tokens.add(text.substring(i, end));
        i = end;
      } else {
        int end = i;
        while (end < text.length() && !Character.isWhitespace(text.charAt(end)) && "()=!<>\"".indexOf(text.charAt(end)) < 0) {
          end++;
        }
        tokens.add(text.substring(i, end));
        i = end;
      }
    }
    // Checks the syntax and the keys once, on an empty row.
    matches(null);
  }

  boolean matches(Map<String, String> row) throws SpreadsheetFeedServer.HttpError {
    this.row = row;
    pos = 0;
    boolean result = or();
    if (pos < tokens.size()) {
      throw error();
    }
    return result;
  }

  private SpreadsheetFeedServer.HttpError error() {
    return new SpreadsheetFeedServer.HttpError(400, "Parse error at " + (pos < tokens.size() ? "'" + tokens.get(pos) + "'" : "the end")
        + " in " + String.join(" ", tokens));
  }

  private boolean accept(String word) {
    if (pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(word)) {
      pos++;
      return true;
    }
    return false;
  }

  private boolean or() throws SpreadsheetFeedServer.HttpError {
    boolean r = and();
    while (accept("or")) {
      r = and() | r;
    }
    return r;
  }

  private boolean and() throws SpreadsheetFeedServer.HttpError {
    boolean r = not();
    while (accept("and")) {
      r = not() & r;
    }
    return r;
  }

  private boolean not() throws SpreadsheetFeedServer.HttpError {
    if (accept("not")) {
      return !not();
    }
    if (accept("(")) {
      boolean r = or();
      if (!accept(")")) {
        throw error();
      }
      return r;
    }
    String left = value();
    if (pos >= tokens.size()) {
      throw error();
    }
    String op = tokens.get(pos++);
    String right = value();
    int cmp;
    try {
      cmp = Double.compare(Double.parseDouble(left), Double.parseDouble(right));
    } catch (NumberFormatException e) {
      cmp = left.compareTo(right);
    }
    switch (op) {
      case "=":
      case "==":
        return cmp == 0;
      case "!=":
      case "<>":
        return cmp != 0;
      case "<":
        return cmp < 0;
      case "<=":
        return cmp <= 0;
      case ">":
        return cmp > 0;
      case ">=":
        return cmp >= 0;
      default:
        pos--;
        throw error();
    }
  }

  private String value() throws SpreadsheetFeedServer.HttpError {
    if (pos >= tokens.size()) {
      throw error();
    }
    String t = tokens.get(pos);
    if (t.startsWith("\"")) {
      pos++;
      return t.substring(1, t.length() - 1);
    }
    if (t.matches("-?\\d+(\\.\\d+)?")) {
      pos++;
      return t;
    }
    if (!t.matches("[\\p{L}\\p{N}_]+")) {
      throw error();
    }
    pos++;
    if (!keys.contains(t.toLowerCase())) {
      throw new SpreadsheetFeedServer.HttpError(400, "Unknown column: " + t);
    }
    if (row == null) {
      return "";
    }
    String v = row.get(t.toLowerCase());
    return v == null ? "" : v;
  }
}
