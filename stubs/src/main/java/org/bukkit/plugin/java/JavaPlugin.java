// Stand-in for the Bukkit API: only the members that the Countdown plug-in and the StandInServer call.
package org.bukkit.plugin.java;

import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private PluginDescriptionFile description;

	/** Called once by the StandInServer, before onEnable, with the plug-in's plugin.yml. */
	public final void init(PluginDescriptionFile description) {
		this.description = description;
	}

	public void onEnable() {}

	public void onDisable() {}

	public final String getName() {
		return description.getName();
	}

	public final PluginDescriptionFile getDescription() {
		return description;
	}
}
