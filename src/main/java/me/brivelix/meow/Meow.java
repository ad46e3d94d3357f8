/*
 * Runs a Bukkit plugin that, on enable, creates its data folder, copies the default config.yml,
 * language.yml and blockers.yml when they are absent, binds six commands to executors and,
 * depending on config switches, creates the join and chat listeners. Each executor and listener is
 * given this instance, so the public maps, the blocker list, the message strings and the chosen
 * sounds act as state shared through it. LoadConfigs fills that state, and onEnable must call it
 * before printing _Prefix or checking for VanishNoPacket. On disable, the in-memory blocker list
 * is written back to blockers.yml.
 */
package me.brivelix.meow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import me.brivelix.meow.commands.MeowExecutor;
import me.brivelix.meow.commands.MeowallExecutor;
import me.brivelix.meow.commands.MeowhelpExecutor;
import me.brivelix.meow.commands.MeowstopExecutor;
import me.brivelix.meow.commands.ReloadExecutor;
import me.brivelix.meow.commands.RmeowExecutor;
import me.brivelix.meow.utils.ChatListener;
import me.brivelix.meow.utils.ConnectionListener;

import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.kitteh.vanish.staticaccess.VanishNoPacket;
import org.kitteh.vanish.staticaccess.VanishNotLoadedException;
import org.mcstats.MetricsLite;

public class Meow extends JavaPlugin {

	public HashMap<String, Long> cooldown = new HashMap<String, Long>();
	public HashMap<String, String> meowBack = new HashMap<String, String>();
	/**
	 * LoadConfigs replaces this list with a new one rather than clearing it, so code should read
	 * it through this field instead of keeping its own reference.
	 */
	public ArrayList<String> meowBlocker = new ArrayList<String>();

	private File LanguageFile;
	private File BlockerFile;

	private FileConfiguration LanguageFileConfig;
	private FileConfiguration BlockerFileConfig;

	/**
	 * Read from CooldownInSeconds on every LoadConfigs call; Bukkit's getInt gives 0 when the key
	 * is missing.
	 */
	public Integer cooldownInSeconds;

	/**
	 * Set only in onEnable, after LoadConfigs, so a later LoadConfigs call never changes it.
	 */
	public Boolean vanishPlugin = false;

	/**
	 * These two defaults hold until LoadConfigs picks a sound; JoinSound is reassigned only when
	 * SoundOnJoin is true.
	 */
	public Sound MeowSound = Sound.CAT_MEOW;
	public Sound JoinSound = Sound.CHICKEN_EGG_POP;

	/**
	 * The sounds that the ReplaceMeowWith and SoundToPlay config values can choose from.
	 */
	public Sound CatMeowSound = Sound.CAT_MEOW;
	public Sound EggPop = Sound.CHICKEN_EGG_POP;
	public Sound TeleportSound = Sound.ENDERMAN_TELEPORT;
	public Sound ExplodeSound = Sound.EXPLODE;
	public Sound PlongSound = Sound.NOTE_PLING;
	public Sound OinkSound = Sound.PIG_IDLE;
	public Sound BarkSound = Sound.WOLF_BARK;
	public Sound HowlSound = Sound.WOLF_HOWL;
	public Sound ZombieSound = Sound.ZOMBIE_IDLE;
	public Sound GhastSound = Sound.GHAST_MOAN;

	/**
	 * LoadConfigs reads each string from the language.yml key with the same name minus the
	 * underscore; a missing key leaves the field null.
	 */
	public String _Prefix, _MoewdBy, _YouMeowd, _PnotOnline, _SelfMeow, _SoundEnabled,
			_SoundDisabled, _SecondToUse, _PleaseWait, _AsLoaded, _Asunloaded,
			_HelpToSee, _PlayerNotFound, _NoPerm, _CantFindMeow,
			_EverbodyMoewd, _YouMeowEvery, _ConfReloaded, _ConfReload,
			_SendEverybody, _SoundToggle, _SendaMeow, _ReplyToMeow,_PluginBy,
			_GotMeowdBack, _MeowdBack, _MBDisabled, _PlayerListFailed, _JoinDisabled, _MSDisabled, _MTuse, _SendaTell;

