/*
 * Fired on the caller's thread when a running countdown is paused.
 */
package me.torlalix.countdown.api.events;

import me.torlalix.countdown.api.Countdown;

public class CountdownPauseEvent extends CountdownEvent {
	public CountdownPauseEvent(Countdown countdown) {
		super(countdown);
	}
}
