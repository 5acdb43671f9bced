/*
 * Defines an XML-bound event source whose triggerOn attribute, afterExecution unless set, is read
 * through getTriggerOn, and whose actionFilter elements decide which actions it matches.
 */
package com.zenriza.engine.main.listener.impl;

import com.zenriza.engine.main.listener.impl.eval.Evaluator;
import com.zenriza.engine.main.listener.impl.eval.Test;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlEnum;

public class ActionEventProvider extends Listener implements Test {

	@XmlEnum
	public enum ActionTriggerOn {

		beforeExecution, afterExecution;

	}

	@XmlElement(name = "actionFilter")
	List<ActionFilter> actionFilters = new ArrayList<ActionFilter>();

	@XmlAttribute(name = "triggerOn")
	ActionTriggerOn triggerOn = ActionTriggerOn.afterExecution;

	public ActionTriggerOn getTriggerOn() {
		return triggerOn;
	}

	@Override
	public boolean eval(Evaluator evaluator) {

		// With no filters every action matches; otherwise filters are alternatives, each an And of
		// its own conditions, and the first that passes makes the provider match.
		if (actionFilters.size() == 0) {
			return true;
		}

		for (Test actionFilter : actionFilters) {
			if (actionFilter.eval(evaluator)) {
				return true;
			}
		}

		return false;
	}

}
