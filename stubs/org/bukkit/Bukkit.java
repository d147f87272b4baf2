// Stand-in for Bukkit's Bukkit class and the server behind it (not shipped in the plug-in jar). Its main loads a plug-in
// jar as a server does, enables it with its data folder at plugins/<name>/, and reads typed lines until "stop":
//   join <name> [permission ...]    a player comes online holding those permissions
//   <name> /<command> [args ...]    that online player types a command
//   console <command> [args ...]    the server console types a command
// PermissionsEx's pex command is registered beside the plug-in's commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Bukkit
{
	public static final Map<String, Player> players = new HashMap<>();
	private static final Map<Command, JavaPlugin> commands = new LinkedHashMap<>();
	// The console holds every permission, as an operator does
	private static final CommandSender console = new CommandSender()
	{
		public void sendMessage(String message)
		{
			System.out.println("[to console] " + message);
		}

		public boolean hasPermission(String permission)
		{
			return true;
		}
	};

	public static Player getPlayer(String name)
	{
		// Exact name in any case; Bukkit's getPlayer also matches the start of a name.
		return players.get(name.toLowerCase());
	}

	public static CommandSender getConsoleSender()
	{
		return console;
	}

	// The command goes to whoever declared it, with the typed label and the arguments
	public static boolean dispatchCommand(CommandSender sender, String commandLine)
	{
		String[] words = commandLine.trim().split("\\s+");
		for (Map.Entry<Command, JavaPlugin> command : commands.entrySet())
		{
			if (command.getKey().getName().equalsIgnoreCase(words[0]))
			{
				// Only declared names match; Bukkit also matches a command's aliases.
				return command.getValue().onCommand(sender, command.getKey(), words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
		sender.sendMessage("Unknown command");
		return false;
	}

	public static void main(String[] args) throws Exception
	{
		run(new File(args[0]), new BufferedReader(new InputStreamReader(System.in)));
	}

	public static void run(File pluginFile, BufferedReader in) throws Exception
	{
		players.clear();
		commands.clear();
		commands.put(new Command("pex"), new PermissionsEx());
		URLClassLoader loader = new URLClassLoader(new URL[] { pluginFile.toURI().toURL() }, Bukkit.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream yml = loader.findResource("plugin.yml").openStream())
		{
			description = new Yaml().load(yml);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet())
		{
			commands.put(new Command(name.toString()), plugin);
		}
		plugin.init(new File("plugins", (String) description.get("name")));
		plugin.onEnable();
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine())
		{
			String[] words = line.trim().split("\\s+", 2);
			try
			{
				if (words[0].equals("join"))
				{
					String[] join = words[1].split("\\s+");
					players.put(join[0].toLowerCase(), new Player(join[0], Arrays.asList(join).subList(1, join.length)));
				}
				else if (words[0].equals("console"))
				{
					dispatchCommand(console, words[1]);
				}
				else if (getPlayer(words[0]) != null && words[1].startsWith("/"))
				{
					dispatchCommand(getPlayer(words[0]), words[1].substring(1));
				}
				else
				{
					System.out.println("Not an online player's command: " + line);
				}
			}
			catch (RuntimeException e)
			{
				System.out.println("Error: " + line + ": " + e);
			}
		}
		plugin.onDisable();
	}
}
