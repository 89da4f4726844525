/*
 * A callback interface that receives each WebViewTask, which names the page to open.
 */
package com.obvono.cakefactory.main;

interface WebViewLauncher {
	void onWebView(WebViewTask task);
}
