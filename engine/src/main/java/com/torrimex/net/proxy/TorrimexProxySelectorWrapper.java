package com.torrimex.net.proxy;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The JVM-wide {@link ProxySelector} that holds the registered {@link TorrimexProxySelector} rules.
 * A URI goes through the proxy of the first rule that selects it; any other URI is handed to the
 * selector that was the default before this one.
 */
public class TorrimexProxySelectorWrapper extends ProxySelector {

  private static TorrimexProxySelectorWrapper instance;

  private final ProxySelector parent;

  private final Map<String, TorrimexProxySelector> selectors = new LinkedHashMap<String, TorrimexProxySelector>();

  private TorrimexProxySelectorWrapper(ProxySelector parent) {
    this.parent = parent;
  }

  /**
   * Installs the wrapper as the default proxy selector on first use.
   */
  public static synchronized TorrimexProxySelectorWrapper getDefault() {
    if (instance == null) {
      instance = new TorrimexProxySelectorWrapper(ProxySelector.getDefault());
      ProxySelector.setDefault(instance);
    }
    return instance;
  }

  /**
   * Registers the rule under its id, replacing a rule of the same id. With first, the rule is
   * tried before the others; else after them.
   */
  public synchronized void addProxySelector(TorrimexProxySelector selector, boolean first) {
    selectors.remove(selector.getId());
    if (first) {
      Map<String, TorrimexProxySelector> others = new LinkedHashMap<String, TorrimexProxySelector>(selectors);
      selectors.clear();
      selectors.put(selector.getId(), selector);
      selectors.putAll(others);
    } else {
      selectors.put(selector.getId(), selector);
    }
  }

  public synchronized void removeProxySelector(String id) {
    selectors.remove(id);
  }

  @Override
  public List<Proxy> select(URI uri) {
    List<TorrimexProxySelector> rules;
    synchronized (this) {
      rules = new ArrayList<TorrimexProxySelector>(selectors.values());
    }
    for (TorrimexProxySelector rule : rules) {
      if (rule.select(uri)) {
        return Collections.singletonList(rule.createProxy());
      }
    }
    if (parent != null) {
      return parent.select(uri);
    }
    return Collections.singletonList(Proxy.NO_PROXY);
  }

  @Override
  public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
    if (parent != null) {
      parent.connectFailed(uri, sa, ioe);
    }
  }
}
