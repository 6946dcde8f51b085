/*
 * Fired from the countdown thread when a run ends before zero.
 */
package me.torlalix.countdown.api.events;

import me.torlalix.countdown.api.Countdown;

public class CountdownStopEvent extends CountdownEvent {
	public CountdownStopEvent(Countdown countdown) {
		super(countdown);
	}
}
