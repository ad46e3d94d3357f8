/*
 * Highlights online players' exact names in chat by underlining them in green, unless the named
 * player is vanished. Each highlight resets formatting and then restores the last colour of that
 * player's display name.
 */
package me.brivelix.meow.utils;

import me.brivelix.meow.Meow;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.kitteh.vanish.staticaccess.VanishNotLoadedException;

public class ChatListener implements Listener {
	
	private Meow plugin;
	
	public ChatListener(Meow plugin) {
		this.plugin = plugin;
		this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e) {
				
		String msg = e.getMessage();
		// Splitting on single whitespace characters keeps empty tokens, so runs of spaces survive
		// the rejoin, but tabs become spaces.
		String[] mArgs = msg.split("\\s");
		String finalMessage = "";
		
		for (int i=0; i < mArgs.length; i++) {
			Player player = Bukkit.getServer().getPlayerExact(mArgs[i]);
			if (player != null) {
				// If the vanish plugin is not loaded, the exception is ignored and the player
				// counts as visible.
				Boolean targetVanished = false;
				try {
					targetVanished = plugin.PlayerVanished(player.getName());
				} catch (VanishNotLoadedException e1) {
				}
				if (!targetVanished) {
					mArgs[i] = ChatColor.UNDERLINE.toString() + ChatColor.GREEN + player.getName() + ChatColor.RESET + ChatColor.getLastColors(player.getDisplayName());
				}
			}
			
			finalMessage += " " + mArgs[i];
		}
				
		// Drops the space added before the first token.
		e.setMessage(finalMessage.substring(1));
	}
	
}
