package com.obvono.cakefactory.main;

/**
 * Holds the login for the engine's friendList requests; nothing in the game hands it work.
 */
class FriendListListener {
	final LoginTask owner;

	FriendListListener(LoginTask owner) {
		this.owner = owner;
	}
}
