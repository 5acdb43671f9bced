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

/**
 * Builds a Delivery from a parsed DOM document: root attributes first, then the root's connection,
 * process and step children, wired in a fixed order.
 */
public final class DeliveryLoader
{
  public static Delivery load(Document paramDocument) throws Exception
  {
    // The lock is held for the whole build, including normalize() and event attachment, so two
    // loads of the same Document run one after the other.
    synchronized (paramDocument)
    {
      Document localObject1 = paramDocument;
      Delivery localDelivery = new Delivery();
      ((Delivery)localDelivery).setDynamicName((String)((Document)localObject1).getUserData("deliveryName"));
      ((Document)localObject1).getDocumentElement().normalize();
      // The first child must be the delivery element: for any other node type getAttributes()
      // returns null and the load fails here.
      Node localNode1 = ((Document)localObject1).getFirstChild();
      NamedNodeMap localNamedNodeMap = localNode1.getAttributes();
      // The id attribute is required; a missing one throws NullPointerException out of load. It
      // also becomes the third constructor argument of the root process.
      String localString1 = localNamedNodeMap.getNamedItem("id").getNodeValue();
      NodeList localNodeList1 = null;
      Map localMap = new HashMap();
      try
      {
        // Meta info is optional: any failure is printed and skipped, leaving the map empty.
        // Entries with a null name or text are dropped, and a repeated name keeps its last value.
        localNodeList1 = Action.parseMetaInf2(localNamedNodeMap);
        if (localNodeList1 != null && localNodeList1.getLength() > 0)
        {
          int n;
          for (n = 0; n < localNodeList1.getLength(); n++)
          {
            Node localNode2 = localNodeList1.item(n);
            if (localNode2.getNodeName() == null || localNode2.getTextContent() == null)
              continue;
            localMap.put(localNode2.getNodeName(), localNode2.getTextContent());
          }
        }
      }
      catch (Exception localException)
      {
        Exception localObject2 = localException;
        localException.printStackTrace();
      }
      String str = null;
      try
      {
        // Optional attributes are read inside try: a missing one makes getNamedItem return null,
        // the call throws, and str stays null.
        str = localNamedNodeMap.getNamedItem("nbMaxParallelSessions").getNodeValue();
      }
      catch (Exception localException)
      {
      }
      String localString3;
      // Precedence is root attribute, then meta info, then -1, and an empty attribute counts as
      // missing. A non-numeric meta value also gives -1, but a non-numeric attribute is not caught
      // and aborts the load.
      if ((str == null) || (str.isEmpty()))
      {
        ((Delivery)localDelivery).setMaxParallelSessions(Integer.valueOf(-1));
        localString3 = (String)localMap.get("nbMaxParallelSessions");
        if (localString3 != null)
          try
          {
            ((Delivery)localDelivery).setMaxParallelSessions(Integer.valueOf((String)localString3));
          }
          catch (Exception localException2)
          {
            ((Delivery)localDelivery).setMaxParallelSessions(Integer.valueOf(-1));
          }
      }
      else
      {
        ((Delivery)localDelivery).setMaxParallelSessions(Integer.valueOf(str));
      }
      str = null;
      try
      {
        str = localNamedNodeMap.getNamedItem("logLevel").getNodeValue();
      }
      catch (Exception localException)
      {
      }
      // Integer.valueOf(null) throws NumberFormatException, so a missing attribute falls through
      // to meta info and then to MainEngine.stampKey. Example: attribute "x" with meta "3" gives
      // 3.
      Integer localObject2;
      try
      {
        localObject2 = Integer.valueOf(str);
      }
      catch (Exception localException2)
      {
        try
        {
          localObject2 = Integer.valueOf((String)localMap.get("logLevel"));
        }
        catch (Exception localException3)
        {
          localObject2 = MainEngine.stampKey;
        }
      }
      ((Delivery)localDelivery).logLevel = localObject2;
      str = null;
      try
      {
        str = localNamedNodeMap.getNamedItem("autoRestartNumber").getNodeValue();
      }
      catch (Exception localException)
      {
      }
      // Same fallback chain, ending in null; getAutoRestartNumber hands that null back as is.
      try
      {
        localObject2 = Integer.valueOf(str);
      }
      catch (Exception localException2)
      {
        try
        {
          localObject2 = Integer.valueOf((String)localMap.get("autoRestartNumber"));
        }
        catch (Exception localException3)
        {
          localObject2 = null;
        }
      }
      ((Delivery)localDelivery).autoRestartNumber = localObject2;
      str = null;
      try
      {
        str = localNamedNodeMap.getNamedItem("autoRestartInterval").getNodeValue();
      }
      catch (Exception localException)
      {
      }
      // Also ends in null, which getAutoRestartInterval reports as 0.
      try
      {
        localObject2 = Integer.valueOf(str);
      }
      catch (Exception localException2)
      {
        try
        {
          localObject2 = Integer.valueOf((String)localMap.get("autoRestartInterval"));
        }
        catch (Exception localException3)
        {
          localObject2 = null;
        }
      }
      ((Delivery)localDelivery).autoRestartInterval = localObject2;
      // Boolean.valueOf is true only for "true" in any letter case. Other text gives false, and a
      // missing attribute gives false through the catch.
      try
      {
        ((Delivery)localDelivery).setAllowedScriptErrors(Boolean.valueOf(localNamedNodeMap.getNamedItem("allowedScriptErrors").getNodeValue()).booleanValue());
      }
      catch (Exception localException1)
      {
        ((Delivery)localDelivery).setAllowedScriptErrors(false);
      }
      // configurationCode is never null after loading, because a missing attribute stores "".
      try
      {
        ((Delivery)localDelivery).setConfigurationCode(localNamedNodeMap.getNamedItem("configurationCode").getNodeValue());
      }
      catch (Exception localException4)
      {
        ((Delivery)localDelivery).setConfigurationCode("");
      }
      
      // These attributes stay null when missing. A buildDate that is not an xsd:dateTime makes
      // setBuildDate throw, and that is caught here too.
      try {
          ((Delivery)localDelivery).setBuildUser(localNamedNodeMap.getNamedItem("buildUser").getNodeValue());
      } catch (Exception localException4) {}
      
      try {
          ((Delivery)localDelivery).setBuildDate(localNamedNodeMap.getNamedItem("buildDate").getNodeValue());
      } catch (Exception localException4) {}
      
      try {
          ((Delivery)localDelivery).setVersion(localNamedNodeMap.getNamedItem("version").getNodeValue());
      } catch (Exception localException4) {}
      
      try {
          ((Delivery)localDelivery).setDescription(localNamedNodeMap.getNamedItem("description").getNodeValue());
      } catch (Exception localException4) {}
      
      try {
          ((Delivery)localDelivery).setPackageId(localNamedNodeMap.getNamedItem("packageId").getNodeValue());
      } catch (Exception localException4) {}
      
      ((Delivery)localDelivery).setId(localNamedNodeMap.getNamedItem("id").getNodeValue());
      
      // This value goes only to the root process action. The delivery's own dynamic name comes
      // from the document's "deliveryName" user data.
      String localString2 = null;
      try {
          localString2 = localNamedNodeMap.getNamedItem("dynamicName").getNodeValue();
      } catch (Exception localException4) {}
      
      try {
          ((Delivery)localDelivery).setExternalized(Boolean.valueOf(localNamedNodeMap.getNamedItem("externalized").getNodeValue()).booleanValue());
      } catch (Exception localException5) {
          ((Delivery)localDelivery).setExternalized(false);
      }
      try
      {
          Boolean.valueOf(localNamedNodeMap.getNamedItem("allowedVariableErrors").getNodeValue()).booleanValue();
      }
      catch (Exception localException1) {}
      
      Node localNode2 = ((Document)localObject1).getFirstChild();
      NodeList localNodeList2 = localNode2.getChildNodes();
      List localList1 = new ArrayList();
      List localList2 = new ArrayList();
      List localList3 = new ArrayList();
      List localList4 = new ArrayList();
      // Only direct children of the root are sorted, and any other node name, whitespace text
      // included, is skipped. Steps are taken from inside each process, and root-level altId and
      // parameter nodes are kept for the root process.
      for (int i = 0; i < localNodeList2.getLength(); i++)
      {
        Node localNode3 = localNodeList2.item(i);
        if (localNode3.getNodeName().equals("connection"))
        {
          localList1.add(localNode3);
        }
        else if (localNode3.getNodeName().equals("process"))
        {
          localList3.add(localNode3);
          NodeList localNodeList3 = localNode3.getChildNodes();
          for (int k = 0; k < localNodeList3.getLength(); k++)
          {
            Node localNode4 = localNodeList3.item(k);
            if (!localNode4.getNodeName().equals("step"))
              continue;
            localList2.add(localNode4);
          }
        }
        else if (localNode3.getNodeName().equals("altId"))
        {
          localList4.add(localNode3);
        }
        else if (localNode3.getNodeName().equals("parameter"))
        {
          localList4.add(localNode3);
        }
      }
      // Order matters: parseActions registers every step, and wireProcessSteps looks steps up
      // through getAction, so swapping these two would make those lookups return null.
      parseConnections(localList1, (Delivery)localDelivery);
      parseActions(localList2, (Delivery)localDelivery);
      wireProcessSteps(localList3, localList4, (Delivery)localDelivery, localString1, localString2, localNodeList1);
      localList1.clear();
      localList2.clear();
      localList3.clear();
      localList4.clear();
      try
      {
        // A failure while attaching events is only logged, and the delivery is still returned.
        attachEvents((Delivery)localDelivery);
      }
      catch (Throwable localThrowable)
      {
        Global.getLogger().warn("Delivery " + ((Delivery)localDelivery).getDynamicName() + " error during attach events", localThrowable);
      }
      return localDelivery;
    }
  }
  
