/*
 * Marks an element with a role, readable at runtime; defaults to Admin.
 */
package com.zenriza.engine.security;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PrivilegeAnnotation {
	Role role() default Role.Admin;
}
