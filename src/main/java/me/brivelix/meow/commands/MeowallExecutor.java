package me.brivelix.meow.commands;

import me.brivelix.meow.Meow;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /meowall: sends a chat message and sound to every other online player and records the
 * sender as their reply target.
 */
public class MeowallExecutor implements CommandExecutor {
	private Meow plugin;

	public MeowallExecutor(Meow plugin) {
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

		// Cooldown check; this command does not set the cooldown itself
		if (!sender.hasPermission("Meow.nocool")) {
			if (plugin.cooldown.containsKey(sender.getName())) {
				Long last_use = plugin.cooldown.get(sender.getName());
				Long diff = System.currentTimeMillis() - last_use;
				// Reads the shared cooldown map but never writes it, so /meowall alone can be
				// repeated freely.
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

		String out = "";
		// Unlike /meow, every argument is message text, since there is no target name.
		if (args.length > 0) {
			out = ": ";
			for (int i = 0; i < args.length; i++) {
				out = out + args[i] + " ";
			}
		}
		// Copied to an array first so the loop works on a snapshot of the online players.
		Object[] onlinePlayers = plugin.getServer().getOnlinePlayers().toArray();
		for (Object object : onlinePlayers) {
			Player p = Bukkit.getPlayerExact(((Player) object).getName());
			if (p != null && p.isOnline()) {
				// Everyone but the sender is meowed.
				if (!sender.getName().equals(p.getName())) {
					// If MeowBlocker have him in it dont disturb him with Meow sound..
					if (!plugin.meowBlocker.contains(p.getName()))
						p.playSound(p.getLocation(), plugin.MeowSound, 1, 0);
					p.sendMessage(ChatColor.GREEN + plugin._Prefix + "from "
							+ ChatColor.LIGHT_PURPLE + sender.getName()
							+ ChatColor.GREEN + out);
					// Each recipient's reply target becomes the sender, so /rmeow from any of them
					// answers this sender.
					if (plugin.meowBack.get(sender.getName()) == null) {
						plugin.meowBack.put(p.getName(), sender.getName());
					} else {
						plugin.meowBack.remove(sender.getName());
						plugin.meowBack.put(p.getName(), sender.getName());
					}
				}
			}
		}
		sender.sendMessage(ChatColor.GREEN + plugin._Prefix
				+ ChatColor.DARK_GREEN + plugin._YouMeowEvery + ": "
				+ ChatColor.GREEN + out);
		return true;
	}
}
