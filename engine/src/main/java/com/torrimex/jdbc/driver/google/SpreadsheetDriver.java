/*
 * Implements a JDBC driver that registers itself with DriverManager when the class loads and turns
 * a matching URL into a SpreadsheetConnection. The connect method maps the legacy prefix onto the
 * current one and reads the key=value pairs after '?' into proxy and OAuth2 settings. It then uses
 * OAuth2 when an access or refresh token is present, and otherwise requires user and password from
 * the Properties. Errors from building the connection are wrapped in SpreadsheetException.
 */
package com.torrimex.jdbc.driver.google;

import com.google.gdata.client.GoogleService;
import com.torrimex.jdbc.driver.google.spreadsheet.SpreadsheetConnection;
import com.torrimex.jdbc.driver.google.spreadsheet.SpreadsheetException;
import com.torrimex.jdbc.driver.google.spreadsheet.oauth.OAuth2Metadata;
import com.torrimex.jdbc.driver.google.spreadsheet.security.EncryptDecrypt;

import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The Google spreadsheet driver.
 *
 */
public class SpreadsheetDriver implements Driver {

  /**
   * JDBC prefix
   */
  final static String urlFormat = "jdbc:drarara:google:spreadsheet";
  
  /**
   * Legacy JDBC prefix
   */
  final static String legacyUrlFormat = "jdbc:torrimex:google:spreadsheet";

  static {
    try {
      // Runs once per class load; if registration fails, the RuntimeException makes loading the
      // class itself fail.
      DriverManager.registerDriver(new SpreadsheetDriver());
    } catch (SQLException e) {
      throw new RuntimeException(Messages.getString("SpreadsheetDriver.8"));
    }
  }

  
  @Override
  public boolean acceptsURL(String url) throws SQLException {
	// Example: "jdbc:torrimex:google:spreadsheet?x=1" is checked as
	// "jdbc:drarara:google:spreadsheet?x=1", so both prefixes are accepted.
	if (url.startsWith(legacyUrlFormat)) {
	  url = url.replace(legacyUrlFormat, urlFormat);
	}
    return url.startsWith(urlFormat);
  }

