package org.bukkit;

// Stand-in for Bukkit's Location; the stand-in server has no world, so it holds nothing.
public class Location {
}
