package org.mcstats;

import java.io.File;
import java.io.IOException;

import org.bukkit.plugin.Plugin;

// Stand-in for MetricsLite: its statistics server is not to be had here, so start() sends nothing.
public class MetricsLite {

	// Keeps its settings beside the plugins' folders, and fails if that folder cannot be made.
	public MetricsLite(Plugin plugin) throws IOException {
		File folder = new File(plugin.getDataFolder().getParentFile(), "PluginMetrics");
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("Cannot create " + folder);
		}
	}

	public boolean start() {
		System.out.println("[MetricsLite] started; this stand-in sends no statistics");
		return true;
	}
}