  /**
   * For every load events manager and every action, adds the before- or after-execution logger of
   * each UserLog trigger bound to a SynchEvent. Other events, triggers and trigger-on values add
   * nothing. A logger reached through several managers or providers is added once per path.
   */
  private static void attachEvents(Delivery paramDelivery) throws JAXBException
  {
    for (EventManager localEventManager : Global.getLoadEventsManager())
    {
      Collection<ActionBase> localCollection = paramDelivery.actions.values();
      Iterator localIterator1 = localCollection.iterator();
      while (localIterator1.hasNext())
      {
        ActionBase localActionBase = (ActionBase)localIterator1.next();
        Collection localCollection1 = localEventManager.staticActionEvaluation(localActionBase, paramDelivery);
        Iterator localIterator2 = localCollection1.iterator();
        while (localIterator2.hasNext())
        {
          ActionEventProvider localActionEventProvider = (ActionEventProvider)localIterator2.next();
          for (Event localEvent : localActionEventProvider.getEvents())
          {
            Object localObject1 = localEvent;
            if (!(localObject1 instanceof SynchEvent))
              continue;
            List localList1 = (List)localEventManager.eventToTrigger.get(localEvent);
            if (localList1 == null)
              continue;
            Iterator localIterator3 = localList1.iterator();
            while (localIterator3.hasNext())
            {
              EventTrigger localEventTrigger = (EventTrigger)localIterator3.next();
              EventTrigger localObject2 = localEventTrigger;
              if (!(localObject2 instanceof UserLog))
                continue;
              UserLog localUserLog = (UserLog)localObject2;
              ActionLogger localActionLogger = null;
              if (localActionEventProvider.getTriggerOn() == ActionEventProvider.ActionTriggerOn.beforeExecution)
              {
                localActionLogger = localUserLog.getBeforeLogger();
              }
              else if (localActionEventProvider.getTriggerOn() == ActionEventProvider.ActionTriggerOn.afterExecution)
              {
                localActionLogger = localUserLog.getAfterLogger();
              }
              if (localActionLogger != null)
                localActionBase.addUserLog(localActionLogger);
            }
          }
        }
      }
    }
  }
  
