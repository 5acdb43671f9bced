package com.zenriza.engine.command.parser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retained at runtime so the prefix, the text to remove, the usage and the description can be read
 * reflectively after registration.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(
{ ElementType.TYPE, ElementType.METHOD, ElementType.FIELD })
public @interface CommandLine
{
    /**
     * @return a string that starts the command line
     */
    String startWith();

    /**
     * @return a string that describes a string that will be removed from the
     *         command line before it is processed
     */
    String removeString();

    /**
     * @return a string that describes the usage of the command
     */
    String usage();

    /**
     * @return a string describes the description of the command
     */
    String description();
}
