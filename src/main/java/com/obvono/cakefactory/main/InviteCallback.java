/*
 * Callback that takes an invite request; the event's value names the target.
 */
package com.obvono.cakefactory.main;

interface InviteCallback {
	void onInvite(InviteEvent event);
}