  @Override
  public Connection connect(String url, Properties info) throws SQLException {

    // Returning null instead of throwing lets DriverManager go on to offer the URL to other
    // registered drivers.
    if (!this.acceptsURL(url)) {
      // Decline the jdbc url when it doesn't start by jdbc:drarara:google:spreadsheet
      return null;
    }

    Proxy.Type proxyType = null;
    String proxyHost = null;
    int proxyPort = 0;
    String proxyUser = null;
    String proxyPassword = null;
    // OAuth2 properties
    String accessToken = null;
    String refreshToken = null;
    String clientId = null;
    String clientSecret = null;
    // -1 marks a timeout that was not given and is passed to OAuth2Metadata unchanged.
    int connectionTimeout = -1;
    int readTimeout = -1;
    
    // *** Handle the case of Legacy prefix
    url = url.replace(legacyUrlFormat, urlFormat);
    
    // Only a URL longer than the bare prefix can carry a query, so a bare prefix skips parsing.
    if (url.length() > urlFormat.length()) { // key/value items have been added must be in a '?'
      String query = null;
      try {
        // Swapping the prefix for a scheme and authority that URI can parse lets getRawQuery
        // return the text after '?'; for example "...spreadsheet?proxyType=http&proxyPort=8080"
        // yields "proxyType=http&proxyPort=8080".
        URI uri = new URI(url.replace(urlFormat, "jdbc://driver")); // there will be a query parameter of the url
        query = uri.getRawQuery(); // decoded below, value by value
      } catch (URISyntaxException e1) {
        throw new SQLException(e1);
      }
      if(query != null) {
        String[] split = query.split("&");// separators are '&'
        for(String part : split) {
          // A part without '=' is ignored; the value is everything after the first '=', so it may
          // itself contain '='.
          int index = part.indexOf("=");// keys and values are separated by a '=' sign
          if(index > -1) {
            String value = part.substring(index+1);
            try {
              value = URLDecoder.decode(value, "UTF-8"); //values are url encoded in UTF-8
            } catch (UnsupportedEncodingException e) {
              throw new SQLException(e);
            }
            // Configure the proxy
            try {
            // Keys are matched case-insensitively as prefixes of the whole part, and a key
            // repeated in the query keeps its last value.
            if(part.toLowerCase().startsWith("proxytype=")) {
              // Example: "http" becomes Proxy.Type.HTTP; an unknown name throws
              // IllegalArgumentException.
              proxyType = Proxy.Type.valueOf(value.toUpperCase());
            } else if(part.toLowerCase().startsWith("proxyhost")) {
              proxyHost = value;
            } else if(part.toLowerCase().startsWith("proxyport")) {
              proxyPort = Integer.valueOf(value);
            } else if(part.toLowerCase().startsWith("proxyuser")) {
              proxyUser = value;
            } else if(part.toLowerCase().startsWith("proxypassword")) {
              proxyPassword = value;
              // OAuth2 properties
            } else if(part.toLowerCase().startsWith("oauth2accesstoken")) {
              accessToken = value;
            } else if(part.toLowerCase().startsWith("oauth2refreshtoken")) {
              refreshToken = value;
            } else if(part.toLowerCase().startsWith("oauth2clientid")) {
              clientId = value;
            } else if(part.toLowerCase().startsWith("oauth2clientsecret")) {
              clientSecret = value;
            } else if(part.toLowerCase().startsWith("oauth2connectiontimeout")) {
              connectionTimeout = Integer.valueOf(value);
            } else if(part.toLowerCase().startsWith("oauth2readtimeout")) {
              readTimeout = Integer.valueOf(value);
            } else if(part.toLowerCase().startsWith("oauth2encryptedclientsecret")) {
              try {
                // Whichever of the plain or encrypted secret comes later in the query sets
                // clientSecret.
                clientSecret = EncryptDecrypt.decrypt(value);
              } catch (Exception e) {
                throw new SQLException(e);
              }
            }
            } catch (IllegalArgumentException e) {
              // Also catches NumberFormatException from a non-numeric port or timeout, since it
              // extends IllegalArgumentException.
              throw new SQLException(e);
            }
          }
        }
      }
    }
    //  Check OAuth2 properties
    // OAuth2
    String email = null;
    String password = null;
    OAuth2Metadata md = null;
    // When either token is non-empty, the user and password properties are not read and email and
    // password stay null.
    if((accessToken != null && !accessToken.isEmpty()) || (refreshToken != null && !refreshToken.isEmpty() )) {
      // Check OAuth2 params
      if(accessToken == null || accessToken.isEmpty()) {
        // These checks apply only when there is no access token, and only null is rejected, so an
        // empty client id or secret passes.
        if(clientId == null) {
          throw new SQLException(Messages.getString("SpreadsheetDriver.2"));
        }
        if(clientSecret == null) {
          throw new SQLException(Messages.getString("SpreadsheetDriver.3"));
        }
      }
      md = new OAuth2Metadata();
      md.clientId = clientId;
      md.clientSecret = clientSecret;
      md.tokenEndpoint = SpreadsheetConnection.serviceUrl("https://accounts.google.com/o/oauth2/token");
      md.scope =  "https://spreadsheets.google.com/feeds";
      md.refreshToken = refreshToken;
      md.accessToken = accessToken;
      md.connectionTimeout = connectionTimeout;
      md.readTimeout = readTimeout;
      md.tokenEndpoint = SpreadsheetConnection.serviceUrl("https://accounts.google.com/o/oauth2/token");
    } else {
      // Handle login method
      email = info.getProperty("user");
      // The login path requires both user and password to be non-empty.
      if (email == null || email.isEmpty()) {
        throw new SpreadsheetException(Messages.getString("SpreadsheetDriver.4"));
      }
      password = info.getProperty("password");
      if (password == null || password.isEmpty()) {
        throw new SpreadsheetException(Messages.getString("SpreadsheetDriver.5"));
      }
    }
    
    try {
      return new SpreadsheetConnection(email, password, proxyType, proxyHost, proxyPort, proxyUser, proxyPassword,
                                       md);
    } catch (Exception e) {
      // Bad credentials get a message naming the connection class; any other failure is wrapped as
      // it is.
      if(e instanceof GoogleService.InvalidCredentialsException) {
        throw new SpreadsheetException(Messages.getString("SpreadsheetDriver.6")+SpreadsheetConnection.class.getName() + Messages.getString("SpreadsheetDriver.7"), e);
      }
      throw new SpreadsheetException(e);
    }
  
  }

  /**
   * Static, so the version can be read without a driver instance; the instance getters below
   * delegate here, giving major 1 and minor 105.
   */
  public static int getStaticMajorVersion() {
    return 1;
  }

  public static int getStaticMinorVersion() {
    return 105;
  }

  @Override
  public int getMajorVersion() {
    return getStaticMajorVersion();
  }

  @Override
  public int getMinorVersion() {
    return getStaticMinorVersion();
  }

  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
    // An empty array means no connection properties are advertised to tools.
    return new DriverPropertyInfo[0];
  }

  @Override
  public boolean jdbcCompliant() {
    return true;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    // Returns null rather than throwing SQLFeatureNotSupportedException.
    return null;
  }

}
