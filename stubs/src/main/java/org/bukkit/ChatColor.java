// Stand-in for the Bukkit API: only the members that the Countdown plug-in calls.
package org.bukkit;

public enum ChatColor {
	DARK_BLUE('1'), DARK_GREEN('2'), DARK_RED('4'), GOLD('6'), DARK_GRAY('8'), BLUE('9'), RED('c'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	/** The chat colour code: the section sign followed by the colour's code character. */
	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
