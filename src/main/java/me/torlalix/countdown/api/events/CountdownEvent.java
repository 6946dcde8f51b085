/*
 * Base of all countdown events; it carries the countdown, whose owning plugin decides which
 * listeners receive it.
 */
package me.torlalix.countdown.api.events;

import me.torlalix.countdown.api.Countdown;

public abstract class CountdownEvent {
	
	private Countdown countdown;
	
	public CountdownEvent(Countdown countdown) {
		this.countdown = countdown;
	}
	
	public Countdown getCountdown() {
		return countdown;
	}
	
}
