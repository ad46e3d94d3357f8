/*
 * Prints the help listing: a credit and version line, then one line per command, each followed by
 * its configured description text. It checks Meow.meow whichever alias ran it, while the denial
 * message names the command actually typed.
 */
package me.brivelix.meow.commands;

import me.brivelix.meow.Meow;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class MeowhelpExecutor implements CommandExecutor {
	private Meow plugin;

	public MeowhelpExecutor(Meow plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		
		// Permission to use command
		if (!sender.hasPermission("Meow.meow")) {
			sender.sendMessage(ChatColor.GREEN + plugin._Prefix + ChatColor.DARK_RED+ plugin._NoPerm + command.getName()+ ".");
			return true;
		}
		
		// The version comes from the plugin's description file, not from config.yml.
		sender.sendMessage(ChatColor.GREEN + plugin._Prefix + ChatColor.DARK_GREEN + plugin._PluginBy + ChatColor.LIGHT_PURPLE + "CatCoder" + ChatColor.GOLD +"  -  Version:" + plugin.getDescription().getVersion());
		sender.sendMessage(ChatColor.GREEN + plugin._Prefix + ChatColor.LIGHT_PURPLE + "/meow [Player] <message> " + ChatColor.DARK_PURPLE + plugin._SendaMeow);
		sender.sendMessage(ChatColor.GREEN + plugin._Prefix + ChatColor.LIGHT_PURPLE + "{/rm,/rmeow} <message> " + ChatColor.DARK_PURPLE + plugin._ReplyToMeow);
		sender.sendMessage(ChatColor.GREEN + plugin._Prefix + ChatColor.LIGHT_PURPLE + "/meowstop " + ChatColor.DARK_PURPLE + plugin._SoundToggle);
		// The broadcast and reload entries show only to senders holding Meow.server and
		// Meow.reload respectively, so ordinary players see a shorter list.
		if (sender.hasPermission("Meow.server")) {
			sender.sendMessage(ChatColor.GREEN + plugin._Prefix + ChatColor.LIGHT_PURPLE + "/meowall " + ChatColor.DARK_PURPLE + plugin._SendEverybody);
		}
		if(sender.hasPermission("Meow.reload")) {
			sender.sendMessage(ChatColor.GREEN + plugin._Prefix + ChatColor.LIGHT_PURPLE + "{/meowreload,/mload} " + ChatColor.DARK_PURPLE + plugin._ConfReload);
		}
		return true;
	}
}
