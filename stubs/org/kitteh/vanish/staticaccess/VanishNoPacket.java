package org.kitteh.vanish.staticaccess;

// Stand-in for VanishNoPacket's static access: answers from the loaded VanishPlugin stand-in.
public final class VanishNoPacket {

	static VanishPlugin plugin;

	public static boolean isVanished(String name) throws VanishNotLoadedException {
		if (plugin == null) {
			throw new VanishNotLoadedException();
		}
		return plugin.isVanished(name);
	}
}
