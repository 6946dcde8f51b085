/*
 * Fired from the countdown thread when remaining seconds reach zero.
 */
package me.torlalix.countdown.api.events;

import me.torlalix.countdown.api.Countdown;

public class CountdownFinishEvent extends CountdownEvent {
	public CountdownFinishEvent(Countdown countdown) {
		super(countdown);
	}
}
