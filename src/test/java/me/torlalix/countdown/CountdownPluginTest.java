/*
 * Loads the built plug-in and ApiUserPlugin through StandInServer once for the whole class. The
 * tests then drive /countdown with fake players and call CountdownManager directly as either
 * plug-in. Log messages sent to the "Minecraft" logger are gathered in a shared list so the enable
 * and disable lines can be checked. After each test, every countdown listed for main is stopped
 * and removed. Tests that add listeners remove them in finally blocks, because both plug-ins and
 * their registrations last for the whole run.
 */
package me.torlalix.countdown;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.torlalix.countdown.api.Countdown;
import me.torlalix.countdown.api.CountdownManager;
import me.torlalix.countdown.api.events.CountdownCountEvent;
import me.torlalix.countdown.api.events.CountdownEvent;
import me.torlalix.countdown.api.events.CountdownEventHandler;
import me.torlalix.countdown.api.events.CountdownFinishEvent;
import me.torlalix.countdown.api.events.CountdownStartEvent;
import me.torlalix.countdown.api.events.CountdownStopEvent;
import me.torlalix.countdown.api.exception.NotTheOwningPluginException;
import me.torlalix.countdown.api.listener.CountdownListener;

import org.bukkit.Bukkit;
import org.bukkit.StandInServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Loads the plug-in and an API user through the stand-in server, as a Bukkit server joins them,
 * and drives the registered /countdown command and the API.
 */
class CountdownPluginTest {
	/**
	 * Static, so the handler added once in load keeps filling it for every test; it holds only
	 * each record's message text.
	 */
	private static final List<String> log = new ArrayList<String>();
	private static CountdownPluginMain main;
	private static ApiUserPlugin user;

	/**
	 * An operator player; the command refuses every subcommand, help included, to a player that is
	 * not an operator.
	 */
	private final Sender admin = new Sender(true);

	@BeforeAll
	static void load() throws Exception {
		// Added before load so the enable message, which is logged while the plug-ins load, is
		// captured.
		Logger.getLogger("Minecraft").addHandler(new Handler() {
			@Override public void publish(LogRecord record) {
				log.add(record.getMessage());
			}
			@Override public void flush() {}
			@Override public void close() {}
		});
		// Plug-ins come back in path order, each described by the plugin.yml in its own path, so
		// index 0 is the built plug-in and index 1 is the test plug-in.
		List<JavaPlugin> plugins = StandInServer.load("target/classes", "target/test-classes");
		main = (CountdownPluginMain) plugins.get(0);
		user = (ApiUserPlugin) plugins.get(1);
	}

	@AfterEach
	void removeCountdowns() {
		// Main's list also holds countdowns owned by user (the size of 2 checked in
		// onlyTheOwnerControlsItsCountdowns), and main's calls are accepted for them. Return codes
		// are ignored because some countdowns are idle.
		for (Countdown countdown : CountdownManager.getCountdownList(main)) {
			CountdownManager.stopCountdown(countdown, main);
			CountdownManager.removeCountdown(countdown, main);
		}
	}

	@Test
	void startRegistersTheCommandAndEnables() {
		assertTrue(log.contains("[CountdownAPI] Enabled Countdown v1.0"), log.toString());
		assertEquals("CountdownAPI", main.getName());
		List<String> console = new ArrayList<String>();
		// A lambda over console::add is a CommandSender but not a Player, so the command answers
		// with the players-only message and still returns true.
		assertTrue(Bukkit.getPluginCommand("countdown").execute(console::add, "countdown", new String[] {"help"}));
		assertEquals(List.of("Only players can use this command!"), console);
	}

	@Test
	void gatekeepingAndHelp() {
		// The operator check comes before the subcommand is read.
		assertEquals("You have to be an admin to use this command!", run(new Sender(false), "help"));
		// No arguments and an unknown subcommand get the same hint.
		assertEquals("For help type: /countdown help", run(admin));
		assertEquals("For help type: /countdown help", run(admin, "launch"));
		String list = run(admin, "help");
		assertTrue(list.startsWith("HELP\nsetup: /countdown help setup\n") && list.endsWith("resume: /countdown help resume\n--------"), list);
		assertTrue(run(admin, "help", "pause").endsWith("Usage: /countdown pause <name>"));
		// Help matches subcommand names by exact case, so "Setup" is not found although "setup"
		// exists.
		assertEquals("The command Setup does not exist!", run(admin, "help", "Setup"));
	}

	@Test
	void setupAndRemove() throws Exception {
		assertEquals("The countdown called t has been set up with a running time of 60 seconds!", run(admin, "setup", "t", "60"));
		assertEquals(60, CountdownManager.getCountdown("t", main).getSeconds());
		// A duplicate name is refused, and the first countdown keeps its 60 seconds.
		assertEquals("There already is a countdown called t", run(admin, "setup", "t", "5"));
		// A seconds value that is not a number, or one that is missing, gets the usage line and
		// creates no countdown, as the null lookup of "u" below confirms.
		assertEquals("Usage: /countdown setup <name> <seconds>", run(admin, "setup", "u", "x"));
		assertEquals("Usage: /countdown setup <name> <seconds>", run(admin, "setup", "u"));
		assertNull(CountdownManager.getCountdown("u", main));
		assertEquals("The countdown called t has been successfully removed!", run(admin, "remove", "t"));
		assertEquals("There is no countdown called t", run(admin, "remove", "t"));
	}

