package org.bukkit;

// Stand-in for Bukkit's ChatColor: the colours and formats Meow uses, as section-sign codes.
public enum ChatColor {
	/**
	 * Only nine of Bukkit's codes exist here.
	 */
	GREEN('a'), DARK_GREEN('2'), RED('c'), DARK_RED('4'), LIGHT_PURPLE('d'), DARK_PURPLE('5'),
	GOLD('6'), UNDERLINE('n'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}

	// The codes in force at the end of the text: the last colour or reset, then the formats after it.
	public static String getLastColors(String text) {
		String result = "";
		for (int i = text.length() - 2; i >= 0; i--) {
			char c = Character.toLowerCase(text.charAt(i + 1));
			if (text.charAt(i) == '\u00a7' && "0123456789abcdefklmnor".indexOf(c) >= 0) {
				result = "\u00a7" + c + result;
				if ("klmno".indexOf(c) < 0) break;
			}
		}
		return result;
	}
}
