/*
 * Plugin entry point that connects the countdown command to its executor on enable and, on
 * disable, stops and unregisters every countdown the manager holds.
 */
package me.torlalix.countdown;

import java.util.logging.Logger;

import me.torlalix.countdown.api.Countdown;
import me.torlalix.countdown.api.CountdownManager;
import me.torlalix.countdown.api.CountdownPlugin;
import me.torlalix.countdown.commands.CountdownCommandExecutor;

import org.bukkit.Bukkit;

public class CountdownPluginMain extends CountdownPlugin {
	private final Logger logger = Logger.getLogger("Minecraft");
	private CountdownCommandExecutor countdownCommandExecutor;
	
	@Override public void onEnable() {
		countdownCommandExecutor = new CountdownCommandExecutor(this);
		Bukkit.getPluginCommand("countdown").setExecutor(countdownCommandExecutor);
		
		logger.info("[CountdownAPI] Enabled Countdown v" + getDescription().getVersion());
	}

	@Override public void onDisable() {
		// Passing this main plugin makes the manager return every countdown whatever its owner,
		// and the list is a fresh copy, so removing entries here does not disturb the loop.
		for (Countdown countdown : CountdownManager.getCountdownList(this)) {
			if (countdown.isRunning()) {
				CountdownManager.stopCountdown(countdown, this);
			}
			CountdownManager.removeCountdown(countdown, this);
		}
		
		logger.info("[CountdownAPI] Disabled Countdown v" + getDescription().getVersion());
	}
	
}
