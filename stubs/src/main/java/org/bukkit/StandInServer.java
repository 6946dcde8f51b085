// Stand-in for a Bukkit server: loads plug-in jars (or class folders) through their plugin.yml and
// runs commands typed at its console. It is not Bukkit and does no more than the Countdown plug-in needs.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class StandInServer {
	private static final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();

	private StandInServer() {}

	/** Loads each jar or class folder through one class loader and enables its plug-in, in order. */
	public static List<JavaPlugin> load(String... paths) throws Exception {
		URL[] urls = new URL[paths.length];
		for (int i = 0; i < paths.length; i++) {
			urls[i] = new File(paths[i]).toURI().toURL();
		}
		ClassLoader loader = new URLClassLoader(urls, StandInServer.class.getClassLoader());
		List<JavaPlugin> loaded = new ArrayList<JavaPlugin>();
		for (URL url : urls) {
			// Each path's own plugin.yml, read through a loader over that path alone.
			PluginDescriptionFile description;
			try (URLClassLoader own = new URLClassLoader(new URL[] {url}, null); InputStream in = own.getResourceAsStream("plugin.yml")) {
				description = new PluginDescriptionFile(in);
			}
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
			plugin.init(description);
			for (String command : description.getCommands()) {
				Bukkit.commands.put(command.toLowerCase(), new PluginCommand(command));
			}
			plugin.onEnable();
			plugins.add(plugin);
			loaded.add(plugin);
		}
		return loaded;
	}

	/** Disables every loaded plug-in in reverse order. */
	public static void disable() {
		for (int i = plugins.size() - 1; i >= 0; i--) {
			plugins.remove(i).onDisable();
		}
	}

	public static void main(String[] args) throws Exception {
		load(args);
		Set<String> operators = new HashSet<String>();
		Map<String, Player> players = new HashMap<String, Player>();
		CommandSender console = message -> System.out.println(strip(message));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty()) {
				continue;
			}
			CommandSender sender = console;
			if (words.length == 2 && words[0].equals("op")) {
				operators.add(words[1]);
				System.out.println("Made " + words[1] + " a server operator");
				continue;
			}
			if (words.length > 1 && words[1].startsWith("/")) {
				String name = words[0];
				sender = players.computeIfAbsent(name, key -> new Player() {
					@Override
					public void sendMessage(String message) {
						System.out.println("[" + name + "] " + strip(message));
					}

					@Override
					public boolean isOp() {
						return operators.contains(name);
					}
				});
				words = Arrays.copyOfRange(words, 1, words.length);
				words[0] = words[0].substring(1);
			}
			PluginCommand command = Bukkit.getPluginCommand(words[0]);
			if (command == null) {
				System.out.println("Unknown command: " + words[0]);
			} else {
				command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
		disable();
	}

	/** Drops chat colour codes, which a plain console cannot show. */
	private static String strip(String message) {
		return message.replaceAll("\u00a7.", "");
	}
}
