/*
 * Callback that takes a friend visit request; the event's value is the friend id.
 */
package com.obvono.cakefactory.main;

interface FriendVisitCallback {
	void onFriendVisit(FriendVisitEvent event);
}
