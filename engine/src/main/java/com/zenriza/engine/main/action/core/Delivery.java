/*
 * Holds one loaded delivery: its actions indexed by path and by action name, the root process
 * action, connection resources, alternate ids indexed two ways, and settings read from the root
 * element such as the parallel-session limit, log level and auto-restart values. DeliveryLoader
 * fills it through setters and package-visible fields, registering each action once with addAction
 * and each alt id with addAltId. Callers then read it through the getters. clear() empties and
 * nulls the maps, the resource set and the root action, so no add or get that touches them may
 * follow it.
 */
package com.zenriza.engine.main.action.core;

import com.zenriza.engine.common.StbObject;
import com.zenriza.engine.common.objects2.IIdDataExchange;
import com.zenriza.engine.common.objects2.IdDataExchange;
import com.zenriza.engine.main.MainEngine;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.bind.DatatypeConverter;

public final class Delivery
  extends StbObject
{
  /**
   * Alt id value, then action name, then entry. One value can belong to several actions, each with
   * its own entry. The inner maps are TreeMaps, so those entries iterate sorted by action name.
   */
  private Map<String, Map<String, IIdDataExchange>> altIds = new HashMap();
  /**
   * Action name, then origin, then entry: the reverse view of altIds, filled by the same addAltId
   * call. A later alt id with the same origin for the same action replaces the earlier entry here.
   */
  private Map<String, Map<String, IIdDataExchange>> altIdsByAction = new HashMap();
  private Set<Resource> resources = new HashSet();
  /**
   * The loader always sets this, to -1 when neither the attribute nor the meta info gives a usable
   * number.
   */
  private Integer maxParallelSessions;
  private boolean externalized;
  
  public final void addResource(Resource resource)
  {
    this.resources.add(resource);
  }
  
  @Override
  public final void clear()
    throws Exception
  {
    // Each collection is emptied before its reference is nulled, so anyone still holding the map
    // or the values view from a getter also sees it empty.
    if (this.altIds != null)
      this.altIds.clear();
    this.altIds = null;
    if (this.resources != null)
      this.resources.clear();
    this.resources = null;
    if (this.actionsById != null)
      this.actionsById.clear();
    this.actionsById = null;
    if (this.actions != null)
      this.actions.clear();
    this.actions = null;
    this.rootAction = null;
    if (this.resources != null)
      this.resources.clear();
    this.resources = null;
    if (this.altIdsByAction != null)
    {
      this.altIdsByAction.clear();
      this.altIdsByAction = null;
    }
    super.clear();
  }
  
  public final void setMaxParallelSessions(Integer maxParallelSessions)
  {
    this.maxParallelSessions = maxParallelSessions;
  }
  
  public final void setExternalized(boolean externalized)
  {
    this.externalized = externalized;
  }
  
  public final void setConfigurationCode(String configurationCode)
  {
    this.configurationCode = configurationCode;
  }
  
  public final void addAction(ActionBase action)
    throws Exception
  {
    // Paths are unique: a second action with the same path is rejected before either map changes.
    // actionsById has no such check, so a repeated actionName silently replaces the earlier entry
    // there.
    if (this.actions.containsKey(action.path)) {
      throw new Exception("Error action: " + action.path + " presents twice");
    }
    this.actions.put(action.path, action);
    this.actionsById.put(action.actionName, action);
  }
  
  final void addAltId(String value, String origin, ActionBase action)
  {
    // One entry object is put into both indexes, so getAltIds and getAltIdsByAction hand out the
    // same instance for a given value and action.
    IIdDataExchange altId = new IdDataExchange(value, action.path, origin);
    
    // Example: value V added for action A with origin O1, then for action B with origin O2, gives
    // altIds {V: {A, B}} and altIdsByAction {A: {O1}, B: {O2}}.
    Map<String, IIdDataExchange> byActionName = this.altIds.get(value);
    if (byActionName == null)
    {
      byActionName = new TreeMap();
      this.altIds.put(value, byActionName);
    }
    byActionName.put(action.actionName, altId);
    Map<String, IIdDataExchange> byOrigin;
    if ((byOrigin = this.altIdsByAction.get(action.actionName)) == null)
    {
      byOrigin = new TreeMap();
      this.altIdsByAction.put(action.actionName, byOrigin);
    }
    byOrigin.put(origin, altId);
  }
  
  /**
   * Keyed by action path and package-visible, because the loader iterates its values directly when
   * attaching events.
   */
  Map<String, ActionBase> actions = new HashMap();
  /**
   * Keyed by each action's actionName field. Apart from clear(), nothing in this class reads it.
   */
  Map<String, ActionBase> actionsById = new HashMap();
  private ActionBase rootAction;
  private String configurationCode;
  private String id;
  private String packageId;
  private String description;
  private String version;
  private String buildUser;
  private Date buildDateValue;
  
  public final String getId()
  {
    return this.id;
  }
  
  // key of the root action's meta info whose value is "compilation"
  public final String getCompilationName()
  {
    // Linear scan that returns the first matching key in the map's iteration order, or null when
    // the map is empty or no value matches. rootAction must already be set.
    Iterator<String> keyIterator = this.rootAction.metaInfo.keySet().iterator();
    String key;
    do
    {
      if (!keyIterator.hasNext()) {
        return null;
      }
      key = keyIterator.next();
    } while (!this.rootAction.metaInfo.get(key).equals("compilation"));
    return key;
  }
  
  public final void setId(String id)
  {
    this.id = id;
  }
  
  public final ActionBase getRootAction()
  {
    return this.rootAction;
  }
  
  public final void setRootAction(ActionBase rootAction)
  {
    this.rootAction = rootAction;
  }
  
  public final ActionBase getAction(String path)
  {
    return this.actions.get(path);
  }
  
  public final Collection<Resource> getResources()
  {
    return this.resources;
  }
  
  public final Map<String, IIdDataExchange> getAltIdsByAction(String actionName)
  {
    return this.altIdsByAction.get(actionName);
  }
  
  public final void setBuildUser(String buildUser)
  {
    this.buildUser = buildUser;
  }
  
  public final Collection<ActionBase> getActions()
  {
    return this.actions.values();
  }
  
  public final void setBuildDate(String buildDate)
  {
    // Expects the XML Schema dateTime form. Malformed text throws IllegalArgumentException, which
    // the loader swallows, so buildDateValue then stays null.
    this.buildDateValue = DatatypeConverter.parseDateTime(buildDate).getTime();
  }
  
  public final Integer getMaxParallelSessions()
  {
    return this.maxParallelSessions;
  }
  
  public final void setVersion(String version)
  {
    this.version = version;
  }
  
  public final boolean isExternalized()
  {
    return this.externalized;
  }
  
  public final void setDescription(String description)
  {
    this.description = description;
  }
  
  public final String getConfigurationCode()
  {
    return this.configurationCode;
  }
  
  public final Map<String, Map<String, IIdDataExchange>> getAltIds()
  {
    return this.altIds;
  }
  
  public final void setPackageId(String packageId)
  {
    this.packageId = packageId;
  }
  
  public final String getDescription()
  {
    return this.description;
  }
  
  public final String getVersion()
  {
    return this.version;
  }
  
  public final String getBuildUser()
  {
    return this.buildUser;
  }
  
  public final Date getBuildDate()
  {
    return this.buildDateValue;
  }
  
  /**
   * Starts at MainEngine.stampKey. The loader overwrites it with the attribute, the meta info
   * value or that same default.
   */
  int logLevel = MainEngine.stampKey;
  private String dynamicName;
  private boolean allowedScriptErrors;
  
  public final int getLogLevel()
  {
    return this.logLevel;
  }
  
  /**
   * Null means neither the attribute nor the meta info gave an integer. The loader writes it
   * directly through this package field.
   */
  Integer autoRestartNumber = null;
  
  public final Integer getAutoRestartNumber()
  {
    return this.autoRestartNumber;
  }
  
  Integer autoRestartInterval = null;
  
  public final Integer getAutoRestartInterval()
  {
    // A missing interval reads as 0, whereas getAutoRestartNumber passes null through unchanged.
    if(this.autoRestartInterval == null)
    {
    	return 0;
    }
    return this.autoRestartInterval;
  }
  
  public final String getPackageId()
  {
    return this.packageId;
  }
  
  public final void setAllowedScriptErrors(boolean allowedScriptErrors)
  {
    this.allowedScriptErrors = allowedScriptErrors;
  }
  
  public final String getDynamicName()
  {
    return this.dynamicName;
  }
  
  public final void setDynamicName(String dynamicName)
  {
    this.dynamicName = dynamicName;
  }
  
  public final boolean isAllowedScriptErrors()
  {
    return this.allowedScriptErrors;
  }
}
