// Stand-in for the PermissionsEx plug-in (not shipped in the plug-in jar): its users, and its pex command in the two
// forms RangSystem dispatches: "pex user <name> group add <group> <world> <seconds>" adds the group for that long,
// "pex user <name> group set <group>" makes it the user's only group. Either answers with the user's groups.
package ru.tehkode.permissions.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionGroup;
import ru.tehkode.permissions.PermissionUser;

public class PermissionsEx extends JavaPlugin
{
	private static final Map<String, PermissionUser> users = new HashMap<>();

	// A new server starts with no users
	public PermissionsEx()
	{
		users.clear();
	}

	public static PermissionUser getUser(Player player)
	{
		return getUser(player.getName());
	}

	private static PermissionUser getUser(String name)
	{
		return users.computeIfAbsent(name.toLowerCase(), key -> new PermissionUser(name));
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// Reads only the name, set or add, the group and the seconds; PermissionsEx checks the
		// whole command.
		PermissionUser user = getUser(args[1]);
		if (args[3].equalsIgnoreCase("set"))
		{
			for (PermissionGroup group : user.getGroups())
			{
				user.removeGroup(group);
			}
		}
		user.addGroup(args[4], args.length > 6 ? Long.parseLong(args[6]) : 0);
		sender.sendMessage(user.toString());
		return true;
	}
}
