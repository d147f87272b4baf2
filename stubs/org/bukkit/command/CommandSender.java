// Stand-in for Bukkit's CommandSender (not shipped in the plug-in jar): whoever can be sent a message.
package org.bukkit.command;

public interface CommandSender
{
	void sendMessage(String message);
}
