package com.zenriza.engine.main.listener.impl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;

/**
 * Does something when one of the events it names ("event" elements holding an event id) is raised.
 */
public abstract class EventTrigger {
	@XmlIDREF
	@XmlElement(name = "event")
	public List<Event> events = new ArrayList<Event>();
}
