// Stand-in for Bukkit's Command (not shipped in the plug-in jar): a command under the name its plug-in declared.
package org.bukkit.command;

public class Command
{
	private final String name;

	public Command(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
