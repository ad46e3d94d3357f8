package org.bukkit;

// Stand-in for Bukkit 1.8's Sound: the ten sounds Meow plays.
public enum Sound {
	CAT_MEOW, CHICKEN_EGG_POP, ENDERMAN_TELEPORT, EXPLODE, NOTE_PLING, PIG_IDLE, WOLF_BARK,
	WOLF_HOWL, ZOMBIE_IDLE, GHAST_MOAN
}
