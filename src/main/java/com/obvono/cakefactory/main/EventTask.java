package com.obvono.cakefactory.main;

import java.util.EventObject;

/**
 * The engine asks for the event page.
 */
class EventTask extends EventObject {
	EventTask(Object source) {
		super(source);
	}
}
