package com.zenriza.engine.main.listener.impl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;

/**
 * Raises the events it names ("event" elements holding an event id).
 */
public abstract class Listener {
	@XmlIDREF
	@XmlElement(name = "event")
	List<Event> events = new ArrayList<Event>();

	public List<Event> getEvents() {
		return events;
	}
}