	@Test
	void startPauseResumeStop() throws Exception {
		run(admin, "setup", "t", "60");
		// A countdown that was set up but never started reports "not running" to both stop and
		// resume.
		assertEquals("The countdown t is not running!\nTo start the countdown use: /countdown start t", run(admin, "stop", "t"));
		assertTrue(run(admin, "resume", "t").startsWith("The countdown t is not running!"));
		assertEquals("The countdown called t has been successfully started!", run(admin, "start", "t"));
		assertTrue(run(admin, "start", "t").startsWith("The countdown t is already running!"));
		assertEquals("The countdown called t has been successfully paused!", run(admin, "pause", "t"));
		assertTrue(run(admin, "pause", "t").startsWith("The countdown t is already paused!"));
		assertEquals("The countdown called t has been successfully resumed!", run(admin, "resume", "t"));
		assertTrue(run(admin, "resume", "t").startsWith("The countdown t is not paused!"));
		// Paused first so that the stop below is checked from the paused state.
		run(admin, "pause", "t");
		assertEquals("The countdown called t has been successfully stopped!", run(admin, "stop", "t"));
		assertTrue(run(admin, "pause", "t").startsWith("The countdown t is not running!"));
		// Stopped while paused, a restarted countdown runs again.
		assertTrue(restart(CountdownManager.getCountdown("t", main)));
		assertEquals("The countdown called t has been successfully paused!", run(admin, "pause", "t"));
		assertEquals("There is no countdown called u", run(admin, "start", "u"));
	}

	@Test
	void runsDownAndFiresEventsToTheOwner() throws Exception {
		ApiUserPlugin.Recorder recorder = new ApiUserPlugin.Recorder();
		CountdownManager.registerListener(user, recorder);
		try {
			Countdown countdown = new Countdown("two", 2, user);
			assertTrue(CountdownManager.addCountdown(countdown));
			// A return of 1 means success. The 2-second countdown is expected to send start, then
			// count, then finish; the 3-second timeouts leave slack over its one-second steps.
			assertEquals(1, CountdownManager.startCountdown(countdown, user));
			assertInstanceOf(CountdownStartEvent.class, recorder.events.poll(1, SECONDS));
			assertInstanceOf(CountdownCountEvent.class, recorder.events.poll(3, SECONDS));
			assertInstanceOf(CountdownFinishEvent.class, recorder.events.poll(3, SECONDS));
			// The countdown can be started again only once its thread has ended, hence the retry
			// loop.
			assertTrue(restart(countdown));
			// A restart resets the remaining time to the full 2 seconds.
			assertEquals(2, countdown.getCurrentSeconds());
			assertInstanceOf(CountdownStartEvent.class, recorder.events.poll(1, SECONDS));
			assertEquals(1, CountdownManager.stopCountdown(countdown, user));
			assertInstanceOf(CountdownStopEvent.class, recorder.events.poll(1, SECONDS));
			// Nothing more arrives within 100 ms after the stop event, so a stopped countdown
			// sends no further count or finish.
			assertNull(recorder.events.poll(100, MILLISECONDS));
		} finally {
			CountdownManager.unregisterListener(user, recorder);
		}
	}

	@Test
	void onlyTheOwnerControlsItsCountdowns() throws Exception {
		run(admin, "setup", "theirs", "60");
		Countdown theirs = CountdownManager.getCountdown("theirs", main);
		Countdown mine = new Countdown("mine", 60, user);
		CountdownManager.addCountdown(mine);
		// A lookup by a plug-in that does not own the countdown throws, and the exception names
		// that plug-in; each control call by a non-owner returns -1 instead.
		NotTheOwningPluginException e = assertThrows(NotTheOwningPluginException.class, () -> CountdownManager.getCountdown("theirs", user));
		assertEquals("ApiUser does not own the countdown called theirs", e.getMessage());
		assertEquals(-1, CountdownManager.startCountdown(theirs, user));
		assertEquals(-1, CountdownManager.stopCountdown(theirs, user));
		assertEquals(-1, CountdownManager.pauseCountdown(theirs, user));
		assertEquals(-1, CountdownManager.resumeCountdown(theirs, user));
		assertEquals(-1, CountdownManager.removeCountdown(theirs, user));
		Countdown sameName = new Countdown("theirs", 60, user);
		// Names are unique across owners, so a countdown owned by user cannot reuse main's name.
		// Removing that instance, which was never added, returns -1.
		assertFalse(CountdownManager.addCountdown(sameName));
		assertEquals(-1, CountdownManager.removeCountdown(sameName, user));
		assertEquals(theirs, CountdownManager.getCountdown("theirs", main));
		// A plug-in's own list holds only its countdowns, while main's holds both and main may
		// start one owned by user.
		assertEquals(List.of(mine), CountdownManager.getCountdownList(user));
		assertEquals(2, CountdownManager.getCountdownList(main).size());
		assertEquals(1, CountdownManager.startCountdown(mine, main));
		Countdown stray = new Countdown("stray", 1, user);
		// -3 is returned for a countdown that was never added to the manager.
		assertEquals(-3, CountdownManager.startCountdown(stray, user));
		assertEquals(-3, CountdownManager.pauseCountdown(stray, user));
	}

