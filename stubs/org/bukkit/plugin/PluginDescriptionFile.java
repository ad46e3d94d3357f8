package org.bukkit.plugin;

import java.util.Map;

// Stand-in for Bukkit's PluginDescriptionFile: the plugin.yml the server read.
public class PluginDescriptionFile {

	private final Map<String, Object> yaml;

	public PluginDescriptionFile(Map<String, Object> yaml) {
		this.yaml = yaml;
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}
}
