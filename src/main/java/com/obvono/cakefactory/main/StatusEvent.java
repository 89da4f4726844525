package com.obvono.cakefactory.main;

import java.util.EventObject;

/**
 * A request from the engine or a page, carrying one string value.
 */
class StatusEvent extends EventObject {
	private final String value;

	StatusEvent(Object source, String value) {
		super(source);
		this.value = value;
	}

	String getValue() {
		return value;
	}
}
