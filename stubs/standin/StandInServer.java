/*
 * Plays lines as players and console on the calling thread, and chat events fire there too, unlike
 * Bukkit, which fires AsyncPlayerChatEvent from chat threads.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.kitteh.vanish.staticaccess.VanishPlugin;
import org.yaml.snakeyaml.Yaml;

// The stand-in server: loads Meow from its plugin.yml and the VanishNoPacket stand-in, then
// plays the lines of standard input as players and console (see README.md).
public class StandInServer implements Server {

	private final File root;
	private final Map<String, Player> online = new LinkedHashMap<String, Player>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Map<String, String> permissionDefaults = new HashMap<String, String>();
	private final PluginManager pluginManager = new PluginManager();
	private VanishPlugin vanish;
	private JavaPlugin plugin;

	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			System.out.println("[console] " + message.replace('\u00a7', '&'));
		}

		public boolean hasPermission(String node) {
			return true;
		}

		public boolean isOp() {
			return true;
		}
	};

	public StandInServer(File root, boolean withVanish) {
		this.root = root;
		if (withVanish) {
			vanish = new VanishPlugin();
		}
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."), true);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			server.type(line);
		}
		server.stop();
	}

	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Bukkit.setServer(this);
		Map<String, Object> yaml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		for (Map.Entry<String, Map<String, Object>> entry : ((Map<String, Map<String, Object>>) yaml.get("commands")).entrySet()) {
			PluginCommand command = new PluginCommand(entry.getKey());
			commands.put(entry.getKey(), command);
			if (entry.getValue() != null && entry.getValue().get("aliases") != null) {
				for (Object alias : (List<Object>) entry.getValue().get("aliases")) {
					commands.put(alias.toString(), command);
				}
			}
		}
		if (yaml.get("permissions") != null) {
			for (Map.Entry<String, Map<String, Object>> entry : ((Map<String, Map<String, Object>>) yaml.get("permissions")).entrySet()) {
				permissionDefaults.put(entry.getKey(), String.valueOf(entry.getValue().get("default")));
			}
		}
		File plugins = new File(root, "plugins");
		if (vanish != null) {
			vanish.init(this, null, new File(plugins, "VanishNoPacket"));
			pluginManager.addPlugin("VanishNoPacket", vanish);
			vanish.onEnable();
		}
		plugin = (JavaPlugin) Class.forName((String) yaml.get("main")).newInstance();
		plugin.init(this, new PluginDescriptionFile(yaml), new File(plugins, (String) yaml.get("name")));
		pluginManager.addPlugin((String) yaml.get("name"), plugin);
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
		if (vanish != null) {
			vanish.onDisable();
		}
	}

	// One line of input: join, quit, op, vanish, a player's command or chat, or a console command.
	public void type(String line) throws Exception {
		String[] words = line.trim().split("\\s+", 2);
		String rest = words.length > 1 ? words[1] : "";
		Player player = online.get(rest);
		if (words[0].startsWith("/")) {
			dispatch(console, line.trim().substring(1));
		} else if (words[0].equals("join")) {
			player = new Player(rest, permissionDefaults);
			online.put(rest, player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("vanish")) {
			System.out.println(vanish == null ? "VanishNoPacket is not loaded" : "[vanish] " + rest + " " + vanish.toggleVanish(rest));
		} else if (words[0].equals("quit") && player != null) {
			player.online = false;
			online.remove(rest);
		} else if (words[0].equals("op") && player != null) {
			player.op = true;
		} else if (online.containsKey(words[0])) {
			player = online.get(words[0]);
			if (rest.startsWith("/")) {
				dispatch(player, rest.substring(1));
			} else {
				AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(rest);
				pluginManager.callEvent(event);
				System.out.println("[chat] " + player.getName() + ": " + event.getMessage().replace('\u00a7', '&'));
			}
		} else if (!line.trim().isEmpty()) {
			System.out.println("No such player or command: " + line);
		}
	}

	private void dispatch(CommandSender sender, String text) {
		String[] words = text.split("\\s+");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: /" + words[0]);
			return;
		}
		try {
			// Runs the executor without checking a permission set on the command in plugin.yml,
			// and ignores a false result; Bukkit's PluginCommand checks the permission first and
			// sends the usage text on false.
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred in /" + words[0] + ": " + e);
		}
	}

	public Collection<Player> getOnlinePlayers() {
		return online.values();
	}

	public Player getPlayerExact(String name) {
		return online.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Looks the name up exactly as given, unlike Bukkit, which lowercases it.
	 */
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}
}
