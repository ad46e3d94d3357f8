package org.kitteh.vanish.staticaccess;

// Stand-in for VanishNoPacket's exception for a call made while it is not loaded.
public class VanishNotLoadedException extends Exception {

	private static final long serialVersionUID = 1L;
}
