/*
 * Common callback for requests carrying one string in a StatusEvent.
 */
package com.obvono.cakefactory.main;

interface SocialEventListener {
	void onSocialEvent(StatusEvent event);
}
