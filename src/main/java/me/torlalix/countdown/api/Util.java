/*
 * Collects the CountdownEventHandler methods declared on the listener's own class whose first
 * parameter is exactly the event's class, so a handler that takes a superclass such as
 * CountdownEvent is not matched.
 */
package me.torlalix.countdown.api;

import java.lang.reflect.Method;
import java.util.ArrayList;

import me.torlalix.countdown.api.events.CountdownEvent;
import me.torlalix.countdown.api.events.CountdownEventHandler;
import me.torlalix.countdown.api.listener.CountdownListener;

class Util {
	protected static final ArrayList<Method> getMethods(Class<? extends CountdownListener> listener, CountdownEvent event) {
		ArrayList<Method> methods = new ArrayList<Method>();
		for (Method method : listener.getDeclaredMethods()) {
			if (method.isAnnotationPresent(CountdownEventHandler.class) && method.getParameterTypes()[0].equals(event.getClass())) {
				methods.add(method);
			}
		}
		return methods;
	}
}
