// Stand-in for PermissionsEx's PermissionGroup (not shipped in the plug-in jar): a group, by name.
package ru.tehkode.permissions;

public class PermissionGroup
{
	final String name;

	PermissionGroup(String name)
	{
		this.name = name;
	}
}
