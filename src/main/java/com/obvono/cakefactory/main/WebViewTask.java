package com.obvono.cakefactory.main;

import java.util.EventObject;

/**
 * The engine asks for the social page: "home", "friend" or "<x>:<mac>:<id>".
 */
class WebViewTask extends EventObject {
	private final String target;

	WebViewTask(Object source, String target) {
		super(source);
		this.target = target;
	}

	String getTarget() {
		return target;
	}
}
