package com.torrimex.net.proxy;

import java.net.Proxy;
import java.net.URI;

/**
 * One proxy rule of {@link TorrimexProxySelectorWrapper}: the URIs it selects go through the proxy
 * it creates.
 */
public interface TorrimexProxySelector {

  boolean select(URI uri);

  String getParentClassName();

  /**
   * The key under which the rule is registered and removed.
   */
  String getId();

  String getHost();

  int getPort();

  Proxy createProxy();

  Proxy.Type getType();

  String getPackageName();
}
