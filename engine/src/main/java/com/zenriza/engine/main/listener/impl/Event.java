package com.zenriza.engine.main.listener.impl;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;

/**
 * An event of the events configuration, declared once with its id; providers and triggers refer to
 * it by that id.
 */
public abstract class Event {
	@XmlID
	@XmlAttribute(name = "id", required = true)
	public String id;
}
