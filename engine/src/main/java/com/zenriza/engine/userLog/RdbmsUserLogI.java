/*
 * Declares an empty class in the user log package, with no members.
 */
package com.zenriza.engine.userLog;

public class RdbmsUserLogI {
}