  /**
   * A process with isBeginProcess "true" creates the root ProcessAction, registers it, and gives
   * it the root-level altId and parameter nodes, the dynamic name and the delivery meta info.
   * isBeginProcess is required on every process element.
   */
  private static void wireProcessSteps(List<Node> paramList, List<Node> paramList1, Delivery paramDelivery, String paramString1, String paramString2, NodeList paramNodeList) throws Exception
  {
    for (Node localNode1 : paramList)
    {
      NamedNodeMap localNamedNodeMap = localNode1.getAttributes();
      if (localNamedNodeMap.getNamedItem("isBeginProcess").getNodeValue().equals("true"))
      {
        ProcessAction localProcessAction1 = new ProcessAction(paramDelivery, localNamedNodeMap.getNamedItem("actionName").getNodeValue(), paramString1);
        paramDelivery.addAction(localProcessAction1);
        parseActionChildren(paramDelivery, localProcessAction1, paramList1);
        paramDelivery.setRootAction(localProcessAction1);
        localProcessAction1.setDynamicName(paramString2);
        if (paramNodeList != null)
          try
          {
            // A failure reading the user logs leaves the root process without them but does not
            // stop the load.
            localProcessAction1.loadUserLogs(paramNodeList);
          }
          catch (Exception localException)
          {
          }
      }
      // Every process, root or not, must already be registered under its actionName, non-root ones
      // as a Process-type step in parseActions. Otherwise the cast or the put below fails.
      ProcessAction localProcessAction2 = (ProcessAction)paramDelivery.getAction(localNamedNodeMap.getNamedItem("actionName").getNodeValue());
      NodeList localNodeList1 = localNode1.getChildNodes();
      Object localObject2;
      // Steps are attached in a first pass, so every action has its parent before any link is
      // built in the second pass.
      for (int k = 0; k < localNodeList1.getLength(); k++)
      {
        localObject2 = localNodeList1.item(k);
        if (((Node)localObject2).getNodeName().equals("step"))
        {
          ActionBase localObject1 = paramDelivery.getAction(((Node)localObject2).getAttributes().getNamedItem("actionName").getNodeValue());
          localProcessAction2.actions.put(((ActionBase)localObject1).path, localObject1);
          ((ActionBase)localObject1).parent = localProcessAction2;
        }
      }
      for (int k = 0; k < localNodeList1.getLength(); k++)
      {
        localObject2 = localNodeList1.item(k);
        if (((Node)localObject2).getNodeName().equals("link"))
        {
          Object localObject1 = ((Node)localObject2).getAttributes();
          ActionBase localActionBase1 = paramDelivery.getAction(((NamedNodeMap)localObject1).getNamedItem("sourceName").getNodeValue());
          ActionBase localActionBase2 = paramDelivery.getAction(((NamedNodeMap)localObject1).getNamedItem("targetName").getNodeValue());
          // type, mandatory and id are required, and mandatory must be an integer. sourceName and
          // targetName must name registered actions, or adding the outgoing step throws
          // NullPointerException.
          ActionLinkDefinition localActionLinkDefinition = new ActionLinkDefinition(localActionBase1, localActionBase2, ((NamedNodeMap)localObject1).getNamedItem("type").getNodeValue(), new Integer(((NamedNodeMap)localObject1).getNamedItem("mandatory").getNodeValue()), ((NamedNodeMap)localObject1).getNamedItem("id").getNodeValue());
          // bindType and linkCondition are optional and left unset when absent.
          if (((NamedNodeMap)localObject1).getNamedItem("bindType") != null)
            localActionLinkDefinition.setBindType(((NamedNodeMap)localObject1).getNamedItem("bindType").getNodeValue());
          if (((NamedNodeMap)localObject1).getNamedItem("linkCondition") != null)
            localActionLinkDefinition.setLinkCondition(((NamedNodeMap)localObject1).getNamedItem("linkCondition").getNodeValue());
          // Each link is recorded on its source, on its target and on the owning process.
          localActionLinkDefinition.source.outgoingSteps.add(localActionLinkDefinition);
          localActionLinkDefinition.target.incomingSteps.add(localActionLinkDefinition);
          localProcessAction2.addStep(localActionLinkDefinition);
        }
      }
    }
  }
  
