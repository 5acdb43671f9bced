/*
 * Obtains and caches OAuth 2.0 access tokens by posting form-encoded requests to a token endpoint
 * and picking fields out of the JSON reply. getAuthEndPointUrl builds the browser URL that yields
 * an authorization code. getNewToken trades that code for tokens, and refreshToken trades a
 * refresh token for a new access token. getToken wraps refreshToken with a process-wide cache
 * keyed by refresh token, retries, and expiry tracking. All settings come from an OAuth2Metadata,
 * and getToken writes the results back into it.
 */
package com.torrimex.jdbc.driver.google.spreadsheet.oauth;

import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;
import com.google.common.io.Closeables;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class OAuth2 {

  /**
   * Collects request parameters and joins them as key=value pairs; the order follows HashMap
   * iteration, so it is not fixed.
   */
  private static class URLBuilder {

    Map<String, String> parameters = new HashMap<>();

    String getQuery(boolean encode, String url) throws MalformedURLException, UnsupportedEncodingException {
      int count = 0;
      String query = "";
      if (url != null) {
        query = url;
      }
      for (String key : parameters.keySet()) {
        if (count == 0 && !query.isEmpty()) {
          query += "?";
        } else {
          query += "&";
        }
        query += key + "=";
        if (encode) {
          // The value is encoded as UTF-8, so spaces become "+" and reserved characters become %XX
          // escapes.
          query += URLEncoder.encode(parameters.get(key), "UTF-8");
        } else {
          query += parameters.get(key);
        }
        count++;
      }
      return query;
    }

  }

  /**
   * Reads the whole reply as UTF-8 and closes the stream before parsing. access_token is always
   * put in the map, even as null. refresh_token is kept only when it is asked for and present, and
   * expires_in only when it is non-empty.
   */
  static Map<String, String> parseResponse(InputStream input, boolean getRefreshToken) throws Exception {
    Map<String, String> prop = new HashMap<String, String>();
    String content = CharStreams.toString(new InputStreamReader(input, Charsets.UTF_8));
    Closeables.closeQuietly(input);
    String accessToken = parseParamter(content, "access_token", false);
    if (getRefreshToken) {
      String refreshToken = parseParamter(content, "refresh_token", false);
      if (refreshToken != null) {
        prop.put("refresh_token", refreshToken);
      }
    }
    String expires_in = parseParamter(content, "expires_in", true);
    prop.put("access_token", accessToken);
    if (expires_in != null && !expires_in.isEmpty()) {
      prop.put("expires_in", expires_in);
    }
    return prop;
  }

  /**
   * Reads a field by searching for its quoted name rather than parsing the JSON. For
   * {"access_token":"abc","expires_in": 3600}, a string field skips to the next quote and takes
   * "abc". A numeric field takes the text after the colon, trims it to "3600}", and cuts it at the
   * first comma, brace, newline or space, which gives "3600". An absent name returns null.
   */
  static String parseParamter(String json, String name, boolean numeric) {
    String quotedName = "\"" + name + "\"";
    int index = json.indexOf(quotedName);
    if (index == -1) {
      return null;
    }
    String value = json.substring(index + quotedName.length());
    if (!numeric) {
      index = value.indexOf("\"");
      value = value.substring(index + 1);
      index = value.indexOf("\"");
      value = value.substring(0, index);
    } else {
      index = value.indexOf(":");
      value = value.substring(index + 1).trim();
      index = value.indexOf(",");
      if (index == -1) {
        index = value.indexOf("}");
      }
      if (index == -1) {
        index = value.indexOf("\n");
      }
      if (index == -1) {
        index = value.indexOf(" ");
      }
      // If none of the four delimiters is found, index is -1 and substring throws
      // StringIndexOutOfBoundsException.
      value = value.substring(0, index);
      value = value.trim();
    }
    return value;
  }

  /**
   * Returns authEndpoint with the encoded authorization-code request appended, for the user to
   * open in a browser.
   */
  public static String getAuthEndPointUrl(OAuth2Metadata md) throws MalformedURLException, UnsupportedEncodingException {
    URLBuilder urlWrapper = new URLBuilder();
    urlWrapper.parameters.put("client_id", md.clientId);
    urlWrapper.parameters.put("redirect_uri", md.redirectEndpoint);
    urlWrapper.parameters.put("scope", md.scope);
    urlWrapper.parameters.put("response_type", "code");

    return urlWrapper.getQuery(true, md.authEndpoint);
  }

  /**
   * To refresh the access token
   */
  public static Map<String, String> refreshToken(OAuth2Metadata md) throws IOException, Exception {
    // A refresh grant needs a stored refresh token, so the method fails at once without one.
    if (md.refreshToken == null) {
      throw new RuntimeException("Error");
    }
    URLBuilder urlWrapper = new URLBuilder();
    urlWrapper.parameters.put("client_secret", md.clientSecret);
    urlWrapper.parameters.put("client_id", md.clientId);
    urlWrapper.parameters.put("refresh_token", md.refreshToken);
    urlWrapper.parameters.put("grant_type", "refresh_token");

    String query = urlWrapper.getQuery(true, null);
    URL url = new URL(md.tokenEndpoint);
    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    // The default of -1 in OAuth2Metadata leaves the connection's own timeout unchanged.
    if (md.connectionTimeout > -1) {
      conn.setConnectTimeout(md.connectionTimeout);
    }
    if (md.readTimeout > -1) {
      conn.setReadTimeout(md.readTimeout);
    }
    conn.setDoInput(true);
    conn.setDoOutput(true);
    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    conn.setRequestMethod("POST");

    try {
      OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream());
      osw.write(query);
      osw.close();
      // The body must be written and closed before getInputStream sends the request and reads the
      // reply; the finally block releases the connection even when reading fails.
      return parseResponse(conn.getInputStream(), false);
    } finally {
      conn.disconnect();
    }
  }

  /**
   * Exchanges the one-time authorization code for tokens and asks parseResponse to keep the
   * refresh_token as well.
   */
  public static Map<String, String> getNewToken(OAuth2Metadata md) throws Exception {
    URLBuilder urlWrapper = new URLBuilder();
    urlWrapper.parameters.put("code", md.code);
    urlWrapper.parameters.put("client_secret", md.clientSecret);
    urlWrapper.parameters.put("client_id", md.clientId);
    urlWrapper.parameters.put("redirect_uri", md.redirectEndpoint);
    urlWrapper.parameters.put("grant_type", "authorization_code");
    String query = urlWrapper.getQuery(true, null);
    URL url = new URL(md.tokenEndpoint);
    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    if (md.connectionTimeout > -1) {
      conn.setConnectTimeout(md.connectionTimeout);
    }
    if (md.readTimeout > -1) {
      conn.setReadTimeout(md.readTimeout);
    }
    conn.setDoInput(true);
    conn.setDoOutput(true);
    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    conn.setRequestMethod("POST");
    OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream());
    osw.write(query);
    osw.close();
    return parseResponse(conn.getInputStream(), true);
  }
  
  
  /**
   * Sets the header as "<type> <token>", for example "Bearer abc".
   */
  public static void addAccessToken(HttpURLConnection conn, String tokenType, String accessToken) throws Exception  {
    conn.setRequestProperty("Authorization", tokenType + " " + accessToken);
  }
  
  /**
   * Runs an interactive console flow. Entering "new" prints the authorization URL, reads a code,
   * and exchanges it for a refresh token. Any other word is used as the refresh token. Either way
   * it ends with one refresh and returns the new access token.
   */
  public static String test(OAuth2Metadata oauth2) throws Exception {
    String code = null;
    System.out.print(Messages.getString("OAuth2.0"));
    Scanner scan = new Scanner(System.in);
    String refresh_token = scan.next();
    if (refresh_token.equals("new")) {
      refresh_token = null;
    } else {
      oauth2.refreshToken = refresh_token;
    }

    if (refresh_token == null) {
      String url = getAuthEndPointUrl(oauth2);
      System.out.println(Messages.getString("OAuth2.1"));
      System.out.println(url);
      System.out.print(Messages.getString("OAuth2.2"));
      code = scan.next();
      oauth2.code = code;
    }
    if (refresh_token == null) {
      System.out.println(Messages.getString("OAuth2.3"));
      Map<String, String> ret = getNewToken(oauth2);
      refresh_token = ret.get("refresh_token");
      oauth2.refreshToken = refresh_token;
      System.out.println(Messages.getString("OAuth2.4") + refresh_token);
    }
    System.out.println("Refreshing token");
    Map<String, String> ret = refreshToken(oauth2);
    System.out.println(Messages.getString("OAuth2.5") + ret.get("access_token"));
    System.out.println(ret);
    return ret.get("access_token");
  }

  /**
   * Shared by every caller, keyed by refresh token, so metadata objects with the same refresh
   * token reuse one cached access token.
   */
  static Map<String, Token> map = new HashMap<String, Token>();

  private static class Token {
    String accessToken; // Access token
    long expireTime; // Time where we must refresh the token
  }

  /**
   * With no refresh token, returns whatever accessToken the metadata already holds. Otherwise it
   * returns the cached token while it is still valid, and refreshes it once expired.
   */
  public static String getToken(OAuth2Metadata metadata) throws IOException, Exception {
    if (metadata.refreshToken == null) {
      return metadata.accessToken;
    }
    // Locking the whole map means only one refresh runs at a time across all tokens, and
    // concurrent callers wait for it.
    synchronized (map) {
      Token token = map.get(metadata.refreshToken);
      if (token == null) {
        token = new Token();
        map.put(metadata.refreshToken, token);
      }
      long currentTime = System.currentTimeMillis();
      int nb = 10;
      // A new Token has expireTime 0, so the first call always refreshes.
      if (token.expireTime < currentTime) {
        Map<String, String> ret = null;
        int attempts = 0;
        // Retry refreshing the access token up to numberOfAttempts times, then
        // fail with an error
        do {
          try {
            ret = refreshToken(metadata);
          } catch (Exception e) {
            e.printStackTrace();
            attempts++;
            // Each failure counts as one attempt; with the default of 10, the tenth failure
            // throws, chaining the last cause.
            if (attempts >= metadata.numberOfAttempts) {
              throw new Exception(Messages.getString("OAuth2.6") + attempts, e);
            }
          }
        } while (ret == null);
        // it's ok we received the access token
        String accessToken = ret.get("access_token");
        token.accessToken = accessToken;
        // A positive configured expiresIn overrides the server's value; for example, 3600 seconds
        // sets expireTime to now plus 3,600,000 ms.
        if (metadata.expiresIn > 0) {
          token.expireTime = currentTime + (metadata.expiresIn * 1000);
        } else {
          String expiresInText = ret.get("expires_in");
          if (expiresInText != null) {
            token.expireTime = currentTime + (Long.parseLong(expiresInText) * 1000);
          } else {
            // Without any lifetime, expireTime equals the time of this refresh, so any later call
            // at a later millisecond refreshes again.
            token.expireTime = currentTime;
          }
        }
        // refreshTime is updated only when a refresh actually happened, not on a cache hit.
        metadata.accessToken = token.accessToken;
        metadata.refreshTime = currentTime;
        return token.accessToken;
      }
      metadata.accessToken = token.accessToken;
      return token.accessToken;
    }
  }
}
