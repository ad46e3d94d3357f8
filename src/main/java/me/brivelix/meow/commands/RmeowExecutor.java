/*
 * Replies to whoever last meowed the sender: it looks up the sender's name in the plugin's
 * meowBack map, delivers a chat line and sound to that player, then makes the sender the target's
 * reply partner so the exchange can continue. Cooldown checking and setting apply only while the
 * rMeowCooldown flag is true, and use the same cooldown map as the direct meow command.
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

public class RmeowExecutor implements CommandExecutor {
	private Meow plugin;

	public RmeowExecutor(Meow plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		
		// Permission to use command
		if (!sender.hasPermission("Meow.meow")) {
			sender.sendMessage(ChatColor.GREEN + plugin._Prefix
					+ ChatColor.DARK_RED + plugin._NoPerm + command.getName()
					+ ".");
			return true;
		}

		String out = "";
		// Cooldown check
		if (plugin.getConfig().getBoolean("rMeowCooldown"))
			if (!sender.hasPermission("Meow.nocool")) {
				if (plugin.cooldown.containsKey(sender.getName())) {
					Long last_use = plugin.cooldown.get(sender.getName());
					Long diff = System.currentTimeMillis() - last_use;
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
			}
		// Every argument is message text, since the target comes from meowBack; hi alone gives ":
		// hi ".
		if (args.length > 0) {
			out = ": ";
			for (int i = 0; i < args.length; i++) {
				out = out + args[i] + " ";
			}
		}
		// The console is never meowed, so it gets CANTFINDMEOW like any sender with no target.
		String targetName = plugin.meowBack.get(sender.getName());
		if (targetName != null) {
			Player target = Bukkit.getPlayerExact(targetName);

			Boolean vanished = false;
			try {
				if (target != null)
					vanished = plugin.PlayerVanished(target.getName());
			} catch (VanishNotLoadedException e) {
				vanished = false; // Dont care.
			}

			// A vanished and a logged-off partner are treated alike: the sender is told the player
			// is not online and the entry is dropped, so the next reply reports there is no meow
			// to answer.
			if (target != null && vanished != true) {
				// If MeowBlocker have him in it dont disturb him with Meow
				// sound..
				if (!plugin.meowBlocker.contains(target.getName()))
					target.playSound(target.getLocation(), plugin.MeowSound, 1,
							0);
				target.sendMessage(ChatColor.GREEN + plugin._Prefix + ChatColor.LIGHT_PURPLE + sender.getName() + ChatColor.GREEN + " "+ plugin._GotMeowdBack + out);
				sender.sendMessage(ChatColor.GREEN + plugin._Prefix
						+ ChatColor.DARK_GREEN + plugin._MeowdBack
						+ ChatColor.DARK_PURPLE + target.getName()
						+ ChatColor.DARK_GREEN + out);
				// Set cooldown
				if (plugin.getConfig().getBoolean("rMeowCooldown")) {
					// Besides Meow.nocool holders, operators are never stamped here.
					if (!sender.hasPermission("Meow.nocool") && !sender.isOp())
						plugin.cooldown.put(sender.getName(),System.currentTimeMillis());
				}
				
				// Clears the sender's own entry, just used, and points the target's replies back
				// at the sender.
				if (plugin.meowBack.get(sender.getName()) == null) {
					plugin.meowBack.put(target.getName(), sender.getName());
				} else {
					plugin.meowBack.remove(sender.getName());
					plugin.meowBack.put(target.getName(), sender.getName());
				}
			} else {
				sender.sendMessage(ChatColor.GREEN + plugin._Prefix
						+ ChatColor.RED + plugin._PnotOnline);
				plugin.meowBack.remove(sender.getName());
			}
		} else {
			sender.sendMessage(ChatColor.GREEN + plugin._Prefix
					+ ChatColor.RED + plugin._CantFindMeow);
		}

		return true;
	}
}
