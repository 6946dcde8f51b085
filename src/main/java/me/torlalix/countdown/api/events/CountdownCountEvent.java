/*
 * Fired when a countdown's remaining seconds drop, except on reaching zero.
 */
package me.torlalix.countdown.api.events;

import me.torlalix.countdown.api.Countdown;

public class CountdownCountEvent extends CountdownEvent {
	public CountdownCountEvent(Countdown countdown) {
		super(countdown);
	}
}
