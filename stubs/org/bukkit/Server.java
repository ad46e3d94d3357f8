/*
 * Only four of the real Server's methods.
 */
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

// Stand-in for Bukkit's Server; standin.StandInServer implements it.
public interface Server {

	Collection<? extends Player> getOnlinePlayers();

	Player getPlayerExact(String name);

	PluginManager getPluginManager();

	PluginCommand getPluginCommand(String name);
}
