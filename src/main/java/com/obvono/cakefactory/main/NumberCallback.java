/*
 * Callback that receives a number code result wrapped in a MessageEvent.
 */
package com.obvono.cakefactory.main;

interface NumberCallback {
	void onResult(MessageEvent event);
}
