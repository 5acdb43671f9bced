/*
 * Wraps a VariableI and forwards each IVariable accessor and mutator to it, turning the checked
 * EngineExceptionI from clear into an unchecked exception. It also reads the variable name as a
 * slash-separated path: the part after the last '/' is the short name, and the part before it is
 * the action name. isCore tests the short name's prefix. toMap snapshots the non-null properties
 * into a new HashMap, and toVariableI hands back the same wrapped object.
 */
package com.zenriza.engine.common.objects.wrapper;

import com.zenriza.engine.common.exceptions.EngineExceptionI;
import com.zenriza.engine.common.objects.VariableI;
import com.zenriza.engine.common.objects2.IVariable;

import java.util.HashMap;
import java.util.Map;

public class WrapperVariable implements IVariable
{
  /**
   * Package-visible and not copied; every method here reaches the variable through this reference.
   */
  VariableI var;
  
  public WrapperVariable(VariableI var)
  {
    this.var = var;
  }

  public Object getCumulativeValue() 
  {
    return var.getCumulativeValue();
  }

  public String getName() 
  {
    return var.getName();
  }

  public String getSource() 
  {
    return var.getSource();
  }

  public String getType() 
  {
    return var.getType();
  }

  public String getValue() 
  {
    return var.getValue();
  }

  public void setName(String name) 
  {
    var.setName(name);
  }

  public void setValue(String value) 
  {
    var.setValue(value);
  }

  /**
   * An EngineExceptionI from clear is rethrown wrapped in a RuntimeException, so callers learn
   * when clearing did not happen.
   */
  public void clear()
  {
    try {
      var.clear();
    }
    catch (EngineExceptionI e) {
      throw new RuntimeException(e);
    }
  }

  public void cumulValue()
  {
    var.cumulValue();
  }

  public void setSource(String source) 
  {
    var.setSource(source);
  }

  public void setType(String type) 
  {
    var.setType(type);
  }
  
  public VariableI toVariableI() 
  {
    return var;
  }
  
  public Map<String, Object> toMap() 
  {
    Map<String, Object> map = new HashMap<String, Object>();
    if (getCumulativeValue() != null) {
      map.put("cumulativeValue", getCumulativeValue());
    }
    if (getName() != null) {
      map.put("name", getName());
    }
    if (getSource() != null) {
      map.put("source", getSource());
    }
    if (getType() != null) {
      map.put("type", getType());
    }
    if (getValue() != null) {
      map.put("value", getValue());
    }
    return map;
  }
  
  // Part of the name after the last '/'
  public String getShortName()
  {
    // A null name throws NullPointerException here. For example, "jobA/step1/COUNT" gives "COUNT",
    // and a name without '/' is returned whole.
    int index = getName().lastIndexOf('/');
    if (index > -1) {
      return getName().substring(index + 1);
    }
    return getName();
  }
  
  // Part of the name before the last '/', or null when there is none
  public String getActionName()
  {
    // For "jobA/step1/COUNT" this returns "jobA/step1". A leading '/' as in "/X" gives an empty
    // string, not null.
    int index = getName().lastIndexOf('/');
    if (index > -1) {
      return getName().substring(0, index);
    }
    return null;
  }
  
  public boolean isCore()
  {
    return getShortName().startsWith("CORE_");
  }
  
  public boolean isNumeric()
  {
    return (getType().equals("Integer")) || (getType().equals("Long"));
  }
}
