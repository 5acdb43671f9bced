/*
 * Builds a Delivery from a parsed XML document in one pass, synchronized on that document. Root
 * attributes fill the delivery's settings, and some numbers fall back to the root's meta info. The
 * root's children are then sorted into connection, process, step and root-parameter lists. Order
 * matters: connections become resources and steps become registered actions before processes are
 * wired, because wiring looks up steps and link ends by name in the delivery. Last, each load
 * event manager is consulted for every action to attach user loggers, and a failure there is only
 * logged.
 */
package com.zenriza.engine.main.action.core;

import com.zenriza.engine.Global;
import com.zenriza.engine.main.MainEngine;
import com.zenriza.engine.main.listener.impl.ActionEventProvider;
import com.zenriza.engine.main.listener.impl.Event;
import com.zenriza.engine.main.listener.impl.EventManager;
import com.zenriza.engine.main.listener.impl.EventTrigger;
import com.zenriza.engine.main.listener.impl.SynchEvent;
import com.zenriza.engine.main.listener.impl.UserLog;
import com.zenriza.engine.manager.Action;
import com.zenriza.engine.manager.ActionLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;
import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactoryConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class DeliveryLoader
{
  /**
   * Throws when the id attribute or any required step, process, link or connection attribute is
   * missing. Optional root attributes fall back to defaults instead.
   */
  public static Delivery load(Document document) throws Exception
  {
    // The lock covers the whole load because normalize() mutates the document. Two loads of the
    // same document therefore run one after the other.
    synchronized (document)
    {
      Delivery delivery = new Delivery();
      delivery.setDynamicName((String)document.getUserData("deliveryName"));
      // normalize() merges adjacent text nodes. Otherwise setText in parseActionChildren would be
      // called once per fragment, and the last fragment would overwrite the rest.
      document.getDocumentElement().normalize();
      Node rootNode = document.getFirstChild();
      NamedNodeMap rootAttributes = rootNode.getAttributes();
      String deliveryId = rootAttributes.getNamedItem("id").getNodeValue();
      NodeList metaInfNodes = null;
      Map<String, String> metaInfo = new HashMap<String, String>();
      try
      {
        // Meta info entries become a name-to-text map used below as fallbacks. Any failure here is
        // only printed, leaving the map partly or wholly empty without stopping the load.
        metaInfNodes = Action.parseMetaInf2(rootAttributes);
        if (metaInfNodes != null && metaInfNodes.getLength() > 0)
        {
          int n;
          for (n = 0; n < metaInfNodes.getLength(); n++)
          {
            Node metaInfNode = metaInfNodes.item(n);
            if (metaInfNode.getNodeName() == null || metaInfNode.getTextContent() == null)
              continue;
            metaInfo.put(metaInfNode.getNodeName(), metaInfNode.getTextContent());
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      String attributeValue = null;
      try
      {
        // Optional attributes are read inside try: a missing one makes getNamedItem return null,
        // the call throws, and attributeValue stays null.
        attributeValue = rootAttributes.getNamedItem("nbMaxParallelSessions").getNodeValue();
      }
      catch (Exception e)
      {
      }
      String metaValue;
      // The attribute wins. Only a missing or empty attribute falls back to meta info, and the
      // result is -1 when both are absent or the meta value is not an integer. Example: no
      // attribute and meta '4' gives 4, while meta 'x' gives -1. A non-numeric attribute is not
      // caught and aborts the load.
      if ((attributeValue == null) || (attributeValue.isEmpty()))
      {
        delivery.setMaxParallelSessions(Integer.valueOf(-1));
        metaValue = metaInfo.get("nbMaxParallelSessions");
        if (metaValue != null)
          try
          {
            delivery.setMaxParallelSessions(Integer.valueOf(metaValue));
          }
          catch (Exception e)
          {
            delivery.setMaxParallelSessions(Integer.valueOf(-1));
          }
      }
      else
      {
        delivery.setMaxParallelSessions(Integer.valueOf(attributeValue));
      }
      attributeValue = null;
      try
      {
        attributeValue = rootAttributes.getNamedItem("logLevel").getNodeValue();
      }
      catch (Exception e)
      {
      }
      Integer number;
      // Integer.valueOf(null) throws NumberFormatException, so a missing attribute and a
      // non-numeric one both fall through to the meta info and then to MainEngine.stampKey.
      try
      {
        number = Integer.valueOf(attributeValue);
      }
      catch (Exception e)
      {
        try
        {
          number = Integer.valueOf(metaInfo.get("logLevel"));
        }
        catch (Exception e2)
        {
          number = MainEngine.stampKey;
        }
      }
      delivery.logLevel = number;
      attributeValue = null;
      try
      {
        attributeValue = rootAttributes.getNamedItem("autoRestartNumber").getNodeValue();
      }
      catch (Exception e)
      {
      }
      // Same fallback chain as logLevel, but it ends at null, which getAutoRestartNumber returns
      // as is.
      try
      {
        number = Integer.valueOf(attributeValue);
      }
      catch (Exception e)
      {
        try
        {
          number = Integer.valueOf(metaInfo.get("autoRestartNumber"));
        }
        catch (Exception e2)
        {
          number = null;
        }
      }
      delivery.autoRestartNumber = number;
      attributeValue = null;
      try
      {
        attributeValue = rootAttributes.getNamedItem("autoRestartInterval").getNodeValue();
      }
      catch (Exception e)
      {
      }
      // Same chain again. A null result here is reported as 0 by getAutoRestartInterval.
      try
      {
        number = Integer.valueOf(attributeValue);
      }
      catch (Exception e)
      {
        try
        {
          number = Integer.valueOf(metaInfo.get("autoRestartInterval"));
        }
        catch (Exception e2)
        {
          number = null;
        }
      }
      delivery.autoRestartInterval = number;
      try
      {
        // Boolean.valueOf is true only for 'true' in any letter case, so any other text gives
        // false, and a missing attribute also ends at false through the catch.
        delivery.setAllowedScriptErrors(Boolean.valueOf(rootAttributes.getNamedItem("allowedScriptErrors").getNodeValue()).booleanValue());
      }
      catch (Exception e)
      {
        delivery.setAllowedScriptErrors(false);
      }
      try
      {
        delivery.setConfigurationCode(rootAttributes.getNamedItem("configurationCode").getNodeValue());
      }
      catch (Exception e)
      {
        // A missing configurationCode is stored as an empty string rather than null, unlike
        // buildUser, buildDate, version, description and packageId, which stay null.
        delivery.setConfigurationCode("");
      }
      
      try {
          delivery.setBuildUser(rootAttributes.getNamedItem("buildUser").getNodeValue());
      } catch (Exception e) {}
      
      try {
          delivery.setBuildDate(rootAttributes.getNamedItem("buildDate").getNodeValue());
      } catch (Exception e) {}
      
      try {
          delivery.setVersion(rootAttributes.getNamedItem("version").getNodeValue());
      } catch (Exception e) {}
      
      try {
          delivery.setDescription(rootAttributes.getNamedItem("description").getNodeValue());
      } catch (Exception e) {}
      
      try {
          delivery.setPackageId(rootAttributes.getNamedItem("packageId").getNodeValue());
      } catch (Exception e) {}
      
      // id is required, and it was already read at the top, so a document without it fails before
      // reaching here.
      delivery.setId(rootAttributes.getNamedItem("id").getNodeValue());
      
      String dynamicName = null;
      try {
          // This dynamicName is handed to the root process action. The delivery's own dynamic name
          // came from the document's user data instead.
          dynamicName = rootAttributes.getNamedItem("dynamicName").getNodeValue();
      } catch (Exception e) {}
      
      try {
          delivery.setExternalized(Boolean.valueOf(rootAttributes.getNamedItem("externalized").getNodeValue()).booleanValue());
      } catch (Exception e) {
          delivery.setExternalized(false);
      }
      try
      {
          Boolean.valueOf(rootAttributes.getNamedItem("allowedVariableErrors").getNodeValue()).booleanValue();
      }
      catch (Exception e) {}
      
      // Only direct children of the root are sorted. Steps are collected from inside each process,
      // so a step placed at root level is ignored. altId and parameter children share one list,
      // which is later applied to the root process.
      NodeList rootChildren = document.getFirstChild().getChildNodes();
      List<Node> connectionNodes = new ArrayList<Node>();
      List<Node> stepNodes = new ArrayList<Node>();
      List<Node> processNodes = new ArrayList<Node>();
      List<Node> rootParameterNodes = new ArrayList<Node>();
      for (int i = 0; i < rootChildren.getLength(); i++)
      {
        Node rootChild = rootChildren.item(i);
        if (rootChild.getNodeName().equals("connection"))
        {
          connectionNodes.add(rootChild);
        }
        else if (rootChild.getNodeName().equals("process"))
        {
          processNodes.add(rootChild);
          NodeList processChildren = rootChild.getChildNodes();
          for (int k = 0; k < processChildren.getLength(); k++)
          {
            Node processChild = processChildren.item(k);
            if (!processChild.getNodeName().equals("step"))
              continue;
            stepNodes.add(processChild);
          }
        }
        else if (rootChild.getNodeName().equals("altId"))
        {
          rootParameterNodes.add(rootChild);
        }
        else if (rootChild.getNodeName().equals("parameter"))
        {
          rootParameterNodes.add(rootChild);
        }
      }
      // Required order: parseActions registers every step, and wireProcessSteps looks those up by
      // name. The root process itself is created only during wiring.
      parseConnections(connectionNodes, delivery);
      parseActions(stepNodes, delivery);
      wireProcessSteps(processNodes, rootParameterNodes, delivery, deliveryId, dynamicName, metaInfNodes);
      // The temporary lists are emptied once the delivery holds its own references to the built
      // objects.
      connectionNodes.clear();
      stepNodes.clear();
      processNodes.clear();
      rootParameterNodes.clear();
      try
      {
        // Runs last, over every registered action including processes. Any Throwable is only
        // logged, so the delivery is returned with whatever loggers were attached before the
        // failure.
        attachEvents(delivery);
      }
      catch (Throwable t)
      {
        Global.getLogger().warn("Delivery " + delivery.getDynamicName() + " error during attach events", t);
      }
      return delivery;
    }
  }
  
  /**
   * For each load event manager and each action, collects the event providers. For every
   * synchronous event that has triggers, each UserLog trigger supplies its before or after logger,
   * chosen by when the provider fires. Non-null loggers are added to the action, and providers
   * with any other trigger timing add nothing.
   */
  private static void attachEvents(Delivery delivery) throws JAXBException
  {
    for (EventManager eventManager : Global.getLoadEventsManager())
    {
      Collection<ActionBase> actions = delivery.actions.values();
      Iterator<ActionBase> actionIterator = actions.iterator();
      while (actionIterator.hasNext())
      {
        ActionBase action = actionIterator.next();
        Collection<ActionEventProvider> providers = eventManager.staticActionEvaluation(action, delivery);
        Iterator<ActionEventProvider> providerIterator = providers.iterator();
        while (providerIterator.hasNext())
        {
          ActionEventProvider provider = providerIterator.next();
          for (Event event : provider.getEvents())
          {
            if (!(event instanceof SynchEvent))
              continue;
            List<EventTrigger> triggers = eventManager.eventToTrigger.get(event);
            if (triggers == null)
              continue;
            Iterator<EventTrigger> triggerIterator = triggers.iterator();
            while (triggerIterator.hasNext())
            {
              EventTrigger trigger = triggerIterator.next();
              if (!(trigger instanceof UserLog))
                continue;
              UserLog userLog = (UserLog)trigger;
              ActionLogger logger = null;
              if (provider.getTriggerOn() == ActionEventProvider.ActionTriggerOn.beforeExecution)
              {
                logger = userLog.getBeforeLogger();
              }
              else if (provider.getTriggerOn() == ActionEventProvider.ActionTriggerOn.afterExecution)
              {
                logger = userLog.getAfterLogger();
              }
              if (logger != null)
                action.addUserLog(logger);
            }
          }
        }
      }
    }
  }
  
  /**
   * A process marked isBeginProcess is created here as the root. It receives the delivery id as
   * its second argument, the root altId and parameter nodes, and the root meta info loggers. Every
   * process, root or not, is then fetched by its actionName, so a non-root process must already
   * exist as a step of type Process.
   */
  private static void wireProcessSteps(List<Node> processNodes, List<Node> rootParameterNodes, Delivery delivery, String deliveryId, String dynamicName, NodeList metaInfNodes) throws Exception
  {
    for (Node processNode : processNodes)
    {
      NamedNodeMap attributes = processNode.getAttributes();
      // isBeginProcess is required on every process node. A missing attribute throws and aborts
      // the load.
      if (attributes.getNamedItem("isBeginProcess").getNodeValue().equals("true"))
      {
        ProcessAction rootProcess = new ProcessAction(delivery, attributes.getNamedItem("actionName").getNodeValue(), deliveryId);
        delivery.addAction(rootProcess);
        parseActionChildren(delivery, rootProcess, rootParameterNodes);
        delivery.setRootAction(rootProcess);
        rootProcess.setDynamicName(dynamicName);
        if (metaInfNodes != null)
          try
          {
            // A failure while loading the root's user loggers is ignored, and the root process is
            // still set.
            rootProcess.loadUserLogs(metaInfNodes);
          }
          catch (Exception e)
          {
          }
      }
      ProcessAction process = (ProcessAction)delivery.getAction(attributes.getNamedItem("actionName").getNodeValue());
      NodeList children = processNode.getChildNodes();
      Node child;
      // Every step of the process is attached and given this process as parent before any link of
      // the process is built.
      for (int k = 0; k < children.getLength(); k++)
      {
        child = children.item(k);
        if (child.getNodeName().equals("step"))
        {
          // The process's own actions map is keyed by path, like the delivery's. A step listed
          // under two processes keeps the last one as its parent.
          ActionBase step = delivery.getAction(child.getAttributes().getNamedItem("actionName").getNodeValue());
          process.actions.put(step.path, step);
          step.parent = process;
        }
      }
      for (int k = 0; k < children.getLength(); k++)
      {
        child = children.item(k);
        if (child.getNodeName().equals("link"))
        {
          NamedNodeMap linkAttributes = child.getAttributes();
          ActionBase source = delivery.getAction(linkAttributes.getNamedItem("sourceName").getNodeValue());
          ActionBase target = delivery.getAction(linkAttributes.getNamedItem("targetName").getNodeValue());
          // type, mandatory and id are required, and mandatory must parse as an integer. bindType
          // and linkCondition are optional.
          ActionLinkDefinition link = new ActionLinkDefinition(source, target, linkAttributes.getNamedItem("type").getNodeValue(), new Integer(linkAttributes.getNamedItem("mandatory").getNodeValue()), linkAttributes.getNamedItem("id").getNodeValue());
          if (linkAttributes.getNamedItem("bindType") != null)
            link.setBindType(linkAttributes.getNamedItem("bindType").getNodeValue());
          if (linkAttributes.getNamedItem("linkCondition") != null)
            link.setLinkCondition(linkAttributes.getNamedItem("linkCondition").getNodeValue());
          // Each link is recorded in three places: the source's outgoing list, the target's
          // incoming list and the process's steps.
          link.source.outgoingSteps.add(link);
          link.target.incomingSteps.add(link);
          process.addStep(link);
        }
      }
    }
  }
  
  /**
   * Creates one action per step node. Steps of type Process become ProcessAction, and all others
   * become TechnologyAction, built from the actionName attribute and the id attribute. The action
   * is registered before its children are parsed, and a duplicate path throws from addAction and
   * stops the load.
   */
  private static void parseActions(List<Node> stepNodes, Delivery delivery) throws Exception
  {
    for (Node stepNode : stepNodes)
    {
      NamedNodeMap attributes = stepNode.getAttributes();
      ActionBase action;
      if (attributes.getNamedItem("type").getNodeValue().equals("Process"))
        action = new ProcessAction(delivery, attributes.getNamedItem("actionName").getNodeValue(), attributes.getNamedItem("id").getNodeValue());
      else
        action = new TechnologyAction(delivery, attributes.getNamedItem("actionName").getNodeValue(), attributes.getNamedItem("id").getNodeValue());
      try
      {
        // restartPoint is optional. Any value other than empty or 'default' adds the action's
        // restart point variable. A missing attribute throws before the assignment, so state keeps
        // its prior value.
        action.state = attributes.getNamedItem("restartPoint").getNodeValue();
        if ((action.state != null) && (!action.state.isEmpty()) && (!action.state.equals("default")))
          action.addVariable(action.restartPointVariable);
      }
      catch (Exception e)
      {
      }
      try
      {
        action.setDynamicName(attributes.getNamedItem("dynamicName").getNodeValue());
      }
      catch (Exception e)
      {
      }
      // Unlike the root's meta info, a failure in parseMetaInf2 here is not caught and aborts the
      // load.
      action.loadUserLogs(Action.parseMetaInf2(attributes));
      delivery.addAction(action);
      NodeList childNodes = stepNode.getChildNodes();
      // The NodeList is copied because parseActionChildren takes a List, the same form as the root
      // parameter list.
      List<Node> children = new ArrayList<Node>();
      for (int i = 0; i < childNodes.getLength(); i++)
        children.add(childNodes.item(i));
      parseActionChildren(delivery, action, children);
      children.clear();
      if ((action instanceof TechnologyAction))
      {
        ((TechnologyAction)action).setTechnology(attributes.getNamedItem("technology").getNodeValue());
        // A technology step with no text or CDATA child gets an empty text, so getText is non-null
        // after loading and the text parameter is always registered.
        if (((TechnologyAction)action).getText() == null)
          ((TechnologyAction)action).setText("");
        try
        {
          // encrypted stays false unless the attribute is present and reads 'true' in any letter
          // case.
          if (attributes.getNamedItem("encrypted") != null)
            ((TechnologyAction)action).encrypted = Boolean.valueOf(attributes.getNamedItem("encrypted").getNodeValue()).booleanValue();
        }
        catch (Exception e)
        {
          ((TechnologyAction)action).encrypted = false;
        }
      }
      // stopBindOnError defaults to true when the attribute is absent or unreadable. toleratedError and
      // nbCycles, read next, are required, and nbCycles must be an integer.
      try
      {
        if (attributes.getNamedItem("stopBindOnError") != null)
          action.stopBindOnError = Boolean.valueOf(attributes.getNamedItem("stopBindOnError").getNodeValue()).booleanValue();
        else
          action.stopBindOnError = true;
      }
      catch (Exception e)
      {
        action.stopBindOnError = true;
      }
      action.setToleratedErrorEnabled(Boolean.parseBoolean(attributes.getNamedItem("toleratedError").getNodeValue()));
      action.setOrder(new Integer(attributes.getNamedItem("nbCycles").getNodeValue()).intValue());
      Node isBeginAction;
      // isBeginAction is optional. When it is absent, setBeginActionEnabled is not called and the
      // action keeps its ActionBase default.
      if ((isBeginAction = attributes.getNamedItem("isBeginAction")) != null)
        if (isBeginAction.getNodeValue().equals("true"))
          action.setBeginActionEnabled(true);
        else
          action.setBeginActionEnabled(false); 
    }
  }
  
  /**
   * Turns each connection node into a Resource. name and type are required, parameter children are
   * put into its parameters by name, and transaction children add their names to its transactions.
   */
  private static void parseConnections(List<Node> connectionNodes, Delivery delivery) throws TransformerException, XPathFactoryConfigurationException, XPathExpressionException
  {
    for (Node connectionNode : connectionNodes)
    {
      Resource resource = new Resource();
      NamedNodeMap attributes = connectionNode.getAttributes();
      resource.name = attributes.getNamedItem("name").getNodeValue();
      resource.type = attributes.getNamedItem("type").getNodeValue();
      NodeList children = connectionNode.getChildNodes();
      for (int i = 0; i < children.getLength(); i++)
      {
        Node child = children.item(i);
        if (child.getNodeName().equals("parameter"))
        {
          NamedNodeMap parameterAttributes = child.getAttributes();
          resource.parameters.put(parameterAttributes.getNamedItem("name").getNodeValue(), parameterAttributes.getNamedItem("value").getNodeValue());
        }
        // Not chained with else, but a node name can match at most one of the two checks.
        if (child.getNodeName().equals("transaction"))
        {
          NamedNodeMap transactionAttributes = child.getAttributes();
          resource.transactions.add(transactionAttributes.getNamedItem("name").getNodeValue());
        }
      }
      delivery.addResource(resource);
    }
  }
  
  /**
   * Applies child nodes to an action. altId children go into both delivery indexes and to the
   * action's meta info, parameter children become ActionParameters owned by the action, and other
   * elements and comments are skipped. Whitespace between child elements is also a text node, so
   * the last text or CDATA child, even if only whitespace, becomes a technology action's text.
   */
  private static void parseActionChildren(Delivery delivery, ActionBase action, List<Node> children)
  {
    for (Node child : children)
    {
      // text and CDATA nodes hold the script text of a technology action
      if ((child.getNodeType() == Node.TEXT_NODE) || (child.getNodeType() == Node.CDATA_SECTION_NODE))
      {
        if ((action instanceof TechnologyAction))
          ((TechnologyAction)action).setText(child.getNodeValue());
      }
      else if (child.getNodeName().equals("altId"))
      {
        NamedNodeMap altIdAttributes = child.getAttributes();
        String value = altIdAttributes.getNamedItem("value").getNodeValue();
        String origin = altIdAttributes.getNamedItem("origin").getNodeValue();
        // value and origin are required. The same pair is passed to the delivery indexes and, with
        // value first, to the action's addMetaInfo.
        delivery.addAltId(value, origin, action);
        action.addMetaInfo(value, origin);
      }
      else if (child.getNodeName().equals("parameter"))
      {
        NamedNodeMap parameterAttributes = child.getAttributes();
        
        // vName, value and type are all required attributes.
        ActionParameter parameter = new ActionParameter(action, parameterAttributes.getNamedItem("vName").getNodeValue(), parameterAttributes.getNamedItem("value").getNodeValue(), parameterAttributes.getNamedItem("type").getNodeValue());
        parameter.owner = action;
        child.getAttributes();
        action.addVariable(parameter);
      }
    }
  }
}
