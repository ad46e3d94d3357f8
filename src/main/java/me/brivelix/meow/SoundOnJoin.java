/*
 * Plays the plugin's join sound to every online player when someone joins, throttled per player
 * name by remembering when the sound last fired for that name.
 */
package me.brivelix.meow;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class SoundOnJoin implements Listener {

	public static Meow plugin;

	public SoundOnJoin(Meow instance) {
		plugin = instance;
	}

	/**
	 * Maps player name to the time the sound last played for it; a name is only ever replaced, so
	 * it stays tracked after logout.
	 */
	private HashMap<String, Long> JoinCD = new HashMap<String, Long>();

	@EventHandler
	public void PlayerJoining(final PlayerJoinEvent event) {
		if(!this.JoinCD.containsKey(event.getPlayer().getName())) {
			this.JoinCD.put(event.getPlayer().getName(), System.currentTimeMillis());
			for(final Player p : plugin.getServer().getOnlinePlayers()) {
				p.playSound(p.getLocation(), plugin.JoinSound, 1.0f, 0);
			}
			return;
		}else {
			Long lastUse = JoinCD.get(event.getPlayer().getName());
			// Example: a rejoin 100000 ms after the stored time is below 150000, so nothing plays
			// and the stored time stays.
			Long diff = System.currentTimeMillis() - lastUse;
			// the join sound plays again for the same player only after 2.5 minutes
			if(diff >= 2500*60) {
				JoinCD.remove(event.getPlayer().getName());
				for(final Player p : plugin.getServer().getOnlinePlayers()) {
					p.playSound(p.getLocation(), plugin.JoinSound, 1.0f, 0);
				}
				this.JoinCD.put(event.getPlayer().getName(), System.currentTimeMillis());
			}
		}
	}
}
