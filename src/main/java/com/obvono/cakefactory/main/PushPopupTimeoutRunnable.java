/*
 * Run later to close the push popup: if PushPopup.currentDialog is still showing, it dismisses it
 * and finishes; otherwise it does nothing.
 */
package com.obvono.cakefactory.main;

class PushPopupTimeoutRunnable implements Runnable {
	final PushPopup owner;

	PushPopupTimeoutRunnable(PushPopup owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (PushPopup.currentDialog != null && PushPopup.currentDialog.isShowing()) {
			PushPopup.currentDialog.dismiss();
			owner.finish();
		}
	}
}
