package org.bukkit;

import org.bukkit.entity.Player;

// Stand-in for Bukkit's static access to the server; the stand-in server sets itself here.
public final class Bukkit {

	private static Server server;

	public static void setServer(Server server) {
		// Bukkit refuses a second server; this overwrites.
		Bukkit.server = server;
	}

	public static Server getServer() {
		return server;
	}

	public static Player getPlayerExact(String name) {
		return server.getPlayerExact(name);
	}
}
