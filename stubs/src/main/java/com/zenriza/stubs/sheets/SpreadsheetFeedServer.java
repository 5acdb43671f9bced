/*
 * STAND-IN (not product code): a small local HTTP server that plays the online spreadsheet
 * service behind the spreadsheet JDBC driver, whose feed API no longer exists. It speaks the Atom "v3
 * feed" protocol that the driver's gdata client calls: the spreadsheets, worksheets, list and
 * cells feeds, cell batches, worksheet resizing, the ClientLogin login and the OAuth2
 * authorization and token endpoints. Spreadsheets, worksheets, cells, users, clients and tokens
 * are kept in memory. It listens on 127.0.0.1; the driver reaches it when the system property
 * com.torrimex.jdbc.driver.google.serviceUrl holds the base URL that getBaseUrl() returns.
 */
package com.zenriza.stubs.sheets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SpreadsheetFeedServer {

  static final String ATOM = "http://www.w3.org/2005/Atom";
  static final String GS = "http://schemas.google.com/spreadsheets/2006";
  static final String GSX = "http://schemas.google.com/spreadsheets/2006/extended";
  static final String BATCH = "http://schemas.google.com/gdata/batch";
  static final String GD = "http://schemas.google.com/g/2005";
  static final String OPENSEARCH = "http://a9.com/-/spec/opensearch/1.1/";

  /** Thrown by a handler to answer with an HTTP error. */
  static class HttpError extends Exception {
    final int code;

    HttpError(int code, String message) {
      super(message);
      this.code = code;
    }
  }

  static class Worksheet {
    final String id;
    String title;
    int rowCount = 100;
    int colCount = 20;
    /** row -> (col -> value); a cell without value is absent. */
    final TreeMap<Integer, TreeMap<Integer, String>> cells = new TreeMap<>();

    Worksheet(String id, String title) {
      this.id = id;
      this.title = title;
    }

    String get(int row, int col) {
      TreeMap<Integer, String> r = cells.get(row);
      return r == null ? null : r.get(col);
    }

    void set(int row, int col, String value) {
      if (value == null || value.isEmpty()) {
        TreeMap<Integer, String> r = cells.get(row);
        if (r != null) {
          r.remove(col);
          if (r.isEmpty()) {
            cells.remove(row);
          }
        }
      } else {
        cells.computeIfAbsent(row, k -> new TreeMap<>()).put(col, value);
      }
    }

    /** Drops the cells outside the sheet's size. */
    void resize(int rows, int cols) {
      rowCount = rows;
      colCount = cols;
      cells.tailMap(rows, false).clear();
      for (TreeMap<Integer, String> r : cells.values()) {
        r.tailMap(cols, false).clear();
      }
      cells.values().removeIf(TreeMap::isEmpty);
    }

    /**
     * The list feed's column keys by column: the header text (row 1) in lower case without
     * anything but letters and digits; a repeated key gets "_2", "_3"...
     */
    LinkedHashMap<String, Integer> keys() {
      LinkedHashMap<String, Integer> keys = new LinkedHashMap<>();
      TreeMap<Integer, String> header = cells.get(1);
      if (header != null) {
        for (Map.Entry<Integer, String> e : header.entrySet()) {
          StringBuilder sb = new StringBuilder();
          for (char c : e.getValue().toLowerCase().toCharArray()) {
            if (Character.isLetterOrDigit(c)) {
              sb.append(c);
            }
          }
          String key = sb.toString();
          String tmp = key;
          int j = 1;
          while (keys.containsKey(tmp)) {
            tmp = key + "_" + (++j);
          }
          keys.put(tmp, e.getKey());
        }
      }
      return keys;
    }

    /** The list rows: from row 2 down to the first empty row. */
    int lastListRow() {
      int row = 1;
      while (cells.containsKey(row + 1)) {
        row++;
      }
      return row;
    }
  }

  static class Spreadsheet {
    final String key;
    final String title;
    final List<Worksheet> worksheets = new ArrayList<>();

    Spreadsheet(String key, String title) {
      this.key = key;
      this.title = title;
    }
  }

  static class AccessToken {
    final String clientId;
    final long expires;

    AccessToken(String clientId, long expires) {
      this.clientId = clientId;
      this.expires = expires;
    }
  }

  private final Object lock = new Object();
  private final List<Spreadsheet> spreadsheets = new ArrayList<>();
  private final Map<String, String> users = new HashMap<>();
  private final Map<String, String> clients = new HashMap<>();
  private final Map<String, String> loginTokens = new HashMap<>();
  /** code -> client id + " " + redirect uri */
  private final Map<String, String> codes = new HashMap<>();
  /** refresh token -> client id */
  private final Map<String, String> refreshTokens = new HashMap<>();
  private final Map<String, AccessToken> accessTokens = new HashMap<>();
  private int nextId = 1;

  private HttpServer server;
  private ExecutorService executor;
  private String base;

  public void addUser(String email, String password) {
    synchronized (lock) {
      users.put(email, password);
    }
  }

  public void addClient(String clientId, String clientSecret) {
    synchronized (lock) {
      clients.put(clientId, clientSecret);
    }
  }

  /**
   * Adds a worksheet (and its spreadsheet when there is none of that title); rows[0] is the
   * header row.
   */
  public void addWorksheet(String spreadsheet, String worksheet, String[]... rows) {
    synchronized (lock) {
      Spreadsheet book = null;
      for (Spreadsheet s : spreadsheets) {
        if (s.title.equals(spreadsheet)) {
          book = s;
        }
      }
      if (book == null) {
        book = new Spreadsheet("key" + (nextId++), spreadsheet);
        spreadsheets.add(book);
      }
      Worksheet ws = new Worksheet("ws" + (nextId++), worksheet);
      for (int r = 0; r < rows.length; r++) {
        for (int c = 0; c < rows[r].length; c++) {
          ws.set(r + 1, c + 1, rows[r][c]);
        }
      }
      book.worksheets.add(ws);
    }
  }

  /** Starts listening on 127.0.0.1 at the port (0: a free one). */
  public void start(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    executor = Executors.newCachedThreadPool();
    server.setExecutor(executor);
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public String getBaseUrl() {
    return base;
  }

  public void stop() {
    server.stop(0);
    executor.shutdownNow();
  }

  // ---------------------------------------------------------------- HTTP

  private void handle(HttpExchange ex) throws IOException {
    int code = 200;
    String type = "application/atom+xml; charset=UTF-8";
    String body;
    try {
      String path = ex.getRequestURI().getRawPath();
      Map<String, String> query = form(ex.getRequestURI().getRawQuery());
      String method = ex.getRequestMethod();
      byte[] in = ex.getRequestBody().readAllBytes();
      synchronized (lock) {
        if (path.equals("/accounts/ClientLogin")) {
          type = "text/plain; charset=UTF-8";
          body = clientLogin(form(new String(in, StandardCharsets.UTF_8)));
        } else if (path.equals("/o/oauth2/auth")) {
          type = "text/html; charset=UTF-8";
          body = authorize(query);
        } else if (path.equals("/o/oauth2/token")) {
          type = "application/json; charset=UTF-8";
          body = token(form(new String(in, StandardCharsets.UTF_8)));
        } else if (path.startsWith("/feeds/")) {
          checkAuthorization(ex.getRequestHeaders().getFirst("Authorization"));
          String[] p = path.substring("/feeds/".length()).split("/");
          if (method.equals("POST") && !p[p.length - 1].equals("batch")) {
            code = 201;
          }
          body = feeds(method, p, query, in);
        } else {
          throw new HttpError(404, "Not found: " + path);
        }
      }
    } catch (HttpError e) {
      code = e.code;
      type = "text/plain; charset=UTF-8";
      body = e.getMessage();
      if (ex.getRequestURI().getPath().equals("/o/oauth2/token")) {
        type = "application/json; charset=UTF-8";
        body = "{\"error\": \"" + e.getMessage() + "\"}";
      }
    } catch (Exception e) {
      code = 500;
      type = "text/plain; charset=UTF-8";
      body = String.valueOf(e);
    }
    byte[] out = body.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", type);
    ex.getResponseHeaders().set("GData-Version", "3.0");
    ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(out);
    }
  }

  static Map<String, String> form(String text) {
    Map<String, String> map = new HashMap<>();
    if (text != null && !text.isEmpty()) {
      for (String part : text.split("&")) {
        int i = part.indexOf('=');
        if (i > 0) {
          map.put(URLDecoder.decode(part.substring(0, i), StandardCharsets.UTF_8),
              URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8));
        }
      }
    }
    return map;
  }

  // ---------------------------------------------------------------- logins

  private String clientLogin(Map<String, String> f) throws HttpError {
    String password = users.get(f.get("Email"));
    if (password == null || !password.equals(f.get("Passwd"))) {
      throw new HttpError(403, "Error=BadAuthentication\n");
    }
    String auth = UUID.randomUUID().toString().replace("-", "");
    loginTokens.put(auth, f.get("Email"));
    // One random value is returned as SID, LSID and Auth alike, whereas the real ClientLogin
    // endpoint returned three different tokens.
    return "SID=" + auth + "\nLSID=" + auth + "\nAuth=" + auth + "\n";
  }

  /** The consent page: the user's grant is taken as given and the code is shown to copy. */
  private String authorize(Map<String, String> q) throws HttpError {
    // redirect_uri is only stored with the code and not checked against the client here, unlike
    // the real endpoint, which rejects a redirect URI the client has not registered.
    if (!"code".equals(q.get("response_type")) || !clients.containsKey(q.get("client_id"))) {
      throw new HttpError(400, "invalid_request");
    }
    String code = "code-" + UUID.randomUUID();
    codes.put(code, q.get("client_id") + " " + q.get("redirect_uri"));
    return "<html><body><p>Copy this code and paste it into your application:</p><p><code id=\"code\">" + code
        + "</code></p></body></html>";
  }

  private String token(Map<String, String> f) throws HttpError {
    String clientId = f.get("client_id");
    String secret = clients.get(clientId);
    if (secret == null || !secret.equals(f.get("client_secret"))) {
      throw new HttpError(401, "invalid_client");
    }
    String refresh = null;
    if ("authorization_code".equals(f.get("grant_type"))) {
      String granted = codes.remove(f.get("code"));
      if (granted == null || !granted.equals(clientId + " " + f.get("redirect_uri"))) {
        throw new HttpError(400, "invalid_grant");
      }
      refresh = "refresh-" + UUID.randomUUID();
      refreshTokens.put(refresh, clientId);
    } else if ("refresh_token".equals(f.get("grant_type"))) {
      if (!clientId.equals(refreshTokens.get(f.get("refresh_token")))) {
        throw new HttpError(400, "invalid_grant");
      }
    } else {
      throw new HttpError(400, "unsupported_grant_type");
    }
    String access = "access-" + UUID.randomUUID();
    accessTokens.put(access, new AccessToken(clientId, System.currentTimeMillis() + 3600_000L));
    return "{\n  \"access_token\": \"" + access + "\",\n  \"token_type\": \"Bearer\",\n  \"expires_in\": 3600"
        + (refresh == null ? "" : ",\n  \"refresh_token\": \"" + refresh + "\"") + "\n}";
  }

  /**
   * Any known login token or unexpired access token passes, and neither is tied to a user, so
   * every caller sees every spreadsheet; the real service shows each account only the spreadsheets
   * it may open.
   */
  private void checkAuthorization(String header) throws HttpError {
    if (header != null) {
      if (header.startsWith("GoogleLogin auth=") && loginTokens.containsKey(header.substring("GoogleLogin auth=".length()))) {
        return;
      }
      if (header.startsWith("Bearer ")) {
        AccessToken token = accessTokens.get(header.substring("Bearer ".length()));
        if (token != null && token.expires > System.currentTimeMillis()) {
          return;
        }
      }
    }
    throw new HttpError(401, "Token invalid");
  }

  // ---------------------------------------------------------------- feeds

  private Spreadsheet spreadsheet(String key) throws HttpError {
    for (Spreadsheet s : spreadsheets) {
      if (s.key.equals(key)) {
        return s;
      }
    }
    throw new HttpError(404, "No spreadsheet " + key);
  }

  private Worksheet worksheet(Spreadsheet s, String id) throws HttpError {
    for (Worksheet w : s.worksheets) {
      if (w.id.equals(id)) {
        return w;
      }
    }
    throw new HttpError(404, "No worksheet " + id);
  }

  private String feeds(String method, String[] p, Map<String, String> q, byte[] in) throws Exception {
    // spreadsheets/private/full
    if (p[0].equals("spreadsheets") && p.length == 3 && method.equals("GET")) {
      StringBuilder sb = feedStart(base + "/feeds/spreadsheets/private/full", "Available Spreadsheets");
      for (Spreadsheet s : spreadsheets) {
        sb.append(spreadsheetEntry(s));
      }
      return sb.append("</feed>").toString();
    }
    if (p.length < 4) {
      throw new HttpError(404, "Unknown feed");
    }
    Spreadsheet book = spreadsheet(p[1]);
    if (p[0].equals("worksheets")) {
      // worksheets/{key}/private/full[/{id}]
      if (p.length == 4 && method.equals("GET")) {
        StringBuilder sb = feedStart(worksheetsFeed(book), book.title);
        for (Worksheet w : book.worksheets) {
          sb.append(worksheetEntry(book, w));
        }
        return sb.append("</feed>").toString();
      }
      Worksheet w = worksheet(book, p[4]);
      if (method.equals("GET")) {
        return xmlHead() + worksheetEntry(book, w);
      }
      if (method.equals("PUT")) {
        Element e = parse(in);
        String rows = text(e, GS, "rowCount");
        String cols = text(e, GS, "colCount");
        String title = text(e, ATOM, "title");
        w.resize(rows == null ? w.rowCount : Integer.parseInt(rows), cols == null ? w.colCount : Integer.parseInt(cols));
        if (title != null && !title.isEmpty()) {
          w.title = title;
        }
        return xmlHead() + worksheetEntry(book, w);
      }
      throw new HttpError(405, method);
    }
    if (p.length < 5) {
      throw new HttpError(404, "Unknown feed");
    }
    Worksheet w = worksheet(book, p[2]);
    if (p[0].equals("list")) {
      return list(method, book, w, p, q, in);
    }
    if (p[0].equals("cells")) {
      return cells(method, book, w, p, q, in);
    }
    throw new HttpError(404, "Unknown feed " + p[0]);
  }

  private String list(String method, Spreadsheet book, Worksheet w, String[] p, Map<String, String> q, byte[] in) throws Exception {
    LinkedHashMap<String, Integer> keys = w.keys();
    if (p.length == 5 && method.equals("GET")) {
      StructuredQuery sq = q.get("sq") == null || q.get("sq").trim().isEmpty() ? null : new StructuredQuery(q.get("sq"), keys.keySet());
      List<Integer> rows = new ArrayList<>();
      for (int r = 2; r <= w.lastListRow(); r++) {
        if (sq == null || sq.matches(rowValues(w, keys, r))) {
          rows.add(r);
        }
      }
      // Only sq, start-index and max-results are read. The orderby and reverse parameters that the
      // real list feed accepts are ignored, so rows come in sheet order.
      int start = q.containsKey("start-index") ? Integer.parseInt(q.get("start-index")) : 1;
      int max = q.containsKey("max-results") ? Integer.parseInt(q.get("max-results")) : Integer.MAX_VALUE;
      StringBuilder sb = feedStart(listFeed(book, w), w.title);
      sb.append("<openSearch:totalResults>").append(rows.size()).append("</openSearch:totalResults>");
      sb.append("<openSearch:startIndex>").append(start).append("</openSearch:startIndex>");
      for (int i = start - 1; i >= 0 && i < rows.size() && i < (long) start - 1 + max; i++) {
        sb.append(listEntry(book, w, keys, rows.get(i)));
      }
      return sb.append("</feed>").toString();
    }
    if (p.length == 5 && method.equals("POST")) {
      Element e = parse(in);
      int row = w.lastListRow() + 1;
      NodeList nodes = e.getElementsByTagNameNS(GSX, "*");
      for (int i = 0; i < nodes.getLength(); i++) {
        if (!keys.containsKey(nodes.item(i).getLocalName())) {
          throw new HttpError(400, "Unknown column: " + nodes.item(i).getLocalName());
        }
      }
      if (row > w.rowCount) {
        w.rowCount = row;
      }
      for (int i = 0; i < nodes.getLength(); i++) {
        w.set(row, keys.get(nodes.item(i).getLocalName()), nodes.item(i).getTextContent());
      }
      return xmlHead() + listEntry(book, w, keys, row);
    }
    if (p.length == 6 && method.equals("DELETE")) {
      int row = Integer.parseInt(p[5]);
      if (row < 2 || row > w.lastListRow()) {
        throw new HttpError(404, "No row " + row);
      }
      TreeMap<Integer, TreeMap<Integer, String>> moved = new TreeMap<>();
      for (Map.Entry<Integer, TreeMap<Integer, String>> r : w.cells.entrySet()) {
        if (r.getKey() != row) {
          moved.put(r.getKey() > row ? r.getKey() - 1 : r.getKey(), r.getValue());
        }
      }
      w.cells.clear();
      w.cells.putAll(moved);
      w.rowCount--;
      return "";
    }
    throw new HttpError(405, method);
  }

  private String cells(String method, Spreadsheet book, Worksheet w, String[] p, Map<String, String> q, byte[] in) throws Exception {
    if (p.length == 5 && method.equals("GET")) {
      int minRow = intParam(q, "min-row", 1);
      int maxRow = intParam(q, "max-row", w.rowCount);
      int minCol = intParam(q, "min-col", 1);
      int maxCol = intParam(q, "max-col", w.colCount);
      StringBuilder sb = feedStart(cellsFeed(book, w), w.title);
      sb.append("<link rel=\"http://schemas.google.com/g/2005#batch\" type=\"application/atom+xml\" href=\"")
          .append(cellsFeed(book, w)).append("/batch\"/>");
      sb.append("<gs:rowCount>").append(w.rowCount).append("</gs:rowCount><gs:colCount>").append(w.colCount).append("</gs:colCount>");
      // Only cells holding a value are returned, and the return-empty parameter is ignored,
      // whereas the real cells feed also lists the empty cells of the range when return-empty is
      // true.
      for (Map.Entry<Integer, TreeMap<Integer, String>> r : w.cells.subMap(minRow, true, maxRow, true).entrySet()) {
        for (Integer c : r.getValue().subMap(minCol, true, maxCol, true).keySet()) {
          sb.append(cellEntry(book, w, r.getKey(), c, null));
        }
      }
      return sb.append("</feed>").toString();
    }
    if (p.length == 6 && p[5].equals("batch") && method.equals("POST")) {
      Element feed = parse(in);
      StringBuilder sb = feedStart(cellsFeed(book, w), "Batch Feed");
      NodeList entries = feed.getElementsByTagNameNS(ATOM, "entry");
      for (int i = 0; i < entries.getLength(); i++) {
        Element e = (Element) entries.item(i);
        String batchId = text(e, BATCH, "id");
        Element op = first(e, BATCH, "operation");
        String type = op == null ? "insert" : op.getAttribute("type");
        String id = text(e, ATOM, "id");
        Element cell = first(e, GS, "cell");
        int row;
        int col;
        if (cell != null && cell.hasAttribute("row")) {
          row = Integer.parseInt(cell.getAttribute("row"));
          col = Integer.parseInt(cell.getAttribute("col"));
        } else if (id != null && id.matches(".*/R\\d+C\\d+")) {
          String rc = id.substring(id.lastIndexOf('/') + 2);
          row = Integer.parseInt(rc.substring(0, rc.indexOf('C')));
          col = Integer.parseInt(rc.substring(rc.indexOf('C') + 1));
        } else {
          sb.append("<entry" + NAMESPACES + "><id>" + escape(String.valueOf(id)) + "</id><title type='text'>Error</title>"
              + batchStatus(batchId, type, 400, "Bad Request") + "</entry>");
          continue;
        }
        if (row < 1 || col < 1 || row > w.rowCount || col > w.colCount || !(type.equals("update") || type.equals("query"))) {
          sb.append(cellEntry(book, w, row, col, batchStatus(batchId, type, 400, "Bad Request")));
          continue;
        }
        if (type.equals("update")) {
          w.set(row, col, cell.getAttribute("inputValue"));
        }
        sb.append(cellEntry(book, w, row, col, batchStatus(batchId, type, 200, "Success")));
      }
      return sb.append("</feed>").toString();
    }
    throw new HttpError(405, method);
  }

  private static int intParam(Map<String, String> q, String name, int dflt) {
    return q.containsKey(name) ? Integer.parseInt(q.get(name)) : dflt;
  }

  private static Map<String, String> rowValues(Worksheet w, Map<String, Integer> keys, int row) {
    Map<String, String> values = new HashMap<>();
    for (Map.Entry<String, Integer> k : keys.entrySet()) {
      values.put(k.getKey(), w.get(row, k.getValue()));
    }
    return values;
  }

  // ---------------------------------------------------------------- XML

  static Element parse(byte[] in) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    f.setExpandEntityReferences(false);
    f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(in));
    return d.getDocumentElement();
  }

  static Element first(Element e, String ns, String name) {
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && ns.equals(n.getNamespaceURI()) && name.equals(n.getLocalName())) {
        return (Element) n;
      }
    }
    return null;
  }

  static String text(Element e, String ns, String name) {
    Element c = first(e, ns, name);
    return c == null ? null : c.getTextContent();
  }

  static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  static String xmlHead() {
    return "<?xml version='1.0' encoding='UTF-8'?>";
  }

  private static final String NAMESPACES = " xmlns='" + ATOM + "' xmlns:gs='" + GS + "' xmlns:gsx='" + GSX + "' xmlns:batch='" + BATCH
      + "' xmlns:gd='" + GD + "' xmlns:openSearch='" + OPENSEARCH + "'";

  private static String now() {
    return Instant.now().toString();
  }

  private static StringBuilder feedStart(String id, String title) {
    StringBuilder sb = new StringBuilder(xmlHead());
    sb.append("<feed").append(NAMESPACES).append(">");
    sb.append("<id>").append(escape(id)).append("</id><updated>").append(now()).append("</updated>");
    sb.append("<title type='text'>").append(escape(title)).append("</title>");
    sb.append("<link rel='http://schemas.google.com/g/2005#feed' type='application/atom+xml' href='").append(escape(id)).append("'/>");
    sb.append("<link rel='http://schemas.google.com/g/2005#post' type='application/atom+xml' href='").append(escape(id)).append("'/>");
    sb.append("<link rel='self' type='application/atom+xml' href='").append(escape(id)).append("'/>");
    return sb;
  }

  private static String entryStart(String id, String kind, String title) {
    return "<entry" + NAMESPACES + "><id>" + escape(id) + "</id><updated>" + now() + "</updated>"
        + "<category scheme='http://schemas.google.com/spreadsheets/2006' term='http://schemas.google.com/spreadsheets/2006#" + kind
        + "'/><title type='text'>" + escape(title) + "</title>";
  }

  private static String link(String rel, String href) {
    return "<link rel='" + rel + "' type='application/atom+xml' href='" + escape(href) + "'/>";
  }

  private String worksheetsFeed(Spreadsheet s) {
    return base + "/feeds/worksheets/" + s.key + "/private/full";
  }

  private String listFeed(Spreadsheet s, Worksheet w) {
    return base + "/feeds/list/" + s.key + "/" + w.id + "/private/full";
  }

  private String cellsFeed(Spreadsheet s, Worksheet w) {
    return base + "/feeds/cells/" + s.key + "/" + w.id + "/private/full";
  }

  private String spreadsheetEntry(Spreadsheet s) {
    String id = base + "/feeds/spreadsheets/private/full/" + s.key;
    return entryStart(id, "spreadsheet", s.title) + "<content type='application/atom+xml;type=feed' src='" + escape(worksheetsFeed(s))
        + "'/>" + link("http://schemas.google.com/spreadsheets/2006#worksheetsfeed", worksheetsFeed(s)) + link("self", id) + "</entry>";
  }

  private String worksheetEntry(Spreadsheet s, Worksheet w) {
    String id = worksheetsFeed(s) + "/" + w.id;
    return entryStart(id, "worksheet", w.title) + "<content type='application/atom+xml;type=feed' src='" + escape(listFeed(s, w)) + "'/>"
        + link("http://schemas.google.com/spreadsheets/2006#listfeed", listFeed(s, w))
        + link("http://schemas.google.com/spreadsheets/2006#cellsfeed", cellsFeed(s, w)) + link("self", id) + link("edit", id)
        + "<gs:rowCount>" + w.rowCount + "</gs:rowCount><gs:colCount>" + w.colCount + "</gs:colCount></entry>";
  }

  private String listEntry(Spreadsheet s, Worksheet w, Map<String, Integer> keys, int row) {
    String id = listFeed(s, w) + "/" + row;
    StringBuilder gsx = new StringBuilder();
    StringBuilder content = new StringBuilder();
    String title = "";
    boolean firstKey = true;
    for (Map.Entry<String, Integer> k : keys.entrySet()) {
      String v = w.get(row, k.getValue());
      if (firstKey) {
        title = v == null ? "" : v;
        firstKey = false;
      } else if (v != null) {
        content.append(content.length() == 0 ? "" : ", ").append(k.getKey()).append(": ").append(v);
      }
      gsx.append("<gsx:").append(k.getKey()).append(">").append(v == null ? "" : escape(v)).append("</gsx:").append(k.getKey()).append(">");
    }
    return entryStart(id, "list", title) + "<content type='text'>" + escape(content.toString()) + "</content>" + link("self", id)
        + link("edit", id) + gsx + "</entry>";
  }

  private String cellEntry(Spreadsheet s, Worksheet w, int row, int col, String batch) {
    String id = cellsFeed(s, w) + "/R" + row + "C" + col;
    String v = w.get(row, col);
    v = v == null ? "" : v;
    StringBuilder a1 = new StringBuilder();
    for (int c = col; c > 0; c = (c - 1) / 26) {
      a1.insert(0, (char) ('A' + (c - 1) % 26));
    }
    return entryStart(id, "cell", a1.toString() + row) + "<content type='text'>" + escape(v) + "</content>" + link("self", id)
        + link("edit", id) + (batch == null ? "" : batch) + "<gs:cell row='" + row + "' col='" + col + "' inputValue='" + escape(v) + "'"
        + (isNumber(v) ? " numericValue='" + v + "'" : "") + ">" + escape(v) + "</gs:cell></entry>";
  }

  private static boolean isNumber(String v) {
    try {
      Double.parseDouble(v);
      return !v.isEmpty();
    } catch (NumberFormatException e) {
      return false;
    }
  }

  private static String batchStatus(String batchId, String type, int code, String reason) {
    return "<batch:id>" + escape(String.valueOf(batchId)) + "</batch:id><batch:operation type='" + escape(type)
        + "'/><batch:status code='" + code + "' reason='" + reason + "'/>";
  }

  /**
   * Starts the stand-in from the command line:
   * [--port N] [--user email:password]... [--client id:secret]... [--sheet Book/Sheet=Col1,Col2]...
   */
  public static void main(String[] args) throws Exception {
    SpreadsheetFeedServer s = new SpreadsheetFeedServer();
    int port = 0;
    for (int i = 0; i + 1 < args.length; i += 2) {
      String v = args[i + 1];
      switch (args[i]) {
        case "--port":
          port = Integer.parseInt(v);
          break;
        case "--user":
          s.addUser(v.substring(0, v.indexOf(':')), v.substring(v.indexOf(':') + 1));
          break;
        case "--client":
          s.addClient(v.substring(0, v.indexOf(':')), v.substring(v.indexOf(':') + 1));
          break;
        case "--sheet":
          String name = v.substring(0, v.indexOf('='));
          s.addWorksheet(name.substring(0, name.indexOf('/')), name.substring(name.indexOf('/') + 1),
              new String[][] { v.substring(v.indexOf('=') + 1).split(",") });
          break;
        default:
          throw new IllegalArgumentException("Unknown option " + args[i]);
      }
    }
    s.start(port);
    System.out.println("Spreadsheet feed stand-in at " + s.getBaseUrl());
    System.out.println("Driver setting: -Dcom.torrimex.jdbc.driver.google.serviceUrl=" + s.getBaseUrl());
  }
}
