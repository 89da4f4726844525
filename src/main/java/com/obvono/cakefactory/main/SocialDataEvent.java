/*
 * Event that keeps five strings in a fixed order, read back by position.
 */
package com.obvono.cakefactory.main;

import java.util.EventObject;

/**
 * A cash use reported by the engine: five values, in order.
 */
class SocialDataEvent extends EventObject {
	private final String[] values;

	SocialDataEvent(Object source, String first, String second, String third, String fourth, String fifth) {
		super(source);
		// The getters read indexes 0 to 4 of this array, in constructor order.
		values = new String[] { first, second, third, fourth, fifth };
	}

	String getFirst() { return values[0]; }
	String getSecond() { return values[1]; }
	String getThird() { return values[2]; }
	String getFourth() { return values[3]; }
	String getFifth() { return values[4]; }
}
