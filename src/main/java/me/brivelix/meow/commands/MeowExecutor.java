/*
 * Handles the direct meow: after a permission check, an empty-argument hint and a per-sender
 * cooldown, it finds the player named in the first argument, sends them a chat line and sound,
 * echoes the sender, and records the sender as the target's reply partner. State is shared through
 * the plugin: the cooldown map of last-use times, the meowBlocker set of muted players, and the
 * meowBack map that the reply command reads.
 */
package me.brivelix.meow.commands;

import me.brivelix.meow.Meow;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.kitteh.vanish.staticaccess.VanishNotLoadedException;

public class MeowExecutor implements CommandExecutor {
	private Meow plugin;

	public MeowExecutor(Meow plugin) {
		this.plugin = plugin;
	}

	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {

		// Permission to use command
		if (!sender.hasPermission("Meow." + command.getName())) {
			sender.sendMessage(ChatColor.GREEN + plugin._Prefix
					+ ChatColor.DARK_RED + plugin._NoPerm + command.getName()
					+ ".");
			return true;
		}

		// Show usage of commands if no arguments
		if (args.length == 0) {
			sender.sendMessage(ChatColor.GREEN + plugin._Prefix
					+ ChatColor.LIGHT_PURPLE + plugin._HelpToSee);
			return true;
		}

		// Cooldown check
		if (!sender.hasPermission("Meow.nocool")) {
			if (plugin.cooldown.containsKey(sender.getName())) {
				Long last_use = plugin.cooldown.get(sender.getName());
				Long diff = System.currentTimeMillis() - last_use;
				// With cooldownInSeconds 5 and 2300 ms since the last use, diff / 1000 is 2 by
				// integer division, so the sender is told 3 seconds remain; at exactly 5000 ms the
				// check still blocks and shows 0.
				if (diff <= plugin.cooldownInSeconds * 1000) {
					sender.sendMessage(ChatColor.GREEN
							+ plugin._Prefix
							+ ChatColor.DARK_RED
							+ plugin._PleaseWait
							+ Long.toString(
									plugin.cooldownInSeconds
											- (diff / 1000))
							+ " " + plugin._SecondToUse);
					return true;
				}
			}
			// The timestamp is stored before the target is looked up, so an unknown or offline
			// name still starts the cooldown.
			plugin.cooldown.put(sender.getName(), System.currentTimeMillis());
		}

		Player p = Bukkit.getPlayerExact(args[0]);
		Boolean vanished = false;
		// A missing vanish plugin counts as not vanished, and a vanished target gets the same
		// not-found reply as an offline one.
		try {
			if (p != null)
				vanished = plugin.PlayerVanished(p.getName());
		} catch (VanishNotLoadedException e) {
			vanished = false;
		}

		// Check if target is online then send message
		if (p != null && p.isOnline() && vanished != true) {
			if (sender.getName().equalsIgnoreCase(args[0])) {
				sender.sendMessage(ChatColor.GREEN + plugin._Prefix
						+ ChatColor.RED + plugin._SelfMeow);
				return true;
			}
			// Words after the name are joined with a trailing space, e.g. Bob hi there gives ": hi
			// there "; a name alone leaves out empty, so no colon is shown.
			String out = "";
			if (args.length > 1) {
				out = ": ";
				for (int i = 1; i < args.length; i++) {
					out = out + args[i] + " ";
				}
			}
			// If MeowBlocker have him in it dont disturb him with Meow sound
			if (!plugin.meowBlocker.contains(p.getName()))
				p.playSound(p.getLocation(), plugin.MeowSound, 1, 0);
			p.sendMessage(ChatColor.GREEN + plugin._Prefix + "from "
					+ ChatColor.LIGHT_PURPLE + sender.getName()
					+ ChatColor.GREEN + out);
			sender.sendMessage(ChatColor.GREEN + plugin._Prefix
					+ ChatColor.DARK_GREEN + "to " + ChatColor.DARK_PURPLE
					+ p.getName() + ChatColor.DARK_GREEN + out);
			// Both branches end by making the sender the target's reply partner; the first only
			// skips clearing the sender's own entry when there is none.
			if (plugin.meowBack.get(sender.getName()) == null) {
				plugin.meowBack.put(p.getName(), sender.getName());
			} else {
				plugin.meowBack.remove(sender.getName());
				plugin.meowBack.put(p.getName(), sender.getName());
			}
			return true;
		} else {
			sender.sendMessage(ChatColor.GREEN + plugin._Prefix
					+ ChatColor.RED + plugin._PlayerNotFound);
			return true;
		}
	}
}
