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

/**
 * Parsed delivery holding actions indexed by path and by actionName, connection resources, alt IDs
 * and header settings.
 */
public final class Delivery
  extends StbObject
{
  /**
   * altIds is keyed by alt ID value, then action name. altIdsByAction is keyed by action name,
   * then origin. Inner maps are TreeMaps and iterate in key order.
   */
  private Map<String, Map<String, IIdDataExchange>> altIds = new HashMap();
  private Map<String, Map<String, IIdDataExchange>> altIdsByAction = new HashMap();
  private Set<Resource> resources = new HashSet();
  private Integer maxParallelSessions;
  private boolean externalized;
  
  public final void addResource(Resource paramResource)
  {
    this.resources.add(paramResource);
  }
  
  @Override
  public final void clear()
    throws Exception
  {
    // After clear() the maps are null, so the object must not be reused: addAction, getAction and
    // addAltId would throw NullPointerException.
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
  
  public final void setMaxParallelSessions(Integer paramInteger)
  {
    this.maxParallelSessions = paramInteger;
  }
  
  public final void setExternalized(boolean paramBoolean)
  {
    this.externalized = paramBoolean;
  }
  
  public final void setConfigurationCode(String paramString)
  {
    this.configurationCode = paramString;
  }
  
  public final void addAction(ActionBase paramActionBase)
    throws Exception
  {
    // Only the path must be unique. A second action with the same actionName silently replaces the
    // first in actionsById.
    if (this.actions.containsKey(paramActionBase.path)) {
      throw new Exception("Error action: " + paramActionBase.path + " presents twice");
    }
    this.actions.put(paramActionBase.path, paramActionBase);
    this.actionsById.put(paramActionBase.actionName, paramActionBase);
  }
  
  final void addAltId(String paramString1, String paramString2, ActionBase paramActionBase)
  {
    // Example: value "A1", origin "o" and an action named "P" give altIds {A1={P=x}} and
    // altIdsByAction {P={o=x}}. The same value and origin again for P replace x.
    IIdDataExchange localObject1 = new IdDataExchange(paramString1, paramActionBase.path, paramString2);
    
    Map localObject2 = (Map)this.altIds.get(paramString1);
    if (localObject2 == null)
    {
      localObject2 = new TreeMap();
      this.altIds.put(paramString1, localObject2);
    }
    ((Map)localObject2).put(paramActionBase.actionName, localObject1);
    Map localMap;
    if ((localMap = (Map)this.altIdsByAction.get(paramActionBase.actionName)) == null)
    {
      localMap = new TreeMap();
      this.altIdsByAction.put(paramActionBase.actionName, localMap);
    }
    localMap.put(paramString2, localObject1);
  }
  
  Map<String, ActionBase> actions = new HashMap();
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
    // Needs a root action, else NullPointerException, and a null metaInfo value also throws.
    // Returns the first matching key in metaInfo's iteration order, or null.
    Iterator localIterator = this.rootAction.metaInfo.keySet().iterator();
    String str1;
    do
    {
      if (!localIterator.hasNext()) {
        return null;
      }
      str1 = (String)localIterator.next();
    } while (!this.rootAction.metaInfo.get(str1).equals("compilation"));
    return str1;
  }
  
  public final void setId(String paramString)
  {
    this.id = paramString;
  }
  
  public final ActionBase getRootAction()
  {
    return this.rootAction;
  }
  
  public final void setRootAction(ActionBase paramActionBase)
  {
    this.rootAction = paramActionBase;
  }
  
  public final ActionBase getAction(String paramString)
  {
    return (ActionBase)this.actions.get(paramString);
  }
  
  public final Collection<Resource> getResources()
  {
    return this.resources;
  }
  
  public final Map<String, IIdDataExchange> getAltIdsByAction(String paramString)
  {
    return (Map)this.altIdsByAction.get(paramString);
  }
  
  public final void setBuildUser(String paramString)
  {
    this.buildUser = paramString;
  }
  
  public final Collection<ActionBase> getActions()
  {
    return this.actions.values();
  }
  
  public final void setBuildDate(String paramString)
  {
    // Parses an xsd:dateTime string; malformed text throws IllegalArgumentException.
    this.buildDateValue = DatatypeConverter.parseDateTime(paramString).getTime();
  }
  
  public final Integer getMaxParallelSessions()
  {
    return this.maxParallelSessions;
  }
  
  public final void setVersion(String paramString)
  {
    this.version = paramString;
  }
  
  public final boolean isExternalized()
  {
    return this.externalized;
  }
  
  public final void setDescription(String paramString)
  {
    this.description = paramString;
  }
  
  public final String getConfigurationCode()
  {
    return this.configurationCode;
  }
  
  public final Map<String, Map<String, IIdDataExchange>> getAltIds()
  {
    return this.altIds;
  }
  
  public final void setPackageId(String paramString)
  {
    this.packageId = paramString;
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
   * This default holds until the loader overwrites it.
   */
  int logLevel = MainEngine.stampKey;
  private String dynamicName;
  private boolean allowedScriptErrors;
  
  public final int getLogLevel()
  {
    return this.logLevel;
  }
  
  Integer autoRestartNumber = null;
  
  public final Integer getAutoRestartNumber()
  {
    return this.autoRestartNumber;
  }
  
  Integer autoRestartInterval = null;
  
  public final Integer getAutoRestartInterval()
  {
    // Unset reads as 0 here, whereas getAutoRestartNumber returns null when unset.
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
  
  public final void setAllowedScriptErrors(boolean paramBoolean)
  {
    this.allowedScriptErrors = paramBoolean;
  }
  
  public final String getDynamicName()
  {
    return this.dynamicName;
  }
  
  public final void setDynamicName(String paramString)
  {
    this.dynamicName = paramString;
  }
  
  public final boolean isAllowedScriptErrors()
  {
    return this.allowedScriptErrors;
  }
}
