/*
 * Handles the /countdown command for operator players and turns each subcommand into a call on the
 * static CountdownManager. onCommand filters by sender type, operator status and argument count,
 * then picks a handler by the first argument. Each handler except help checks for an exact
 * argument count and looks up the countdown by name. It then calls the matching manager operation
 * and turns the returned integer code into a colored chat reply. The stored plugin is passed to
 * the Countdown constructor and to every manager call. NotTheOwningPluginException from those
 * calls is caught per handler and its message shown, so no handler lets it escape to Bukkit.
 */
package me.torlalix.countdown.commands;

import me.torlalix.countdown.api.Countdown;
import me.torlalix.countdown.api.CountdownManager;
import me.torlalix.countdown.api.CountdownPlugin;
import me.torlalix.countdown.api.exception.NotTheOwningPluginException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CountdownCommandExecutor implements CommandExecutor {

	/**
	 * Set once in the constructor and passed as the acting plugin to every CountdownManager call
	 * and to each new Countdown.
	 */
	private CountdownPlugin countdownPlugin;

	public CountdownCommandExecutor(CountdownPlugin countdownPlugin) {
		this.countdownPlugin = countdownPlugin;
	}

	/**
	 * Every path returns true, including console senders and rejected arguments, so Bukkit never
	 * adds its own usage reply.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label,
			String[] args) {
		if (sender instanceof Player) {
			Player player = (Player) sender;

			// A command of any other name routed to this executor gets no reply at all and still
			// returns true.
			if (command.getName().equalsIgnoreCase("countdown")) {

				// Non-operators are rejected before argument checks, so they only ever see the
				// admin message.
				if (player.isOp()) {
					// Accepts one to three arguments; for example "/countdown setup a 10 x" has
					// four and gets only the help hint here, before setup can print its usage
					// line.
					if (args.length > 0 && args.length < 4) {
						String subCommand = args[0];

						// The subcommand match ignores case, but the help topic switch below does
						// not.
						if (subCommand.equalsIgnoreCase("help")) {

							help(player, args);

						} else if (subCommand.equalsIgnoreCase("setup")) {

							setup(player, args);

						} else if (subCommand.equalsIgnoreCase("remove")) {

							remove(player, args);

						} else if (subCommand.equalsIgnoreCase("start")) {

							start(player, args);

						} else if (subCommand.equalsIgnoreCase("stop")) {

							stop(player, args);

						} else if (subCommand.equalsIgnoreCase("pause")) {

							pause(player, args);

						} else if (subCommand.equalsIgnoreCase("resume")) {

							resume(player, args);

						} else {
							// Unknown subcommands share the same hint as a bad argument count.
							player.sendMessage(ChatColor.DARK_BLUE
									+ "For help type: "+ChatColor.WHITE+"/countdown help");
						}

					} else {
						player.sendMessage(ChatColor.DARK_BLUE
								+ "For help type: "+ChatColor.WHITE+"/countdown help");
					}
				} else {
					player.sendMessage(ChatColor.DARK_RED
							+ "You have to be an admin to use this command!");
				}

			}
		} else {
			sender.sendMessage("Only players can use this command!");
		}
		return true;
	}

	/**
	 * Prints either the subcommand list or the text for one topic; it never touches
	 * CountdownManager.
	 */
	private void help(Player player, String[] args) {
		// Any count other than two prints the list, so both "/countdown help" and "/countdown help
		// setup x" reach it.
		if (args.length != 2) {
			player.sendMessage(ChatColor.GOLD + "HELP");
			player.sendMessage(ChatColor.BLUE + "setup: " + ChatColor.WHITE
					+ "/countdown help setup");
			player.sendMessage(ChatColor.BLUE + "remove: " + ChatColor.WHITE
					+ "/countdown help remove");
			player.sendMessage(ChatColor.BLUE + "start: " + ChatColor.WHITE
					+ "/countdown help start");
			player.sendMessage(ChatColor.BLUE + "stop: " + ChatColor.WHITE
					+ "/countdown help stop");
			player.sendMessage(ChatColor.BLUE + "pause: " + ChatColor.WHITE
					+ "/countdown help pause");
			player.sendMessage(ChatColor.BLUE + "resume: " + ChatColor.WHITE
					+ "/countdown help resume");
			player.sendMessage(ChatColor.GOLD + "--------");
		} else {
			// A switch on a String uses equals, so it is case-sensitive: "/countdown help Setup"
			// falls to the default branch.
			switch (args[1]) {
			case ("setup"):

				player.sendMessage(ChatColor.DARK_GRAY
						+ "This command creates a new countdown.");
				player.sendMessage(ChatColor.DARK_GRAY
						+ "The name is crucial. It's used for");
				player.sendMessage(ChatColor.DARK_GRAY
						+ "removing, starting, stopping, pausing, resuming");
				player.sendMessage(ChatColor.DARK_GRAY
						+ "the countdown. The seconds are self-explanatory.");
				player.sendMessage(ChatColor.BLUE + "Usage: /countdown setup <name> <seconds>");

				break;

			case ("remove"):

				player.sendMessage(ChatColor.DARK_GRAY
						+ "This command removes a countdown.");
				player.sendMessage(ChatColor.DARK_GRAY
						+ "The name determines which countdown.");
				player.sendMessage(ChatColor.BLUE + "Usage: /countdown remove <name>");

				break;

			case ("start"):

				player.sendMessage(ChatColor.DARK_GRAY
						+ "This command starts a countdown.");
				player.sendMessage(ChatColor.DARK_GRAY
						+ "The name determines which countdown.");
				player.sendMessage(ChatColor.BLUE + "Usage: /countdown start <name>");

				break;

			case ("stop"):

				player.sendMessage(ChatColor.DARK_GRAY
						+ "This command stops a countdown.");
				player.sendMessage(ChatColor.DARK_GRAY
						+ "The name determines which countdown.");
				player.sendMessage(ChatColor.BLUE + "Usage: /countdown stop <name>");

				break;

			case ("pause"):

				player.sendMessage(ChatColor.DARK_GRAY
						+ "This command pauses a countdown.");
				player.sendMessage(ChatColor.DARK_GRAY
						+ "The name determines which countdown.");
				player.sendMessage(ChatColor.BLUE + "Usage: /countdown pause <name>");

				break;

			case ("resume"):

				player.sendMessage(ChatColor.DARK_GRAY
						+ "This command resumes a countdown.");
				player.sendMessage(ChatColor.DARK_GRAY
						+ "The name determines which countdown.");
				player.sendMessage(ChatColor.BLUE + "Usage: /countdown resume <name>");

				break;

			default:

				// Echoes the raw topic text back to the player.
				player.sendMessage(ChatColor.RED + "The command "
						+ ChatColor.GOLD + args[1] + ChatColor.RED
						+ " does not exist!");

				break;
			}
		}
	}

	/**
	 * Builds a new countdown from a name and a whole number of seconds and registers it through
	 * the manager.
	 */
	private void setup(Player player, String[] args) {
		// Needs exactly three arguments: the subcommand, the name and the seconds.
		if (args.length == 3) {
			try {
				String name = args[1];
				// parseInt throws NumberFormatException for text such as "ten" or "1.5"; the catch
				// below reports that as a usage error. Values such as "0" or "-5" still parse.
				int seconds = Integer.parseInt(args[2]);

				Countdown countdown = new Countdown(name, seconds,
						countdownPlugin);
				
				// A false result is reported as a name clash; no other reason for failure is told
				// apart.
				if (CountdownManager.addCountdown(countdown)) {
					player.sendMessage(ChatColor.DARK_GREEN
							+ "The countdown called " + ChatColor.GOLD + name
							+ ChatColor.DARK_GREEN
							+ " has been set up with a running time of "
							+ ChatColor.GOLD + seconds + ChatColor.DARK_GREEN
							+ " seconds!");
				} else {
					player.sendMessage(ChatColor.DARK_RED
							+ "There already is a countdown called "
							+ ChatColor.GOLD + name);
				}
				
			} catch (Exception e) {
				// The catch takes any Exception, so a failure in the Countdown constructor or in
				// addCountdown also shows only the usage line.
				player.sendMessage(ChatColor.RED + "Usage: /countdown setup <name> <seconds>");
			}
		} else {
			player.sendMessage(ChatColor.RED + "Usage: /countdown setup <name> <seconds>");
		}
	}
	
	/**
	 * Removes a named countdown and reports the manager's result code.
	 */
	private void remove(Player player, String[] args) {
		// All of the single-name handlers need exactly two arguments: the subcommand and the name.
		if(args.length == 2) {
			String name = args[1];
			
			try {
				// A null result means no countdown with that name; an ownership problem arrives
				// instead as the exception caught below.
				Countdown countdown = CountdownManager.getCountdown(name, countdownPlugin);
				
				if(countdown != null) {
					
					// Codes handled are -1 (not allowed), 0 (generic failure) and 1 (removed); any
					// other value falls through and the player gets no reply.
					switch(CountdownManager.removeCountdown(countdown, countdownPlugin)) {
					case(-1):
						player.sendMessage(ChatColor.DARK_RED
								+ "You are not allowed to interact with this countdown!");
						break;
					case(0):
						player.sendMessage(ChatColor.DARK_RED
								+ "Something went wrong!");
						break;
					case(1):						
						player.sendMessage(ChatColor.DARK_GREEN
								+ "The countdown called " + ChatColor.GOLD + name
								+ ChatColor.DARK_GREEN
								+ " has been successfully removed!");
						break;
					}
				} else {
					player.sendMessage(ChatColor.DARK_RED
							+ "There is no countdown called "
							+ ChatColor.GOLD + name);
				}
			} catch (NotTheOwningPluginException e) {
				// Relays the exception's own message verbatim, so its wording is the text the
				// player sees.
				player.sendMessage(ChatColor.DARK_RED
						+ e.getMessage());
			}
		} else {
			player.sendMessage(ChatColor.RED + "Usage: /countdown remove <name>");
		}
	}
	
	/**
	 * Starts a named countdown; the flow matches remove, and only the meaning of each code
	 * changes.
	 */
	private void start(Player player, String[] args) {
		if(args.length == 2) {
			String name = args[1];
			
			try {
				Countdown countdown = CountdownManager.getCountdown(name, countdownPlugin);
				
				if(countdown != null) {
					
					// Here 0 is reported as already running, with hints for stopping or pausing
					// instead.
					switch(CountdownManager.startCountdown(countdown, countdownPlugin)) {
					case(-1):
						player.sendMessage(ChatColor.DARK_RED
								+ "You are not allowed to interact with this countdown!");
						break;
					case(0):
						player.sendMessage(ChatColor.DARK_RED
								+ "The countdown " + ChatColor.GOLD + name + ChatColor.DARK_RED + " is already running!");
						player.sendMessage(ChatColor.RED
								+ "To stop the countdown use: "+ChatColor.WHITE+"/countdown stop " + name);
						player.sendMessage(ChatColor.RED
								+ "To pause the countdown use: "+ChatColor.WHITE+"/countdown pause " + name);
						break;
					case(1):						
						player.sendMessage(ChatColor.DARK_GREEN
								+ "The countdown called " + ChatColor.GOLD + name
								+ ChatColor.DARK_GREEN
								+ " has been successfully started!");
						break;
					}
				} else {
					player.sendMessage(ChatColor.DARK_RED
							+ "There is no countdown called "
							+ ChatColor.GOLD + name);
				}
			} catch (NotTheOwningPluginException e) {
				player.sendMessage(ChatColor.DARK_RED
						+ e.getMessage());
			}
		} else {
			player.sendMessage(ChatColor.RED + "Usage: /countdown start <name>");
		}
	}
	
	/**
	 * Stops a named countdown and reports the manager's result code.
	 */
	private void stop(Player player, String[] args) {
		if(args.length == 2) {
			String name = args[1];
			
			try {
				Countdown countdown = CountdownManager.getCountdown(name, countdownPlugin);
				
				if(countdown != null) {
					
					// Here 0 is reported as not running, so the reply suggests starting it.
					switch(CountdownManager.stopCountdown(countdown, countdownPlugin)) {
					case(-1):
						player.sendMessage(ChatColor.DARK_RED
								+ "You are not allowed to interact with this countdown!");
						break;
					case(0):
						player.sendMessage(ChatColor.DARK_RED
								+ "The countdown " + ChatColor.GOLD + name + ChatColor.DARK_RED + " is not running!");
						player.sendMessage(ChatColor.RED
							+ "To start the countdown use: "+ChatColor.WHITE+"/countdown start " + name);
						break;
					case(1):						
						player.sendMessage(ChatColor.DARK_GREEN
								+ "The countdown called " + ChatColor.GOLD + name
								+ ChatColor.DARK_GREEN
								+ " has been successfully stopped!");
						break;
					}
				} else {
					player.sendMessage(ChatColor.DARK_RED
							+ "There is no countdown called "
							+ ChatColor.GOLD + name);
				}
			} catch (NotTheOwningPluginException e) {
				player.sendMessage(ChatColor.DARK_RED
						+ e.getMessage());
			}
		} else {
			player.sendMessage(ChatColor.RED + "Usage: /countdown stop <name>");
		}
	}
	
	/**
	 * Pauses a named countdown and reports the manager's result code.
	 */
	private void pause(Player player, String[] args) {
		if(args.length == 2) {
			String name = args[1];
			
			try {
				Countdown countdown = CountdownManager.getCountdown(name, countdownPlugin);
				
				if(countdown != null) {
					
					// Pause has a fourth code: -2 means not running, while 0 means already paused.
					switch(CountdownManager.pauseCountdown(countdown, countdownPlugin)) {
					case(-2):
						player.sendMessage(ChatColor.DARK_RED
								+ "The countdown " + ChatColor.GOLD + name + ChatColor.DARK_RED + " is not running!");
						player.sendMessage(ChatColor.RED
							+ "To start the countdown use: "+ChatColor.WHITE+"/countdown start " + name);
						break;
					case(-1):
						player.sendMessage(ChatColor.DARK_RED
								+ "You are not allowed to interact with this countdown!");
						break;
					case(0):
						player.sendMessage(ChatColor.DARK_RED
								+ "The countdown " + ChatColor.GOLD + name + ChatColor.DARK_RED + " is already paused!");
						player.sendMessage(ChatColor.RED
								+ "To resume the countdown use: "+ChatColor.WHITE+"/countdown resume " + name);
						break;
					case(1):						
						player.sendMessage(ChatColor.DARK_GREEN
								+ "The countdown called " + ChatColor.GOLD + name
								+ ChatColor.DARK_GREEN
								+ " has been successfully paused!");
						break;
					}
				} else {
					player.sendMessage(ChatColor.DARK_RED
							+ "There is no countdown called "
							+ ChatColor.GOLD + name);
				}
			} catch (NotTheOwningPluginException e) {
				player.sendMessage(ChatColor.DARK_RED
						+ e.getMessage());
			}
		} else {
			player.sendMessage(ChatColor.RED + "Usage: /countdown pause <name>");
		}
	}
	
	/**
	 * Resumes a named countdown and reports the manager's result code.
	 */
	private void resume(Player player, String[] args) {
		if(args.length == 2) {
			String name = args[1];
			
			try {
				Countdown countdown = CountdownManager.getCountdown(name, countdownPlugin);
				
				if(countdown != null) {
					
					// Same four codes as pause, except 0 now means the countdown is not paused and
					// the reply suggests pausing it.
					switch(CountdownManager.resumeCountdown(countdown, countdownPlugin)) {
					case(-2):
						player.sendMessage(ChatColor.DARK_RED
								+ "The countdown " + ChatColor.GOLD + name + ChatColor.DARK_RED + " is not running!");
						player.sendMessage(ChatColor.RED
							+ "To start the countdown use: "+ChatColor.WHITE+"/countdown start " + name);
						break;
					case(-1):
						player.sendMessage(ChatColor.DARK_RED
								+ "You are not allowed to interact with this countdown!");
						break;
					case(0):
						player.sendMessage(ChatColor.DARK_RED
								+ "The countdown " + ChatColor.GOLD + name + ChatColor.DARK_RED + " is not paused!");
						player.sendMessage(ChatColor.RED
								+ "To pause the countdown use: "+ChatColor.WHITE+"/countdown pause " + name);
						break;
					case(1):						
						player.sendMessage(ChatColor.DARK_GREEN
								+ "The countdown called " + ChatColor.GOLD + name
								+ ChatColor.DARK_GREEN
								+ " has been successfully resumed!");
						break;
					}
				} else {
					player.sendMessage(ChatColor.DARK_RED
							+ "There is no countdown called "
							+ ChatColor.GOLD + name);
				}
			} catch (NotTheOwningPluginException e) {
				player.sendMessage(ChatColor.DARK_RED
						+ e.getMessage());
			}
		} else {
			player.sendMessage(ChatColor.RED + "Usage: /countdown resume <name>");
		}
	}
}
