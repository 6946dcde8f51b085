/*
 * Marks listener methods for reflective dispatch; runtime retention lets the getDeclaredMethods
 * scan find the annotation.
 */
package me.torlalix.countdown.api.events;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CountdownEventHandler {}
