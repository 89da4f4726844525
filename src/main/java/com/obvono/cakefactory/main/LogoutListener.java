package com.obvono.cakefactory.main;

/**
 * Holds the login for the engine's logout requests; nothing in the game hands it work.
 */
class LogoutListener {
	final LoginTask owner;

	LogoutListener(LoginTask owner) {
		this.owner = owner;
	}
}
