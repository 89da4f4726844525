package com.obvono.cakefactory.main;

import java.util.EventObject;

/**
 * A purchase asked for by the engine or the event page: the id of the item.
 */
class PaymentTask extends EventObject {
	private final int id;

	PaymentTask(Object source, int id) {
		super(source);
		this.id = id;
	}

	int getId() {
		return id;
	}
}
