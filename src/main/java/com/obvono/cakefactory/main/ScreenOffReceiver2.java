/*
 * The same screen-off receiver, constructed only for a C2dmPushPopup owner.
 */
package com.obvono.cakefactory.main;

class ScreenOffReceiver2 extends ScreenOffReceiver {
	ScreenOffReceiver2(C2dmPushPopup owner) {
		super(owner);
	}
}
