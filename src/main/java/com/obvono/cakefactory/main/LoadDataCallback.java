/*
 * Callback run when the engine asks for its saved game data.
 */
package com.obvono.cakefactory.main;

interface LoadDataCallback {
	void onLoadData(LoadDataEvent event);
}
