// Stand-in for the Bukkit API: only the members that the Countdown plug-in calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
