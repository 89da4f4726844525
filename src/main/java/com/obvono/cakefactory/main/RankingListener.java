package com.obvono.cakefactory.main;

/**
 * Holds the login for the engine's ranking requests; nothing in the game hands it work.
 */
class RankingListener {
	final LoginTask owner;

	RankingListener(LoginTask owner) {
		this.owner = owner;
	}
}
