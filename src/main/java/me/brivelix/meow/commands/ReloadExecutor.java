/*
 * Reloads config.yml from disk and then calls LoadConfigs, after checking the Meow.<command>
 * permission.
 */
package me.brivelix.meow.commands;

import me.brivelix.meow.Meow;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadExecutor implements CommandExecutor {
	private Meow plugin;

	public ReloadExecutor(Meow plugin) {
        this.plugin = plugin;
    }
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		// Permission to use command
		if (!sender.hasPermission("Meow." + command.getName())) {
			sender.sendMessage(ChatColor.GREEN + plugin._Prefix + ChatColor.DARK_RED + plugin._NoPerm + command.getName() + ".");
			return true;
		}
		
		// reloadConfig replaces the cached configuration first, so LoadConfigs runs against the
		// freshly loaded file.
		plugin.reloadConfig();
		plugin.LoadConfigs();
		
		sender.sendMessage(ChatColor.GOLD + plugin._Prefix + ChatColor.LIGHT_PURPLE + plugin._ConfReloaded);
		
		return true;
	}
}
