/*
 * StatusEvent carrying the invite target string the engine passes to inviteFriend.
 */
package com.obvono.cakefactory.main;

class InviteEvent extends StatusEvent {
	InviteEvent(Object source, String value) {
		super(source, value);
	}
}