  /**
   * Creates one action per step: a ProcessAction when type is exactly "Process", otherwise a
   * TechnologyAction.
   */
  private static void parseActions(List<Node> paramList, Delivery paramDelivery) throws Exception
  {
    for (Node localNode : paramList)
    {
      NamedNodeMap localNamedNodeMap = localNode.getAttributes();
      Object localObject;
      if (localNamedNodeMap.getNamedItem("type").getNodeValue().equals("Process"))
        localObject = new ProcessAction(paramDelivery, localNamedNodeMap.getNamedItem("actionName").getNodeValue(), localNamedNodeMap.getNamedItem("id").getNodeValue());
      else
        localObject = new TechnologyAction(paramDelivery, localNamedNodeMap.getNamedItem("actionName").getNodeValue(), localNamedNodeMap.getNamedItem("id").getNodeValue());
      try
      {
        ((ActionBase)localObject).state = localNamedNodeMap.getNamedItem("restartPoint").getNodeValue();
        // A restart point adds restartPointVariable unless it is empty or "default". For example,
        // "default" adds nothing while "s2" adds it. A missing attribute leaves state unset.
        if ((((ActionBase)localObject).state != null) && (!((ActionBase)localObject).state.isEmpty()) && (!((ActionBase)localObject).state.equals("default")))
          ((ActionBase)localObject).addVariable(((ActionBase)localObject).restartPointVariable);
      }
      catch (Exception localException1)
      {
      }
      try
      {
        ((ActionBase)localObject).setDynamicName(localNamedNodeMap.getNamedItem("dynamicName").getNodeValue());
      }
      catch (Exception localException2)
      {
      }
      ((ActionBase)localObject).loadUserLogs(Action.parseMetaInf2(localNamedNodeMap));
      // addAction throws on a second action with the same path, which aborts the whole load.
      paramDelivery.addAction((ActionBase)localObject);
      NodeList localNodeList = localNode.getChildNodes();
      List localList = new ArrayList();
      for (int i = 0; i < localNodeList.getLength(); i++)
        localList.add(localNodeList.item(i));
      parseActionChildren(paramDelivery, (ActionBase)localObject, localList);
      localList.clear();
      if ((localObject instanceof TechnologyAction))
      {
        ((TechnologyAction)localObject).setTechnology(localNamedNodeMap.getNamedItem("technology").getNodeValue());
        // With no text child the text becomes "", so the text variable is registered for every
        // technology action.
        if (((TechnologyAction)localObject).getText() == null)
          ((TechnologyAction)localObject).setText("");
        try
        {
          // encrypted stays false when it is absent or when reading it fails.
          if (localNamedNodeMap.getNamedItem("encrypted") != null)
            ((TechnologyAction)localObject).encrypted = Boolean.valueOf(localNamedNodeMap.getNamedItem("encrypted").getNodeValue()).booleanValue();
        }
        catch (Exception localException3)
        {
          ((TechnologyAction)localObject).encrypted = false;
        }
      }
      // enabled defaults to true when stopBindOnError is absent or unreadable. toleratedError and
      // nbCycles, read next, are required, and nbCycles must be an integer.
      try
      {
        if (localNamedNodeMap.getNamedItem("stopBindOnError") != null)
          ((ActionBase)localObject).enabled = Boolean.valueOf(localNamedNodeMap.getNamedItem("stopBindOnError").getNodeValue()).booleanValue();
        else
          ((ActionBase)localObject).enabled = true;
      }
      catch (Exception localException4)
      {
        ((ActionBase)localObject).enabled = true;
      }
      ((ActionBase)localObject).setToleratedErrorEnabled(Boolean.parseBoolean(localNamedNodeMap.getNamedItem("toleratedError").getNodeValue()));
      ((ActionBase)localObject).setOrder(new Integer(localNamedNodeMap.getNamedItem("nbCycles").getNodeValue()).intValue());
      Node localNode1;
      // isBeginAction is optional, and when it is absent the setter is not called. Any value other
      // than "true" disables it.
      if ((localNode1 = localNamedNodeMap.getNamedItem("isBeginAction")) != null)
        if (localNode1.getNodeValue().equals("true"))
          ((ActionBase)localObject).setBeginActionEnabled(true);
        else
          ((ActionBase)localObject).setBeginActionEnabled(false); 
    }
  }
  
