/*
 * Runs one named countdown on a separate thread and reports each step to the owning plugin's
 * listeners through CountdownManager.fireEvent. Start, stop, pause and resume accept only the
 * owner or CountdownPluginMain, returning -1 for any other caller. Callers write the volatile
 * flags while the worker thread polls them every five milliseconds.
 */
package me.torlalix.countdown.api;

import me.torlalix.countdown.CountdownPluginMain;
import me.torlalix.countdown.api.events.CountdownCountEvent;
import me.torlalix.countdown.api.events.CountdownFinishEvent;
import me.torlalix.countdown.api.events.CountdownPauseEvent;
import me.torlalix.countdown.api.events.CountdownResumeEvent;
import me.torlalix.countdown.api.events.CountdownStartEvent;
import me.torlalix.countdown.api.events.CountdownStopEvent;

public class Countdown {
	private String name;
	private int seconds;
	private CountdownPlugin countdownPlugin;
	private volatile boolean running = false;
	private volatile boolean paused = false;
	private volatile Thread thread;
	private CountdownRunnable countdownRunnable;

	public Countdown(String name, int seconds, CountdownPlugin countdownPlugin) {
		this.name = name;
		this.seconds = seconds;
		this.countdownPlugin = countdownPlugin;
		this.countdownRunnable = new CountdownRunnable();
	}
	
	public String getName() {
		return name;
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public boolean isPaused() {
		return paused;
	}
	
	public int getSeconds() {
		return seconds;
	}
	
	/**
	 * Reads the worker's count, which is set back to the full length after each run ends.
	 */
	public int getCurrentSeconds() {
		return countdownRunnable.seconds;
	}
	
	protected CountdownPlugin getCountdownPlugin() {
		return countdownPlugin;
	}
	
	protected int start(CountdownPlugin countdownPlugin) {
		if (this.countdownPlugin.equals(countdownPlugin) || countdownPlugin instanceof CountdownPluginMain) {
			// This tests thread, not running: the field stays set until the worker exits, so a
			// restart attempted before then returns 0.
			if (thread == null) {
				running = true;
				thread = new Thread(countdownRunnable);
				thread.start();
				CountdownManager.fireEvent(new CountdownStartEvent(this));
				return 1;
			} else {
				return 0;
			}
		} else {
			return -1;
		}
	}
	
	protected int stop(CountdownPlugin countdownPlugin) {
		if (this.countdownPlugin.equals(countdownPlugin) || countdownPlugin instanceof CountdownPluginMain) {
			if (thread != null) {
				// Only clears the flag; the worker leaves its loop shortly afterwards and fires
				// the stop event from its own thread.
				running = false;
				return 1;
			} else {
				return 0;
			}
		} else {
			return -1;
		}
	}
	
	protected int pause(CountdownPlugin countdownPlugin) {
		if (this.countdownPlugin.equals(countdownPlugin) || countdownPlugin instanceof CountdownPluginMain) {
			// The running flag is set by start, so a countdown can be paused or stopped at once.
			if (running) {
				if (!paused) {
					paused = true;
					CountdownManager.fireEvent(new CountdownPauseEvent(this));
					return 1;
				} else {
					return 0;
				}
			} else {
				return -2;
			}
		} else {
			return -1;
		}
	}
	
	protected int resume(CountdownPlugin countdownPlugin) {
		if (this.countdownPlugin.equals(countdownPlugin) || countdownPlugin instanceof CountdownPluginMain) {
			if (running) {
				if (paused) {
					paused = false;
					CountdownManager.fireEvent(new CountdownResumeEvent(this));
					return 1;
				} else {
					return 0;
				}
			} else {
				return -2;
			}
		} else {
			return -1;
		}
	}
	
	private boolean reset() {
		if (thread != null && !running) {
			thread = null;
			return true;
		}
		return false;
	}
	
	private class CountdownRunnable implements Runnable {

		private long last = 0L, total = 0L;
		private volatile int seconds;
		
		public CountdownRunnable() {
			seconds = Countdown.this.seconds;
		}
		
		@Override
		public void run() {
			last = System.currentTimeMillis();
			total = 0L;
			while (running) {
				if (!paused) {
					// Time is added only while unpaused, and last is refreshed on every pass, so
					// time spent paused is never counted.
					total += System.currentTimeMillis() - last;
					// Subtracting instead of zeroing keeps the leftover milliseconds, so a total
					// of 1003 becomes 3 and one second is taken.
					if (total > 1000L) {
						total -= 1000L;
						seconds--;
						// Breaking before the count event means a 3-second countdown fires count
						// events at 2 and 1, then finishes at 0.
						if (seconds == 0) {
							break;
						}
						CountdownManager.fireEvent(new CountdownCountEvent(Countdown.this));
					}
				}
				last = System.currentTimeMillis();
				try {
					Thread.sleep(5L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			running = false;
			// A countdown stopped while paused must not start paused again.
			paused = false;
			// Zero seconds left means the countdown ran out and fires finish; any other value
			// means stop ended it early.
			switch (seconds) {
			case 0:
				CountdownManager.fireEvent(new CountdownFinishEvent(Countdown.this));
				break;
			default:
				CountdownManager.fireEvent(new CountdownStopEvent(Countdown.this));
				break;
			}
			// Restoring the full length and clearing the thread lets the same countdown be started
			// again.
			seconds = Countdown.this.seconds;
			reset();
		}
		
	}
}
