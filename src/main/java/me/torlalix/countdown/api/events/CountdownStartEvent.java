/*
 * Fired on the caller's thread right after the countdown's thread starts.
 */
package me.torlalix.countdown.api.events;

import me.torlalix.countdown.api.Countdown;

public class CountdownStartEvent extends CountdownEvent {
	public CountdownStartEvent(Countdown countdown) {
		super(countdown);
	}
}
