// Stand-in for Bukkit's Player (not shipped in the plug-in jar): an online player of the stand-in server in Bukkit.java.
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender
{
	private final String name;
	private final Set<String> permissions;

	public Player(String name, Collection<String> permissions)
	{
		this.name = name;
		this.permissions = new HashSet<>(permissions);
	}

	public String getName()
	{
		return name;
	}

	public boolean hasPermission(String permission)
	{
		// Only listed names count; Bukkit also grants permissions declared with a default.
		return permissions.contains(permission);
	}

	public void sendMessage(String message)
	{
		System.out.println("[to " + name + "] " + message);
	}

	public void kickPlayer(String message)
	{
		System.out.println("[kicked " + name + "] " + message);
		Bukkit.players.remove(name.toLowerCase());
	}
}
