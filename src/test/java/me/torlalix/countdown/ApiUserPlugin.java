/*
 * A plug-in built on CountdownPlugin that adds nothing of its own. It gives tests a second owner
 * of countdowns, and its nested Recorder queues each start, count, stop and finish event that
 * reaches its annotated handlers, in the order they arrive.
 */
package me.torlalix.countdown;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import me.torlalix.countdown.api.CountdownPlugin;
import me.torlalix.countdown.api.events.CountdownCountEvent;
import me.torlalix.countdown.api.events.CountdownEvent;
import me.torlalix.countdown.api.events.CountdownEventHandler;
import me.torlalix.countdown.api.events.CountdownFinishEvent;
import me.torlalix.countdown.api.events.CountdownStartEvent;
import me.torlalix.countdown.api.events.CountdownStopEvent;
import me.torlalix.countdown.api.listener.CountdownListener;

/**
 * Another plug-in using the API, loaded by the stand-in server from src/test/resources/plugin.yml.
 */
public class ApiUserPlugin extends CountdownPlugin {

	/** Records the start, count, stop and finish events it is handed, in order. */
	public static class Recorder implements CountdownListener {
		/**
		 * A blocking queue lets a test wait in poll with a timeout until a handler, which may run
		 * on another thread, adds the next event.
		 */
		public final BlockingQueue<CountdownEvent> events = new LinkedBlockingQueue<CountdownEvent>();

		@CountdownEventHandler
		public void onStart(CountdownStartEvent event) {
			events.add(event);
		}

		@CountdownEventHandler
		public void onCount(CountdownCountEvent event) {
			events.add(event);
		}

		@CountdownEventHandler
		public void onStop(CountdownStopEvent event) {
			events.add(event);
		}

		@CountdownEventHandler
		public void onFinish(CountdownFinishEvent event) {
			events.add(event);
		}
	}
}
