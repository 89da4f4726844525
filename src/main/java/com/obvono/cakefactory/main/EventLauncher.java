/*
 * Callback that receives the engine's event page request as an EventTask.
 */
package com.obvono.cakefactory.main;

interface EventLauncher {
	void onEvent(EventTask task);
}
