// Stand-in for the Bukkit API: only the members that the Countdown plug-in calls.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;

public final class Bukkit {
	/** Commands by lower-case name, registered by the StandInServer from each plugin.yml. */
	static final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	private Bukkit() {}

	public static PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}
}
