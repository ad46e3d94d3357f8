/*
 * Keeps only top-level keys: a dotted key is one flat key here, unlike Bukkit, which reads it as a
 * path into nested sections.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// Stand-in for Bukkit's FileConfiguration: the top-level keys of a YAML file.
public class FileConfiguration {

	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public String getString(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	public int getInt(String key) {
		Object value = values.get(key);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(values.get(key));
	}

	public List<String> getStringList(String key) {
		ArrayList<String> list = new ArrayList<String>();
		if (values.get(key) instanceof List) {
			for (Object value : (List<?>) values.get(key)) {
				list.add(String.valueOf(value));
			}
		}
		return list;
	}

	public void set(String key, Object value) {
		values.put(key, value);
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Writer writer = new FileWriter(file);
		try {
			new Yaml(options).dump(values, writer);
		} finally {
			writer.close();
		}
	}
}
