package org.kitteh.vanish.staticaccess;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.plugin.java.JavaPlugin;

// Stand-in for the VanishNoPacket plugin: the stand-in server loads it under that name, and it
// keeps which players are vanished.
public class VanishPlugin extends JavaPlugin {

	private final Set<String> vanished = new HashSet<String>();

	public void onEnable() {
		VanishNoPacket.plugin = this;
	}

	public void onDisable() {
		VanishNoPacket.plugin = null;
	}

	// Vanishes the player, or shows him again; answers whether he is now vanished.
	public boolean toggleVanish(String name) {
		return vanished.remove(name) ? false : vanished.add(name);
	}

	public boolean isVanished(String name) {
		return vanished.contains(name);
	}
}
