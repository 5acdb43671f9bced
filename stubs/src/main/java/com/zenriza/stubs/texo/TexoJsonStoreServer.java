/*
 * STAND-IN (not product code): a small local model store that plays the Texo JSON web service
 * (a JSON REST model store over JPA, from another version of the program, which cannot be had)
 * behind the UI's TorrimexJsonTexoResource. It speaks the part of the Texo JSON protocol that the
 * client resource of org.eclipse.emf.texo.json 0.9.0 (JSONEObjectStore) calls:
 *   POST <base> with a "request|QueryType" object: runs "SELECT a FROM <entity> a [WHERE a.x.y =
 *     :p AND ...]" over the stored objects whose EClass the entity names, answers a ResponseType
 *     object ({data, startRow, endRow, totalRows});
 *   POST <base> with a "request|ActionType" object: insert, update, delete; gives new objects (and
 *     new contained objects) their id, and their "resourceId" where the client sends it null,
 *     maps the client's temporary URIs to the real ones, answers
 *     a ResultType object ({inserted, updated, deleted});
 *   GET <base>/<eclass>/<id>: one object (the client resolves proxies so).
 * It is model-agnostic: it keeps the JSON objects it is given, contained objects nested in their
 * container as the client sends them, and knows types only by their "_eclass" names. Objects are
 * kept in memory and written to a JSON file (an array of the root objects) after each change; on
 * start it reads that file, or, when it does not exist yet, a seed file in the same format.
 * It listens on 127.0.0.1 only and prints one line per request.
 *
 * Start: java com.zenriza.stubs.texo.TexoJsonStoreServer [--port N] [--path /texo]
 *        [--data store.json] [--seed seed.json] [--id-attribute db_Id]
 * and point the UI at it: -Dcom.fenrora.emf.common.model.baseURI=http://127.0.0.1:N/texo
 */
