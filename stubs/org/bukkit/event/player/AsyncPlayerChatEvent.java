package org.bukkit.event.player;

// Stand-in for Bukkit's AsyncPlayerChatEvent: the message, which listeners may change.
public class AsyncPlayerChatEvent {

	private String message;

	public AsyncPlayerChatEvent(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
