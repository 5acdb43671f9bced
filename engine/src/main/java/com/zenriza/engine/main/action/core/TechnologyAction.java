/*
 * A step action that carries script text and a technology name. Setting either one also registers
 * the matching predefined parameter through addVariable, alongside the action's other variables.
 * DeliveryLoader sets the text, the technology and the encrypted flag after the action's children
 * are parsed.
 */
package com.zenriza.engine.main.action.core;

import com.zenriza.engine.common.VariableType;

public final class TechnologyAction extends ActionBase
{
  public TechnologyAction(Delivery context, String path, String actionName)
  {
    super(context, path, actionName);
  }
  
  private String text;
  /**
   * Each parameter is created once per action and reused. setText adds the text parameter again on
   * every non-null call.
   */
  private ActionParameter textParameter = new TextParameter(this, this, VariableType.CORE_ACTION_TXT);
  private ActionParameter technologyParameter = new TechnologyParameter(this, this, VariableType.CORE_ACTION_TECHNOLOGY);
  
  public final String getText()
  {
    return this.text;
  }
  
  final void setText(String text)
  {
    this.text = text;
    // A null text leaves the variable unregistered. The loader replaces a missing text with an
    // empty string, so the variable gets added.
    if (this.text != null)
      addVariable(this.textParameter);
  }
  
  final void setTechnology(String technology)
  {
    this.technology = technology;
    addVariable(this.technologyParameter);
  }
  
  private String technology;
  
  public final String getTechnology()
  {
    return this.technology;
  }
  
  @Override
  public final void clear() throws Exception
  {
    // encrypted keeps its value across clear().
    this.text = null;
    this.technology = null;
    super.clear();
  }
  
  /**
   * Package-visible so the loader can set it from the encrypted attribute.
   */
  boolean encrypted = false;
  
  public final boolean isEncrypted()
  {
    return this.encrypted;
  }
}
