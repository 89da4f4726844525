package com.obvono.cakefactory.main;

/**
 * Holds the login for the engine's contest requests; nothing in the game hands it work.
 */
class ContestListener {
	final LoginTask owner;

	ContestListener(LoginTask owner) {
		this.owner = owner;
	}
}