package com.zenriza.stubs.texo;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class TexoJsonStoreServer {

  // The property names of Texo's JSON format (org.eclipse.emf.texo.json.ModelJSONConstants).
  static final String ECLASS = "_eclass";
  static final String URI = "_uri";
  static final String ID = "_id";
  static final String TITLE = "_title";
  static final String PROXY = "_proxy";
  static final String RESOURCE_ID = "resourceId";

  private static final Pattern SELECT = Pattern.compile(
      "(?is)\\s*select\\s+(\\w+)\\s+from\\s+(\\w+)\\s+(?:as\\s+)?(\\w+)\\s*(?:where\\s+(.*?))?\\s*");
  private static final Pattern CONDITION = Pattern.compile("(?is)\\s*(\\w+)((?:\\.\\w+)+)\\s*=\\s*:(\\w+)\\s*");

  private final ServerSocket socket;
  private final ExecutorService workers = Executors.newFixedThreadPool(4);
  private final String path;
  private final String idAttribute;
  private final Path dataFile;
  /** The root objects (not contained in another), in the order they were stored. */
  private final List<JSONObject> roots = new ArrayList<>();
  private final AtomicLong nextId = new AtomicLong(1);

  public TexoJsonStoreServer(int port, String path, Path dataFile, Path seedFile, String idAttribute) throws IOException {
    this.path = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    this.idAttribute = idAttribute;
    this.dataFile = dataFile;
    Path from = dataFile != null && Files.exists(dataFile) ? dataFile : seedFile;
    if (from != null) {
      JSONArray stored = new JSONArray(Files.readString(from, StandardCharsets.UTF_8));
      for (int i = 0; i < stored.length(); i++) {
        roots.add(stored.getJSONObject(i));
      }
      walk(roots, o -> nextId.set(Math.max(nextId.get(), idOf(o) + 1)));
      Map<String, String> none = new HashMap<>();
      for (JSONObject root : roots) {
        assignIds(root, none);
      }
      normalizeReferences();
      persist();
    }
    socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
  }

  public void start() {
    Thread acceptor = new Thread(this::serve, "texo-json-store");
    acceptor.setDaemon(false);
    acceptor.start();
  }

  public void stop() throws IOException {
    socket.close();
    workers.shutdown();
  }

  public int getPort() {
    return socket.getLocalPort();
  }

  /** The value for the system property com.fenrora.emf.common.model.baseURI. */
  public String getBaseUri() {
    return "http://127.0.0.1:" + getPort() + path;
  }

  private void serve() {
    while (!socket.isClosed()) {
      try {
        Socket connection = socket.accept();
        workers.execute(() -> answer(connection));
      } catch (IOException e) {
        // closed by stop()
      }
    }
  }

  /**
   * One HTTP/1.1 exchange per connection. Read by hand because the client puts the '|' of the
   * EClass names into its URLs unescaped, which the JDK's HttpServer refuses.
   */
  private void answer(Socket connection) {
    try (Socket c = connection) {
      InputStream in = new BufferedInputStream(c.getInputStream());
      String[] requestLine = readLine(in).split(" ");
      int length = 0;
      for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
        if (header.toLowerCase().startsWith("content-length:")) {
          length = Integer.parseInt(header.substring(15).trim());
        }
      }
      String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
      String method = requestLine[0];
      String rawPath = requestLine.length > 1 ? requestLine[1].replaceAll("[?#].*", "") : "/";
      int status = 200;
      String answer;
      try {
        synchronized (this) {
          if (!rawPath.equals(path) && !rawPath.startsWith(path + "/")) {
            status = 404;
            answer = error("Not found: " + rawPath);
          } else if ("GET".equals(method)) {
            answer = retrieve(rawPath);
            if (answer == null) {
              status = 404;
              answer = error("Not found: " + rawPath);
            }
          } else if ("POST".equals(method)) {
            JSONObject request = new JSONObject(body);
            String base = "http://127.0.0.1:" + getPort() + rawPath.replaceAll("/+$", "");
            String type = request.optString(ECLASS);
            if (type.endsWith("QueryType")) {
              answer = query(request, base).toString();
            } else if (type.endsWith("ActionType")) {
              answer = action(request, base).toString();
            } else {
              status = 400;
              answer = error("Unsupported request type " + type);
            }
          } else {
            status = 405;
            answer = error("Unsupported method " + method);
          }
        }
      } catch (Exception e) {
        status = 500;
        answer = error(String.valueOf(e.getMessage()));
      }
      System.out.println(method + " " + rawPath + " " + status + " " + (answer.length() > 160 ? answer.substring(0, 160) + "..." : answer));
      byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
      OutputStream out = c.getOutputStream();
      out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json;charset=UTF-8\r\n"
          + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
      out.write(bytes);
      out.flush();
    } catch (IOException e) {
      // the client went away
    }
  }

  private static String readLine(InputStream in) throws IOException {
    StringBuilder line = new StringBuilder();
    for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
      if (b != '\r') {
        line.append((char) b);
      }
    }
    return line.toString();
  }

  private static String error(String message) {
    return new JSONObject().put(ECLASS, "response|ErrorType").put("message", message).toString();
  }

  /** GET <base>/<eclass>/<id> */
  private String retrieve(String rawPath) {
    String[] segments = rawPath.split("/");
    if (segments.length < 2) {
      return null;
    }
    String eclass = URLDecoder.decode(segments[segments.length - 2], StandardCharsets.UTF_8);
    String id = URLDecoder.decode(segments[segments.length - 1], StandardCharsets.UTF_8);
    JSONObject found = find(eclass, id);
    String base = "http://127.0.0.1:" + getPort() + String.join("/", java.util.Arrays.copyOf(segments, segments.length - 2));
    return found == null ? null : withUris(found, base).toString();
  }

  private JSONObject query(JSONObject request, String base) {
    Matcher m = SELECT.matcher(request.getString("query"));
    if (!m.matches() || !m.group(1).equals(m.group(3))) {
      throw new IllegalArgumentException("Unsupported query: " + request.getString("query"));
    }
    String entity = m.group(2);
    Map<String, String> parameters = new HashMap<>();
    JSONArray params = request.optJSONArray("parameters");
    for (int i = 0; params != null && i < params.length(); i++) {
      JSONObject p = params.getJSONObject(i);
      parameters.put(p.getString("name"), String.valueOf(p.opt("value")));
    }
    List<String[]> conditions = new ArrayList<>();
    if (m.group(4) != null) {
      for (String part : m.group(4).split("(?i)\\s+and\\s+")) {
        Matcher c = CONDITION.matcher(part);
        if (!c.matches() || !c.group(1).equals(m.group(1)) || !parameters.containsKey(c.group(3))) {
          throw new IllegalArgumentException("Unsupported condition: " + part);
        }
        conditions.add(new String[] { c.group(2).substring(1), parameters.get(c.group(3)) });
      }
    }
    List<JSONObject> result = new ArrayList<>();
    walk(roots, o -> {
      if (namesEntity(o.getString(ECLASS), entity) && conditions.stream().allMatch(c -> c[1].equals(valueAt(o, c[0])))) {
        result.add(o);
      }
    });
    int first = Math.max(0, request.optInt("firstResult", 0));
    int max = request.optInt("maxResults", -1);
    int end = max < 0 ? result.size() : Math.min(result.size(), first + max);
    JSONArray data = new JSONArray();
    for (int i = first; i < end; i++) {
      data.put(withUris(result.get(i), base));
    }
    return new JSONObject().put(ECLASS, "response|ResponseType").put("data", data).put("startRow", first)
        .put("endRow", Math.max(first, end - 1)).put("totalRows", result.size());
  }

  /** The entity names of the queries are the EClass names, or a prefix, '_' and the EClass name. */
  private static boolean namesEntity(String eclass, String entity) {
    String name = eclass.substring(eclass.lastIndexOf('|') + 1).toLowerCase();
    String e = entity.toLowerCase();
    return e.equals(name) || e.endsWith("_" + name);
  }

  /** Follows a dotted path through nested objects and references; null where it ends. */
  private String valueAt(JSONObject object, String dottedPath) {
    Object current = object;
    for (String step : dottedPath.split("\\.")) {
      if (!(current instanceof JSONObject)) {
        return null;
      }
      JSONObject o = (JSONObject) current;
      if (isReference(o)) {
        o = resolve(o);
        if (o == null) {
          return null;
        }
      }
      current = o.opt(step);
    }
    return current == null || current == JSONObject.NULL ? null : String.valueOf(current);
  }

  private JSONObject action(JSONObject request, String base) throws IOException {
    JSONArray insert = request.optJSONArray("insert");
    JSONArray update = request.optJSONArray("update");
    JSONArray delete = request.optJSONArray("delete");
    // The client's URI of each new object (a temporary one) -> the key the object gets here.
    Map<String, String> newKeys = new HashMap<>();
    for (JSONArray list : new JSONArray[] { insert, update }) {
      for (int i = 0; list != null && i < list.length(); i++) {
        assignIds(list.getJSONObject(i), newKeys);
      }
    }
    // A new object that the request holds in full elsewhere (under a reference of another object)
    // comes in the insert list as a reference to its temporary URI.
    for (int i = 0; insert != null && i < insert.length(); i++) {
      String known = newKeys.get(stripFragment(insert.getJSONObject(i).optString(URI)));
      if (isReference(insert.getJSONObject(i)) && known != null) {
        insert.getJSONObject(i).put(ID, known.substring(known.lastIndexOf('/') + 1));
      }
    }
    // Objects that an update holds nested are contained; the other inserted ones are roots.
    Map<String, JSONObject> nestedInUpdates = new HashMap<>();
    for (int i = 0; update != null && i < update.length(); i++) {
      JSONObject top = update.getJSONObject(i);
      walk(List.of(top), o -> {
        if (o != top) {
          nestedInUpdates.put(key(o), o);
        }
      });
    }
    JSONArray deleted = new JSONArray();
    for (int i = 0; delete != null && i < delete.length(); i++) {
      JSONObject o = delete.getJSONObject(i);
      if (!o.has(ID) && !o.isNull(idAttribute)) {
        o.put(ID, String.valueOf(o.get(idAttribute)));
      }
      if (remove(key(o))) {
        deleted.put(withUris(o, base));
      }
    }
    for (int i = 0; update != null && i < update.length(); i++) {
      JSONObject o = update.getJSONObject(i);
      if (!replace(o)) {
        roots.add(o);
      }
    }
    for (int i = 0; insert != null && i < insert.length(); i++) {
      JSONObject o = insert.getJSONObject(i);
      if (!nestedInUpdates.containsKey(key(o)) && find(o.getString(ECLASS), o.getString(ID)) == null) {
        roots.add(o);
      }
    }
    // The server assigns the resource ids of new objects: the client sends the attribute, as
    // null, where the model has it.
    walk(roots, o -> {
      if (newKeys.containsValue(key(o)) && o.has(RESOURCE_ID) && o.isNull(RESOURCE_ID)) {
        o.put(RESOURCE_ID, UUID.randomUUID().toString());
      }
    });
    // References (proxies) to new objects still carry the client's temporary URIs.
    walkAll(roots, o -> {
      if (isReference(o) && newKeys.containsKey(stripFragment(o.optString(URI)))) {
        o.put(URI, newKeys.get(stripFragment(o.optString(URI))));
      }
    });
    normalizeReferences();
    persist();
    return new JSONObject().put(ECLASS, "response|ResultType").put("inserted", stored(insert, base))
        .put("updated", stored(update, base)).put("deleted", deleted);
  }

  private JSONArray stored(JSONArray list, String base) {
    JSONArray result = new JSONArray();
    for (int i = 0; list != null && i < list.length(); i++) {
      JSONObject o = list.getJSONObject(i);
      JSONObject current = find(o.getString(ECLASS), o.getString(ID));
      result.put(withUris(current == null ? o : current, base));
    }
    return result;
  }

  /** Gives every full object in the tree without an id the next id; records the client's URI of each. */
  private void assignIds(JSONObject top, Map<String, String> newKeys) {
    walk(List.of(top), o -> {
      String clientUri = stripFragment(o.optString(URI));
      String known = newKeys.get(clientUri);
      if (known != null && idOf(o) < 0) {
        String id = known.substring(known.lastIndexOf('/') + 1);
        o.put(idAttribute, Long.parseLong(id));
      } else if (idOf(o) < 0) {
        o.put(idAttribute, nextId.getAndIncrement());
      }
      o.put(ID, String.valueOf(o.get(idAttribute)));
      if (!clientUri.isEmpty()) {
        newKeys.putIfAbsent(clientUri, key(o));
      }
      o.remove(URI);
    });
  }

  /**
   * References are kept as "<eclass>/<id>", whatever base they came with: the client writes them
   * as <base>/<eclass>/<id> or <base>#<eclass>||<id>.
   */
  private void normalizeReferences() {
    walkAll(roots, o -> {
      if (isReference(o) && o.has(URI)) {
        String uri = o.getString(URI);
        int hash = uri.indexOf('#');
        String key;
        if (hash >= 0 && uri.indexOf("||", hash) > 0) {
          key = uri.substring(hash + 1).replace("||", "/");
        } else {
          String[] segments = stripFragment(uri).split("/");
          key = segments.length < 2 ? uri : segments[segments.length - 2] + "/" + segments[segments.length - 1];
        }
        o.put(URI, key);
        o.put(ID, key.substring(key.lastIndexOf('/') + 1));
      }
    });
  }

  private long idOf(JSONObject o) {
    Object id = o.opt(idAttribute);
    if (id == null || id == JSONObject.NULL || String.valueOf(id).isEmpty()) {
      return -1;
    }
    return Long.parseLong(String.valueOf(id));
  }

  private static String key(JSONObject o) {
    return o.getString(ECLASS) + "/" + o.optString(ID);
  }

  private static String stripFragment(String uri) {
    int hash = uri.indexOf('#');
    return hash < 0 ? uri : uri.substring(0, hash);
  }

  /** A reference (proxy) names an object by "_uri"; a full object also has its features. */
  private static boolean isReference(JSONObject o) {
    for (String k : o.keySet()) {
      if (!k.equals(ECLASS) && !k.equals(URI) && !k.equals(TITLE) && !k.equals(PROXY) && !k.equals(ID)) {
        return false;
      }
    }
    return true;
  }

  private JSONObject resolve(JSONObject reference) {
    return find(reference.getString(ECLASS), reference.optString(ID));
  }

  private JSONObject find(String eclass, String id) {
    JSONObject[] found = new JSONObject[1];
    walk(roots, o -> {
      if (found[0] == null && eclass.equals(o.getString(ECLASS)) && id.equals(o.optString(ID))) {
        found[0] = o;
      }
    });
    return found[0];
  }

  /** Replaces the stored object with the key of the given one, where it stands. */
  private boolean replace(JSONObject o) {
    return edit(key(o), o);
  }

  private boolean remove(String key) {
    return edit(key, null);
  }

  private boolean edit(String key, JSONObject replacement) {
    for (int i = 0; i < roots.size(); i++) {
      if (key.equals(key(roots.get(i)))) {
        if (replacement == null) {
          roots.remove(i);
        } else {
          roots.set(i, replacement);
        }
        return true;
      }
    }
    for (JSONObject root : roots) {
      if (editNested(root, key, replacement)) {
        return true;
      }
    }
    return false;
  }

  private boolean editNested(JSONObject parent, String key, JSONObject replacement) {
    for (String k : new ArrayList<>(parent.keySet())) {
      Object v = parent.get(k);
      if (v instanceof JSONObject && !isReference((JSONObject) v)) {
        if (key.equals(key((JSONObject) v))) {
          parent.put(k, replacement == null ? JSONObject.NULL : replacement);
          return true;
        }
        if (editNested((JSONObject) v, key, replacement)) {
          return true;
        }
      } else if (v instanceof JSONArray) {
        JSONArray a = (JSONArray) v;
        for (int i = 0; i < a.length(); i++) {
          Object e = a.get(i);
          if (e instanceof JSONObject && !isReference((JSONObject) e)) {
            if (key.equals(key((JSONObject) e))) {
              if (replacement == null) {
                a.remove(i);
              } else {
                a.put(i, replacement);
              }
              return true;
            }
            if (editNested((JSONObject) e, key, replacement)) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  /** Visits every full object (not the references) of the trees, containers first. */
  private static void walk(List<JSONObject> tops, Consumer<JSONObject> visitor) {
    visit(tops, visitor, false);
  }

  /** Visits every object of the trees, the references too. */
  private static void walkAll(List<JSONObject> tops, Consumer<JSONObject> visitor) {
    visit(tops, visitor, true);
  }

  private static void visit(List<JSONObject> tops, Consumer<JSONObject> visitor, boolean references) {
    for (JSONObject top : tops) {
      visit(top, visitor, references);
    }
  }

  private static void visit(Object value, Consumer<JSONObject> visitor, boolean references) {
    if (value instanceof JSONObject) {
      JSONObject o = (JSONObject) value;
      if (!o.has(ECLASS)) {
        return;
      }
      if (isReference(o)) {
        if (references) {
          visitor.accept(o);
        }
        return;
      }
      visitor.accept(o);
      for (String k : new ArrayList<>(o.keySet())) {
        visit(o.get(k), visitor, references);
      }
    } else if (value instanceof JSONArray) {
      for (Object e : (JSONArray) value) {
        visit(e, visitor, references);
      }
    }
  }

  /** A copy of a stored object with the "_uri" of it and of each object and reference it holds, under this base. */
  private JSONObject withUris(JSONObject stored, String base) {
    JSONObject copy = new JSONObject(stored.toString());
    // The client's own URIs end with an empty fragment; its cache knows the objects by them.
    walkAll(List.of(copy), o -> o.put(URI, base + "/" + (isReference(o) ? o.optString(URI) : key(o)) + "#"));
    return copy;
  }

  private void persist() throws IOException {
    if (dataFile == null) {
      return;
    }
    JSONArray all = new JSONArray();
    roots.forEach(all::put);
    Files.createDirectories(dataFile.toAbsolutePath().getParent());
    Path tmp = dataFile.resolveSibling(dataFile.getFileName() + ".tmp");
    Files.writeString(tmp, all.toString(2), StandardCharsets.UTF_8);
    Files.move(tmp, dataFile, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
  }

  public static void main(String[] args) throws Exception {
    Map<String, String> options = new LinkedHashMap<>();
    for (int i = 0; i + 1 < args.length; i += 2) {
      options.put(args[i], args[i + 1]);
    }
    TexoJsonStoreServer server = new TexoJsonStoreServer(Integer.parseInt(options.getOrDefault("--port", "0")),
        options.getOrDefault("--path", "/texo"),
        options.containsKey("--data") ? Path.of(options.get("--data")) : null,
        options.containsKey("--seed") ? Path.of(options.get("--seed")) : null,
        options.getOrDefault("--id-attribute", "db_Id"));
    server.start();
    System.out.println("-Dcom.fenrora.emf.common.model.baseURI=" + server.getBaseUri());
  }
}
