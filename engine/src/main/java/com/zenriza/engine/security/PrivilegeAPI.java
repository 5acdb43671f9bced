/*
 * A public class with no members.
 */
package com.zenriza.engine.security;

public class PrivilegeAPI {
}
