/*
 * Builds URLs whose connections pass through an optional proxy and are set up with credentials as
 * they open. createURL with a handler installs a custom URLStreamHandler that opens a plain
 * connection and then passes it to the callback. The credential overload picks the callback: BASIC
 * sends server and proxy credentials as Basic headers, while NTLM sets a java.net.Authenticator on
 * the connection and sends only proxy credentials as a header.
 */
package com.torrimex.net.proxy;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import javax.xml.bind.DatatypeConverter;

public class URLUtil {

  public static enum AuthenticationType {
    BASIC, NTLM
  }

  public interface URLOpenConnectionHandler {
    public void handle(URLConnection conn) throws IOException;
  }

  public static URL createURL(String spec, final AuthenticationType authenticationType, final String user, final String password, final Proxy proxy, final String proxyUser, final String proxyPassword) throws MalformedURLException, SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
    // Every type other than BASIC, which here means NTLM, takes the second branch.
    if (authenticationType.equals(AuthenticationType.BASIC)) {
      return createURL(spec, new URLOpenConnectionHandler() {
        public void handle(URLConnection conn) {
          setUserHeader(conn, user, password, proxyUser, proxyPassword);
        }
      }, proxy);
    } else {
      return createURL(spec, new URLOpenConnectionHandler() {
        public void handle(URLConnection conn) throws IOException {
          {
            try {
              // setAuthenticator is looked up by reflection at run time. If the connection class
              // has no such method, an IOException with a message from Messages is thrown, and any
              // other reflective failure is wrapped in an IOException.
              Method setAuthMethod = conn.getClass().getMethod("setAuthenticator", Authenticator.class);
              setAuthMethod.invoke(conn, new Authenticator() {
                protected PasswordAuthentication getPasswordAuthentication() {
                  return new PasswordAuthentication(user, password.toCharArray());
                }
              });
            } catch (NoSuchMethodException e) {
              throw new IOException(Messages.getString("URLUtil.0"));
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          // Server credentials travel through the authenticator, so only the proxy pair is sent as
          // a header here.
          setUserHeader(conn, null, null, proxyUser, proxyPassword);
        }
      }, proxy);
    }
  }

  /**
   * Each header is set only when both halves of its pair are non-null. For example, user "u" and
   * password "p" encode "u:p" as "Basic dTpw". The bytes use the platform's default charset.
   */
  public static void setUserHeader(URLConnection conn, String user, String password, String proxyUser, String proxyPassword) {
    if (proxyUser != null && proxyPassword != null) {
      String encoded = DatatypeConverter.printBase64Binary(new String(proxyUser + ":" + proxyPassword).getBytes());
      conn.setRequestProperty("Proxy-Authorization", "Basic " + encoded);
    }
    if (user != null && password != null) {
      String encoded = DatatypeConverter.printBase64Binary(new String(user + ":" + password).getBytes());
      conn.setRequestProperty("Authorization", "Basic " + encoded);
    }
  }

  /**
   * Returns a URL whose handler opens the connection through the protocol's own handler (that of
   * a plain URL of the same text), using the proxy when given. It then lets the callback set
   * headers or an authenticator before the connection is returned.
   */
  public static URL createURL(String spec, final URLOpenConnectionHandler handler, final Proxy proxy) throws MalformedURLException, SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
    URL url = new URL(spec);
    // Rebuilding the URL from protocol, host, port and file keeps the path and query but drops any
    // fragment.
    url = new URL(url.getProtocol(), url.getHost(), url.getPort(), url.getFile(), new URLStreamHandler() {
      protected URLConnection openConnection(URL url) throws IOException {
        // Re-parsing the external form gives a URL bound to the protocol's default handler, so
        // opening it does not re-enter this custom handler.
        URL plain = new URL(url.toExternalForm());
        URLConnection urlConnection;
        if (proxy == null) {
          urlConnection = plain.openConnection();
        } else {
          urlConnection = plain.openConnection(proxy);
        }
        if (handler != null) {
          handler.handle(urlConnection);
        }
        return urlConnection;
      }

    });
    return url;
  }

}
