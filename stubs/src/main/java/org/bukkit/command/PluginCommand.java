// Stand-in for the Bukkit API: only the members that the Countdown plug-in and the StandInServer call.
package org.bukkit.command;

/** A command listed in a plugin.yml; executing it hands it to the executor that the plug-in set. */
public final class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String name) {
		super(name);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor != null && executor.onCommand(sender, this, label, args);
	}
}
