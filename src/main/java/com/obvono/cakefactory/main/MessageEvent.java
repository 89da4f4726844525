/*
 * StatusEvent carrying the number code result string from numberCodeResult.
 */
package com.obvono.cakefactory.main;

class MessageEvent extends StatusEvent {
	MessageEvent(Object source, String value) {
		super(source, value);
	}
}