	public void onEnable() {

		// The data folder must exist before the files below are copied into it.
		getDataFolder().mkdirs();

		// Writes the bundled config.yml only when none exists, so an edited config is kept.
		saveDefaultConfig();

		//Generate Files (language.yml, blockers.yml)
		LanguageFile = new File(getDataFolder(), "language.yml");
		// Copies from the jar only when the file is absent, so a server's edited language file is
		// never replaced.
		if (!LanguageFile.exists()) {
			saveResource("language.yml", false);
		}

		BlockerFile = new File(getDataFolder(), "blockers.yml");
		if (!BlockerFile.exists()) {
			saveResource("blockers.yml", false);
		}

		//Where the ExecutorClasses are getting called, and than assigned to a command
		getCommand("meow").setExecutor(new MeowExecutor(this));
		// getCommand returns null for a command not declared in plugin.yml, which would make this
		// line fail.
		getCommand("rmeow").setExecutor(new RmeowExecutor(this));
		getCommand("meowall").setExecutor(new MeowallExecutor(this));
		getCommand("meowhelp").setExecutor(new MeowhelpExecutor(this));
		getCommand("meowstop").setExecutor(new MeowstopExecutor(this));
		getCommand("meowreload").setExecutor(new ReloadExecutor(this));

		// The listener choice is made once at enable; a later LoadConfigs call neither adds nor
		// removes these listeners.
		if(getConfig().getBoolean("SoundOnJoin")){
			//Calling out the ConnectionListener
			new ConnectionListener(this);
		}

		if(getConfig().getBoolean("OnlinePlayerChecker")){
			//Calling out the ChatListenerClass, which checks if the player is on-line
			new ChatListener (this);
		}

		//Loading up the Config
		LoadConfigs();
		// Both the config switch and an installed VanishNoPacket plugin are needed for the flag to
		// be true.
		if (getConfig().getBoolean("UseVanishNoPacket")
				&& getServer().getPluginManager().getPlugin("VanishNoPacket") != null) {
			vanishPlugin = true;
		}
		//Console notification
		System.out.println(_Prefix + " Enabled!");

	}


	public void onDisable() {
		// Writes the blocker list as it is held in memory; an IOException is ignored so
		// disabling still finishes.
		SaveConf();
		//Console notification
		System.out.println(_Prefix + " " + "Disabled");

	}

	/**
	 * Needs BlockerFileConfig to be loaded; it stores the list under Blockers and rewrites the
	 * whole file.
	 */
	private void SaveConf() {
		try {
			this.BlockerFileConfig.set("Blockers", meowBlocker);
			this.BlockerFileConfig.save(BlockerFile);
		} catch (IOException e) {
		}

	}

