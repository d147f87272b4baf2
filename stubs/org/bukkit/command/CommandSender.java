// Stand-in for Bukkit's CommandSender (not shipped in the plug-in jar): whoever can type a command: be sent a message and hold permissions.
package org.bukkit.command;

public interface CommandSender
{
	void sendMessage(String message);

	boolean hasPermission(String permission);
}