  /**
   * Builds one Resource per connection. name and type are required, each parameter child needs
   * name and value, and each transaction child needs a name.
   */
  private static void parseConnections(List<Node> paramList, Delivery paramDelivery) throws TransformerException, XPathFactoryConfigurationException, XPathExpressionException
  {
    for (Node localNode1 : paramList)
    {
      Resource localResource = new Resource();
      NamedNodeMap localNamedNodeMap = localNode1.getAttributes();
      localResource.name = localNamedNodeMap.getNamedItem("name").getNodeValue();
      localResource.type = localNamedNodeMap.getNamedItem("type").getNodeValue();
      NodeList localNodeList = localNode1.getChildNodes();
      for (int i = 0; i < localNodeList.getLength(); i++)
      {
        Node localNode2 = localNodeList.item(i);
        if (localNode2.getNodeName().equals("parameter"))
        {
          NamedNodeMap localNamedNodeMap2 = localNode2.getAttributes();
          localResource.parameters.put(localNamedNodeMap2.getNamedItem("name").getNodeValue(), localNamedNodeMap2.getNamedItem("value").getNodeValue());
        }
        if (localNode2.getNodeName().equals("transaction"))
        {
          NamedNodeMap localNamedNodeMap3 = localNode2.getAttributes();
          localResource.transactions.add(localNamedNodeMap3.getNamedItem("name").getNodeValue());
        }
      }
      paramDelivery.addResource(localResource);
    }
  }
  
