/*
 * Holds an event configuration bound to XML through JAXB: action event providers, synch events and
 * user logs. loadConfiguration unmarshals a file or DOM node with the shared static context and
 * then calls buildCrossRef, which indexes events to the user-log triggers that list them.
 * staticActionEvaluation returns the action providers whose filter accepts a given action and
 * session. EventManagerLoader caches one instance and reloads it when the file's modification time
 * advances.
 */
package com.zenriza.engine.main.listener.impl;

import com.zenriza.engine.main.action.statics.ActionStatic;
import com.zenriza.engine.main.action.statics.SessionStatic;
import com.zenriza.engine.main.listener.impl.eval.Evaluator;
import com.zenriza.engine.main.listener.impl.eval.EvaluatorAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.w3c.dom.Node;

@XmlRootElement(name = "events")
@XmlAccessorType(XmlAccessType.FIELD)
public class EventManager {

	@XmlElement(name = "actionEventProvider")
	List<ActionEventProvider> actionListeners = new ArrayList<ActionEventProvider>();

	@XmlElement(name = "synchEvent")
	List<SynchEvent> synchEvents = new ArrayList<SynchEvent>();

	@XmlElement(name = "userLog")
	List<UserLog> userLogs = new ArrayList<UserLog>();

	/**
	 * Excluded from XML, this map is filled only by buildCrossRef.
	 */
	@XmlTransient
	public Map<Event, List<EventTrigger>> eventToTrigger = new HashMap<Event, List<EventTrigger>>();

	public EventManager() {
	}

	/**
	 * Only userLogs are indexed; actionListeners and synchEvents never enter the map. Entries are
	 * appended, so a second call on the same instance would list each trigger twice, and a trigger
	 * that names one event twice is also listed twice under it.
	 */
	public void buildCrossRef() {
		List<EventTrigger> triggers = new ArrayList<EventTrigger>(userLogs);
		for (EventTrigger trigger : triggers) {
			for (Event event : trigger.events) {
				List<EventTrigger> list = eventToTrigger.get(event);
				if (list == null) {
					list = new ArrayList<EventTrigger>();
					eventToTrigger.put(event, list);
				}
				list.add(trigger);
			}
		}
	}

	/**
	 * If JAXBContext creation fails, the stack trace is printed and context stays null for every
	 * later loadConfiguration call.
	 */
	static JAXBContext context;
	static {
		try {
			context = JAXBContext.newInstance(EventManager.class);
		} catch (JAXBException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the events file and writes the same object back to a second file, round-tripping it
	 * through JAXB.
	 */
	public static void main(String[] args) {
		try {
			JAXBContext context = JAXBContext.newInstance(EventManager.class);
			EventManager config = new EventManager();
			config = (EventManager) context.createUnmarshaller().unmarshal(new File("d:/test/events.xml"));

			context.createMarshaller().marshal(config, new File("d:/test/events2.xml"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Collection<ActionEventProvider> staticActionEvaluation(final ActionStatic action,
			final SessionStatic session) {
		List<ActionEventProvider> list = new ArrayList<>();
		for (ActionEventProvider listener : actionListeners) {
			// A fresh adapter is built per listener, capturing action and session for its two
			// evaluators.
			EvaluatorAdapter adapter = new EvaluatorAdapter() {
				final EvaluatorAdapter adapter = this;
				Evaluator actionFilterEvaluator = new Evaluator() {
					{
					}
					@Override
					protected boolean eval(Evaluator evaluator, String expr) throws ParseException {
						// Only "triggerId" is resolved against the action; for example, that
						// expression is evaluated on action.getTriggerId().
						switch (expr) {
						case "triggerId":
							return evaluator.eval(action.getTriggerId());

						// Any other expression goes to the ActionFilter evaluator obtained from
						// the caller's evaluator, with null as the target.
						default: {
							return evaluator.adapt(ActionFilter.class).eval(null, expr);
						}
						}
					}
				};

				Evaluator sessionFilterEvaluator = new Evaluator() {
					{
					}
					@Override
					protected boolean eval(Evaluator evaluator, String expr) throws ParseException {
						// Session expressions are always evaluated against the captured session.
						return evaluator.adapt(SessionFilter.class).eval(session, expr);
					}
				};

				@Override
				public Evaluator adapt(Class clazz) {
					// Callers get null for any class other than the two filter types.
					if (clazz == ActionFilter.class) {
						return actionFilterEvaluator;
					} else if (clazz == SessionFilter.class) {
						return sessionFilterEvaluator;
					} else {
						return null;
					}
				}
			};
			// Evaluation starts from the action filter; a listener is kept only when its eval
			// returns true, and the input order is preserved.
			Evaluator eval = adapter.adapt(ActionFilter.class);
			boolean ok = listener.eval(eval);
			if (ok)
				list.add(listener);
		}
		return list;
	}

	public static EventManager loadConfiguration(File file) throws JAXBException {
		EventManager conf = (EventManager) context.createUnmarshaller().unmarshal(file);
		conf.buildCrossRef();
		return conf;
	}

	public static EventManager loadConfiguration(Node node) throws JAXBException {
		EventManager conf = (EventManager) context.createUnmarshaller().unmarshal(node);
		conf.buildCrossRef();
		return conf;
	}

	/**
	 * A loader built from a file loads lazily on the first call; a loader built from a node loads
	 * at construction and has no file, so it keeps returning that same instance.
	 */
	public static class EventManagerLoader {
		File file;

		public EventManagerLoader(File file) {
			this.file = file;
		}

		public EventManagerLoader(Node node) throws JAXBException {
			this.eventManager = EventManager.loadConfiguration(node);
		}

		EventManager eventManager;
		long lastModified = 0;

		/**
		 * Synchronized so that concurrent callers neither load twice nor see a half-updated
		 * lastModified.
		 */
		public synchronized EventManager getEventManager() throws JAXBException {
			if (eventManager == null) {
				// A missing file leaves the result null, and the next call tries again.
				if (file.exists()) {
					lastModified = file.lastModified();
					eventManager = EventManager.loadConfiguration(file);
				}
			} else {
				if (file != null) {
					long lastModified = file.lastModified();
					// Reloads only when the time is newer; for example, a stored value of 1000
					// with a file time of 1500 triggers a reload and stores 1500.
					if (lastModified > this.lastModified) {
						eventManager = EventManager.loadConfiguration(file);
						this.lastModified = lastModified;
					}
				}
			}
			return eventManager;
		}
	}
}
