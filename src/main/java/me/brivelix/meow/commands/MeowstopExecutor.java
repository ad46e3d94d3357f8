/*
 * Toggles whether the sending player hears the meow sound by adding or removing their name in the
 * plugin's shared meowBlocker set, which the meow, broadcast and reply commands check before
 * playing sound; chat lines are still delivered.
 */
package me.brivelix.meow.commands;

import me.brivelix.meow.Meow;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MeowstopExecutor implements CommandExecutor {
	private Meow plugin;

	public MeowstopExecutor(Meow plugin) {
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
		
		// The console has no name to mute, so it gets a line on standard output instead of a chat
		// reply.
		if(!(sender instanceof Player)) {
			System.out.println(ChatColor.GREEN + plugin._Prefix + ChatColor.DARK_RED + " This command cannot be runned from console.");
			return true;
		} else {
			if (!plugin.meowBlocker.contains(sender.getName())) {
				plugin.meowBlocker.add(sender.getName());
				sender.sendMessage(ChatColor.GREEN + plugin._Prefix+ ChatColor.DARK_GREEN + plugin._SoundDisabled);
				return true;
			} else {
				plugin.meowBlocker.remove(sender.getName());
				sender.sendMessage(ChatColor.GREEN + plugin._Prefix+ ChatColor.DARK_GREEN + plugin._SoundEnabled);
				return true;
			}
		}
	}
}
