package me.torlalix.countdown.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;

import me.torlalix.countdown.CountdownPluginMain;
import me.torlalix.countdown.api.events.CountdownEvent;
import me.torlalix.countdown.api.exception.NotTheOwningPluginException;
import me.torlalix.countdown.api.listener.CountdownListener;

/**
 * Static registry of countdowns keyed by unique name, and of listeners grouped by owning plugin.
 */
public final class CountdownManager {
	/*
	 * Cannot instantiate CountdownManager
	 */
	private CountdownManager() {}

	/*
	 * Listeners are stored here
	 */
	private static HashMap<CountdownPlugin, ArrayList<CountdownListener>> listeners = new HashMap<CountdownPlugin, ArrayList<CountdownListener>>();
	
	/*
	 * Countdowns are stored here
	 */
	private static HashMap<String, Countdown> countdowns = new HashMap<String, Countdown>();

	/**
	 * This methods allows you to register your listener
	 * 
	 * @param countdownPlugin
	 *            The plugin which instantiates the Countdown
	 * @param countdownListener
	 *            This is the Listener for all Countdown Events
	 * @return returns true if registered successfully and false if not
	 */
	public static boolean registerListener(CountdownPlugin countdownPlugin, CountdownListener countdownListener) {
		synchronized (listeners) {
			// The list for a plugin is created on first use. A listener already present, judged by
			// equals, is not added twice and false is returned.
			if (!listeners.containsKey(countdownPlugin)) {
				listeners.put(countdownPlugin, new ArrayList<CountdownListener>());
			}
			if (!listeners.get(countdownPlugin).contains(countdownListener)) {
				listeners.get(countdownPlugin).add(countdownListener);
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * This methods allows you to unregister any listener
	 * 
	 * @param countdownPlugin
	 *            The plugin which instantiates the Countdown
	 * @param countdownListener
	 *            This is the Listener for all Countdown Events
	 * @return returns true if unregistered successfully and false if not
	 */
	public static boolean unregisterListener(CountdownPlugin countdownPlugin, CountdownListener countdownListener) {
		synchronized (listeners) {
			// Returns false if the plugin never registered or the listener is not in its list.
			if (listeners.containsKey(countdownPlugin)
					&& listeners.get(countdownPlugin).contains(countdownListener)) {
				listeners.get(countdownPlugin).remove(countdownListener);
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Shouldn't be called but must be called to fire events
	 * 
	 * @param countdownEvent
	 *            The CountdownEvent fired
	 */
	protected static void fireEvent(CountdownEvent countdownEvent) {
		// Count, finish and stop events run on the countdown thread, while start, pause and resume
		// run on the caller's thread. Handlers run while this lock is held, so listener changes
		// from other threads wait until dispatch ends.
		synchronized (listeners) {
			CountdownPlugin countdownPlugin = countdownEvent.getCountdown().getCountdownPlugin();
			// Only listeners registered by the plugin that owns the countdown receive its events.
			if (listeners.get(countdownPlugin) != null) {
				try {
					for (int i = 0; i < listeners.get(countdownPlugin).size(); i++) {
						for (Method method : Util.getMethods(listeners.get(countdownPlugin).get(i).getClass(), countdownEvent)) {
							try {
								method.invoke(listeners.get(countdownPlugin).get(i), countdownEvent);
							} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
								// A failing handler is printed, and the remaining handlers still
								// run.
								e.printStackTrace();
							}
						}
					}
				} catch (ConcurrentModificationException e) {}
			}
		}
	}
	
	/**
	 * This method will return a countdown with the specified name
	 * @param name The name of the countdown
	 * @return The countdown with the name from the name string
	 * @throws NotTheOwningPluginException An exception which is thrown if the Plugin using this does not own the countdown
	 */
	public static Countdown getCountdown(String name, CountdownPlugin countdownPlugin) throws NotTheOwningPluginException {
		// Unknown names give null. A known name asked for by a non-owner throws instead.
		if (countdowns.containsKey(name)) {
			if (!countdowns.get(name).getCountdownPlugin().equals(countdownPlugin) && !(countdownPlugin instanceof CountdownPluginMain)) {
				throw new NotTheOwningPluginException(countdownPlugin.getName() + " does not own the countdown called " + name);
			} else {
				return countdowns.get(name);
			}
		} else {
			return null;
		}
	}
	
	/**
	 * This method will return all countdowns associated with the specified plugin
	 * @param countdownPlugin The plugin that owns the countdown
	 * @return A list of countdowns associated with the plugin
	 */
	public static ArrayList<Countdown> getCountdownList(CountdownPlugin countdownPlugin) {
		// A new list is returned, so callers may remove countdowns while iterating it.
		// CountdownPluginMain receives every countdown.
		ArrayList<Countdown> countdowns = new ArrayList<Countdown>();
		for (String key : CountdownManager.countdowns.keySet()) {
			Countdown countdown = CountdownManager.countdowns.get(key);
			if (countdown.getCountdownPlugin().equals(countdownPlugin) || countdownPlugin instanceof CountdownPluginMain) {
				countdowns.add(countdown);
			}
		}
		return countdowns;
	}
	
	/**
	 * This method allows you to add a countdown
	 * @param countdown The countdown you want to add
	 * @return true if added, false if a countdown with the same name already exists
	 */
	public static boolean addCountdown(Countdown countdown) {
		// Names are unique. A second countdown with a taken name is rejected, and the existing one
		// is kept.
		if (!countdowns.containsKey(countdown.getName())) {
			countdowns.put(countdown.getName(), countdown);
			return true;
		}
		return false;
	}
	
	/**
	 * This method allows you to remove a countdown
	 * @param countdown The countdown you want to remove
	 * @return 1 if successful, 0 if countdown does not exist, and -1 if other plugin created countdown
	 */
	public static int removeCountdown(Countdown countdown, CountdownPlugin countdownPlugin) {
		// Lookup and removal go by name only, so any countdown carrying a registered name removes
		// that entry. The owner check uses the plugin of the registered countdown.
		if (countdowns.containsKey(countdown.getName())) {
			if (countdowns.get(countdown.getName()).getCountdownPlugin().equals(countdownPlugin) || countdownPlugin instanceof CountdownPluginMain) {
				countdowns.remove(countdown.getName());
				return 1;
			} else {
				return -1;
			}
		} else {
			return 0;
		}
	}
	
	/**
	 * This method allows you to start a countdown
	 * @param countdown The countdown you want to start
	 * @return 1 if successful, 0 if already started, -1 if other plugin created countdown, and -3 if countdown does not exist
	 */
	public static int startCountdown(Countdown countdown, CountdownPlugin countdownPlugin) {
		// Countdown does not override equals, so this finds only the registered instance itself.
		// Removed or never-added instances get -3.
		if (countdowns.containsValue(countdown)) {
			return countdown.start(countdownPlugin);
		} else {
			return -3;
		}
	}
	
	/**
	 * This method allows you to stop a countdown
	 * @param countdown The countdown you want to stop
	 * @return 1 if successful, 0 if already stopped, -1 if other plugin created countdown, and -3 if countdown does not exist
	 */
	public static int stopCountdown(Countdown countdown, CountdownPlugin countdownPlugin) {
		if (countdowns.containsValue(countdown)) {
			// A return of 1 means a stop was requested. The stop event follows later from the
			// countdown thread.
			return countdown.stop(countdownPlugin);
		} else {
			return -3;
		}
	}
	
	/**
	 * This method allows you to pause a countdown
	 * @param countdown The countdown you want to pause
	 * @return 1 if successful, 0 if already paused, -1 if other plugin created countdown, -2 if countdown not started, and -3 if countdown does not exist
	 */
	public static int pauseCountdown(Countdown countdown, CountdownPlugin countdownPlugin) {
		if (countdowns.containsValue(countdown)) {
			return countdown.pause(countdownPlugin);
		} else {
			return -3;
		}
	}
	
	/**
	 * This method allows you to resume a countdown
	 * @param countdown The countdown you want to resume
	 * @return 1 if successful, 0 if not paused, -1 if other plugin created countdown, -2 if countdown not started, and -3 if countdown does not exist
	 */
	public static int resumeCountdown(Countdown countdown, CountdownPlugin countdownPlugin) {
		if (countdowns.containsValue(countdown)) {
			return countdown.resume(countdownPlugin);
		} else {
			return -3;
		}
	}
}
