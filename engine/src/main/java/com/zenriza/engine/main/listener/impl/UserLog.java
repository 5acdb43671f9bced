/*
 * Binds a user logging listener from XML, with an optional message per log level, a target path
 * and logger names, and turns it into ActionLogger instances. Each getter builds its logger once
 * through createLogger and tags it with its trigger. The before and after loggers are therefore
 * separate objects built from the same settings. Settings changed after a getter's first call are
 * not reflected in the logger that getter returns.
 */
package com.zenriza.engine.main.listener.impl;

import com.zenriza.engine.manager.ActionLogger;
import com.zenriza.engine.manager.ConnectionFactory;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlValue;

/**
 * Defines: UserLogging, that logs user messages before or after execution. Includes:
 * {@link _Message}
 * 
 */
public class UserLog extends EventTrigger {

  @XmlAttribute(name = "path")
  public String path;

  @XmlElement(name = "info")
  public _Message info;

  @XmlElement(name = "debug")
  public _Message debug;

  @XmlElement(name = "error")
  public _Message error;

  @XmlElement(name = "warn")
  public _Message warn;

  @XmlElement(name = "trace")
  public _Message trace;

  @XmlElement(name = "fatal")
  public _Message fatal;

  @XmlElement(name = "logger")
  public List<String> loggers = new ArrayList<String>();

  /**
   * Cached on the first getBeforeLogger call; afterLogger is cached the same way by
   * getAfterLogger.
   */
  private ActionLogger beforeLogger;

  private ActionLogger afterLogger;

  public ActionLogger getBeforeLogger() {
    if (beforeLogger == null) {
      beforeLogger = createLogger();
      // Set after creation, so createLogger itself stays trigger-neutral and serves both getters.
      beforeLogger.trigger = "beforeExecution";
    }
    return beforeLogger;
  }

  public ActionLogger getAfterLogger() {
    if (afterLogger == null) {
      afterLogger = createLogger();
      afterLogger.trigger = "afterExecution";
    }
    return afterLogger;
  }

  /**
   * Adds one factory per level element present, keyed by the level name. Absent levels get no
   * factory. The path and logger names are copied as they are, so empty settings give a logger
   * with no messages.
   */
  ActionLogger createLogger() {
    ActionLogger logger = new ActionLogger();
    // Marks the logger as driven by a listener event and points it at this element's path, which
    // may be null.
    logger.listenerEvent = true;
    logger.targetPath = path;
    if (debug != null) {
      // Each level block follows the same steps. The factory takes its level code from levelCodes
      // and is registered under the level name. It then copies the element text as its expression
      // and passes the status attribute, which may be null, to addStatus.
      ConnectionFactory f = new ConnectionFactory(logger);
      f.level = ActionLogger.levelCodes.get("debug");
      logger.messages.put("debug", f);
      f.expression = debug.msg;
      f.addStatus(debug.status);
    }

    if (error != null) {
      ConnectionFactory f = new ConnectionFactory(logger);
      f.level = ActionLogger.levelCodes.get("error");
      logger.messages.put("error", f);
      f.expression = error.msg;
      f.addStatus(error.status);
    }

    if (warn != null) {
      ConnectionFactory f = new ConnectionFactory(logger);
      f.level = ActionLogger.levelCodes.get("warn");
      logger.messages.put("warn", f);
      f.expression = warn.msg;
      f.addStatus(warn.status);
    }

    if (info != null) {
      ConnectionFactory f = new ConnectionFactory(logger);
      f.level = ActionLogger.levelCodes.get("info");
      logger.messages.put("info", f);
      f.expression = info.msg;
      f.addStatus(info.status);
    }

    if (trace != null) {
      ConnectionFactory f = new ConnectionFactory(logger);
      f.level = ActionLogger.levelCodes.get("trace");
      logger.messages.put("trace", f);
      f.expression = trace.msg;
      f.addStatus(trace.status);
    }

    if (fatal != null) {
      ConnectionFactory f = new ConnectionFactory(logger);
      f.level = ActionLogger.levelCodes.get("fatal");
      logger.messages.put("fatal", f);
      f.expression = fatal.msg;
      f.addStatus(fatal.status);
    }

    logger.loggerNames.addAll(this.loggers);

    return logger;
  }

  /**
   * Holds one level element: its text body as msg and its optional status attribute.
   */
  static class _Message {

    @XmlValue
    public String msg;

    @XmlAttribute(name = "status")
    public String status;
  }

}
