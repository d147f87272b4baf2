// Stand-in for Bukkit's Listener (not shipped in the plug-in jar).
package org.bukkit.event;

public interface Listener
{
}