	@Test
	void disableStopsAndRemovesEveryCountdown() throws Exception {
		ApiUserPlugin.Recorder recorder = new ApiUserPlugin.Recorder();
		CountdownManager.registerListener(user, recorder);
		try {
			Countdown running = new Countdown("running", 60, user);
			CountdownManager.addCountdown(running);
			CountdownManager.addCountdown(new Countdown("idle", 60, user));
			CountdownManager.startCountdown(running, user);
			assertInstanceOf(CountdownStartEvent.class, recorder.events.poll(1, SECONDS));
			// Calls onDisable on user and then on main. The running countdown must send a stop
			// event, and afterwards no countdown is left in the manager.
			StandInServer.disable();
			assertInstanceOf(CountdownStopEvent.class, recorder.events.poll(1, SECONDS));
			assertTrue(CountdownManager.getCountdownList(main).isEmpty());
			assertTrue(log.contains("[CountdownAPI] Disabled Countdown v1.0"), log.toString());
		} finally {
			CountdownManager.unregisterListener(user, recorder);
		}
	}

	/** Handles only the base class, which never matches: handlers are found by exact event class. */
	public static class BaseClassListener implements CountdownListener {
		public final List<CountdownEvent> events = new ArrayList<CountdownEvent>();

		@CountdownEventHandler
		public void onAny(CountdownEvent event) {
			events.add(event);
		}
	}

	/**
	 * Registered before the recorder in listenerDispatch: its exception must neither escape
	 * startCountdown nor keep the recorder from getting the start event.
	 */
	public static class ThrowingListener implements CountdownListener {
		@CountdownEventHandler
		public void onStart(CountdownStartEvent event) {
			throw new IllegalStateException("handler failure");
		}
	}

	@Test
	void listenerDispatch() throws Exception {
		ApiUserPlugin.Recorder recorder = new ApiUserPlugin.Recorder();
		ApiUserPlugin.Recorder other = new ApiUserPlugin.Recorder();
		BaseClassListener base = new BaseClassListener();
		ThrowingListener throwing = new ThrowingListener();
		// Each registration returns true, except the second registration of the same recorder,
		// which returns false.
		assertTrue(CountdownManager.registerListener(user, throwing));
		assertTrue(CountdownManager.registerListener(user, recorder));
		assertFalse(CountdownManager.registerListener(user, recorder));
		assertTrue(CountdownManager.registerListener(user, base));
		assertTrue(CountdownManager.registerListener(main, other));
		try {
			Countdown countdown = new Countdown("heard", 60, user);
			CountdownManager.addCountdown(countdown);
			CountdownManager.startCountdown(countdown, user);
			// poll without a timeout: the start event must already be queued when startCountdown
			// returns.
			assertInstanceOf(CountdownStartEvent.class, recorder.events.poll());
			assertTrue(recorder.events.isEmpty(), "registered twice, called once");
			// Listeners of main hear nothing about a countdown owned by user, and the base-class
			// handler is never called.
			assertTrue(other.events.isEmpty());
			assertTrue(base.events.isEmpty());
		} finally {
			assertTrue(CountdownManager.unregisterListener(user, recorder));
			// Unregistering returns false once the listener is no longer registered.
			assertFalse(CountdownManager.unregisterListener(user, recorder));
			CountdownManager.unregisterListener(user, base);
			CountdownManager.unregisterListener(user, throwing);
			CountdownManager.unregisterListener(main, other);
		}
	}

	/** Starts a stopped or finished countdown again as soon as its thread has ended, within a second. */
	private static boolean restart(Countdown countdown) throws InterruptedException {
		// 100 tries with 10 ms sleeps is about one second in all. Going through main lets this
		// restart countdowns owned by either plug-in.
		for (int i = 0; i < 100; i++) {
			if (CountdownManager.startCountdown(countdown, main) == 1) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	/** Types /countdown with these arguments through the registered command; returns the replies. */
	private static String run(Sender sender, String... args) {
		// Cleared so that the reply holds only this command's messages. Several messages are
		// joined with newlines, so the two-line "not running" reply to stop is compared as one
		// string.
		sender.messages.clear();
		Bukkit.getPluginCommand("countdown").execute(sender, "countdown", args);
		return String.join("\n", sender.messages);
	}

	/** A player that keeps the messages it is sent, without their colour codes. */
	private static class Sender implements Player {
		private final boolean op;
		private final List<String> messages = new ArrayList<String>();

		Sender(boolean op) {
			this.op = op;
		}

		@Override public void sendMessage(String message) {
			messages.add(message.replaceAll("\u00a7.", ""));
		}

		@Override public boolean isOp() {
			return op;
		}
	}
}
