package com.zenriza.engine.main.listener.impl;

/**
 * An event handled in the execution thread of the action that raises it ("synchEvent" element).
 */
public class SynchEvent extends Event {
}
