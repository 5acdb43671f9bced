package com.zenriza.engine.service;

/**
 * State of a Service: a service starts Stopped and is Running between start and stop.
 */
public enum ServiceState {
	Running, Stopped
}
