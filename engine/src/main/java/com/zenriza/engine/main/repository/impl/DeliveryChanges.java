/*
 * Result of one synchronization pass: delivery names sorted by outcome, where toUpdate gathers the
 * names whose content must be fetched again.
 */
package com.zenriza.engine.main.repository.impl;

import java.util.HashSet;
import java.util.Set;

public final class DeliveryChanges {
	public Set<String> toUpdate = new HashSet<String>();
	public Set<String> added = new HashSet<String>();
	public Set<String> modified = new HashSet<String>();
	public Set<String> unchanged = new HashSet<String>();
	public Set<String> removed = new HashSet<String>();
}
