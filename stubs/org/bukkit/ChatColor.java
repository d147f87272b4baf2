// Stand-in for Bukkit's ChatColor (not shipped in the plug-in jar).
package org.bukkit;

import java.util.regex.Pattern;

public class ChatColor
{
	// The given char followed by a colour or format code becomes § and that code; anything else stays.
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate)
	{
		return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}
}
