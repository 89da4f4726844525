/*
 * StatusEvent for a load request; loadData sends it with an empty value.
 */
package com.obvono.cakefactory.main;

class LoadDataEvent extends StatusEvent {
	LoadDataEvent(Object source, String value) {
		super(source, value);
	}
}