  /**
   * Applies text, altId and parameter children to an action; other node types are ignored.
   */
  private static void parseActionChildren(Delivery paramDelivery, ActionBase paramActionBase, List<Node> paramList)
  {
    for (Node localNode1 : paramList)
    {
      Node localObject1 = localNode1;
      // text and CDATA nodes hold the script text of a technology action
      if ((((Node)localObject1).getNodeType() == 3) || (((Node)localObject1).getNodeType() == 4))
      {
        // Each text or CDATA child replaces the text set before it, so the last one wins.
        // Non-technology actions drop their text.
        if ((paramActionBase instanceof TechnologyAction))
          ((TechnologyAction)paramActionBase).setText(((Node)localObject1).getNodeValue());
      }
      else if (((Node)localObject1).getNodeName().equals("altId"))
      {
        // value and origin are required. The pair goes into both delivery indexes and into the
        // action's meta info.
        NamedNodeMap localNamedNodeMap1 = ((Node)localObject1).getAttributes();
        String str1 = localNamedNodeMap1.getNamedItem("value").getNodeValue();
        String str2 = localNamedNodeMap1.getNamedItem("origin").getNodeValue();
        paramDelivery.addAltId(str1, str2, paramActionBase);
        paramActionBase.addMetaInfo(str1, str2);
      }
      else if (((Node)localObject1).getNodeName().equals("parameter"))
      {
        NamedNodeMap localNamedNodeMap2 = ((Node)localObject1).getAttributes();
        
        // vName, value and type are all required.
        ActionParameter localActionParameter = new ActionParameter(paramActionBase, localNamedNodeMap2.getNamedItem("vName").getNodeValue(), localNamedNodeMap2.getNamedItem("value").getNodeValue(), localNamedNodeMap2.getNamedItem("type").getNodeValue());
        localActionParameter.owner = paramActionBase;
        localNode1.getAttributes();
        paramActionBase.addVariable(localActionParameter);
      }
    }
  }
}
