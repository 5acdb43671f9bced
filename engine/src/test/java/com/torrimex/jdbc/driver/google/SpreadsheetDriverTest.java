/*
 * Starts one local feed server with a password user, two OAuth clients and four worksheets, points
 * the driver at it through the service URL system property, and loads the driver class before any
 * test runs. Connections are opened by password, by OAuth access or refresh token, and by the URL
 * that the token tool prints. The tests check SELECT, INSERT, batches, TRUNCATE, catalog metadata,
 * proxy routing, error messages, paging and the SQL parser. Every test shares the one server, so
 * writes to worksheets persist across tests.
 */
package com.torrimex.jdbc.driver.google;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrimex.jdbc.common.parser.Parser;
import com.torrimex.jdbc.driver.google.spreadsheet.SpreadsheetConnection;
import com.torrimex.jdbc.driver.google.spreadsheet.oauth.OAuth2;
import com.torrimex.jdbc.driver.google.spreadsheet.oauth.OAuth2Metadata;
import com.zenriza.stubs.sheets.SpreadsheetFeedServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The spreadsheet JDBC driver against the local stand-in of the online service (stubs module),
 * reached through the driver's service URL setting.
 */
class SpreadsheetDriverTest {

  /**
   * Shared by every test and started once, so rows inserted into Orders and the truncation of Log
   * stay visible to later tests.
   */
  static SpreadsheetFeedServer server;

  @BeforeAll
  static void start() throws Exception {
    // Orders has only a header row, so the insert test can expect exactly its own rows. Sheet 1
    // repeats the Note header so the metadata test can check duplicate names, and client-2's
    // secret holds '+', '%' and '&', which need URL encoding.
    server = new SpreadsheetFeedServer();
    server.addUser("ann@example.org", "secret");
    server.addClient("client-1", "client-secret");
    server.addClient("client-2", "s+c%r&t");
    server.addWorksheet("Book", "People", new String[] { "Name", "Age", "City" }, new String[] { "Bob", "31", "Paris" },
        new String[] { "Eve", "25", "Oslo" }, new String[] { "Kim", "47", "Rome" });
    server.addWorksheet("Book", "Orders", new String[] { "Item", "Qty" });
    server.addWorksheet("Book", "Log", new String[] { "Day", "Event" }, new String[] { "1", "start" }, new String[] { "2", "stop" });
    server.addWorksheet("My Book", "Sheet 1", new String[] { "First Name", "Note", "Note" });
    // Port 0 lets the system pick a free port, so the base URL is read from the server only after
    // it starts.
    server.start(0);
    System.setProperty(SpreadsheetConnection.SERVICE_URL_PROPERTY, server.getBaseUrl());
    // The property is set before the driver class loads, so connections made by the tests use the
    // local base URL.
    Class.forName("com.drarara.xdi.jdbc.google.sheets.v3.GoogleSheetsDriver");
  }

  @AfterAll
  static void stop() {
    // The property is cleared before the server stops, so it does not outlive the server.
    System.clearProperty(SpreadsheetConnection.SERVICE_URL_PROPERTY);
    server.stop();
  }

  /**
   * A new Properties object on each call lets errors() change or remove the password without
   * affecting other tests.
   */
  static Properties login0() {
    Properties p = new Properties();
    p.put("user", "ann@example.org");
    p.put("password", "secret");
    return p;
  }

  static Connection login() throws SQLException {
    return DriverManager.getConnection("jdbc:drarara:google:spreadsheet", login0());
  }

