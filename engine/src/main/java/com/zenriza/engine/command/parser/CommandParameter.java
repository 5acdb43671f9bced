/*
 * Runtime annotation on fields or methods naming a command parameter, with aliases, sub-value
 * names, required flag, usage and sample text for usage lines.
 */
package com.zenriza.engine.command.parser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD
})
 public @interface CommandParameter {
	String name();
	String[] parameters() default {};
	boolean required() default false;
	String usage() default "";
	String[] aliases() default {};
	String valueSample() default "";
}
