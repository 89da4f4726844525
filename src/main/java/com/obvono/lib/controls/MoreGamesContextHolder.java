/*
 * Pairs a GzMoreGames instance with a Context; the screen is fixed at construction, while the
 * context field stays reassignable.
 */
package com.obvono.lib.controls;

import android.content.Context;

public class MoreGamesContextHolder {
	
	final GzMoreGames games;
	Context  context;
	
	MoreGamesContextHolder(final GzMoreGames games, Context  context) {
		this.games = games;
		this.context = context;
	}


}
