package com.obvono.cakefactory.main;

/**
 * Holds the login for the engine's account requests; nothing in the game hands it work.
 */
class AccountListener {
	final LoginTask owner;

	AccountListener(LoginTask owner) {
		this.owner = owner;
	}
}
