package me.brivelix.meow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

// Each job of Meow through the stand-in server, which loads Meow from its plugin.yml.
public class MeowTest {

	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards, so data files never pass
	 * between tests; restarts within one test reuse it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Captured when the test instance is built, before any start redirects output, so
	 * restoreConsole has the real stream to put back.
	 */
	private final PrintStream console = System.out;
	/**
	 * Each start replaces this buffer, so a transcript holds only what was printed since the
	 * latest start.
	 */
	private ByteArrayOutputStream out;
	private StandInServer server;

	@After
	public void restoreConsole() {
		// Without this, later tests in the same JVM would print into a buffer nobody reads.
		System.setOut(console);
	}

	// Starts a new server over the same folder and types the lines; the output begins anew.
	private String start(boolean vanishLoaded, String... lines) throws Exception {
		out = new ByteArrayOutputStream();
		// Autoflush and UTF-8 match the decoding in type, so every println is already in the
		// buffer when it is read.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// The folder is kept across starts, so files an earlier run or an edit wrote are read
		// again; with vanishLoaded false, VanishNoPacket is not loaded at all.
		server = new StandInServer(folder.getRoot(), vanishLoaded);
		server.start();
		return type(lines);
	}

	private String start(String... lines) throws Exception {
		return start(true, lines);
	}

	// Types the lines and answers everything printed since the start.
	private String type(String... lines) throws Exception {
		for (String line : lines) {
			server.type(line);
		}
		// Returns everything since the last start, not just the output of these lines; type() with
		// no lines reads what a stop just printed.
		return out.toString("UTF-8");
	}

	private File file(String name) {
		return new File(folder.getRoot(), "plugins/Meow/" + name);
	}

	// Sets a key of a file in the data folder, which the next start or reload reads.
	private void edit(String name, String key, String value) throws IOException {
		// Before the plugin's first start the file isn't in the data folder yet, so the copy on
		// the test class path is put there first and then edited.
		if (!file(name).exists()) {
			file(name).getParentFile().mkdirs();
			Files.copy(getClass().getResourceAsStream("/" + name), file(name).toPath());
		}
		String text = new String(Files.readAllBytes(file(name).toPath()), "UTF-8");
		// With (?m), ^ and $ match at each line, so only a line beginning with the key and a colon
		// changes; for example, key SoundOnJoin and value false turn a line "SoundOnJoin:
		// <anything>" into "SoundOnJoin: false". A key that is not found leaves the text as it
		// was.
		Files.write(file(name).toPath(), text.replaceAll("(?m)^" + key + ":.*$", key + ": " + value).getBytes("UTF-8"));
	}

	private void config(String key, String value) throws IOException {
		edit("config.yml", key, value);
	}

	@Test
	public void startWritesFilesRegistersCommandsAndKeepsEditedFiles() throws Exception {
		// Every command is typed once with no arguments; one that isn't registered would print
		// Unknown command.
		String output = start("join alice", "alice /meow", "alice /rm", "alice /meowall", "alice /meowhelp",
				"alice /meowstop", "alice /mload");
		assertTrue(output.contains("[Meow]  Enabled!"));
		assertFalse(output.contains("Unknown command"));
		server.stop();
		// type() with no lines returns the buffer, now including what onDisable printed.
		assertTrue(type().contains("[Meow]  Disabled"));
		assertTrue(file("config.yml").exists() && file("blockers.yml").exists());

		// The quotes keep the prefix's trailing space in YAML, so the enable line still has two
		// spaces: "[Miau]  Enabled!".
		edit("language.yml", "Prefix", "'[Miau] '");
		assertTrue(start().contains("[Miau]  Enabled!"));
	}

	@Test
	public void listenersFollowConfig() throws Exception {
		config("SoundOnJoin", "false");
		config("OnlinePlayerChecker", "false");
		// With SoundOnJoin false, bob's join plays no sound; with OnlinePlayerChecker false, bob's
		// name in the chat line stays unmarked.
		String output = start("join alice", "join bob", "alice hi bob");
		assertFalse(output.contains("[sound"));
		assertTrue(output.contains("[chat] alice: hi bob"));
	}

	@Test
	public void meowDeliversAndSetsReplyTarget() throws Exception {
		String output = start("join alice", "join bob", "alice /meow bob hi there", "bob /rm back");
		// The newline in the expected text fixes the order: the sound line comes right before the
		// message.
		assertTrue(output.contains("[sound bob] CAT_MEOW\n[to bob] &a[Meow] from &dalice&a: hi there"));
		assertTrue(output.contains("[to alice] &a[Meow] &2to &5bob&2: hi there"));
		assertTrue(output.contains("[to alice] &a[Meow] &dbob&a meowed you back: back"));
	}

