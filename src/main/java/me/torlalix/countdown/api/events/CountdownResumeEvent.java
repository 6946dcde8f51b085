/*
 * Fired on the caller's thread when a paused countdown resumes.
 */
package me.torlalix.countdown.api.events;

import me.torlalix.countdown.api.Countdown;

public class CountdownResumeEvent extends CountdownEvent {
	public CountdownResumeEvent(Countdown countdown) {
		super(countdown);
	}
}
