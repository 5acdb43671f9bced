/*
 * Builds XPath evaluators and uses one to select DOM nodes. It prefers a factory class registered
 * through setPreferedFactoryClassName and falls back to the JDK default lookup. The preferred
 * class name lives in one static field shared by all callers.
 */
package com.zenriza.engine.common;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathFactoryConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XPathAPI
{
  static String factoryClassName = null;

  public static void setPreferedFactoryClassName(String _factory)
  {
    factoryClassName = _factory;
  }
  
  public static XPath newXPath() throws XPathFactoryConfigurationException
  {
    if (factoryClassName!=null)
    {
      try
      {
        // If the named class cannot be loaded or configured, the exception is swallowed and
        // control falls through to the default factory below.
        XPathFactory xpathFactory = XPathFactory.newInstance(XPathFactory.DEFAULT_OBJECT_MODEL_URI, factoryClassName, null);
        return xpathFactory.newXPath();
      }
      catch (XPathFactoryConfigurationException e)
      {
        // try with default factory
      }
    }

    // try with default factory

    XPathFactory xpathFactory = XPathFactory.newInstance();
    return xpathFactory.newXPath();
  }
  
  /**
   * Creates a fresh XPath and compiles the expression on each call, so nothing is cached;
   * evaluating as NODESET is what makes the NodeList cast hold.
   */
  public static NodeList selectNodeList(Node node,String expression) throws XPathFactoryConfigurationException, XPathExpressionException
  {
    XPath xpath = newXPath();
    XPathExpression exp = xpath.compile(expression);
    return (NodeList)exp.evaluate(node,XPathConstants.NODESET);
  }
}