	/**
	 * Loads, in this order, the language file, the blocker file, the cooldown, every message, the
	 * two sounds and, if enabled, metrics; the sound and metrics steps print _Prefix, so the
	 * messages have to be loaded first.
	 */
	public void LoadConfigs() {

		// get the config
		LanguageFileConfig = YamlConfiguration.loadConfiguration(LanguageFile);
		// On a reload the blocker list is saved first, so mutes made since the start are kept.
		if (BlockerFileConfig != null)
			SaveConf();
		// Loading after the save means the list read back matches what was just written.
		BlockerFileConfig = YamlConfiguration.loadConfiguration(BlockerFile);


		this.cooldownInSeconds = getConfig().getInt("CooldownInSeconds");

		this.meowBlocker = (ArrayList<String>) BlockerFileConfig
				.getStringList("Blockers");

		// language.yml things bellow:
		this._Prefix = LanguageFileConfig.getString("Prefix");
		this._MoewdBy = LanguageFileConfig.getString("MoewdBy");
		this._YouMeowd = LanguageFileConfig.getString("YouMeowd");
		this._PnotOnline = LanguageFileConfig.getString("PnotOnline");
		this._SelfMeow = LanguageFileConfig.getString("SelfMeow");
		this._SoundEnabled = LanguageFileConfig.getString("SoundEnabled");
		this._SoundDisabled = LanguageFileConfig.getString("SoundDisabled");
		this._SecondToUse = LanguageFileConfig.getString("SecondToUse");
		this._PleaseWait = LanguageFileConfig.getString("PleaseWait");
		this._AsLoaded = LanguageFileConfig.getString("AsLoaded");
		this._Asunloaded = LanguageFileConfig.getString("Asunloaded");
		this._HelpToSee = LanguageFileConfig.getString("HelpToSee");
		this._PlayerNotFound = LanguageFileConfig.getString("PlayerNotFound");
		this._NoPerm = LanguageFileConfig.getString("NoPerm");
		this._CantFindMeow = LanguageFileConfig.getString("CantFindMeow");
		this._EverbodyMoewd = LanguageFileConfig.getString("EverbodyMoewd");
		this._YouMeowEvery = LanguageFileConfig.getString("YouMeowEvery");
		this._ConfReloaded = LanguageFileConfig.getString("ConfReloaded");
		this._ConfReload = LanguageFileConfig.getString("ConfReload");
		this._SendEverybody = LanguageFileConfig.getString("SendEverybody");
		this._SoundToggle = LanguageFileConfig.getString("SoundToggle");
		this._SendaMeow = LanguageFileConfig.getString("SendaMeow");
		this._ReplyToMeow = LanguageFileConfig.getString("ReplyToMeow");
		this._PluginBy = LanguageFileConfig.getString("PluginBy");
		this._GotMeowdBack = LanguageFileConfig.getString("GotMeowdBack");
		this._MeowdBack = LanguageFileConfig.getString("MeowdBack");
		this._MBDisabled = LanguageFileConfig.getString("MBDisabled");
		this._PlayerListFailed = LanguageFileConfig.getString("PlayerListFailed");
		this._JoinDisabled = LanguageFileConfig.getString("JoinDisabled");
		this._MSDisabled = LanguageFileConfig.getString("MSDisabled");


		//SoundForMeow.
		String SoundForMeow = getConfig().getString("ReplaceMeowWith").toLowerCase();


		// The value is lower-cased and then compared ignoring case, so "Bark" and "BARK" both pick
		// BarkSound.
		if(SoundForMeow.equalsIgnoreCase("meow")){
			MeowSound = CatMeowSound;
		} else if (SoundForMeow.equalsIgnoreCase("eggpop")){
			MeowSound = EggPop;
		} else if (SoundForMeow.equalsIgnoreCase("teleport")){
			MeowSound = TeleportSound;
		} else if (SoundForMeow.equalsIgnoreCase("explode")){
			MeowSound = ExplodeSound;
		} else if (SoundForMeow.equalsIgnoreCase("plong")){
			MeowSound = PlongSound;
		} else if (SoundForMeow.equalsIgnoreCase("oink")){
			MeowSound = OinkSound;
		} else if (SoundForMeow.equalsIgnoreCase("bark")){
			MeowSound = BarkSound;
		}else if (SoundForMeow.equalsIgnoreCase("howl")){
			MeowSound = HowlSound;
		}else if (SoundForMeow.equalsIgnoreCase("zombie")){
			MeowSound = ZombieSound;
		}else if (SoundForMeow.equalsIgnoreCase("ghast")){
			MeowSound = GhastSound;
		} else {
			MeowSound = CatMeowSound;
			// Any unrecognised value, such as "cow", falls back to the cat meow, and the
			// MSDisabled message is printed with the prefix.
			System.out.println(_Prefix + this._MSDisabled);
		}

		// When SoundOnJoin is false, JoinSound keeps whatever value it already had.
		if(getConfig().getBoolean("SoundOnJoin")){
			String SoundPlay = getConfig().getString("SoundToPlay").toLowerCase();

			if(SoundPlay.equalsIgnoreCase("eggpop")){
				JoinSound = EggPop;
			} else if (SoundPlay.equalsIgnoreCase("meow")){
				JoinSound = CatMeowSound;
			} else if (SoundPlay.equalsIgnoreCase("teleport")){
				JoinSound = TeleportSound;
			} else if (SoundPlay.equalsIgnoreCase("explode")){
				JoinSound = ExplodeSound;
			} else if (SoundPlay.equalsIgnoreCase("plong")){
				JoinSound = PlongSound;
			} else if (SoundPlay.equalsIgnoreCase("oink")){
				JoinSound = OinkSound;
			} else if (SoundPlay.equalsIgnoreCase("bark")){
				JoinSound = BarkSound;
			}else if (SoundPlay.equalsIgnoreCase("howl")){
				JoinSound = HowlSound;
			}else if (SoundPlay.equalsIgnoreCase("zombie")){
				JoinSound = ZombieSound;
			}else if (SoundPlay.equalsIgnoreCase("ghast")){
				JoinSound = GhastSound;
			} else {
				// The join fallback is the egg pop, which matches the field's default rather than
				// the meow fallback above.
				JoinSound = EggPop;
				System.out.println(_Prefix + this._JoinDisabled);
			}
		}
		//If Metrics is set to true, turn it on
		if(getConfig().getBoolean("Metrics")){
			try {
				MetricsLite metrics = new MetricsLite(this);

				metrics.start();
			} catch (IOException e) {
				// A metrics failure is only reported, so loading the config still finishes.
				System.out.println(_Prefix + " Metrics failed to start");
			}
		}
	}
	//This is the VanishNoPacket thing, only active if useVanishNoPacket set true
	public Boolean PlayerVanished(String player) throws VanishNotLoadedException{
		// When the flag is false, VanishNoPacket is never called and every player counts as
		// visible.
		if (vanishPlugin){
			return VanishNoPacket.isVanished(player);
		}
		return false;
	}

}