	@Test
	public void meowErrors() throws Exception {
		// The first "vanish bob" hides bob, so /meow bob says Player not found; the second shows
		// him again. Bob's two /meow alice in a row run into the 10-second cooldown.
		String output = start("join alice", "join bob", "join carol", "op alice", "alice /meow", "alice /meow alice",
				"alice /meow dave", "vanish bob", "alice /meow bob", "vanish bob", "bob /meow alice", "bob /meow alice");
		assertTrue(output.contains("[to alice] &a[Meow] &dType /meowhelp to see how to meow."));
		assertTrue(output.contains("[to alice] &a[Meow] &cYou can't meow yourself!"));
		assertTrue(output.contains("[to alice] &a[Meow] &cPlayer not found.\n[vanish] bob true\n[to alice] &a[Meow] &cPlayer not found."));
		assertTrue(output.contains("[to bob] &a[Meow] &4Please wait 10 seconds before you can meow again."));

		server.getPlayerExact("carol").permissions.put("Meow.meow", false);
		assertTrue(type("carol /meow alice").contains("[to carol] &a[Meow] &4You may not use /meow."));
	}

	@Test
	public void rmeowRepliesBothWaysAndErrors() throws Exception {
		// Carol was never meowed. After bob quits, alice's first /rm finds him offline and the
		// next finds nobody, so the reply target is gone.
		String output = start("join alice", "join bob", "join carol", "op alice", "op bob", "carol /rm", "alice /meow bob hi",
				"bob /rm hello", "alice /rmeow again", "bob /rm more", "quit bob", "alice /rm x", "alice /rm y");
		assertTrue(output.contains("[to carol] &a[Meow] &cNobody has meowed you."));
		assertTrue(output.contains("[to bob] &a[Meow] &dalice&a meowed you back: again"));
		assertTrue(output.contains("[to alice] &a[Meow] &dbob&a meowed you back: more"));
		assertTrue(output.contains("[to alice] &a[Meow] &cThat player is not online anymore.\n[to alice] &a[Meow] &cNobody has meowed you."));
	}

	@Test
	public void rmeowCooldownFollowsConfig() throws Exception {
		// Only alice is op. Bob's second /rm within the cooldown is refused, while with
		// rMeowCooldown false the same script delivers it.
		String output = start("join alice", "join bob", "op alice", "alice /meow bob hi", "bob /rm 1", "alice /rm 2", "bob /rm 3");
		assertTrue(output.contains("[to bob] &a[Meow] &4Please wait"));
		server.stop();
		config("rMeowCooldown", "false");
		output = start("join alice", "join bob", "op alice", "alice /meow bob hi", "bob /rm 1", "alice /rm 2", "bob /rm 3");
		assertTrue(output.contains("meowed you back: 3"));
	}

	@Test
	public void meowallReachesEveryOtherPlayer() throws Exception {
		String output = start("join alice", "join bob", "join carol", "op alice", "carol /meowstop", "alice /meowall hello world",
				"bob /rm hi", "alice /meowall");
		assertTrue(output.contains("[sound bob] CAT_MEOW\n[to bob] &a[Meow] from &dalice&a: hello world"));
		assertTrue(output.contains("[to carol] &a[Meow] from &dalice&a: hello world"));
		assertFalse(output.contains("[sound carol] CAT_MEOW") || output.contains("[to alice] &a[Meow] from"));
		assertTrue(output.contains("[to alice] &a[Meow] &2You meowed everybody"));
		assertTrue(output.contains("[to alice] &a[Meow] &dbob&a meowed you back: hi"));
		assertTrue(output.contains("[to bob] &a[Meow] from &dalice&a\n"));
	}

	@Test
	public void meowallNeedsPermissionAndWaitsForCooldown() throws Exception {
		String output = start("join alice", "join bob", "bob /meowall hi");
		assertTrue(output.contains("[to bob] &a[Meow] &4You may not use /meowall."));
		server.getPlayerExact("bob").permissions.put("Meow.meowall", true);
		// The /meow starts bob's cooldown, so the /meowall right after it is refused and alice
		// never gets the hi.
		output = type("bob /meow alice x", "bob /meowall hi");
		assertTrue(output.contains("[to bob] &a[Meow] &4Please wait"));
		assertFalse(output.contains("[to alice] &a[Meow] from &dbob&a: hi"));
	}

	@Test
	public void meowhelpShowsLinesByPermission() throws Exception {
		// Bob is not op, so the help lines for /meowall and the reload command stay hidden from
		// him.
		String output = start("join alice", "join bob", "op alice", "bob /meowhelp");
		assertTrue(output.contains("[to bob] &a[Meow] &2Plugin by &dCatCoder&6  -  Version:1.0"));
		assertTrue(output.contains("/meow [Player]") && output.contains("{/rm,/rmeow}") && output.contains("/meowstop"));
		assertFalse(output.contains("/meowall") || output.contains("/mload"));
		output = type("alice /meowhelp");
		assertTrue(output.contains("[to alice] &a[Meow] &d/meowall") && output.contains("[to alice] &a[Meow] &d{/meowreload,/mload}"));
	}

