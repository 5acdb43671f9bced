package com.zenriza.engine.command.parser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a command class; startWith is matched as a prefix, and removeString is cut from the start
 * of the input.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
 public @interface CommandLine {
	String startWith();
	String removeString();
}
