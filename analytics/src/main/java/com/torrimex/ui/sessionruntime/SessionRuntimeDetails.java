/*
 * Declares an empty public class with no fields or methods.
 */
package com.torrimex.ui.sessionruntime;

public class SessionRuntimeDetails {
}
