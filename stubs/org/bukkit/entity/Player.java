package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

// Stand-in for Bukkit's Player: a player of the stand-in server, who prints what reaches him.
public class Player implements CommandSender {

	private final String name;
	// Permission defaults from plugin.yml: true, false, op or not op.
	private final Map<String, String> defaults;
	// Nodes given to (true) or taken from (false) this player.
	public final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
	public boolean op;
	public boolean online = true;

	public Player(String name, Map<String, String> defaults) {
		this.name = name;
		this.defaults = defaults;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message.replace('\u00a7', '&'));
	}

	public boolean hasPermission(String node) {
		if (permissions.containsKey(node)) {
			return permissions.get(node);
		}
		String value = defaults.get(node);
		if (value == null || value.equals("op")) {
			return op;
		}
		return value.equals("not op") ? !op : Boolean.parseBoolean(value);
	}

	public boolean isOp() {
		return op;
	}

	public boolean isOnline() {
		return online;
	}

	// The stand-in server has no damage, so nobody dies.
	public boolean isDead() {
		return false;
	}

	public Location getLocation() {
		return new Location();
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		// Location, volume and pitch are ignored.
		System.out.println("[sound " + name + "] " + sound);
	}
}
