/*
 * Callback that receives the engine's save data in a SyncEvent.
 */
package com.obvono.cakefactory.main;

interface SyncCallback {
	void onSync(SyncEvent event);
}
