// Stand-in for Bukkit's JavaPlugin (not shipped in the plug-in jar): a plug-in's life, its commands and its config.yml.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin
{
	private File dataFolder;
	private FileConfiguration config;

	// Called by the stand-in server before onEnable, as a server hands a plug-in its folder
	public void init(File dataFolder)
	{
		this.dataFolder = dataFolder;
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		return false;
	}

	public FileConfiguration getConfig()
	{
		if (config == null)
		{
			reloadConfig();
		}
		return config;
	}

	// Reads config.yml from the data folder, with the plug-in jar's config.yml as its defaults
	public void reloadConfig()
	{
		// A jar lacking config.yml throws here; Bukkit sets no defaults.
		config = new FileConfiguration(new File(dataFolder, "config.yml"), getClass().getClassLoader().getResource("config.yml"));
	}

	public void saveConfig()
	{
		getConfig().save();
	}
}