	@Test
	public void meowstopMutesAndHoldsAfterRestart() throws Exception {
		// A /meowstop from the console is refused. Bob's mute is written to blockers.yml at stop
		// and read again at the next start, and a second /meowstop by bob unmutes him.
		String output = start("join alice", "join bob", "op alice", "bob /meowstop", "/mload", "alice /meow bob hi", "/meowstop");
		assertTrue(output.contains("[to bob] &a[Meow] &2You no longer hear the meow sound."));
		assertTrue(output.contains("[to bob] &a[Meow] from &dalice&a: hi"));
		assertFalse(output.contains("[sound bob] CAT_MEOW"));
		assertTrue(output.contains("This command cannot be runned from console."));
		server.stop();
		assertTrue(new String(Files.readAllBytes(file("blockers.yml").toPath()), "UTF-8").contains("- bob"));

		output = start("join alice", "join bob", "op alice", "alice /meow bob hi");
		assertFalse(output.contains("[sound bob] CAT_MEOW"));
		output = type("bob /meowstop", "alice /meow bob again");
		assertTrue(output.contains("[to bob] &a[Meow] &2You hear the meow sound again.\n[sound bob] CAT_MEOW"));
	}

	@Test
	public void reloadRereadsConfig() throws Exception {
		start("join alice", "join bob", "op alice");
		// The edit happens while the server runs, so only /meowreload brings in the new sound;
		// bob, who is not op, may not reload.
		config("ReplaceMeowWith", "bark");
		String output = type("bob /mload", "/meowreload", "alice /meow bob hi");
		assertTrue(output.contains("[to bob] &a[Meow] &4You may not use /meowreload."));
		assertTrue(output.contains("[console] &6[Meow] &dConfiguration reloaded.\n[sound bob] WOLF_BARK"));
	}

	@Test
	public void meowSoundChoiceIgnoresCaseAndFallsBack() throws Exception {
		// "Ghast" matches despite its case; "purr" matches nothing and falls back to the cat meow
		// with a console warning.
		config("ReplaceMeowWith", "Ghast");
		assertTrue(start("join alice", "join bob", "op alice", "alice /meow bob").contains("[sound bob] GHAST_MOAN"));
		server.stop();
		config("ReplaceMeowWith", "purr");
		String output = start("join alice", "join bob", "op alice", "alice /meow bob");
		assertTrue(output.contains("[Meow] Unknown ReplaceMeowWith, the cat meow plays instead."));
		assertTrue(output.contains("[sound bob] CAT_MEOW"));
	}

	@Test
	public void joinSoundReachesOthersUnlessVanished() throws Exception {
		// Bob's join plays the egg pop to alice only, not to bob himself; carol joins already
		// vanished, so nobody hears her.
		String output = start("join alice", "join bob", "vanish carol", "join carol");
		assertTrue(output.contains("[sound alice] CHICKEN_EGG_POP\n[vanish] carol true"));
		assertFalse(output.contains("[sound bob]") || output.contains("[sound carol]"));
		server.stop();
		config("SoundToPlay", "purr");
		output = start("join alice", "join bob");
		assertTrue(output.contains("[Meow] Unknown SoundToPlay, the egg pop plays instead."));
		assertTrue(output.contains("[sound alice] CHICKEN_EGG_POP"));
	}

	@Test
	public void chatUnderlinesVisibleOnlineNames() throws Exception {
		// Only names of visible online players are underlined. Bob is; dave is not online and
		// carol is vanished. The word "bob," with its comma stays plain.
		String output = start("join alice", "join bob", "join carol", "vanish carol", "alice hi bob, bob dave carol");
		assertTrue(output.contains("[chat] alice: hi bob, &n&abob&r dave carol"));
	}

	@Test
	public void vanishCountsOnlyWithPluginAndSetting() throws Exception {
		// Without the vanish plugin, the vanish line only says it is not loaded, so bob still gets
		// the meow. With UseVanishNoPacket false, a vanished bob is both meowed and underlined.
		String output = start(false, "join alice", "join bob", "op alice", "vanish bob", "alice /meow bob hi");
		assertTrue(output.contains("[to bob] &a[Meow] from &dalice&a: hi"));
		server.stop();
		config("UseVanishNoPacket", "false");
		output = start("join alice", "join bob", "op alice", "vanish bob", "alice /meow bob hi", "alice bob");
		assertTrue(output.contains("[to bob] &a[Meow] from &dalice&a: hi"));
		assertTrue(output.contains("[chat] alice: &n&abob&r"));
	}

	@Test
	public void metricsStartOnEachLoadAndFailQuietly() throws Exception {
		// /meowreload starts metrics a second time, so the marker appears twice.
		String output = start("/meowreload");
		assertTrue(output.indexOf("[MetricsLite] started") != output.lastIndexOf("[MetricsLite] started"));
		server.stop();
		new File(folder.getRoot(), "plugins/PluginMetrics").delete();
		new File(folder.getRoot(), "plugins/PluginMetrics").createNewFile();
		output = start();
		assertTrue(output.contains("[Meow]  Metrics failed to start") && output.contains("Enabled!"));
		server.stop();
		config("Metrics", "false");
		assertFalse(start().contains("MetricsLite"));
	}
}
