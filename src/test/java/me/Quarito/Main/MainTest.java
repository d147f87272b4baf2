package me.Quarito.Main;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.junit.Before;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

// Runs under target/: the stand-in server loads RangSystem from the build's classes by its plugin.yml
public class MainTest
{
	private static final Path CONFIG = new File("plugins/RangSystem/config.yml").toPath();

	@Before
	public void noConfigYet() throws IOException
	{
		// A config left by an earlier test, such as the one edited to "Neu!", would otherwise
		// replace the defaults.
		Files.deleteIfExists(CONFIG);
	}

	private static String run(BufferedReader typed) throws Exception
	{
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush and UTF-8 keep each line and the § colour codes intact in the captured bytes.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try
		{
			Bukkit.run(new File("classes"), typed);
		}
		finally
		{
			// Restored in finally so a failing run does not swallow the output of later tests.
			System.setOut(stdout);
		}
		return out.toString("UTF-8");
	}

	private static String run(String... typed) throws Exception
	{
		// The reader's end stops the server loop just as "stop" would, so onDisable still runs.
		return run(new BufferedReader(new StringReader(String.join("\n", typed))));
	}

	private static String printed(String... lines)
	{
		String all = "[RangSystem] Plugin Betribsbereit! :-)\n" + String.join("\n", lines) + "\n[RangSystem] Plugin Disablet :-)\n";
		// With no lines, the join yields an empty middle, so "\n\n" collapses to one break;
		// println ends lines with the platform separator, so the expected text does too.
		return all.replace("\n\n", "\n").replace("\n", System.lineSeparator());
	}

	@Test
	public void enablingWritesTheDefaultConfig() throws Exception
	{
		assertEquals(printed(), run());
		// Parsed YAML is compared rather than text, so key order and dump formatting do not
		// matter.
		Object defaults = new Yaml().load(new String(Files.readAllBytes(new File("classes/config.yml").toPath()), "UTF-8"));
		assertEquals(defaults, new Yaml().load(new String(Files.readAllBytes(CONFIG), "UTF-8")));
	}

	@Test
	public void reloadReadsTheChangedConfig() throws Exception
	{
		String typed = "join Alice\nAlice /rang set Bob VIP\nedit\nAlice /rang set Bob VIP\nAlice /RSR\nAlice /rang set Bob VIP\nconsole RSR\nstop";
		BufferedReader editing = new BufferedReader(new StringReader(typed))
		{
			public String readLine() throws IOException
			{
				String line = super.readLine();
				// An "edit" line rewrites the saved config and is swallowed: the next line is
				// returned instead, so the server never sees it.
				if ("edit".equals(line))
				{
					Files.write(CONFIG, new String(Files.readAllBytes(CONFIG), "UTF-8").replace("Dazu hast du keine Rechte!", "Neu!").getBytes("UTF-8"));
					line = super.readLine();
				}
				return line;
			}
		};
		// The second refusal comes after the edit but before /RSR, so it must still show the old
		// text.
		assertEquals(printed(
			"[to Alice] §cDazu hast du keine Rechte!",
			"[to Alice] §cDazu hast du keine Rechte!",
			"[to Alice] §6§l Die Config wurde neu geladen!",
			"[to Alice] §cNeu!",
			"[to console] §6§l Die Config wurde neu geladen!"), run(editing));
	}

	@Test
	public void permanentRankReplacesTheGroups() throws Exception
	{
		// The kick removes Bob from the online players, so he must join again before the console
		// can rank him.
		assertEquals(printed(
			"[to console] Bob: Spieler",
			"[to console] Bob: VIP",
			"[to Admin] perma",
			"[to Admin] §aBob hat den Rang §6VIP §abekommen!",
			"[kicked Bob] §aDu hast den Rang §6VIP §abekommen!",
			"[to console] Bob: Spieler",
			"[to console] perma",
			"[to console] §aBob hat den Rang §6Spieler §abekommen!",
			"[kicked Bob] §aDu hast den Rang §6Spieler §abekommen!"),
			run("join Admin Rangsystem.use Rangsystem.Giverank.VIP", "join Bob", "console pex user Bob group set Spieler", "Admin /rang set Bob VIP",
				"join Bob", "console rang set Bob Spieler"));
	}

	@Test
	public void temporaryRankIsAddedForTheGivenSeconds() throws Exception
	{
		// A time adds VIP beside Spieler instead of replacing it, and the stub shows its seconds
		// left.
		assertEquals(printed(
			"[to console] Bob: Spieler",
			"[to console] Bob: Spieler, VIP (60s)",
			"[to Admin] temp",
			"[to Admin] §aBob hat den Rang §6VIP §afür §660 §aSekunden bekommen!",
			"[kicked Bob] §aDu hast den Rang §6VIP §afür §660 §aSekunden bekommen!"),
			run("join Admin Rangsystem.use Rangsystem.Giverank.*", "join Bob", "console pex user Bob group set Spieler", "Admin /rang set Bob VIP 60"));
	}

	@Test
	public void limitedRankTakesTheLowestLevelsTime() throws Exception
	{
		// The 60 seconds asked for are not used: Bob gets 604800 s, which is 7 × 24 × 3600, one
		// week.
		assertEquals(printed(
			"[to console] Bob: Spieler",
			"[to console] Bob: VIP (604800s)",
			"[to Mod] §aBob hat den Rang §6VIP §afür eine Woche bekommen!",
			"[kicked Bob] §aDu hast den Rang §6VIP §afür eine Woche bekommen!"),
			run("join Mod Rangsystem.use Rangsystem.Giverank.Dur.5.VIP Rangsystem.Giverank.Dur.3.VIP", "join Bob",
				"console pex user Bob group set Spieler", "Mod /rang set Bob VIP 60"));
	}

	@Test
	public void refusalsGiveNoRankAndKickNobody() throws Exception
	{
		// No "Bob: …" or kick lines are expected, so no refusal may reach the pex command.
		assertEquals(printed(
			"[to Guest] §cDazu hast du keine Rechte!",
			"[to Admin] §8[§4§lInfo§8]§r§6 Benutze :",
			"[to Admin] §6§l/Rang set [Player] [Rang] <time in sec>",
			"[to Mod] §cDu darfst den Rang §6Admin §cnicht vergeben!",
			"[to Admin] §cDieser Spieler ist nicht online!",
			"[to Mod] §cDieser Spieler ist nicht online!"),
			run("join Guest", "join Admin Rangsystem.use Rangsystem.Giverank.*", "join Mod Rangsystem.use Rangsystem.Giverank.Dur.1.VIP", "join Bob",
				"Guest /rang set Bob VIP", "Admin /rang set Bob", "Mod /rang set Bob Admin", "Admin /rang set Ghost VIP", "Mod /rang set Ghost VIP"));
	}
}
