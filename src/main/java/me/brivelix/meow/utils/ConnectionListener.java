package me.brivelix.meow.utils;

import me.brivelix.meow.Meow;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.kitteh.vanish.staticaccess.VanishNotLoadedException;

/**
 * Listener class for player join events
 */

public class ConnectionListener implements Listener {

	private Meow plugin;

	/**
	 * Constructor for class ConnectionListener
	 * 
	 * @param instance the plugin instance
	 */
	public ConnectionListener(Meow instance) {
		plugin = instance;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * Handler for the PlayerJoinEvent
	 * 
	 * Plays the join sound to the other online players unless the joining player is vanished
	 * 
	 * @param event
	 */
	@SuppressWarnings("deprecation")
	@EventHandler
	public void PlayerJoining(PlayerJoinEvent event) {
		for (Player p: plugin.getServer().getOnlinePlayers()) {
			Boolean targetVanished = false;
			try {
				targetVanished = plugin.PlayerVanished(event.getPlayer().getName());
			} catch (VanishNotLoadedException e) {
			}
			// Vanish status is checked per online player but only concerns the joiner, so a
			// vanished join ends the loop before anyone hears the sound.
			if (targetVanished) return;
			// The joiner and dead or offline players are skipped.
			if (p == event.getPlayer() || p == null || !p.isOnline() || p.isDead()) continue;
			// Volume 1 and pitch 0 are passed to every listener.
			if (plugin.JoinSound != null) p.playSound(p.getLocation(), plugin.JoinSound, 1, 0);
			else System.out.println("[MEOW] --> EVENT --> PlayerJoinEvent --> JOINSOUND IS NULL");
		
		}
	}
			
}
