// Stand-in for the Bukkit API: only the members that the Countdown plug-in calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	boolean isOp();
}
