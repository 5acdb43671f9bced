/*
 * Holds event settings bound from XML by JAXB: action event providers, synch events and user logs,
 * plus an index from each Event to the triggers that list it. loadConfiguration unmarshals a file
 * or DOM node through one shared JAXBContext and then builds that index, and EventManagerLoader
 * caches the result, reloading a file when its modification time moves forward.
 * staticActionEvaluation picks the providers whose action filters match an action, answering
 * property lookups from the action and its delivery.
 */
package com.zenriza.engine.main.listener.impl;

import com.zenriza.engine.main.action.core.ActionBase;
import com.zenriza.engine.main.action.core.Delivery;
import com.zenriza.engine.main.action.core.TechnologyAction;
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
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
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
	List<ActionEventProvider> actionListeners;
	
	@XmlElement(name = "synchEvent")
	List<SynchEvent> synchEvents;
	
	@XmlElement(name = "userLog")
	List<UserLog> userLogs;
	
	/**
	 * Not part of the XML; stays empty unless buildCrossRef runs.
	 */
	@XmlTransient
	public Map<Event, List<EventTrigger>> eventToTrigger;

	public EventManager() {
		actionListeners = new ArrayList<ActionEventProvider>();
		synchEvents = new ArrayList<SynchEvent>();
		userLogs = new ArrayList<UserLog>();
		eventToTrigger = new HashMap<Event, List<EventTrigger>>();
	}
	
	/**
	 * Indexes userLogs alone; actionListeners and synchEvents are not added. Each call appends to
	 * lists already present, and loadConfiguration calls it once on each fresh instance.
	 */
	public void buildCrossRef(){
		
		// Construction du cross ref event -> trigger
		List<EventTrigger> list = new ArrayList<EventTrigger>(userLogs);
		
		for (EventTrigger et : list) {
			
			// A trigger whose events list is null would throw here, and one naming the same event
			// twice is added to that event's list twice.
			List<Event> events = et.events;
						
			for (Event event : events) {				
				List<EventTrigger> triggers = eventToTrigger.get(event);
				if(triggers == null) {
					triggers = new ArrayList<EventTrigger>();
					eventToTrigger.put(event, triggers);					
				}
				
				triggers.add(et);
			}
			
		}
	}
	

	/**
	 * Built once and shared, as a JAXBContext is thread-safe; if creation fails the trace is
	 * printed and context stays null, so loadConfiguration then fails with NullPointerException.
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
	 * Round-trips an events file through unmarshal and marshal with its own JAXBContext, without
	 * building the cross reference.
	 */
	public static void main(String[] args) {

		try {
			
			
			JAXBContext jaxbContext = JAXBContext.newInstance(EventManager.class);

			EventManager o = new EventManager();
						
			Unmarshaller um = jaxbContext.createUnmarshaller();
			o = (EventManager) um.unmarshal(new File("d:/test/events.xml"));

			
			Marshaller m = jaxbContext.createMarshaller();
			m.marshal(o, new File("d:/test/events2.xml"));
			

			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public Collection<ActionEventProvider> staticActionEvaluation(final ActionBase action, final Delivery delivery) {

		// Two evaluators answer property lookups, one from the action and one from the delivery;
		// adapt picks between them by filter class and returns null for any other class.
		EvaluatorAdapter evaluatorAdapter = new EvaluatorAdapter() {

			// Captured because inside the nested anonymous evaluators this means the evaluator, so
			// their adapt calls can delegate back here and a filter can switch to the other view.
			final EvaluatorAdapter adapter = this;
			
			// Evaluator sur les propriétes de l'action
			Evaluator actionFilterEvaluator = new Evaluator() {

				@Override
				public String getPropertyValue(String name) {
					// Names match case-insensitively; an unknown name, or technology for an action
					// that is not a TechnologyAction, gives null.
					if (name != null) {
						if (name.equalsIgnoreCase("path")) {
							return action.getPath();
						} else if (name.equalsIgnoreCase("name")) {
							return action.getShortName();
						} else if (name.equalsIgnoreCase("technology")) {
							if(action instanceof TechnologyAction){
								return ((TechnologyAction)action).getTechnology();
							}
						} else if (name.equalsIgnoreCase("id")) {
							return action.actionName;
						} else if (name.equalsIgnoreCase("errorsAccepted")) {
							if(action.isToleratedErrorEnabled()){
								return "true";
							} else {
								return "false";
							}
						}
					}
					return null;
				}

				@Override
				public Evaluator adapt(Class type) {
					return adapter.adapt(type);
				}
			};

			// Evaluator sur les propriétes de la session
			Evaluator sessionFilterEvaluator = new Evaluator() {

				@Override
				public String getPropertyValue(String name) {
					// Same case-insensitive lookup against the delivery; unknown names give null.
					if (name != null) {
						if (name.equalsIgnoreCase("configuration")) {
							return delivery.getConfigurationCode();
						} else if (name.equalsIgnoreCase("builduser")) {							
							return delivery.getBuildUser();
						} else if (name.equalsIgnoreCase("deliveryid")) {							
							return delivery.getId();
						} else if (name.equalsIgnoreCase("packageid")) {							
							return delivery.getPackageId();
						} else if (name.equalsIgnoreCase("version")) {							
							return delivery.getVersion();
						} else if (name.equalsIgnoreCase("deliveryname")) {							
							return delivery.getDynamicName();
						} 
					}
					return null;
				}

				@Override
				public Evaluator adapt(Class type) {
					return adapter.adapt(type);
				}
			};

			@Override
			public Evaluator adapt(Class type) {
				if (type == ActionFilter.class) {
					return actionFilterEvaluator;
				} else if (type == SessionFilter.class) {
					return sessionFilterEvaluator;
				}
				return null;
			}
		};

		// Evaluate action
		List<ActionEventProvider> aeps = new ArrayList<ActionEventProvider>(); 
		
		// Each provider is tested against the action evaluator; triggerOn is not checked here, and
		// matches keep their XML order.
		for (ActionEventProvider ase : actionListeners) {
			if(ase.eval(evaluatorAdapter.adapt(ActionFilter.class))){
				aeps.add(ase);
			}			
		}
		
		return aeps;
	}
	
	public static EventManager loadConfiguration(File xmlFile) throws JAXBException{
				
		// Parse le fichier de configuration des events		
		EventManager result;
		
		// A new Unmarshaller per call, since unmarshallers are not thread-safe while the shared
		// context is.
		Unmarshaller um = context.createUnmarshaller();
		result = (EventManager)um.unmarshal(xmlFile);
		
		result.buildCrossRef();
		
		return result;
	}

	public static EventManager loadConfiguration(Node node) throws JAXBException{
		
		// Parse le fichier de configuration des events		
		EventManager result;

		Unmarshaller um = context.createUnmarshaller();
		result = (EventManager)um.unmarshal(node);
		
		result.buildCrossRef();

		return result;
	}

	/**
	 * Caches an EventManager. Built from a File, it loads on first request and reloads when the
	 * file's modification time is later than the one last loaded; built from a Node, it loads at
	 * once and, with no file, never reloads.
	 */
	public static class EventManagerLoader {

		File file;
		long lastModified = 0;
		EventManager eventManager;

		public EventManagerLoader(File file){
			this.file = file;
		}
		
		public EventManagerLoader(Node node) throws JAXBException {
			this.eventManager = EventManager.loadConfiguration(node);
		}
		
		public synchronized EventManager getEventManager() throws JAXBException {
			
			if(this.eventManager == null) {
				// The time is read before loading; if the load throws, eventManager stays null and
				// the next call tries again.
				lastModified = file.lastModified();
				eventManager = EventManager.loadConfiguration(file);
			} else {
				
				if(file != null) {
					
					long modified = file.lastModified();
					
					// File.lastModified returns 0 for a missing file, so deleting it never
					// triggers a reload; lastModified is stored only after a successful reload, so
					// a failed parse keeps the old settings and is retried next call.
					if(modified > lastModified){
						// RE-Load conf Events
						eventManager = EventManager.loadConfiguration(file);
						lastModified = modified;
					}
				}
				
			}
			
			return eventManager;
			
		}
	}

}
