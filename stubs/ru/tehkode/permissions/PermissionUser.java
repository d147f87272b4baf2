// Stand-in for PermissionsEx's PermissionUser (not shipped in the plug-in jar): a player's groups, each permanent or
// with a lifetime, after which it no longer counts.
package ru.tehkode.permissions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PermissionUser
{
	private final String name;
	private final Map<String, Long> groups = new LinkedHashMap<>(); // group -> end in ms, 0 when permanent

	public PermissionUser(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public PermissionGroup[] getGroups()
	{
		groups.values().removeIf(end -> end != 0 && end <= System.currentTimeMillis());
		return groups.keySet().stream().map(PermissionGroup::new).toArray(PermissionGroup[]::new);
	}

	public void removeGroup(PermissionGroup group)
	{
		groups.remove(group.name);
	}

	public void addGroup(String group, long seconds)
	{
		groups.put(group, seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0);
	}

	// The groups, with their seconds left where they have a lifetime
	public String toString()
	{
		List<String> shown = new ArrayList<>();
		for (PermissionGroup group : getGroups())
		{
			long end = groups.get(group.name);
			shown.add(end == 0 ? group.name : group.name + " (" + (end - System.currentTimeMillis() + 999) / 1000 + "s)");
		}
		return name + ": " + String.join(", ", shown);
	}
}
