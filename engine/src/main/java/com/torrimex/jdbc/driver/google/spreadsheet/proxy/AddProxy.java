/*
 * Registers with the default TorrimexProxySelectorWrapper a proxy selector that sends HTTPS
 * requests for Google hosts through the given proxy host and port. The selector is identified by
 * className, so a later call with a null proxy type and added set to true removes it again. The
 * method returns true when a selector was registered and false otherwise.
 */
package com.torrimex.jdbc.driver.google.spreadsheet.proxy;

import com.torrimex.net.proxy.TorrimexProxySelector;
import com.torrimex.net.proxy.TorrimexProxySelectorWrapper;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;

public class AddProxy {
  public static boolean add(final String className, boolean added, Proxy.Type proxyType, String proxyHost, int proxyPort) throws NoClassDefFoundError {
    if (proxyType == null) {
      if (added) {
        TorrimexProxySelectorWrapper.getDefault().removeProxySelector(className);
        added = false;
      }
      return false;
    }
    TorrimexProxySelectorWrapper.getDefault().addProxySelector(new TorrimexProxySelector() {

      public boolean select(URI uri) {
        return uri.getScheme().equals("https") && (uri.getHost().endsWith(".google.com"));
      }

      public String getParentClassName() {
        return className;
      }

      // The id is the same className passed to removeProxySelector, which is how a later call
      // finds this selector.
      public String getId() {
        return className;
      }

      public String getHost() {
        return proxyHost;
      }

      public int getPort() {
        return proxyPort;
      }

      public Proxy createProxy() {
        return new Proxy(getType(), new InetSocketAddress(getHost(), getPort()));
      }

      public Proxy.Type getType() {
        return proxyType;
      }

      public String getPackageName() {
        return null;
      }
    }, false);
    return true;
  }
}
