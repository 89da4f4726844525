/*
 * A StatusEvent subtype that hands its source and value to StatusEvent.
 */
package com.obvono.cakefactory.main;

class SyncEvent extends StatusEvent {
	SyncEvent(Object source, String value) {
		super(source, value);
	}
}
