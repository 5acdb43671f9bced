/*
 * The roles a user can hold, checked through its role list.
 */
package com.zenriza.engine.security;

public enum Role {
	View,
	Connect,
	Execute,
	Admin;
}
