/*
 * Forwards message additions and removals to a form's IMessageManager and mirrors their keys in a
 * set, so callers can ask whether a message is currently shown for a key.
 */
package com.zenriza.ui.utils;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.ui.forms.IMessageManager;

/**
 * A form's message manager that remembers the keys of the messages it shows.
 */
public class FormMessageWrapper {

	private final IMessageManager messageManager;
	/**
	 * The HashSet holds each key once. After two addMessage calls with the same key, a single
	 * removeMessage makes containsKey return false.
	 */
	private final Set<Object> keys = new HashSet<Object>();
	private String currentMessageProvider;

	public FormMessageWrapper(IMessageManager messageManager) {
		this.messageManager = messageManager;
	}

	public void setCurrentMessageProvider(String currentMessageProvider) {
		this.currentMessageProvider = currentMessageProvider;
	}

	public void addMessage(Object key, String messageText, Object data, int type) {
		keys.add(key);
		messageManager.addMessage(key, messageText, data, type);
	}

	public void removeMessage(Object key) {
		keys.remove(key);
		messageManager.removeMessage(key);
	}

	public boolean containsKey(Object key) {
		return keys.contains(key);
	}
}