  /**
   * Reads the result set to its end and joins each row's columns with "|". A SQL NULL read by
   * getString is appended as "null", so a row reads "box1|null".
   */
  static List<String> rows(ResultSet rs) throws SQLException {
    List<String> rows = new ArrayList<String>();
    while (rs.next()) {
      StringBuilder sb = new StringBuilder();
      for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
        sb.append(i > 1 ? "|" : "").append(rs.getString(i));
      }
      rows.add(sb.toString());
    }
    return rows;
  }

  /** The consent step of the browser: the page of the authorization URL shows the code. */
  static String consent(OAuth2Metadata md) throws Exception {
    try (InputStream in = new URL(OAuth2.getAuthEndPointUrl(md)).openStream()) {
      // The (?s) flag lets the dot cross line breaks, and the capture keeps only the text inside
      // the code element. If the page has no such element, replaceAll returns the whole page
      // unchanged.
      return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?s).*<code id=\"code\">(.*?)</code>.*", "$1");
    }
  }

  static OAuth2Metadata client() {
    OAuth2Metadata md = new OAuth2Metadata();
    md.clientId = "client-1";
    md.clientSecret = "client-secret";
    // This redirect value asks for the code to be shown on the consent page, and consent() reads
    // it from there.
    md.redirectEndpoint = "urn:ietf:wg:oauth:2.0:oob";
    md.scope = "https://spreadsheets.google.com/feeds";
    md.authEndpoint = SpreadsheetConnection.serviceUrl("https://accounts.google.com/o/oauth2/auth");
    md.tokenEndpoint = SpreadsheetConnection.serviceUrl("https://accounts.google.com/o/oauth2/token");
    return md;
  }

  @Test
  void connectWithPasswordAndSelect() throws Exception {
    try (Connection c = login(); Statement st = c.createStatement()) {
      assertEquals(List.of("Bob|31|Paris", "Eve|25|Oslo", "Kim|47|Rome"), rows(st.executeQuery("SELECT * FROM Book.$People")));
      // age > 30 keeps the rows aged 31 and 47, and city != "Rome" drops the second, so exactly
      // one row remains. The query names columns in lower case while the headers are capitalized.
      ResultSet rs = st.executeQuery("SELECT city, name AS who FROM Book.$People WHERE age > 30 and city != \"Rome\"");
      assertEquals("who", rs.getMetaData().getColumnLabel(2));
      assertTrue(rs.next());
      assertEquals("Bob", rs.getString("who"));
      assertFalse(rs.next());
    }
  }

  @Test
  void connectWithOAuth2Tokens() throws Exception {
    OAuth2Metadata md = client();
    md.code = consent(md);
    // The code from the consent page is exchanged for a map holding access_token and
    // refresh_token, and each token is tried on its own below.
    Map<String, String> tokens = OAuth2.getNewToken(md);
    try (Connection c = DriverManager.getConnection("jdbc:drarara:google:spreadsheet?oauth2AccessToken=" + tokens.get("access_token"),
        new Properties())) {
      assertEquals(3, rows(c.createStatement().executeQuery("SELECT name FROM Book.$People")).size());
    }
    try (Connection c = DriverManager.getConnection("jdbc:torrimex:google:spreadsheet?oauth2RefreshToken=" + tokens.get("refresh_token")
        + "&oauth2ClientId=client-1&oauth2ClientSecret=client-secret", new Properties())) {
      assertEquals(3, rows(c.createStatement().executeQuery("SELECT name FROM Book.$People")).size());
    }
  }

  @Test
  void urlValuesAreDecodedOnce() throws Exception {
    OAuth2Metadata md = client();
    md.clientId = "client-2";
    md.clientSecret = "s+c%r&t";
    md.code = consent(md);
    String refreshToken = OAuth2.getNewToken(md).get("refresh_token");
    // URLEncoder turns the secret into "s%2Bc%25r%26t". Without the encoding, '&' would split the
    // query and '+' would decode to a space, so the connection opens only if the value is decoded
    // exactly once.
    try (Connection c = DriverManager.getConnection("jdbc:drarara:google:spreadsheet?oauth2RefreshToken=" + refreshToken
        + "&oauth2ClientId=client-2&oauth2ClientSecret=" + URLEncoder.encode("s+c%r&t", "UTF-8"), new Properties())) {
      assertFalse(c.isClosed());
    }
  }

  @Test
  void insertStatementPreparedAndBatch() throws Exception {
    try (Connection c = login(); Statement st = c.createStatement()) {
      assertEquals(1, st.executeUpdate("INSERT INTO Book.$Orders (item, qty) VALUES ('pen', 3)"));
      // Without a column list, the values map to the worksheet columns by position.
      PreparedStatement ps = c.prepareStatement("INSERT INTO Book.$Orders VALUES (?, ?)");
      assertEquals(2, ps.getParameterMetaData().getParameterCount());
      ps.setString(1, "ink");
      ps.setInt(2, 5);
      assertEquals(1, ps.executeUpdate());
      for (int i = 1; i <= 3; i++) {
        ps.setString(1, "box" + i);
        // A null bound here reads back as null in the rows below.
        ps.setNull(2, java.sql.Types.VARCHAR);
        ps.addBatch();
      }
      assertArrayEquals(new int[] { 1, 1, 1 }, ps.executeBatch());
      // The column list is reversed here, so values are matched to columns by name and not by
      // position.
      st.addBatch("INSERT INTO Book.$Orders (qty, item) VALUES (7, 'cap')");
      st.addBatch("INSERT INTO Book.$Orders (qty, item) VALUES (8, 'lid')");
      assertArrayEquals(new int[] { 1, 1 }, st.executeBatch());
      assertEquals(List.of("pen|3", "ink|5", "box1|null", "box2|null", "box3|null", "cap|7", "lid|8"),
          rows(st.executeQuery("SELECT item, qty FROM Book.$Orders")));
    }
  }

  @Test
  void truncateTable() throws Exception {
    try (Connection c = login(); Statement st = c.createStatement()) {
      // TRUNCATE yields no result set, so execute returns false.
      assertFalse(st.execute("TRUNCATE TABLE Book.$Log"));
      assertEquals(List.of(), rows(st.executeQuery("SELECT * FROM Book.$Log")));
      // The rows are gone but the header survives, reported lower-cased, e.g. "Day" as "day".
      assertEquals(List.of("day", "event"), columns(c.getMetaData(), "Book", "$Log"));
    }
  }

  /**
   * The catalog is the spreadsheet name and the table is the worksheet name with a leading "$".
   * The null schema and column pattern put no limit on those fields.
   */
  static List<String> columns(DatabaseMetaData md, String catalog, String table) throws SQLException {
    List<String> names = new ArrayList<String>();
    ResultSet rs = md.getColumns(catalog, null, table, null);
    while (rs.next()) {
      names.add(rs.getString("COLUMN_NAME"));
    }
    return names;
  }

  @Test
  void metadataCatalogsTablesColumns() throws Exception {
    try (Connection c = login()) {
      DatabaseMetaData md = c.getMetaData();
      assertEquals(List.of("Book", "My Book"), rows(md.getCatalogs()));
      List<String> tables = new ArrayList<String>();
      // "$%" is a LIKE pattern that matches every table name beginning with "$".
      ResultSet rs = md.getTables("Book", null, "$%", null);
      while (rs.next()) {
        tables.add(rs.getString("TABLE_CAT") + "." + rs.getString("TABLE_NAME"));
      }
      assertEquals(List.of("Book.$People", "Book.$Orders", "Book.$Log"), tables);
      // Headers are normalized: "First Name" loses its space and its capitals, and the second
      // "Note" gets the suffix "_2".
      assertEquals(List.of("firstname", "note", "note_2"), columns(md, "My Book", "$Sheet 1"));
    }
  }

  @Test
  void tokenToolFromPipedInput() throws Exception {
    String code = consent(client());
    InputStream in = System.in;
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    try {
      // The five input lines answer the tool's prompts in order, including the client id, the
      // client secret and the consent code.
      System.setIn(new ByteArrayInputStream(("y\nclient-1\nclient-secret\n1\n" + code + "\n").getBytes(StandardCharsets.UTF_8)));
      System.setOut(new PrintStream(printed, true, "UTF-8"));
      SpreadsheetConnection.main(new String[0]);
    } finally {
      // Restoring the standard streams in finally keeps later tests from running with redirected
      // input or output even if main throws.
      System.setIn(in);
      System.setOut(out);
    }
    String url = null;
    // \R matches any line break, and the last printed line that holds the encrypted secret
    // parameter is kept.
    for (String line : printed.toString("UTF-8").split("\\R")) {
      if (line.contains("oauth2EncryptedClientSecret=")) {
        url = line;
      }
    }
    // The printed URL carries the refresh token and the encrypted client secret.
    try (Connection c = DriverManager.getConnection(url, new Properties())) {
      assertEquals(3, rows(c.createStatement().executeQuery("SELECT name FROM Book.$People")).size());
    }
  }

  @Test
  void proxyOptionsRouteTheServiceHosts() throws Exception {
    try (Connection c = DriverManager.getConnection(
        "jdbc:drarara:google:spreadsheet?proxyType=http&proxyHost=proxy.example.org&proxyPort=3128&proxyUser=u&proxyPassword=p", login0())) {
      // With the proxy options set, the default ProxySelector routes the service host through an
      // HTTP proxy at an unresolved address.
      assertEquals(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy.example.org", 3128)),
          ProxySelector.getDefault().select(new URI("https://spreadsheets.google.com/feeds")).get(0));
      // The loopback address still goes direct, so the local server stays reachable while the
      // proxy rule is in place.
      assertEquals(Proxy.NO_PROXY, ProxySelector.getDefault().select(new URI("http://127.0.0.1/")).get(0));
    }
    // A later connection without proxy options removes the rule.
    login().close();
    assertEquals(Proxy.NO_PROXY, ProxySelector.getDefault().select(new URI("https://spreadsheets.google.com/feeds")).get(0));
  }

  @Test
  void errors() throws Exception {
    Properties p = login0();
    p.put("password", "wrong");
    SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:drarara:google:spreadsheet", p));
    assertEquals("Authentication failed in " + SpreadsheetConnection.class.getName() + ": invalid user or password", e.getMessage());
    p.remove("password");
    assertEquals("The password property is required",
        assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:drarara:google:spreadsheet", p)).getMessage());
    try (Connection c = login(); Statement st = c.createStatement()) {
      assertEquals("Unknown worksheet: Book.$Nope", assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM Book.$Nope")).getMessage());
      // A worksheet named without its spreadsheet catalog is rejected.
      assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM $People"));
      assertThrows(SQLException.class, () -> st.executeQuery("SELECT nope FROM Book.$People"));
      ResultSet rs = st.executeQuery("SELECT * FROM Book.$People WHERE nope = 1");
      // An unknown column in WHERE is not reported by executeQuery; the error comes from the first
      // call to next().
      assertThrows(SQLException.class, rs::next);
      // Two placeholders for a one-column list fail as soon as the statement is prepared.
      assertThrows(SQLException.class, () -> c.prepareStatement("INSERT INTO Book.$Orders (item) VALUES (?, ?)"));
    }
  }

  @Test
  void fetchSizePagesThroughTheListFeed() throws Exception {
    try (Connection c = login(); Statement st = c.createStatement()) {
      // With a fetch size of 2 and three rows, the rows must come from more than one page, and all
      // three still arrive in worksheet order.
      st.setFetchSize(2);
      assertEquals(List.of("Bob", "Eve", "Kim"), rows(st.executeQuery("SELECT name FROM Book.$People")));
    }
  }

  @Test
  void parserTellsTheKindOfStatement() throws Exception {
    // The doubled quote stands for one quote in the literal, and the trailing ';' is accepted.
    Parser parser = new Parser("insert into \"My Book\".\"$Sheet 1\" values ('it''s', -1.50, NULL, ?);");
    assertNull(parser.getSelectMetaData());
    assertNull(parser.getTruncateParser());
    assertEquals("My Book", parser.getInsertMetaData().getTableMetaData().getSchemaName());
    assertEquals("$Sheet 1", parser.getInsertMetaData().getTableMetaData().getTableName());
    assertEquals("it's", parser.getInsertMetaData().getLstValue().get(0).getValue());
    // The numeric literal keeps its text form, so "-1.50" keeps its trailing zero.
    assertEquals("-1.50", parser.getInsertMetaData().getLstValue().get(1).getValue().toString());
    assertNull(parser.getInsertMetaData().getLstValue().get(2).getValue());
    assertTrue(parser.getInsertMetaData().getLstValue().get(3).isParameter());
    // The incomplete SELECT fails only when its select metadata is requested.
    assertThrows(SQLException.class, () -> new Parser("SELECT a FROM").getSelectMetaData());
    // An UPDATE is neither a SELECT nor an INSERT, so the insert metadata is null.
    assertNull(new Parser("UPDATE t SET a = 1").getInsertMetaData());
  }
}
