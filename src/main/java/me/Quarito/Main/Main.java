/*
 * Bukkit plugin that lets a command sender move an online player into a PermissionsEx group,
 * either for a set time or permanently, and then kicks that player with a configurable message.
 * onCommand handles two commands: rang, which does the permission-gated group change, and RSR,
 * which reloads the config. The lifetime used depends on which permission nodes the sender holds,
 * tested from the broadest node down through five duration tiers, and each tier reads its lifetime
 * and messages from its own config section. loadConfig runs at enable, so defaults are written to
 * disk before any command reads them.
 */
package me.Quarito.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionGroup;
import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Main extends JavaPlugin implements Listener
{
	public void onEnable()
	{
		// Writing defaults first lets the later getString lookups for message keys find values; a
		// missing key would come back null and the replace calls below would then throw.
		loadConfig();
		System.out.println("[RangSystem] Plugin Betribsbereit! :-)");
	}
	
	public void onDisable()
	{
		System.out.println("[RangSystem] Plugin Disablet :-)");
	}
	
	/**
	 * Silences deprecation warnings for calls below such as the name-based Bukkit.getPlayer.
	 * Always returns true, so Bukkit never prints the command's usage text; the sender only sees
	 * this method's own messages.
	 */
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		CommandSender sender_ = sender;
        	
        	if (cmd.getName().equalsIgnoreCase("rang"))
        	{
        		if (sender_.hasPermission("Rangsystem.use"))
        		{
        			// Expected form is /rang <word> <player> <group> [seconds]; args[0] is never
        			// read. Example: rang set Steve VIP 600 gives target Steve, group VIP,
        			// timeInSec 600. Without the fourth argument timeInSec becomes -1, which later
        			// selects the permanent path.
        			if(args.length == 3 || args.length == 4)
        			{
        			// Null when no online player matches the name; every branch that uses target
        			// first repeats this lookup and stops with the PlayerNotOnline message if it
        			// is null.
        			Player target = Bukkit.getPlayer(args[1]);
        			final String group = args[2];
        			final String timeInSec = args.length == 4 ? args[3] : "-1";
        			
        			
        			{
        				
        				// This ladder is entered only by a sender lacking both Giverank.<group>
        				// and Giverank.*; those two nodes lead to the free-duration path at the
        				// bottom. Inside, the first node from Dur.1 to Dur.5 the sender holds for
        				// this group picks the matching DurN config section, and Dur.* counts as
        				// holding Dur.1. Example: holding only Dur.3.VIP fails the Dur.1 and Dur.2
        				// tests and runs the Dur3 branch.
        				if (!(sender_.hasPermission("Rangsystem.Giverank." + group))&&(!(sender_.hasPermission("Rangsystem.Giverank.*"))))
             			{
            				if (!(sender_.hasPermission("Rangsystem.Giverank.Dur.1." + group))&&(!(sender_.hasPermission("Rangsystem.Giverank.Dur.*"))))
                 			{	
                				if (!(sender_.hasPermission("Rangsystem.Giverank.Dur.2." + group))&&(!(sender_.hasPermission("Rangsystem.Giverank.Dur.*"))))
                            	{	
                					if (!(sender_.hasPermission("Rangsystem.Giverank.Dur.3." + group))&&(!(sender_.hasPermission("Rangsystem.Giverank.Dur.*"))))
                            			{	
                							if (!(sender_.hasPermission("Rangsystem.Giverank.Dur.4." + group))&&(!(sender_.hasPermission("Rangsystem.Giverank.Dur.*"))))
                            				{	
                								// Reached only when no Giverank or Dur node matches;
                								// %group% in the message is replaced with the
                								// requested group.
                								if (!(sender_.hasPermission("Rangsystem.Giverank.Dur.5." + group))&&(!(sender_.hasPermission("Rangsystem.Giverank.Dur.*"))))
                            					{
                									String message = getConfig().getString("Config.Messages.Global.NoPermsGroup");
                									message = message.replace("%group%", group);
                					        		sender_.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                									return true;
                            					}
                								// Dur5 branch: the sender holds Dur.5.<group> and no
                								// lower tier or wildcard.
                								if(Bukkit.getPlayer(args[1]) == null)
                								{
                									String message = getConfig().getString("Config.Messages.Global.PlayerNotOnline");
                									sender_.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                									return true;
                								}
                								PermissionUser user = PermissionsEx.getUser(target);
                								
                								// All current groups are removed first, so the timed
                								// add below leaves the requested group as the
                								// player's only explicit group.
                								for(PermissionGroup groupsFromPlayer : user.getGroups())
                								{
                									user.removeGroup(groupsFromPlayer);
                								}
                								
                								final int time = getConfig().getInt("Config.DurSystem.Dur5.Time");
                								// The change goes through the pex console command,
                								// with the configured Time as the lifetime argument;
                								// Time 3600 for group VIP and player Steve
                								// dispatches pex user Steve group add VIP * 3600.
                								Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "pex user " + target.getName() + " group add " + group + " * " + time);
                								
                								String message = getConfig().getString("Config.DurSystem.Dur5.Successful");
                								// %player% comes from the PermissionsEx user name
                								// here, while the permanent path fills it from the
                								// Bukkit player name.
                								message = message.replace("%player%", user.getName());
                								message = message.replace("%rang%", group);
                								sender_.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                								
                								String KickMessage = getConfig().getString("Config.DurSystem.Dur5.Kick");
                								KickMessage = KickMessage.replace("%rang%", group);
                								// The target is kicked after the group change, with
                								// %rang% in the kick text set to the requested
                								// group.
                								target.kickPlayer(ChatColor.translateAlternateColorCodes('&', KickMessage));
                								return true;
                            				}
                							// Dur4 branch: the sender holds Dur.4.<group> but not
                							// Dur.1 to Dur.3 nor Dur.*; same steps as Dur5 with
                							// the Dur4 section.
                							if(Bukkit.getPlayer(args[1]) == null)
                							{
                								String message = getConfig().getString("Config.Messages.Global.PlayerNotOnline");
                								sender_.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                								return true;
                							}
                							PermissionUser user = PermissionsEx.getUser(target);
                							
                							for(PermissionGroup groupsFromPlayer : user.getGroups())
                            				{
                            					user.removeGroup(groupsFromPlayer);
                            				}
                							final int time = getConfig().getInt("Config.DurSystem.Dur4.Time");
                							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "pex user " + target.getName() + " group add " + group + " * " + time);
                							
                							String message = getConfig().getString("Config.DurSystem.Dur4.Successful");
                							message = message.replace("%player%", user.getName());
                							message = message.replace("%rang%", group);
                							sender_.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                							
                							String KickMessage = getConfig().getString("Config.DurSystem.Dur4.Kick");
                							KickMessage = KickMessage.replace("%rang%", group);
                							target.kickPlayer(ChatColor.translateAlternateColorCodes('&', KickMessage));
                							return true;
                            			}
                						// Dur3 branch: the sender holds Dur.3.<group> but not
                						// Dur.1, Dur.2 or Dur.*.
                						if(Bukkit.getPlayer(args[1]) == null)
                						{
                							String message = getConfig().getString("Config.Messages.Global.PlayerNotOnline");
                							sender_.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                							return true;
                						}
                						PermissionUser user = PermissionsEx.getUser(target);
                							
                						for(PermissionGroup groupsFromPlayer : user.getGroups())
                						{
                							user.removeGroup(groupsFromPlayer);
                						}
                						final int time = getConfig().getInt("Config.DurSystem.Dur3.Time");
                						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "pex user " + target.getName() + " group add " + group + " * " + time);
                							
                						String message = getConfig().getString("Config.DurSystem.Dur3.Successful");
                						message = message.replace("%player%", user.getName());
                						message = message.replace("%rang%", group);
                						sender_.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                							
                						String KickMessage = getConfig().getString("Config.DurSystem.Dur3.Kick");
                						KickMessage = KickMessage.replace("%rang%", group);
                						target.kickPlayer(ChatColor.translateAlternateColorCodes('&', KickMessage));
                						return true;
                			   			}
                					// Dur2 branch: the sender holds Dur.2.<group> but not Dur.1 or
                					// Dur.*.
                					if(Bukkit.getPlayer(args[1]) == null)
                					{
                						String message = getConfig().getString("Config.Messages.Global.PlayerNotOnline");
                						sender_.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                						return true;
                					}
                					PermissionUser user = PermissionsEx.getUser(target);
                							
                					for(PermissionGroup groupsFromPlayer : user.getGroups())
                					{
                						user.removeGroup(groupsFromPlayer);
                					}
                					final int time = getConfig().getInt("Config.DurSystem.Dur2.Time");
                					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "pex user " + target.getName() + " group add " + group + " * " + time);
                							
                					String message = getConfig().getString("Config.DurSystem.Dur2.Successful");
                					message = message.replace("%player%", user.getName());
                					message = message.replace("%rang%", group);
                					sender_.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                							
                					String KickMessage = getConfig().getString("Config.DurSystem.Dur2.Kick");
                					KickMessage = KickMessage.replace("%rang%", group);
                					target.kickPlayer(ChatColor.translateAlternateColorCodes('&', KickMessage));
                					return true;
                            			}
                				// Dur1 branch: the sender holds Dur.1.<group> or Dur.*, so the
                				// wildcard always lands here.
                				if(Bukkit.getPlayer(args[1]) == null)
                				{
                					String message = getConfig().getString("Config.Messages.Global.PlayerNotOnline");
                					sender_.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                					return true;
                				}
                				PermissionUser user = PermissionsEx.getUser(target);
                							
                				for(PermissionGroup groupsFromPlayer : user.getGroups())
                				{
                					user.removeGroup(groupsFromPlayer);
                				}
                				final int time = getConfig().getInt("Config.DurSystem.Dur1.Time");
                				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "pex user " + target.getName() + " group add " + group + " * " + time);
                							
                				String message = getConfig().getString("Config.DurSystem.Dur1.Successful");
                				message = message.replace("%player%", user.getName());
                				message = message.replace("%rang%", group);
                				sender_.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                							
                				String KickMessage = getConfig().getString("Config.DurSystem.Dur1.Kick");
                				KickMessage = KickMessage.replace("%rang%", group);
                				target.kickPlayer(ChatColor.translateAlternateColorCodes('&', KickMessage));
                				return true;
                 			}
            				// Free-duration path, reached only by senders with Giverank.<group> or
            				// Giverank.*, because the ladder block above always returns.
            				if(Bukkit.getPlayer(args[1]) == null)
            				{
            					String message = getConfig().getString("Config.Messages.Global.PlayerNotOnline");
            					sender_.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
            					return true;
            				}
            				PermissionUser user = PermissionsEx.getUser(target);
            				// Any fourth argument other than -1 is handed to pex as the lifetime
            				// without being parsed as a number, and the message's %sec% shows it
            				// as typed; an explicit -1 acts like leaving it out. Unlike the tier
            				// branches, the player's existing groups are kept here.
            				if (!(timeInSec.equalsIgnoreCase("-1")))
            				{
            					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "pex user " + target.getName() + " group add " + group + " * " + timeInSec);
            					sender_.sendMessage("temp");
            					String message = getConfig().getString("Config.Messages.Temp.Successful");
            					message = message.replace("%player%", user.getName());
            					message = message.replace("%rang%", group);
            					message = message.replace("%sec%", timeInSec);
            					sender_.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
            					
            					String KickMessage = getConfig().getString("Config.Messages.Temp.Kick");
            					KickMessage = KickMessage.replace("%rang%", group);
            					KickMessage = KickMessage.replace("%sec%", timeInSec);
            					target.kickPlayer(ChatColor.translateAlternateColorCodes('&', KickMessage));
            				}
            				else
            				{
            					// group set replaces all of the player's groups with this one, so
            					// this path needs no removal loop.
            					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "pex user " + target.getName() + " group set " + group);
            					sender_.sendMessage("perma");
            					String message = getConfig().getString("Config.Messages.Permanent.Successful");
            					message = message.replace("%player%", target.getName());
            					message = message.replace("%rang%", group);
            					sender_.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
            					
            					String KickMessage = getConfig().getString("Config.Messages.Permanent.Kick");
            					KickMessage = KickMessage.replace("%rang%", group);
            					target.kickPlayer(ChatColor.translateAlternateColorCodes('&', KickMessage));
            				}
             			}
        			}
        			else
        			{
     					// The usage text uses section-sign colour codes directly, unlike config
     					// messages, which are written with & and translated.
     					sender_.sendMessage("§8[§4§lInfo§8]§r§6 Benutze :");
     					sender_.sendMessage("§6§l/Rang set [Player] [Rang] <time in sec>");
        			}
        		}
        		else
        		{
        			// Sent when the sender lacks Rangsystem.use; no arguments are checked in that
        			// case.
        			String message = getConfig().getString("Config.Messages.Global.NoPerms");
        			sender_.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        			
        		}
        	}
        	// Checked separately from rang, and the shown code tests no permission node for it;
        	// reloadConfig reads the file from disk again, so edited messages and times apply from
        	// the next command on.
        	if(cmd.getName().equalsIgnoreCase("RSR"))
        	{
        		reloadConfig();
        		sender_.sendMessage("§6§l Die Config wurde neu geladen!");
        	}
			return true;
        	
	}
	
	
	/**
	 * copyDefaults(true) merges the plugin's bundled defaults into the loaded config, and
	 * saveConfig writes the result, creating the file on first start and adding missing keys while
	 * keeping values already set.
	 */
	public void loadConfig()
	{
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	
	
}
