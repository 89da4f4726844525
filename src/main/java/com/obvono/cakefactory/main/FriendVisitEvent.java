/*
 * StatusEvent whose value is the id of the friend to visit.
 */
package com.obvono.cakefactory.main;

class FriendVisitEvent extends StatusEvent {
	FriendVisitEvent(Object source, String value) {
		super(source, value);
	}
}
